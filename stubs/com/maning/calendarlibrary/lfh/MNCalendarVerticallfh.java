// Stand-in for the MNCalendar library (single-start variant): the same month grids, where a tap picks the start day, marks it and the config's number of days after it, and tells the listener the start.
package com.maning.calendarlibrary.lfh;

import android.content.Context;
import android.util.AttributeSet;

import com.maning.calendarlibrary.MNCalendarVertical;
import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListenerlfh;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MNCalendarVerticallfh extends MNCalendarVertical {
    private OnCalendarRangeChooseListenerlfh listener;

    public MNCalendarVerticallfh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before any choice, the range of the config's current start date is marked.
     */
    @Override
    public void setConfig(MNCalendarVerticalConfig config) {
        if (config.getStartat() != null) {
            try {
                mark(new SimpleDateFormat("yyyy-MM-dd").parse(config.getStartat()), config.getDay());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        super.setConfig(config);
    }

    public void setOnCalendarRangeChooseListener(OnCalendarRangeChooseListenerlfh listener) {
        this.listener = listener;
    }

    @Override
    protected void onDayClick(Date day) {
        mark(day, config.getDay());
        paint();
        if (listener != null) {
            listener.onRangeDate(day);
        }
    }

    private void mark(Date start, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        c.add(Calendar.DAY_OF_MONTH, days);
        startDate = start;
        endDate = c.getTime();
    }
}
