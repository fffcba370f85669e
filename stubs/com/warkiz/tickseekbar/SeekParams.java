// Stand-in for the TickSeekBar library: what onSeeking reports.
package com.warkiz.tickseekbar;

public class SeekParams {
    public final TickSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    public SeekParams(TickSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
