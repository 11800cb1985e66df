/*
 * Draws light grey grid lines in a RecyclerView. getItemOffsets reserves a line-thick strip on the
 * right and bottom of each cell, and onDraw asks getItemOffsets again for each visible child to
 * paint exactly those strips. The last column and the last row get no strip unless drawEdge is
 * set.
 */
package com.cyleto.im.samim.uis.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个格子右边和下边各画一条 1dp 的线；drawEdge 为 true 时最右一列和最后一行也画
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean drawEdge;

    public GridDivider(Context context, boolean drawEdge) {
        this.drawEdge = drawEdge;
        // Line thickness is the display density truncated to whole pixels, at least 1; density
        // 2.75 gives 2 px.
        size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, so every item is in the last column and
        // only the final item is in the last row.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        boolean lastColumn = (position + 1) % spanCount == 0;
        // The last row holds the final count % spanCount items, or a full spanCount when the count
        // divides evenly; with 10 items and 3 columns it starts at position 9, with 9 items at 6.
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        outRect.set(0, 0, lastColumn && !drawEdge ? 0 : size, lastRow && !drawEdge ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect offsets = new Rect();
            // Reusing getItemOffsets keeps the painted lines in step with the space actually
            // reserved.
            getItemOffsets(offsets, child, parent, state);
            if (offsets.right > 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            }
            if (offsets.bottom > 0) {
                // The bottom strip also extends by the right offset, filling the corner where the
                // two strips meet.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            }
        }
    }
}
