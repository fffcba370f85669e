/*
 * Lets the user rate an order's contact person and describe a complaint, then submit it. initView
 * reads which contact extra is present to pick the endpoint suffix and label, and wires the rating
 * radio group to complainLevel. It also starts a thread that calls applyMustToKnow to fetch a
 * service telephone number into tv_400. initTj checks that a rating was chosen, posts the token,
 * order id, level and text to the member's order endpoint, and opens a success or failure screen
 * based on the reply's status. The phone row opens a dialog with whatever number tv_400 shows.
 */
package com.drarolin.led.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AdDiaog;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.ApplyPhoneModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaActivity extends BaseActivity {
    private static final String TAG = "PingJiaActivity";
    /**
     * Endpoint suffix, chosen in initView from the intent extras and appended to the path in
     * initTj.
     */
    private String url;
    private EditText edname;
    private TextView tv_400;
    /**
     * Rating sent as complain_level, from "1" to "5"; the empty string means no button has been
     * checked yet.
     */
    private String complainLevel = "";


    private RadioGroup rb_gp;
    private RadioButton rb_1, rb_2, rb_3, rb_4, rb_5;
    private void applyMustToKnow() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this,"token","").toString());

        new BaseTask(this, "system/telephone", map, "get", "nod").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess: eeeeeeeeeeee" + s);
                ApplyPhoneModel model = JSONUtils.parseJSON(s, ApplyPhoneModel.class);
                // The number is shown only when the reply has status "200" and both data and
                // telephone are non-null; otherwise tv_400 keeps its layout text.
                if (model.getStatus().equals("200")) {
                    if (model.getData() != null) {
                        if (model.getData().getTelephone() != null) {
                            tv_400.setText(model.getData().getTelephone());
                        }
                    }
                }
            }

            @Override
            public void onFail() {

            }

        });
    }

    /**
     *
     *商家提交投诉
     *
     */
    private void initTj() {
        // complainLevel stays empty until a radio button is checked, so nothing is sent without a
        // rating.
        if (complainLevel.equals("")) {
            ToastMgr.builder.display("您尚未打分");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        // The order id comes from the "order_id" extra that the caller supplies.
        map.put("id", getIntent().getStringExtra("order_id"));
        map.put("complain_level", complainLevel);
        map.put("complain_content", edname.getText().toString());

        // The path is member/<stored munberid>/order/<url>, for example
        // member/12/order/fcomplaint3 when the ywname extra was passed.
        new BaseTask(MyApplication.context, "member/" + SPUtils.get(MyApplication.context, "munberid", "") + "/order/" + url, map, "post", "").handleResponse1(new ResponseListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "initPost: " + s);
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    // Both branches call finish, so Back does not return to the filled form; a
                    // body without "status" throws JSONException and the user stays here.
                    if(jsonObject.getString("status").equals("200")){
                        startActivity(new Intent(PingJiaActivity.this,SuceePiJiaActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(PingJiaActivity.this,FailPjActivity.class));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail() {

            }
        });

    }



    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_ping_jia);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView ad_name = findViewById(R.id.ad_name);
        tv_400 = findViewById(R.id.tv_400);
        edname = findViewById(R.id.et_sugesstion_problem);

        // The cursor stays hidden until the first touch. Returning false from the listener lets
        // the field still handle the touch as usual.
        edname.setCursorVisible(false);

        edname.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edname.setCursorVisible(true);
                }

                return false;
            }
        });

        String ywname = getIntent().getStringExtra("ywname");
        String adname = getIntent().getStringExtra("adname");
        String adname1 = getIntent().getStringExtra("adname1");

        // The checks run in this order and each one overwrites url and the label, so when several
        // extras are present ywname wins, then adname1, then adname.
        if (adname != null) {
            url = "fcomplaint2";
            ad_name.setText("广告对接人: " + adname);
        }
        if (adname1 != null) {
            url = "fcomplaint";
            ad_name.setText("广告对接人: " + adname1);
        }
        if (ywname != null) {
            url = "fcomplaint3";
            ad_name.setText("业务对接人: "+ywname);
        }
        TextView tv_header = findViewById(R.id.tv_header);
        tv_header.setText("评价");
        Log.d(TAG, "initView: "+getIntent().getStringExtra("order_id"));
        Log.d(TAG, "initView: "+url);
        findViewById(R.id.rl_suggestion_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTj();
            }
        });



        findViewById(R.id.linear_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current tv_400 text, so before the phone reply arrives it
                // shows the layout's default text.
                AdDiaog adDiaog = new AdDiaog(PingJiaActivity.this, R.style.MyDialogStyles, tv_400.getText().toString());
                adDiaog.show();
            }
        });

        rb_1 = findViewById(R.id.rb_1);
        rb_2 = findViewById(R.id.rb_2);
        rb_3 = findViewById(R.id.rb_3);
        rb_4 = findViewById(R.id.rb_4);
        rb_5 = findViewById(R.id.rb_5);
        rb_gp = findViewById(R.id.rb_gp);
        //群签监听单选
        rb_gp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The mapping is reversed: rb_1 sends "5" and rb_5 sends "1"; checking rb_2, for
                // example, sets "4".
                switch (checkedId) {
                    case R.id.rb_1:
                        complainLevel = "5";
                        break;
                    case R.id.rb_2:
                        complainLevel = "4";
                        break;
                    case R.id.rb_3:
                        complainLevel = "3";
                        break;
                    case R.id.rb_4:
                        complainLevel = "2";
                        break;
                    case R.id.rb_5:
                        complainLevel = "1";
                        break;
                }

            }
        });


        // The phone lookup is started on a separate thread rather than inline in initView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                applyMustToKnow();
            }
        }).start();


    }

}
