/*
 * Builds the member profile page: it inflates the layout, wires every row to onClick, and fetches
 * the member record through BaseTask to fill the name, phone, three order counters, certification
 * icons and a circular avatar. The examine_status and parent_id values cached from those responses
 * decide whether a tap opens an activity, fetches the record again or shows a dialog. Changing the
 * avatar runs showDialog, then requestPermission, then the camera or a gallery pick followed by a
 * crop, then onActivityResult, uploadToTencent on a worker thread and finally uploadToService,
 * which redraws the header. The fragment observes ClassEventMyFragment and reloads when notified
 * with "my".
 */
package com.drarolin.led.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.activity.AboutUsActivity;
import com.drarolin.led.activity.ContractManagerActivity;
import com.drarolin.led.activity.CooperationPeopleActivity;
import com.drarolin.led.activity.CooperationPeopleTwoActivity;
import com.drarolin.led.activity.IdentityValidateActivity;
import com.drarolin.led.activity.IdentityValidateNoticeActivity;
import com.drarolin.led.activity.InstallAuthenticationActivity;
import com.drarolin.led.activity.InvoiceManagerActivity;
import com.drarolin.led.activity.MyAreaActivity;
import com.drarolin.led.activity.MyOederActivity;
import com.drarolin.led.activity.PersonalDataActivity;
import com.drarolin.led.activity.SetActivity;
import com.drarolin.led.activity.SuggesstionActivity;
import com.drarolin.led.base.BaseFragment;
import com.drarolin.led.dialog.IDCardDiaog;
import com.drarolin.led.dialog.MessageDialog;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.mode.MyFragmentMode;
import com.drarolin.led.retrofit.BaseTask;
import com.drarolin.led.retrofit.ResponseListener;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.CheckUpdate;
import com.drarolin.led.utils.ClassEventMyFragment;
import com.drarolin.led.utils.FileUtils;
import com.drarolin.led.utils.JSONUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.RuntimeRationale;
import com.drarolin.led.utils.SPUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的fragment
 */
public class MyFragment extends BaseFragment implements Observer {

    /**
     * Request codes that onActivityResult switches on: 1 is the gallery pick, 2 the crop and 0 the
     * camera, so the three values must stay distinct.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int TAKE_PICTURE = 0;
    /**
     * External storage state read in createView; the led folder is created only when this equals
     * MEDIA_MOUNTED.
     */
    private String sdcardState;
    /**
     * Output URI given to the camera as EXTRA_OUTPUT: a FileProvider content URI on Android N and
     * above, a plain file URI below.
     */
    private Uri photoUri;
    /**
     * Ends with "/led/" so photo() can append a bare file name to it.
     */
    private String sdcardPathDir;
    /**
     * Root view inflated in createView; findView and every later lookup go through it, so it must
     * exist before findView runs.
     */
    private View layout;
    //头像
    private ImageView iv_header;
    //控件
    private TextView tv_name;
    private TextView tv_phone;
    /**
     * Order counters filled by getData with the waiting, waiting-back and finished counts; their
     * containers open MyOederActivity with status 1, 2 and 3.
     */
    private TextView tv_readyPay;
    private TextView tv_unPay;
    private TextView tv_paied;
    private TextView tv_gongHao;
    /**
     * Shown only when electrician_examine_status is "1", otherwise GONE.
     */
    private ImageView iv_installIdentity;
    /**
     * Shows the verified icon when examine_status is "1" and the uncertified icon for any other
     * value.
     */
    private ImageView iv_isIdentity;
    //实名认证状态
    private String examine_status;
    //是否为合作人申请人
    private String parent_id;

    /**
     * 查找控件
     */
    private void findView() {
        //安装认证
        layout.findViewById(R.id.rl_my_install).setOnClickListener(this);
        //标题
        ImageView iv_back = (ImageView) layout.findViewById(R.id.iv_header_back);
        // The shared header's back arrow is hidden here and its title set to the my string.
        TextView tv_header = (TextView) layout.findViewById(R.id.tv_header);
        iv_back.setVisibility(View.GONE);
        tv_header.setText(getString(R.string.my));
        //个人资料，
        layout.findViewById(R.id.rl_my_personal).setOnClickListener(this);
        //订单管理
        layout.findViewById(R.id.rl_my_order).setOnClickListener(this);
        //意见反馈
        layout.findViewById(R.id.rl_my_sugesstion).setOnClickListener(this);
        //发票管理
        layout.findViewById(R.id.rl_faPiao_manage).setOnClickListener(this);
        //合同管理
        layout.findViewById(R.id.rl_heTong_manage).setOnClickListener(this);
        //姓名
        tv_name = (TextView) layout.findViewById(R.id.tv_my_name);
        //电话
        tv_phone = (TextView) layout.findViewById(R.id.tv_my_phone);

        //服务区域
        layout.findViewById(R.id.rl_my_area).setOnClickListener(this);
        //使用协议
        layout.findViewById(R.id.my_xieyi_rel).setOnClickListener(this);
        //合作人
        layout.findViewById(R.id.rl_my_cooperation).setOnClickListener(this);
        //头像
        iv_header = (ImageView) layout.findViewById(R.id.iv_my_head);
        //安装认证图标
        iv_installIdentity = (ImageView) layout.findViewById(R.id.iv_my_installIdentity);
        //实名认证
        layout.findViewById(R.id.rl_my_validate).setOnClickListener(this);
        // Icon next to the real-name row; getData swaps its image from the status.
        iv_isIdentity = (ImageView) layout.findViewById(R.id.iv_my_isIdentity);
        //头像
        iv_header.setOnClickListener(this);
        // Every clickable view here, the avatar included, routes to this fragment's onClick, which
        // tells them apart by view id.
        tv_readyPay = (TextView) layout.findViewById(R.id.tv_readyPay);
        tv_unPay = (TextView) layout.findViewById(R.id.tv_unPay);
        tv_paied = (TextView) layout.findViewById(R.id.tv_paied);
        layout.findViewById(R.id.ll_readyPay).setOnClickListener(this);
        layout.findViewById(R.id.ll_unPay).setOnClickListener(this);
        layout.findViewById(R.id.ll_paied).setOnClickListener(this);
        layout.findViewById(R.id.iv_my_set).setOnClickListener(this);

    }

    private void mesureHeight() {
    }
    /**
     * 只读接口
     */
    private void getExaminStatus(final int requestType) {
        // Fetches the same member record as getData but refreshes only examine_status and
        // parent_id, then acts on requestType: 1 comes from the install-certification row, 2 from
        // the cooperation row.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(getActivity(), "token", "").toString());
        // GET on "member/" plus the stored munberid, with the stored token as the only parameter;
        // an empty string is used when either key is missing.
        BaseTask baseTask = new BaseTask(getActivity(), "member/" + SPUtils.get(getActivity(), "munberid", "").toString(), params, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String responseResult) {
                // When the parsed data is null the cached fields keep their earlier values, so the
                // checks below act on the previous status or on null.
                MyFragmentMode myFragmentMode = JSONUtils.parseJSON(responseResult, MyFragmentMode.class);
                if (myFragmentMode.getData() != null) {
                    //实名认证状态
                    examine_status = myFragmentMode.getData().getExamine_status();
                    //是否为合作人申请人
                    parent_id = myFragmentMode.getData().getParent_id();
                }
                // For type 1, "-1" offers the real-name dialog, while "0" and "2" show a
                // not-yet-approved message. Any other value shows nothing. onClick calls this only
                // when the cached status was not "1", so if the fresh status comes back "1"
                // nothing opens on this tap, and the next tap opens InstallAuthenticationActivity
                // directly.
                if (requestType == 1 && examine_status != null) {
                    if (examine_status.equals("-1")) {
                        new IDCardDiaog(getActivity(), R.style.MyDialogStyle, "您还未进行实名认证,无法进行安装认证" + "\n" + "是否前去进行实名认证").show();
                    }
                    if (examine_status.equals("0")) {
                        new MessageDialog(getActivity()).showDialog("您的实名认证还未通过,暂时" + "\n" + "无法进行安装认证");
                    }
                    if (examine_status.equals("2")) {
                        new MessageDialog(getActivity()).showDialog("您的实名认证还未通过,暂时" + "\n" + "无法进行安装认证");
                    }

                }
                // For type 2, parent_id "0" opens CooperationPeopleActivity and any other non-null
                // value opens CooperationPeopleTwoActivity; a null parent_id opens nothing.
                if (requestType == 2 && parent_id != null) {
                    if (parent_id.equals("0")) {
                        startActivity(new Intent(getActivity(), CooperationPeopleActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), CooperationPeopleTwoActivity.class));
                    }

                } else {
                    return;
                }
            }
        });

    }

    /**
     * 申请权限后拍照或从相册选择图片
     */
    private void requestPermission(final int requestType, final String... permissions) {
        // The permission request is posted to the UI thread through CommonUtils.runOnUIThread, and
        // AndPermission shows RuntimeRationale before asking for the given permissions.
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(permissions)
                        .rationale(new RuntimeRationale())
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {

                                // The granted callback chooses the source: 1 starts the camera
                                // through photo(), and any other value opens the gallery picker,
                                // whose result arrives as RESULT_LOAD_IMAGE.
                                if (requestType == 1) {
                                    photo();
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK,
                                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    // Start the Intent
                                    startActivityForResult(intent, RESULT_LOAD_IMAGE);
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            // A denial does nothing, so the avatar stays as it is.
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * 显示图片来源选择框
     */
    private void showDialog() {
        // Bottom picker built from activity_app_photo_dialog with the MyDialogStyles theme and a
        // translucent status bar; tapping outside it cancels it.
        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyles);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.activity_app_photo_dialog);
        dialog.setCanceledOnTouchOutside(true);

        //控件
        dialog.findViewById(R.id.btn_to_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //拍照
        dialog.findViewById(R.id.btn_to_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button asks for CheckUpdate.STORAGE and the gallery button for
                // Permission.Group.STORAGE. Each button closes the dialog right after asking, and
                // the rest of the flow continues through the permission callbacks.
                requestPermission(1, CheckUpdate.STORAGE);
                dialog.cancel();
            }

        });

        //手机库
        dialog.findViewById(R.id.btn_to_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(2, Permission.Group.STORAGE);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Camera output file. It is a field because onActivityResult reads it after the camera
     * returns, and onSaveInstanceState stores it under "photo_file" so it survives the fragment
     * being recreated while the camera is open.
     */
    File file = null;

    /**
     * 拍照
     */
    public void photo() {
        try {
            // Names the capture file from the current millisecond count plus ".JPEG" under
            // sdcardPathDir, so successive shots never overwrite each other.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            if (file != null) {
                // From Android N a file URI handed to another app throws FileUriExposedException,
                // so FileProvider is used there; the authority "com.drarolin.led" must match the
                // provider the app declares.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(getActivity(), "com.drarolin.led", file);
                } else {
                    photoUri = Uri.fromFile(file);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The camera writes straight into photoUri, so the TAKE_PICTURE result carries no
                // image data, and onActivityResult rebuilds the path from file.
                startActivityForResult(intent, TAKE_PICTURE);
            }

        } catch (Exception e) {
            // If anything fails here, such as FileProvider rejecting the path, the trace is
            // printed and no camera opens.
            e.printStackTrace();
        }

    }

    /**
     * Paths of the crop output files. startPhotoZoom appends one before each crop and
     * onActivityResult uploads the last entry.
     */
    public List<String> drr = new ArrayList<>();

    /**
     * 剪切图片
     */
    private void startPhotoZoom(Uri uri) {
        try {
            // Names the crop output with a yyyyMMddHHmmss stamp, so a crop at 14:03:09 ends in
            // "140309.JPEG"; two crops in the same second share a name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            String myFile = simpleDateFormat.format(date);
            File myFiles = new File(FileUtils.SDPATH + myFile + ".JPEG");
            // The path is recorded before the crop starts because the crop returns its image only
            // as a file ("return-data" false), so this list is the only record of where it went.
            drr.add(FileUtils.SDPATH + myFile + ".JPEG");
            Uri outputUri = Uri.fromFile(myFiles);
            // 调用系统的裁剪功能
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The system crop action gets the picked image, a fixed 1:1 aspect ratio, a file
            // output URI and JPEG as the format.
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("output", outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            // The result comes back as CUT_PHOTO_REQUEST_CODE.
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Path of the last cropped avatar taken from drr, also logged after the server update.
     */
    private String avater = "";

    /**
     * 创建视图
     */
    @Override
    protected View createView() {
        //加载布局
        layout = View.inflate(getActivity(), R.layout.fragment_my, null);
        //判断sd是否可用
        sdcardState = Environment.getExternalStorageState();
        // The folder is created only when storage is MEDIA_MOUNTED; photo() still builds its paths
        // under this directory either way.
        sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/led/";
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            //创建文件夹
            File file = new File(sdcardPathDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Registers for refresh notifications; onDestroy removes the registration, so each
        // registration has a matching removal.
        ClassEventMyFragment.getClassEvent().addObserver(this);
        // findView must run before getData so the views that the response callback writes into are
        // already bound.
        findView();
        mesureHeight();
        getData();


        return layout;
    }

    private static final String TAG = "MyFragment";

    /**
     * Loads the member record and fills the page. It is called from createView, from update when
     * notified with "my", and from onClick when the real-name status is still unknown.
     */
    public void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(getActivity(), "token", "").toString());
        // Same GET request as getExaminStatus: "member/" plus munberid, with the token parameter.
        BaseTask baseTask = new BaseTask(getActivity(), "member/" + SPUtils.get(getActivity(), "munberid", "").toString(), params, "get", "d");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String responseResult) {
                LogUtils.d(TAG, "onSuccess: ttttttttt" + responseResult);
                // The response may arrive after the fragment has left its activity, and getString
                // and Glide below both need one, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                if (responseResult != null) {

                    MyFragmentMode myFragmentMode = JSONUtils.parseJSON(responseResult, MyFragmentMode.class);
                    // A null data block returns without touching any view, so the page keeps its
                    // previous values.
                    if (myFragmentMode.getData() != null) {
                        // examine_status is always overwritten here, even with null, while
                        // parent_id below changes only when the response carries a value.
                        examine_status = myFragmentMode.getData().getExamine_status();
                        tv_readyPay.setText(myFragmentMode.getData().getWaiting_order_number());
                        tv_unPay.setText(myFragmentMode.getData().getWaiting_back_order_number());
                        tv_paied.setText(myFragmentMode.getData().getFinished_order_number());
                        if (myFragmentMode.getData().getParent_id() != null) {
                            parent_id = myFragmentMode.getData().getParent_id();
                        }
                        //实名认证标志
                        if (myFragmentMode.getData().getExamine_status().toString().equals("1")) {
                            iv_isIdentity.setImageResource(R.drawable.verifiedicon);
                        } else {
                            iv_isIdentity.setImageResource(R.drawable.weirenzheng);
                        }
                        //姓名
                        if (myFragmentMode.getData().getName() == null) {
                            // A missing name shows the my_name_true placeholder text instead.
                            tv_name.setText(getString(R.string.my_name_true));
                        } else {
                            tv_name.setText(myFragmentMode.getData().getName().toString());
                        }
                        //电话
                        if (myFragmentMode.getData().getMobile() != null) {
                            // The phone label string is prefixed to the number; without a mobile
                            // the view keeps whatever it showed before.
                            tv_phone.setText(getString(R.string.my_phone) + myFragmentMode.getData().getMobile());
                        }
                        //安装认证
                        if (myFragmentMode.getData().getElectrician_examine_status().equals("1")) {
                            iv_installIdentity.setVisibility(View.VISIBLE);
                        } else {
                            iv_installIdentity.setVisibility(View.GONE);
                        }
                        //头像
                        if (myFragmentMode.getData().getAvatar() != null) {
                            LogUtils.d(TAG, "44444444444onSuccess: " + myFragmentMode.getData().getAvatar());
                            // A remote avatar is decoded as a 660x660 bitmap with headportraitlogo
                            // shown while loading. setResource then wraps it in a circular
                            // RoundedBitmapDrawable built with the application context's
                            // resources.
                            Glide.with(getActivity()).load(myFragmentMode.getData().getAvatar().toString()).asBitmap().placeholder(R.drawable.headportraitlogo).override(660, 660).into(new BitmapImageViewTarget(iv_header) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    iv_header.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else {
                            LogUtils.d(TAG, "onSuccess: 22222222");
                            // Without an avatar URL the bundled touxiang image is loaded at
                            // 600x600 and rounded the same way.
                            Glide.with(getActivity()).load(R.drawable.touxiang).asBitmap().placeholder(R.drawable.headportraitlogo).override(600, 600).into(new BitmapImageViewTarget(iv_header) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    iv_header.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        }


                    } else {
                        return;

                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; unknown codes fall through without action.
        super.onActivityResult(requestCode, resultCode, data);
        String filePath = null;
        switch (requestCode) {
            case CUT_PHOTO_REQUEST_CODE:
                // An empty drr means no crop path was recorded, for example after the fragment was
                // recreated, since the list is not saved, so there is nothing to upload.
                if (drr.isEmpty()) break;
                Log.d("ccccccccccccc", "onActivityResult: " + drr.get(drr.size() - 1));
                // Only a successful crop with a returned intent uploads the last recorded path; a
                // cancelled crop leaves the old avatar.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    avater = drr.get(drr.size() - 1);
                    Log.d(TAG, "onActivityResult: " + avater);
                    filePath = avater;
                    uploadToTencent(filePath);
                }
                break;
            case TAKE_PICTURE:
                LogUtils.d(TAG, "11111111111resultCode " + resultCode);
                // The camera photo is uploaded directly without cropping. Uri.fromFile gives a
                // "file" scheme, so getFilePathFromUri simply returns the file's path.
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.d(TAG, "11111111111111photoUri" + Uri.fromFile(file));
                    filePath = getFilePathFromUri(Uri.fromFile(file));
                    uploadToTencent(filePath);
                } else {
                    return;
                }
                break;
            case RESULT_LOAD_IMAGE:
                // A gallery pick is cropped first; the upload happens only when the crop result
                // arrives.
                if (data != null) {
                    //获取图片路径
                    Uri selectedImage = data.getData();
                    LogUtils.d(TAG, "11111111111+uri" + selectedImage);
                    if (selectedImage != null) {
                        //剪切图片
                        startPhotoZoom(selectedImage);
                    }

                } else {
                    return;
                }
                break;
        }

    }

    /**
     * 根据URI获取路径
     */
    protected String getFilePathFromUri(Uri contentUri) {
        // Turns a URI into a filesystem path: content URIs are looked up in the MediaStore DATA
        // column, file URIs give their path directly, and any other scheme shows a toast and
        // returns null.
        Cursor cursor = null;
        String path = null;
        if ("content".equalsIgnoreCase(contentUri.getScheme())) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            try {
                // Only the first row of the query result is read; an empty result leaves path
                // null.
                cursor = getActivity().getContentResolver().query(contentUri, filePathColumn, null, null, null);
                Log.w("XIAO", "count =" + cursor.getCount());
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    path = cursor.getString(columnIndex);
                    Log.w("XIAO", "count =" + path);
                }
            } catch (Exception e) {
                Log.w("XIAO", e.getMessage(), e);
            } finally {
                // The cursor is closed in the finally block, so it is released whether or not the
                // lookup throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return path;
        } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        } else {
            Toast.makeText(getActivity(), "选择文件路径为空", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    private String path = "";

    private void uploadToTencent(final String filePath) {
        // The upload starts on a new thread so the storage call runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (filePath != "") {
                    String filenames = com.tencent.cos.utils.FileUtils.getFileName(filePath);
                    // Builds the object key from the member id and the file name, so munberid "42"
                    // and filenames "a.JPEG" give "member/42/a.JPEG".
                    final String filename = "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/" + filenames;
                    LogUtils.d(TAG, "ddddddddddddddddfilename: " + filenames);
                    LogUtils.d(TAG, "ddddddddddddddddfilename: " + filePath);
                    LogUtils.d(TAG, "ddddddddddddddddfilename: " + filename);
                    // putObjectForSamllFile uses MyApplication.bizService, and its success
                    // callback passes the returned string on to uploadToService as the new avatar
                    // value.
                    PutObjectSample.putObjectForSamllFile(MyApplication.bizService, filename, filePath, new ResponseListener01() {
                        @Override
                        public void onSuccess(String bucketName) {
                            LogUtils.d(TAG, "onSuccess: wwwwwwwww" + bucketName);
                            uploadToService(bucketName, filePath);
                        }

                        // A failed upload is ignored, so the header keeps the old image and the
                        // server is never told.
                        @Override
                        public void onFail(String bucketName) {
                        }

                        @Override
                        public void onProgress(String progress) {
                        }
                    });
                }
            }
        }).start();


    }

    /**
     * Saves the uploaded avatar on the member record with a PUT to "member/" plus munberid,
     * carrying the token and the value from the storage upload.
     */
    private void uploadToService(final String bucketName, final String filePath) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SPUtils.get(MyApplication.context, "token", "").toString());
        params.put("avatar", bucketName);
        // The application context is used instead of getActivity because this runs from the upload
        // callback, when the fragment may already have detached.
        BaseTask baseTask = new BaseTask(MyApplication.context, "member/" + SPUtils.get(MyApplication.context, "munberid", ""), params, "put", "aaa");
        baseTask.handleResponse1(new ResponseListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String responseResult) {
                Log.d(TAG, "onSuccess: ddddddddddddaaaaaaaaaaaaaa" + avater);
                // The activity check keeps Glide from loading into a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                // The header is redrawn from the local file rather than the remote copy, so it
                // shows the new picture without another download and uses the same circular
                // treatment as getData.
                Glide.with(getActivity()).load(filePath).asBitmap().placeholder(R.drawable.touxiang).into(new BitmapImageViewTarget(iv_header) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyApplication.context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_header.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        });


    }

    /**
     * 相应点击方法
     */
    @Override
    public void onClick(View view) {
        // Each case either sets intent and breaks to the shared startActivity below, or returns
        // after handling the tap itself, so a null intent never reaches startActivity.
        super.onClick(view);
        Intent intent = null;
        try {
            switch (view.getId()) {
                //安装认证
                case R.id.rl_my_install:
                    // Until getData has filled examine_status, taps fall through to getExaminStatus.
                    if ("1".equals(examine_status)) {
                        intent = new Intent(getActivity(), InstallAuthenticationActivity.class);
                    } else {
                        // Any status other than "1", null included, fetches the status again and
                        // lets getExaminStatus show the right dialog.
                        getExaminStatus(1);
                        return;

                    }
                    break;
                //个人信息
                case R.id.rl_my_personal:
                    intent = new Intent(getActivity(), PersonalDataActivity.class);
                    break;
                //设置
                case R.id.iv_my_set:
                    intent = new Intent(getActivity(), SetActivity.class);
                    break;
                //我的订单
                case R.id.rl_my_order:
                    intent = new Intent(getActivity(), MyOederActivity.class);
                    break;
                //意见反馈
                case R.id.rl_my_sugesstion:
                    intent = new Intent(getActivity(), SuggesstionActivity.class);
                    break;
                case R.id.rl_faPiao_manage:
                    intent = new Intent(getActivity(), InvoiceManagerActivity.class);
                    break;
                case R.id.rl_heTong_manage:
                    intent = new Intent(getActivity(), ContractManagerActivity.class);
                    break;
                case R.id.rl_my_area:
                    intent = new Intent(getActivity(), MyAreaActivity.class);
                    break;
                case R.id.my_xieyi_rel:

                    intent = new Intent(getActivity(), AboutUsActivity.class);
                    break;

                case R.id.rl_my_cooperation:
                    // The cooperation row always fetches parent_id again before choosing between
                    // the two cooperation screens.
                    getExaminStatus(2);
                    return;
                case R.id.rl_my_validate:
                    // With no status yet, the user is asked to retry while getData fetches it;
                    // "-1" opens the notice screen and every other status opens the validation
                    // screen.
                    if (examine_status == null) {
                        Toast.makeText(getActivity(), "正在获取认证状态,请稍后再试", Toast.LENGTH_SHORT).show();
                        getData();
                        return;
                    }
                    if (examine_status.equals("-1")) {
                        intent = new Intent(getActivity(), IdentityValidateNoticeActivity.class);
                    } else {
                        intent = new Intent(getActivity(), IdentityValidateActivity.class);
                    }
                    break;
                case R.id.iv_my_head:
                    // The avatar tap starts the photo source dialog.
                    showDialog();
                    return;
                case R.id.ll_readyPay:
                    // The three counter blocks open the order list with status "1", "2" and "3",
                    // matching the waiting, waiting-back and finished counts set in getData.
                    intent = new Intent(getActivity(), MyOederActivity.class).putExtra("status", "1");
                    break;
                case R.id.ll_unPay:
                    intent = new Intent(getActivity(), MyOederActivity.class).putExtra("status", "2");
                    break;
                case R.id.ll_paied:
                    intent = new Intent(getActivity(), MyOederActivity.class).putExtra("status", "3");
                    break;
                default:
                    return;
            }
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the camera output file saved in onSaveInstanceState so a TAKE_PICTURE result
        // after recreation can still find the photo.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            file = new File(savedInstanceState.getString("photo_file"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a capture file exists.
        if (file != null) {
            outState.putString("photo_file", file.getPath());
        }
    }

    @Override
    public void onDestroy() {
        // Removing the observer here stops update from reaching a destroyed fragment.
        ClassEventMyFragment.getClassEvent().deleteObserver(this);
        super.onDestroy();
    }



    /**
     * 被观察者的状态改变的时候通知观察者也改变的方法的抽象方法
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only the "my" notification triggers a reload, and only while the fragment is attached to
        // an activity; any other argument is ignored.
        if (arg.toString().equals("my")) {
            if (getActivity() != null) {
                getData();
            }
        } else {
            return;
        }
    }
}
