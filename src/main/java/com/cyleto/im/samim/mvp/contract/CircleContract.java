/*
 * Callbacks that CirclePresenter makes into the moment feed screen: loading and error display,
 * list updates after delete, like and comment actions, and showing the comment box or gift picker.
 * The presenter passes list positions and ready-made items, so the screen itself changes the list
 * and redraws.
 */
package com.cyleto.im.samim.mvp.contract;

import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.mvp.modle.CommentConfig;
import com.cyleto.im.samim.mvp.modle.CommentItem;
import com.cyleto.im.samim.mvp.modle.FavortItem;

import java.util.List;

/**
 * 朋友圈：界面与 CirclePresenter 之间的约定
 */
public interface CircleContract {

    interface View {

        void showLoading(String msg);

        void hideLoading();

        void showError(String errorMsg);

        void update2DeleteCircle(String circleId);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition);

        void update2AddComment(int circlePosition, CommentItem addItem, CommentConfig commentConfig);

        void update2DeleteComment(int circlePosition, String commentId);

        /**
         * visibility is an android View constant. CirclePresenter only ever passes View.VISIBLE
         * here and to showGiftSelecter.
         */
        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void showGiftSelecter(int visibility, CommentConfig commentConfig);

        /**
         * type：0 加载更多，1 刷新，2 加载失败
         */
        void update2loadData(int loadType, List<MyCircleItem.ListBean> datas, int type);
    }
}
