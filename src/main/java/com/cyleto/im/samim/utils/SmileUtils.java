/*
 * Turns emoji codes written as [fN] into inline images. getSmiledText finds each code with the KEY
 * pattern and keeps those that containsKey accepts, which means N from 1 to 35. It covers each
 * accepted code with an ImageSpan of the mipmap named fN and leaves the characters themselves
 * unchanged.
 */
package com.cyleto.im.samim.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：字段 f1..f35 是表情在文字里的写法，对应 mipmap 图片 f1..f35（ChatBaseActivity 按字段名反射取值）
 */
public class SmileUtils {

    public static final String f1 = "[f1]";
    public static final String f2 = "[f2]";
    public static final String f3 = "[f3]";
    public static final String f4 = "[f4]";
    public static final String f5 = "[f5]";
    public static final String f6 = "[f6]";
    public static final String f7 = "[f7]";
    public static final String f8 = "[f8]";
    public static final String f9 = "[f9]";
    public static final String f10 = "[f10]";
    public static final String f11 = "[f11]";
    public static final String f12 = "[f12]";
    public static final String f13 = "[f13]";
    public static final String f14 = "[f14]";
    public static final String f15 = "[f15]";
    public static final String f16 = "[f16]";
    public static final String f17 = "[f17]";
    public static final String f18 = "[f18]";
    public static final String f19 = "[f19]";
    public static final String f20 = "[f20]";
    public static final String f21 = "[f21]";
    public static final String f22 = "[f22]";
    public static final String f23 = "[f23]";
    public static final String f24 = "[f24]";
    public static final String f25 = "[f25]";
    public static final String f26 = "[f26]";
    public static final String f27 = "[f27]";
    public static final String f28 = "[f28]";
    public static final String f29 = "[f29]";
    public static final String f30 = "[f30]";
    public static final String f31 = "[f31]";
    public static final String f32 = "[f32]";
    public static final String f33 = "[f33]";
    public static final String f34 = "[f34]";
    public static final String f35 = "[f35]";

    /**
     * Highest valid N. It must match the constants f1 to f35.
     */
    private static final int COUNT = 35;
    /**
     * N has no leading zero, so "[f0]" and "[f07]" never match. The digit run may be any length
     * and is range-checked in containsKey.
     */
    private static final Pattern KEY = Pattern.compile("\\[f([1-9]\\d*)\\]");

    /**
     * 把文字里的表情写法换成对应的表情图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        Matcher matcher = KEY.matcher(text);
        while (matcher.find()) {
            // Codes outside 1 to 35, such as "[f36]", stay as plain text.
            if (!containsKey(matcher.group())) {
                continue;
            }
            // The image is looked up by name at run time, so "[f12]" needs a mipmap resource named
            // f12 in this package.
            int resId = context.getResources().getIdentifier("f" + matcher.group(1), "mipmap", context.getPackageName());
            // 0 means no such resource exists. The code then stays as text instead of failing.
            if (resId != 0) {
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static boolean containsKey(String key) {
        Matcher matcher = KEY.matcher(key);
        if (!matcher.matches()) {
            return false;
        }
        // Counting digits before parsing keeps Integer.parseInt from overflowing. For example,
        // "[f99999999999]" has 11 digits against the 2 of "35" and is rejected.
        if (matcher.group(1).length() > String.valueOf(COUNT).length()) {
            return false;
        }
        int index = Integer.parseInt(matcher.group(1));
        // Example: "[f35]" gives true and "[f36]" gives false.
        return index >= 1 && index <= COUNT;
    }
}
