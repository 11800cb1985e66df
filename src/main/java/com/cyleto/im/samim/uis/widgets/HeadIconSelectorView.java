/*
 * Builds a panel of text buttons laid out in rows of four. A vertical LinearLayout holds
 * horizontal rows; addItem appends each button to the current row and opens a new row once it is
 * full. A click reports the number given to addItem through the listener from
 * setOnHeadIconClickListener, and setEnabled passes the state down to every row and button.
 */
package com.cyleto.im.samim.uis.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.R;

/**
 * 功能按钮面板：按钮四个一行排列，点击时回调按钮的编号
 */
public class HeadIconSelectorView extends LinearLayout {

    public interface OnHeadIconClickListener {
        void onClick(int from);
    }

    private static final int COLUMNS = 4;

    private OnHeadIconClickListener onHeadIconClickListener;
    /**
     * Row that addItem fills next; null until the first button is added.
     */
    private LinearLayout currentRow;

    public HeadIconSelectorView(Context context) {
        this(context, null);
    }

    public HeadIconSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    private int dp(int value) {
        // Converts dp to pixels by truncation; 8 dp at density 1.5 gives 12 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setOnHeadIconClickListener(OnHeadIconClickListener listener) {
        this.onHeadIconClickListener = listener;
    }

    /**
     * 添加一个按钮，返回它的视图
     */
    protected View addItem(final int from, String label) {
        // A new row starts on the first call and after every fourth button, so the fifth item
        // opens row two.
        if (currentRow == null || currentRow.getChildCount() == COLUMNS) {
            currentRow = new LinearLayout(getContext());
            currentRow.setOrientation(HORIZONTAL);
            // With a weight sum of four and each button weighted one, a row of fewer than four
            // buttons keeps quarter-width buttons and leaves the rest empty instead of stretching
            // them.
            currentRow.setWeightSum(COLUMNS);
            addView(currentRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        TextView item = new TextView(getContext());
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#333333"));
        item.setBackgroundResource(R.drawable.uw_panel_item_bg);
        item.setMinHeight(dp(64));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the buttons were added
                // still gets the clicks.
                if (onHeadIconClickListener != null) {
                    onHeadIconClickListener.onClick(from);
                }
            }
        });
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(dp(6), dp(6), dp(6), dp(6));
        currentRow.addView(item, params);
        return item;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Rows and buttons are walked by hand because setEnabled on a ViewGroup does not pass down
        // to its children.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            row.setEnabled(enabled);
            if (row instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) row).getChildCount(); j++) {
                    ((LinearLayout) row).getChildAt(j).setEnabled(enabled);
                }
            }
        }
    }
}
