/*
 * Wraps one scrollable child between a hidden header tip and a hidden footer tip, and turns
 * vertical drags at the child's edges into refresh or load requests. onInterceptTouchEvent lets
 * touches pass to the content until startPull sees a drag past the touch slop while the content
 * cannot scroll further, then takes over the gesture. onTouchEvent updates the tip text while
 * pulling. On release beyond the threshold it enters REFRESHING or LOADING and calls the listener.
 * Both handlers share the state field, which stays out of IDLE until stopLoading, so no new pull
 * can start in the meantime.
 */
package com.yuyh.library.RefreshAndLoad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里的第一个子 View 是内容（如 RecyclerView）：内容到顶时下拉、
 * 到底时上拉，拉过 60dp 松手即开始刷新或加载，并回调 OnRefreshListener；数据回来后调用 stopLoading
 */
public class PullToRefreshLayout extends LinearLayout {

    /**
     * Each callback should end with a call to stopLoading; until then every further pull is
     * ignored.
     */
    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /**
     * Gesture states: IDLE accepts a new pull, PULL_DOWN and PULL_UP track a drag in progress, and
     * REFRESHING and LOADING wait for stopLoading.
     */
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /**
     * Distance in pixels a drag must exceed to trigger on release: 60dp, for example 180 px at
     * density 3.0.
     */
    private final int threshold;
    private View content;
    private OnRefreshListener onRefreshListener;
    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private int state = IDLE;
    /**
     * Y of the last ACTION_DOWN; every dy in the gesture is measured from here, so it includes the
     * slop already travelled.
     */
    private float startY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = createTip(context);
        footer = createTip(context);
    }

    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        // Fixed 50dp tip height, independent of the 60dp trigger threshold.
        tip.setHeight((int) (50 * getResources().getDisplayMetrics().density));
        // GONE so the tip takes no space in the vertical layout until a pull or refresh shows it.
        tip.setVisibility(GONE);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child inflated from XML is treated as content and tested for
        // scrollability.
        content = getChildAt(0);
        if (content != null) {
            // The content takes the height left over by the header and footer
            content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        // The header goes above the content at index 0; the footer is appended after all existing
        // children.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    public void setPullUpEnable(boolean enable) {
        pullUpEnable = enable;
    }

    /**
     * 显示刷新状态并回调 onPullDownToRefresh
     */
    public void autoRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        footer.setVisibility(GONE);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh();
        }
    }

    /**
     * 结束刷新或加载
     */
    public void stopLoading() {
        // Returning to IDLE is what lets startPull accept the next gesture.
        state = IDLE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** Starts a pull once the finger has moved past the touch slop at the top or bottom of the content. */
    private boolean startPull(float dy) {
        // A refresh or load in progress, or a pull already chosen, blocks a new pull; this also
        // keeps the direction fixed for the rest of the gesture.
        if (state != IDLE) {
            return false;
        }
        // canScrollVertically(-1) being false means the content is at its top; with no content the
        // edge test is skipped. Pull-down is checked first, and a move within plus or minus the
        // slop leaves the state IDLE. Example: with a 24 px slop, a 30 px downward move at the top
        // gives PULL_DOWN.
        if (dy > touchSlop && pullDownEnable && (content == null || !content.canScrollVertically(-1))) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && pullUpEnable && (content == null || !content.canScrollVertically(1))) {
            state = PULL_UP;
        }
        // True only when this call or an earlier one entered a pull state; onInterceptTouchEvent
        // uses it to take the gesture from the content.
        return state == PULL_DOWN || state == PULL_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // DOWN is never intercepted, so the content still receives taps and handles its own
            // scrolling.
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Once this returns true, the content gets ACTION_CANCEL and the following events come
            // to onTouchEvent.
            return startPull(ev.getY() - startY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed before the switch; for ACTION_DOWN the value is unused because startY is reset.
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the DOWN; returning true keeps the rest of the
                // gesture coming here.
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Events that were not intercepted still have to start the pull here; the return
                // value is ignored because state is read directly below.
                startPull(dy);
                if (state == PULL_DOWN) {
                    // The prompt switches to the release text once the drag passes the threshold,
                    // and switches back if the finger returns.
                    header.setText(dy > threshold ? "释放立即刷新" : "下拉刷新");
                    header.setVisibility(VISIBLE);
                } else if (state == PULL_UP) {
                    footer.setText(-dy > threshold ? "释放立即加载" : "上拉加载更多");
                    footer.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL never triggers a refresh or load; it can only reset a pull in progress.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // Example: with a 180 px threshold in PULL_DOWN, lifting the finger 200 px below
                // startY calls autoRefresh; lifting it at 150 px ends up in stopLoading, which
                // hides the header.
                if (state == PULL_DOWN && release && dy > threshold) {
                    autoRefresh();
                } else if (state == PULL_UP && release && -dy > threshold) {
                    // Mirrors autoRefresh, but the footer is already visible from the pull and the
                    // header is left as it is.
                    state = LOADING;
                    footer.setText("正在加载...");
                    if (onRefreshListener != null) {
                        onRefreshListener.onPullUpToRefresh();
                    }
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    // A short pull is cancelled; REFRESHING and LOADING are left untouched, so a
                    // tap during loading does not end it.
                    stopLoading();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
