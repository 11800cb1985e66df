/*
 * Wraps the caller's adapter so the list shows a pull-down refresh header, extra header views and
 * a load-more footer around the caller's items. onTouchEvent tracks vertical drags while the list
 * is at its top and resizes the RefreshHeader. On release, releaseAction decides whether to call
 * onRefresh, and setRefreshComplete later collapses the header. onScrollStateChanged calls
 * onLoadMore once scrolling stops at the last position, and loadingData blocks further calls until
 * setLoadMoreComplete. WrapAdapter reads the shared headerViews, footerViews and
 * loadingMoreEnabled on every count and type lookup, so the public methods that change them call
 * notifyDataSetChanged when an adapter is set.
 */
package com.cyleto.im.samim.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新、上拉加载更多和头部视图的 RecyclerView。
 * 列表位置：0 为刷新头（空闲时高度为 0），其后是 addHeaderView 加的头，再后是 setAdapter 的条目，
 * 开启加载更多时最后是加载更多的脚。
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    /**
     * Header view i gets type -20000 - i and footer view j gets -30000 - j; onCreateViewHolder
     * decodes the index back from these ranges.
     */
    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_HEADER_BASE = -20000;
    private static final int TYPE_FOOTER_BASE = -30000;

    /** 刷新头，界面销毁时由 setheadNull 释放 */
    public RefreshHeader refreshHeader;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Built once in the constructor and stored as footerViews index 0; it is shown only while a
     * load-more is in progress.
     */
    private final TextView loadMoreFooter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set when onLoadMore fires and cleared only by setLoadMoreComplete, so one load cannot be
     * triggered twice.
     */
    private boolean loadingData;
    private PullToRefreshListener pullToRefreshListener;
    private WrapAdapter wrapAdapter;
    /**
     * -1 marks that no touch position has been recorded yet.
     */
    private float lastY = -1;

    /**
     * 条目位置原样转给外层：外层位置 0 是刷新头，所以调用者自己加上头的偏移（内层第 i 条在外层 i + 1）
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is forwarded as a full refresh rather than a positional move.
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        loadMoreFooter = new TextView(context);
        loadMoreFooter.setGravity(Gravity.CENTER);
        loadMoreFooter.setText("正在加载...");
        loadMoreFooter.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        loadMoreFooter.setVisibility(View.GONE);
        footerViews.add(loadMoreFooter);
    }

    /**
     * Converts dp to pixels and truncates, e.g. 48dp at density 2.75 gives 132px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // The old inner adapter stops notifying, so its later changes no longer reach the
            // replaced wrapper.
            wrapAdapter.inner.unregisterAdapterDataObserver(dataObserver);
        }
        // The new wrapper takes the refreshHeader that exists at this moment.
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(wrapAdapter);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.pullToRefreshListener = listener;
    }

    /**
     * 聊天界面在加载线程里调用它，所以只改开关，不动刷新头
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreFooter.setVisibility(View.GONE);
        }
        if (wrapAdapter != null) {
            // Needed because footerCount depends on this flag, so the item count changes.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshComplete() {
        if (refreshHeader != null) {
            refreshHeader.refreshComplete();
        }
    }

    public void setLoadMoreComplete() {
        loadingData = false;
        // Clearing the flag lets the next idle stop at the end fire onLoadMore again.
        loadMoreFooter.setVisibility(View.GONE);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            // All inner positions shift by one, so a full refresh is used instead of a positional
            // insert.
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeAllHeaderViews() {
        headerViews.clear();
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeAllFooterViews() {
        // This also drops the built-in load-more footer, so onLoadMore can still fire but nothing
        // is shown for it.
        footerViews.clear();
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止刷新头的动画并释放它，之后不再响应下拉
     */
    public void setheadNull() {
        if (refreshHeader != null && refreshHeader.animator != null) {
            refreshHeader.animator.cancel();
        }
        refreshHeader = null;
    }

    private boolean isOnTop() {
        // canScrollVertically(-1) is false when the content cannot move further up, i.e. the first
        // row is at the top.
        return !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            // Seeds the position if a move arrives before any down has been recorded here, so the
            // first delta is not measured from -1.
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && refreshHeader != null && isOnTop()
                        && refreshHeader.state != RefreshHeader.STATE_REFRESHING) {
                    // Halving the drag makes the header grow at half the finger's speed.
                    refreshHeader.onMove(deltaY / 2);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // Consuming the move while the header is visible keeps RecyclerView from
                        // also scrolling its content.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // releaseAction both animates the header and reports whether a new refresh
                // started, so onRefresh fires once per qualifying release.
                if (pullRefreshEnabled && refreshHeader != null && refreshHeader.releaseAction()
                        && pullToRefreshListener != null) {
                    pullToRefreshListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more needs an idle list, a listener, no load in progress, the feature enabled, an
        // adapter, and a LinearLayoutManager for the position lookup.
        if (state != SCROLL_STATE_IDLE || pullToRefreshListener == null || loadingData || !loadingMoreEnabled
                || wrapAdapter == null || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        boolean refreshing = refreshHeader != null && refreshHeader.state == RefreshHeader.STATE_REFRESHING;
        // The wrapper count includes the headers and footer: 1 refresh header, no added headers,
        // 10 items and the footer give 12 positions, so this fires once position 11 is the last
        // visible; an empty inner list never triggers it.
        if (wrapAdapter.inner.getItemCount() > 0 && lastVisible >= wrapAdapter.getItemCount() - 1 && !refreshing) {
            loadingData = true;
            loadMoreFooter.setVisibility(View.VISIBLE);
            pullToRefreshListener.onLoadMore();
        }
    }

    /**
     * 下拉刷新头：拉过一定高度松手即刷新
     */
    public static class RefreshHeader extends LinearLayout {

        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        /** 高度变化动画 */
        public ValueAnimator animator;
        /**
         * Read by the outer class to skip drags and load-more while a refresh is running.
         */
        int state = STATE_NORMAL;
        private final TextView hint;
        private final int refreshHeight;

        public RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // 56dp is both the pull distance needed to trigger a refresh and the height held while
            // refreshing, e.g. 112px at density 2.
            refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
            hint = new TextView(context);
            hint.setText("下拉刷新");
            addView(hint);
            // A height of 0 keeps the header invisible at position 0 until the user pulls.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int getVisibleHeight() {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Uses the requested layout height rather than the measured one, so the value is
            // current before the next layout pass.
            return lp == null ? 0 : lp.height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // From zero the header only opens on a downward drag; once open, upward drags shrink
            // it, and setVisibleHeight clamps the height at 0.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }

        /**
         * 松手：拉够高度就进入刷新并返回 true，否则收回
         */
        boolean releaseAction() {
            // A release triggers a refresh only above the threshold and never while one is already
            // running.
            boolean refresh = getVisibleHeight() > refreshHeight && state != STATE_REFRESHING;
            if (refresh) {
                setState(STATE_REFRESHING);
            }
            // A running refresh (new or ongoing) settles at refreshHeight; anything else collapses
            // to 0.
            smoothScrollTo(state == STATE_REFRESHING ? refreshHeight : 0);
            return refresh;
        }

        void refreshComplete() {
            setState(STATE_NORMAL);
            smoothScrollTo(0);
        }

        private void setState(int newState) {
            state = newState;
            hint.setText(newState == STATE_REFRESHING ? "正在加载..."
                    : newState == STATE_RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
        }

        void smoothScrollTo(int destHeight) {
            if (animator != null) {
                // Cancelling first keeps two animators from writing the height at the same time.
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((int) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    /**
     * Holds a fixed header or footer view that is never bound.
     */
    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;
        private final RefreshHeader header;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            this.header = refreshHeader;
        }

        /**
         * The refresh header always takes position 0, hence the 1.
         */
        int headerCount() {
            return 1 + headerViews.size();
        }

        private int footerCount() {
            // When load-more is disabled the footers are left out of the count entirely, not just
            // hidden.
            return loadingMoreEnabled ? footerViews.size() : 0;
        }

        @Override
        public int getItemCount() {
            return headerCount() + inner.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return TYPE_HEADER_BASE - (position - 1);
            }
            int innerPosition = position - headerCount();
            if (innerPosition < inner.getItemCount()) {
                return inner.getItemViewType(innerPosition);
            }
            return TYPE_FOOTER_BASE - (innerPosition - inner.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(header);
            }
            // Header types occupy (-30000, -20000] and footer types (-40000, -30000], so the index
            // is the distance from each base.
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_FOOTER_BASE) {
                return new SimpleViewHolder(headerViews.get(TYPE_HEADER_BASE - viewType));
            }
            if (viewType <= TYPE_FOOTER_BASE && viewType > TYPE_FOOTER_BASE - 10000) {
                return new SimpleViewHolder(footerViews.get(TYPE_FOOTER_BASE - viewType));
            }
            // Any other type is treated as one of the inner adapter's own types.
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int innerPosition = position - headerCount();
            // Header and footer positions fall outside this range and are never bound; their views
            // are reused as they are.
            if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
                inner.onBindViewHolder(holder, innerPosition);
            }
        }
    }
}
