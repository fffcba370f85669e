/*
 * Shows the install-team screen. initView inflates the layout, reveals the header back arrow and
 * routes it and the create-team button to this activity's onClick, which finishes on back and
 * opens a confirmation dialog on create.
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.CreatTeamDiaog;

public class InstalTeamActivity extends BaseActivity{
    private void findView() {
        findViewById(R.id.tv_creatTeam).setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_instal_team);
        ImageView headerBack = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        headerBack.setVisibility(View.VISIBLE);
        headerBack.setOnClickListener(this);
        tv_header.setText("安装小组");
        // Must run after setContentView, because it looks up the button in the inflated layout.
        findView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.iv_header_back:
                InstalTeamActivity.this.finish();
                break;
            case R.id.tv_creatTeam:

                // The dialog warns that once a team is created, the user can no longer accept
                // install tasks as an individual.
                new CreatTeamDiaog(this,R.style.MyDialogStyle," 创建安装小组后则不能以个人身份接受安装任务,是否确认创建小组").show();
                break;
        }
    }
}
