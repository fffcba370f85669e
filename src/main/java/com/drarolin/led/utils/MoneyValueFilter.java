package com.drarolin.led.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Money input: refuses an edit that would leave more than two digits after the point, and puts a
 * "0" before a point typed first (".5" becomes "0.5"), so the text always reads as a number.
 */
public class MoneyValueFilter implements InputFilter {
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > DECIMAL_DIGITS) {
            return dest.subSequence(dstart, dend);
        }
        if (dstart == 0 && result.startsWith(".")) {
            return "0" + source.subSequence(start, end);
        }
        return null;
    }
}
