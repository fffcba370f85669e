/*
 * Loading dialog showing a spinning image with a fixed two-line order-in-progress message, which
 * setMessage can replace. The BaseDialog constructor receives the theme and layout, so the views
 * looked up here already exist.
 */
package com.drarolin.led.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;

public class SelctLoading extends BaseDialog {
    private TextView mMessage;

    public SelctLoading(Context context) {
        super(context, R.style.app_loading_theme, R.layout.app_loading01);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);
        mMessage = (TextView) findViewById(R.id.app_loading_message);
        final ImageView image = (ImageView) findViewById(R.id.loadingImageView);
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
        // Field initializers run after the super call but before this body, so lin already holds a
        // LinearInterpolator here, and the animation keeps a constant speed.
        operatingAnim.setInterpolator(lin);
        mMessage.setVisibility(View.VISIBLE);
        mMessage.setText("下单中\n请耐心等待");
        mMessage.setTextColor(Color.BLACK);
        image.startAnimation(operatingAnim);
    }

    private Animation operatingAnim;
    private LinearInterpolator lin = new LinearInterpolator();

    /**
     * Replaces the default order-in-progress text; the dialog must have been constructed, since
     * that is where mMessage is found.
     */
    public void setMessage(String msg) {
        mMessage.setText(msg);
    }
}
