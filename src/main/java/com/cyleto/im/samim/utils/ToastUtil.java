package com.cyleto.im.samim.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * One Toast is shared, so a new message replaces the one showing instead of queueing behind
     * it. It keeps the application context of the first caller.
     */
    private static Toast mToast = null;

    public static void showtoast(Context context, String tipString) {
        try {
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(),tipString,  Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
            mToast.setText(tipString);
            mToast.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
