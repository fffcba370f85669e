/*
 * Confirms a submitted order and offers two ways out, both of which close the query and
 * order-confirmation screens. The activity itself is the click listener for the header back arrow
 * and the check row, and onBackPressed repeats the back-arrow exit. The check row forwards the
 * "order_id" extra it received to the order detail screen.
 */
package com.drarolin.led.V2Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.QueryActivity;
import com.drarolin.led.activity.SureOrderActivity;
import com.drarolin.led.activity.YwyOrderDetailActivity;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.utils.AppManager;

/**
 * 支付成功
 */
public class PaySuccess2Activity extends BaseActivity {

    private void findView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        tv_header.setText("提交成功");

        findViewById(R.id.rl_paySuccess_check).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success2);
        findView();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same path as the header arrow: it asks AppManager to
        // finish the query and confirmation screens before finishing this one.
        AppManager.finishActivity(QueryActivity.class);
        AppManager.finishActivity(SureOrderActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_header_back:
                AppManager.finishActivity(QueryActivity.class);
                AppManager.finishActivity(SureOrderActivity.class);
                finish();
                break;
            case R.id.rl_paySuccess_check:
                // The detail screen is started before the earlier screens and this one finish; if
                // the extra is missing, null is forwarded.
                startActivity(new Intent(this, YwyOrderDetailActivity.class)
                        .putExtra("order_id",getIntent().getStringExtra("order_id")));
                AppManager.finishActivity(QueryActivity.class);
                AppManager.finishActivity(SureOrderActivity.class);
                finish();
                break;
        }
    }

}
