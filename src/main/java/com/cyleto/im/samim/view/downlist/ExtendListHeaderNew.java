/*
 * A pull-down header whose content fades in as it is pulled. onPull maps the pulled distance to
 * the alpha of the embedded RecyclerView and switches the hint once the header is fully pulled.
 * Two flags form a one-shot latch. onArrivedListHeight sets isSuccess only while oldShow is false,
 * so repeated arrivals in one pull count once. onReset or setOldShowFalse clears oldShow again.
 * The caller reads getIsSuccess and clears it with setFinishFalse.
 */
package com.cyleto.im.samim.view.downlist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 会话列表的下拉头：随下拉逐渐显出一排小程序入口（getRecyclerView），拉到整个头的高度时算一次“拉开成功”
 */
public class ExtendListHeaderNew extends FrameLayout {

    private final RecyclerView recyclerView;
    private final TextView hint;
    private boolean isSuccess;
    private boolean oldShow;

    public ExtendListHeaderNew(Context context) {
        this(context, null);
    }

    public ExtendListHeaderNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FF303A46"));
        hint = new TextView(context);
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        hint.setText("下拉查看小程序");
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        recyclerView = new RecyclerView(context);
        // Starts fully transparent; only onPull raises the alpha.
        recyclerView.setAlpha(0f);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 下拉头完全展开时的高度
     */
    public int getListSize() {
        return getHeight();
    }

    /**
     * 下拉到 distance 像素：入口按比例显出
     */
    public void onPull(int distance) {
        int size = getListSize();
        // E.g. a header height of 400 with distance 100 gives alpha 0.25, and distance 600 is
        // clamped to 1. An unmeasured header (height 0) stays hidden.
        float progress = size <= 0 ? 0f : Math.min(1f, distance / (float) size);
        recyclerView.setAlpha(progress);
        hint.setText(progress >= 1f ? "松开进入小程序" : "下拉查看小程序");
    }

    /**
     * 拉到了整个头的高度：每次下拉只记一次成功
     */
    public void onArrivedListHeight() {
        if (!oldShow) {
            oldShow = true;
            isSuccess = true;
        }
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setFinishFalse() {
        isSuccess = false;
    }

    public void setOldShowFalse() {
        oldShow = false;
    }

    /**
     * 头被完全收起后复位
     */
    public void onReset() {
        recyclerView.setAlpha(0f);
        hint.setText("下拉查看小程序");
        // isSuccess is not touched here; only setFinishFalse clears it.
        oldShow = false;
    }
}
