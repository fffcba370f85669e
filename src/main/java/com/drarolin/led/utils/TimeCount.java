/*
 * A CountDownTimer that drives a "get code" TextView: while it ticks, the view is unclickable and
 * shows the whole seconds left, and when it finishes, the view returns to its clickable get-code
 * state.
 */
package com.drarolin.led.utils;

import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;

public class TimeCount extends CountDownTimer {

    private TextView view;

    /**
     * The TextView is held for the timer's whole life, and both callbacks write to it.
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
        // 参数依次为总时长,时间间隔
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    // 计时完毕时触发
    @Override
    public void onFinish() {
        // This undoes onTick's changes by restoring clickability, the get-code label, the
        // title_status color and 16sp text.
        view.setClickable(true);
        view.setText(R.string.get_code);
        view.setTextColor(ContextCompat.getColor(MyApplication.context, R.color.title_status));
        view.setTextSize(16);

    }

    // 计时过程显示
    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setTextSize(12);
        // Integer division drops the fraction, so 59500 ms left shows "59s后重新发送".
        view.setText(millisUntilFinished / 1000 + "s后重新发送");
    }

}
