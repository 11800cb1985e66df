/*
 * Formats epoch milliseconds as absolute dates, or as relative Chinese phrases for recent times,
 * using the default time zone. It also reads the current year and month as strings.
 */
package com.yuyh.library.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is built on each call, because the class is not thread-safe and
        // so can't be shared across callers.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 完整时间，如 2018-05-20 13:14:00
     */
    public static String getAllTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * 月日时间，如 05-20 13:14
     */
    public static String getMDTime(Long millis) {
        // The Long is unboxed when passed to format, so a null argument throws
        // NullPointerException.
        return format("MM-dd HH:mm", millis);
    }

    /**
     * 距现在的时间：刚刚、N分钟前、N小时前（一天内），昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String getRecentlyTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // The diff >= 0 checks send future timestamps past the relative phrases and on to the
        // calendar branches below.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && diff < 24 * HOUR) {
            // Integer division truncates: 90 minutes is 5,400,000 ms / 3,600,000, which gives
            // "1小时前", and 23h59m gives "23小时前".
            return diff / HOUR + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar yesterday = Calendar.getInstance();
        // Going back one day of the year rolls the year as well, so on 1 January "yesterday" is 31
        // December of the previous year; that is why the year is compared too.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format("HH:mm", millis);
        }
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm", millis);
        }
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * 当前年份，如 "2018"；选择框从它往前列出三年
     */
    public static String getYear3Time() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 当前月份，1 到 12，不补零，如 "5"
     */
    public static String getMonth3Time() {
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }
}
