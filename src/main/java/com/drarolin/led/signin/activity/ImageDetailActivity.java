/*
 * Shows one image full-size: Glide loads the URL from the "iv_url" extra as a bitmap, showing the
 * touxiang drawable until it arrives, and a tap on the image finishes the activity.
 */
package com.drarolin.led.signin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

public class ImageDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ImageView iv_detail = (ImageView) findViewById(R.id.iv_detail);
        Glide.with(this).load(getIntent().getStringExtra("iv_url")).asBitmap().placeholder(R.drawable.touxiang).into(iv_detail);
        iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
