/*
 * A CountDownTimer that shows an order's remaining time in a TextView as days, hours, minutes and
 * seconds. When it finishes, it shows a zero text, opens CLoseOrderActivity with the order id as
 * the "order_id" extra, and asks AppManager to finish OrdetDetailActivity. The id and context
 * passed to the constructor are used only at that final step.
 */
package com.drarolin.led.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.drarolin.led.activity.CLoseOrderActivity;
import com.drarolin.led.activity.OrdetDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeEnd extends CountDownTimer {

    private TextView view;
    private Context context;
private String id;
    private static final String TAG = "TimeEnd";
    public TimeEnd(long millisInFuture, long countDownInterval, TextView view, String id, Context context) {
        // 参数依次为总时长,时间间隔
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.id = id;
        this.context = context;
    }

    // 计时完毕时触发
    @Override
    public void onFinish() {
        view.setText("0小时0分0秒");
        view.setTextColor(Color.parseColor("#5384ff"));
        // Any exception from starting the activity or finishing the detail screen is caught and
        // dropped, so onFinish never throws.
        try {
            Intent intent = new Intent(context, CLoseOrderActivity.class);
            intent.putExtra("order_id", id);
            context.startActivity(intent);
            AppManager.finishActivity(OrdetDetailActivity.class);
        } catch (Exception e) {

        }


    }

    // 计时过程显示
    @Override
    public void onTick(long millisUntilFinished) {
        // This is the whole minutes left, from which the days, hours and minutes are derived
        // below.
        long mis  = millisUntilFinished/(60 * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String hms = formatter.format(new Date(millisUntilFinished));
        String hour = hms.toString();
        String[] houer = hour.split(":");
        Log.d(TAG, "onTicktttttt    : " + hms);
            view.setTextColor(Color.parseColor("#5384ff"));
            // For 90061000 ms, mis is 1501, giving 1501/1440 = 1 day; the remainder 61 gives 61/60
            // = 1 hour and 61%60 = 1 minute. The seconds are the third field of the HH:mm:ss text.
            view.setText(mis/(60 * 24) + "天" + (mis%(60 * 24))/60 + "小时" +  (mis%(60 * 24))%60 + "分" + houer[2] + "秒");

    }
}
