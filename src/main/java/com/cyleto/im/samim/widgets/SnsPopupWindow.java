/*
 * A popup with two actions, like and comment, shown as white labels in a dark horizontal bar.
 * mActionItems and itemViews run in parallel by index. The constructor builds one TextView per
 * item, and callers may change item titles through getmActionItems. showPopupWindow copies the
 * current titles into the views before showing. A click dismisses the popup, then reports the
 * ActionItem and its index.
 */
package com.cyleto.im.samim.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.mvp.modle.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的“赞 / 评论”弹出框，显示在按钮左侧；条目文字可由调用者改动，弹出时按当前文字显示
 */
public class SnsPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private final List<TextView> itemViews = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Activity activity) {
        super(activity);
        mActionItems.add(new ActionItem(activity.getResources().getString(R.string.zan)));
        mActionItems.add(new ActionItem("评论"));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(Color.parseColor("#FF4C4C4C"));
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mActionItems.size(); i++) {
            final int position = i;
            TextView item = new TextView(activity);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first, so the popup is already closed whatever the listener then
                    // does.
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mActionItems.get(position), position);
                    }
                }
            });
            layout.addView(item);
            itemViews.add(item);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a non-null background drawable, let an
        // outside touch or the back key close the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void showPopupWindow(View parent) {
        // Titles are refreshed on every call, even one that only closes the popup.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setText(mActionItems.get(i).mTitle);
        }
        // A second call while the popup is shown closes it, so the anchor acts as a toggle.
        if (isShowing()) {
            dismiss();
            return;
        }
        View content = getContentView();
        // Measured with UNSPECIFIED because the content has no size before the window is shown.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Aligns the popup's right edge with the anchor's left edge and centers it vertically on
        // the anchor. E.g. an anchor at (600, 1000) with height 60 and content 300 by 100 places
        // the popup at (300, 980).
        showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - content.getMeasuredWidth(),
                location[1] + (parent.getHeight() - content.getMeasuredHeight()) / 2);
    }
}
