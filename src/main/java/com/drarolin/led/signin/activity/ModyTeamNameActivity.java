/*
 * Lets the user rename a team: the edit field is prefilled from the intent's "name" extra, and
 * tapping the create button validates the text and posts it with the stored token and the intent's
 * "id" extra to the team-name update endpoint. A status of "200" shows a success toast and closes
 * the screen; any other status shows the server's message.
 */
package com.drarolin.led.signin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class ModyTeamNameActivity extends BaseActivity {

    private EditText ed_team_01;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_mody_team_name);
        title();
    }

    private void title() {
        ImageView imageView = (ImageView) findViewById(R.id.iv_header_back);
        TextView textView = (TextView) findViewById(R.id.tv_header);
        ed_team_01 = findViewById(R.id.ed_team_01);

        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);
        textView.setText("团队名称修改");
        // Prefills the current name so the user edits it rather than retyping it.
        ed_team_01.setText(getIntent().getStringExtra("name"));

        findViewById(R.id.tv_create).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_create:
                create();
                break;
        }
    }

    private void create() {
        // Only a completely empty field is refused; text made of spaces is sent as it is.
        if (ed_team_01.getText().toString().equals("")) {
            ToastMgr.builder.display("请输入要修改的团队名字");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("team_name", ed_team_01.getText().toString());
        map.put("id", getIntent().getStringExtra("id"));
        new BaseTask(this, "sign/update-team-name", map, "post")
                .handleResponse(new ResponseListener() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.d("aaaaaaaaa", "onSuccess: " + s);
                        TongYongModel tl = JSONUtils.parseJSON(s, TongYongModel.class);
                        // Status is compared as the string "200"; on success the screen closes,
                        // otherwise the server's message is shown and the user can edit again.
                        if (tl.getStatus().equals("200")) {
                            ToastMgr.builder.display("修改成功");
                            finish();
                        } else {
                            ToastMgr.builder.display(tl.getMessage());
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
