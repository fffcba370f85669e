/*
 * Hosts a WebView page given by the "url" extra and exposes a jsObj bridge that lets the page
 * close the screen, show a call dialog, open a QR scanner or request an image. An image request
 * passes through onActivityResult in three steps. First comes the gallery pick; then the system
 * crop writes to a timestamped file recorded in photoPaths; finally the image is watermarked,
 * saved under "sampleapp" on external storage and uploaded from a background thread. Upload start,
 * progress and result go back to the page as upload_start, upimg_progress and upload_end calls,
 * keyed by the action name the page sent. Scan results arrive through the ClassEventWeb observable
 * and are passed to scan_end with the stored scanid; the observer is added in initView and removed
 * in onDestroy.
 */
package com.drarolin.led.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.ShouHouDiaog;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.Jump;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.ClassEventFinsh;
import com.drarolin.led.utils.ClassEventWeb;
import com.drarolin.led.utils.FileUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ToastMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web界面
 */
public class AdWebActivity extends BaseActivity implements Observer {
    /**
     * Kept as a field so onDestroy can remove this activity from the same observable it subscribed
     * to.
     */
    private Observable classEventWeb;
    /**
     * Request codes that onActivityResult switches on; each step of the image flow launches the
     * next under its own code.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final String TAG = "AdWebActivity";
    private WebView webView;
    File file = null;
    private Uri photoUri;
    private TextView textView;
    private int state = 0;
    private String path = "";
    /**
     * Taken from the caller's "type" extra. Back navigation uses it: "1" returns to MainActivity,
     * "2" to LoginActivity, and any other value keeps this screen open.
     */
    private String type;
    /**
     * startPhotoZoom appends each crop's planned output path here, and the crop result handler
     * reads the last entry, so the crop that completes must be the newest one started.
     */
    public List<String> photoPaths = new ArrayList<>();
    /**
     * Action name of the latest image request from the page; it becomes the upload id that is
     * echoed back in upload_start and upload_end.
     */
    private String id  ;
    private String avater = "";
    /**
     * scan_id holds the "scanid" of the most recent scan action, so update can tell the page which
     * scan a result belongs to.
     */
    private String temp_id ,scan_id;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web);
        type = getIntent().getStringExtra("type");
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        textView = (TextView) findViewById(R.id.tv_header);
        // The WebView and bridge are set up before subscribing, so a scan result delivered to
        // update always finds webView assigned.
        init();

        classEventWeb = ClassEventWeb.getClassEvent();
        classEventWeb.addObserver(this);//订阅
    }


    private void init() {
        webView = (WebView) findViewById(R.id.webView1);
        WebSettings webSettings = webView.getSettings();
        // Disables universal access from file URLs through reflection on API 16 and above; any
        // exception is swallowed, so setup continues either way.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), false);
                }
            }
        } catch (Exception e) {
        }
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setBlockNetworkImage(false);
        // When a page finishes loading, the header shows that page's title, so the title follows
        // in-page navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);

                textView.setText(webView.getTitle());
            }

        });
        // Pages reach HtmlcallJava through the global name "jsObj" and pass it a JSON string.
        webView.addJavascriptInterface(getHtmlObject(), "jsObj");
        webView.loadUrl(getIntent().getStringExtra("url"));
        Log.d(TAG, "init: "+getIntent().getStringExtra("url"));

    }

    private Object getHtmlObject() {

        return new Object() {

            // JS调用android的方法，在子线程中运行
            @JavascriptInterface
            public String HtmlcallJava(String param) {
                // The method returns param unchanged whether parsing succeeds or throws, so the
                // page gets no success signal from the return value.
                LogUtils.d("tag","====HtmlcallJava: "+param.toString());
                LogUtils.d("tag","====HtmlcallJava:aaaaaaaaaaaaaaaaaaaaaaaaa ");
                try {

                    final JSONObject jsonObject = new JSONObject(param.toString());

                    // Every action is first passed to Jump.SwichJump and is then also handled by
                    // the switch below.
                    Jump.SwichJump(jsonObject.getString("action"), AdWebActivity.this, "", "");

                    switch (jsonObject.getString("action")) {
                        case "upload1":
                        case "upload2":
                        case "upload3":
                        case "upload4":
                            // For upload1 to upload4, the action name itself is stored as the id.
                            // For example, "upload2" leads to upload_start("upload2") and later
                            // upload_end("upload2", url).
                            id = jsonObject.getString("action");
                            temp_id = jsonObject.getString("action");
                            try {
                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                            } catch (Exception e) {
                                Log.d(TAG, "HtmlcallJava: " + e);
                            }
                            break;
                        case "closewebviewbycreateshop":
                            // The activity is finished and ClassEventFinsh is then sent "success"
                            // from the UI thread.
                            finish();

                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ClassEventFinsh.setMessage("success");
                                }
                            });

                            break;
                        case "closewebview":
                            finish();
                            break;

                        case "call":
                            final String number = jsonObject.getString("number");
                            // The dialog is built inside a UI-thread runnable because this bridge
                            // method is not called on the UI thread.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    new ShouHouDiaog(AdWebActivity.this, R.style.MyDialogStyles, number).show();
                                }
                            });
                            break;
                        case "scan": //调用扫描功能
                            Intent it = new Intent(AdWebActivity.this,QrCodeActivity.class);
                            // scanid is stored before the scanner starts, so the later scan_end
                            // call can pair the result with it.
                            scan_id = jsonObject.getString("scanid"); //scanid 标识
                            startActivity(it);
                            break;
                        default:
                            // Any other action becomes the upload id. Names containing "screen"
                            // (for example "screen1") also start a gallery pick, while all others
                            // do nothing further here.
                            id = jsonObject.getString("action");
                            if(id.contains("screen")){
                                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                            }

                            break;

                    }

                    return param;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return param;
            }
        };
    }


    /**
     * 启动系统裁剪
     */
    private void startPhotoZoom(Uri uri) {
        try {
            // The output name is a 14-digit 24-hour timestamp plus ".JPEG" under FileUtils.SDPATH.
            // Two crops started within the same second therefore share a file name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = simpleDateFormat.format(new Date());
            File mFile = new File((FileUtils.SDPATH + filename + ".JPEG"));
            // The path is recorded before the crop starts, because the crop result intent does not
            // carry it back.
            photoPaths.add(FileUtils.SDPATH + filename + ".JPEG");
            Uri outputUri = Uri.fromFile(mFile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            // With return-data false the crop writes to the EXTRA_OUTPUT file, and the result
            // handler reads the image from that file rather than from the intent.
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加水印
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap createWaterMaskImage(Context context, Bitmap bitmap) {
        // The mark resource is copied to a mutable ARGB_8888 bitmap. It is decoded before the null
        // check on the source, so it is decoded even when null is returned.
        Bitmap mark = BitmapFactory.decodeResource(getResources(), R.drawable.ledpng).copy(Bitmap.Config.ARGB_8888, true);

        Log.d("createBitmap", "create a new bitmap");
        if (bitmap == null) {
            return null;
        }
        //创建一个新的和SRC长度宽度一样的位图
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Log.d(TAG, "createWaterMaskImages原: " + bitmapWidth);
        Log.d(TAG, "createWaterMaskImage: 原" + bitmapHeight);
        int markWidth = mark.getWidth();
        int markHeight = mark.getHeight();

        Log.d(TAG, "createWaterMaskImages水: " + markWidth);
        Log.d(TAG, "createWaterMaskImage: 水" + markHeight);

        // The result always has the source's size, and the source is drawn at the origin beneath
        // the mark.
        Bitmap newbmb = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmb);

        //在canvas上画背景
        cv.drawBitmap(bitmap, 0, 0, null);

        //算法 有待改进
        double markTop = bitmapHeight ;
        // The mark is centred horizontally with its top edge at half the image height. Example: a
        // 1080x1920 photo with a 400x200 mark gives left (1080-400)/2 = 340 and top 960. A mark
        // wider than the photo gets a negative left, and any part falling outside the canvas is
        // clipped.
        double markLeft = ( bitmapWidth-markWidth )/2;
        markTop /= 2;
        double x1 = bitmapWidth * 0.8;
        double y1 = markHeight * (x1 / markWidth);
        Log.d(TAG, "createWaterMaskImage: " + (int) x1);
        Log.d(TAG, "createWaterMaskImage: " + (int) y1);

        //将水印画到组合的图片上
        //设置水平位置（一半）
        //设置上下位置

        cv.drawBitmap(mark, (int) markLeft, (int) markTop, null);

        cv.save(Canvas.ALL_SAVE_FLAG);

        cv.restore();

        return newbmb;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TAKE_PICTURE crops photoUri only on RESULT_OK. RESULT_LOAD_IMAGE starts a crop whenever
        // the returned intent has a uri.
        switch (requestCode) {

            case TAKE_PICTURE:
                LogUtils.d(TAG, "11111111111resultCode " + resultCode);

                if (resultCode == RESULT_OK) {
                    LogUtils.d(TAG, "11111111111111photoUri" + photoUri);
                    startPhotoZoom(photoUri);
                }
                break;
            case RESULT_LOAD_IMAGE:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        LogUtils.d(TAG, "11111111111+uri" + uri);
                        if (uri != null) {
                            startPhotoZoom(uri);
                        }

                    } catch (Exception e) {
                        Log.d(TAG, "11111111111+uri" + e.getMessage());
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
            // Takes the newest path appended by startPhotoZoom, which is where the crop wrote its
            // file.
            Log.d("ccccccccccccc",  "onActivityResult: "+photoPaths.get(photoPaths.size() - 1));

                if (data != null) {
                    avater = photoPaths.get(photoPaths.size() - 1);
                    try {
                        FileInputStream fis = new FileInputStream(avater);
                        Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                        fis.close();
                        Bitmap newBitmap = createWaterMaskImage(this, bitmap);
                        // If the source bitmap could not be decoded, nothing is saved or uploaded
                        // and the page receives no upload call.
                        if (newBitmap == null) break;
                        Log.d(TAG, "onActivityResult: " + saveImage(newBitmap));
                        // saveImage returns "" when writing fails, and uploadToTencent answers an
                        // empty path with an immediate upload_end carrying an empty url.
                        uploadToTencent(id, saveImage(newBitmap)); // 上传腾讯云

                        // The upload works from the saved file path, so both bitmaps can be
                        // released once the upload has been handed off.
                        bitmap.recycle();
                        newBitmap.recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Page history is unwound first; only when the WebView cannot go back does type decide
        // where the app goes.
        if (webView.canGoBack()) {

            webView.goBack();
        } else {
            Intent it = null;
            switch (type) {
                case "1":
                    it = new Intent(this, MainActivity.class);
                    break;
                case "2":
                    it = new Intent(this, LoginActivity.class);
                    break;
                default:
                    return;
            }
            startActivity(it);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // In this file only the header back arrow gets this listener, and it behaves exactly like
        // the back key.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent it = null;
            switch (type) {
                case "1":
                    it = new Intent(this, MainActivity.class);
                    break;
                case "2":
                    it = new Intent(this, LoginActivity.class);
                    break;
                default:
                    return;
            }
            startActivity(it);
            finish();
        }
    }



    /**
     * 保存拼接后的图片
     *
     * @param bmp
     * @return filePath
     */
    public String saveImage(Bitmap bmp) {
        // The directory is created when missing; mkdir's result is not checked, so a failure shows
        // up as the write error path below.
        File appDir = new File(Environment.getExternalStorageDirectory(), "sampleapp");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        Log.d(TAG, "saveImage: " + appDir.getPath());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
        // The name is a 12-hour "yyyyMMddhhmmss" stamp, a random number from 0 to 999999 and
        // ".jpg". For example, a stamp of "20xx…" with random 4821 ends in "4821.jpg".
        String fileName = dateFormat.format(new Date()) + ((int) (Math.random() * 1000000)) + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 100; on any open or write error, "" is returned and the
            // stream is still closed in finally.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            FileUtils.closeQuietly(fos);
        }
        return appDir.getPath() + "/" + fileName;
    }


    //    上传腾讯云
    private void uploadToTencent(String id, String file_path) {
        final String uploadId = id;
        final String filePath = file_path;

        // upload_start uses the id field while the later calls use the uploadId argument; the only
        // caller here passes that same field, so both carry the same value. JSONObject.quote turns
        // each value into an escaped JavaScript string literal.
        webView.loadUrl("javascript:" + "upload_start(" + JSONObject.quote(String.valueOf(this.id)) + ")");
        if (filePath.equals("")) {
            webView.loadUrl("javascript:" + "upload_end(" + JSONObject.quote(String.valueOf(uploadId)) + "," + JSONObject.quote("") + ")");
            return;
        }
        // The upload runs on a new thread, and every callback posts its loadUrl back to the UI
        // thread, because the WebView is driven from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 得到文件的名字
                String filename = com.tencent.cos.utils.FileUtils.getFileName(filePath);

                // The object key is "member/", then the saved "munberid", then the file name. For
                // example, id "42" and "a.jpg" give "member/42/a.jpg".
                String srcPath = "member/" + SPUtils.get(MyApplication.context,"munberid","").toString()+ "/"+ filename;

                // 上传文件
                PutObjectSample.putObjectForSamllFile(MyApplication.bizService, srcPath, filePath, new ResponseListener01() {
                    @Override
                    public void onFail(String error) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the page still gets upload_end, with an empty url, so
                                // it can leave its uploading state.
                                webView.loadUrl("javascript:" + "upload_end(" + JSONObject.quote(String.valueOf(uploadId)) + "," + JSONObject.quote("") + ")");
                            }
                        });
                    }

                    @Override
                    public void onProgress(String load) {
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                //运行在UI线程的代码
                                webView.loadUrl("javascript:" + "upimg_progress(" + JSONObject.quote(String.valueOf(uploadId)) + "," + JSONObject.quote(String.valueOf(load)) + ")");
                            }
                        });
                    }

                    @Override
                    public void onSuccess(String url) {
                        final String uploadUrl = url;
                        Log.d(TAG, "onSuccess: wwwwwwwww" + uploadUrl);
                        CommonUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                //运行在UI线程的代码
                                webView.loadUrl("javascript:" + "upload_end(" + JSONObject.quote(String.valueOf(uploadId)) + "," + JSONObject.quote(String.valueOf(uploadUrl)) + ")");
                            }
                        });
                    }
                });
            }
        }).start();
    }

    @Override
    public void update(Observable o, Object arg) { //调用回调给webview的方法
        // Only non-null results are forwarded; the page receives the stored scan_id together with
        // the result text.
        if( arg != null){
            webView.loadUrl("javascript:" + "scan_end(" + JSONObject.quote(String.valueOf(scan_id)) + "," + JSONObject.quote(arg.toString()) + ")");
            ToastMgr.builder.display(arg.toString() + "scan_id" + scan_id);

        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the activity is torn down, so the shared observable no
        // longer calls into this activity's WebView.
        classEventWeb.deleteObserver(this);
        super.onDestroy();
    }
}
