// Stand-in for the MNCalendar library: told the start and end dates once a range is chosen.
package com.maning.calendarlibrary.listeners;

import java.util.Date;

public interface OnCalendarRangeChooseListener {

    void onRangeDate(Date startDate, Date endDate);
}
