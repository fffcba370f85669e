// Stand-in for the MNCalendar library (single-start variant): told the chosen start date.
package com.maning.calendarlibrary.listeners;

import java.util.Date;

public interface OnCalendarRangeChooseListenerlfh {

    void onRangeDate(Date startDate);
}
