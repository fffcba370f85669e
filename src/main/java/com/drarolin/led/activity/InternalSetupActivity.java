/*
 * Shows a screen whose header reads "选择申请或安装" (choose apply or install), inflating its layout and
 * making the header back arrow finish the activity.
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

public class InternalSetupActivity extends BaseActivity {
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_internal_setup);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_kf = (TextView) findViewById(R.id.tv_header);
        tv_kf.setText("选择申请或安装");
    }
}
