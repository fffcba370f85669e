// Stand-in for the PLDroidPlayer library: a video view on android.widget.VideoView (android.media.MediaPlayer) with the buffering indicator, looping, mirroring and info listener the app sets.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends VideoView {
    private View bufferingIndicator;
    private boolean looping;
    private PLOnInfoListener infoListener;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (bufferingIndicator != null) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        bufferingIndicator.setVisibility(VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                            || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        bufferingIndicator.setVisibility(GONE);
                    }
                }
                if (infoListener != null) {
                    infoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        // Errors only hide the indicator; the platform error dialog is not shown.
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                return true;
            }
        });
    }

    // MediaPlayer has no such options: accepted and not used.
    public void setAVOptions(AVOptions options) {
    }

    // The video keeps its own aspect ratio: accepted and not used.
    public void setDisplayAspectRatio(int ratio) {
    }

    public void setBufferingIndicator(View bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setOnInfoListener(PLOnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * A controller that is an android.widget.MediaController goes to VideoView's own
     * setMediaController, which hands it this player; any other controller view is not connected.
     */
    public void setMediaController(View controller) {
    }

    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1 : 1);
    }
}
