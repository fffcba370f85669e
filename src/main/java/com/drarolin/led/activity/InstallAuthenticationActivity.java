/*
 * Runs the installer certification screen: it loads the member's certificate record from the
 * server, then locks or unlocks the form and relabels the bottom button according to the record's
 * examine status. Certificate photos come from the camera, the gallery or a crop step; each one is
 * watermarked, saved as a compressed JPEG and uploaded on a background thread, and the returned
 * URL goes into the front or back slot chosen by phto_type. Submission sends the form plus both
 * URLs with a PUT, while an approved member can instead join a team through a popup or leave one.
 * The single loaded record in list drives every button decision, so the buttons do nothing until
 * getData has answered, and findView must bind the views before that answer arrives. Address picks
 * arrive over EventBus and reload requests arrive through the Observer hook; both registrations
 * are made in initView and undone in onDestroy.
 */
package com.drarolin.led.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.dialog.AdressDialog;
import com.drarolin.led.dialog.MessageDialog;
import com.drarolin.led.dialog.UnbindWithTeamDialog;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.AuthenticationModel;
import com.drarolin.led.mode.TongYongModel;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.AddressMessageEvent;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.ClassEventMyFragment;
import com.drarolin.led.utils.FileUtils;
import com.drarolin.led.utils.GlideRoundTransform;
import com.drarolin.led.utils.ImageUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.JoinTeamFailTimeCount;
import com.drarolin.led.utils.JoinTeamSuccessClassEvent;
import com.drarolin.led.utils.JoinTeamSuccessTimeCount;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.drarolin.led.utils.ThreadUtils;
import com.drarolin.led.utils.ToastMgr;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements Observer so that JoinTeamSuccessClassEvent can ask the screen to fetch its record
 * again; update only reacts when the argument's string form is getData.
 */
public class InstallAuthenticationActivity extends BaseActivity implements Observer {
    /**
     * Kept as a field because the join request's success callback runs after the popup was built
     * and must dismiss this exact window.
     */
    private PopupWindow popupWindow_joinTeam;
    /**
     * et_leader and et_phoneNum are bound only when showJoinTeamPopup inflates the join layout,
     * and each new popup rebinds them, so joinTeam always reads the inputs of the most recent
     * popup.
     */
    private EditText et_leader, et_phoneNum, et_electricianNum, et_level,
            et_occupation, et_address_detail, et_certification_area;
    private ImageView iv_front, iv_oppsite;
    private TextView tv_address, tv_reason;
    private TextView tv_name, tv_sex, tv_identity;
    private ImageView iv_moredd, iv_hint_instal, iv_jindu2, iv_jindu1;
    private RelativeLayout rl_front, rl_front_parent;
    private RelativeLayout rl_opposite, rl_opposite_parent, rl_selectPlace;
    private LinearLayout ll_sure, ll_team;
    private TextView tv_commit;

    /**
     * External storage root plus /led/; photo names camera output files directly under it, so the
     * trailing slash is part of the value.
     */
    private String sdcardPathDir;
    String sdcardState;
    /**
     * Camera output file of the pending capture: photo sets it, the saved instance state carries
     * it across recreation, and the TAKE_PICTURE result reads it back and deletes it.
     */
    File file = null;
    /**
     * Content or file URI handed to the camera for the capture; the result handling reads the file
     * field instead of this value.
     */
    private Uri photoUri;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the three
     * values must stay distinct.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    /**
     * Read by uploadToTencent at the moment an upload starts, and saved with the instance state.
     */
    private int phto_type;//1 正面  2反面
    private static final String TAG = "InstallAuthenticationAc";
    /**
     * Remote URLs of the uploaded front and back photos. An empty string means that side has no
     * photo yet, and commitMessage refuses to submit while either is empty; a rejected record
     * (status 2) fills both from the server.
     */
    private String front_image = "";
    private String opposite_image = "";
    /**
     * Area id sent as live_area_id; taken from the server record when it carries one and replaced
     * whenever an AddressMessageEvent arrives.
     */
    private String addressId = "";

    private TextView tv_teamName, tv_teamLeader, tv_leaderPhone, tv_company, tv_joinFail;

    /**
     * Holds at most one element, the latest server record, because getData clears it before
     * adding; the click handlers read element 0 to decide what the buttons do.
     */
    private List<AuthenticationModel.DataBean> list = new ArrayList<>();

    private String path = "";

    /**
     * Paths of crop outputs in the order startPhotoZoom created them; the crop result reads the
     * last entry, since the crop intent is asked not to return data.
     */
    public List<String> drr = new ArrayList<String>();
    /**
     * Path of the most recent crop output, copied from the end of drr when the crop result
     * arrives.
     */
    private String avater = "";

    /**
     * Order matters: the layout is set before any findViewById, the two listener registrations are
     * paired with onDestroy, and findView runs before getData because the network response writes
     * straight into the views it binds.
     */
    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_install_authentication);
        ImageView iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        iv_header_back.setVisibility(View.VISIBLE);
        iv_header_back.setOnClickListener(this);
        tv_header.setText("安装人员认证");


        // Registers for AddressMessageEvent (delivered to userEventBus) and for Observer updates;
        // both must be removed in onDestroy, or the finished activity keeps receiving events.
        EventBus.getDefault().register(this);
        JoinTeamSuccessClassEvent.getClassEvent().addObserver(this);

        //找出SD卡缓存的path
        sdcardState = Environment.getExternalStorageState();
        // The photo folder is created only when external storage is mounted; otherwise capture
        // files are still named under this path, but the folder is not created here.
        sdcardPathDir = Environment.getExternalStorageDirectory().getPath()
                + "/led/";
        //如果存在SD卡，则创建相应的path，以后图片就放在该目录下
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            File filedir = new File(sdcardPathDir);
            if (!filedir.exists()) {
                filedir.mkdirs();
            }
        }
        findView();
        getData();
    }

    /**
     * Routes taps by view id. What the commit button does depends on the examine status of the
     * loaded record, and unbind depends on the count of waiting assignments.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.iv_hint_instal:
                new MessageDialog(this).showDialog("只可绑定该身份信息下的证件");
                break;
            case R.id.rl_front_instal:
                phto_type = 1;
                showDialog();
                break;
            case R.id.rl_opposite_instal: //反面
                phto_type = 2;
                showDialog();
                break;
            case R.id.rl_selectPlace: //地址选择
                new AdressDialog(InstallAuthenticationActivity.this).showAsDropDown(tv_name);
                break;
            case R.id.tv_commit_instal: //提交
                // Empty until getData succeeds with data, so a tap before the record loads does
                // nothing.
                if (list.isEmpty()) {
                    break;
                }
                // Status -1 (never certified) and 2 (rejected) submit the form; status 0 matches
                // neither check, so a tap while under review does nothing.
                if (list.get(0).getElectrician_examine_status().equals("2") ||
                        list.get(0).getElectrician_examine_status().equals("-1")) {
                    commitMessage();
                }
                if (list.get(0).getElectrician_examine_status().equals("1")) {
                    // Joining is allowed only with zero waiting assignments: for example,
                    // wait_shop_number 3 shows the message dialog instead of the popup. The value
                    // is compared with the string 0, so any other text also blocks.
                    if (list.get(0).getWait_shop_number().equals("0")) {
                        showJoinTeamPopup();
                    } else {
                        new MessageDialog(this).showDialog("您还有未完成的指派任务,无法加入团队");
                    }
                }
                break;
            case R.id.tv_unbind:
                LogUtils.d(TAG, "onClick:ssssss " + list.get(0).getWait_shop_number());
                // The team id of the loaded record is passed to UnbindWithTeamDialog; leaving is
                // refused while wait_shop_number is anything other than the string 0.
                if (list.get(0).getWait_shop_number().equals("0")) {
                    new UnbindWithTeamDialog(InstallAuthenticationActivity.this, R.style.MyDialogStyle,
                            list.get(0).getTeam_id()).show();
                } else {
                    new MessageDialog(this).showDialog("您还有指派任务未完成,无法退出小组。请您联系组长取消任务指派或完成安装任务");
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Saves the photo side and the capture file path so that, if the system recreates the activity
     * while the camera app is in front, the TAKE_PICTURE result can still find the file and the
     * upload still goes to the right side.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("phto_type", phto_type);
        // No path is saved before the first capture, since file starts as null.
        if (file != null) {
            outState.putString("capture_file", file.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to the current value when the key is missing.
        phto_type = savedInstanceState.getInt("phto_type", phto_type);
        String capturePath = savedInstanceState.getString("capture_file");
        if (capturePath != null) {
            file = new File(capturePath);
        }
    }

    /**
     * Starts a camera capture into a new file named from the current time in milliseconds plus
     * .JPEG under sdcardPathDir. An exception, such as no app able to handle the capture intent,
     * is printed, and the capture just does not start.
     */
    public void photo() {
        try {
            // 用于保存调用相机拍照后所生成的文件
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            if (file != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(InstallAuthenticationActivity.this, "com.drarolin.led", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoUri);
                // The camera writes the picture to EXTRA_OUTPUT and returns no bitmap, so
                // onActivityResult reads the picture from the file field.
                startActivityForResult(intent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the given runtime permissions on the UI thread. Once they are granted, it continues
     * with the camera when requestType is 1 and with a gallery pick for any other value.
     * RuntimeRationale handles the rationale prompt; a denial runs an empty action, so the user
     * just returns to the form.
     */
    private void requestPermission(final int requestType, final String... permission) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(InstallAuthenticationActivity.this)
                        .runtime()
                        .permission(permission)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (requestType == 1) {
                                    photo();
                                } else {
                                    // Picks from the MediaStore external images; the chosen item
                                    // comes back as a content URI under RESULT_LOAD_IMAGE.
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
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
     * Binds every view of the form and of the team section and attaches the click listeners; it
     * must run before getData, whose response handler writes into these fields.
     */
    private void findView() {
        rl_front = (RelativeLayout) findViewById(R.id.rl_front_instal);
        rl_opposite = (RelativeLayout) findViewById(R.id.rl_opposite_instal);

        rl_front_parent = (RelativeLayout) findViewById(R.id.rl_front_parent);
        rl_opposite_parent = (RelativeLayout) findViewById(R.id.rl_opposite_parent);

        ImageUtils.ViewHeightAndWith(rl_front, 400.0, 260.0);
        ImageUtils.ViewHeightAndWith(rl_opposite, 400.0, 260.0);
        ImageUtils.ViewHeightAndWith(rl_front_parent, 420.0, 280.0);
        ImageUtils.ViewHeightAndWith(rl_opposite_parent, 420.0, 280.0);

        iv_front = (ImageView) findViewById(R.id.iv_electrician_front);
        iv_hint_instal = (ImageView) findViewById(R.id.iv_hint_instal);
        iv_oppsite = (ImageView) findViewById(R.id.iv_electrician_opposite);

        tv_address = (TextView) findViewById(R.id.tv_selectPlace_install);
        rl_front.setOnClickListener(this);
        rl_opposite.setOnClickListener(this);

        rl_selectPlace = (RelativeLayout) findViewById(R.id.rl_selectPlace);
        rl_selectPlace.setOnClickListener(this);


        tv_name = (TextView) findViewById(R.id.tv_name_install);
        tv_sex = (TextView) findViewById(R.id.tv_sex_install);
        tv_identity = (TextView) findViewById(R.id.tv_identity_install);

        tv_commit = (TextView) findViewById(R.id.tv_commit_instal);
        tv_commit.setOnClickListener(this);
        tv_reason = (TextView) findViewById(R.id.tv_reason);

        et_electricianNum = (EditText) findViewById(R.id.et_electrician_instal);
        et_level = (EditText) findViewById(R.id.et_level_instal);
        et_occupation = (EditText) findViewById(R.id.et_occupation_instal);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        et_certification_area = (EditText) findViewById(R.id.et_certification_area);

        iv_moredd = (ImageView) findViewById(R.id.iv_moredd);
        iv_hint_instal.setOnClickListener(this);

        iv_jindu1 = (ImageView) findViewById(R.id.iv_jindu1);
        iv_jindu2 = (ImageView) findViewById(R.id.iv_jindu2);
        // Both progress images start with the loading animation; the upload callbacks show and
        // hide them.
        Glide.with(this).load(R.drawable.loading).into(iv_jindu1);
        Glide.with(this).load(R.drawable.loading).into(iv_jindu2);


        ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
        ll_team = (LinearLayout) findViewById(R.id.ll_team_info);
        // The unbind button has no field; its clicks reach onClick through its id.
        findViewById(R.id.tv_unbind).setOnClickListener(this);
        tv_teamName = (TextView) findViewById(R.id.tv_teamName);
        tv_teamLeader = (TextView) findViewById(R.id.tv_teamLeader);
        tv_leaderPhone = (TextView) findViewById(R.id.tv_leaderPhone);
        tv_company = (TextView) findViewById(R.id.tv_company);
    }

    /**
     * Shows the camera-or-gallery chooser for the side already stored in phto_type. Each button
     * cancels the dialog right after requesting permission, so the permission prompt and the next
     * activity appear after the dialog is gone.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(InstallAuthenticationActivity.this, R.style.MyDialogStyles);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.activity_app_photo_dialog);
        dialog.setCanceledOnTouchOutside(true);
        View btn_to_camera = dialog.findViewById(R.id.btn_to_camera);
        View btn_to_photo = dialog.findViewById(R.id.btn_to_photo);
        View btn_to_cancle = dialog.findViewById(R.id.btn_to_cancle);

        btn_to_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btn_to_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 leads to photo once CheckUpdate.STORAGE is granted.
                requestPermission(1, CheckUpdate.STORAGE);
                dialog.cancel();
            }
        });

        btn_to_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 leads to a gallery pick once the storage permission group is granted.
                requestPermission(2, Permission.Group.STORAGE);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    //裁剪图片
    private void startPhotoZoom(Uri uri) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = sdf.format(new Date());
            File cropFile = new File(FileUtils.SDPATH + fileName + ".JPEG");
            // The path is recorded before the crop starts because return-data is false: the result
            // intent carries no image, so the CUT_PHOTO_REQUEST_CODE branch finds the output
            // through this last entry of drr.
            drr.add(FileUtils.SDPATH + fileName + ".JPEG");
            // The crop app writes its result to this file URI through EXTRA_OUTPUT, in JPEG as
            // requested by outputFormat.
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
     * Every successful branch ends the same way: decode the chosen image, draw the watermark into
     * a copy, save that copy as a JPEG with saveImage and pass the saved path to uploadToTencent.
     * That upload goes to the side currently in phto_type. Both bitmaps are recycled right after
     * the save, since the upload thread reads the saved file and not the bitmaps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case RESULT_LOAD_IMAGE:
                // The gallery branch checks for a returned intent instead of the result code; a
                // pick that comes back without one is ignored.
                if (intent != null) {
                    Uri uri1 = intent.getData();
                    LogUtils.d(TAG, "11111111111+uri" + uri1);
                    if (uri1 != null) {
                        FileInputStream fs = null;
                        try {
                            // A null path means the URI could not be mapped to a file (another
                            // scheme, a failed query or an empty cursor), so the branch stops
                            // without uploading.
                            String pickedPath = getPathFromUri(uri1);
                            if (pickedPath == null) {
                                break;
                            }
                            fs = new FileInputStream(pickedPath);
                            Bitmap bmp = BitmapFactory.decodeStream(fs);
                            // decodeStream returns null for data it cannot decode; the stream is
                            // closed and nothing is uploaded.
                            if (bmp == null) {
                                fs.close();
                                break;
                            }
                            Bitmap bitmap = createWaterMaskImage(this, bmp);
                            //上传
                            uploadToTencent(saveImage(bitmap));

                            bmp.recycle();
                            bitmap.recycle();
                            fs.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Only RESULT_OK is handled; a cancelled capture uploads nothing.
            case TAKE_PICTURE:
                LogUtils.d(TAG, "11111111111resultCode " + resultCode);
                if (resultCode == RESULT_OK) {
                    LogUtils.d(TAG, "11111111111111photoUri" + photoUri);
                    FileInputStream fs = null;
                    try {
                        // The path is rebuilt from the file field as a file URI, so getPathFromUri
                        // takes its file-scheme branch and returns the capture path unchanged;
                        // this still works after recreation because file is restored from the
                        // saved state.
                        fs = new FileInputStream(getPathFromUri(Uri.fromFile(file)));
                        Bitmap bmp = BitmapFactory.decodeStream(fs);
                        if (bmp == null) {
                            fs.close();
                            break;
                        }
                        Bitmap bitmap = createWaterMaskImage(this, bmp);
                        //删除拍照创建的文件
                        try {
                            // The full-size capture is deleted once the watermarked copy exists in
                            // memory, so the file written by saveImage is the only one kept; the
                            // delete result is only logged.
                            Log.d(TAG, "onActivityResult: " + file.delete());
                        } catch (Exception e) {
                        }
                        //上传
                        uploadToTencent(saveImage(bitmap));
                        bmp.recycle();
                        bitmap.recycle();
                        fs.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The crop output path is the last entry of drr, recorded by startPhotoZoom before the
            // crop started.
            case CUT_PHOTO_REQUEST_CODE:
                Log.d("ccccccccccccc", "onActivityResult: " + drr.get(drr.size() - 1));
                if (intent != null) {
                    avater = drr.get(drr.size() - 1);
                    Log.d(TAG, "onActivityResult: " + avater);
                    FileInputStream fs = null;
                    try {
                        fs = new FileInputStream(avater);
                        Bitmap bitmap = BitmapFactory.decodeStream(fs);
                        Bitmap bitmap1 = createWaterMaskImage(this, bitmap);
                        //删除裁剪生成的文件
                        try {
                            // After watermarking, the crop output file is deleted as well, leaving
                            // only the copy written by saveImage.
                            Log.d(TAG, "onActivityResult: " + new File(avater).delete());
                        } catch (Exception e) {
                        }
                        //上传
                        uploadToTencent(saveImage(bitmap1));
                        bitmap.recycle();
                        bitmap1.recycle();
                        fs.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    //上传图片到腾讯云
    private void uploadToTencent(final String filePath) {
        // Runs the upload on a new thread and posts each callback's view work back to the UI
        // thread through runOnUIThread.
        final int uploadType = phto_type;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // saveImage returns an empty string when writing failed, and that case ends here
                // without any callback, so the progress image and both URLs stay as they were.
                if (filePath != "") {
                    final String filename = com.tencent.cos.utils.FileUtils.getFileName(filePath);
                    // The object key is member/, then the stored member id, a slash and the saved
                    // file's name: for member id 42 and file abc.jpg it is member/42/abc.jpg.
                    final String cosPath = "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/" + filename;
                    final String srcPath = filePath;

                    LogUtils.d(TAG, "ddddddddddddddddfilename: " + filename);
                    LogUtils.d(TAG, "ddddddddddddddddfilename: " + srcPath);
                    LogUtils.d(TAG, "ddddddddddddddddfilename: " + cosPath);

                    // ResponseListener01 reports a URL on success, a message on failure and
                    // progress text while sending; each callback touches only the views of side 1
                    // or 2.
                    PutObjectSample.putObjectForSamllFile(MyApplication.bizService, cosPath, srcPath, new ResponseListener01() {
                        @Override
                        public void onSuccess(final String imageUrl) {
                            LogUtils.d(TAG, "onSuccess: wwwwwwwww" + imageUrl);
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The target slot is chosen by phto_type as it stood when
                                    // the upload began, not when this callback runs.
                                    if (uploadType == 1) {
                                        // commitMessage sends this remote URL, while the preview
                                        // is loaded from the local saved file at srcPath, so it
                                        // appears without downloading the uploaded copy.
                                        front_image = imageUrl;
                                        try {
                                            Glide.with(InstallAuthenticationActivity.this)
                                                    .load(srcPath)
                                                    .asBitmap()
                                                    .placeholder(R.drawable.touxiang)
                                                    .transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6))
                                                    .into(iv_front);
                                        } catch (Exception e) {

                                        }

                                        // Hides the front progress image once the upload has
                                        // succeeded.
                                        iv_jindu1.setVisibility(View.GONE);
                                    }
                                    if (uploadType == 2) {
                                        opposite_image = imageUrl;
                                        try {
                                            Glide.with(InstallAuthenticationActivity.this)
                                                    .load(srcPath)
                                                    .asBitmap()
                                                    .placeholder(R.drawable.touxiang)
                                                    .transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6))
                                                    .into(iv_oppsite);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        iv_jindu2.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String ret) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the side keeps its previous URL, whether from an
                                    // earlier upload or from a rejected record, and a toast
                                    // reports the error.
                                    if (uploadType == 1) {
                                        iv_jindu1.setVisibility(View.GONE);
                                        ToastMgr.builder.display("上传出错");
                                    }
                                    if (uploadType == 2) {
                                        iv_jindu2.setVisibility(View.GONE);
                                        ToastMgr.builder.display("上传出错");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onProgress(final String s) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (uploadType == 1) {
                                        Log.d(TAG, "onProgress: 111111111111" + s);
                                        iv_jindu1.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                        }
                    });
                }

            }
        }).start();
    }

    // 将获取的uri拼装成对应的路径
    protected String getPathFromUri(Uri contentUri) {
        // Maps a picked or captured URI to a file system path. Content URIs are looked up in the
        // MediaStore DATA column, file URIs give their path directly, and any other scheme shows a
        // toast and returns null. The gallery branch treats null as a reason to skip the upload.
        String filePath;
        String scheme = contentUri.getScheme();
        // The constant is the receiver of equalsIgnoreCase, so a URI with no scheme does not throw
        // and ends in the final else branch.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            String[] file_path = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(contentUri, file_path, null, null, null);
                Log.w("XIAO", "count =" + cursor.getCount());
                // A query that found no row returns null instead of a path.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(file_path[0]);
                    filePath = cursor.getString(columnIndex);
                    Log.w("XIAO", "count =" + filePath);
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.w("XIAO", e.getMessage(), e);
                // Any exception from the query or the cursor is logged and turned into null; the
                // finally block still closes the cursor.
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return filePath;
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return contentUri.getPath();
        } else {
            Toast.makeText(InstallAuthenticationActivity.this, "选择文件路径为空", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Undoes both registrations made in initView, so the destroyed activity receives no more
     * address events or reload requests. Glide's pauseRequests is called only from the main
     * thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JoinTeamSuccessClassEvent.getClassEvent().deleteObserver(this);
        if (ThreadUtils.isInMainThread()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }

    /**
     * 保存生成的图片
     */
    public String saveImage(Bitmap bm) {
        // Writes the bitmap as a JPEG into the ylchuanmei folder under the external storage root
        // and returns the new file's path, or an empty string when the file cannot be opened or
        // written. mkdir creates only this one folder level, which is enough because its parent is
        // the storage root.
        File f = new File(Environment.getExternalStorageDirectory(), "ylchuanmei");
        if (!f.exists()) {
            f.mkdir();
        }
        LogUtils.d(TAG, "saveImage: " + f.getPath());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        // The name joins a time stamp with a random number from 0 to 999999 to keep two saves in
        // the same second apart: for example, Math.random() returning 0.4217 adds 421700 before
        // .jpg.
        String fileName = sdf.format(new Date()) + ((int) (Math.random() * 1000000)) + ".jpg";
        File targetFile = new File(f, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFile);
            // Quality 30 gives up image detail for a much smaller file to upload; the bitmap
            // itself is left unchanged.
            bm.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Covers the paths where an exception skipped the explicit close.
            FileUtils.closeQuietly(fos);
        }
        // The returned path is built from the folder and name alone. It is returned only when
        // the write above succeeded.
        return f.getPath() + "/" + fileName;
    }

    /**
     * @des 给图片拼接水印
     */

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private Bitmap createWaterMaskImage(Context context, Bitmap src) {
        // Returns a new ARGB_8888 bitmap the size of src with the ledpng icon drawn over it; src
        // is not modified and a null src gives null. A mutable copy of the icon is decoded on
        // every call.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ledpng).copy(Bitmap.Config.ARGB_8888, true);
        if (src == null) {
            return null;
        } else {
            int w = src.getWidth();
            int h = src.getHeight();
            LogUtils.d(TAG, "createWaterMaskImages原: " + w);
            LogUtils.d(TAG, "createWaterMaskImage: 原" + h);

            //比例问题
            float sw = w / 2;
            int w1 = icon.getWidth();
            int h1 = icon.getHeight();
            // The icon is scaled so that its width becomes half the source width, keeping its
            // aspect ratio. w / 2 is integer division done before the float conversion, so a width
            // of 1001 gives 500. Example: a 1000 by 800 photo and a 200 by 100 icon give sw 500
            // and scale 2.5, so the scaled icon is about 500 by 250.
            float sc = sw / w1;
            LogUtils.d(TAG, "createWaterMaskImagesb b比例w: " + sw);
            LogUtils.d(TAG, "createWaterMaskImage: 比例高" + sc * h1);

            Matrix matrix = new Matrix();
            matrix.postScale(sc, sc);//sx表示宽度比例,sy表示高度比例

            Bitmap bsz = Bitmap.createBitmap(icon, 0, 0, w1, h1, matrix, true);
            int mBitmapWidth = bsz.getWidth();
            int mBitmapHeight = bsz.getHeight();


            //创建和原图等大地图片
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(bitmap);
            cv.drawBitmap(src, 0, 0, null);
            // The icon is centred horizontally with its top edge at half the height: in the
            // example it is drawn at x (1000 - 500) / 2 = 250 and y 400, covering rows 400 to 650.
            cv.drawBitmap(bsz, (w - mBitmapWidth) / 2, h / 2, null);

            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();

            return bitmap;
        }
    }

    /**
     * @des 显示加入小组的popwindow
     */
    private void showJoinTeamPopup() {
        // Inflates a fresh join layout each time and rebinds et_leader, et_phoneNum and
        // tv_joinFail to it, so joinTeam and its failure message always use the popup now on
        // screen.
        View vioew = LayoutInflater.from(this).inflate(R.layout.layout_jointeam_popup, null);
        // The popup fills the screen and takes focus; outside touches are turned off, so in this
        // code it is dismissed by the close icon or by a successful join.
        popupWindow_joinTeam = new PopupWindow(vioew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        et_leader = (EditText) vioew.findViewById(R.id.et_leader);
        et_phoneNum = (EditText) vioew.findViewById(R.id.et_phoneNum);
        TextView tv_go = (TextView) vioew.findViewById(R.id.tv_sureJoin);
        tv_joinFail = (TextView) vioew.findViewById(R.id.tv_joinFail);
        vioew.findViewById(R.id.iv_close_joinTeam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_joinTeam.dismiss();
            }
        });
        //确定加入按钮
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinTeam();
            }
        });
        popupWindow_joinTeam.setOutsideTouchable(false);
        popupWindow_joinTeam.setFocusable(true);
        popupWindow_joinTeam.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // tv_name only supplies the window to attach to; at MATCH_PARENT size the popup covers the
        // whole window.
        popupWindow_joinTeam.showAtLocation(tv_name, Gravity.BOTTOM, 0, 0);
    }

    //加入团队
    private void joinTeam() {
        // Both inputs must be non-empty; otherwise only a toast is shown and no request is sent.
        if (et_leader.getText().length() != 0 && et_phoneNum.getText().length() != 0) {
            Map<String, String> map = new HashMap<>();
            map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
            map.put("team_member_name", et_leader.getText().toString());
            map.put("team_member_mobile", et_phoneNum.getText().toString());

            // POSTs the token with the leader name and phone to team/join; BaseTask hands the raw
            // response string to the listener.
            BaseTask baseTask = new BaseTask(InstallAuthenticationActivity.this, "team/join", map, "post");
            baseTask.handleResponse(new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    LogUtils.d(TAG, "onSuccess: rrrrrrrrrr" + response);
                    TongYongModel model = JSONUtils.parseJSON(response, TongYongModel.class);
                    // Status 200 closes the join popup and shows the success popup. Any other
                    // status that carries a message passes that message and tv_joinFail to
                    // JoinTeamFailTimeCount with 3000 and 1000, and the popup stays open for
                    // another try.
                    if (model.getStatus().equals("200")) {
                        popupWindow_joinTeam.dismiss();

                        joinSuccessPopup();
                    } else {
                        if (model.getMessage() != null) {
                            new JoinTeamFailTimeCount(3000, 1000, tv_joinFail, model.getMessage()).start();
                        }
                    }

                }

                // A request failure does nothing and leaves the popup open.
                @Override
                public void onFail() {

                }
            });
        } else {
            ToastMgr.builder.display("组长或联系方式为空");
        }
    }

    //加入团队成功
    private void joinSuccessPopup() {
        // Shows a centred full-screen popup and passes it to JoinTeamSuccessTimeCount with 3000
        // and 1000; the form itself is refreshed only when an Observer update with getData
        // arrives.
        View vioew = LayoutInflater.from(this).inflate(R.layout.layout_joinsuccess_popup, null);
        PopupWindow popupWindow = new PopupWindow(vioew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        popupWindow.showAtLocation(tv_name, Gravity.CENTER, 0, 0);
        new JoinTeamSuccessTimeCount(3000, 1000, popupWindow).start();
    }

    //提交认证信息
    private void commitMessage() {
        // All eight values must be non-empty: certificate number, level, occupation, detailed
        // address, the picked area text, certification area and both photo URLs. A photo whose
        // upload has not finished still has its old or empty URL. A field showing the placeholder
        // - counts as filled, and addressId is not part of this check; it is sent as it stands.
        if (et_electricianNum.getText().length() == 0 || et_occupation.getText().length() == 0 ||
                et_address_detail.getText().length() == 0 || tv_address.getText().length() == 0
                || front_image.length() == 0
                || opposite_image.length() == 0 ||
                et_certification_area.getText().length() == 0 || et_level.getText().length() == 0) {
            Log.d(TAG, "commitMessage: 111111111electricianNum" + et_electricianNum.getText()
                    + "/level" + et_level.getText() +
                    "/occupation" + et_occupation.getText() + "/address_detail"
                    + et_address_detail.getText() + "/tv_address" + tv_address.getText() +
                    "/front_image" + front_image + "/opposite_image" + opposite_image
            );
            ToastMgr.builder.display("信息不完整");
        } else {
            // The map keys are the server's field names; the level input goes out as
            // electrician_certificate_type.
            Map<String, String> map = new HashMap<>();

            map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
            map.put("electrician_certificate_number", et_electricianNum.getText().toString());
            map.put("electrician_certificate_type", et_level.getText().toString());
            map.put("electrician_certificate_front_image", front_image);
            map.put("electrician_certificate_back_image", opposite_image);
            map.put("professional_name", et_occupation.getText().toString());
            map.put("live_area_id", addressId);
            map.put("live_address", et_address_detail.getText().toString());
            map.put("electrician_certificate_area_name", et_certification_area.getText().toString());

            // PUTs to member/, the member id stored in SPUtils, then /cert, the same path getData
            // reads with a GET.
            BaseTask baseTask = new BaseTask(InstallAuthenticationActivity.this,
                    "member/" + SPUtils.get(this, "munberid", "").toString()
                            + "/cert", map, "put");
            baseTask.handleResponse(new ResponseListener() {
                @Override
                public void onSuccess(String response) {

                    Log.d(TAG, "onSuccess: eeeeeeeeeeeeeee" + response);
                    TongYongModel model = JSONUtils.parseJSON(response, TongYongModel.class);
                    // On status 200, ClassEventMyFragment receives the message my, the success
                    // screen opens and this screen finishes. Any other status shows the server
                    // message, if there is one, and keeps the form as it was.
                    if (model.getStatus().equals("200")) {
                        ClassEventMyFragment.getClassEvent().setMessage("my");
                        startActivity(new Intent(InstallAuthenticationActivity.this,
                                InstallAuthenticationSuccessActivity.class));
                        finish();

                    } else {
                        if (model.getMessage() != null) {
                            ToastMgr.builder.display(model.getMessage());
                        }
                    }
                }

                @Override
                public void onFail() {

                }
            });

        }
    }

    //当前个人认证状态
    public void getData() {
        // Fetches the certificate record with a GET on member/, the member id, then /cert. On
        // status 200 with data it stores the record as the only element of list and sets up the
        // screen. Each examine status has its own branch: -1 leaves an empty editable form, 0
        // shows the submitted values read-only with commit disabled, 2 shows them editable with
        // the rejection reason, and 1 shows them read-only with the button turned into the team
        // action. Any other status, missing data or a request failure leaves the screen as it was.
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(MyApplication.context, "token", "").toString());

        Log.d(TAG, "getData: ");
        Log.d(TAG, "getData: memmmmmmmmm" + SPUtils.get(MyApplication.context, "munberid", "").toString());
        BaseTask baseTask = new BaseTask(InstallAuthenticationActivity.this,
                "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString()
                        + "/cert", map, "get");
        baseTask.handleResponse(new ResponseListener() {

            @Override
            public void onSuccess(String response) {
                LogUtils.d(TAG, "onSuccess:rrrrrrrrr " + response);
                AuthenticationModel model = JSONUtils.parseJSON(response, AuthenticationModel.class);
                if (model.getStatus().equals("200")) {
                    if (model.getData() != null) {
                        // Clearing before adding keeps list at one element, so element 0 in
                        // onClick is always the newest record.
                        list.clear();
                        list.add(model.getData());

                        tv_name.setText(model.getData().getName());
                        // Sex values 1 and 2 get their labels; any other value leaves tv_sex as it
                        // was.
                        if (model.getData().getSex().equals("1")) {
                            tv_sex.setText("男");
                        }
                        if (model.getData().getSex().equals("2")) {
                            tv_sex.setText("女");
                        }
                        tv_identity.setText(model.getData().getId_number());
                        // A null area id keeps the current addressId, which may already hold an
                        // area the user picked.
                        if (model.getData().getLive_area_id() != null) {
                            addressId = model.getData().getLive_area_id();
                        }

                        // Not yet certified: everything is editable, no reason is shown and no
                        // server values are copied into the fields.
                        if (model.getData().getElectrician_examine_status().equals("-1")) {
                            tv_commit.setText("上传认证信息");
                            ll_sure.setVisibility(View.VISIBLE);
                            ll_team.setVisibility(View.GONE);
                            tv_commit.setClickable(true);
                            tv_reason.setVisibility(View.INVISIBLE);
                            et_electricianNum.setFocusable(true);
                            et_level.setFocusable(true);
                            et_occupation.setFocusable(true);
                            rl_selectPlace.setClickable(true);
                            et_address_detail.setFocusable(true);
                            rl_front.setClickable(true);
                            rl_opposite.setClickable(true);
                            et_certification_area.setFocusable(true);
                            iv_moredd.setVisibility(View.VISIBLE);
                        }

                        // Under review: inputs and photo frames are locked and commit is not
                        // clickable, while the fields show the submitted values.
                        if (model.getData().getElectrician_examine_status().equals("0")) {
                            tv_commit.setText("审核中");
                            ll_sure.setVisibility(View.VISIBLE);
                            ll_team.setVisibility(View.GONE);
                            tv_commit.setClickable(false);
                            tv_reason.setVisibility(View.INVISIBLE);
                            et_electricianNum.setFocusable(false);
                            et_level.setFocusable(false);
                            et_occupation.setFocusable(false);
                            et_certification_area.setFocusable(false);
                            rl_selectPlace.setClickable(false);
                            et_address_detail.setFocusable(false);
                            rl_front.setClickable(false);
                            rl_opposite.setClickable(false);
                            iv_moredd.setVisibility(View.GONE);
                            et_electricianNum.setText(model.getData().getElectrician_certificate_number());

                            et_occupation.setText(model.getData().getProfessional_name());
                            tv_address.setText(model.getData().getLive_area_name());
                            et_address_detail.setText(model.getData().getLive_address());
                            // An empty certification area or certificate type is shown as the
                            // placeholder -; the other branches apply the same rule.
                            if (model.getData().getElectrician_certificate_area_name().equals("")) {
                                et_certification_area.setText("-");
                            } else {
                                et_certification_area.setText(model.getData().getElectrician_certificate_area_name());
                            }

                            if (model.getData().getElectrician_certificate_type().equals("")) {
                                et_level.setText("-");
                            } else {
                                et_level.setText(model.getData().getElectrician_certificate_type());
                            }


                            //证件
                            Glide.with(InstallAuthenticationActivity.this).
                                    load(model.getData().getElectrician_certificate_front_image()).
                                    transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                    into(iv_front);
                            Glide.with(InstallAuthenticationActivity.this).
                                    load(model.getData().getElectrician_certificate_back_image()).
                                    transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                    into(iv_oppsite);
                        }
                        // Rejected: the form is editable again, the rejection reason is shown and
                        // the server values are copied in so they can be corrected and
                        // resubmitted.
                        if (model.getData().getElectrician_examine_status().equals("2")) {
                            tv_commit.setText("修改认证信息");
                            ll_sure.setVisibility(View.VISIBLE);
                            ll_team.setVisibility(View.GONE);
                            tv_commit.setClickable(true);
                            tv_reason.setVisibility(View.VISIBLE);

                            et_electricianNum.setFocusable(true);
                            et_level.setFocusable(true);
                            et_occupation.setFocusable(true);
                            rl_selectPlace.setClickable(true);
                            et_address_detail.setFocusable(true);
                            et_certification_area.setFocusable(true);
                            rl_front.setClickable(true);
                            rl_opposite.setClickable(true);
                            iv_moredd.setVisibility(View.VISIBLE);

                            // The previous photo URLs are kept so a resubmission passes the photo
                            // check without new uploads; a new upload replaces either one.
                            front_image = model.getData().getElectrician_certificate_front_image();
                            opposite_image = model.getData().getElectrician_certificate_back_image();

                            tv_reason.setText("驳回原因：" + model.getData().getExamine_desc());
                            et_electricianNum.setText(model.getData().getElectrician_certificate_number());
                            if (model.getData().getElectrician_certificate_type().equals("")) {
                                et_level.setText("-");
                            } else {
                                et_level.setText(model.getData().getElectrician_certificate_type());
                            }
                            et_occupation.setText(model.getData().getProfessional_name());
                            tv_address.setText(model.getData().getLive_area_name());
                            et_address_detail.setText(model.getData().getLive_address());
                            if (model.getData().getElectrician_certificate_area_name().equals("")) {
                                et_certification_area.setText("-");
                            } else {
                                et_certification_area.setText(model.getData().getElectrician_certificate_area_name());
                            }
                            //证件
                            Glide.with(InstallAuthenticationActivity.this).
                                    load(model.getData().getElectrician_certificate_front_image()).
                                    transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                    into(iv_front);
                            Glide.with(InstallAuthenticationActivity.this).
                                    load(model.getData().getElectrician_certificate_back_image()).
                                    transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                    into(iv_oppsite);
                        }
                        // Approved: inputs are locked, the button becomes the join action handled
                        // in onClick, the hint icon is hidden and the fixed fields are
                        // right-aligned.
                        if (model.getData().getElectrician_examine_status().equals("1")) {
                            tv_commit.setText("加入小组");
                            ll_sure.setVisibility(View.VISIBLE);
                            ll_team.setVisibility(View.GONE);
                            tv_commit.setClickable(true);
                            tv_reason.setVisibility(View.INVISIBLE);
                            et_electricianNum.setFocusable(false);
                            et_level.setFocusable(false);
                            et_occupation.setFocusable(false);
                            et_certification_area.setFocusable(false);
                            rl_selectPlace.setClickable(false);
                            et_address_detail.setFocusable(false);
                            rl_front.setClickable(false);
                            rl_opposite.setClickable(false);
                            iv_moredd.setVisibility(View.GONE);

                            et_electricianNum.setText(model.getData().getElectrician_certificate_number());
                            if (model.getData().getElectrician_certificate_type().equals("")) {
                                et_level.setText("-");
                            } else {
                                et_level.setText(model.getData().getElectrician_certificate_type());
                            }
                            et_occupation.setText(model.getData().getProfessional_name());
                            tv_address.setText(model.getData().getLive_area_name());
                            et_address_detail.setText(model.getData().getLive_address());
                            if (model.getData().getElectrician_certificate_area_name().equals("")) {
                                et_certification_area.setText("-");
                            } else {
                                et_certification_area.setText(model.getData().getElectrician_certificate_area_name());
                            }

                            iv_hint_instal.setVisibility(View.GONE);
                            tv_name.setGravity(Gravity.RIGHT);
                            tv_sex.setGravity(Gravity.RIGHT);
                            tv_identity.setGravity(Gravity.RIGHT);
                            et_electricianNum.setGravity(Gravity.RIGHT);
                            et_level.setGravity(Gravity.RIGHT);
                            et_occupation.setGravity(Gravity.RIGHT);
                            et_certification_area.setGravity(Gravity.RIGHT);
                            tv_address.setGravity(Gravity.RIGHT);
                            et_address_detail.setGravity(Gravity.RIGHT);
                            //证件显示
                            Glide.with(InstallAuthenticationActivity.this).
                                    load(model.getData().getElectrician_certificate_front_image()).
                                    asBitmap().
                                    transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                    into(iv_front);
                            Glide.with(InstallAuthenticationActivity.this).
                                    load(model.getData().getElectrician_certificate_back_image()).
                                    asBitmap().
                                    transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                    into(iv_oppsite);

                            //加入团队成功  组长不显示认证设置
                            if (model.getData().getTeam_member_id().equals(SPUtils.get(MyApplication.context,
                                    "munberid", "").toString())) {
                                //隐藏加入团队的按钮
                                ll_sure.setVisibility(View.GONE);
                                // When team_member_id equals the stored member id, both the button
                                // row and the team section are hidden, so neither join nor unbind
                                // is offered.
                                ll_team.setVisibility(View.GONE);
                            } else {

                                //加入团队后  成员不能修改认证信息
                                if (!model.getData().getTeam_id().equals("")) {
                                    // A non-empty team_id means the member already belongs to a
                                    // team: the button row gives way to the team details with the
                                    // unbind action, and the fields are filled and locked again.
                                    // With an empty team_id the button row stays visible for
                                    // joining.
                                    ll_sure.setVisibility(View.GONE);
                                    ll_team.setVisibility(View.VISIBLE);
                                    //设置不可编辑
                                    et_electricianNum.setFocusable(false);
                                    et_level.setFocusable(false);
                                    et_occupation.setFocusable(false);
                                    rl_selectPlace.setClickable(false);
                                    et_address_detail.setFocusable(false);
                                    et_certification_area.setFocusable(false);
                                    rl_front.setClickable(false);
                                    rl_opposite.setClickable(false);
                                    iv_moredd.setVisibility(View.GONE);
                                    tv_teamName.setText(model.getData().getTeam_name());
                                    tv_teamLeader.setText(model.getData().getTeam_member_name());
                                    tv_leaderPhone.setText(model.getData().getTeam_member_mobile());
                                    tv_company.setText(model.getData().getCompany_name());


                                    et_electricianNum.setText(model.getData().getElectrician_certificate_number());

                                    if (model.getData().getElectrician_certificate_type().equals("")) {
                                        et_level.setText("-");
                                    } else {
                                        et_level.setText(model.getData().getElectrician_certificate_type());
                                    }
                                    et_occupation.setText(model.getData().getProfessional_name());
                                    tv_address.setText(model.getData().getLive_area_name());
                                    et_address_detail.setText(model.getData().getLive_address());
                                    if (model.getData().getElectrician_certificate_area_name().equals("")) {
                                        et_certification_area.setText("-");
                                    } else {
                                        et_certification_area.setText(model.getData().getElectrician_certificate_area_name());
                                    }

                                    iv_hint_instal.setVisibility(View.GONE);
                                    tv_name.setGravity(Gravity.RIGHT);
                                    tv_sex.setGravity(Gravity.RIGHT);
                                    tv_identity.setGravity(Gravity.RIGHT);
                                    et_electricianNum.setGravity(Gravity.RIGHT);
                                    et_level.setGravity(Gravity.RIGHT);
                                    et_occupation.setGravity(Gravity.RIGHT);
                                    tv_address.setGravity(Gravity.RIGHT);
                                    et_address_detail.setGravity(Gravity.RIGHT);


                                    et_certification_area.setGravity(Gravity.RIGHT);


                                    //证件显示
                                    Glide.with(InstallAuthenticationActivity.this).
                                            load(model.getData().getElectrician_certificate_front_image()).
                                            asBitmap().
                                            transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                            into(iv_front);
                                    Glide.with(InstallAuthenticationActivity.this).
                                            load(model.getData().getElectrician_certificate_back_image()).
                                            asBitmap().
                                            transform(new GlideRoundTransform(InstallAuthenticationActivity.this, 6)).
                                            into(iv_oppsite);
                                }
                            }
                        }
                        Log.d(TAG, "onSuccess: MUNBERID" + SPUtils.get(MyApplication.context, "munberid", "").toString());
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    //监听地址信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(AddressMessageEvent addressModel) {
        // Delivered on the main thread, so the view can be set directly; commitMessage checks this
        // text and sends this id as live_area_id.
        tv_address.setText(addressModel.address);
        addressId = addressModel.id;
    }

    /**
     * Reloads the record when the Observable passes an argument whose string form is getData, so
     * the buttons and sections follow the new status; any other argument is only logged.
     */
    @Override
    public void update(Observable o, Object arg) {
        Log.d(TAG, "update:dddddddddd " + arg.toString());
        if (arg.toString().equals("getData")) {
            getData();
        }
    }
}
