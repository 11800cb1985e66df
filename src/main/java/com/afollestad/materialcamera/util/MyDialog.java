package com.afollestad.materialcamera.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Item-list dialog: tapping an item dismisses it and hands the item's text to the listener.
 */
public class MyDialog {

    public interface DialogItemClickListener {
        void confirm(String result);
    }

    /**
     * Builds the dialog without showing it; an empty or null title shows none.
     */
    public static Dialog ShowDialog(Activity activity, String title, final String[] items, final DialogItemClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.confirm(items[which]);
                }
            }
        });
        return builder.create();
    }
}
