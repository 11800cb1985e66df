/* Stand-in for iFlytek's usage statistics (com.iflytek.sunflower.FlowerCollector). There is no statistics
   service to report to, so the events are dropped. */
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
