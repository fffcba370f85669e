/*
 * Dialog for picking a new start date on a vertical calendar and confirming a limited-chance
 * change. onCreate turns once into a Chinese numeral for the warning text. It sets the calendar to
 * 12 months from day and time and records each chosen date as yyyy-MM-dd. Confirming with no date
 * shows a toast. Otherwise an empty type opens ModfiyTimeShowLedActivity with the details, and any
 * other type only posts the date through ClassEventTime. After a confirm, once and day are
 * cleared.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.ModfiyTimeShowLedActivity;
import com.drarolin.led.utils.ClassEventTime;
import com.drarolin.led.utils.ToastMgr;
import com.maning.calendarlibrary.lfh.MNCalendarVerticallfh;
import com.maning.calendarlibrary.listeners.OnCalendarRangeChooseListenerlfh;
import com.maning.calendarlibrary.model.MNCalendarVerticalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ModfiyTimeDiaog extends Dialog {
    private static final String TAG = "ModfiyTimeDiaog";
    /**
     * 日历控件
     */
    private MNCalendarVerticallfh mnCalendarVertical;
    /**
     * Empty means confirm opens the preview activity; only the seven-argument constructor sets it.
     */
    String type = "";
    /**
     * 可修改次数
     */
    String once;
    /**
     * Format of the date passed on, for example a chosen day becomes text like yyyy-MM-dd.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private TextView tv_middle;
    private int day;
    /**
     * 开始时间
     */
    private String time;
    /**
     * Stays empty until the calendar reports a date, and confirm uses that to tell whether one was
     * picked.
     */
    private String startTime = "";
    private Context context;
    String chanceCountText;
    /**
     * 订单id
     */
    String order_id;

    /**
     * Leaves once unset, while onCreate switches on it; a dialog that is shown needs one of the
     * other constructors.
     */
    public ModfiyTimeDiaog(Context context) {
        super(context);
    }

    public ModfiyTimeDiaog(Context context, int themeResId, int day, String order_id, String once, String time) {
        super(context, themeResId);
        this.context = context;
        this.day = day;
        this.order_id = order_id;
        this.once = once;
        this.time = time;
    }

    public ModfiyTimeDiaog(Context context, int themeResId, int day, String order_id, String once, String type, String time) {
        super(context, themeResId);
        this.context = context;
        this.day = day;
        this.order_id = order_id;
        this.once = once;
        this.type = type;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        setContentView(R.layout.diaog_time_modfiy);
        mnCalendarVertical = findViewById(R.id.mnCalendarVertical);
        //可修改次数
        switch (once) {
            case "1":
                chanceCountText = "一";
                break;
            case "2":
                chanceCountText = "二";
                break;
            case "3":
                chanceCountText = "三";
                break;
            default:
                break;
        }
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        tv_middle.setText("您只有" + chanceCountText + "次修改时间的机会，是否确认修改？");
        MNCalendarVerticalConfig config = null;
        // The calendar gets day - 1 and time as its start, so a day of 7 is passed as 6.
        config = new MNCalendarVerticalConfig.Builder()
                //是否显示星期栏
                .setMnCalendar_showWeek(true)
                //是否显示农历
                .setMnCalendar_showLunar(false)
                //不可点击(过去的时间)颜色
                .setMnCalendar_colorBeforeToday("#999999")
                //范围内的背景色
                .setMnCalendar_colorRangeBg("#ea9061")
                //范围内的文字颜色
                .setMnCalendar_colorRangeText("#000000")
                //开始结束文字背景颜色
                .setMnCalendar_colorStartAndEndBg("#ea9061")
                //显示几个月
                .setMnCalendar_countMonth(12)
                .setDay(day - 1)
                .setStartat(time)
                //构建出对象
                .build();
        mnCalendarVertical.setConfig(config);
        mnCalendarVertical.setOnCalendarRangeChooseListener(new OnCalendarRangeChooseListenerlfh() {
            @Override
            public void onRangeDate(Date startDate) {
                // Each pick overwrites the last one, so confirm uses the most recent date.
                startTime = sdf.format(startDate);
                Log.d(TAG, "onRangeDate: "+startTime);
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
            public void onClick(View v) {
                if (startTime.equals("")) {
                    ToastMgr.builder.display("您尚未选则时间");
                } else {
                    if (type.equals("")) {
                        // day is sent as text, so 7 becomes "7"; start_at carries the original
                        // time, and time carries the newly chosen date.
                        context.startActivity(new Intent(context, ModfiyTimeShowLedActivity.class)
                                .putExtra("time", startTime)
                                .putExtra("once", once)
                                .putExtra("start_at", time)
                                .putExtra("order_id", order_id)
                                .putExtra("day", day + ""));
                    } else {
                        //修改时间订单
                        ClassEventTime.setMessage(startTime);
                    }
                    dismiss();
                    // Cleared after confirm, so this instance no longer holds the chance count or
                    // the day.
                    once = null;
                    day = 0;
                }
            }
        });
    }
}
