/*
 * Lets the user pick a cancellation reason from a radio group, then sends it as a PUT request for
 * one order. On success it opens CLoseOrderActivity for that order and closes both this dialog and
 * the calling activity. onCreate inflates the layout and calls init, which wires the buttons and
 * the radio listener. The radio listener stores the checked button's label in tv_message, and
 * initPost reads it when the confirm view is tapped. The order id and calling activity are set
 * only by the four-argument constructor.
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
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for choosing a reason and cancelling an order.
 */
public class CancleOrderDiaog extends Dialog {



    private TextView tv_no, tv_na;

    /**
     * Label of the checked reason. It stays empty until a radio button is checked, and initPost
     * treats empty as no choice made.
     */
    private String tv_message = "";

    private RadioGroup radioGroup;
    private RadioButton other, rb_error, rb_buy;


    private Context context;


    /**
     * Finished after a successful cancel, so the user is not returned to it.
     */
    private Activity ordetDetailActivity;

    private String id;

    public CancleOrderDiaog(Context context) {
        super(context);

    }

    /**
     * Only this constructor sets the context, activity and order id that initPost relies on.
     */
    public CancleOrderDiaog(Context context, int theme, Activity ordetDetailActivity, String id) {
        super(context, theme);
        this.context = context;
        this.ordetDetailActivity = ordetDetailActivity;
        this.id = id;
    }

    private void init() {
        radioGroup = (RadioGroup) findViewById(R.id.cancle_rg);
        rb_error = (RadioButton) findViewById(R.id.message_error);
        rb_buy = (RadioButton) findViewById(R.id.give_up_bug);
        other = (RadioButton) findViewById(R.id.rb_other);
        tv_na = (TextView) findViewById(R.id.native_);
        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPost();
            }
        });
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Copies the visible label text rather than the id, so the request sends whatever
                // string the layout shows for that button.
                switch (checkedId) {
                    case R.id.give_up_bug:
                        tv_message = rb_buy.getText().toString();
                        break;
                    case R.id.message_error:
                        tv_message = rb_error.getText().toString();
                        break;
                    case R.id.rb_other:
                        tv_message = other.getText().toString();

                        break;
                    default:
                        break;
                }
            }

        });

    }


    private void initPost() {
        // Stops before any request and shows a toast when no reason has been checked yet.
        if (tv_message.equals("")) {
            ToastMgr.builder.display("您尚未选择取消订单原因");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The token and the member id used in the path below are read through SPUtils with an
        // empty default, so a missing value still builds a request.
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        map.put("order_id", id);
        map.put("cancel_cause", tv_message);
        LogUtils.d(TAG, "initPost: "+id+"aaaa"+tv_message);
        // Builds a PUT to member/<member id>/ordercannel carrying the token, order id and cause
        // from the map.
        BaseTask baseTask= new BaseTask(MyApplication.context,"member/" + SPUtils.get(MyApplication.context, "munberid", "")+"/ordercannel",map,"put","");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }
            @Override
            public void onSuccess(String response) {

                LogUtils.d(TAG, "initPost: "+response);
                // Opens the closed-order screen for the same id, then dismisses this dialog and
                // finishes the caller.
                context.startActivity(new Intent(MyApplication.context, CLoseOrderActivity.class).
                        putExtra("order_id",id));
                dismiss();
                ordetDetailActivity.finish();
            }
        });


    }

    private static final String TAG = "CancleOrderDiaog";


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // init runs after setContentView because its findViewById calls need the inflated layout.
        setContentView(R.layout.dialog_cancle_order);
        init();
    }

}
