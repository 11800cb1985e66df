/*
 * Builds a header view for PullToRefreshLayout: a centered horizontal row of a small spinner and a
 * text label, padded by 10 dp.
 */
package com.cyleto.im.samim.uis.widgets.pulltorefresh.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 生成 PullToRefreshLayout 顶部的下拉视图
 */
public class PullToRefreshView {

    private final Context context;

    public PullToRefreshView(Context context) {
        this.context = context;
    }

    /**
     * type 1：聊天记录“加载更多消息”；其他：“正在刷新”
     */
    public View getSlideView(int type) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 10 dp truncated to pixels; at density 3 this is 30 px, used around the row and as the
        // gap left of the text.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        layout.addView(progressBar);
        TextView text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        // Only type 1 selects the load-more text; every other value gives the refreshing text.
        text.setText(type == 1 ? "加载更多消息..." : "正在刷新...");
        layout.addView(text);
        return layout;
    }
}
