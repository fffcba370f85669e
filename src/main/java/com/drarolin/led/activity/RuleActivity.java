/*
 * Shows the rules page from the web base address in a WebView with JavaScript enabled.
 */
package com.drarolin.led.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.retrofit.RetroFactory;

/**
 * The ad-ordering rules page, opened from the ad tab.
 */
public class RuleActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_rule);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("投放规则");
        WebView webView = (WebView) findViewById(R.id.webView_rule);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link clicks inside this WebView and does not hand them to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        //投放规则
        webView.loadUrl(RetroFactory.wabUrl + "agreement/rule");
    }
}
