/*
 * An AppCompatEditText that keeps a clear icon in its right compound-drawable slot. The icon is
 * present only while the field is focused and non-empty. Every change of text or focus calls
 * updateDelete, which re-evaluates that condition. onTouchEvent treats a tap released over that
 * slot as a request to clear the text.
 */
package com.cyleto.im.samim.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示删除图标，点它清空
 */
public class EditTextWithDel extends AppCompatEditText {

    /**
     * Created once in init and reused; its bounds also define the width of the tap zone in
     * onTouchEvent.
     */
    private Drawable deleteDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws with whatever bounds the drawable already has; with a 40px text size the
        // icon becomes a 48px square.
        deleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        deleteDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelete();
            }
        });
        // Sets the initial icon state, so text supplied from XML attributes is covered before any
        // edit happens.
        updateDelete();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelete();
    }

    private void updateDelete() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot is replaced; left, top and bottom drawables are read back and passed
        // through unchanged.
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the icon's left edge to the view's right edge: width 600, right
        // padding 20 and icon width 48 give x > 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - deleteDrawable.getBounds().width()) {
            // Clearing fires afterTextChanged, which removes the icon again through updateDelete.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
