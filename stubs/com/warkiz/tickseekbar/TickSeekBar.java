// Stand-in for the TickSeekBar library: a 0-100 SeekBar with a row of tick texts under it; on release the thumb snaps to the nearest tick.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class TickSeekBar extends LinearLayout {
    private final SeekBar seekBar;
    private final LinearLayout tickRow;
    private int tickCount;
    private OnSeekChangeListener listener;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tickRow = new LinearLayout(context);
        addView(tickRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Each change sends an empty SeekParams, while TickSeekBar's own carries the
                    // progress, the tick and whether the user moved it.
                    listener.onSeeking(new SeekParams());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(TickSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (tickCount > 1) {
                    float step = 100f / (tickCount - 1);
                    bar.setProgress(Math.round(Math.round(bar.getProgress() / step) * step));
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(TickSeekBar.this);
                }
            }
        });
    }

    /**
     * One tick for each text, spread evenly from 0 to 100.
     */
    public void customTickTexts(String[] texts) {
        tickRow.removeAllViews();
        tickCount = texts.length;
        for (int i = 0; i < texts.length; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(texts[i]);
            tv.setGravity(i == 0 ? Gravity.START : i == texts.length - 1 ? Gravity.END : Gravity.CENTER);
            tickRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setProgress(float progress) {
        // The float is rounded to a whole number here, while TickSeekBar can keep decimal
        // progress.
        seekBar.setProgress(Math.round(progress));
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
