/*
 * Reduces a string to initials: ASCII characters pass through, and every other character is
 * encoded in GB2312 and its area-position code is matched to a pinyin initial range. Characters
 * outside the ranges, or that do not encode to two bytes, are dropped.
 */
package com.cyleto.im.samim.uis.widgets.sidebar;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母（按 GB2312 一级汉字的拼音分区），其他字符原样保留
 */
public class CharacterParserUtil {

    /** GB2312 区位码中每个声母开始的位置 */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    /**
     * 每个汉字换成它的拼音首字母，如 "张三" 得到 "zs"
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII below 128 is copied as is, so "A1" stays "A1" and is not lowercased.
            if (c < 128) {
                sb.append(c);
            } else {
                Character letter = firstLetter(c);
                if (letter != null) {
                    sb.append(letter);
                }
            }
        }
        return sb.toString();
    }

    private Character firstLetter(char c) {
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        if (bytes.length < 2) {
            return null;
        }
        // Each GB2312 byte minus 160 gives area and position, and the code is area*100 + position;
        // bytes 0xB0 0xA1 give 16*100 + 1 = 1601, the first table value, so they map to 'a'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // Codes before the first start or at or past the last bound get null, and the character is
        // left out.
        if (code < SECTION_START[0] || code >= SECTION_START[SECTION_START.length - 1]) {
            return null;
        }
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                return LETTERS[i];
            }
        }
        return null;
    }
}
