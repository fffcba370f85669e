/*
 * Acts as a menu for an installation team: the header icon and four layout items each open
 * WebActivity on a different Contens page. initView builds one query string from the stored token
 * and team id, and onClick appends it to the chosen page's base URL.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.Contens;
import com.drarolin.led.utils.SPUtils;

/**
 * 存放 安装专员的小组信息
 */
public class MyInstalTeamActivity extends BaseActivity {
    private String url;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_my_instal_team);

        ImageView iv_toBack = (ImageView) findViewById(R.id.iv_header_back);
        ImageView iv_toMore = (ImageView) findViewById(R.id.iv_right_header);
        iv_toMore.setVisibility(View.VISIBLE);
        iv_toMore.setImageResource(R.drawable.iv_team_more);
        TextView tv_title = (TextView) findViewById(R.id.tv_header);
        iv_toBack.setVisibility(View.VISIBLE);
        iv_toBack.setOnClickListener(this);
        iv_toMore.setOnClickListener(this);
        tv_title.setText("安装小组");

        /********************************
         * 四个点击用于跳转界面的布局
         * **********************************/
        findViewById(R.id.linear_list_member).setOnClickListener(this);
        findViewById(R.id.iv_yi_zhi_pai).setOnClickListener(this);
        findViewById(R.id.iv_no_zhi_pai).setOnClickListener(this);
        findViewById(R.id.linear_shop_an).setOnClickListener(this);

        // Preferences are read once during view setup, and onClick reuses this string. For
        // example, token abc and team 7 give "token=abc&team_id=7". The team id is read from the
        // key "tearm_id".
        url = "token=" + SPUtils.get(this, "token", "").toString()
                + "&team_id=" + SPUtils.get(this, "tearm_id", "").toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                //toBack
                finish();
                break;
            // Each case appends the shared query string directly, with no separator, so every
            // Contens base URL must end where the query begins.
            case R.id.iv_right_header:
                //toModifyorRelieveTeam
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Contens.MODIFY_RELIEVE + url));
                break;
            case R.id.linear_list_member:
                //团队成员
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Contens.TEAMLIST + url));
                break;
            case R.id.iv_yi_zhi_pai:
                //已指派
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Contens.ALREADYASSIGN + url));
                break;
            case R.id.iv_no_zhi_pai:
                //未指派
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Contens.WAITINSTALL + url));
                break;
            case R.id.linear_shop_an:
                //已安装
                startActivity(new Intent(this, WebActivity.class).putExtra("url", Contens.ALREADYINSTALL + url));
                break;
        }
    }
}
