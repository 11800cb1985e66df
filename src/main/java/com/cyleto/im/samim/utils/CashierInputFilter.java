/*
 * Filters edits to an amount field by building the text the edit would produce and rejecting the
 * whole edit when that text breaks the format; returning null keeps the edit, "" discards it.
 */
package com.cyleto.im.samim.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只能输入数字和一个小数点，小数最多两位，不能以小数点开头
 */
public class CashierInputFilter implements InputFilter {

    private static final int POINTER_LENGTH = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        // The candidate is the old text with dstart to dend replaced by the new input, so
        // deletions are checked as well.
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d*)?")) {
            return "";
        }
        if (result.startsWith(".")) {
            return "";
        }
        // A leading zero is allowed only before the point: "0.5" passes, "05" is rejected.
        if (result.length() > 1 && result.startsWith("0") && result.charAt(1) != '.') {
            return "";
        }
        int point = result.indexOf('.');
        // At most two digits after the point: "12.34" passes, "12.345" is rejected.
        if (point >= 0 && result.length() - point - 1 > POINTER_LENGTH) {
            return "";
        }
        return null;
    }
}
