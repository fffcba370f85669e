/*
 * Shows a real-name verification notice screen whose back arrow closes it and whose tv_identity
 * view opens IdentityActivity with the extra type set to "1".
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

public class IdentityValidateNoticeActivity extends BaseActivity {


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_identity_validate_notice);
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("实名认证");
        findViewById(R.id.tv_identity).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_identity:
                // Unlike the back arrow, this leaves the notice screen open underneath, so
                // returning from IdentityActivity shows it again.
                startActivity(new Intent(IdentityValidateNoticeActivity.this,IdentityActivity.class).putExtra("type","1"));
                break;

        }

    }
}
