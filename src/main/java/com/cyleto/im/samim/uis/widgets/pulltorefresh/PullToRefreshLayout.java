/*
 * Adds pull-down loading to a vertical LinearLayout. onInterceptTouchEvent takes over a drag once
 * the finger moves down beyond touch slop while the content cannot scroll up, and onTouchEvent
 * then shows the header view while pulling. Releasing after more than three slops marks refreshing
 * and calls onPull, and the header stays shown until refreshComplete. Pulls are ignored while
 * disabled, while refreshing, or before setSlideView has been called.
 */
package com.cyleto.im.samim.uis.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 下拉加载容器：内容已在顶部时向下拉，顶部露出 setSlideView 给的视图，拉够高度松手回调 onPull，
 * 加载完后 refreshComplete 收起；setPullGone 后不再响应下拉，setPull 恢复
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface pulltorefreshNotifier {
        void onPull();
    }

    private View slideView;
    private pulltorefreshNotifier notifier;
    /**
     * Both handlers check pullEnabled and refreshing first, so either one turns the gesture off.
     */
    private boolean pullEnabled = true;
    private boolean refreshing;
    private float downY;
    private float pullDistance;
    /**
     * Platform touch slop in pixels; a drag counts as a pull only beyond this distance.
     */
    private final int touchSlop;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSlideView(View view) {
        if (slideView != null) {
            removeView(slideView);
        }
        slideView = view;
        // The header is inserted as child 0 so it sits above the content, and starts hidden; a
        // second call replaces the earlier header.
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(GONE);
    }

    public void setpulltorefreshNotifier(pulltorefreshNotifier notifier) {
        this.notifier = notifier;
    }

    public void setPull() {
        pullEnabled = true;
    }

    public void setPullGone() {
        pullEnabled = false;
        if (!refreshing && slideView != null) {
            slideView.setVisibility(GONE);
        }
    }

    public void refreshComplete() {
        refreshing = false;
        if (slideView != null) {
            slideView.setVisibility(GONE);
        }
    }

    /**
     * Content is the first child that is not the header; with only the header present there is
     * none.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != slideView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean contentOnTop() {
        View content = content();
        // Without content the layout always counts as scrolled to the top.
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled || refreshing || slideView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is saved on every down event, because later move distances in
                // both handlers are measured from it.
                downY = ev.getY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the slop while the content can't scroll up is
                // intercepted, so normal scrolling and upward drags stay with the children.
                if (ev.getY() - downY > touchSlop && contentOnTop()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullEnabled || refreshing || slideView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                pullDistance = event.getY() - downY;
                // The header shows only while the finger is more than one slop below the start
                // point.
                slideView.setVisibility(pullDistance > touchSlop ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
                // A pull must exceed three slops; with a 24 px slop the finger has to travel more
                // than 72 px to trigger onPull.
                if (pullDistance > 3 * touchSlop) {
                    refreshing = true;
                    if (notifier != null) {
                        notifier.onPull();
                    }
                }
                // After a triggered pull the header stays visible until refreshComplete; a shorter
                // pull hides it.
                slideView.setVisibility(refreshing ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_CANCEL:
                slideView.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }
}
