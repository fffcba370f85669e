/*
 * Resets a member's password through a phone verification code. The country code defaults to 86
 * and changes when the user picks one in QuHaoDialog: the activity subscribes to QuHaoClassEvent
 * in initView, receives the choice in update and unsubscribes in onDestroy. Requesting a code
 * first makes sure a hashed public key is stored under "key", fetching it with getKey when absent;
 * getCode then sends the phone number and starts a countdown on success. register validates the
 * form, posts it to member/password and, on success, stores the returned login data before
 * restarting MainActivity.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.QuHaoDialog;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.Jpush;
import com.drarolin.led.mode.Regis;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.MD5Util;
import com.drarolin.led.utils.PhoneInfo;
import com.drarolin.led.utils.QuHaoClassEvent;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.TimeCount;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class ForgetPassWordActivity extends BaseActivity implements Observer {
    private static final String TAG = "ForgetPassWordActivity";
    private EditText ed_phone, ed_code, ed_member, ed_pass, ed_pass_two;
    private ImageView iv_visible, iv_visibleTwo;
    /**
     * Tracks whether each password field shows plain text; the matching icon's selected state
     * mirrors it.
     */
    private boolean isVisible, isVisibleTwo;
    /**
     * tv_code is the send-code button (reg_tv_code) that TimeCount counts down on; tv_cma is the
     * country-code label (id tv_code) that opens the picker.
     */
    private TextView tv_code, tv_cma;
    /**
     * Sent without the "+" sign in both the verify and reset requests; update replaces it.
     */
    private String country_code = "86";
    private TimeCount timeCount;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_forget_pass_word);
        // Registered so update receives the picker's choice; onDestroy removes the registration.
        QuHaoClassEvent.getClassEvent().addObserver(this);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_header);
        textView.setText(getString(R.string.member_forget));
        init();
        tv_cma = findViewById(R.id.tv_code);
        // The activity itself is the listener, and onClick dispatches by view id.
        tv_cma.setOnClickListener(this);
    }

    private void init() {
        ed_phone = findViewById(R.id.reg_ed_phone);
        ed_code = findViewById(R.id.reg_ed_code);
        ed_member = findViewById(R.id.reg_ed_nember);
        ed_pass = findViewById(R.id.reg_ed_pass);
        ed_pass_two = findViewById(R.id.reg_ed_pass_two);
        // Both fields start masked; the eye icons in onClick switch between the masked and visible
        // variations.
        ed_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ed_pass_two.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        iv_visible = findViewById(R.id.iv_login_visible);
        iv_visibleTwo = findViewById(R.id.iv_login_visibleTwo);
        iv_visible.setOnClickListener(this);
        iv_visibleTwo.setOnClickListener(this);
        tv_code = findViewById(R.id.reg_tv_code);
        tv_code.setOnClickListener(this);
        findViewById(R.id.login_ed_bn_login).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_login_visible:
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
            case R.id.iv_login_visibleTwo:
                if (isVisibleTwo) {
                    isVisibleTwo = false;
                    iv_visibleTwo.setSelected(false);
                    ed_pass_two.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isVisibleTwo = true;
                    iv_visibleTwo.setSelected(true);
                    ed_pass_two.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.login_ed_bn_login:
                register();
                break;
            case R.id.reg_tv_code:
                // A code request needs a stored key. When none is stored, getKey fetches it and
                // calls getCode itself, so one tap covers both steps.
                if (!SPUtils.contains(this, "key")) {
                    getKey();
                } else {
                    getCode();
                }

                break;
            case R.id.tv_code:
                new QuHaoDialog(ForgetPassWordActivity.this, R.style.dialog_style).show();
                break;
        }
    }

    private void getCode() {
        // An empty phone number returns before any TimeCount is created, so the button is left
        // untouched.
        if (ed_phone.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_phone1_null));
            return;
        }
        // A 60000 ms total with 1000 ms ticks gives 60 ticks on tv_code. The timer is built before
        // the request but started only on status 200.
        timeCount = new TimeCount(60000, 1000,
                tv_code);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", ed_phone.getText().toString());
        params.put("country_code", country_code);
        params.put("type", "2");
        BaseTask task = new BaseTask(this, "verify", params, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("aaa", "cccccc" + result + ed_phone.getText().toString());
                Code code = JSONUtils.parseJSON(result, Code.class);
                if (code.getStatus().equals("200")) {
                    timeCount.start();
                } else {
                    // Calling onFinish directly runs the end-of-countdown handling at once, rather
                    // than leaving the timer idle.
                    timeCount.cancel();
                    timeCount.onFinish();
                    ToastMgr.builder.display(code.getMessage());
                }
            }

            @Override
            public void onFail() {
                timeCount.cancel();
                timeCount.onFinish();

            }


        });
    }

    private void register() {
        // Checks run in order, and the first failure shows a toast and returns: phone, code, empty
        // password, password shorter than 6 characters (5 is refused, 6 passes), empty
        // confirmation, and a mismatch between the two passwords.
        if (ed_phone.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_phone1_null));
            return;
        }
        if (ed_code.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_code_null));
            return;
        }
        if (ed_pass.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_pass_null));
            return;
        }
        if (ed_pass.getText().length() < 6) {
            ToastMgr.builder.display("您输入的密码不能小于6位");
            return;
        }
        if (ed_pass_two.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_pass_null));
            return;
        }
        if (!ed_pass.getText().toString().equals(ed_pass_two.getText().toString())) {
            ToastMgr.builder.display(getString(R.string.enter_pass_too));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", ed_phone.getText().toString());
        params.put("verify", ed_code.getText().toString());
        params.put("country_code", country_code);
        params.put("password", ed_pass.getText().toString());
        params.put("repeat_password", ed_pass_two.getText().toString());
        params.put("equipment_number", PhoneInfo.getDeviceId(getApplicationContext()));
        BaseTask task = new BaseTask(this, "member/password", params, "post");

        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("aaa", "cccccc" + result);
                Regis regis = JSONUtils.parseJSON(result, Regis.class);
                if (regis.getStatus().equals("200")) {
                    // Status 200 with data logs the user in: the token, the id (under "munberid")
                    // and the phone are stored, all activities are finished and MainActivity
                    // starts. Status 200 without data only closes this screen.
                    if (regis.getData() != null) {
                        SPUtils.put(ForgetPassWordActivity.this, "token", regis.getData().getToken());
                        SPUtils.put(ForgetPassWordActivity.this, "munberid", regis.getData().getId());
                        SPUtils.put(ForgetPassWordActivity.this, "phone", ed_phone.getText().toString());
                        AppManager.finishAllActivity();
                        startActivity(new Intent(ForgetPassWordActivity.this, MainActivity.class));
                    } else {
                        finish();
                    }

                } else {
                    ToastMgr.builder.display(regis.getMessage());
                }

            }

            @Override
            public void onFail() {

            }


        });
    }

    /**
     * 获取key
     */
    public void getKey() {
        // Sends type android and the device id to system/public-key, using the full URL built from
        // RetroFactory.baseUrl and handleResponse2.
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        params.put("device_number", PhoneInfo.getDeviceId(this));

        BaseTask task = new BaseTask(this, RetroFactory.baseUrl + "system/public-key", params, "get", "");
        task.handleResponse2(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "onSuccess: " + result);

                try {
                    Jpush jpush = JSONUtils.parseJSON(result, Jpush.class);
                    // The key is the MD5 of the public key joined to a fixed suffix, stored under
                    // "key", the entry onClick checks.
                    String pingpp = jpush.getData().getPublic_key() + "YOUR_KEY_SALT";
                    String key = MD5Util.md5(pingpp);
                    SPUtils.put(ForgetPassWordActivity.this, "key", key);
                    // getCode runs only after the key is stored. A parse failure, such as a
                    // missing data object, shows a retry toast instead.
                    getCode();
                } catch (Exception e) {
                    // 获取失败时提示
                    LogUtils.d(TAG, "getKey failed: " + e);
                    ToastMgr.builder.display("获取失败，请重试");
                }

            }

            @Override
            public void onFail() {

            }


        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuHaoClassEvent.getClassEvent().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null argument is ignored. Otherwise the label gets a "+" prefix and country_code keeps
        // the bare value: for example, 852 gives the label "+852" and country_code "852".
        if (arg != null) {
            tv_cma.setText("+" + arg.toString());
            country_code = arg.toString();
        }
    }
}
