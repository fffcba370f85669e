// Stand-in for the MNCalendar library: the settings of the vertical range calendar, made by its Builder.
package com.maning.calendarlibrary.model;

import android.graphics.Color;

public class MNCalendarVerticalConfig {
    private boolean showWeek = true;
    private int colorBeforeToday = Color.parseColor("#999999");
    private int colorRangeBg = Color.parseColor("#ea9061");
    private int colorRangeText = Color.BLACK;
    private int colorStartAndEndBg = Color.parseColor("#ea9061");
    private int countMonth = 6;
    private int day;
    private String startat;

    public boolean isShowWeek() {
        return showWeek;
    }

    public int getColorBeforeToday() {
        return colorBeforeToday;
    }

    public int getColorRangeBg() {
        return colorRangeBg;
    }

    public int getColorRangeText() {
        return colorRangeText;
    }

    public int getColorStartAndEndBg() {
        return colorStartAndEndBg;
    }

    public int getCountMonth() {
        return countMonth;
    }

    /**
     * Days after the chosen start that the single-start calendar marks as the range.
     */
    public int getDay() {
        return day;
    }

    /**
     * The current start date (yyyy-MM-dd) that the single-start calendar marks before a choice.
     */
    public String getStartat() {
        return startat;
    }

    public static class Builder {
        private final MNCalendarVerticalConfig config = new MNCalendarVerticalConfig();

        public Builder setMnCalendar_showWeek(boolean showWeek) {
            config.showWeek = showWeek;
            return this;
        }

        // No lunar dates are shown: accepted and not used.
        public Builder setMnCalendar_showLunar(boolean showLunar) {
            return this;
        }

        public Builder setMnCalendar_colorBeforeToday(String color) {
            config.colorBeforeToday = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorRangeBg(String color) {
            config.colorRangeBg = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorRangeText(String color) {
            config.colorRangeText = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_colorStartAndEndBg(String color) {
            config.colorStartAndEndBg = Color.parseColor(color);
            return this;
        }

        public Builder setMnCalendar_countMonth(int countMonth) {
            config.countMonth = countMonth;
            return this;
        }

        public Builder setDay(int day) {
            config.day = day;
            return this;
        }

        public Builder setStartat(String startat) {
            config.startat = startat;
            return this;
        }

        public MNCalendarVerticalConfig build() {
            return config;
        }
    }
}
