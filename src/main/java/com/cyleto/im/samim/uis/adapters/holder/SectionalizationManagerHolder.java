/*
 * Wires only the delete button of a friend-group row to the adapter's listener; taps elsewhere on
 * the row are not handled here.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.SectionalizationManagerAdpter;

/**
 * Holder for a friend-group row; its delete button reports the row position.
 */
public class SectionalizationManagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SectionalizationManagerAdpter.SectionalizationManagerListClickListener mListClickListener;

    public SectionalizationManagerHolder(View view, SectionalizationManagerAdpter.SectionalizationManagerListClickListener listClickListener) {
        super(view);
        mListClickListener = listClickListener;
        // The button is looked up only to attach the listener and is not kept. If the layout lacks
        // R.id.delete, findViewById returns null and this line throws NullPointerException.
        view.findViewById(R.id.delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mListClickListener != null) {
            // The current position is passed, so the right group is targeted even after earlier
            // rows were deleted.
            mListClickListener.onDeleteGroupClick(view, getAdapterPosition());
        }
    }
}
