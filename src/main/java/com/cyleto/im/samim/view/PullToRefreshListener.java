/*
 * Callbacks that PullToRefreshRecyclerView invokes for refresh and load-more.
 */
package com.cyleto.im.samim.view;

/**
 * PullToRefreshRecyclerView 的下拉刷新和上拉加载回调
 */
public interface PullToRefreshListener {

    void onRefresh();

    void onLoadMore();
}
