/*
 * Shows the result page for an order and picks the panel from the "type" extra. "4" shows the
 * offline-submission panel, "2" shows the failure panel, and "1" shows a waiting GIF and then
 * calls paiQi. paiQi fetches the order's scheduling outcome and replaces the waiting panel with a
 * full-success, total-failure or partial-purchase message. Every button in onClick opens
 * OrdetDetailActivity with the same order id.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.WaitPaiQiModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class PaySuccessActivity extends BaseActivity {
    private LinearLayout ll_xianXia, ll_alipay, ll_waitting, ll_alipay_fail;
    private TextView tv_pianCha, tv_adSuccess;
    private String orderid;
    private ImageView iv_gif;
    private static final String TAG = "PaySuccessActivity";
    /**
     * Outcome code from the launching intent: "1", "2" or "4" in the switch below.
     */
    private String type;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_success);
        orderid = getIntent().getStringExtra("order_id");
        type = getIntent().getStringExtra("type");
        LogUtils.d(TAG, "111111initView:orderid " + orderid);
        ll_xianXia = (LinearLayout) findViewById(R.id.ll_paySuccess_xianXia);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_paySuccess_alipay);
        ll_alipay_fail = (LinearLayout) findViewById(R.id.ll_paySuccess_alipayFail);
        ll_waitting = (LinearLayout) findViewById(R.id.ll_waitting);
        iv_gif = (ImageView) findViewById(R.id.iv_waitting);
        tv_pianCha = (TextView) findViewById(R.id.tv_pianCha);
        tv_adSuccess = (TextView) findViewById(R.id.tv_adSuccess);
        findViewById(R.id.rl_paySuccess_check).setOnClickListener(this);
        findViewById(R.id.rl_paySuccess_alipay).setOnClickListener(this);
        findViewById(R.id.rl_paySuccess_alipayFail).setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_header);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        // type must not be null, because a switch on a null String throws NullPointerException.
        // Any other value leaves every panel at its layout default.
        switch (type) {
            case "4":
                ll_xianXia.setVisibility(View.VISIBLE);
                ll_alipay.setVisibility(View.GONE);
                ll_alipay_fail.setVisibility(View.GONE);
                tv_title.setText("提交成功");
                break;
            // ll_alipay is not shown here; it becomes visible only when paiQi's reply passes its
            // checks. Until then the waiting GIF stays on screen.
            case "1":
                tv_title.setText("支付成功");
                ll_waitting.setVisibility(View.VISIBLE);
                Glide.with(PaySuccessActivity.this).load(R.drawable.paiqi).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_gif);
                paiQi();
                ll_xianXia.setVisibility(View.GONE);
                ll_alipay_fail.setVisibility(View.GONE);
                break;
            case "2":
                tv_title.setText("支付失败");
                ll_alipay_fail.setVisibility(View.VISIBLE);
                ll_alipay.setVisibility(View.GONE);
                ll_xianXia.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Issues a GET for member/<munberid>/prevorder/<orderid>, with munberid read from SPUtils and
     * the token sent as a parameter. The reply decides which result message replaces the waiting
     * panel.
     */
    private void paiQi() {
        Map<String, String> params = new HashMap<>();
        params.put("token", SPUtils.get(PaySuccessActivity.this, "token", "").toString());
        LogUtils.d(TAG, "111111111token" + "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/prevorder/" + orderid);
        new BaseTask(PaySuccessActivity.this, "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/prevorder/" + orderid, params, "get", "ddd").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String t) {
                LogUtils.d(TAG, "111111111onSuccess: " + t);
                WaitPaiQiModel json = JSONUtils.parseJSON(t, WaitPaiQiModel.class);
                // If the status is not "200" or either price is null, nothing changes and the
                // waiting panel stays visible. The same happens when onFail is called.
                if (json.getStatus().equals("200") && json.getData().getOrder_price() != null && json.getData().getDeal_price() != null) {
                    LogUtils.d(TAG, "onSuccess: ddddddddddqqqqqqqqqqq");
                    // Prices are compared as strings. An order_price of "300" with a deal_price of
                    // "300" counts as a full purchase and hides the explanation text.
                    if (json.getData().getOrder_price().equals(json.getData().getDeal_price())) {
                        LogUtils.d(TAG, "onSuccess: dddddddddd");
                        ll_waitting.setVisibility(View.GONE);
                        ll_alipay.setVisibility(View.VISIBLE);
                        tv_pianCha.setVisibility(View.GONE);
                    } else {
                        LogUtils.d(TAG, "onSuccess: ddddddddddgggggggggggggg");
                        // A deal_price of exactly "0" means no slot was bought, so the heading
                        // changes to a failure message and the text includes the service phone.
                        if (json.getData().getDeal_price().equals("0")) {
                            ll_waitting.setVisibility(View.GONE);
                            ll_alipay.setVisibility(View.VISIBLE);
                            tv_pianCha.setVisibility(View.VISIBLE);
                            tv_adSuccess.setText("您的广告订单已购买失败！");
                            tv_pianCha.setText("\t\t很抱歉，由于在您付款期间，选择广告档期全部被他人抢先购买，因此未能成功购买对应广告档期 。\n" +
                                    "\t\t我们建议您可以在订单详情页重新选择投放时间\n" +
                                    "\t\t若您不同意修改投放时间或有任何意见请联系客服：\n" +
                                    "\t\t" + json.getData().getService_phone());
                        } else {
                            // Any other mismatch is a partial purchase. With order_price "300" and
                            // deal_price "200", the text states 300 paid and 200 actually bought.
                            ll_waitting.setVisibility(View.GONE);
                            ll_alipay.setVisibility(View.VISIBLE);
                            tv_pianCha.setVisibility(View.VISIBLE);
                            tv_pianCha.setText("\t\t由于在您付款期间，选择广告档期部分被他人抢先购买。您实付"
                                    + json.getData().getOrder_price() + "元，购买的实际广告总额价值为"
                                    + json.getData().getDeal_price() + "元。\n" +
                                    "\t\t我们会按照您购买的档期播出，对于您的损失我们将会按照增加档期的方式进行补播。\n" +
                                    "\t\t若您不同意我们的补播方案或者有任何意见请联系客服：\n" +
                                    "\t\t" + json.getData().getService_phone());
                        }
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
        // All three result buttons lead to the same order detail screen. Only the back button
        // behaves differently.
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.rl_paySuccess_alipay:
                startActivity(new Intent(this, OrdetDetailActivity.class).putExtra("order_id", orderid));
                break;
            case R.id.rl_paySuccess_check:
                startActivity(new Intent(this, OrdetDetailActivity.class).putExtra("order_id", orderid));
                break;
            case R.id.rl_paySuccess_alipayFail:
                startActivity(new Intent(this, OrdetDetailActivity.class).putExtra("order_id", orderid));
                break;
        }
    }
}
