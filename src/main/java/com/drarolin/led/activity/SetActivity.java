/*
 * Settings screen that shows a support phone number and the cache size, opens related screens,
 * clears the cache and logs the user out. initView lays out the views through find before getData
 * fills tel_number from the server; the phone row later reads that text view back to show it in a
 * dialog. Logout is confirmed in a dialog. initfinsh then starts one thread that posts the logout
 * request and another that waits a second, removes the stored session keys and moves to the login
 * screen.
 */
package com.drarolin.led.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AdDiaog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Telephone;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.CleanMessageUtil;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.PhoneInfo;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class SetActivity extends BaseActivity {

    /**
     * Shows the number to the user and is also what the phone dialog reads, so it holds the
     * layout's text until getData succeeds.
     */
    private TextView tel_number;
    private static final String TAG = "SetActivity";
    private TextView tv_size;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_set);
        find();
        getData();
    }

    private void find() {
        this.findViewById(R.id.iv_header_back).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {

                finish();
            }
        }));
        TextView tv_header = (TextView) this.findViewById(R.id.tv_header);
        this.tel_number = (TextView) this.findViewById(R.id.tel_number);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_header.setText("设置");
        findViewById(R.id.rel_set_message).setOnClickListener(this);
        findViewById(R.id.rel_pass_tixian).setOnClickListener(this);
        // Reading the cache size is wrapped so that a failure leaves the label as the layout set
        // it and the screen still opens.
        try {
            tv_size.setText(CleanMessageUtil.getTotalCacheSize(this) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.rel_tel).setOnClickListener(this);
        findViewById(R.id.rel_finsh).setOnClickListener(this);
        findViewById(R.id.rel_mess_set).setOnClickListener(this);
        findViewById(R.id.rel_pass).setOnClickListener(this);
        findViewById(R.id.rel_clear).setOnClickListener(this);
    }

    /**
     * The text is replaced only when the status is "200" and the returned number is non-empty;
     * otherwise the layout's text stays.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());

        BaseTask task = new BaseTask(this, "system/telephone", params, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(final String result) {
                Log.d(TAG, "111111111111tel" + result);
                Telephone bean = JSONUtils.parseJSON(result, Telephone.class);
                if (bean.getStatus().toString().equals("200")) {
                    if (bean.getData().getTelephone() != null && !bean.getData().getTelephone().equals("")) {
                        tel_number.setText(bean.getData().getTelephone().toString());
                    }
                }
            }

            @Override
            public void onFail() {

            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // intent is reused by each navigation case. rel_mess_set has a listener but its case does
        // nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rel_set_message:
                intent = new Intent(this, MessageNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_pass_tixian:
                intent = new Intent(this, TiXianPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_finsh:
                loginout();
                break;
            case R.id.rel_mess_set:
                break;
            case R.id.rel_pass:
                intent = new Intent(this, ModyPassActivity.class);
                startActivity(intent);

                break;
            case R.id.rel_clear:
                // After clearing, the label is set to a fixed zero value rather than measured
                // again.
                CleanMessageUtil.clearAllCache(this);
                try {
                    tv_size.setText("0K");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rel_tel:
                // Whatever tel_number shows at click time goes to the dialog, so the number
                // depends on whether getData has filled it yet.
                String tel = tel_number.getText().toString();
                AdDiaog adialog = new AdDiaog(this, R.style.MyDialogStyles, tel);
                adialog.show();
                break;
        }
    }

    /**
     * Only the positive button calls initfinsh. setCancelable(false) keeps the back key from
     * dismissing the dialog, so the user must pick a button.
     */
    private void loginout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("退出登录").setMessage("请确认是否退出");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        initfinsh();
                    }
                })

                .setNegativeButton("取消",
                        null);
        builder.setCancelable(false);
        builder.create().show();

    }

    /**
     * The two threads are not joined. The one-second sleep in the second thread is all that gives
     * the logout request a head start before the session keys are removed.
     */
    private void initfinsh() {
        final String token = SPUtils.get(SetActivity.this, "token", "").toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                // The token was read before either thread started, so the second thread cannot
                // remove it first.
                map.put("token", token);
                map.put("equipment_number", PhoneInfo.getDeviceId(getApplicationContext()));
                BaseTask task = new BaseTask(SetActivity.this, "member/logout", map, "post", "dd");
                task.handleResponse1(new ResponseListener() {
                    // The logout response is ignored either way; the local session is cleared
                    // regardless of the outcome.
                    @Override
                    public void onSuccess(final String result) {

                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }).start();

        // Clear the stored session after a short delay and return to the login screen
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    // Only the keys listed here are removed from storage; anything else stored
                    // stays.
                    SPUtils.remove(SetActivity.this, "token");
                    SPUtils.remove(SetActivity.this, "munberid");
                    SPUtils.remove(SetActivity.this, "phone");
                    SPUtils.remove(SetActivity.this, "myshop");
                    SPUtils.remove(SetActivity.this, "JPush");
                    SPUtils.remove(SetActivity.this, "tearm_id");
                    SPUtils.remove(SetActivity.this, "zheng");
                    SPUtils.remove(SetActivity.this, "fan");
                    // Order: the stored keys are removed, then AppManager.finishAllActivity runs,
                    // then the login screen is started, then this screen finishes.
                    AppManager.finishAllActivity();
                    startActivity(new Intent(SetActivity.this, LoginActivity.class));
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
