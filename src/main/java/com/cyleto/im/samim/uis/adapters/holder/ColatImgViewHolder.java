/*
 * Turns the collected-item row's stub into layout_colatimg_holder and keeps its image, text and
 * LinearLayout for the adapter to fill.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.R;

/**
 * Description:图片收藏holder
 */

public class ColatImgViewHolder extends ColactionBaseViewHolder {
    public ImageView imageView;
    public TextView tvtxt;
    public LinearLayout linearLayout;
    public ColatImgViewHolder(View itemView,int viewType) {
        super(itemView,viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub subviewStub) {
        // A row layout without a stub whose id is view fails during construction with
        // IllegalArgumentException.
        if (subviewStub==null)
            throw  new IllegalArgumentException("viewStub is null...");
        int layid=R.layout.layout_colatimg_holder;
        subviewStub.setLayoutResource(layid);
        // inflate replaces the stub in the hierarchy and returns the new layout's root, so the
        // lookups below search only that layout. A stub can be inflated only once.
        View view=subviewStub.inflate();
        ImageView bq = (ImageView) view.findViewById(R.id.img);
        linearLayout=(LinearLayout)view.findViewById(R.id.linear);
        tvtxt=(TextView) view.findViewById(R.id.tv_txt);
        // When the layout has no img view, imageView keeps its default null.
        if (bq != null) {
            imageView=bq;
        }
    }
}
