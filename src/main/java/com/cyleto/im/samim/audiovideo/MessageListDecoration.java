/*
 * Gives the in-call message list its row spacing by setting top and bottom offsets for each item.
 */
package com.cyleto.im.samim.audiovideo;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通话消息列表的行间距：每行上下各留 2 像素，首行顶部不留
 */
public class MessageListDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER = 2;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view being removed, getChildAdapterPosition returns NO_POSITION (-1), so it gets
        // the normal top offset.
        int position = parent.getChildAdapterPosition(view);
        // Adjacent rows end up 4 pixels apart: 2 below one row plus 2 above the next.
        outRect.set(0, position == 0 ? 0 : DIVIDER, 0, DIVIDER);
    }
}
