package com.drarolin.led.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the join refusal message on the TextView while it counts down, then hides it.
 */
public class JoinTeamFailTimeCount extends CountDownTimer {

    private TextView view;
    private String message;

    public JoinTeamFailTimeCount(long millisInFuture, long countDownInterval, TextView view, String message) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.message = message;
    }

    @Override
    public void onFinish() {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setText(message);
        view.setVisibility(View.VISIBLE);
    }
}
