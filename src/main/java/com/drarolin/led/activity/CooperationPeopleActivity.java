/*
 * Lets the user name a cooperating promoter by typing the promoter's mobile number, shows a
 * preview of who the number belongs to, and submits it. The text watcher starts a lookup whenever
 * the field holds exactly 11 characters and clears the preview otherwise. A lookup reply is shown
 * only if the field still holds the number it was sent for. The confirm button posts the number
 * and, on a 200 status, opens the next promoter screen and closes this one.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.CooperationPeopleModel;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class CooperationPeopleActivity extends BaseActivity {

    private static final String TAG = "CooperationPeopleActivi";
    private EditText et_invoiceCode;
    private TextView tv_name;
    private boolean isInvoice;
    private TextView tv_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_people);
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("合作推广人");
        findView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_sure:
                Log.d(TAG, "onClick: dddddddddddddd");
                // Only emptiness is checked here, so a number of any length reaches changeInvoice,
                // unlike the preview lookup, which needs exactly 11 characters.
                if (et_invoiceCode.getText().length() == 0) {
                    ToastMgr.builder.display("邀请码不能为空");
                } else {
                    changeInvoice();
                }
                break;
        }
    }

    private void changeInvoice() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("mobile", et_invoiceCode.getText().toString());
        BaseTask task = new BaseTask(this, "my-shop/invite-code", map, "post", "d");
        task.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String inf) {
                Log.d(TAG, "onSuccess: " + inf);
                CooperationPeopleModel cooperationPeopleModel = JSONUtils.parseJSON(inf, CooperationPeopleModel.class);
                // On success the next screen is started and this one finished; the server message
                // is toasted in both the success and the error case.
                if (cooperationPeopleModel.getStatus().equals("200")) {
                    startActivity(new Intent(CooperationPeopleActivity.this, CooperationPeopleTwoActivity.class));
                    finish();
                }
                ToastMgr.builder.display(cooperationPeopleModel.getMessage());
            }
        });
    }

    private void findView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_invoiceCode = (EditText) findViewById(R.id.et_invoiceCode);
        et_invoiceCode.addTextChangedListener(textWatcher);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit: reaching 11 characters triggers a lookup, and any edit that
            // leaves another length, e.g. deleting back to 10, blanks the preview.
            if (et_invoiceCode.getText().length() == 11) {
                getData();
            } else {
                tv_name.setText("");
            }
        }
    };

    private void getData() {
        // Captured when the request is sent, so the reply can be checked against the field's
        // content when it arrives.
        final String mobile = et_invoiceCode.getText().toString();
        Map map = new HashMap();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("mobile", et_invoiceCode.getText().toString());
        Log.d(TAG, "getData: " + et_invoiceCode.getText().toString());
        // The number goes both into the path and into the mobile parameter.
        BaseTask baseTask = new BaseTask(this, "my-shop/query/" + et_invoiceCode.getText().toString(), map, "get", "d");

        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String inf) {
                Log.d(TAG, "onSuccess: " + inf);
                // Drops stale replies: if the user changed the number before this reply returned,
                // e.g. corrected one digit of an 11-digit entry, the older reply would otherwise
                // overwrite the newer preview.
                if (!mobile.equals(et_invoiceCode.getText().toString())) {
                    return;
                }
                TongYongModel model = JSONUtils.parseJSON(inf, TongYongModel.class);
                // A non-200 reply clears tv_name.
                if (model.getStatus().equals("200")) {

                    if (model.getData() != null) {
                        // Whatever data holds is shown through its toString; null data shows a
                        // fixed placeholder instead.
                        tv_name.setText(model.getData().toString());
                    } else {
                        tv_name.setText("无邀请人信息");
                    }
                } else {
                    tv_name.setText("");
                }

            }
        });
    }
}
