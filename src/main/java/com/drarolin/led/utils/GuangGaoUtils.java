package com.drarolin.led.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers of the ad order. Dates are "yyyy-MM-dd".
 */
public class GuangGaoUtils {

    private static SimpleDateFormat format() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * The date the given number of days after date (e.g. "2018-05-30" and 3 give "2018-06-02");
     * the empty string when date can't be read.
     */
    public static String getDateStr(String date, int days) {
        SimpleDateFormat format = format();
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Days from start to end: 0 for the same date, negative when end is earlier.
     */
    public static long getCompareDate(String start, String end) throws ParseException {
        SimpleDateFormat format = format();
        Date startDate = format.parse(start);
        Date endDate = format.parse(end);
        return (endDate.getTime() - startDate.getTime()) / (24L * 60 * 60 * 1000);
    }
}
