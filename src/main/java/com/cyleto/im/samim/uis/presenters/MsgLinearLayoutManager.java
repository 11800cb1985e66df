/*
 * A layout manager that adds nothing of its own; it passes context, orientation and reverse flag
 * straight to WrapContentLinearLayoutManager.
 */
package com.cyleto.im.samim.uis.presenters;

import android.content.Context;

import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;

/**
 * 会话列表的布局管理器：会话在后台线程更新、在主线程刷新，布局时数据不一致不会崩溃
 */
public class MsgLinearLayoutManager extends WrapContentLinearLayoutManager {

    public MsgLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
