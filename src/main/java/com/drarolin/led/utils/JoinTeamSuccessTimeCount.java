package com.drarolin.led.utils;

import android.os.CountDownTimer;
import android.widget.PopupWindow;

/**
 * Closes the join-success popup when the time is up and has the certification screen reload, so
 * that it shows the team just joined.
 */
public class JoinTeamSuccessTimeCount extends CountDownTimer {

    private PopupWindow popupWindow;

    public JoinTeamSuccessTimeCount(long millisInFuture, long countDownInterval, PopupWindow popupWindow) {
        super(millisInFuture, countDownInterval);
        this.popupWindow = popupWindow;
    }

    @Override
    public void onFinish() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        JoinTeamSuccessClassEvent.setMessage("getData");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
