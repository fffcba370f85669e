/*
 * Confirmation screen shown after a team is created. Its header back arrow closes it, and the "my
 * install team" button opens MyInstalTeamActivity and closes this screen.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;

public class CreatTeamSuccessActivity extends BaseActivity {
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_creat_team_success);
                 TextView tv_header=findViewById(R.id.tv_header);
         ImageView iv_header_back=findViewById(R.id.iv_header_back);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("创建成功");
        findViewById(R.id.tv_myInstallTeam).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_myInstallTeam:
                startActivity(new Intent(this,MyInstalTeamActivity.class));
                // Finishing means back from the team list skips this confirmation screen.
                finish();
                break;
        }
    }
}
