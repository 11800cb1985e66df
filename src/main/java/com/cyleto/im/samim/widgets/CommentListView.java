/*
 * A vertical list of comment lines built as plain TextViews. setDatas drops all children and adds
 * one per comment, so child i always matches comment i. Each line is a SpannableStringBuilder
 * holding a colored name, an optional reply target, and the comment text. Click and long-click
 * report the captured index. The listener fields are read at click time, so they can be set before
 * or after setDatas.
 */
package com.cyleto.im.samim.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.entities.CommontsEntity;

import java.util.List;

/**
 * 动态的评论列表：每条一行“名字: 内容”，回复为“名字 回复 名字: 内容”；第 i 个子视图就是第 i 条评论
 */
public class CommentListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    private static final int NAME_COLOR = Color.parseColor("#576B95");

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setDatas(List<CommontsEntity> datas) {
        removeAllViews();
        // Null clears the list, the same as an empty one.
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            addView(createItem(datas.get(i), i));
        }
    }

    private View createItem(CommontsEntity comment, final int position) {
        TextView item = new TextView(getContext());
        // 3dp of vertical padding, truncated rather than rounded.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, comment.getUserName());
        // The reply part appears only for a non-empty reply name. E.g. "Ann" replying to "Bo" with
        // "hi" renders "Ann 回复 Bo: hi", with both names colored.
        if (!TextUtils.isEmpty(comment.getReplyUserName())) {
            text.append(" 回复 ");
            appendName(text, comment.getReplyUserName());
        }
        text.append(": ").append(comment.getCommentText() == null ? "" : comment.getCommentText());
        item.setText(text);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        item.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled. With no listener it returns
                // false and leaves the long press unhandled.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                    return true;
                }
                return false;
            }
        });
        return item;
    }

    /**
     * The start is recorded before appending, so the span covers exactly the name; exclusive flags
     * stop the color from spreading into text appended next.
     */
    private void appendName(SpannableStringBuilder text, String name) {
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
