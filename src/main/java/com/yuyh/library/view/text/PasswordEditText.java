/*
 * A numeric input of at most six digits, drawn as six outlined boxes with a dot for each digit
 * entered. onDraw never calls super, so EditText's own text, cursor and background never appear.
 * Only the boxes and dots are drawn. The widths come from the view width minus the spacing set
 * through setSpacingWidth.
 */
package com.yuyh.library.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字密码输入框：画 6 个格子，已输入的位显示圆点。setSpacingWidth 设置格子间距（px），0 为相连的格子
 */
public class PasswordEditText extends EditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float spacingWidth;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A numeric keyboard with the password variation, so the IME offers digits and treats the
        // value as a password.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter holds the text to six characters, so the count used in onDraw never
        // exceeds LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
        setMinHeight((int) (44 * density));
    }

    public void setSpacingWidth(float spacingWidth) {
        this.spacingWidth = spacingWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderPaint.getStrokeWidth() / 2;
        // For a width of 600 px and spacing of 12, the box width is (600 - 5 * 12) / 6 = 90.
        float boxWidth = (getWidth() - spacingWidth * (LENGTH - 1)) / LENGTH;
        int count = getText().length();
        for (int i = 0; i < LENGTH; i++) {
            // Box i starts at i * (90 + 12), so the sixth box spans 510 to 600 and ends exactly at
            // the view's width.
            float left = i * (boxWidth + spacingWidth);
            // Insetting by half the stroke width keeps the whole outline inside the box, so no
            // edge is cut off at the view's bounds.
            box.set(left + half, half, left + boxWidth - half, getHeight() - half);
            canvas.drawRect(box, borderPaint);
            if (i < count) {
                // For boxes 90 wide and a height of 132, the dot radius is min(90, 132) / 8 =
                // 11.25.
                canvas.drawCircle(box.centerX(), box.centerY(), Math.min(boxWidth, getHeight()) / 8, dotPaint);
            }
        }
    }
}
