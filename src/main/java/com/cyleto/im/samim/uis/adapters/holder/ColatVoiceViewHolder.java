/*
 * Fills the base holder's stub with the voice favorite layout and keeps only its duration text
 * view for binding.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cyleto.im.samim.R;

/**
 * Description:语音收藏holder；tvTime 为语音时长（遮住基类中的收藏时间）
 */
public class ColatVoiceViewHolder extends ColactionBaseViewHolder {
    public TextView tvTime;

    public ColatVoiceViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void initSubView(int viewType, ViewStub subviewStub) {
        if (subviewStub == null)
            throw new IllegalArgumentException("viewStub is null...");
        // This has to come before inflate(), since the stub inflates the layout it holds at that
        // moment and cannot be inflated a second time.
        subviewStub.setLayoutResource(R.layout.layout_colatvoice_holder);
        View view = subviewStub.inflate();
        tvTime = (TextView) view.findViewById(R.id.voice_time);
    }
}
