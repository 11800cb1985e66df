/*
 * Fills the panel with fifteen entries in the order of the calls, each built by addItem from a
 * code and a label.
 */
package com.cyleto.im.samim.uis.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 单聊输入框下方的“更多”面板
 */
public class ChatBottomViews extends HeadIconSelectorView {

    /** “视频聊天”按钮 */
    public View callvideo;

    public ChatBottomViews(Context context) {
        this(context, null);
    }

    public ChatBottomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItem(2, "相册");
        addItem(0, "拍照");
        addItem(10, "阅后即焚");
        addItem(8, "小视频");
        addItem(16, "语音通话");
        addItem(17, "视频通话");
        callvideo = addItem(11, "视频聊天");
        addItem(6, "位置");
        addItem(4, "红包");
        addItem(5, "转账");
        addItem(9, "AA收款");
        addItem(7, "文件");
        addItem(13, "收藏");
        addItem(14, "个人名片");
        addItem(15, "语音输入");
    }
}
