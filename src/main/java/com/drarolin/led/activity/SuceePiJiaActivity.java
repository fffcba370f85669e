/*
 * Submission-success screen with the header back arrow hidden; its confirm button posts the
 * message "Test" through ClassEventPj and then finishes.
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.utils.ClassEventPj;

public class SuceePiJiaActivity extends BaseActivity {
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_sucee_pi_jia);
        findViewById(R.id.iv_header_back).setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.tv_header);
        tv.setText("提交成功");
        findViewById(R.id.rl_suggestion_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassEventPj.setMessage("Test");
                finish();
            }
        });
    }

    /**
     * The back key does nothing, so the confirm button is the way to leave.
     */
    @Override
    public void onBackPressed() {

    }
}
