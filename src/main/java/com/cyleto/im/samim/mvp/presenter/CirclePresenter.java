/*
 * Drives the moment feed screen through CircleContract.View. loadData fetches one page from the
 * server and hands the list back. The like, comment, delete and picker methods make no network
 * call: they build local items and pass them to the view. The view reference is the only state,
 * and every method and reply checks it for null because recycle() clears it. Calls made, and
 * replies that arrive, after recycle() therefore do nothing.
 */
package com.cyleto.im.samim.mvp.presenter;

import android.view.View;

import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.mvp.contract.CircleContract;
import com.cyleto.im.samim.mvp.modle.CommentConfig;
import com.cyleto.im.samim.mvp.modle.CommentItem;
import com.cyleto.im.samim.mvp.modle.FavortItem;
import com.cyleto.im.samim.nets.PGService;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈：加载动态，并把列表里的赞、评论、送礼、删除交给界面去处理
 */
public class CirclePresenter {

    /**
     * Sent as the third argument of update2loadData after a failure, matching the "load failed"
     * value in the View's doc.
     */
    private static final int TYPE_REFRESH_FAIL = 2;

    private CircleContract.View view;

    public CirclePresenter(CircleContract.View view) {
        this.view = view;
    }

    /**
     * 取第 pageNo 页朋友的动态，type 原样交回 update2loadData；失败时交回空列表和 TYPE_REFRESH_FAIL
     */
    public void loadData(int pageNo, String userId, final int type) {
        // pageNo is sent as text, so page 2 becomes "2". The subscriber overrides onNext for a
        // reply and onResultError for a failure.
        PGService.getInstance().getcircle(pageNo + "", userId)
                .subscribe(new AbsAPICallback<MyCircleItem>() {
                    @Override
                    public void onNext(MyCircleItem myCircleItem) {
                        // A reply can arrive after recycle() has cleared view, so it is dropped
                        // then.
                        if (view == null) {
                            return;
                        }
                        // A fresh list means the view always receives a non-null list. A null
                        // reply or null list becomes an empty one of size 0.
                        List<MyCircleItem.ListBean> datas = new ArrayList<>();
                        if (myCircleItem != null && myCircleItem.getList() != null) {
                            datas.addAll(myCircleItem.getList());
                        }
                        // type is passed as both the load kind and the status, so a successful
                        // load reports the caller's own value (0 or 1) rather than a separate
                        // success code.
                        view.update2loadData(type, datas, type);
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        if (view == null) {
                            return;
                        }
                        // The message is shown first. The view then gets an empty list with status
                        // 2, while loadType keeps the caller's value so the view knows which load
                        // failed.
                        view.showError(ex.getDisplayMessage());
                        view.update2loadData(type, new ArrayList<MyCircleItem.ListBean>(), TYPE_REFRESH_FAIL);
                    }
                });
    }

    public void deleteCircle(String circleId) {
        if (view != null) {
            view.update2DeleteCircle(circleId);
        }
    }

    public void addFavort(int circlePosition) {
        if (view != null) {
            // The like's id is the current time in milliseconds, as text.
            view.update2AddFavorite(circlePosition, new FavortItem(String.valueOf(System.currentTimeMillis())));
        }
    }

    public void deleteFavort(int circlePosition) {
        if (view != null) {
            view.update2DeleteFavort(circlePosition);
        }
    }

    /**
     * 回复时 commentConfig.replyUser 为被回复的人
     */
    public void addComment(String content, CommentConfig commentConfig) {
        // Returns early without a config, because its position and type are needed below.
        if (view == null || commentConfig == null) {
            return;
        }
        // The reply target is kept only for a REPLY comment. A PUBLIC comment, or a null
        // commentType, gets null even when replyUser is set.
        CommentItem item = new CommentItem(String.valueOf(System.currentTimeMillis()), content,
                commentConfig.commentType == CommentConfig.Type.REPLY ? commentConfig.replyUser : null);
        view.update2AddComment(commentConfig.circlePosition, item, commentConfig);
    }

    public void showEditTextBody(CommentConfig commentConfig) {
        if (view != null) {
            view.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
        }
    }

    public void showGiftSelecter(CommentConfig commentConfig) {
        if (view != null) {
            view.showGiftSelecter(View.VISIBLE, commentConfig);
        }
    }

    /**
     * Clears the view so later calls and replies do nothing. The pending request is not
     * unsubscribed here; its reply is only dropped by the null checks.
     */
    public void recycle() {
        view = null;
    }
}
