/*
 * Shows a calendar for picking a date range and, on confirm, passes the range on as "start,end"
 * text through one of two message holders chosen by type. The calendar's range listener stores
 * both ends as formatted strings in startTime and endTime. The confirm handler reads them later,
 * so it sends something only if the user picked a range before tapping it. Cancel and confirm both
 * close the dialog.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.drarolin.led.R;
import com.drarolin.led.utils.ClassEvent;
import com.drarolin.led.utils.ClassEventQuery;
import com.drarolin.led.utils.LogUtils;
import com.maning.calendarlibrary.MNCalendarVertical;
import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListener;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectTimeDiaog extends Dialog {

    /**
     * Set only by the range listener, so it stays null until a range is picked; the confirm
     * handler checks this.
     */
    private String startTime;
    private String endTime;

    private static final String TAG = "ModfiyTimeDiaog";
    private Context context;
    private MNCalendarVertical mnCalendarVertical;
    /**
     * Chooses the receiver: "1" sends to ClassEvent, "2" to ClassEventQuery, and any other value
     * sends nothing.
     */
    private String type = "";
    /**
     * Formats a date as a four-digit year, month and day joined by hyphens, for both ends of the
     * range.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Leaves context null and type as "", so confirm with this constructor only closes the dialog.
     */
    public SelectTimeDiaog(Context context) {
        super(context);
    }

    public SelectTimeDiaog(Context context, int themeResId, String type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added before setContentView so the window is set up before the layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.diaog_time_select);


        mnCalendarVertical = (MNCalendarVertical) findViewById(R.id.mnCalendarVertical);
        //初始化日历数据
        MNCalendarVerticalConfig config = new MNCalendarVerticalConfig.Builder()
                .setMnCalendar_showWeek(true)
                .setMnCalendar_showLunar(false)
                .setMnCalendar_colorBeforeToday("#999999")
                .setMnCalendar_colorRangeBg("#ea9061")
                .setMnCalendar_colorRangeText("#000000")
                .setMnCalendar_colorStartAndEndBg("#ea9061")
                .setMnCalendar_countMonth(12)
                .build();
        // Twelve months shown, with a week header and no lunar dates; dates before today are drawn
        // in a muted colour.
        mnCalendarVertical.setConfig(config);

        mnCalendarVertical.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListener() {
            @Override
            public void onRangeDate(Date startDate, Date endDate) {
                // Each new range overwrites both values, so only the last range chosen is sent.
                startTime = sdf.format(startDate);
                endTime = sdf.format(endDate);

                Log.d(TAG, "onRangeDate: "+startTime);
                Log.d(TAG, "onRangeDate: "+endTime);

            }
        });




        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.tv_native).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG, "onRangeDate: "+startTime);
                Log.d(TAG, "onRangeDate: "+endTime);



                LogUtils.d(TAG, "22222222222type: " + type);
                // Both ends are required; with no range chosen the handler skips the send and only
                // dismisses.
                if (startTime!=null && endTime!=null){
                    if (type.equals("1")) {
                        // With type "1", a chosen range is sent as the two formatted dates joined
                        // by a comma.
                        ClassEvent.setMessage(startTime + "," + endTime);
                    }
                    if (type.equals("2")) {
                        ClassEventQuery.setMessage(startTime + "," + endTime);

                    }

                }


                // Runs whether or not a message was sent.
                dismiss();
            }
        });
    }

}
