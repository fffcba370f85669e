/*
 * Maps the start date of a half-month period in 2018, from April to December, to that period's end
 * date and writes it into a TextView. A start on day 01 maps to the 15th, and a start on day 16
 * maps to the month's last day.
 */
package com.drarolin.led.utils;

import android.widget.TextView;

public class DayAndMonth {
	/**
	 * monri must be non-null. Any date outside the listed starts leaves the TextView unchanged,
	 * and the distinct start strings mean the final text depends only on the input.
	 */
	public static void month(String monri,TextView textView){
		if (monri.equals("2018-04-01")) {
			textView.setText("2018-04-15");
		}if (monri.equals("2018-04-16")) {
			textView.setText("2018-04-30");
		}
		if (monri.equals("2018-05-01")) {
			textView.setText("2018-05-15");
		}if (monri.equals("2018-05-16")) {
			// For example, "2018-05-16" matches here and sets the text to "2018-05-31", the last
			// day of May.
			textView.setText("2018-05-31");
		}
		if (monri.equals("2018-06-01")) {
			textView.setText("2018-06-15");
		}if (monri.equals("2018-06-16")) {
			textView.setText("2018-06-30");
		}
		if (monri.equals("2018-07-01")) {
			textView.setText("2018-07-15");
		}if (monri.equals("2018-07-16")) {
			textView.setText("2018-07-31");
		}
		if (monri.equals("2018-08-01")) {
			textView.setText("2018-08-15");
		}if (monri.equals("2018-08-16")) {
			textView.setText("2018-08-31");
		}
		if (monri.equals("2018-09-01")) {
			textView.setText("2018-09-15");
		}if (monri.equals("2018-09-16")) {
			textView.setText("2018-09-30");
		}
		if (monri.equals("2018-09-01")) {
			textView.setText("2018-09-15");
		}if (monri.equals("2018-09-16")) {
			textView.setText("2018-09-30");
		}
		if (monri.equals("2018-10-01")) {
			textView.setText("2018-10-15");
		}if (monri.equals("2018-10-16")) {
			textView.setText("2018-10-31");
		}
		if (monri.equals("2018-11-01")) {
			textView.setText("2018-11-15");
		}if (monri.equals("2018-11-16")) {
			textView.setText("2018-11-30");
		}
		if (monri.equals("2018-12-01")) {
			textView.setText("2018-12-15");
		}if (monri.equals("2018-12-16")) {
			textView.setText("2018-12-31");
		}
			
	}
}
