/*
 * Lets the user pick one of four payment methods for an order and starts the matching payment.
 * initView reads the order code and order id from the launching intent, sets all four selection
 * flags to false, creates the WeChat API object, and then calls findView to wire the click
 * targets. The row handlers in onClick keep the flag map and the checkboxes in step. The confirm
 * button sends the chosen method down its own path. WeChat posts to payment/wechat and hands the
 * reply to the WeChat API. Alipay posts to payment/alipay, runs the SDK on a worker thread and
 * routes the result back through mHandler to PaySuccessActivity. Offline payment opens
 * XianXiaPayActivity.
 */
package com.drarolin.led.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.AlipayModel;
import com.drarolin.led.mode.WeChat;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PayResult;
import com.drarolin.led.utils.SPUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayModeActivity extends BaseActivity {
    private static final String TAG = "PayModeActivity";
    /**
     * Selection flags keyed 0 to 3 for WeChat, Alipay, UnionPay and offline payment, in that
     * order. initView fills every key with false, so the unboxing lookups in the confirm branch
     * find a value for each key.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private CheckBox cb_wechat, cb_alipay, cb_unionpay, cb_underlinepayment;
    private String orderCode;
    /**
     * Message code that marks an Alipay result posted from the worker thread, matched in
     * handleMessage.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String orderid;
    private IWXAPI api;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.d(TAG, "11111111111111:resultStatus " + payResult.getResultStatus());
                    Log.d(TAG, "11111111111111:resultInfo" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayModeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // The "type" extra "1" selects the success layout in PaySuccessActivity;
                        // "2" on the failure path selects its failure layout.
                        startActivity(new Intent(PayModeActivity.this, PaySuccessActivity.class).putExtra("order_id", orderid).putExtra("type", "1"));
                    } else {
                        Toast.makeText(PayModeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(PayModeActivity.this, PaySuccessActivity.class).putExtra("order_id", orderid).putExtra("type", "2"));
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            // Each row case sets only its own key to true. For example, tapping the Alipay row
            // leaves the map as {0:false, 1:true, 2:false, 3:false} and checks only cb_alipay.
            case R.id.ll_pay_wechat:
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }
                cb_wechat.setChecked(true);
                cb_alipay.setChecked(false);
                cb_unionpay.setChecked(false);
                cb_underlinepayment.setChecked(false);
                break;
            case R.id.ll_pay_alipay:
                for (int i = 0; i < 4; i++) {
                    if (i == 1) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }
                cb_wechat.setChecked(false);
                cb_alipay.setChecked(true);
                cb_unionpay.setChecked(false);
                cb_underlinepayment.setChecked(false);
                break;
            case R.id.ll_pay_unionpay:
                for (int i = 0; i < 4; i++) {
                    if (i == 2) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }
                cb_wechat.setChecked(false);
                cb_alipay.setChecked(false);
                cb_unionpay.setChecked(true);
                cb_underlinepayment.setChecked(false);
                break;
            case R.id.ll_pay_underlinepayment:
                for (int i = 0; i < 4; i++) {
                    if (i == 3) {
                        map.put(i, true);
                    } else {
                        map.put(i, false);
                    }
                }
                cb_wechat.setChecked(false);
                cb_alipay.setChecked(false);
                cb_unionpay.setChecked(false);
                cb_underlinepayment.setChecked(true);
                break;
            // The four checks below run in sequence, but the row handlers leave at most one flag
            // true, so at most one path starts. If no row was picked, nothing happens.
            case R.id.rl_pay_sure:
                // A null orderCode skips the WeChat and Alipay requests. The offline branch does
                // not check orderCode.
                if (map.get(0) && orderCode != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", SPUtils.get(PayModeActivity.this, "token", "").toString());
                    params.put("order_code", orderCode);
                    LogUtils.d(TAG, "111111111order_code " + orderCode);
                    new BaseTask(PayModeActivity.this, "payment/wechat", params, "post").handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String t) {
                            LogUtils.d(TAG, "1111111111o1nSuccess: t" + t);
                            WeChat json = JSONUtils.parseJSON(t, WeChat.class);
                            // Status is compared as a string. When data is null or appid is empty,
                            // no request is sent and the user gets no feedback.
                            if (json.getStatus().equals("200")) {
                                if (json.getData() != null && !json.getData().getAppid().equals("")) {
                                    // The order id is stored in SPUtils before sendReq. Unlike the
                                    // Alipay path, nothing here posts to mHandler, so this class
                                    // never opens PaySuccessActivity after a WeChat payment.
                                    SPUtils.put(PayModeActivity.this,"order_id",orderid);
                                    PayReq req = new PayReq();
                                    req.appId = json.getData().getAppid();
                                    req.partnerId = json.getData().getMch_id();
                                    req.prepayId = json.getData().getPrepay_id();
                                    req.nonceStr = json.getData().getNonce_str();
                                    req.timeStamp = json.getData().getTimestamp();
                                    req.sign = json.getData().getSign();
                                    req.packageValue = "Sign=WXPay";
                                    // Sends the signed prepay fields to the WeChat app through the
                                    // api created in initView.
                                    api.sendReq(req);
                                }
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }

                if (map.get(1) && orderCode != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", SPUtils.get(PayModeActivity.this, "token", "").toString());
                    params.put("order_code", orderCode);
                    LogUtils.d(TAG, "111111111order_code " + orderCode);
                    new BaseTask(PayModeActivity.this, "payment/alipay", params, "post").handleResponse(new ResponseListener() {
                        @Override
                        public void onSuccess(String t) {
                            Log.d(TAG, "1111111111支付宝onSuccess: " + t);
                            AlipayModel json = JSONUtils.parseJSON(t, AlipayModel.class);
                            // The order string is read from data.token before the status check and
                            // is passed unchanged to payV2.
                            final String orderInfo = json.getData().getToken();
                            Log.d(TAG, "1111111111支付宝orderInfo" + orderInfo);
                            if (json.getStatus().equals("200")) {
                                // The Alipay SDK call blocks, so it runs off the main thread
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(PayModeActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Log.i("msp", result.toString());
                                        // Posting through mHandler with SDK_PAY_FLAG moves the
                                        // result back to the main thread for the UI work.
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                if (map.get(2)) {

                }
                // The offline path forwards orderCode and order_id to XianXiaPayActivity without
                // any server call here.
                if (map.get(3)) {
                    startActivity(new Intent(this, XianXiaPayActivity.class).putExtra("orderCode", orderCode).putExtra("order_id", orderid));
                }

                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_mode);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_header);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("支付");
        iv_back.setOnClickListener(this);
        // Both ids come only from the launching intent. Either can be null, which the confirm
        // branch checks for orderCode only.
        orderCode = getIntent().getStringExtra("orderCode");
        orderid = getIntent().getStringExtra("order_id");
        LogUtils.d(TAG, "1111111111 orderid" + orderid);
        for (int i = 0; i < 4; i++) {
            map.put(i, false);
        }
        // The WeChat API object is created once per initView and used by the WeChat confirm path.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        findView();
    }

    private void findView() {
        findViewById(R.id.ll_pay_wechat).setOnClickListener(this);
        findViewById(R.id.ll_pay_alipay).setOnClickListener(this);
        findViewById(R.id.ll_pay_unionpay).setOnClickListener(this);
        LinearLayout ll_underlinepayment = (LinearLayout) findViewById(R.id.ll_pay_underlinepayment);
        ll_underlinepayment.setOnClickListener(this);

        cb_wechat = (CheckBox) findViewById(R.id.cb_pay_wechat);
        cb_alipay = (CheckBox) findViewById(R.id.cb_pay_alipay);
        cb_unionpay = (CheckBox) findViewById(R.id.cb_pay_unionpay);
        cb_underlinepayment = (CheckBox) findViewById(R.id.cb_pay_underlinepayment);

        findViewById(R.id.rl_pay_sure).setOnClickListener(this);
        // Any non-null "type" extra hides the offline row, so that option cannot be selected for
        // this order.
        if (getIntent().getStringExtra("type") != null) {
            ll_underlinepayment.setVisibility(View.GONE);
        } else {
            ll_underlinepayment.setVisibility(View.VISIBLE);
        }
    }


}
