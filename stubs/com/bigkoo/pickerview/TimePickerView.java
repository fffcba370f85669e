// Stand-in for the Android-PickerView library: a dialog with year, month and day NumberPickers, kept inside the given range, that hands the picked date to the listener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Context context = builder.context;
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        Calendar start = builder.startDate;
        Calendar end = builder.endDate;
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (date.before(start)) {
            date = (Calendar) start.clone();
        } else if (date.after(end)) {
            date = (Calendar) end.clone();
        }
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                keepInRange();
            }
        };
        // Only year, month and day columns exist; the type array chooses which of them are shown.
        yearPicker = column(context, layout, 0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), date.get(Calendar.YEAR), change);
        monthPicker = column(context, layout, 1, 1, 12, date.get(Calendar.MONTH) + 1, change);
        dayPicker = column(context, layout, 2, 1, 31, date.get(Calendar.DAY_OF_MONTH), change);
        keepInRange();

        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.listener == null) {
                            return;
                        }
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                        // The second argument here is the layout of picker columns; the real
                        // library passes the view given to show(View) instead, which is null after
                        // a plain show().
                        builder.listener.onTimeSelect(picked.getTime(), layout);
                    }
                })
                .show();
    }

    private NumberPicker column(Context context, LinearLayout layout, int type, int min, int max, int value,
                                NumberPicker.OnValueChangeListener change) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener(change);
        if (builder.type[type]) {
            layout.addView(picker);
            String label = builder.labels[type];
            if (label != null && !label.equals("")) {
                TextView tv = new TextView(context);
                tv.setText(label);
                layout.addView(tv);
            }
        }
        return picker;
    }

    /**
     * Narrows the month and day columns so the shown date stays within the range and the month.
     */
    private void keepInRange() {
        Calendar start = builder.startDate;
        Calendar end = builder.endDate;
        int y = yearPicker.getValue();
        boolean firstYear = y == start.get(Calendar.YEAR);
        boolean lastYear = y == end.get(Calendar.YEAR);
        monthPicker.setMinValue(firstYear ? start.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(lastYear ? end.get(Calendar.MONTH) + 1 : 12);
        int m = monthPicker.getValue();
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(y, m - 1, 1);
        boolean firstMonth = firstYear && m == start.get(Calendar.MONTH) + 1;
        boolean lastMonth = lastYear && m == end.get(Calendar.MONTH) + 1;
        dayPicker.setMinValue(firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1);
        dayPicker.setMaxValue(lastMonth ? end.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            startDate = Calendar.getInstance();
            startDate.set(1900, 0, 1);
            endDate = Calendar.getInstance();
            endDate.set(2100, 11, 31);
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        // Always shown as a platform dialog: the dialog style and colours are accepted and not used.
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
