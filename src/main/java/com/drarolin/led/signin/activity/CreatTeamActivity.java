/*
 * Lets the user name a new team, pick its type and toggle a data-permission switch, then POSTs the
 * form to sign/create. Radio and switch listeners keep team_type and type current, and create()
 * validates and sends them. A 200 status opens a dialog whose every button closes this screen, one
 * of them first opening TeamDetailActivity for the new id.
 */
package com.drarolin.led.signin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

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

public class CreatTeamActivity extends BaseActivity {

    private static final String TAG = "CreatTeamActivity";
    private EditText ed_team_01;
    /**
     * Stays empty until a radio button is checked, which create() treats as no type chosen.
     */
    private String team_type = "";
    /**
     * Sent as sign_data_permission: "0" while the switch is off, "1" once it is on.
     */
    private String type = "0";
    private Dialog dialog;

    @Override
    public void initView() {
        super.initView();
        // The layout must be set before title() and find(), since both look up views in it.
        setContentView(R.layout.activity_creat_team2);
        title();
        find();
    }

    private void find() {
        RadioGroup rg_team = (RadioGroup) findViewById(R.id.rg_team);
        ed_team_01 = (EditText) findViewById(R.id.ed_team_01);
        View tv_create = findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);

        rg_team.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // yw_rb maps to type "1" and wehu_rb to "2"; any other id leaves team_type
                // unchanged.
                switch (i) {
                    case R.id.yw_rb:
                        team_type = "1";
                        break;
                    case R.id.wehu_rb:
                        team_type = "2";
                        break;
                }
            }
        });

        SwitchView switchView = (SwitchView) findViewById(R.id.switch_view);
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The listener sets the switch's state itself and records the matching permission
                // flag.
                view.toggleSwitch(true);
                type = "1";
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                type = "0";
            }
        });
    }

    private void title() {
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("创建团队");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_create:
                create();
                break;
        }
    }

    private void create() {
        // Only an exactly empty name is rejected, so a name of spaces passes; the toast and return
        // skip the request.
        if (ed_team_01.getText().toString().equals("")) {
            ToastMgr.builder.display("请输入团队名字");
            return;
        }
        if (team_type.toString().equals("")) {
            ToastMgr.builder.display("请选择您要创建的团队类型");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("team_name", ed_team_01.getText().toString());
        map.put("team_type", team_type);
        map.put("sign_data_permission", type);
        // "post" selects the form POST, so these fields travel in the body with the device-number
        // and public-key headers.
        BaseTask baseTask = new BaseTask(this, "sign/create", map, "post");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String string) {
                LogUtils.d("aaaaaaaaa", "onSuccess:创建团队 " + string);
                try {
                    TongYongModel tongYongModel = JSONUtils.parseJSON(string, TongYongModel.class);
                    // The new team's id arrives in data as a Double, so a value of 15 becomes the
                    // string "15.0" passed to the dialog. A parse failure, a missing status or a
                    // non-Double data value ends in the catch, which only logs.
                    if (tongYongModel.getStatus().equals("200")) {
                        Double id = (Double) tongYongModel.getData();
                        showNormalDialog(id + "");
                    } else {
                        ToastMgr.builder.display(tongYongModel.getMessage());
                    }

                } catch (Exception e) {
                    LogUtils.d(TAG, "onSuccess: " + e.getMessage());
                }

            }

            // Left empty because BaseTask already shows a failure Toast and cancels its dialog.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The dialog is kept in a field so the click listeners can dismiss it. Each of the three
     * clickable views dismisses it and finishes the activity, and native_tv first starts
     * TeamDetailActivity with the id as the "id" extra.
     */
    private void showNormalDialog(final String teamId) {
        View view = LayoutInflater.from(CreatTeamActivity.this).inflate(R.layout.dialog_new_cacle, null);

        dialog = new Dialog(CreatTeamActivity.this, R.style.MyDialogStyles);
        dialog.setContentView(view);
        //进入团队详情
        TextView native_tv = (TextView) view.findViewById(R.id.native_tv);
        native_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CreatTeamActivity.this, TeamDetailActivity.class)
                        .putExtra("id", teamId));
                dialog.dismiss();
                finish();
            }
        });

        view.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.native_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
