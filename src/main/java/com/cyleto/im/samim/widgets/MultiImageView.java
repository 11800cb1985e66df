/*
 * A thumbnail grid laid out in code. setList clears everything, then shows a single photo as one
 * 180dp square, or two or more as rows of 90dp squares, three to a row. Each image is loaded
 * through GlideUtils with center crop and reports its list index on click.
 */
package com.cyleto.im.samim.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyleto.im.samim.mvp.modle.PhotoInfo;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 动态里的图片：一张时大图显示，多张时每行三张；点图片回调它的序号
 */
public class MultiImageView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private static final int COLUMNS = 3;

    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Truncates rather than rounds, e.g. 90 dp at density 2.75 gives 247 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setList(List<PhotoInfo> list) {
        removeAllViews();
        // Null and empty lists both leave the view empty.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() == 1) {
            addView(createImage(list.get(0), 0), new LayoutParams(dp(180), dp(180)));
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            // A new row starts at indices 0, 3, 6, and so on, so five photos give rows of three
            // and two. Index 0 always creates a row before row is used.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(dp(90), dp(90));
            // Every image gets a 4dp gap on its right and bottom, including the last one in each
            // row.
            params.setMargins(0, 0, dp(4), dp(4));
            row.addView(createImage(list.get(i), i), params);
        }
    }

    private ImageView createImage(PhotoInfo photo, final int position) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadImage(getContext(), photo.url, image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return image;
    }
}
