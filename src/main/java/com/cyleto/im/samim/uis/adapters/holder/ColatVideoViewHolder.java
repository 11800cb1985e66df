/*
 * Fills the base holder's stub with the video favorite layout and keeps two views for the adapter
 * to fill: the cover image and the duration text.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;

/**
 * Description:视频收藏holder；imgVideo 为封面，tvTime 为视频时长（遮住基类中的收藏时间）
 */
public class ColatVideoViewHolder extends ColactionBaseViewHolder {
    public ImageView imgVideo;
    public TextView tvTime;

    public ColatVideoViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub subviewStub) {
        if (subviewStub == null)
            throw new IllegalArgumentException("viewStub is null...");
        // The resource must be set before inflate(), because a stub inflates whatever layout it
        // holds at that moment, and only once. Both views are then looked up inside the returned
        // view.
        subviewStub.setLayoutResource(R.layout.layout_colatvideo_holder);
        View view = subviewStub.inflate();
        imgVideo = (ImageView) view.findViewById(R.id.image_video);
        tvTime = (TextView) view.findViewById(R.id.tv_videotime);
    }
}
