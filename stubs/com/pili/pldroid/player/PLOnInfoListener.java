// Stand-in for the PLDroidPlayer library: player info events, passed on from android.media.MediaPlayer.
package com.pili.pldroid.player;

import android.media.MediaPlayer;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;

    void onInfo(int what, int extra);
}
