package com.drarolin.led.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Counts down on the success screen's TextView; on finish (also when called early) it stops and
 * posts TimeOutMessageEvent "0", which closes the screen.
 */
public class InstalSuccessTimeCount extends CountDownTimer {

    private TextView view;

    public InstalSuccessTimeCount(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onFinish() {
        cancel();
        EventBus.getDefault().post(new TimeOutMessageEvent("0"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setText(millisUntilFinished / 1000 + "s");
    }
}
