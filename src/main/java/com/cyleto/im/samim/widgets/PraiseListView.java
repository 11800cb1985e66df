/*
 * A text view listing likers on one line: a heart, then names joined by ", ". Each name carries
 * its own ClickableSpan holding that name's index. LinkMovementMethod routes taps on the text to
 * those spans. setDatas rebuilds the whole text each time, and a null or empty list leaves only
 * the heart.
 */
package com.cyleto.im.samim.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.cyleto.im.samim.entities.FeedPraisesEntity;

import java.util.List;

/**
 * 点赞的人：“♥ 名字, 名字”，点名字回调其序号
 */
public class PraiseListView extends AppCompatTextView {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private OnItemClickListener onItemClickListener;

    public PraiseListView(Context context) {
        super(context);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDatas(List<FeedPraisesEntity> datas) {
        SpannableStringBuilder text = new SpannableStringBuilder("♥ ");
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (i > 0) {
                    text.append(", ");
                }
                final int position = i;
                // The span starts after the separator, so only the name is clickable. E.g. names
                // "A" and "B" give spans covering "A" at 2–3 and "B" at 5–6.
                int start = text.length();
                String name = datas.get(i).getUserName();
                text.append(name == null ? "" : name);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(position);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(NAME_COLOR);
                        ds.setUnderlineText(false);
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
        // Without this movement method, taps never reach the ClickableSpan onClick callbacks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
