/*
 * Lets a logged-in user set a new password with a verification code sent to the phone number saved
 * in SPUtils. init shows that number masked. getCode requests a code and drives the countdown on
 * tv_code, and register validates the fields and posts the change. After a successful change,
 * initfinsh sends a logout request on one thread. Another thread waits, clears the saved session
 * and opens LoginActivity. Clicks on the code and submit views reach onClick because this activity
 * is their listener.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.Code;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PhoneInfo;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.TimeCount;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class ModyPassActivity extends BaseActivity {
    private EditText  ed_code, ed_member, ed_pass, ed_pass_two;
    private TextView  tv_code,ed_phone;
    /**
     * Created again on each getCode call, and started only once the server answers with status
     * "200".
     */
    private TimeCount timeCount;

    private void getCode() {
        // The field shows the masked stored number, so this check only catches an empty saved
        // phone. The request itself sends the stored number.
        if (ed_phone.getText().toString().equals("")) {
            ToastMgr.builder.display(getString(R.string.enter_phone1_null));
            return;
        }
        timeCount = new TimeCount(60000, 1000, tv_code);
        Map map = new HashMap();
        map.put("mobile", SPUtils.get(ModyPassActivity.this, "phone", "").toString());
        map.put("token", SPUtils.get(ModyPassActivity.this, "token", "").toString());
        map.put("type", "2");
        new BaseTask(ModyPassActivity.this, "verify", map, "get").handleResponse(new ResponseListener() {
            @Override
            public void onFail() {
                // On failure or any non-200 status, cancel is followed by a direct onFinish call,
                // so the countdown's end handling runs at once instead of after 60 seconds.
                timeCount.cancel();
                timeCount.onFinish();
            }

            @Override
            public void onSuccess(String json) {
                LogUtils.d("aaa", "cccccc" + json+ SPUtils.get(ModyPassActivity.this, "phone", "").toString());
                Code code = JSONUtils.parseJSON(json, Code.class);
                if (code.getStatus().equals("200")) {
                    timeCount.start();
                } else {
                    timeCount.cancel();
                    timeCount.onFinish();
                    ToastMgr.builder.display(code.getMessage());
                }
            }
        });
    }

    private void init() {
        ed_phone = (TextView) findViewById(R.id.reg_ed_phone);
        ed_code = (EditText) findViewById(R.id.reg_ed_code);
        ed_member = (EditText) findViewById(R.id.reg_ed_nember);
        ed_pass = (EditText) findViewById(R.id.reg_ed_pass);
        ed_pass_two = (EditText) findViewById(R.id.reg_ed_pass_two);
        tv_code = (TextView) findViewById(R.id.reg_tv_code);

        // Both views share this activity as listener, and onClick dispatches them by id.
        tv_code.setOnClickListener(this);
        findViewById(R.id.login_ed_bn_login).setOnClickListener(this);
        ed_phone.setText(SPUtils.get(ModyPassActivity.this,"phone","").toString());
        try {
            // Mask the 4th to 7th digits of the stored phone number
            StringBuilder builder = new StringBuilder();
            // For example, "0123456789" becomes "012****789", and a five-character "12345" becomes
            // "123**". An empty saved phone leaves the field empty. If an exception occurs, the
            // unmasked text set just above remains.
            for (int i = 0; i < SPUtils.get(ModyPassActivity.this, "phone", "").toString().length(); i++) {
                char c = SPUtils.get(ModyPassActivity.this, "phone", "").toString().charAt(i);
                if ((i >= 3 && i <= 6)) {
                    builder.append('*');
                } else {
                    builder.append(c);
                }
            }
            ed_phone.setText(builder.toString());
        }catch(Exception e){

        }
    }

    /**
     * Runs logout and local cleanup on two separate threads. The token is read before either starts.
     */
    private void initfinsh() {
        final String token = SPUtils.get(ModyPassActivity.this, "token", "").toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                // The token was read before the cleanup thread could remove it.
                map.put("token", token);
                map.put("equipment_number", PhoneInfo.getDeviceId(getApplicationContext()));
                // The callbacks are empty, so the logout outcome has no effect on the cleanup
                // thread.
                new BaseTask(
                        ModyPassActivity.this, "member/logout" ,map,"post", "dd")
                        .handleResponse1(new ResponseListener()
                        {
                            @Override
                            public void onSuccess(String json)
                            {

                            }

                            @Override
                            public void onFail()
                            {

                            }
                        });

            }
        }).start();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    // Delays removal before clearing the stored session data.
                    Thread.sleep(1000);
                    // Eight saved keys are removed, so the login screen starts with no stored
                    // member, token or phone.
                    SPUtils.remove(ModyPassActivity.this, "token");
                    SPUtils.remove(ModyPassActivity.this, "munberid");
                    SPUtils.remove(ModyPassActivity.this, "phone");
                    SPUtils.remove(ModyPassActivity.this, "myshop");
                    SPUtils.remove(ModyPassActivity.this, "JPush");
                    SPUtils.remove(ModyPassActivity.this, "tearm_id");
                    SPUtils.remove(ModyPassActivity.this, "zheng");
                    SPUtils.remove(ModyPassActivity.this, "fan");
                    // Every open activity, this one included, is finished first. LoginActivity is
                    // then started from this activity's context.
                    AppManager.finishAllActivity();
                    startActivity(new Intent(ModyPassActivity.this, LoginActivity.class));
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void register() {
        // Checks run in order and stop at the first failure: phone, code, password, length of at
        // least six, repeat, then equality. For example, "abc12" fails the length check before the
        // repeat field is looked at.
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
        if(ed_pass.getText().length()<6){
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

        Map map = new HashMap();
        // The stored phone is sent, not the masked text, together with the code, both passwords
        // and the device id.
        map.put("mobile", SPUtils.get(ModyPassActivity.this, "phone", "").toString());
        map.put("verify", ed_code.getText().toString());
        map.put("password", ed_pass.getText().toString());
        map.put("repeat_password", ed_pass_two.getText().toString());
        map.put("equipment_number", PhoneInfo.getDeviceId(getApplicationContext()));
        new BaseTask(ModyPassActivity.this, "member/password", map, "post").handleResponse(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String json) {
                LogUtils.d("aaa", "cccccc" + json);
                Code code = JSONUtils.parseJSON(json, Code.class);
                // Only status "200" leads to logout. Any other status shows the server message and
                // keeps the user on this screen.
                if (code.getStatus().equals("200")) {
                    ToastMgr.builder.display("修改成功");
                    initfinsh();
                } else {
                    ToastMgr.builder.display(code.getMessage());
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_mody_pass);
        init();
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_header)).setText("修改密码");
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first. Any id not matched here gets no further action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reg_tv_code:
                getCode();
                break;
            case R.id.login_ed_bn_login:
                register();
                break;
        }
    }
}
