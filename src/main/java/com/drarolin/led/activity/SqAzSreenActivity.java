/*
 * Lets the user attach a photo to one of two slots, crop it with the system crop activity, and
 * upload the cropped JPEG in the background to a per-member folder. onClick records which TextView
 * and ImageView the result belongs to and opens the gallery. onActivityResult then chains camera
 * or gallery results into startPhotoZoom and crop results into uploadToTencent. The upload
 * callbacks write progress text and the final image into the recorded pair. Each crop target path
 * is appended to drr so the crop result can be found again by name.
 */
package com.drarolin.led.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarolin.led.R;
import com.drarolin.led.Sample.PutObjectSample;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.retrofit.ResponseListener01;
import com.drarolin.led.utils.FileUtils;
import com.drarolin.led.utils.Glides;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.SPUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SqAzSreenActivity extends BaseActivity {
    private String sdcardState;
    private String sdcardPathDir;

    /**
     * Target of the last camera capture, set by photo().
     */
    File file = null;

    private TextView tv_01, tv_02, tv_03;
    private ImageView iv_01, iv_02, iv_03;
    private List<Integer> list = new ArrayList<>();
    /**
     * Paths of crop output files, appended in the order crops are started; onActivityResult reads
     * only the last entry.
     */
    public List<String> drr = new ArrayList<>();

    /**
     * Where the camera was told to write its picture; read back when TAKE_PICTURE returns, because
     * the picture is in this file rather than in the returned intent.
     */
    private Uri photoUri;
    /**
     * Request codes that onActivityResult switches on to tell camera, gallery and crop results
     * apart.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int RESULT_LOAD_IMAGE = 1;
    private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final String TAG = "WebActivity";

    /**
     * Slot targets chosen in onClick; the upload callbacks write into whichever pair was set last.
     */
    private ImageView imageView;
    /**
     * Path of the last crop output, which is the file that gets uploaded.
     */
    private String avater = "";
    private String path = "";
    private TextView textView;


    /**
     * Chooser dialog offering camera, gallery or cancel; touching outside cancels it. Camera goes
     * through photo() and gallery through ACTION_PICK with RESULT_LOAD_IMAGE, so both routes end
     * in the same onActivityResult chain.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyles);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(R.layout.activity_app_photo_dialog);
        dialog.setCanceledOnTouchOutside(true);
        View btn_to_cancle = dialog.findViewById(R.id.btn_to_cancle);
        View btn_to_camera = dialog.findViewById(R.id.btn_to_camera);
        View btn_to_photo = dialog.findViewById(R.id.btn_to_photo);
        btn_to_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_to_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                dialog.cancel();
            }
        });
        btn_to_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Hands the chosen image to the system crop activity, telling it to write a JPEG into
     * FileUtils.SDPATH. The file is named after the current time to the second: fourteen digits,
     * then .JPEG.
     */
    private void startPhotoZoom(Uri uri) {
        try {
            SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String sd = dataFormat.format(new Date());
            File pictureFileDir = new File(FileUtils.SDPATH + sd + ".JPEG");
            // The path is pushed onto drr before the crop starts because, with return-data false,
            // the crop result carries no bitmap and the file must be found by name afterwards.
            drr.add(FileUtils.SDPATH + sd + ".JPEG");
            Uri outputUri = Uri.fromFile(pictureFileDir);
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, CUT_PHOTO_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads on a new thread; because this work runs off the main thread, each view update from
     * the listener is posted with CommonUtils.runOnUIThread.
     */
    private void uploadToTencent(final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (filePath != "") {
                    String fileName = com.tencent.cos.utils.FileUtils.getFileName(filePath);
                    final String cosPath = "member/" + SPUtils.get(MyApplication.context, "munberid", "").toString() + "/" + fileName;
                    PutObjectSample.putObjectForSamllFile(MyApplication.bizService, cosPath, filePath, new ResponseListener01() {
                        @Override
                        public void onSuccess(String addressUrl) {
                            final String images = addressUrl;
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the uploaded image from its returned URL in the slot
                                    // chosen in onClick.
                                    Glides.Image(images, imageView);
                                }
                            });
                        }

                        @Override
                        public void onProgress(final String addres) {
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Progress text from the uploader replaces the slot's label.
                                    textView.setText(addres);
                                }
                            });
                        }

                        // A failed upload leaves the slot as it was.
                        @Override
                        public void onFail(String addres) {
                        }

                    });
                }
            }
        }).start();
    }


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_sq_az_sreen);
        findViewById(R.id.iv_header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setText("申请屏幕安装");
        // The led folder is created only when external storage is mounted; photo() writes camera
        // files there.
        sdcardState = Environment.getExternalStorageState();
        sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/led/";
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            File file = new File(sdcardPathDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        iv_01 = (ImageView) findViewById(R.id.iv_01);
        iv_02 = (ImageView) findViewById(R.id.iv_02);
        tv_01 = (TextView) findViewById(R.id.tv_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        // Both labels route to onClick, which opens the gallery for that slot.
        tv_01.setOnClickListener(this);
        tv_02.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        switch (requestCode) {
            case TAKE_PICTURE:
                LogUtils.d(TAG, "11111111111resultCode " + resultCode);
                if (resultCode == RESULT_OK) {
                    LogUtils.d(TAG, "11111111111111photoUri" + photoUri);
                    uri = photoUri;
                } else {
                    return;
                }
                break;
            case RESULT_LOAD_IMAGE:
                if (data != null) {
                    uri = data.getData();
                    LogUtils.d(TAG, "11111111111+uri" + uri);
                    if (uri == null) return;
                } else {
                    return;
                }
                break;
            case CUT_PHOTO_REQUEST_CODE:
                // startPhotoZoom adds its path before starting the crop, so the last entry is this
                // crop's output file.
                Log.d("ccccccccccccc", "onActivityResult: " + drr.get(drr.size() - 1));
                if (data != null) {
                    avater = drr.get(drr.size() - 1);
                    Log.d(TAG, "onActivityResult: " + avater);
                    uploadToTencent(avater);
                }
                return;
            default:
                return;
        }
        startPhotoZoom(uri);
    }


    /**
     * textView and imageView are assigned in the same click, before any result can arrive, so the
     * later upload writes into this slot.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_01:
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);
                textView = tv_01;
                imageView = iv_01;
                break;
            case R.id.tv_02:
                Intent openAlbumIntent2 = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(openAlbumIntent2, RESULT_LOAD_IMAGE);
                textView = tv_02;
                imageView = iv_02;
                break;
        }
    }

    /**
     * Starts the camera, telling it to write to a millisecond-timestamped JPEG in the led folder;
     * photoUri keeps that location for the TAKE_PICTURE result.
     */
    public void photo() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            file = new File(sdcardPathDir + System.currentTimeMillis() + ".JPEG");
            if (file != null) {
                // 缓存路径，这里其实没用起来
                path = file.getPath();
                photoUri = Uri.fromFile(file);
                //将file转位Uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
