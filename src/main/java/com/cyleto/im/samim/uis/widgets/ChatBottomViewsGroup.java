/*
 * Fills the panel with thirteen entries built by addItem. It has no entries for codes 16, 17 or
 * 11, includes code 18, and keeps no reference to any returned view.
 */
package com.cyleto.im.samim.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 群聊输入框下方的“更多”面板
 */
public class ChatBottomViewsGroup extends HeadIconSelectorView {

    public ChatBottomViewsGroup(Context context) {
        this(context, null);
    }

    public ChatBottomViewsGroup(Context context, AttributeSet attrs) {
        // The labels differ from the other panel for codes 8 and 15, while the codes stay the
        // same.
        super(context, attrs);
        addItem(2, "相册");
        addItem(0, "拍照");
        addItem(10, "阅后即焚");
        addItem(8, "录制视频");
        addItem(18, "广告视频");
        addItem(6, "位置");
        addItem(4, "红包");
        addItem(5, "转账");
        addItem(9, "AA收款");
        addItem(7, "文件");
        addItem(13, "收藏");
        addItem(14, "个人名片");
        addItem(15, "语音转文字");
    }
}
