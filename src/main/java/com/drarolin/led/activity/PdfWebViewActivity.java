/*
 * Displays a document by loading the bundled pdf.js viewer from the app's assets. The URL from the
 * intent is passed as the viewer's file parameter after encoding with BASE64Encoder. A Chrome
 * client drives the progress bar. A load error stops the WebView and swaps the web layout for the
 * empty layout.
 */
package com.drarolin.led.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.utils.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

public class PdfWebViewActivity extends BaseActivity {
    private WebView webView;
    private LinearLayout linear_no;
    private LinearLayout linearLayout_web;
    private ProgressBar bar;
    private TextView textView;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_pdf_web_view);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        linearLayout_web = (LinearLayout) findViewById(R.id.line_web);
        linear_no = (LinearLayout) findViewById(R.id.no_linear);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView = (TextView) findViewById(R.id.tv_header);
        textView.setText("安装协议");
        webView = (WebView) findViewById(R.id.webView1);
        String url = getIntent().getStringExtra("url");
        WebSettings webSettings = webView.getSettings();
        try
        {
            // On API 16 and later, setAllowUniversalAccessFromFileURLs is called through
            // reflection so the asset page may load other origins. Any exception is ignored and
            // loading continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                Method m = webView.getSettings().getClass().getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null)
                {
                    m.invoke(webView.getSettings(), true);
                }
            }
        } catch (Exception e)  {
        }
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);
        // On an error the page is stopped and its history cleared, then linear_no replaces the web
        // container. There is no retry.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearHistory();
                linear_no.setVisibility(View.VISIBLE);
                linearLayout_web.setVisibility(View.GONE);

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again if it was
                // hidden, so a second load shows progress again.
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // An empty url skips encoding, and the viewer receives an empty file parameter. Otherwise
        // the UTF-8 bytes are encoded, and if getBytes fails the raw url is used.
        if (!"".equals(url)) {
            byte[] ubyte = null;
            try {
                ubyte = url.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (ubyte != null) {
                BASE64Encoder encoder = new BASE64Encoder();
                url = encoder.encode(ubyte);
            }
        }
        webView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + url);
    }

}
