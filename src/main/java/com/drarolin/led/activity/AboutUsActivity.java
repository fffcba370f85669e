/*
 * Shows the about screen: a header with a back arrow, rows that open agreement pages in
 * WebActivity or start an update check, and the installed version taken from
 * MyApplication.loadversion. initView inflates the layout, binds the views in findView, then calls
 * getData. That order ensures tv_version exists before the asynchronous "version" request writes
 * to it. The response is parsed into the version field, and its version string is compared with
 * loadversion to label the row. upData builds an AppVersion from that same field and hands it to
 * AppUpdateUtils when the two strings differ.
 */
package com.drarolin.led.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.Contens;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.AppVersion;
import com.drarolin.led.mode.VersionMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppUpdateUtils;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {
    private static final String TAG = "AboutUsActivity";
    private TextView tv_version;
    /**
     * Holds the last parsed version response and stays null until getData's success callback runs;
     * upData dereferences it directly, so it needs that callback to have run first.
     */
    private VersionMode version;
    private TextView tv;

    private void findView() {
        ImageView iv_headerBack = findViewById(R.id.iv_header_back);
        TextView tv_header = findViewById(R.id.tv_header);

        iv_headerBack.setVisibility(View.VISIBLE);
        iv_headerBack.setOnClickListener(this);

        tv_header.setText("关于");

        findViewById(R.id.rl_about_jianZhiAgreement).setOnClickListener(this);
        findViewById(R.id.rl_about_userAgreement).setOnClickListener(this);
        findViewById(R.id.rl_about_updata).setOnClickListener(this);
        findViewById(R.id.rl_about_yinSiAgreement).setOnClickListener(this);

        tv_version = findViewById(R.id.tv_aboutUs_version);
        tv = findViewById(R.id.tv_version) ;
        // The version label is the app name followed by the locally loaded version string, filled
        // once here and never refreshed.
        tv.setText("示例应用"+MyApplication.loadversion);
    }
    @Override
    public void initView() {
        super.initView();
        // The layout must be set before findView, because findViewById returns null until the
        // content view exists.
        setContentView(R.layout.activity_about_us);

        findView();
        getData();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The three agreement rows each open WebActivity with a different "url" extra from
        // Contens; the update row delegates to CheckUpdate rather than to upData in this class.
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.rl_about_jianZhiAgreement:
                startActivity(new Intent(this, WebActivity.class).putExtra("url",Contens.POST_AGREEMEN)); //兼职协议
                break;
            case R.id.rl_about_userAgreement:
                startActivity(new Intent(this, WebActivity.class).putExtra("url",Contens.MEMBER_AGREEMENT)); //用户协议
                break;
            case R.id.rl_about_updata:
                CheckUpdate.startCheckUpdate(this);
                break;
            case R.id.rl_about_yinSiAgreement:
                startActivity(new Intent(this, WebActivity.class).putExtra("url",Contens.PRIVACY_POLICY));   //隐私协议
                break;
        }
    }
    private void upData() {
        // Acts only when the response carried a data block. Versions are compared by exact string
        // equality, so any difference counts as an update, including a server version lower than
        // the local one.
        if (version.getData()!=null){
            if (!version.getData().getVersion().toString().equals(MyApplication.loadversion)){

                // Example: a server version "1.2.0" gives the apk name "led1.2.0".
                String apkName = "led"+version.getData().getVersion();

                AppVersion an=new AppVersion();
                an.setApkName(apkName);
                an.setAppName("示例应用");
                an.setUrl(version.getData().getUrl());
                LogUtils.d(TAG, "1111111111upData: "+version.getData().getUrl());
                an.setContent(version.getData().getDesc().toString());
                an.setVersionName(version.getData().getVersion());
                AppUpdateUtils.init(this,an,true,false);
                AppUpdateUtils.upDate();
            }else {
                ToastMgr.builder.display("已是最新版本");
            }
        }
    }

    /**
     * 请求版本信息并显示是否有新版本
     */
    private void getData() {
        // Sends app_type "1" and the saved token; when no token is stored, an empty string is
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("app_type", "1");
        map.put("token", SPUtils.get(MyApplication.context, "token","").toString());
        BaseTask task = new BaseTask(this, "version", map, "get");
        task.handleResponse(new ResponseListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "onSuccess: "+s);

                // Stored in the field so upData can reuse the same response. When data is null,
                // the label is left unchanged.
                version = JSONUtils.parseJSON(s, VersionMode.class);
                if (version.getData()!=null) {
                    if (!version.getData().getVersion().toString().equals(MyApplication.loadversion)) {
                        tv_version.setText("有新版本可用");
                    } else {
                        tv_version.setText("已是最新版本");
                    }
                }

            }
        });

    }
}
