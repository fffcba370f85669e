/*
 * Sets or resets the withdrawal password. initView first binds the views and then GETs
 * member/<munberid>/payment_password; a value of "0" labels the screen for setting a new password
 * ("设置提现密码"), and anything else labels it for resetting ("重置提现密码"). The send-code button requests
 * a code from "verify" and starts a 60 s countdown only when the status is "200". Submit checks
 * phone, code, six-character length and equality of the two passwords in that order, then POSTs
 * them to the same path and closes on status "200".
 */
package com.drarolin.led.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.TiXianPassword;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.TimeCount;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class TiXianPasswordActivity extends BaseActivity {
    private static final String TAG = "TiXianPasswordActivity";

    private TextView tv_forget;
    private TextView tv_sure;
    /**
     * Declared as a TextView; it shows the number stored under "phone", and that number is sent
     * both with the code request and with the password request.
     */
    private TextView et_phone;
    private EditText et_code;
    private EditText et_pass;
    private EditText et_passTwo;
    private TextView tv_sendCode;

    /**
     * Built in findView for the send-code button; started only after a "200" verify response.
     */
    private TimeCount timeCount;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_ti_xian_password);
        findView();
        // Must follow findView, because its callback writes to tv_forget and tv_sure.
        getData();

    }
    private void findView(){

        ImageView iconBack = (ImageView) findViewById(R.id.iv_header_back);
        TextView tvHeader = (TextView) findViewById(R.id.tv_header);

        //显示返回
        iconBack.setVisibility(View.VISIBLE);
        //设置返回点击事件
        iconBack.setOnClickListener(this);
        tvHeader.setText("提现密码");

        tv_forget = (TextView) findViewById(R.id.tv_tiXian_forget);
        tv_sure = (TextView) findViewById(R.id.tv_tiXian_sure);
        et_phone = (TextView) findViewById(R.id.et_tiXian_phone);
        et_code = (EditText) findViewById(R.id.et_tiXian_code);
        et_pass = (EditText) findViewById(R.id.et_tiXian_pass);
        et_passTwo = (EditText) findViewById(R.id.et_tiXian_pass_two);
        tv_sendCode =(TextView) findViewById(R.id.tv_tiXian_code);
        tv_sendCode.setOnClickListener(this);

        //验证码按钮的60秒倒计时，每秒刷新
        timeCount = new TimeCount(60000L, 1000L, tv_sendCode);

        findViewById(R.id.rl_tiXian_sure).setOnClickListener(this);
        et_phone.setText(SPUtils.get(this, "phone","").toString());

    }
    private void getData(){
        Map<String,String> map = new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        BaseTask baseTask = new BaseTask(this, "member/"+SPUtils.get(this,"munberid","").toString()+"/payment_password",map,"get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "onSuccess: "+s);
                TiXianPassword pass  = JSONUtils.parseJSON(s,TiXianPassword.class);
                // When data is null, the labels keep whatever the layout gave them.
                if(! (pass.getData()==null)) {
                    // Set mode needs a non-null value whose text is "0"; a null value, or "1" for
                    // example, selects reset mode.
                    if(! (pass.getData().getPayment_password()==null)&&pass.getData().getPayment_password().toString().equals("0")){
                        tv_forget.setText("设置提现密码");
                        tv_sure.setText("确定");
                    }else{
                        tv_forget.setText("重置提现密码");
                        tv_sure.setText("确认修改");
                    }
                }
            }

            @Override
            public void onFail() {
            }
        });
    }
    private void sendCode(){
        Map<String,String> map = new HashMap<>();
        map.put("mobile",et_phone.getText().toString());
        map.put("token",SPUtils.get(this,"token","").toString());
        // The type value is sent fixed as "3" with the mobile number and token.
        map.put("type", "3");
        //请求数据
        BaseTask baseTask = new BaseTask(this, "verify",map,"get");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("aaa", "cccccc"+s);
                Code code = JSONUtils.parseJSON(s,Code.class);
                if(code.getStatus().equals("200")){
                    // Begins the 60 s countdown with 1 s ticks set up in findView.
                    timeCount.start();
                }else{
                    // cancel stops the countdown, and onFinish is called directly so its
                    // end-of-countdown handling runs now, both on an error status and on a failed
                    // request.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.rl_tiXian_sure:
                // Checks run in order and stop at the first failure: phone, code, then length. For
                // example, "123456" with "12345" shows the six-digit toast, while two
                // six-character entries that differ show the mismatch toast.
                if(et_phone.getText().toString().equals("")){
                    ToastMgr.builder.display("手机号不能为空");
                }else if(et_code.getText().toString().equals("")){
                    ToastMgr.builder.display("验证码不能为空");
                }else if(et_pass.getText().length()==6&&et_passTwo.getText().length()==6){

                    if(et_pass.getText().toString().equals(et_passTwo.getText().toString())){
                        setTiXianPassword();
                    }else{
                        ToastMgr.builder.display("两次密码输入不一致");
                    }
                }else{
                    ToastMgr.builder.display("请输入6位密码");
                }
                break;
            case R.id.tv_tiXian_code:

                sendCode();
                break;

        }
    }
    /**
     * Sends both passwords and the verification code, and the server decides whether they are
     * accepted; only status "200" closes the screen, and any other status shows its message.
     */
    private void setTiXianPassword(){
        Map<String,String> map = new HashMap<>();
        map.put("token",SPUtils.get(this,"token","").toString());
        map.put("mobile",et_phone.getText().toString());
        map.put("verify",et_code.getText().toString());
        map.put("password",et_pass.getText().toString());
        map.put("repeat_password",et_passTwo.getText().toString());

        BaseTask baseTask = new BaseTask(this,"member/"+SPUtils.get(this,"munberid","").toString()+"/payment_password",map,"post");
        baseTask.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "onSuccess: ffffffffffff"+s);
                Code code = JSONUtils.parseJSON(s,Code.class);
                if(code.getStatus().toString().equals("200")){
                    ToastMgr.builder.display(code.getMessage());
                    finish();
                }else{
                    ToastMgr.builder.display( code.getMessage().toString());
                }
            }
            @Override
            public void onFail() {

            }
        });
    }
}
