/*
 * Shows a web calendar page for choosing advertising dates and passes the page's actions back into
 * the app. initData loads the order page with query parameters copied from the launching intent
 * plus the stored token, and registers a JavaScript bridge named jsObj. The page calls
 * HtmlcallJava with a JSON message whose action either closes this screen or opens
 * SureOrderActivity with the order details from the intent.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.retrofit.RetroFactory;
import com.drarolin.led.utils.ClassEventWebSureArea;
import com.drarolin.led.utils.GuangGaoUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCalendarActivity extends BaseActivity {
    private WebView webView;
    private static final String TAG = "WebCalendarActivity";
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web_calendar);
    }

    /**
     * The page calls this bridge object's method on a WebView background thread, not on the UI
     * thread.
     */
    private Object getHtmlObject() {
        return new Object() {
            @JavascriptInterface
            public String HtmlcallJava(String message) {
                LogUtils.d("tag", "====HtmlcallJava: " + message.toString());
                LogUtils.d("tag", "====HtmlcallJava:aaaaaaaaaaaaaaaaaaaaaaaaa ");
                try {
                    JSONObject jsonObject = new JSONObject(message.toString());
                    String action = jsonObject.getString("action");
                    // Unknown actions are ignored. A message that is not JSON or lacks "action" is
                    // only logged, and in every case the message is returned to the page.
                    switch (action){
                        case "selectareawebviewgoback":
                            WebCalendarActivity.this.finish();
                            break;
                        case "selectareawebview": {
                            Intent intent = new Intent(WebCalendarActivity.this,SureOrderActivity.class).putExtra("advert_id",getIntent().getStringExtra("advert_id"))
                                    .putExtra("time",getIntent().getStringExtra("advert_time")).putExtra("rate",getIntent().getStringExtra("rate"));
                            try {
                                // total_day is getCompareDate(start_at, end_at) plus one, as a
                                // string, so a result of 6 gives "7"; a ParseException leaves the
                                // extra unset.
                                intent.putExtra("total_day",GuangGaoUtils.getCompareDate(getIntent().getStringExtra("start_at"),getIntent().getStringExtra("end_at"))+1+"");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            intent.putExtra("start_at",getIntent().getStringExtra("start_at"))
                                    .putExtra("end_at",getIntent().getStringExtra("end_at"))
                                    .putExtra("allScreen",getIntent().getStringExtra("allScreen"));
                            startActivity(intent);
                            // After starting the order screen, this posts "setEmpty2" through
                            // ClassEventWebSureArea and does not finish the calendar.
                            ClassEventWebSureArea.setMessage("setEmpty2");
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return message;
            }
        };
    }

    @Override
    public void initData() {
        super.initData();
        webView=(WebView)findViewById(R.id.webView_calendar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);
        webView.addJavascriptInterface(getHtmlObject(), "jsObj");
        // Returning true cancels every navigation the page starts, so the WebView stays on the
        // loaded order page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

        });
        // Every value except the token and request_types comes from an intent extra, and a missing
        // extra is concatenated as the text "null".
        String url="token="+SPUtils.get(this,"token","").toString()+"&area_id="+getIntent().getStringExtra("area_id")+
                "&advert_id="+getIntent().getStringExtra("advert_id")+
                "&advert_time="+getIntent().getStringExtra("advert_time")+"&rate="+getIntent().getStringExtra("rate")+
                "&start_at="+getIntent().getStringExtra("start_at")+"&end_at="+getIntent().getStringExtra("end_at")+
                "&request_types="+"query"+"&member_id="+getIntent().getStringExtra("member_id");
        // The query carries the session token, so only the page address is logged
        LogUtils.d(TAG, "111111initData:url "+RetroFactory.wabUrl+"order");
        Log.d(TAG, "initData: "+RetroFactory.wabUrl+"order");
        webView.loadUrl(RetroFactory.wabUrl+"order?"+url);

    }
}
