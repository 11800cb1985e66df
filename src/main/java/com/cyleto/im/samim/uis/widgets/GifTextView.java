/*
 * Turns chat text into a Spannable whose emoticon codes become images through SmileUtils,
 * optionally resizes every image span to about the text height, then sets it on this view, posting
 * to the given handler when called off the main thread.
 */
package com.cyleto.im.samim.uis.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.cyleto.im.samim.utils.SmileUtils;

/**
 * 显示带表情的聊天文字
 */
public class GifTextView extends AppCompatTextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置文字，其中的表情写法（如 [f1]）换成表情图片：originalSize 为 true 时按图片原大小，否则缩到文字大小。
     * 不在界面线程调用时经 handler 设置。
     */
    public void setSpanText(Handler handler, String text, boolean originalSize) {
        // A null text becomes an empty string, so SmileUtils never receives null.
        final Spannable spannable = SmileUtils.getSmiledText(getContext(), text == null ? "" : text);
        if (!originalSize) {
            // Emoticon edge is 1.3 times the text size in pixels; with a 20 px text size every
            // image becomes a 26 by 26 square.
            int size = (int) (getTextSize() * 1.3f);
            for (ImageSpan span : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
                Drawable drawable = span.getDrawable();
                drawable.setBounds(0, 0, size, size);
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                // The old span is removed and a new ALIGN_BOTTOM span covers the same range, so
                // the resized drawable keeps its place in the text but sits on the line bottom.
                spannable.removeSpan(span);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The text is set directly on the main thread, or when no handler is given even off it;
        // otherwise the finished spannable is posted to run on the handler's thread.
        if (Looper.myLooper() == Looper.getMainLooper() || handler == null) {
            setText(spannable);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setText(spannable);
                }
            });
        }
    }
}
