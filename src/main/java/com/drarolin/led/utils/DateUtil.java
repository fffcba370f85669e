package com.drarolin.led.utils;

import java.text.DecimalFormat;

public class DateUtil {

    /**
     * The amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String twoString(double value) {
        return new DecimalFormat("0.00").format(value);
    }
}
