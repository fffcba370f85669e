/*
 * Sign-up screen that checks the form on the client, then posts it. Requesting an SMS code needs a
 * stored "key", so the first request fetches one through getKey, which then calls getCode itself.
 * getCode starts a 60-second countdown on the code button only when the server accepts the
 * request. update receives the country code chosen in the dialog and changes the value that both
 * requests send. The observer is added in initView and removed in onDestroy.
 */
package com.drarolin.led.activity;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.QuHaoDialog;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.Jpush;
import com.drarolin.led.mode.Regis;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.RetroFactory;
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

/**
 * Sign-up by phone, SMS code and password. Observes QuHaoClassEvent for the country code picked in
 * QuHaoDialog. On success the screen closes so the user logs in on LoginActivity.
 */
public class RegisterActivity extends BaseActivity implements Observer {
    private static final String TAG = "RegisterActivity";
    private EditText ed_phone, ed_code, ed_pass, ed_pass_two;
    private ImageView iv_visible, iv_visibleTwo;
    /**
     * Each flag follows one password field, so the two eye icons toggle independently.
     */
    private boolean isVisible, isVisibleTwo;
    private TextView tv_code, tv_cma;
    /**
     * Sent without the plus sign; the label tv_cma shows it with one.
     */
    private String country_code = "86";
    /**
     * A new timer is made for each code request, and the callbacks use the latest one.
     */
    private TimeCount timeCount;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_register);
        // Must be paired with deleteObserver in onDestroy, or the shared event object would keep
        // this finished activity and keep updating it.
        QuHaoClassEvent.getClassEvent().addObserver(this);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.tv_header);
        textView.setText("注册");
        init();
        // tv_code opens the country-code dialog, while reg_tv_code requests the SMS code.
        tv_cma = findViewById(R.id.tv_code);
        tv_cma.setOnClickListener(this);
    }

    private void init() {
        ed_phone = findViewById(R.id.reg_ed_phone);
        ed_code = findViewById(R.id.reg_ed_code);
        ed_pass = findViewById(R.id.reg_ed_pass);
        ed_pass_two = findViewById(R.id.reg_ed_pass_two);
        // Both password fields start masked, which matches the false defaults of the visibility
        // flags.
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
                // Setting the selected state lets the icon show open or closed eyes, and the input
                // type switches between visible and masked text.
                isVisible = !isVisible;
                iv_visible.setSelected(isVisible);
                ed_pass.setInputType(isVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.iv_login_visibleTwo:
                isVisibleTwo = !isVisibleTwo;
                iv_visibleTwo.setSelected(isVisibleTwo);
                ed_pass_two.setInputType(isVisibleTwo ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.login_ed_bn_login:
                register();
                break;
            case R.id.reg_tv_code:
                // As in ForgetPassWordActivity, a stored "key" is needed before a code is requested.
                if (!SPUtils.contains(this, "key")) {
                    // getKey calls getCode after it stores the key, so one tap both fetches the
                    // key and requests the code.
                    getKey();
                } else {
                    getCode();
                }
                break;
            case R.id.tv_code:
                new QuHaoDialog(RegisterActivity.this, R.style.dialog_style).show();
                break;
        }
    }

    private void getCode() {
        // An empty phone number stops here, before the timer or a request is made.
        if (ed_phone.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_phone1_null));
            return;
        }
        // 60000 ms in 1000 ms ticks gives 60 one-second steps shown on tv_code. The timer is only
        // built here and starts after the server replies.
        timeCount = new TimeCount(60000, 1000, tv_code);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", ed_phone.getText().toString());
        params.put("country_code", country_code);
        // 1: a number not yet bound to an account (2 is the password reset)
        params.put("type", "1");
        BaseTask task = new BaseTask(this, "verify", params, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "getCode: " + result);
                Code code = JSONUtils.parseJSON(result, Code.class);
                if (code.getStatus().equals("200")) {
                    timeCount.start();
                } else {
                    // Calling onFinish directly right after cancel resets the button text at once,
                    // so the user can ask again.
                    timeCount.cancel();
                    timeCount.onFinish();
                    ToastMgr.builder.display(code.getMessage());
                }
            }

            @Override
            public void onFail() {
                // On network failure the button is reset in the same way and no message is shown.
                timeCount.cancel();
                timeCount.onFinish();
            }
        });
    }

    /**
     * Posts the sign-up to member/register. The checks run in order and stop at the first failure.
     */
    private void register() {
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
        // Counts characters: "12345" is rejected, "123456" passes.
        if (ed_pass.getText().length() < 6) {
            ToastMgr.builder.display("您输入的密码不能小于6位");
            return;
        }
        if (ed_pass_two.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_pass_null));
            return;
        }
        // The two passwords must match exactly, so a trailing space in one of them fails this
        // check.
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
        params.put("equipment_type", "1");
        // The empty-string prefix turns a null device id into the text "null", and the push id
        // below works the same way.
        params.put("equipment_number", "" + PhoneInfo.getDeviceId(getApplicationContext()));
        params.put("push_id", "" + JPushInterface.getRegistrationID(this));
        BaseTask task = new BaseTask(this, "member/register", params, "post");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d(TAG, "register: " + result);
                Regis regis = JSONUtils.parseJSON(result, Regis.class);
                ToastMgr.builder.display(regis.getMessage());
                // The server message is shown either way, and the screen closes only on status
                // "200".
                if (regis.getStatus().equals("200")) {
                    finish();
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
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        params.put("device_number", PhoneInfo.getDeviceId(this));

        // The address is built in full from baseUrl, and the reply is read through handleResponse2
        // rather than handleResponse.
        BaseTask task = new BaseTask(this, RetroFactory.baseUrl + "system/public-key", params, "get", "");
        task.handleResponse2(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    Jpush jpush = JSONUtils.parseJSON(result, Jpush.class);
                    // The stored key is the MD5 of the server's public key followed by a fixed
                    // suffix, and the presence check in onClick looks for it under "key".
                    String key = MD5Util.md5(jpush.getData().getPublic_key() + "YOUR_KEY_SALT");
                    SPUtils.put(RegisterActivity.this, "key", key);
                    getCode();
                } catch (Exception e) {
                    // 获取失败时提示
                    LogUtils.d(TAG, "getKey: " + e);
                    // A malformed reply or missing data lands here, and no key is stored, so the
                    // next tap tries getKey again.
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
        // Stops receiving country-code changes after the activity is gone.
        QuHaoClassEvent.getClassEvent().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // A null event is ignored, so the last chosen code stays in place.
        if (arg != null) {
            tv_cma.setText("+" + arg.toString());
            country_code = arg.toString();
        }
    }
}
