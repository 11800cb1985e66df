/*
 * A null-tolerant emptiness check in which a string of only spaces still counts as non-empty.
 */
package com.yuyh.library.utils;

public class StringUtils {

    /**
     * null 或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
