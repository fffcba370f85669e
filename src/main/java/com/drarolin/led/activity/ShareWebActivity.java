/*
 * Hosts a web page in a WebView and lets its script drive native actions through a bridge object
 * registered as jsObj: picking or shooting a photo, scanning a code, placing a call, sharing the
 * page link, and closing or redirecting the screen. A photo request stores the page's action name
 * in the id field and opens a camera-or-gallery dialog, which asks for a runtime permission and
 * starts the chosen activity. onActivityResult then decodes the image, stamps the scaled ledpng
 * watermark onto its lower half, saves a JPEG copy and hands it to uploadToTencent. Upload
 * progress and results reach the page through its upload_start, upimg_progress, upload_end and
 * upload_fail functions, and scan results through scan_end. The result handlers read fields set
 * earlier (id, scan_id, file), so a new bridge request before a result arrives changes the id that
 * result is reported under.
 */
package com.drarolin.led.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.shenyuanqing.zxingsimplify.zxing.Activity.CaptureActivity;
import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.ShouHouDiaog;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.Jump;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.ClassEventFinsh;
import com.drarolin.led.utils.ClassEventHome;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.ReadImgToBinary;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.tencent.cos.utils.FileUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity and overrides its initView and onClick; initView builds the layout and only
 * then calls init, so webView exists from that point on.
 */
public class ShareWebActivity extends BaseActivity {

    private WebView webView;

    /**
     * Content or file Uri given to the camera as EXTRA_OUTPUT in photo(); the result handler only
     * logs it and reads the image back through file.
     */
    private Uri photoUri;
    private TextView textView;
    /**
     * Request code for the gallery pick; with TAKE_PICTURE (0), CUT_PHOTO_REQUEST_CODE (2) and the
     * literal 5 used for the scanner, all four codes must stay distinct.
     */
    private static final int RESULT_LOAD_IMAGE = 1;

    private static final int TAKE_PICTURE = 0;
    // 拍照后的图片存放位置
    File file = null;
    /**
     * Path of the led folder on external storage, ending in a slash so photo() can append a file
     * name directly; set in initView.
     */
    String sdcardPathDir;
    private LinearLayout linearLayout_web;

    private LinearLayout linear_no;
    private String path = "";
    /**
     * Action name from the last upload or screen request in the bridge, such as upload2;
     * onActivityResult passes it to uploadToTencent so the page knows which slot the image belongs
     * to.
     */
    private String id;


    private static final String TAG = "ShareWebActivity";
    private ProgressBar bar;

    private String temp_id;

    /**
     * All four share callbacks are empty, so the start, success, failure or cancel of a share
     * leaves the screen unchanged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    /**
     * Source paths for the CUT_PHOTO_REQUEST_CODE result, which reads only the last element.
     */
    public List<String> drr = new ArrayList<>();
    private String avater = "";
    /**
     * scanid from the last scan request; scan_end sends it back with the barcode so the page can
     * match the result to its request.
     */
    private String scan_id;

    /**
     * Returns a new ARGB_8888 bitmap the size of the input, with the input drawn at the origin and
     * the ledpng drawable scaled to half the input's width (aspect kept), centred horizontally and
     * starting at half the input's height; a null input gives null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap createWaterMaskImage(Context context, Bitmap bitmap) {
        Bitmap bmpMask = BitmapFactory.decodeResource(getResources(), R.drawable.ledpng);

        // Mutable ARGB_8888 copy of the decoded drawable, used as the source for scaling.
        Bitmap bitmap_ = bmpMask.copy(Bitmap.Config.ARGB_8888, true);


        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // w / 2 is integer division done before the widening to float, so an odd width of 1081
        // gives 540.
        float w_ = w / 2;
        LogUtils.d(TAG, "createWaterMaskImages原: " + w);
        LogUtils.d(TAG, "createWaterMaskImage: 原" + h);
        int w_w = bitmap_.getWidth();
        int w_h = bitmap_.getHeight();
        // Uniform scale that makes the mark half the photo wide: a 1000x800 photo and a 200x100
        // mark give w_ = 500 and b_w = 2.5, so the mark becomes 500x250.
        float b_w = w_ / w_w;
        LogUtils.d(TAG, "createWaterMaskImagesb b比例w: " + w_);
        LogUtils.d(TAG, "createWaterMaskImage: 比例高" + w_h * b_w);


        Matrix matrix = new Matrix();
        //允许长宽缩放
        matrix.postScale(b_w, b_w);
        //生成一个长宽适合的Bitmap
        Bitmap newBitmap = Bitmap.createBitmap(bitmap_, 0, 0, w_w, w_h, matrix, true);
        int newImageWidth = newBitmap.getWidth();
        int newImageHeight = newBitmap.getHeight();

        // The output keeps the photo's own size, so any part of a scaled mark taller than half the
        // photo falls past the bottom edge.
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        //draw src into
        cv.drawBitmap(bitmap, 0, 0, null);//在 0，0坐标开始画入src
        double d = h * 0.5;
        // Continuing the example, x = (1000 - 500) / 2 = 250 and y = (int) (800 * 0.5) = 400, so
        // the 500x250 mark covers rows 400 to 649.
        int width = (w - newImageWidth) / 2;
        int height = (int) d;
        //draw watermark into
        cv.drawBitmap(newBitmap, width, height, null);//在src的下半部水平居中画入水印
        //save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);//保存
        //store
        cv.restore();//存储
        return newb;
    }

    private Object getHtmlObject() {
        return new Object() {
            // Called from page script with a JSON string whose action field selects the native
            // behaviour, and returns the argument unchanged. WebView runs bridge calls off the
            // main thread, so the call and shop-closing branches post their UI work through
            // CommonUtils.runOnUIThread; malformed JSON or a missing field is caught as
            // JSONException and only printed.
            @JavascriptInterface
            public String HtmlcallJava(String jsonstr) {
                LogUtils.d("tag", "====HtmlcallJava: " + jsonstr.toString());
                LogUtils.d("tag", "====HtmlcallJava:aaaaaaaaaaaaaaaaaaaaaaaaa ");
                try {
                    final JSONObject jsonObject = new JSONObject(jsonstr.toString());
                    // Every action goes to Jump.SwichJump before the switch runs, so one action
                    // can both navigate there and run a branch here.
                    Jump.SwichJump(jsonObject.getString("action"), ShareWebActivity.this, "", "");

                    switch (jsonObject.getString("action")) {
                        // Keeps the slot name in id and temp_id and opens the camera/gallery
                        // dialog; the chosen image is uploaded later under whatever id holds when
                        // onActivityResult runs.
                        case "upload1":
                        case "upload2":
                        case "upload3":
                        case "upload4":
                            id = jsonObject.getString("action");
                            temp_id = jsonObject.getString("action");
                            try {
                                showDialog();
                            } catch (Exception e) {
                                Log.d(TAG, "HtmlcallJava: " + e);
                            }
                            break;
                        case "closewebview":
                            ShareWebActivity.this.finish();
                            ClassEventHome.getClassEvent();
                            ClassEventHome.setMessage("home");
                            break;
                        // Starts InstalTeamActivity first, then finishes this screen and any
                        // MyInstalTeamActivity that AppManager holds, and removes the stored
                        // tearm_id before setting the home message.
                        case "modifyteam":
                            ShareWebActivity.this.startActivity(new Intent(ShareWebActivity.this, InstalTeamActivity.class));
                            ShareWebActivity.this.finish();
                            AppManager.finishActivity(MyInstalTeamActivity.class);

                            SPUtils.remove(ShareWebActivity.this, "tearm_id");

                            ClassEventHome.getClassEvent();
                            ClassEventHome.setMessage("home");
                            break;
                        case "call":
                            // Read and captured as final before the UI post; a missing number
                            // field throws JSONException and no dialog appears.
                            final String number = jsonObject.getString("number");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ShouHouDiaog shouHouDiaog = new ShouHouDiaog(ShareWebActivity.this, R.style.MyDialogStyles, number);
                                    shouHouDiaog.show();
                                }
                            });
                            break;
                        // finish() is requested first; the success message for ClassEventFinsh is
                        // set afterwards, on the UI thread.
                        case "closewebviewbycreateshop":
                            ShareWebActivity.this.finish();
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ClassEventFinsh.getClassEvent();
                                    ClassEventFinsh.setMessage("success");
                                }
                            });
                            break;
                        // Stores scanid for the later scan_end call and requests the camera with
                        // flag 2, which requestPermission treats as a scanner launch.
                        case "scan":
                            scan_id = jsonObject.getString("scanid");
                            requestPermission("2", Manifest.permission.CAMERA);
                            break;
                        // Any other action is kept in id; one whose name contains screen anywhere
                        // also opens the photo dialog, while the rest rely on SwichJump alone.
                        default:
                            id = jsonObject.getString("action");
                            if (id.contains("screen")) {
                                showDialog();
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonstr;
            }
        };
    }

    /**
     * Sets the layout, creates the led photo folder when external storage is mounted, wires the
     * back and share header buttons to onClick and then calls init; init must come after
     * setContentView because it looks up webView1.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web);
        String sdStatus = Environment.getExternalStorageState();
        // The path is set even when storage is not mounted; only the folder creation depends on
        // the state check.
        sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/led/";
        //判断sd卡是否存在
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            //拍照图片的存放目录
            File sdcardPathDir = new File(this.sdcardPathDir);
            //判断file文件夹是否存在不存在就创建
            if (!sdcardPathDir.exists())
                sdcardPathDir.mkdirs();
        }
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        linearLayout_web = (LinearLayout) findViewById(R.id.line_web);
        linear_no = (LinearLayout) findViewById(R.id.no_linear);
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        textView = (TextView) findViewById(R.id.tv_header);



        ImageView right_img = (ImageView) findViewById(R.id.iv_right_header);
        right_img.setVisibility(View.VISIBLE);
        right_img.setImageResource(R.drawable.share);
        right_img.setOnClickListener(this);
        init();
    }

    /**
     * Handles four request codes. The three image branches share one pipeline: decode, watermark
     * with createWaterMaskImage, save with saveImage, turn the saved file into a string with
     * ReadImgToBinary.getImageStr, and upload under the current id. resultCode is checked only in
     * the camera branch; the other branches rely on data being non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_LOAD_IMAGE:
                if (data != null) {

                    try {
                        Uri uri = null;
                        // A gallery content Uri is resolved to a file path by getPathFromUri; a
                        // null path makes FileInputStream throw, which lands in the catch below.
                        uri = data.getData();
                        LogUtils.d(TAG, "11111111111+uri"+uri);
                        if (uri != null) {
                            FileInputStream newFile = null;
                            try {
                                newFile = new FileInputStream(getPathFromUri(uri));
                                Bitmap newBitmap = BitmapFactory.decodeStream(newFile);
                                Bitmap grap = createWaterMaskImage(ShareWebActivity.this, newBitmap);
                                String path = saveImage(grap);

                                String str=ReadImgToBinary.getImageStr(path);

                                uploadToTencent(id, path, str);

                                newBitmap.recycle();
                                grap.recycle();
                                newFile.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure while decoding, watermarking, saving or reading the
                                // picked image sends upload_fail for the current id to the page;
                                // the camera and crop branches have no such call.
                                webView.loadUrl("javascript:upload_fail('" + id + "')");
                            } finally {
                                // Closes the stream on every path, which also covers an exception
                                // that skipped the explicit close.
                                com.drarolin.led.utils.FileUtils.closeQuietly(newFile);
                            }
                        }

                    } catch (Exception e) {
                        Log.d(TAG, "11111111111+uri" + e.getMessage());
                    }


                }
                break;
            case TAKE_PICTURE:
                LogUtils.d(TAG, "11111111111resultCode " + resultCode);
                if (resultCode == RESULT_OK) {
                    LogUtils.d(TAG, "11111111111111photoUri" + photoUri);
                    FileInputStream newFile = null;
                    try {
                        // Reads the photo from the file chosen in photo(), not from the result
                        // intent, because with EXTRA_OUTPUT the camera writes to that file and may
                        // return no data.
                        newFile = new FileInputStream(Uri.fromFile(file).getPath());
                        Bitmap newBitmap = BitmapFactory.decodeStream(newFile);
                        Bitmap grap = createWaterMaskImage(ShareWebActivity.this, newBitmap);

                        try {
                            // The raw capture is deleted once decoded, leaving only the
                            // watermarked copy that saveImage writes.
                            Log.d(TAG, "onActivityResult: " + file.delete());
                        } catch (Exception e1) {

                        }
                        String path = saveImage(grap);
                        String str = ReadImgToBinary.getImageStr(path);

                        uploadToTencent(id, path,str);


                        newBitmap.recycle();
                        grap.recycle();
                        newFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        com.drarolin.led.utils.FileUtils.closeQuietly(newFile);
                    }


                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                // Takes the last path in drr, so drr must hold at least one entry when this result
                // arrives; that source file is deleted after decoding, as in the camera branch.
                Log.d("ccccccccccccc", "onActivityResult: " + drr.get(drr.size() - 1));
                if (data != null) {
                    avater = drr.get(drr.size() - 1);
                    FileInputStream newFile = null;
                    try {
                        newFile = new FileInputStream(avater);
                        Bitmap newBitmap = BitmapFactory.decodeStream(newFile);
                        Bitmap grap = createWaterMaskImage(ShareWebActivity.this, newBitmap);
                        try {
                            Log.d(TAG, "onActivityResult: " + new File(avater).delete());
                        } catch (Exception e1) {

                        }
                        String path = saveImage(grap);
                        String str=ReadImgToBinary.getImageStr(path);

                        uploadToTencent(id, path,str);

                        newBitmap.recycle();
                        grap.recycle();
                        newFile.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        com.drarolin.led.utils.FileUtils.closeQuietly(newFile);
                    }


                }
                break;
            // Scanner result from CaptureActivity, which requestPermission starts with this
            // literal code.
            case 5:
                if (data != null) {
                    String barCode = data.getStringExtra("barCode");
                    // 转义扫码内容，避免其中的引号破坏js字符串
                    String safeBarCode = barCode == null ? null : barCode.replace("\\", "\\\\").replace("'", "\\'");
                    Log.d(TAG, " aaaaaaaaaaaaaaaaaaaaa: " + data.toString());
                    // Both values are placed inside single-quoted JS literals; a null barcode
                    // becomes the text null.
                    webView.loadUrl("javascript:scan_end('" + scan_id + "','" + safeBarCode + "')");

                }
                break;
        }
    }

    /**
     * Configures the WebView, attaches page, progress and bridge clients, and loads the url extra
     * with the stored token appended.
     */
    private void init() {
        webView = (WebView) findViewById(R.id.webView1);
        // 获取webview中的设置
        WebSettings settings = webView.getSettings();
        try {
            // setAllowUniversalAccessFromFileURLs exists from API 16, hence the version check; it
            // is called through reflection and any failure is ignored, leaving the default
            // setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                // 禁止file协议页面的js访问任意来源
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }
        } catch (Exception e) {
        }
        // 设置webView保存表单数据
        settings.setSaveFormData(true);
        // 设置webview支持javascript
        settings.setJavaScriptEnabled(true);
        //设置webview缩放功能
        settings.setSupportZoom(false);
        //设置默认字符集
        settings.setDefaultTextEncodingName("utf-8");


        // Lets images load from the network as soon as the page refers to them.
        settings.setBlockNetworkImage(false);

        // 设置webview的用户客户端
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    // Titles over 12 characters leave the header blank; a title of exactly 12
                    // characters is still shown.
                    if (webView.getTitle() != null) {
                        if (webView.getTitle().length() > 12) {
                            textView.setText("");
                        } else {
                            textView.setText(webView.getTitle());
                        }
                    }
                } catch (Exception e) {

                }

            }

            // On a load error the view stops and clears its history so back does not return to the
            // failed page, and the no_linear layout replaces the web layout.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);

                view.stopLoading();
                view.clearHistory();
                linear_no.setVisibility(View.VISIBLE);
                linearLayout_web.setVisibility(View.GONE);
            }
        });

        // 设置webview的Chrome客户端
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value makes it visible again, so a later page
                // load shows progress once more.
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
        // 添加webview的系统对象
        webView.addJavascriptInterface(getHtmlObject(), "jsObj");

        // The token is added as ?token=, so the url extra is expected to carry no query string of
        // its own.
        webView.loadUrl(getIntent().getStringExtra("url") + "?token=" + SPUtils.get(this, "token", ""));
        Log.d(TAG, "init: " + getIntent().getStringExtra("url"));
    }


    /**
     * The header back button walks the web history first and finishes only when there is none; the
     * right header icon opens the share dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

                break;
            case R.id.iv_right_header:
                showShareDialog();
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Runs the permission request through AndPermission with the shared rationale. On grant, flag
     * 1 starts the camera capture, 3 opens the gallery picker and any other value, including the 2
     * used by scan, opens the scanner. A denial does nothing, so the page receives no callback.
     */
    private void requestPermission(final String flag, String... permissions) {
        AndPermission.with(this).runtime().permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (flag.equals("1")) {
                            photo();
                        } else if (flag.equals("3")) {
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, RESULT_LOAD_IMAGE);

                        } else {
                            startActivityForResult(new Intent(ShareWebActivity.this, CaptureActivity.class), 5);
                        }
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {

            }
        }).start();
    }

    /**
     * Shares the url from the launching intent, not the page currently shown, with a fixed title,
     * description and the hongbao image as thumbnail, to the given platform.
     */
    private void shareType(SHARE_MEDIA share_media) {
        UMImage image = new UMImage(ShareWebActivity.this, R.drawable.hongbao);
        UMWeb web = new UMWeb(getIntent().getStringExtra("url"));
        web.setTitle("示例文化150元现金奖励等您来拿");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("每成功推荐一家理发店安装LED屏幕，得150元现金奖励");//描述
        new ShareAction(ShareWebActivity.this)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * The camera and gallery buttons each request their permission and then close the dialog, and
     * the chosen flow finishes in onActivityResult. Cancel or an outside touch only dismisses it,
     * leaving id set with no upload.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(ShareWebActivity.this, R.style.MyDialogStyles);
        // The translucent status flag lets the dialog window extend under the status bar.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.activity_app_photo_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.btn_to_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_to_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission("1", Manifest.permission.CAMERA);
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_to_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission("3", CheckUpdate.STORAGE);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Both share buttons, SHARE_MEDIA.WEIXIN and WEIXIN_CIRCLE, go through shareType and then
     * dismiss the dialog.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(ShareWebActivity.this, R.style.MyDialogStyles);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.dialog_share_wechat);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.linear_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.linear_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType(SHARE_MEDIA.WEIXIN);
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.linear_wechat_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Creates a target file in sdcardPathDir named by the current millisecond time with a .JPEG
     * suffix, keeps it in file for the TAKE_PICTURE result, and asks the camera app to write
     * there.
     */
    public void photo() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"

            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");

            if (file != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 a file Uri handed to another app throws FileUriExposedException,
                    // so a FileProvider content Uri is used; the authority must match the provider
                    // declared for this app.
                    photoUri = FileProvider.getUriForFile(this, "com.drarolin.led", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }


                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void uploadToTencent(final String id, final String file, final String base) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:upload_start('" + ShareWebActivity.this.id + "','" + base + "')");
                        }
                    });
                } catch (Exception e1) {
                    Log.d(TAG, "uploadToTencent: " +e1.getMessage());
                }
            }
        }).start();
        Log.d(TAG, "uploadToTencentbase64: "+base);


        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file != "") {
                    // Captured so the listener reports the id as it was when this upload started,
                    // even if a later bridge request changes the field.
                    final String uploadId = id;
                    final String filePath = file;

                    String fileName = FileUtils.getFileName(filePath);
                    // For example, munberid 42 and a saved file 123.jpg give the object key
                    // member/42/123.jpg.
                    String path = "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/" + fileName;
                    PutObjectSample.putObjectForSamllFile(MyApplication.bizService, path, filePath, new ResponseListener01() {
                        @Override
                        public void onFail(String error) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:upload_fail('" + uploadId + "')");
                                }
                            });
                        }

                        @Override
                        public void onProgress(String progress) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:upimg_progress('" + uploadId + "','" + progress + "')");
                                }
                            });

                        }

                        @Override
                        public void onSuccess(String successful) {
                            Log.d(TAG, "onSuccess: wwwwwwwww" + successful);
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The local watermarked file is deleted only after success, so
                                    // a failed upload leaves it in the shiliwenhua folder.
                                    webView.loadUrl("javascript:upload_end('" + uploadId + "','" + successful + "')");

                                    try {
                                        LogUtils.d(TAG, "run: cccccc" + new File(filePath).delete());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                }


            }
        }).start();

    }


    /**
     * Resolves content Uris through the MediaStore DATA column and file Uris through their path.
     * Any other scheme shows a toast and returns null, and a content Uri with no matching row also
     * returns null.
     */
    protected String getPathFromUri(Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            String path = null;
            try {
                cursor = getContentResolver().query(uri, projection, null, null, null);
                Log.w("XIAO", "count =" + cursor.getCount());
                if (cursor == null) {
                    return path;
                }
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                    Log.w("XIAO", "count =" + path);
                }
            } catch (Exception e) {
                Log.w("XIAO", e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Toast.makeText(ShareWebActivity.this, "选择文件路径为空", Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Writes bmp as JPEG at quality 30 into the shiliwenhua folder on external storage and returns
     * the full path. The path is returned even when writing failed, since the exceptions are only
     * printed.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "shiliwenhua");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        LogUtils.d(TAG, "saveImage: " + appDir.getPath());
        // The name is the time to the second (hh is the 12-hour field) followed by a random
        // integer from 0 to 999999 and .jpg, so two saves in the same second differ only by that
        // number.
        String fileName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) + (int) (Math.random() * 1000000) + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            com.drarolin.led.utils.FileUtils.closeQuietly(fos);
        }
        return appDir.getPath() + "/" + fileName;
    }

    /**
     * Follows the same rule as the header back button: step back in web history while possible,
     * otherwise finish.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
