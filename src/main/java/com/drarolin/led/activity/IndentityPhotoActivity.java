/*
 * Lets the user supply identity-card photos for a front slot, a back slot and a third slot,
 * uploads each picture to object storage, then submits the stored addresses with the name, sex and
 * id number to the server. A click on the front or back slot opens a dialog whose camera or album
 * button asks for storage permission; photo or openGallery then starts an activity, and
 * onActivityResult turns its result into a local path in currentPath. uploadToTenXun sends that
 * file on a background thread, writes the returned address into map and posts an
 * IdentityPhotoMessageEvent, which userEventBus handles on the main thread to show the preview.
 * The confirm button runs uploadToService, which sends the request through postIDpic only once map
 * holds non-empty front and back addresses.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.Code;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.AppManager;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.ClassEventHome;
import com.drarolin.led.utils.ClassEventMyFragment;
import com.drarolin.led.utils.IdentityPhotoMessageEvent;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ThreadUtils;
import com.drarolin.led.utils.ToastMgr;
import com.tencent.cos.utils.FileUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Request codes 1 to 3 are album picks and 4 to 6 are camera captures, for slots 1 to 3 in that
 * order; onActivityResult and its error handler both rely on this pairing.
 */
public class IndentityPhotoActivity extends BaseActivity {
    /**
     * Slot ids passed to photo and openGallery; each maps to one album request code (1, 2, 3) and
     * one camera request code (4, 5, 6).
     */
    private static final int ZHENGMIAN = 1;
    private static final int FANMIAN = 2;
    private static final int SHOUCHI = 3;
    private static final String TAG = "IndentityPhotoActivity";
    private RelativeLayout rl_identity_zheng;
    private RelativeLayout rl_identity_fan;
    private RelativeLayout rl_identity_shouChi;
    /**
     * Uris returned by the album for each slot, used only as input to getFilePathFromUri.
     */
    private Uri uri1;
    private Uri uri2;
    private Uri uri3;
    private ImageView iv_zheng;
    private ImageView iv_fan;
    private ImageView iv_shouchi;
    /**
     * Add placeholders over each slot: hidden as soon as a result arrives for the slot and shown
     * again if handling that result throws.
     */
    private LinearLayout ll_tianjia1,ll_tianjia2,ll_tianjia3;
    /**
     * Loading animations made visible when a slot's upload begins and hidden again by userEventBus
     * once its event arrives.
     */
    private ImageView iv_jindu1,iv_jindu2,iv_jindu3;
    /**
     * Path of the image picked or captured most recently. uploadToTenXun copies it into
     * slotPaths for its slot, and each preview shows that copy when its upload finishes.
     */
    private String currentPath = "";
    /** Path uploaded for each slot, indexed 1 to 3 like uploadToTenXun. */
    private final String[] slotPaths = new String[4];
    /**
     * Directory under external storage where photo writes camera captures; finvView creates it
     * only when storage is mounted.
     */
    private String sdcardPathDir;
    String sdcardState;
    /**
     * Uri handed to the camera as EXTRA_OUTPUT; the result handler reads the file field rather
     * than this Uri.
     */
    private Uri photoUri;
    private List<String> list_file = new ArrayList<>();
    /**
     * Stored addresses keyed id_front_image, id_back_image and id_hand_image. Filled from saved
     * preferences at start and by the upload callbacks, then read by uploadToService and
     * postIDpic.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Percentage labels written by the upload progress callback and hidden by userEventBus.
     */
    private TextView tv_jindu1,tv_jindu2,tv_jindu3;
    /**
     * Binds views and click handlers, starts the loading animations, prepares the capture
     * directory and restores front and back addresses saved under the zheng and fan keys. It must
     * run after setContentView, which initView calls first, or findViewById finds nothing.
     */
    private void finvView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_head = (TextView) findViewById(R.id.tv_header);
        tv_head.setText("身份证件");
        iv_back.setOnClickListener(this);
        iv_back.setVisibility(View.VISIBLE);
        tv_head.setVisibility(View.GONE);
        rl_identity_zheng = (RelativeLayout) findViewById(R.id.rl_identity_zheng);
        rl_identity_fan = (RelativeLayout) findViewById(R.id.rl_identity_fan);
        rl_identity_shouChi = (RelativeLayout) findViewById(R.id.rl_identity_shouChi);
        findViewById(R.id.iv_identity_fan).setOnClickListener(this);
        findViewById(R.id.iv_identity_shouchi).setOnClickListener(this);
        findViewById(R.id.rl_indentity_sure).setOnClickListener(this);
        rl_identity_zheng.setOnClickListener(this);
        iv_zheng = (ImageView) findViewById(R.id.iv_identity_zheng);
        iv_fan = (ImageView) findViewById(R.id.iv_identity_fan);
        iv_shouchi = (ImageView) findViewById(R.id.iv_identity_shouchi);
        ll_tianjia1= (LinearLayout) findViewById(R.id.ll_tianjia1);
        ll_tianjia2= (LinearLayout) findViewById(R.id.ll_tianjia2);
        ll_tianjia3= (LinearLayout) findViewById(R.id.ll_tianjia3);
        iv_jindu1 = (ImageView) findViewById(R.id.iv_jindu1);
        iv_jindu2 = (ImageView) findViewById(R.id.iv_jindu2);
        iv_jindu3 = (ImageView) findViewById(R.id.iv_jindu3);

        tv_jindu1 = (TextView) findViewById(R.id.tv_jindu1);
        tv_jindu2 = (TextView) findViewById(R.id.tv_jindu2);
        tv_jindu3= (TextView) findViewById(R.id.tv_jindu3);
        // Loading the animations here means starting an upload only needs to make the matching
        // spinner visible.
        Glide.with(this).load(R.drawable.loading).into(iv_jindu1);
        Glide.with(this).load(R.drawable.loading).into(iv_jindu2);
        Glide.with(this).load(R.drawable.loading).into(iv_jindu3);
        sdcardState = Environment.getExternalStorageState();
        //腾讯云对象存储需要的存储照片的路径 判断是否有存储卡
        sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/led/";
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            File file = new File(sdcardPathDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        //根据屏幕的宽设置控件的宽
        ImageUtils.ViewHeightAndWith(rl_identity_zheng, 540.0, 300.0);
        ImageUtils.ViewHeightAndWith(rl_identity_fan, 540.0, 300.0);
        // Saved addresses count toward the two entries uploadToService requires, so a user who
        // already has both can confirm without uploading again; the preview loads the saved
        // address directly.
        if (SPUtils.contains(this,"zheng")){
            Glide.with(this).load(SPUtils.get(this,"zheng","")).into(iv_zheng);
            map.put("id_front_image", SPUtils.get(this,"zheng","").toString());
        }
        if (SPUtils.contains(this,"fan")){
            Glide.with(this).load(SPUtils.get(this,"fan","")).into(iv_fan);
            map.put("id_back_image", SPUtils.get(this,"fan","").toString());
        }
    }
    //上传到腾讯云上(成功时)调用方法调到本地
    private void postIDpic() {
        // Builds the request body from the extras given by the starting activity and the two
        // stored addresses. The sex extra must be present, since toString is called on it; a value
        // other than the two recognised ones sends an empty sex.
        Map<String, String> map2 = new HashMap<>();
        String sex = "";
        Log.d(TAG, "2222222222sex "+getIntent().getStringExtra("sex").toString());
        // For example, the extra 男 gives sex 1 and 女 gives sex 2.
        if (getIntent().getStringExtra("sex").toString().equals("男")) {
            sex = "1";
        } else if (getIntent().getStringExtra("sex").toString().equals("女")) {
            sex = "2";
        }

        map2.put("token", SPUtils.get(this, "token", "").toString());
        // The id number arrives under the identity extra and is sent under the key id_number.
        map2.put("id_number", getIntent().getStringExtra("identity"));
        LogUtils.d(TAG, "111111111111sex: "+sex);

        map2.put("sex", sex);
        map2.put("name", getIntent().getStringExtra("name"));
        map2.put("id_front_image", map.get("id_front_image"));
        map2.put("id_back_image", map.get("id_back_image"));
        //数据请求
        new BaseTask(IndentityPhotoActivity.this, "member/" + SPUtils.get(IndentityPhotoActivity.this, "munberid", "") + "/id", map2, "put").handleResponse(new ResponseListener() {
            @Override
            public void onSuccess(String repo) {
                Log.d(TAG, "onSuccess: "+repo);
                Code code = JSONUtils.parseJSON(repo, Code.class);
                //200成功进入下一页
                if (code.getStatus().toString().equals("200")){
                    ClassEventHome.getClassEvent();
                    ClassEventHome.setMessage("home");
                    ClassEventMyFragment.getClassEvent();
                    ClassEventMyFragment.setMessage("my");
                    Intent intent = new Intent(IndentityPhotoActivity.this, IdentityValidateActivity.class);

                    startActivity(intent);
                    // Closes the notice screen through AppManager and then this one, leaving
                    // IdentityValidateActivity in front.
                    if (IdentityValidateNoticeActivity.class !=null){
                        AppManager.finishActivity( IdentityValidateNoticeActivity.class);
                    }
                    finish();
                }else{
                    // Any other status shows the server's message and keeps the user on this
                    // screen; onFail has no body, so a failed request leaves the screen as it was.
                    ToastMgr.builder.display(code.getMessage().toString());
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 权限申请
     */
    private void requestPermission(final int action, final int index, final String... permissions){
        // Runs the AndPermission request on the UI thread. On grant, action 1 routes to photo and
        // any other action to openGallery, with index 1, 2 or 3 choosing the slot; another index
        // does nothing. The denied handler is empty, so a refusal leaves the user here with no
        // message.
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(IndentityPhotoActivity.this).runtime().permission(permissions)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                if (action==1){
                                    if (index == 1) {
                                        photo(ZHENGMIAN);
                                    }
                                    if (index == 2) {
                                        photo(FANMIAN);
                                    }
                                    if (index == 3) {
                                        photo(SHOUCHI);
                                    }
                                }else {
                                    if (index == 1) {
                                        openGallery(ZHENGMIAN);
                                    }
                                    if (index == 2) {
                                        openGallery(FANMIAN);
                                    }
                                    if (index == 3) {
                                        openGallery(SHOUCHI);
                                    }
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
        });

    }

    /**
     * 弹出框的布局
     */
    private void showDialog(final String type) {
        // Shows the choice sheet for slot type 1, 2 or 3: the camera button requests storage
        // permission with action 1 and the album button with action 2, and both close the dialog
        // right after starting the request. A type outside those three only closes it.
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        // The translucent-status flag lets the dialog's window extend under the status bar.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.activity_app_photo_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // The cancel button and a touch outside both just dismiss the dialog without starting
        // anything.
        dialog.findViewById(R.id.btn_to_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.btn_to_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("1")) {
                    requestPermission(1,1, CheckUpdate.STORAGE);
                }
                if (type.equals("2")) {
                    requestPermission(1,2, CheckUpdate.STORAGE);
                }
                if (type.equals("3")) {
                    requestPermission(1,3, CheckUpdate.STORAGE);
                }
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.btn_to_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("1")) {
                    requestPermission(2,1, CheckUpdate.STORAGE);
                }
                if (type.equals("2")) {
                    requestPermission(2,2, CheckUpdate.STORAGE);
                }
                if (type.equals("3")) {
                    requestPermission(2,3, CheckUpdate.STORAGE);
                }
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 点击确定之后查看是否上传
     */
    private void uploadToService() {
        // Checks the collected addresses before sending: map must hold exactly two entries and
        // both must be non-empty. For example, with only the front uploaded the size is 1 and the
        // prompt to complete the photos shows; with two entries but an empty back address the back
        // prompt shows.
        Log.d(TAG, "uploadToService: ddddddddddd"+map.size());
        if(map.size()==2){
            if (!map.get("id_front_image").equals("")) {
                if (!map.get("id_back_image").equals("")) {
                    postIDpic();
                } else {
                    ToastMgr.builder.display("请上传身份证照反面");
                }
            }else {
                ToastMgr.builder.display("请上传身份证照正面");
            }
        }else {
            ToastMgr.builder.display("请补齐证件照片");
        }
    }

    /**
     * 上传腾讯云方法
     */
    private void uploadToTenXun(final int index) {
        Log.d(TAG, "uploadToTenXun: 1111111111"+currentPath);
        // Copied before the thread starts, so userEventBus can show this slot's own image even
        // after a later pick changes currentPath.
        slotPaths[index] = currentPath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getFilePathFromUri returns null when a Uri cannot be resolved; a null or empty
                // path starts no upload and posts no event.
                if (currentPath!=null && !currentPath.equals("")){
                    final String fileName =  FileUtils.getFileName(currentPath);
                    // The member id is read through the application context because this code runs
                    // on a background thread.
                    String cosPath = "member/" + SPUtils.get(MyApplication.context,"munberid","").toString()+"/"+fileName;
                    Log.d(TAG, "ddddddddddddddddfilename: "+fileName);
                    PutObjectSample.putObjectForSamllFile(MyApplication.bizService, cosPath, currentPath, new ResponseListener01() {
                        @Override
                        public void onSuccess(final String fuelAddress) {
                            LogUtils.d(TAG, "onSuccess: wwwwwwwww"+fuelAddress);
                            // Stores the returned address under the slot's key and posts the slot
                            // id; EventBus delivers it to userEventBus on the main thread, which
                            // is why no view is touched in this callback.
                            if (index==1){
                                map.put("id_front_image",fuelAddress);
                                EventBus.getDefault().post(new IdentityPhotoMessageEvent("1"));
                            }
                            if (index==2){
                                map.put("id_back_image",fuelAddress);
                                EventBus.getDefault().post(new IdentityPhotoMessageEvent("2"));
                            }
                            if (index==3){
                                map.put("id_hand_image",fuelAddress);
                                EventBus.getDefault().post(new IdentityPhotoMessageEvent("3"));
                            }

                        }

                        @Override
                        public void onProgress(final String progress) {
                            LogUtils.d(TAG, "onProgress: "+progress);
                            // Progress arrives off the main thread, so label changes are posted to
                            // the UI thread; a progress of 45 shows as 45%.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (index==1){
                                        Log.d(TAG, "onProgress: 111111111111"+progress);
                                        tv_jindu1.setVisibility(View.VISIBLE);
                                        tv_jindu1.setText(progress+"%");
                                    }
                                    if (index==2){
                                        Log.d(TAG, "onProgress: 22222222222221"+progress);
                                        tv_jindu2.setVisibility(View.VISIBLE);
                                        tv_jindu2.setText(progress+"%");
                                    }
                                    if (index==3){
                                        Log.d(TAG, "onProgress: 333333333333"+progress);
                                        tv_jindu3.setVisibility(View.VISIBLE);
                                        tv_jindu3.setText(progress+"%");
                                    }
                                }
                            });

                        }
                        @Override
                        public void onFail(final String rspStr) {
                            // On failure the slot's spinner and percentage label are left as they
                            // were.
                            ToastMgr.builder.display("上传失败");
                        }
                    });
                }
            }
        }).start();
    }



    /**
     * Registers with EventBus before any upload can post an event, then builds the views;
     * onDestroy unregisters.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_indentity_photo);
        EventBus.getDefault().register(this);
        finvView();
    }

    /**
     * 打开相册
     */
    protected void openGallery(int type) {
        // Starts the system picker for images in external media. The request code equals the slot
        // number, so onActivityResult knows where the pick belongs; any other type starts nothing.
        Intent intent = null;
        if (type == ZHENGMIAN) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        } else if (type == FANMIAN) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } else if (type == SHOUCHI) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 3);
        }
    }
    /**
     * content类型的Uri转file路径
     */
    protected String getFilePathFromUri(Uri uri) {
        // Resolves a Uri to a file path. Content Uris are looked up through the media store's DATA
        // column, file Uris give their own path, and any other scheme shows a toast and returns
        // null. A query that throws is logged and also yields null.
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] filePathColumn = { MediaStore.MediaColumns.DATA };
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                Log.w("XIAO", "count =" + cursor.getCount());
                // An empty result leaves filePath null.
                if(cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    Log.w("XIAO", "count =" + filePath);
                }
            } catch (Exception e) {
                Log.w("XIAO", e.getMessage(), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return filePath;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
            return filePath;
        }
        Toast.makeText(this, "选择文件路径为空", Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * Codes 1 to 3 carry the album Uri in data, while codes 4 to 6 come from the camera, which
     * wrote to the file chosen by photo, so those cases read that field instead of data. Each case
     * hides the slot's add placeholder, stores the resolved path in currentPath, shows the spinner
     * and starts the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        Log.d(TAG, "111111111eeeeeee11resultCode "+requestCode);
        // Any exception thrown while handling a result is logged, the slot's add placeholder is
        // shown again and a failure toast appears.
        try {
            switch (requestCode) {
                case 1:
                    // A cancelled pick or a missing data intent returns before any view changes.
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    uri1 = data.getData();
                    Log.d(TAG, "onActivityResult: "+uri1);
                    ll_tianjia1.setVisibility(View.GONE);
                    currentPath=getFilePathFromUri(uri1);
                    Log.d(TAG, "111111onActivityResult: currentPath"+currentPath);
                    iv_jindu1.setVisibility(View.VISIBLE);
                    uploadToTenXun(1);
                    break;
                case 2:
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    uri2 = data.getData();
                    Log.d(TAG, "onActivityResult: "+uri2);
                    ll_tianjia2.setVisibility(View.GONE);
                    currentPath=getFilePathFromUri(uri2);
                    iv_jindu2.setVisibility(View.VISIBLE);
                    uploadToTenXun(2);

                    break;
                case 3:
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    if (data == null) {
                        return;
                    }
                    uri3 = data.getData();
                    Log.d(TAG, "onActivityResult: "+uri3);
                    ll_tianjia3.setVisibility(View.GONE);
                    currentPath=getFilePathFromUri(uri3);
                    iv_jindu3.setVisibility(View.VISIBLE);
                    uploadToTenXun(3);
                    break;
                case 4:
                    Log.d(TAG, "11111111111resultCode "+resultCode);
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    LogUtils.d(TAG, "11111111111111photoUri"+photoUri);
                    ll_tianjia1.setVisibility(View.GONE);
                    // Uri.fromFile gives a file-scheme Uri, so getFilePathFromUri returns the
                    // capture file's own path.
                    currentPath=getFilePathFromUri(Uri.fromFile(file));
                    try {
                        iv_jindu1.setVisibility(View.VISIBLE);
                        uploadToTenXun(1);
                    }catch (Exception e){
                        Log.d(TAG, "onActivityResultddddddddddd: "+e.getMessage());
                    }
                    break;
                case 5:
                    LogUtils.d(TAG, "11111111111resultCode "+resultCode);
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    ll_tianjia2.setVisibility(View.GONE);
                    currentPath=getFilePathFromUri(Uri.fromFile(file));
                    iv_jindu2.setVisibility(View.VISIBLE);
                    uploadToTenXun(2);
                    break;
                case 6:
                    LogUtils.d(TAG, "11111111111resultCode "+resultCode);
                    if (resultCode != RESULT_OK) {
                        return;
                    }
                    ll_tianjia3.setVisibility(View.GONE);
                    currentPath=getFilePathFromUri(Uri.fromFile(file));
                    iv_jindu3.setVisibility(View.VISIBLE);
                    uploadToTenXun(3);
                    break;
            }
        }catch (Exception e){
            Log.w(TAG, "onActivityResult: ", e);
            // Album and camera codes for the same slot share a placeholder; for example, 2 and 5
            // both restore ll_tianjia2.
            if (requestCode == 1 || requestCode == 4) {
                ll_tianjia1.setVisibility(View.VISIBLE);
            } else if (requestCode == 2 || requestCode == 5) {
                ll_tianjia2.setVisibility(View.VISIBLE);
            } else if (requestCode == 3 || requestCode == 6) {
                ll_tianjia3.setVisibility(View.VISIBLE);
            }
            ToastMgr.builder.display("上传失败");
        }

    }
    @Override
    public void onBackPressed() {
        // Back reopens IdentityActivity with the details entered earlier instead of returning down
        // the stack; the identity extra is passed on as id_number.
        Intent intent = new Intent(IndentityPhotoActivity.this, IdentityActivity.class);
        intent.putExtra("id_number",getIntent().getStringExtra("identity"));
        intent.putExtra("sex",getIntent().getStringExtra("sex"));
        intent.putExtra("name",getIntent().getStringExtra("name"));
        intent.putExtra("type",getIntent().getStringExtra("type"));
        Log.d(TAG, "111111111identity: "+getIntent().getStringExtra("identity"));
        startActivity(intent);
        finish();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_identity_zheng:
                showDialog("1");
                break;
            case R.id.iv_identity_fan:
                showDialog("2");
                break;
            case R.id.rl_indentity_sure:
                uploadToService();
                break;
            case R.id.iv_header_back:
                // The header back button repeats what onBackPressed does, so both routes reopen
                // the details screen with the same extras.
                Intent intent = new Intent(IndentityPhotoActivity.this, IdentityActivity.class);
                Log.d(TAG, "111111111id_number: "+getIntent().getStringExtra("identity"));
                intent.putExtra("id_number",getIntent().getStringExtra("identity"));
                intent.putExtra("sex",getIntent().getStringExtra("sex"));
                intent.putExtra("name",getIntent().getStringExtra("name"));
                intent.putExtra("type",getIntent().getStringExtra("type"));
                startActivity(intent);
                finish();
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so upload events posted after this point no longer reach the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // Glide's application-wide requests are paused only when this runs on the main thread.
        if (ThreadUtils.isInMainThread()) {
            Log.d(TAG, "onDestroy: ddddddddddddddddddddddddddddd");
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    /**
     * Capture file chosen by the latest photo call; results 4 to 6 resolve this field, so each new
     * capture replaces the earlier file.
     */
    File file = null;

    //拍照，并获取到拍摄到的照片
    public void photo(int type) {
        // Creates a file named by the current time in milliseconds plus .JPEG under sdcardPathDir
        // and asks the camera to write there, using request code 4, 5 or 6 for slot 1, 2 or 3.
        // From Android N a FileProvider content Uri with authority com.drarolin.led is passed,
        // since file Uris may not be shared with other apps there; earlier versions pass the file
        // Uri.
        Intent intent = null;
        if (type == ZHENGMIAN) {
            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            if (file != null) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.drarolin.led",
                        file) : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 4);
                Log.d(TAG, "photo: 1111111111111122222222222"+photoUri);
            }
        } else if (type == FANMIAN) {
            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            if (file != null) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.drarolin.led",
                        file) : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 5);
            }
        } else if (type == SHOUCHI) {
            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            if (file != null) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.drarolin.led",
                        file) : Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 6);
            }
        }
    }


    /**
     * Runs on the main thread because of ThreadMode.MAIN. It loads the slot's local path, not the
     * stored address, into the preview for the slot named by the event id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(IdentityPhotoMessageEvent returnMessage) {
        // Each block hides the slot's spinner and percentage only after the load call returns; an
        // exception from Glide skips those hide calls for that slot and is ignored.
        if (returnMessage.id.equals("1")) {
            try {
                Log.d(TAG, "userEventBus: dsssssssssssssssss");
                Glide.with(IndentityPhotoActivity.this).load(slotPaths[1]).into(iv_zheng);
                iv_jindu1.setVisibility(View.GONE);
                tv_jindu1.setVisibility(View.GONE);
            }catch (Exception e){

            }

        }
        if (returnMessage.id.equals("2")) {
            try {
                Glide.with(IndentityPhotoActivity.this).load(slotPaths[2]).into(iv_fan);
                iv_jindu2.setVisibility(View.GONE);
                tv_jindu2.setVisibility(View.GONE);
            }catch (Exception e){

            }

        }
        if (returnMessage.id.equals("3")) {
            try {
                Glide.with(IndentityPhotoActivity.this).load(slotPaths[3]).into(iv_shouchi);
                iv_jindu3.setVisibility(View.GONE);
                tv_jindu3.setVisibility(View.GONE);
            }catch (Exception e){

            }

        }
    }


}
