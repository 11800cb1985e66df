/* Stand-in for BQMM's message view (com.melink.bqmmsdk.widget.BQMMMessageText): a TextView that shows a
   message's text. Stickers have no images here, so their sizes change nothing. */
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;

public class BQMMMessageText extends TextView {
    private int stickerSize;
    private int bigEmojiShowSize;

    public BQMMMessageText(Context context) {
        super(context);
    }

    public BQMMMessageText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BQMMMessageText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showMessage(String text, String type, JSONArray data) {
        setText(text);
    }

    public void setStickerSize(int size) {
        stickerSize = size;
    }

    public void setBigEmojiShowSize(int size) {
        bigEmojiShowSize = size;
    }
}
