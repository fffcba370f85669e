/*
 * show and hide drive two runnables posted on this view: hideTask ends a timed showing, and
 * progressTask refreshes the times, seek bar and play icon every half second while showing is
 * true. The play button and the end of a seek drag both restart the timeout. A drag sets dragging,
 * which cancels the pending hide and stops refreshes from moving the thumb under the finger.
 * getPlayer looks up the player lazily and then keeps it, so every action does nothing until a
 * MediaPlayerControl is found.
 */
package com.drarolin.led.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarolin.led.R;

import java.util.Locale;

/**
 * Player controls laid over the video: a bar with play/pause, the time played, a seek bar and the
 * length. A tap on the controller shows or hides the bar (a hidden bar keeps its place, so it can
 * be tapped); once shown it hides again after a few seconds. It controls the video view given to setAnchorView or, until then, the video view found
 * next to it in the screen.
 */
public class MediaController extends FrameLayout {

    /**
     * Milliseconds the bar stays after a tap, a play/pause press or a finished seek drag.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Milliseconds between refreshes of the shown bar.
     */
    private static final long PROGRESS_INTERVAL = 500;

    /**
     * Kept once found; getPlayer searches only while this is null, and setAnchorView can still
     * replace it.
     */
    private android.widget.MediaController.MediaPlayerControl player;
    private View bar;
    private ImageButton playButton;
    private TextView currentTime, endTime;
    private SeekBar seekBar;
    /**
     * Mirrors the bar's visibility; progressTask stops rescheduling once this turns false.
     */
    private boolean showing;
    /**
     * True while the user drags the seek bar; updateProgress then leaves all the views alone.
     */
    private boolean dragging;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (showing) {
                updateProgress();
                // Reposts itself only while showing, so the loop ends on hide.
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with attachToRoot false so the bar keeps the layout params from its XML, then
        // added here.
        bar = LayoutInflater.from(context).inflate(R.layout.layout_media_controller, this, false);
        addView(bar);
        playButton = (ImageButton) bar.findViewById(R.id.ib_controller_play);
        currentTime = (TextView) bar.findViewById(R.id.tv_controller_current);
        endTime = (TextView) bar.findViewById(R.id.tv_controller_end);
        seekBar = (SeekBar) bar.findViewById(R.id.sb_controller_progress);
        bar.setVisibility(INVISIBLE);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                android.widget.MediaController.MediaPlayerControl p = getPlayer();
                if (p != null) {
                    if (p.isPlaying()) {
                        p.pause();
                    } else {
                        p.start();
                    }
                }
                // Pressing play/pause also shows the bar and restarts its timeout.
                show(DEFAULT_TIMEOUT);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                android.widget.MediaController.MediaPlayerControl p = getPlayer();
                // Only user moves seek; the setProgress calls from updateProgress arrive with
                // fromUser false.
                if (fromUser && p != null) {
                    // Maps the bar position to milliseconds in long arithmetic, e.g. progress 250
                    // of max 1000 on a 120000 ms video gives 30000 ms; the long cast keeps
                    // duration times progress from overflowing int.
                    long position = (long) p.getDuration() * progress / bar.getMax();
                    p.seekTo((int) position);
                    currentTime.setText(formatTime((int) position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // No hide while dragging; onStopTrackingTouch restarts the timeout.
                removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show(DEFAULT_TIMEOUT);
            }
        });
    }

    /**
     * The controlled video view, when it is one.
     */
    public void setAnchorView(View view) {
        // Any other view is ignored, and the earlier player, or the later lookup, stays in use.
        if (view instanceof android.widget.MediaController.MediaPlayerControl) {
            player = (android.widget.MediaController.MediaPlayerControl) view;
        }
    }

    /**
     * Shows the bar and hides it after timeout milliseconds (0 keeps it shown).
     */
    public void show(int timeout) {
        showing = true;
        bar.setVisibility(VISIBLE);
        // Removing before posting keeps a single progress loop even when show is called while
        // already shown.
        removeCallbacks(progressTask);
        post(progressTask);
        // Each call resets the hide timer, so the bar disappears timeout milliseconds after the
        // latest show.
        removeCallbacks(hideTask);
        if (timeout > 0) {
            postDelayed(hideTask, timeout);
        }
    }

    public void hide() {
        showing = false;
        bar.setVisibility(INVISIBLE);
        removeCallbacks(hideTask);
        removeCallbacks(progressTask);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event toggles the bar; returning true for every event claims the whole
        // gesture, so it does not reach views behind.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (showing) {
                hide();
            } else {
                show(DEFAULT_TIMEOUT);
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending runnables, so no hide or refresh runs after the view leaves the window.
        removeCallbacks(hideTask);
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    private void updateProgress() {
        android.widget.MediaController.MediaPlayerControl p = getPlayer();
        if (p == null || dragging) {
            return;
        }
        int position = p.getCurrentPosition();
        int duration = p.getDuration();
        if (duration > 0) {
            // Thumb position scaled to the bar's max, e.g. 30000 ms of 120000 ms on max 1000 gives
            // 250; skipped while the duration is 0 or less.
            seekBar.setProgress((int) ((long) seekBar.getMax() * position / duration));
        }
        // Buffer percentage from 0 to 100 scaled to max, e.g. 40 on max 1000 gives 400.
        seekBar.setSecondaryProgress(p.getBufferPercentage() * seekBar.getMax() / 100);
        currentTime.setText(formatTime(position));
        // A negative duration is shown as 00:00.
        endTime.setText(formatTime(Math.max(duration, 0)));
        // The icon shows the action the button will take: pause while playing, play otherwise.
        playButton.setImageResource(p.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private android.widget.MediaController.MediaPlayerControl getPlayer() {
        if (player == null) {
            // No video view given yet: take the one that shares a parent with this controller.
            for (View v = this; v.getParent() instanceof ViewGroup && player == null; v = (View) v.getParent()) {
                // Walks up the ancestors and searches each parent's whole subtree depth first; the
                // first match is kept, so the nearest ancestor that contains one wins.
                player = findPlayer((ViewGroup) v.getParent());
            }
        }
        return player;
    }

    /**
     * Depth-first in child order; returns null when the subtree holds no MediaPlayerControl.
     */
    private static android.widget.MediaController.MediaPlayerControl findPlayer(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.MediaController.MediaPlayerControl) {
                return (android.widget.MediaController.MediaPlayerControl) child;
            }
            if (child instanceof ViewGroup) {
                android.widget.MediaController.MediaPlayerControl found = findPlayer((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Minutes are not capped at 59, e.g. 3725000 ms gives "62:05"; Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
