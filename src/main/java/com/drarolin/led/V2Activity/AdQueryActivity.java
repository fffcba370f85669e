/*
 * Shows a fixed screen whose header title is set in code and whose back arrow closes it; it sends
 * no requests and keeps no state.
 */
package com.drarolin.led.V2Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

/**
 * 广告余量查询
 */
public class AdQueryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_query);

        // The back arrow only finishes this activity, returning to the screen that started it.
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_header)).setText("广告余量查询");
    }
}
