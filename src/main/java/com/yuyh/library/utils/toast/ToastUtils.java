/*
 * Shows toasts with the application context, so no Activity is needed.
 */
package com.yuyh.library.utils.toast;

import android.widget.Toast;

import com.yuyh.library.AppUtils;

/**
 * 用应用 Context 显示 Toast
 */
public class ToastUtils {

    /**
     * Static, so the one reused toast is shared by every ToastUtils instance.
     */
    private static Toast sToast;

    /**
     * 短时间显示；只保留一个 Toast，新的文字替换正在显示的文字
     */
    public void showSingleToast(String text) {
        if (sToast == null) {
            // Made once; later calls reuse it through setText, which replaces the showing text
            // instead of queuing another toast.
            sToast = Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(text);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.show();
    }

    public void showLongToast(String text) {
        // A new toast on each call, separate from sToast, so long toasts queue up rather than
        // replace each other.
        Toast.makeText(AppUtils.getAppContext(), text, Toast.LENGTH_LONG).show();
    }
}
