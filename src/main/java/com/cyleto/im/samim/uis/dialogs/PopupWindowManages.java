/*
 * Shows a list of strings in a dropdown popup anchored below a given view, and reports the tapped
 * position and string. initListSelect stores the Context and listener in static fields just long
 * enough for ShowListSelect to build the popup, then clears the Context. The listener field stays
 * set while the popup is shown. It is cleared when the popup content detaches, unless a newer
 * popup has already replaced it.
 */
package com.cyleto.im.samim.uis.dialogs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.holder.PopListAdapter;

import java.util.List;

public class PopupWindowManages {
    private static OnPopSelectId mOnPopSelectId;
    private static Context mContext;
    private static OnPopSelectIdStr mOnPopSelectIdStr;

    public interface OnPopSelectId {
        void onClick(int which);
    }

    public interface OnPopSelectIdStr {
        void onOkClick(int where, String text);
    }

    public static void initListSelect(Context context, View view, List<String> mStrs, OnPopSelectIdStr onPopSelectIdStr) {
        mContext = context;
        mOnPopSelectIdStr = onPopSelectIdStr;
        ShowListSelect(view, mStrs);
        // Cleared right after building, so all Context use must happen inside ShowListSelect; the
        // adapter and the background receive it there, and the click handler does not read it.
        mContext = null;
    }

    private static void ShowListSelect(View view, final List<String> mStrs) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_list, null);
        // Captured so the detach handler can tell whether the static listener still belongs to
        // this popup.
        final OnPopSelectIdStr shownListener = mOnPopSelectIdStr;
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The identity check keeps a popup that detaches after a newer one has opened from
                // wiping the newer popup's listener.
                if (mOnPopSelectIdStr == shownListener) {
                    mOnPopSelectIdStr = null;
                }
            }
        });
        ListView list_poop = (ListView) contentView.findViewById(R.id.list_poop);
        PopListAdapter mPopListAdapter = new PopListAdapter(mContext, mStrs);
        list_poop.setAdapter(mPopListAdapter);
        // 设置好参数之后再show
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);


        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                // Returning false lets the popup handle touches normally; the interceptor only
                // logs.
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.xmxq_tc_bj));



        list_poop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Read before dismissing, because dismissal can detach the content and fire the
                // handler that nulls the static field.
                OnPopSelectIdStr listener = mOnPopSelectIdStr;
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onOkClick(i, mStrs.get(i));
                }
            }
        });
        popupWindow.showAsDropDown(view);

    }
}
