/*
 * Confirms a submitted application: the header back button closes the screen, and the history
 * button opens the apply or contract history picked by the intent's type extra.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

public class CommitSucsessActivity extends BaseActivity {
    private void finvView() {
        findViewById(R.id.tv_apply_history).setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_commit_sucsess);
        // The back button and the history button both go to this activity's onClick.
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_header)).setText("提交成功");
        finvView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_apply_history:
                // type "1" opens ApplyHistoryActivity and "2" ApplyContractHistoryActivity;
                // finishing drops this screen, so back from the history skips it. Any other value
                // leaves the click without effect.
                if (getIntent().getStringExtra("type").equals("1")) {
                    startActivity(new Intent(this, ApplyHistoryActivity.class));
                    finish();
                }
                if (getIntent().getStringExtra("type").equals("2")) {
                    startActivity(new Intent(this, ApplyContractHistoryActivity.class));
                    finish();
                }
                break;
        }
    }
}
