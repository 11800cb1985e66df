/*
 * Fills the base holder's stub with the text favorite layout and keeps the emoji-capable text view
 * found in it, so the adapter can bind text to it.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;

import com.cyleto.im.samim.R;
import com.melink.bqmmsdk.widget.BQMMMessageText;

/**
 * Description:文字（含表情）收藏holder
 */
public class ColatTextViewHolder extends ColactionBaseViewHolder {
    /**
     * Set from initSubView during super(); no initializer, or it would reset the field.
     */
    public BQMMMessageText bqmmMessageText;

    public ColatTextViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub subviewStub) {
        // A null stub fails here at once, rather than later on a null view.
        if (subviewStub == null)
            throw new IllegalArgumentException("viewStub is null...");
        subviewStub.setLayoutResource(R.layout.layout_colattext_holder);
        // inflate() swaps the stub for the layout and returns the new view, so lookups go through
        // that view. A stub inflates only once.
        View view = subviewStub.inflate();
        bqmmMessageText = (BQMMMessageText) view.findViewById(R.id.colat_text);
    }
}
