/*
 * Shows a loading indicator built on BaseDialog with the app_loading style and layout: the
 * constructor stops cancelling by an outside touch, finds the message view and starts the tip
 * animation with a linear interpolator on the loading image, and setMessage changes the shown
 * text.
 */
package com.drarolin.led.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;

public class AppLoading extends BaseDialog {

    public AppLoading(Context context) {
        super(context, R.style.app_loading_theme, R.layout.app_loading);
        setCanceledOnTouchOutside(false);
        mMessage = (TextView) findViewById(R.id.app_loading_message);
        ImageView loadingImage = (ImageView) findViewById(R.id.loadingImageView);
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.tip);
        operatingAnim.setInterpolator(lin);
        loadingImage.startAnimation(operatingAnim);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    private TextView mMessage;
    /**
     * Field initializers run before the constructor body, so lin is ready when the constructor
     * uses it.
     */
    private LinearInterpolator lin = new LinearInterpolator();
    private Animation operatingAnim;
}
