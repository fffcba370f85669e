// Stand-in for the TickSeekBar library: what onSeeking reports.
package com.warkiz.tickseekbar;

public class SeekParams {
}
