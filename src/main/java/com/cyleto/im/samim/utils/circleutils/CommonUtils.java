/*
 * Shows or hides the on-screen keyboard for a given EditText through the system
 * InputMethodManager, doing nothing if the service is unavailable.
 */
package com.cyleto.im.samim.utils.circleutils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CommonUtils {

    public static void showSoftInput(Context context, EditText editText) {
        // Focus is requested first because the keyboard is shown for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works on the window the EditText is attached to, so any field in that window
            // could be passed.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
