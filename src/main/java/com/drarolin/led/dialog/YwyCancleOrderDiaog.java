/*
 * Lets a user pick a reason and cancel an order. onCreate sets dialog_cancle_order and calls init,
 * which copies the text of whichever radio button is checked into tv_message. The confirm button
 * calls initPost, which sends nothing until a reason is picked. It then sends a put request to
 * member/{munberid}/ordercannel with the token, order id and reason. On success it opens
 * CLoseOrderActivity for the order and closes both this dialog and the activity passed to the
 * constructor.
 */
package com.drarolin.led.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.CLoseOrderActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class YwyCancleOrderDiaog extends Dialog{
    private static final String TAG = "CancleOrderDiaog";
    private TextView tv_na;
    private TextView tv_no;
    private Context context;
    /**
     * Starts empty and changes only when a radio button is checked. initPost treats the empty
     * string as "no reason chosen".
     */
    private String tv_message="";
    private RadioGroup radioGroup;
    private RadioButton rb_buy;
    private RadioButton rb_error;
    private RadioButton other;
    private String id;
    private Activity ordetDetailActivity;


    public YwyCancleOrderDiaog(Context context) {
        super(context);
    }

    /**
     * orderDetailActivity is the screen finished after a successful cancel. order_id is sent in
     * the request and passed on to CLoseOrderActivity.
     */
    public YwyCancleOrderDiaog(Context context, int themeResId, Activity orderDetailActivity, String order_id) {
        super(context, themeResId);
        this.context = context;
        this.ordetDetailActivity=orderDetailActivity;
        this.id = order_id;
    }

    private void init() {
        radioGroup = (RadioGroup) findViewById(R.id.cancle_rg);
        rb_error = (RadioButton) findViewById(R.id.message_error);
        rb_buy = (RadioButton) findViewById(R.id.give_up_bug);
        other = (RadioButton) findViewById(R.id.rb_other);

        tv_na = (TextView) findViewById(R.id.native_);
        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPost();
            }
        });

        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // The reason sent to the server is the button's displayed label, not its id, so
                // changing the label text changes what is sent.
                switch (i) {
                    case R.id.message_error:
                        tv_message = rb_error.getText().toString();
                        break;
                    case R.id.give_up_bug:
                        tv_message = rb_buy.getText().toString();
                        break;
                    case R.id.rb_other:
                        tv_message = other.getText().toString();
                        break;
                }
            }

        });

    }



    /**
     * 取消订单
     */
    private void initPost() {
        // With no button checked, tv_message is still "", so a toast is shown and no request is
        // made.
        if(tv_message.equals("")){
            ToastMgr.builder.display("您尚未选择取消订单原因");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("order_id", id);
        map.put("cancel_cause", tv_message);

        LogUtils.d(TAG, "initPost: "+id+"aaaa"+tv_message);
        BaseTask baseTask = new BaseTask(MyApplication.context, "member/" + SPUtils.get(MyApplication.context, "munberid", "")
                + "/ordercannel", map, "put", "");

        // The response body is logged but not parsed, so any call to onSuccess is taken as a
        // completed cancel.
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String str) {
                LogUtils.d(TAG, "initPost: " +str);
                context.startActivity(new Intent(MyApplication.context,
                        CLoseOrderActivity.class).
                        putExtra("order_id",id).putExtra("ywy","1"));

                // Dismissing and finishing go through CommonUtils.runOnUIThread so they run on the
                // UI thread, whichever thread delivers the callback. The new activity is started
                // first, so it is launched before the detail screen closes.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        ordetDetailActivity.finish();

                    }
                });
            }

            @Override
            public void onFail() {

            }
        });


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.dialog_cancle_order);
        init();
    }
}
