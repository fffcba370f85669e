/*
 * Hosts a web page in an activity and lets the page drive native features through a JavaScript
 * bridge registered as jsObj. The page sends JSON with an action, and the activity navigates,
 * shows a call dialog, submits an order, saves a base64 image, starts a barcode scan or opens a
 * camera/album chooser. Images from the camera, album or crop flow come back through
 * onActivityResult, get a logo watermark, are re-saved as low-quality JPEG and handed to
 * uploadToTencent, which reports start, progress, end or failure to the page through functions
 * such as upload_start and upload_end. Scan results reach the page through scan_end, either from
 * the scanner's activity result or from the ClassEventWeb observable via update. The action name
 * stored in id during a bridge call is the callback key used for the later upload, so the page's
 * upload action must arrive before the picker returns.
 */
package com.drarolin.led.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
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
import com.drarolin.led.V2Activity.PaySuccess2Activity;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.SelctLoading;
import com.drarolin.led.dialog.ShouHouDiaog;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.Jump;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.OrderCodeModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.ClassEventFinsh;
import com.drarolin.led.utils.ClassEventHome;
import com.drarolin.led.utils.ClassEventWeb;
import com.drarolin.led.utils.FileUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.ReadImgToBinary;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.Save_Iamge_utils;
import com.drarolin.led.utils.ToastMgr;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer so that scan results posted to the shared ClassEventWeb observable are
 * forwarded to the page. It registers in initView and unregisters in onDestroy.
 */
public class WebActivity extends BaseActivity implements Observer {
    /**
     * Kept so that onDestroy can remove this activity from the same observable instance it was
     * added to in initView.
     */
    private Observable classEventWeb;
    /**
     * Loading dialog shown while the order request runs; both the success and the failure callback
     * dismiss it.
     */
    SelctLoading mLoadingDialog;
    private WebView webView;
    /**
     * Request codes are 0 for the camera, 1 for the album, 2 for the crop, and a literal 5 for the
     * scanner; onActivityResult switches on them, so they must stay distinct.
     */
    private static final int TAKE_PICTURE = 0;
    /**
     * Output target handed to the camera; the result handler reads the capture through the file
     * field rather than through this Uri.
     */
    private Uri photoUri;
    /**
     * Set by photo() just before the camera starts and read back in the TAKE_PICTURE result, so it
     * always refers to the latest capture target.
     */
    File file = null;
    private LinearLayout linear_no, linearLayout_web;
    private TextView textView;
    private ImageView iv_right;
    /**
     * Identifier the page sends with a scan action; it is echoed back as the first argument of
     * scan_end so that the page can match the result to its request.
     */
    private String scan_id;
    private static final String TAG = "WebActivity";
    private ProgressBar bar;
    /**
     * External storage directory ending in /led/, built in initView; photo() writes camera
     * captures here.
     */
    String sdcardPathDir;
    private String path = "";
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    /**
     * Paths of crop output files in request order; the crop result handler reads only the last
     * entry.
     */
    public List<String> drr = new ArrayList<>();
    /**
     * Path of the most recent crop output, taken from the end of drr when the crop returns.
     */
    private String avater = "";

    /**
     * 添加logo水印
     *
     * @param context
     * @param src
     * @return 带水印的新图片，src为空时返回null
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap createWaterMaskImage(Context context, Bitmap src) {
        // Scales the logo to half the source width, keeping its aspect ratio, and draws it
        // horizontally centred with its top edge at half the source height over a copy of the
        // source. Example: a 1000x800 photo and a 200x100 logo give halfWidth 500, scale 2.5, a
        // 500x250 logo, left (1000-500)/2 = 250 and top 400.
        Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.ledpng).copy(Bitmap.Config.ARGB_8888, true);
        if (src == null) {
            return null;
        }
        //获取原图片与水印图片的宽与高
        int w = src.getWidth();
        int h = src.getHeight();
        LogUtils.d(TAG, "createWaterMaskImages原: "+w);
        LogUtils.d(TAG, "createWaterMaskImage: 原"+h);
        // w / 2 is integer division done before the float conversion, so an odd width such as 1001
        // gives 500.0.
        float halfWidth = w / 2;
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        float scale = halfWidth / (float) ww;
        LogUtils.d(TAG, "createWaterMaskImagesb b比例w: "+halfWidth);
        LogUtils.d(TAG, "createWaterMaskImage: 比例高"+wh * scale);
        // 水印缩放到原图一半宽度
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The filter flag smooths the scaled logo; ww and wh are re-read afterwards because the
        // matrix changed the logo's size.
        Bitmap watermarka = Bitmap.createBitmap(watermark, 0, 0, ww, wh, matrix, true);
        ww = watermarka.getWidth();
        wh = watermarka.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        //draw src into
        cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
        //draw watermark into
        int left = (w - ww) / 2;
        // A scaled logo taller than half the source height is clipped at the bottom edge of newb.
        cv.drawBitmap(watermarka, left, h / 2, null);//水平居中，从src的一半高度处画入水印
        //save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);//保存
        cv.restore();
        return newb;
    }

    private Object getHtmlObject() {
        return new Object() {
            @JavascriptInterface
            public String HtmlcallJava(final String data) {
                // Called from page script on a WebView bridge thread rather than the UI thread,
                // which is why the call dialog and the finish event are posted with
                // CommonUtils.runOnUIThread. data must be a JSON object with an action field, and
                // the same string is returned to the page unchanged.
                LogUtils.d("tag", "====HtmlcallJava: " + data.toString());
                LogUtils.d("tag", "====HtmlcallJava:aaaaaaaaaaaaaaaaaaaaaaaaa ");
                try {
                    // Malformed JSON, a missing action, or a missing field that an action needs
                    // (number, scanid, base64) throws JSONException, which the catch below prints,
                    // so the remaining steps for that call are skipped.
                    JSONObject object = new JSONObject(data.toString());
                    // Jump.SwichJump sees every action first, including the ones the switch below
                    // also handles; the switch then adds this activity's own handling on top.
                    Jump.SwichJump(object.getString("action"), WebActivity.this, "", "");
                    switch (object.getString("action")) {
                        // Opens the team installation screen, closes this page and the team list
                        // activity, clears the stored tearm_id, and sends the message home through
                        // the ClassEventHome observable.
                        case "modifyteam":
                            startActivity(new Intent(WebActivity.this, InstalTeamActivity.class));
                            finish();
                            AppManager.finishActivity(MyInstalTeamActivity.class);
                            SPUtils.remove(WebActivity.this, "tearm_id");
                            ClassEventHome.getClassEvent();
                            ClassEventHome.setMessage("home");
                            break;
                        case "closewebview":
                            finish();
                            ClassEventHome.getClassEvent();
                            ClassEventHome.setMessage("home");
                            break;
                        // number is read from the same JSON and captured by the runnable, which
                        // shows ShouHouDiaog with that number on the UI thread.
                        case "call":
                            final String number = object.getString("number");
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    new ShouHouDiaog(WebActivity.this, R.style.MyDialogStyles, number).show();
                                }
                            });
                            break;
                        // Storage permission is requested with code "2"; requestPermission treats
                        // any code other than "1" and "3" as a scan request and opens
                        // CaptureActivity with request code 5.
                        case "scan":
                            scan_id = object.getString("scanid");
                            requestPermission("2", CheckUpdate.STORAGE);
                            break;
                        // Posts success to the ClassEventFinsh observable on the UI thread after
                        // closing the page, so that listeners of that event can react.
                        case "closewebviewbycreateshop":
                            finish();
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    ClassEventFinsh.getClassEvent();
                                    ClassEventFinsh.setMessage("success");
                                }
                            });
                            break;
                        // The order fields come from this activity's launch Intent, not from the
                        // JSON.
                        case "submit_order":
                            orderForGoods();
                            break;
                        // base64 holds the image data; it is decoded and saved only after the
                        // storage permission group is granted.
                        case "save_image":
                            requestPermission2(object.getString("base64"), Permission.Group.STORAGE);
                            break;
                        // Any other action name is stored in id and later passed back to the page
                        // as the upload callback key. Names containing screen or upload also open
                        // the camera/album chooser; for example, an action upload_photo stores
                        // upload_photo and shows the chooser.
                        default:
                            id = object.getString("action");
                            if (id.contains("screen") || id.contains("upload")) {
                                showDialog();
                            }
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return data;
            }
        };
    }
    /**
     * Configures the WebView, wires its page, error and progress callbacks, registers the bridge
     * and loads the url extra. textView, iv_right, bar, linear_no and linearLayout_web must
     * already be bound, because those callbacks use them.
     */
    private void init() {
        webView = (WebView) findViewById(R.id.webView1);
        WebSettings settings = webView.getSettings();
        try {
            // setAllowUniversalAccessFromFileURLs is invoked by reflection on API 16 and above to
            // turn off script access from file URLs to any origin; any failure is ignored and the
            // default stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = webView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }
        } catch (Exception e) {

        }
        settings.setSaveFormData(true);
        // 允许JS运行
        settings.setJavaScriptEnabled(true);
        // 禁用缩放功能
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(false);//允许加载网络图片
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 根据页面标题设置头部标题和右侧按钮
                try {
                    // A title over 12 characters leaves the header blank. A shorter title is
                    // shown, and the history icon appears only when it equals 设备安装. Exceptions
                    // here are swallowed so that a title problem does not escape the callback.
                    if(webView.getTitle()!=null){
                        if(webView.getTitle().length()>12){
                            textView.setText("");
                        }else {
                            textView.setText(webView.getTitle());
                            if ((webView.getTitle()).equals("设备安装")) {
                                iv_right.setVisibility(View.VISIBLE);
                            } else {
                                iv_right.setVisibility(View.GONE);
                            }
                        }
                    }
                }catch (Exception e){

                }
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the page is stopped, its history is cleared, and the error
                // layout replaces the web layout; nothing in this class switches them back.
                view.stopLoading();
                view.clearHistory();
                linear_no.setVisibility(View.VISIBLE);
                linearLayout_web.setVisibility(View.GONE);
                Log.d(TAG, "onReceivedError: " + errorCode );
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; for any lower value it is re-shown if hidden and then
                // updated, so 40 shows the bar at 40.
                if (newProgress == 100) {
                    // 网页加载完成
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    // 加载中
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        // The name jsObj is how page script reaches the bridge, as in jsObj.HtmlcallJava(json).
        webView.addJavascriptInterface(getHtmlObject(), "jsObj");
        // The page address comes from the url Intent extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
        Log.d(TAG, "init: " + getIntent().getStringExtra("url"));

    }
    /**
     * Posts the order, built from the launch extras plus the stored token, to
     * member/<munberid>/order, with a loading dialog shown for the duration.
     */
    private void orderForGoods() {
        mLoadingDialog = new SelctLoading(this);
        mLoadingDialog.show();
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("token", SPUtils.get(this, "token","").toString());
        objectMap.put("member_mobile", getIntent().getStringExtra("member_mobile"));
        objectMap.put("member_name",getIntent().getStringExtra("member_name"));
        objectMap.put("advert_id", getIntent().getStringExtra("advert_id"));
        objectMap.put("rate", getIntent().getStringExtra("rate"));
        objectMap.put("advert_time", getIntent().getStringExtra("advert_time"));
        objectMap.put("payment_type", getIntent().getStringExtra("payment_type"));
        objectMap.put("start_at", getIntent().getStringExtra("start_at"));
        objectMap.put("end_at", getIntent().getStringExtra("end_at"));
        objectMap.put("preferential_way", getIntent().getStringExtra("preferential_way"));
        objectMap.put("final_price", getIntent().getStringExtra("final_price"));
        objectMap.put("company_area_id", getIntent().getStringExtra("company_area_id"));
        BaseTask task = new BaseTask(this, "member/" + SPUtils.get(this,"munberid","") + "/order", objectMap, "post", "");
        task.handleResponse2(new ResponseListener() {
            @Override
            public void onFail() {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                mLoadingDialog.dismiss();
                // A null result only dismisses the dialog. Status 200 opens the payment success
                // screen with the order_id and closes this page; any other status shows the server
                // message as a toast.
                if (result != null) {
                    LogUtils.d(TAG, "111111111111onSuccess: " + result);
                    OrderCodeModel orderCodeModel = JSONUtils.parseJSON(result, OrderCodeModel.class);
                    if (orderCodeModel.getStatus().equals("200")) {
                        startActivity(new Intent(WebActivity.this, PaySuccess2Activity.class).putExtra("order_id",orderCodeModel.getData().getOrder_id()));
                        finish();
                    } else {
                        ToastMgr.builder.display(orderCodeModel.getMessage());
                    }
                }
            }
        });
    }
    //请求权限后拍照（"1"）、从相册选图（"3"）或扫码（其他）
    private void requestPermission(final String requestCode, final String... permissions) {
        // The granted list is not inspected; the request code alone picks camera, album or
        // scanner. Denial is ignored, so the action ends without any result being sent to the
        // page.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (requestCode.equals("1")) {
                            photo();
                        } else if(requestCode.equals("3")){
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, RESULT_LOAD_IMAGE);
                        }else {
                            startActivityForResult(new Intent(WebActivity.this, CaptureActivity.class), 5);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }
    //请求权限后将base64图片保存到相册
    private void requestPermission2(final String base64, final String... permissions) {
        // On grant, the base64 text is turned into a bitmap by ReadImgToBinary.stringToBitmap and
        // handed to Save_Iamge_utils.saveImageToGallery; on denial nothing happens.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastMgr.builder.display("已保存到相册");
                        Save_Iamge_utils.saveImageToGallery(WebActivity.this, ReadImgToBinary.stringToBitmap(base64));
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                    }
                })
                .start();
    }
    /**
     * Shows the camera/album chooser. Each button starts its permission request and then closes
     * the dialog, and tapping outside also closes it. The chosen image later comes back through
     * onActivityResult.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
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
                // Code "1" leads to photo() once the camera permission is granted.
                requestPermission("1","android.permission.CAMERA");
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.btn_to_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code "3" opens the system picker with RESULT_LOAD_IMAGE once storage is granted.
                requestPermission("3",CheckUpdate.STORAGE);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Last action name from the page that reached the default branch. It is used as the callback
     * argument for uploads and is overwritten by each such action, so the newest one wins.
     */
    private String id;

    /**
     * Confirm-leave dialog for the two form pages. The native_ button goes back a page, or
     * finishes when there is no history, while the outer layout and cancle_no only dismiss the
     * dialog.
     */
    private void showNormalDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_web, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.setContentView(inflate);
        TextView native_ = (TextView) inflate.findViewById(R.id.native_);
        native_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    //页面后退
                    webView.goBack();
                } else {
                    finish();
                }
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.mody_dialog_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.cancle_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    //调用系统裁剪，裁剪结果路径记录在drr中
    private void startPhotoZoom(Uri uri) {
        // The crop target is named with the yyyyMMddHHmmss timestamp plus .JPEG under
        // FileUtils.SDPATH, so two crops within the same second share a name. The path is pushed
        // onto drr before the crop starts so that the CUT_PHOTO_REQUEST_CODE branch can find it.
        try {
            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            File cropFile = new File(FileUtils.SDPATH + time + ".JPEG");
            drr.add(FileUtils.SDPATH + time + ".JPEG");
            Uri cropUri = Uri.fromFile(cropFile);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views before calling init(), because the WebView callbacks set up there use them.
     * Creates the /led/ directory only when external storage is mounted, then registers with
     * ClassEventWeb for scan results.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_web);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        linearLayout_web = (LinearLayout) findViewById(R.id.line_web);
        linear_no = (LinearLayout) findViewById(R.id.no_linear);
        String sdcardState = Environment.getExternalStorageState();
        sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/led/";
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            File file = new File(sdcardPathDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        findViewById(R.id.iv_header_back).setOnClickListener(this);
        textView = (TextView) findViewById(R.id.tv_header);
        iv_right = (ImageView) findViewById(R.id.iv_right_header);
        init();
        classEventWeb = ClassEventWeb.getClassEvent();
        classEventWeb.addObserver(this);
        // The header's right icon opens the install history; onPageFinished decides whether it is
        // visible.
        iv_right.setImageResource(R.drawable.icon_history);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WebActivity.this, InstallHistoryActivity.class));
            }
        });
    }

    /**
     * Camera, album and crop results share one pipeline: decode, watermark, save as JPEG, read as
     * base64, and pass to uploadToTencent with id as the callback key. Request 5 returns a scan
     * result to the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case TAKE_PICTURE:
                LogUtils.d("WebActivity", "11111111111resultCode " + resultCode);

                // Only RESULT_OK continues; the capture is read from the file that photo() set
                // before starting the camera.
                if (resultCode == RESULT_OK) {
                    LogUtils.d("WebActivity", "11111111111111photoUri" + photoUri);
                    FileInputStream fis = null;
                    try {
                         fis = new FileInputStream(Uri.fromFile(file).getPath());
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            Bitmap bitmap2 = createWaterMaskImage(this, bitmap);
                        try {
                            // The original capture is deleted once it is watermarked, so only the
                            // compressed copy from saveImage remains; a failed delete is ignored.
                            File s5 = new File(file.getPath());
                            Log.d(TAG, "onActivityResult: " + s5.delete());
                        }catch (Exception e){

                        }
                            String ress = saveImage(bitmap2);
                            String base64 = ReadImgToBinary.getImageStr(ress);
                            uploadToTencent(id, ress, base64);
                            // The bitmaps are recycled after the upload starts; uploadToTencent
                            // works from the saved path and the base64 string, not from the
                            // bitmaps.
                            bitmap.recycle();
                            bitmap2.recycle();
                            bitmap = null;
                            bitmap2 = null;
                            fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(fis);
                    }
                }
                break;
            case RESULT_LOAD_IMAGE:
                // Only a non-null Intent with a data Uri is handled. The picker's Uri is turned
                // into a file path by getPathFromUri, and the source file is left in place, unlike
                // in the camera and crop branches.
                if (intent != null) {
                    try {
                        //相册返回的Uri
                        final Uri uri = intent.getData();
                        LogUtils.d("WebActivity", "11111111111+uri" + uri);
                        if (uri != null) {
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(getPathFromUri(uri));
                                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                Bitmap bitmap2 = createWaterMaskImage(this, bitmap);
                                String ress = saveImage(bitmap2);
                                String base64 = ReadImgToBinary.getImageStr(ress);
                                uploadToTencent(id, ress, base64);
                                bitmap.recycle();
                                bitmap2.recycle();
                                bitmap = null;
                                bitmap2 = null;
                                fis.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                FileUtils.closeQuietly(fis);
                            }

                        }
                    } catch (Exception e) {
                        Log.d(TAG, "11111111111+uri" + e.getMessage());
                    }
                }
                break;
            case CUT_PHOTO_REQUEST_CODE://裁剪返回
                // drr must be non-empty here; its last entry is the file that startPhotoZoom
                // handed to the crop.
                Log.d("ccccccccccccc", "onActivityResult: " + drr.get(drr.size() - 1));
                if (intent!= null){
                    avater = drr.get(drr.size() - 1);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(avater);
                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                        Bitmap bitmap2 = createWaterMaskImage(this, bitmap);
                        try {
                            File s4 = new File(avater);
                            Log.d(TAG, "onActivityResult: " + s4.delete());
                        }catch (Exception e){

                        }
                        String ress = saveImage(bitmap2);
                        String base64 = ReadImgToBinary.getImageStr(ress);
                        uploadToTencent(id, ress, base64);
                        bitmap.recycle();
                        bitmap2.recycle();
                        bitmap = null;
                        bitmap2 = null;
                        fis.close();

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        FileUtils.closeQuietly(fis);
                    }

                }
                  break;
            // Request 5 is the scanner started by requestPermission. Its barCode extra and the
            // stored scan_id are escaped before being spliced into the scan_end call.
            case 5:
                if (intent != null) {
                    String result = intent.getStringExtra("barCode");
                    Log.d(TAG, " aaaaaaaaaaaaaaaaaaaaa: " + intent.toString());
                    webView.loadUrl("javascript:scan_end('" + escapeJs(scan_id) + "','" + escapeJs(result) + "')");
                }
                break;
        }
    }

    // 转义后再拼入javascript:单引号字符串，防止扫码内容注入脚本
    private static String escapeJs(String value) {
        // null becomes the text null inside the quotes, so the page receives the string 'null'.
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so that the escapes added afterwards are not doubled
        // again; for example, a'b\c becomes a\'b\\c. A percent sign becomes \x25 so that percent
        // sequences in the value cannot be URL-decoded into quotes when loadUrl handles the
        // javascript: URL.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\x25")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Runs two threads. One posts upload_start with id and the base64 text to the page. The other
     * uploads the file at path to object storage and maps the upload's success, failure and
     * progress callbacks to upload_end, upload_fail and upimg_progress. Every page call is posted
     * to the UI thread and skipped when webView is null, since onDestroy clears it.
     */
    private void uploadToTencent(final String callback, final String path, final String base64) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) webView.loadUrl("javascript:upload_start('" + id + "','" + base64 + "')");
                        }
                    });
                } catch (Exception e) {
                    Log.d(TAG, "uploadToTencent: " + e.getMessage());
                }
            }
        }).start();
        LogUtils.d(TAG, "uploadToTencentbase64: " + base64 );
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (path != "") {
                    String fileName = com.tencent.cos.utils.FileUtils.getFileName(path);
                    // The object key is member/, then the stored munberid, then the file name
                    // taken from path.
                    String cosPath = "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/" + fileName;
                    PutObjectSample.putObjectForSamllFile(MyApplication.bizService, cosPath, path,new ResponseListener01() {

                        @Override
                        public void onSuccess(final String result) {
                            LogUtils.d(TAG, "onSuccess: " +"wwwwwwwww"+ result);
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Once the page has been given the upload result, the local
                                    // compressed copy made by saveImage is deleted.
                                    if (webView != null) webView.loadUrl("javascript:upload_end('" + callback + "','" + result + "')");
                                    try {
                                        File s = new File(path);
                                        Log.d(TAG, "run: "+"cccccc"+s.delete());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String message) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the local copy is kept, and the page receives
                                    // only the callback key.
                                    if (webView != null) webView.loadUrl("javascript:upload_fail('" + callback + "')");
                                }
                            });
                        }

                        @Override
                        public void onProgress(final String progress) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (webView != null) webView.loadUrl("javascript:upimg_progress('" + callback + "','" + progress + "')");
                                        }
                                    });
                                }

                    });
                }
            }
        }).start();
    }

    /**
     * Try to return the absolute file path from the given Uri 兼容部分特殊文件
     *
     * @param uri
     * @return the file path or null
     */
    protected String getPathFromUri(Uri uri) {
        // Content Uris are queried for the MediaStore DATA column, and the first row's value is
        // returned; a query error or an empty cursor yields null. File Uris return their path
        // directly. Any other scheme shows a toast and returns null, which makes the
        // FileInputStream in the album branch throw and ends that branch.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            String pp = null;
            try {
                cursor = getContentResolver().query(uri, projection, null, null, null);
                Log.w("XIAO", "count =" + cursor.getCount());
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = cursor.getString(index);
                    Log.w("XIAO", "count =" + path);
                    return path;
                }
            } catch (Exception e) {
                Log.w("XIAO", e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return pp;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Toast.makeText(this,"选择文件路径为空",Toast.LENGTH_SHORT).show();
        return null;
    }


    @Override
    public void onBackPressed() {
        // On the two form pages titled LED屏申请 and 安装信息上传, back asks for confirmation through
        // showNormalDialog. Elsewhere it steps back in the WebView history and finishes only when
        // there is none.
        if ("LED屏申请".equals(webView.getTitle()) || "安装信息上传".equals(webView.getTitle())) {
            showNormalDialog();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The header back icon follows the same rule as the system back key.
        super.onClick(v);
        if ("LED屏申请".equals(webView.getTitle()) || "安装信息上传".equals(webView.getTitle())) {
            showNormalDialog();
        } else {
            if (webView.canGoBack()) {
                //页面后退
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Removing the observer stops the shared ClassEventWeb from calling update on a destroyed
        // activity. Clearing webView makes the posted upload callbacks skip their page calls.
        super.onDestroy();
        classEventWeb.deleteObserver(this);
        webView.clearHistory();
        webView = null;
    }

    /**
     * 拍照
     */
    public void photo() {
        // Creates a capture file named by the current time in milliseconds under sdcardPathDir and
        // asks the camera to write there. On API 24 and above a FileProvider content Uri is used,
        // because passing a file Uri to another app throws FileUriExposedException on those
        // versions.
        try {
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            if (file != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(
                            this, "com.drarolin.led",  //需与清单文件中FileProvider的authorities保持一致
                            file);

                } else {
                    photoUri = Uri.fromFile(file);
                }
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //保存图片bitmap 到本地
    public String saveImage(Bitmap mBitmap) {
        // Writes the bitmap as JPEG at quality 30 into the ylchuanmei directory on external
        // storage and returns that file's path. mkdir creates only that one directory level under
        // the storage root.
        File appDir = new File(Environment.getExternalStorageDirectory(), "ylchuanmei");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        LogUtils.d("WebActivity", "saveImage: " + appDir.getPath());
        // hh is the 12-hour hour, so the same clock time in the morning and the evening gives the
        // same timestamp digits; the random suffix from 0 to 999999 keeps such names apart.
        String fileName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) + (int) ((Math.random() * 1000000)) + ".jpg";

        File file1 = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file1);

            mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
            return appDir.getPath() + "/" + fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fos);
        }
        return appDir.getPath() + "/" + fileName;
    }


    @Override
    public void update(Observable o, Object arg) {
        // Called by ClassEventWeb. A non-null argument is treated as a scan result and sent to
        // scan_end together with the current scan_id, with both values escaped.
        if (arg != null) {
            Log.d(TAG, " : " + arg.toString());
            webView.loadUrl("javascript:scan_end('" + escapeJs(scan_id) + "','" + escapeJs(arg.toString()) + "')");
        }
    }
}
