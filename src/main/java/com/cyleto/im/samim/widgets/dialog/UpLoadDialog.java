/*
 * A non-cancelable progress dialog built in code: a spinner, then an uploading label, with 20dp
 * padding. Back presses and outside taps do not close it, so the owner must dismiss it when the
 * upload ends.
 */
package com.cyleto.im.samim.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上传中的提示框
 */
public class UpLoadDialog extends Dialog {

    public UpLoadDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        // Left padding only, to separate the label from the spinner.
        text.setPadding(padding, 0, 0, 0);
        text.setText("正在上传...");
        layout.addView(text);
        setContentView(layout);
    }
}
