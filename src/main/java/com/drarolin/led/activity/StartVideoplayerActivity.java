/*
 * Training page built from a list fetched from the business-trainning endpoint. An entry of type
 * "2" plays in the inline PLDroid video view; any other entry opens in WebActivity with the saved
 * token. onCreate wires views in order (list, inline player, full-screen container) and then
 * fetches the data. Full screen works by requesting landscape: onConfigurationChanged moves the
 * same PLVideoTextureView from short_layout into mFullScreenGroup and swaps its MediaController.
 * Returning to portrait, through the back key, the back button or the close icon, moves it back.
 * mCurVideoView is set only once full screen is first requested, so rotations before that leave
 * the player where it is.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarolin.led.R;
import com.drarolin.led.adapter.VideoAdapter;
import com.drarolin.led.mode.VideoPalyer;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.drarolin.led.video.GestureControllerListener;
import com.drarolin.led.video.MediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务培训
 */

public class StartVideoplayerActivity extends AppCompatActivity
        implements View.OnClickListener, View.OnTouchListener {
    private GestureDetector mGestureDetector;
    private FrameLayout frem_contnt;
    ImageView coverImage;
    ImageButton coverPlayButton;
    PLVideoTextureView videoView;
    View loadingView;
    ImageButton fullScreenButton;
    private MediaController mediaController;
    private FrameLayout mFullScreenGroup;
    private MediaController mPortraitMC;
    private PLVideoTextureView mCurVideoView;
    private LinearLayout linearss;
    private LinearLayout par_liner;
    private ImageView full_image_close;
    private ListView listView;
    private FrameLayout fullayout;
    private MediaController mLandscapeMC;
    private FrameLayout short_layout;
    List<VideoPalyer.DataEntity.ItemsEntity> list = new ArrayList<>();
    private VideoAdapter adapter;
    private ImageView imageView;
    /**
     * Index of the entry playing inline; -1 means none, so the first tap on any video entry plays
     * it.
     */
    int selectedPosition = -1;

    /**
     * Player options applied to the inline view in initvideo, with live-streaming optimisation
     * turned off.
     */
    public static AVOptions createAVOptions() {
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10000);
        // 是否开启直播优化
        // 0 为关闭
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger(AVOptions.KEY_MEDIACODEC, 0);
        options.setInteger(AVOptions.KEY_PREFER_FORMAT, 2);
        options.setInteger(AVOptions.KEY_LOG_LEVEL, 0);
        return options;
    }
    private void find() {
        imageView = (ImageView) findViewById(R.id.iv_image_top);
        full_image_close = (ImageView) findViewById(R.id.full_image_close);
        full_image_close.setOnClickListener(this);

        frem_contnt = (FrameLayout) findViewById(R.id.frem_content);
        listView = (ListView) findViewById(R.id.listView_video);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("业务培训");

        adapter = new VideoAdapter(list, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // Type "2" plays inline. Every other type opens as a web page at
                // RetroFactory.wabUrl + content + "&token=" + token; for example, content "id=5"
                // and token "t" give wabUrl + "id=5&token=t".
                String type = list.get(position).getType();
                if (type.equals("2")) {
                    // Tapping the entry already playing does nothing, so playback is not
                    // restarted.
                    if (selectedPosition == position) {
                        return;
                    }
                    selectedPosition = position;
                    imageView.setVisibility(View.GONE);
                    frem_contnt.setVisibility(View.VISIBLE);
                    Glide.with(view.getContext()).load(list.get(position).getThumbnail()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(coverImage);
                    // With an empty link only a toast is shown, but selectedPosition has already
                    // been updated, so a second tap on the same entry returns early.
                    if (list.get(position).getContent() == null || list.get(position).getContent().equals("")) {
                        ToastMgr.builder.display("视频连接不能为空");
                    } else {
                        // Stop first so rotation, mirror and cover state are reset before the new
                        // URL starts; the adapter is then told which row to highlight.
                        stopCurVideoView();
                        startCurVideoView(list.get(position).getContent());
                        adapter.setSelectItem(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    String web_url = RetroFactory.wabUrl + list.get(position).getContent() + "&token=" + SPUtils.get(StartVideoplayerActivity.this, "token", "").toString();
                    startActivity(new Intent(StartVideoplayerActivity.this, WebActivity.class).putExtra("url", web_url));
                }
            }
        });
    }

    /**
     * Requests the orientation opposite to the current full-screen state; the actual view move
     * happens later in onConfigurationChanged. It also records the inline view and controller as
     * the current ones, which onLandscapeChanged and onPortraitChanged need to be non-null.
     */
    private void fullView() {
        boolean isFullScreen = mFullScreenGroup.getVisibility() == View.VISIBLE;
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mCurVideoView = videoView;
        mPortraitMC = mediaController;
        linearss.setVisibility(View.GONE);
    }

    /**
     * Touches on mLandscapeMC go to onTouch, which feeds them to a GestureDetector backed by
     * GestureControllerListener.
     */
    private void initFull() {
        fullayout = (FrameLayout) findViewById(R.id.full_layout);
        mLandscapeMC = (MediaController) findViewById(R.id.media_controller1);
        findViewById(R.id.back_image_btn).setOnClickListener(this);
        mFullScreenGroup = (FrameLayout) findViewById(R.id.full_screen_group);
        mFullScreenGroup.setVisibility(View.GONE);
        mLandscapeMC.setOnTouchListener(this);
        mGestureDetector = new GestureDetector(new GestureControllerListener(this));
    }

    private void initVideo() {

        short_layout = (FrameLayout) findViewById(R.id.short_layout);
        linearss = (LinearLayout) findViewById(R.id.linear_ss);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        coverPlayButton = (ImageButton) findViewById(R.id.cover_stop_play);
        videoView = (PLVideoTextureView) findViewById(R.id.video_texture_view);
        loadingView = findViewById(R.id.loading_view);
        fullScreenButton = (ImageButton) findViewById(R.id.full_screen_image);
        mediaController = (MediaController) findViewById(R.id.media_controller);
        initvideo();
    }

    /**
     * The player shows loadingView while buffering and loops the video.
     */
    private void initvideo() {
        videoView.setAVOptions(createAVOptions());
        videoView.setBufferingIndicator(loadingView);
        videoView.setMediaController(mediaController);
        videoView.setDisplayAspectRatio(2);
        videoView.setLooping(true);
        videoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int i1) {
                // The cover and play button stay up until the first frame renders, then both hide
                // along with the controller.
                if (what == PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START) {
                    coverImage.setVisibility(View.GONE);
                    coverPlayButton.setVisibility(View.GONE);
                    mediaController.hide();
                }
            }
        });
        // Tapping the cover stops playback and shows the cover again.
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCurVideoView();
            }
        });
        // fullayout is shown and the status bar hidden before fullView requests landscape.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullayout.setVisibility(View.VISIBLE);
                linearss.setVisibility(View.GONE);
                par_liner.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                fullView();
            }
        });
    }

    /**
     * Empties the video's current parent and short_layout, because Android refuses to add a view
     * that still has a parent. It then adds the view centred and full-size to mFullScreenGroup,
     * restarts it and hands it the landscape controller. Making mFullScreenGroup visible is what
     * later makes onBackPressed and fullView treat the page as full screen.
     */
    private void onLandscapeChanged() {
        if (mCurVideoView == null) {
            return;
        }
        ((ViewGroup) mCurVideoView.getParent()).removeAllViews();
        short_layout.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params);
        layoutParams.gravity = Gravity.CENTER;
        mFullScreenGroup.addView(mCurVideoView, layoutParams);
        mFullScreenGroup.setVisibility(View.VISIBLE);
        mCurVideoView.start();
        mCurVideoView.setMediaController(mLandscapeMC);
    }

    /**
     * Reverse move: hides and empties mFullScreenGroup, then puts the view back into short_layout
     * with the inline controller anchored to it.
     */
    private void onPortraitChanged() {
        if (mCurVideoView == null) {
            return;
        }
        mFullScreenGroup.setVisibility(View.GONE);
        mFullScreenGroup.removeAllViews();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params);
        layoutParams.gravity = Gravity.CENTER;
        // videoView keeps pointing at the view now shown, which pause, resume and stop use.
        videoView = mCurVideoView;
        mCurVideoView.start();
        short_layout.addView(mCurVideoView, layoutParams);
        mCurVideoView.setMediaController(mediaController);
        mediaController.setAnchorView(mCurVideoView);
    }

    /**
     * Clears any rotation or mirroring so the next video starts upright.
     */
    private void resetConfig() {
        videoView.setRotation(0);
        videoView.setMirror(false);
    }

    /**
     * Fetches the list with the saved token by GET. On status "200" the items are appended to list
     * (not replaced), the adapter is refreshed and the top image is loaded as a GIF. A failure or
     * any other status leaves the list empty.
     */
    public void initData1() {

        Map<String, String> map = new HashMap<>();
        String token = SPUtils.get(this, "token", "").toString();
        map.put("token", token);
        BaseTask baseTask = new BaseTask(this, "business-trainning", map, "get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String json) {
                Log.d("1111111", "onSuccesscccc: " + json);
                if (json != null) {
                    VideoPalyer palyer = JSONUtils.parseJSON(json, VideoPalyer.class);
                    if (palyer.getStatus().equals("200")) {
                        list.addAll(palyer.getData().getItems());
                        adapter.notifyDataSetChanged();
                        Glides.ImageGif(palyer.getData().getTop_img(), imageView);
                        coverPlayButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }


    @Override
    public void onBackPressed() {
        boolean isFullScreen = mFullScreenGroup.getVisibility() == View.VISIBLE;
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullayout.setVisibility(View.GONE);
            linearss.setVisibility(View.VISIBLE);
            par_liner.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Both the full-screen back button and the close icon leave full screen in the same way as
        // the back key.
        switch (v.getId()) {
            case R.id.back_image_btn:
            case R.id.full_image_close:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                par_liner.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                linearss.setVisibility(View.VISIBLE);
                fullayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitChanged();
            Log.d("aaaaaaaaaaaaaa", "2222222222222222222 ");
        } else {
            onLandscapeChanged();
            Log.d("aaaaaaaaaaaaaa", "11111111111111: ");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_videopler);

        par_liner = (LinearLayout) findViewById(R.id.par_linerar111);
        find();
        initVideo();
        initFull();
        initData1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    /**
     * Playback follows the activity: it pauses when hidden, resumes when shown and stops when
     * destroyed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.media_controller1:
                mGestureDetector.onTouchEvent(motionEvent);
                return false;
            default:
                return false;
        }
    }

    /**
     * The loading view is shown right away; the cover hides only when
     * MEDIA_INFO_VIDEO_RENDERING_START arrives.
     */
    public void startCurVideoView(String curUrl) {
        videoView.setVideoPath(curUrl);
        videoView.start();
        loadingView.setVisibility(View.VISIBLE);
        coverPlayButton.setVisibility(View.GONE);
    }

    /**
     * Resets rotation and mirroring, stops playback and brings back the cover and play button,
     * leaving the view ready for startCurVideoView with a new URL.
     */
    public void stopCurVideoView() {
        resetConfig();
        videoView.stopPlayback();
        loadingView.setVisibility(View.GONE);
        coverImage.setVisibility(View.VISIBLE);
        coverPlayButton.setVisibility(View.VISIBLE);
    }

}
