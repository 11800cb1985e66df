/*
 * A text block that folds long text to six lines, with a toggle link below it. setText first shows
 * the text with no limit, then posts a check that runs after layout and counts the lines. Only
 * text longer than MAX_LINES gets a visible toggle. applyState sets the line limit and label from
 * the expanded flag, which each toggle click flips.
 */
package com.cyleto.im.samim.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 长文字默认只显示前几行，点“全文”展开、点“收起”折叠
 */
public class ExpandTextView extends LinearLayout {

    private static final int MAX_LINES = 6;

    private final TextView contentText;
    private final TextView toggle;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#333333"));
        addView(contentText);
        toggle = new TextView(context);
        toggle.setTextColor(Color.parseColor("#576B95"));
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
        addView(toggle);
    }

    public void setText(String text) {
        expanded = false;
        contentText.setText(text);
        // Clears any previous fold so the posted check counts the new text's full lines.
        contentText.setMaxLines(Integer.MAX_VALUE);
        // Posted because the line count is known only after the TextView has laid out the new
        // text.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                toggle.setVisibility(contentText.getLineCount() > MAX_LINES ? VISIBLE : GONE);
                applyState();
            }
        });
    }

    private void applyState() {
        // Short text keeps the toggle hidden and no line limit.
        if (toggle.getVisibility() != VISIBLE) {
            return;
        }
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        toggle.setText(expanded ? "收起" : "全文");
    }
}
