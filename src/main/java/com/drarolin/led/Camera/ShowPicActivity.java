/*
 * Shows the photo saved by the camera screen, then either uploads it or goes back for a retake.
 * onCreate loads the file path from the "url" extra into the image view. Cancel reopens
 * PicCmeraPhotoActivity with the four watermark strings. The upload button builds a remote key
 * from the stored member id and the file name, and sends the file through PutObjectSample on a
 * worker thread. A failure re-enables the button, and a success hands the returned URL to
 * ClassEventPhoto and closes the screen.
 */
package com.drarolin.led.Camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.ClassEventPhoto;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;
import com.tencent.cos.utils.FileUtils;

public class ShowPicActivity extends BaseActivity {
    private static final String TAG = "ShowPicActivity";

    private ImageView came_iv_quan;
    private TextView iv_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        ImageView view = (ImageView) findViewById(R.id.came_iv_view);
        came_iv_quan = (ImageView) findViewById(R.id.came_iv_quan);
        iv_photo = (TextView) findViewById(R.id.iv_photo002);
        iv_photo.setOnClickListener(this);
        String path = getIntent().getStringExtra("url");
        Glides.Image(path, view);
        Glide.with(this).load(R.drawable.loading).into(came_iv_quan);
        // The camera screen reads these four strings from its Intent in initView, so they are
        // passed along to redraw the same watermark.
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowPicActivity.this, PicCmeraPhotoActivity.class);
                intent.putExtra("name",getIntent().getStringExtra("name") );
                intent.putExtra("shop_name",getIntent().getStringExtra("shop_name") );
                intent.putExtra("year",getIntent().getStringExtra("year") );
                intent.putExtra("hour",getIntent().getStringExtra("hour") );
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo002:
                // The path is read from the Intent again on every tap. It is the local file that
                // the camera screen saved.
                String path = getIntent().getStringExtra("url");
                uploadToTencent(path);
        }
    }

    //上传至腾讯云
    private void uploadToTencent(final String filePath) {
        // The spinner is shown, and the button is disabled so repeated taps cannot start parallel
        // uploads. Only onFail turns them back.
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                came_iv_quan.setVisibility(View.VISIBLE);
            }
        });
        iv_photo.setEnabled(false);
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = FileUtils.getFileName(filePath);
                Object username = SPUtils.get(MyApplication.context, "munberid", "");
                final String srcPath = "member/" + username.toString() + "/" + fileName;
                PutObjectSample.putObjectForSamllFile(MyApplication.bizService, srcPath, filePath, new ResponseListener01() {
                    @Override
                    public void onFail(String error) {
                        ToastMgr.builder.display(error);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                came_iv_quan.setVisibility(View.GONE);
                                iv_photo.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onProgress(String sizeString) {
                    }

                    @Override
                    public void onSuccess(final String urlString) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success, the returned URL is handed to ClassEventPhoto before
                                // this screen closes.
                                ClassEventPhoto.getClassEvent();
                                ClassEventPhoto.setMessage(urlString);
                                finish();
                            }
                        });
                    }
                });
            }
        });
        thread.start();
    }

}
