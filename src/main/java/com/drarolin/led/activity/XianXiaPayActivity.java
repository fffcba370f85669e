/*
 * Shows the code the customer quotes on the transfer and fetches the service phone number. When
 * the customer confirms the transfer, it posts that to the server and moves on to the success
 * screen. BaseActivity.onCreate runs initView before initData, so tv_phone is bound before the
 * phone request can answer. Clicks reach onClick below because the activity is its own listener.
 * The order_id extra travels from the intent to the remittance request and on to
 * PaySuccessActivity.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.mode.Code;
import com.drarolin.led.mode.Telephone;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Offline payment of an order (extras orderCode, order_id): the order code for the transfer note
 * and the service phone. "我已汇款" records the offline payment on the order and opens
 * PaySuccessActivity with type "4", the offline branch.
 */
public class XianXiaPayActivity extends BaseActivity {

    /**
     * Kept as a field because the phone request's callback fills it after initView has returned.
     */
    private TextView tv_phone;

    @Override
    public void initView() {
        super.initView();
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_xian_xia_pay);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("线下支付");
        TextView tv_code = (TextView) findViewById(R.id.tv_xianxia_code);
        tv_code.setText(getIntent().getStringExtra("orderCode"));
        tv_phone = (TextView) findViewById(R.id.tv_xianxia_phone);
        // The listener is this activity, so the tap lands in onClick below.
        findViewById(R.id.rl_xianxia_sure).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Map<String, String> params = new HashMap<>();
        // The saved token, or an empty string when none is stored.
        params.put("token", SPUtils.get(this, "token", "").toString());
        new BaseTask(this, "system/telephone", params, "get", "").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Telephone bean = JSONUtils.parseJSON(result, Telephone.class);
                // When the status is not "200" or the number is missing or empty, the text the
                // layout gives stays in place.
                if ("200".equals(bean.getStatus()) && bean.getData() != null
                        && bean.getData().getTelephone() != null && !bean.getData().getTelephone().equals("")) {
                    tv_phone.setText(bean.getData().getTelephone());
                }
            }

            // A failed phone request leaves the screen as it is and shows nothing.
            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_xianxia_sure:
                Map<String, String> map = new HashMap<>();
                map.put("token", SPUtils.get(this, "token", "").toString());
                // The same order_id extra is sent here and passed to the success screen below; a
                // missing extra puts null into the map.
                map.put("id", getIntent().getStringExtra("order_id"));
                // Each tap sends a new POST, so tapping again before an answer arrives posts
                // again.
                new BaseTask(this, "order/remittance", map, "post", "no").handleResponse1(new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The success page opens only once the server has recorded the remittance.
                        Code code = JSONUtils.parseJSON(response, Code.class);
                        if ("200".equals(code.getStatus())) {
                            startActivity(new Intent(XianXiaPayActivity.this, PaySuccessActivity.class)
                                    .putExtra("order_id", getIntent().getStringExtra("order_id")).putExtra("type", "4"));
                            // Closing this screen means the back key on the success page does not
                            // return to the payment page.
                            finish();
                        } else {
                            // Any status other than "200" shows the server's message and keeps the
                            // screen open for another try.
                            ToastMgr.builder.display(code.getMessage());
                        }
                    }

                    // A failed remittance request shows nothing and leaves the screen open.
                    @Override
                    public void onFail() {
                    }
                });
                break;
        }
    }
}
