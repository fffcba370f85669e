/*
 * Confirms moving an order's dates. It shows the start date, derives and shows the end date from
 * start and a day count, and shows the count of remaining changes on the confirm button. Confirm
 * shows a loading dialog and PUTs start_at and end_at to the member's orderdate path for order_id.
 * On status "200" it sends the new dates and the decremented count through ClassEventDialog and
 * closes. The end date is read back from tv_end, so init must run before initdata.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.ClassEventDialog;
import com.drarolin.led.utils.GuangGaoUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeDiaog extends Dialog {
    private Context context;
    private String start;
    private String day;
    private TextView tv_na;
    private TextView tv_no;
    private TextView tv_start;
    private TextView tv_end;
    private String once;
    private String order_id;
    private TextView tv_ad_p;
    private TextView tv_once;
    /**
     * Created on each confirm tap; the request callbacks dismiss whichever instance is stored here
     * last.
     */
    private SelctLoading loading;

    public TimeDiaog(Context context) {
        super(context);
    }

    /**
     * day and once must be integer strings: day is parsed in init, once after a successful update,
     * and Integer.valueOf throws on anything else.
     */
    public TimeDiaog(Context context, int themeResId, String start, String day, String once, String order_id) {
        super(context, themeResId);
        this.context = context;
        this.start = start;
        this.day = day;
        this.once = once;
        this.order_id = order_id;
    }

    private void init() {
        tv_na = (TextView) findViewById(R.id.native_);
        tv_ad_p = (TextView) findViewById(R.id.tv_ad_p);
        tv_start = (TextView) findViewById(R.id.tv_start_t);
        tv_end = (TextView) findViewById(R.id.tv_end_t);
        tv_once = (TextView) findViewById(R.id.tv_ad_once);

        tv_start.setText(start);
        // The end date is derived by GuangGaoUtils.getDateStr from start and the parsed day count,
        // and this text is what initdata later sends as end_at.
        tv_end.setText(GuangGaoUtils.getDateStr(start, Integer.valueOf(day)));



        // The button label shows how many changes remain, e.g. once "3" gives a label ending in "(
        // 3 )".
        tv_na.setText("确认修改( " + once + " )");
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown before the request so the callbacks always have one
                // to dismiss.
                loading = new SelctLoading(context);
                loading.setMessage("修改中\n请耐心等待");
                loading.show();
                initdata();
            }
        });

    }
    private void initdata() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(context, "token", "").toString());
        map.put("start_at",start);
        map.put("end_at",tv_end.getText().toString());
        LogUtils.d("aaaaaaaaaaaaaaaaa", "onSuccess: "+start);
        LogUtils.d("aaaaaaaaaaaaaaaaa", "onSuccess: "+tv_end.getText().toString());
        LogUtils.d("aaaaaaaaaaaaaaaaa", "onSuccess: "+order_id);
        LogUtils.d("aaaaaaaaaaaaaaaaa", "onSuccess: "+"member/" + SPUtils.get(MyApplication.context, "munberid", "") + "/orderdate/" + order_id);

        // Uses the "put" method; the path joins the stored member id and order_id, with an empty
        // segment if no id is stored.
        BaseTask baseTask = new BaseTask(context, "member/"+SPUtils.get(MyApplication.context,"munberid","")+"/orderdate/"+order_id,map,"put","");
        baseTask.handleResponse2(new ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Log.d("aaaaaaaaaaaaaaaaa", "onSuccess: "+result);
                // Loading is hidden first on every success callback, before the result is checked.
                loading.dismiss();

                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("200")) {
                            // Example: once "3" sends start, end, "2" and the fixed tag
                            // "aaaaaaaa", joined by commas.
                            ClassEventDialog.setMessage(start + "," + tv_end.getText().toString() + "," + (Integer.valueOf(once) - 1)+",aaaaaaaa");
                            dismiss();

                        } else {
                            // Any other status shows the server message and keeps the dialog open
                            // for another try.
                            ToastMgr.builder.display(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        // A response that is not JSON, or lacks the status key, is only printed;
                        // the dialog stays open.
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onFail() {
                // A failed request only hides the loading dialog, so the user can tap confirm
                // again.
                loading.dismiss();

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is set before init so its findViewById calls resolve.
        setContentView(R.layout.dialog_time);
        init();
    }

}
