/*
 * Signs a member in from a phone number, password and country code, then saves the session and
 * opens the main screen. Clicks go through onClick: the country label opens a picker dialog, the
 * eye icon toggles password masking, and the login button calls login. The picked code comes back
 * through update, because the activity observes the object returned by
 * QuHaoClassEvent.getClassEvent(). onCreate registers that observer and onDestroy removes it.
 */
package com.drarolin.led.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.QuHaoDialog;
import com.drarolin.led.mode.Regis;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PhoneInfo;
import com.drarolin.led.utils.QuHaoClassEvent;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Observer {
    private static final String TAG = "LoginActivity";
    private EditText ed_phone;
    private EditText ed_pass;
    private Handler m_mainHandler = new Handler();
    private RelativeLayout rel_login;
    private ImageView iv_visible;
    /**
     * Tracks whether the password is shown. It starts false to match the masked input type that
     * init sets.
     */
    private boolean isVisible;
    private TextView tv_code;
    private ProgressDialog m_progressDlg;
    /**
     * Dialling code sent with the login request. It starts as 86, and update replaces it without
     * the plus sign that the label shows.
     */
    private String country_code = "86";


    /**
     * Must run after setContentView, because each lookup here searches the inflated layout. It
     * also starts the password field masked.
     */
    private void init() {
        ed_phone = (EditText) findViewById(R.id.login_ed_phone);
        ed_pass = (EditText) findViewById(R.id.login_ed_pass);
        tv_code = (TextView) findViewById(R.id.tv_code);

        tv_code.setOnClickListener(this);
        rel_login = (RelativeLayout) findViewById(R.id.login_ed_bn_login);
        rel_login.setOnClickListener(this);
        iv_visible = (ImageView) findViewById(R.id.iv_login_visible);
        iv_visible.setOnClickListener(this);
        ed_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(R.id.login_tv_forget).setOnClickListener(this);
        findViewById(R.id.login_tv_regis).setOnClickListener(this);


    }

    /**
     * Stops at the first empty field with a toast, so no request is sent until both phone and
     * password have text. The phone's format is not checked here.
     */
    private void login() {

        if (ed_phone.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_phone_null));
            return;
        }

        if (ed_pass.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_pass_null));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", ed_phone.getText().toString());
        params.put("password", ed_pass.getText().toString());
        params.put("country_code", country_code);
        params.put("equipment_type", "1");
        // Concatenating with an empty string turns a null id into the text null, so the map never
        // holds a null value.
        params.put("equipment_number", "" + PhoneInfo.getDeviceId(getApplicationContext()));
        params.put("push_id", "" + JPushInterface.getRegistrationID(this));
        LogUtils.d(TAG, "1111111111equipment_number " + PhoneInfo.getDeviceId(getApplicationContext()));
        LogUtils.d(TAG, "1111111111push_id " + JPushInterface.getRegistrationID(this));
        LogUtils.d(TAG, "1111111111push_id " + SPUtils.get(this,"registration_id","").toString());

        BaseTask task = new BaseTask(this, "member/login", params, "post");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess: " + response + ed_phone.getText().toString());
                Regis regis = (Regis) JSONUtils.parseJSONArray(response, Regis.class);
                // Success needs both a data object and status "200" compared as a string. A
                // missing data object falls to the else branch and shows the server's message.
                if (regis.getData() != null && regis.getStatus().equals("200")) {
                    SPUtils.put(LoginActivity.this, "token", regis.getData().getToken());
                    SPUtils.put(LoginActivity.this, "munberid", regis.getData().getId());
                    // The phone saved is the field's text when the response arrives, read again
                    // rather than taken from the request map.
                    SPUtils.put(LoginActivity.this, "phone", ed_phone.getText().toString());
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from the
                    // main screen does not return here.
                    finish();
                } else {
                    ToastMgr.builder.display(regis.getMessage());
                }
            }

            @Override
            public void onFail() {


            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_code:
                new QuHaoDialog(this,R.style.dialog_style).show();
                break;
            case R.id.iv_login_visible:
                LogUtils.d(TAG, "11111onClick: " + isVisible);
                // Each tap flips the flag, the icon's selected state and the input type together,
                // so the three stay in step.
                if (isVisible) {
                    isVisible = false;
                    iv_visible.setSelected(false);
                    ed_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    isVisible = true;
                    iv_visible.setSelected(true);
                    // The visible-password variation keeps the text class, so the text shows in
                    // plain form.
                    ed_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                }

                break;
            case R.id.login_ed_bn_login:

                login();

                break;
            case R.id.login_tv_forget:
                intent = new Intent(this, ForgetPassWordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_tv_regis:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered before init so that a code picked in the dialog reaches update. onDestroy
        // removes it so this activity stops receiving codes once destroyed.
        QuHaoClassEvent.getClassEvent().addObserver(this);
        // 检查更新
        m_progressDlg = new ProgressDialog(this);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        // The update check starts with this activity as context. The progress dialog above is set
        // up for a determinate horizontal bar but is not shown here.
        CheckUpdate.startCheckUpdate(this);
        SPUtils.put(this, "upload", "upload");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuHaoClassEvent.getClassEvent().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument is ignored and the previous code is kept. For an argument of 44, the
        // label reads +44 and country_code becomes 44.
        if (arg != null) {
            tv_code.setText("+" + arg.toString());
            country_code = arg.toString();
        }
    }
}
