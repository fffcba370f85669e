package com.drarolin.led.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

/**
 * The screens of an order for a new period (extras order_id, start_at, end_at, once, day from
 * ModfiyTimeShowLedActivity), shown as a web page.
 */
public class WebShowLedActivity extends BaseActivity {
    private static final String TAG = "WebShowLedActivity";

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web_show_led);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText(getIntent().getStringExtra("start_at") + "-" + getIntent().getStringExtra("end_at"));
        WebView webView = (WebView) findViewById(R.id.webView_show_led);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient());
        // Values are appended as they are, like WebCalendarActivity does.
        String url = "token=" + SPUtils.get(this, "token", "").toString()
                + "&order_id=" + getIntent().getStringExtra("order_id")
                + "&start_at=" + getIntent().getStringExtra("start_at")
                + "&end_at=" + getIntent().getStringExtra("end_at")
                + "&once=" + getIntent().getStringExtra("once")
                + "&day=" + getIntent().getStringExtra("day");
        // The query carries the session token, so only the page address is logged
        LogUtils.d(TAG, "initView: " + RetroFactory.wabUrl + "order/screens");
        webView.loadUrl(RetroFactory.wabUrl + "order/screens?" + url);
    }
}
