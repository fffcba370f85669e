/*
 * Shows a screen whose layout is set in initView, with a header title set in code and a back arrow
 * that finishes the activity; nothing is loaded or stored here.
 */
package com.drarolin.led.V2Activity;

import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

/**
 * 业务员订单页面
 */
public class YwyOrderListActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_ywy_order_list);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText("广告业务");
    }
}
