/*
 * Hosts a WebView that loads a fixed start page, and drives an in-app update of the APK.
 * createView inflates the layout and calls find, which builds the shared progress dialog and
 * configures and loads the WebView. It then either starts CheckUpdate or consumes a one-shot
 * "upload" preference flag. In the version check, upLoade's server response either opens a confirm
 * dialog that leads to dowaAPK or hands the update to AppUpdateUtils. dowaAPK streams the file on
 * a worker thread and uses m_mainHandler to get back to the UI for dismissProgress or down, which
 * clears preferences, launches the installer and finishes the activity.
 */
package com.drarolin.led.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.helper.Contens;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.AppVersion;
import com.drarolin.led.mode.VersionMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.utils.AppUpdateUtils;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.FileUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class HeadFragment extends BaseFragment {
    private static final String TAG = "HeadFragment";
    private WebView webView;
    View layout;
    private ProgressDialog m_progressDlg;
    /**
     * Posts run on the looper of the thread that created the fragment; the download thread uses
     * this to reach the dialog and activity.
     */
    private Handler m_mainHandler = new Handler();
    /**
     * Appended to the app's internal files directory to give one path shared by the WebView
     * database and app cache.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";
    private TextView textView;



    /**
     * Needs m_progressDlg from find, so it must run after createView. It shows the dialog on the
     * caller's thread, then does the network and file work on a new thread. The file is saved as
     * fileName at the external storage root, the same place installApk reads from.
     */
    private void dowaAPK(final String url, final String fileName) {
        LogUtils.d(TAG, "1111111dowaAPK:m_appNameStr " + fileName);
        LogUtils.d(TAG, "dowaAPK: " + url);
        // 进度条
        m_progressDlg.setTitle("正在下载");
        m_progressDlg.setMessage("请稍候...");
        m_progressDlg.setCancelable(false);
        m_progressDlg.show();
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL mURL = new URL(url);
                    conn = (HttpURLConnection) mURL.openConnection();
                    conn.setRequestMethod("GET");
                    is = conn.getInputStream();
                    if (is != null) {
                        // When external storage is not mounted, nothing is written and fos stays
                        // null, so the code below takes the dismissProgress branch.
                        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                        LogUtils.d(TAG, "1111run: sdCardExist" + sdCardExist);
                        if (sdCardExist) {
                            File file = new File(Environment.getExternalStorageDirectory(), fileName);
                            fos = new FileOutputStream(file);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            int total = 0;
                            //文件总长度
                            int contentLength = conn.getContentLength();
                            Log.d(TAG, "run: " + contentLength);
                            while ((len = is.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                total += len;
                                //计算当前下载百分比
                                float i = (float) total / contentLength;
                                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                String str = df.format(i);//返回的是String类型的
                                // The 100L makes the product a long, so total*100 cannot overflow
                                // int past about 21 MB. For example, 1,536,000 of 6,144,000 bytes
                                // gives 153,600,000,000 / 6,144,000 = 25. An unknown length (0 or
                                // -1) shows 0.
                                int inum = contentLength > 0 ? (int) (total * 100L / contentLength) : 0;
                                LogUtils.d(TAG,"111111111run:str "+str);
                                LogUtils.d(TAG,"11111111run: inum" + inum);
                                // The value is a percentage from 0 to 100, matching
                                // ProgressDialog's default maximum of 100.
                                m_progressDlg.setProgress(inum);

                            }
                            fos.flush();
                        }
                    }
                    // fos is non-null only if the file was opened. Closing it before down means
                    // the installer sees the complete file. The later closeQuietly on an already
                    // closed stream is harmless.
                    if (fos != null) {
                        fos.close();
                        down(fileName);
                    } else {
                        dismissProgress();
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    dismissProgress();
                } catch (IOException e) {
                    e.printStackTrace();
                    dismissProgress();
                } finally {
                    FileUtils.closeQuietly(fos);
                    FileUtils.closeQuietly(is);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }.start();

    }

    /**
     * Called from the download thread, so the dismiss is posted to the handler instead of touching
     * the dialog directly.
     */
    private void dismissProgress() {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                m_progressDlg.dismiss();
            }
        });
    }

    /**
     * Runs on the handler's thread in this order: close the dialog, empty the SPUtils store and
     * the "config" preferences file, start the installer for apkName, then finish the host
     * activity.
     */
    private void down(final String apkName) {
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                m_progressDlg.cancel();
                //清除缓存
                SPUtils.clear(MyApplication.context);
                SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                installApk(apkName);
                getActivity().finish();
            }
        });

    }

    /**
     * Must run after layout is inflated, because it looks up the WebView in it. It also creates
     * the dialog that dowaAPK later shows.
     */
    private void find() {
        m_progressDlg = new ProgressDialog(getActivity());
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        webView = (WebView) layout.findViewById(R.id.head_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //让webview手动控制缓存
        if (isNetworkAvailable(getActivity())) {
            //设置 缓存模式
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 缓存模式
            settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        String appCachePath = getActivity().getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        Log.i("cachePath", appCachePath);
        settings.setDatabasePath(appCachePath);
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);
        //最大缓存 8M
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to another app. The override adds nothing beyond super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webView.loadUrl(Contens.HEAD_INDEX);

    }

    /**
     * Returns true only when the service exists, there is an active network, and it is both
     * connected and in state CONNECTED. Any missing piece gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info != null && info.isConnected()
                    && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;

    }

    /**
     * Sends app_type "1" and the stored token (empty string when absent) to the "version" endpoint
     * with "get". All further work happens in the listener.
     */
    private void upLoade() {
        //检查新版本
        Map<String, String> params = new HashMap<>();
        params.put("app_type", "1");
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        //调用封装的retrofit
        new BaseTask(getActivity(), "version", params, "get").handleResponse(
                new ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d(TAG, "ttttttttttttttupload " + response);
                        final VersionMode versionMode = JSONUtils.parseJSON(response, VersionMode.class);
                        // Acts only when data is present and the server version differs from
                        // MyApplication.loadversion. For example, version "1.2" gives apkName
                        // "led1.2" and a download file "led1.2.apk".
                        if (versionMode.getData()!=null&&!versionMode.getData().getVersion().equals(MyApplication.loadversion)) {
                            final String apkName = "led" + versionMode.getData().getVersion();
                            // Upgrade type "1" shows a dialog that cannot be dismissed by back or
                            // outside touch. The negative button starts dowaAPK, and the positive
                            // button finishes the host activity, so the user cannot stay on the
                            // old version.
                            if (versionMode.getData().getUpgrade_type().toString().equals("1")) {
                                if (!MyApplication.loadversion.equals(versionMode.getData().getVersion())) {

                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("新版本提示")
                                            .setMessage(versionMode.getData().getDesc())
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dowaAPK(versionMode.getData().getUrl(), apkName + ".apk");
                                                    dialog.dismiss();
                                                }
                                            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    }).setCancelable(false).show();
                                }
                            } else if (versionMode.getData().getUpgrade_type().equals("2")) {
                                if (!MyApplication.loadversion.equals(versionMode.getData().getVersion())) {

                                    AppVersion appVersion = new AppVersion();
                                    appVersion.setApkName(apkName);
                                    appVersion.setAppName("示例应用");
                                    appVersion.setUrl(versionMode.getData().getUrl());
                                    appVersion.setContent(versionMode.getData().getDesc().toString());
                                    appVersion.setVersionName(versionMode.getData().getVersion());
                                    AppUpdateUtils.init(getActivity(), appVersion, true, false);
                                    AppUpdateUtils.upDate();

                                }

                            }
                        }
                    }

                    // A failed check is ignored, so the current screen stays as it is.
                    @Override
                    public void onFail() {

                    }
                }
        );

    }
    /**
     * Builds a VIEW intent for the APK MIME type, pointing at the same external-storage path
     * dowaAPK writes to. NEW_TASK lets the installer start in its own task.
     */
    void installApk(String m_appNameStr) {
        LogUtils.d(TAG, "1111111update:m_appNameStr " + m_appNameStr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), m_appNameStr)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Only reports whether the WebView has back history and does not navigate. A caller that gets
     * true is expected to call goBack.
     */
    public boolean clickBack() {
        if (webView.canGoBack()){
            return true;
        }

        return false;
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * The "upload" preference works as a one-shot skip. If it is absent, CheckUpdate runs. If it
     * is present, it is removed instead, so the next createView checks again.
     */
    @Override
    protected View createView() {
        layout = View.inflate(getActivity(), R.layout.fragment_head, null);
        find();
        if (!SPUtils.contains(getActivity(),"upload")){
            CheckUpdate.startCheckUpdate(getActivity());
        }else {
            SPUtils.remove(getActivity(),"upload");
        }


        return layout;
    }
}
