// Stand-in for the MNCalendar library: a scrolling list of month grids from this month on; the first tap picks the start day, the second the end day, and the range goes to the listener. Days before today can't be picked.
package com.maning.calendarlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MNCalendarVertical extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    protected MNCalendarVerticalConfig config = new MNCalendarVerticalConfig.Builder().build();
    protected Date startDate;
    protected Date endDate;
    private OnCalendarRangeChooseListener listener;
    private final List<TextView> dayViews = new ArrayList<>();
    private Date today;

    public MNCalendarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        build();
    }

    public void setConfig(MNCalendarVerticalConfig config) {
        this.config = config;
        build();
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListener listener) {
        this.listener = listener;
    }

    /**
     * A tap before the start, or after a finished range, starts a new range.
     */
    protected void onDayClick(Date day) {
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else {
            endDate = day;
            if (listener != null) {
                listener.onRangeDate(startDate, endDate);
            }
        }
        paint();
    }

    private void build() {
        removeAllViews();
        dayViews.clear();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTime();
        if (config.isShowWeek()) {
            LinearLayout week = row();
            for (String name : WEEK) {
                week.addView(cell(name));
            }
            addView(week);
        }
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout months = new LinearLayout(getContext());
        months.setOrientation(VERTICAL);
        scroll.addView(months);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int m = 0; m < config.getCountMonth(); m++) {
            TextView title = new TextView(getContext());
            title.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 12);
            months.addView(title);
            int month = c.get(Calendar.MONTH);
            LinearLayout week = row();
            for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) {
                week.addView(cell(""));
            }
            while (c.get(Calendar.MONTH) == month) {
                final Date day = c.getTime();
                TextView tv = cell(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
                tv.setTag(day);
                if (!day.before(today)) {
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClick(day);
                        }
                    });
                }
                dayViews.add(tv);
                week.addView(tv);
                if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    months.addView(week);
                    week = row();
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            while (week.getChildCount() > 0 && week.getChildCount() < 7) {
                week.addView(cell(""));
            }
            if (week.getChildCount() > 0) {
                months.addView(week);
            }
        }
        paint();
    }

    protected void paint() {
        for (TextView tv : dayViews) {
            Date day = (Date) tv.getTag();
            if (day.equals(startDate) || day.equals(endDate)) {
                tv.setBackgroundColor(config.getColorStartAndEndBg());
                tv.setTextColor(Color.WHITE);
            } else if (startDate != null && endDate != null && day.after(startDate) && day.before(endDate)) {
                tv.setBackgroundColor(config.getColorRangeBg());
                tv.setTextColor(config.getColorRangeText());
            } else {
                tv.setBackgroundColor(Color.TRANSPARENT);
                tv.setTextColor(day.before(today) ? config.getColorBeforeToday() : Color.BLACK);
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 20, 0, 20);
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }
}
