/*
 * Shows a web page in a dialog and records a merchant's agreement. onCreate sets the layout and
 * calls init, which configures the WebView and loads the url given to the constructor. The
 * settings turn JavaScript on and zoom off, set UTF-8 as the default text encoding and allow
 * network images. Pressing the agree button opens CoderOrderMoneyActivity with the same type and
 * shop_id, closes the dialog, and then posts the agreement from a new thread. The close button
 * only dismisses.
 */
package com.drarolin.led.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.activity.CoderOrderMoneyActivity;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class WebDiaog extends Dialog {
    private TextView tv_na;
    private TextView tv_no;
    private Context context;
    private String url;
    private WebView tv_ad_web;
    private String type;
    private String shop_id;

    public WebDiaog(Context context) {
        super(context);
    }

    /**
     * The url is loaded as given. type and shop_id are both forwarded to CoderOrderMoneyActivity
     * and sent in the agreement request, so one pair describes both.
     */
    public WebDiaog(Context context, int themeResId, String url, String type, String shop_id) {
        super(context, themeResId);
        this.context = context;
        this.url = url;
        this.type = type;
        this.shop_id = shop_id;
    }

    private void init() {
        tv_na = (TextView) findViewById(R.id.native_);
        tv_ad_web = (WebView) findViewById(R.id.tv_ad_web);
        findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        WebSettings webSettings = tv_ad_web.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        //settings 的api调用
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);

        tv_ad_web.loadUrl(url);

        tv_na.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, CoderOrderMoneyActivity.class).putExtra("type", type)
                        .putExtra("shop_id", shop_id));
                dismiss();
                // The agreement request runs on its own thread after the dialog is dismissed, so
                // the screen change does not wait for it and its outcome never reaches the UI.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        postAree();
                    }
                }).start();
            }
        });
    }

    /**
     * 商户点击同意后，后台接数据
     */
    private void postAree() {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", shop_id);
        // agreed is the literal "1", so this request only ever records acceptance; the close
        // button sends nothing.
        map.put("agreed", "1");
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());


        BaseTask baseTask = new BaseTask(context, "shop/agree-reward", map, "post", "");
        // The reply is only logged and onFail does nothing, so a lost request is not retried.
        baseTask.handleResponse2(new ResponseListener() {
            @Override
            public void onSuccess(String str) {

                Log.d("aaaaaa", "onSuccessbbbbbbbb: " + str);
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
        setContentView(R.layout.dialog_webview);
        init();
    }
}
