/*
 * Turns a millisecond timestamp into a short relative label by taking fixed slices of a
 * "yyyy-MM-dd HH:mm:ss" string.
 */
package com.cyleto.im.samim.utils;

import java.text.SimpleDateFormat;

public class DateFormatUtil {

    public static String transForDate(long time) {

        if ((int) time == 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String formatTime = format.format(time);    //格式化时间

        long lTime = System.currentTimeMillis() - time;
        String timeStr = "";
        // Less than one hour ago gives HH:mm. One to 24 hours gives whole hours, so 12,000,000 ms
        // (3 h 20 min) gives "3小时". Older gives MM-dd, and a time that is not in the past gives
        // mm:ss.
        if (lTime > 0 && lTime < 60 * 60 * 1000) {     //一个小时内显示 时:分
            timeStr = formatTime.substring(11, 16);
        } else if (lTime >= 60 * 60 * 1000 && lTime < 24 * 60 * 60 * 1000) {
            timeStr = (int) (lTime / (60 * 60 * 1000)) + "小时";
        } else if (lTime > 0) {
            timeStr = formatTime.substring(5, 10);
        } else {
            timeStr = formatTime.substring(14, 19);
        }
        return timeStr;
    }
}
