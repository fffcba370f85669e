package com.drarolin.led.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Gestures of the full-screen player: an up or down swipe on the left half of the screen changes
 * the window brightness, on the right half the media volume.
 */
public class GestureControllerListener extends GestureDetector.SimpleOnGestureListener {

    private final Activity activity;
    private final AudioManager audioManager;
    /**
     * Volume change of the current swipe not yet applied (volume moves in whole steps).
     */
    private float pendingSteps;

    public GestureControllerListener(Activity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        pendingSteps = 0;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
            return false;
        }
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        if (height == 0) {
            return false;
        }
        // A swipe over the whole height changes the value from one end to the other.
        float change = distanceY / height;
        if (e1.getX() < width / 2f) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            float brightness = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + change));
            activity.getWindow().setAttributes(lp);
        } else if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            pendingSteps += change * max;
            int steps = (int) pendingSteps;
            if (steps != 0) {
                pendingSteps -= steps;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume + steps)), 0);
            }
        }
        return true;
    }
}
