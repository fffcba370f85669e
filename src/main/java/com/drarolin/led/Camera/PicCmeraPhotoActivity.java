/*
 * Runs a full-screen back-camera screen that stamps a text watermark onto the photo, saves it as a
 * JPEG and passes the file path to ShowPicActivity. initView reads four strings from the Intent
 * into static fields, shows them on screen and opens the camera. The SurfaceHolder callbacks tie
 * the camera to the surface: surfaceCreated reopens it if needed and aligns its orientation,
 * surfaceChanged starts the preview, stores the CameraActions that capture needs and applies
 * sizes, focus and rotation through initCamera, and surfaceDestroyed releases it. A shutter tap
 * runs captrue on a worker thread, and pictureCallback decodes, scales, watermarks and saves the
 * image, then opens the preview screen and finishes this one. mCameraActions is set only in
 * surfaceChanged, so a capture works only after the surface has been laid out.
 */
package com.drarolin.led.Camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.drarolin.led.R;
import com.drarolin.led.base.BaseActivity;
import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.utils.CameraUtil;
import com.drarolin.led.utils.FileUtils;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.ToastMgr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PicCmeraPhotoActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "PicCmeraPhotoActivity";
    private SurfaceView surfaceView;
    private ImageView iv_photo, came_iv_quan;
    private SurfaceHolder mHolder;
    private EasyCamera mEasyCamera = null;
    private EasyCamera.CameraActions mCameraActions = null;
    private TextView tv_cancle;
    private ImageView iv_falsh_off;
    /**
     * Flash state toggled by the flash button: 0 means off and 1 means torch.
     */
    int num = 0;
    /**
     * Static so that pictureCallback can read the Intent strings when it builds the watermark and
     * forwards them to ShowPicActivity.
     */
    private static String name, shop_name;
    private Camera mCamera;
    private static String year, hour;
    /**
     * Target height of the saved photo. It is set once in initView.
     */
    private int screenHeight;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_pic_cmera_photo);
        // The photo is scaled to the window height less 210 pixels. For example, a 1920-pixel
        // window gives 1710.
        screenHeight = MyApplication.windowHeight - 210;
        surfaceView =  findViewById(R.id.came_sur_view);
        iv_photo =  findViewById(R.id.iv_photo);
        tv_cancle =  findViewById(R.id.tv_cancle);
        iv_falsh_off =  findViewById(R.id.iv_falsh_off);
        tv_cancle.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_falsh_off.setOnClickListener(this);
        name = getIntent().getStringExtra("name");
        shop_name = getIntent().getStringExtra("shop_name");
        year = getIntent().getStringExtra("year");
        hour = getIntent().getStringExtra("hour");
        TextView tv_ywy_name = (TextView) findViewById(R.id.tv_ywy_name);
        TextView tv_time_houer = (TextView) findViewById(R.id.tv_time_houer);
        TextView tv_time_year = (TextView) findViewById(R.id.tv_time_year);
        TextView tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_ywy_name.setText(name);
        tv_shop_name.setText(shop_name);
        tv_time_year.setText(year);
        tv_time_houer.setText(hour);
        initPhoto();
        came_iv_quan = (ImageView) findViewById(R.id.came_iv_quan);
        Glide.with(this).load(R.drawable.loading).into(came_iv_quan);
    }

    private void initPhoto() {
        mHolder = surfaceView.getHolder();
        EasyCamera.Callbacks.create().withRestartPreviewAfterCallbacks(true);
        // Opens the back camera right away. The CameraActions that captrue needs is obtained
        // later, in surfaceChanged.
        mEasyCamera = DefaultEasyCamera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        mHolder.addCallback(this);
        try {
            mEasyCamera.startPreview(mHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.iv_photo:
                // Shows the loading spinner and disables the shutter, so a second tap cannot start
                // another capture while this one runs. captrue turns both back only on failure; on
                // success the activity finishes.
                came_iv_quan.setVisibility(View.VISIBLE);
                iv_photo.setEnabled(false);
                // The capture request runs off the UI thread. Its result arrives in
                // pictureCallback.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            captrue();
                        } catch (Exception e) {
                        }

                    }
                });
                thread.start();
                break;
            case R.id.iv_falsh_off:
                // Each tap flips num and the flash mode between torch and off. Torch keeps the LED
                // lit during the preview, not only for the shot.
                Camera.Parameters parameters = mEasyCamera.getParameters();
                switch (num) {
                    case 0:
                        num = 1;
                        iv_falsh_off.setImageResource(R.drawable.btn_camera_flash_on);
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mEasyCamera.setParameters(parameters);
                        break;
                    case 1:
                        num = 0;
                        iv_falsh_off.setImageResource(R.drawable.btn_camera_flash_off);
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mEasyCamera.setParameters(parameters);
                        break;
                }
                break;
        }
    }


    /**
     * Requests a JPEG shot that is delivered to pictureCallback. If mCameraActions is still null
     * because surfaceChanged has not run, or surfaceDestroyed has cleared it, the exception lands
     * in the catch below.
     */
    private void captrue() {
        try {
            mCameraActions.takePicture(EasyCamera.Callbacks.create().withJpegCallback(pictureCallback));
        } catch (Exception e) {
            // This runs on the capture thread, so the toast and the reset of the shutter go to the
            // UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PicCmeraPhotoActivity.this, "打开相机出错", Toast.LENGTH_LONG).show();
                    came_iv_quan.setVisibility(View.GONE);
                    iv_photo.setEnabled(true);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drops the references here. The camera itself is stopped and released in
        // surfaceDestroyed.
        mEasyCamera = null;
        mCameraActions = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // surfaceDestroyed released the camera when the user left, so it is opened again.
            if (mEasyCamera == null) {
                mEasyCamera = DefaultEasyCamera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Matches the camera rotation to the current display rotation. initCamera later also
            // applies a fixed 90-degree rotation.
            mEasyCamera.alignCameraAndDisplayOrientation(manager);
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // The CameraActions returned here is the handle captrue uses, so it is replaced on
            // every surface change. initCamera then adjusts the parameters and restarts the
            // preview.
            mCameraActions = mEasyCamera.startPreview(holder);
            initCamera(mEasyCamera);
        } catch (IOException e) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released here and opened again in surfaceCreated when the user returns.
        mEasyCamera.stopPreview();
        // After release, mEasyCamera is set to null, so surfaceCreated knows it must open the
        // camera again.
        mEasyCamera.release();
        mEasyCamera = null;
        mCameraActions = null;
    }


    /**
     * Handles the JPEG bytes from takePicture in these steps: decode, rotate, scale, watermark,
     * save, recycle the bitmaps, and then switch screens on the UI thread.
     */
    EasyCamera.PictureCallback pictureCallback = new EasyCamera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, EasyCamera.CameraActions actions) {
            Bitmap bitmap = null;
            Bitmap bmp = null;
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                LogUtils.d("PicCmeraPhotoActivity", "data.length): " + data.length);
                // The CameraUtil rotation helper is called with 0 as its first argument.
                Bitmap canvasBitmap = CameraUtil.setTakePicktrueOrientation(0, bitmap);
                // Stretches the image to exactly the window width by screenHeight and ignores the
                // source aspect ratio. For example, a 1080x1920 window gives a 1080x1710 photo.
                bmp = Bitmap.createScaledBitmap(canvasBitmap, MyApplication.windowWidth, screenHeight, true);
                LogUtils.d(TAG, "onPictureTaken1111111111111111111hehe: " + System.currentTimeMillis());
            } catch (Exception e) {
                Log.d(TAG, "onPictureTaken: e" + e.getMessage());
                ToastMgr.builder.display(e.getMessage());
                // If decoding or scaling fails, nothing is saved and the screen does not change.
                return;
            }
            // The watermark has its own try block, so a failure here still saves the unwatermarked
            // scaled photo.
            try {
                // Builds an off-screen view with the four strings, renders it to a bitmap and
                // draws it at the top-left corner (0, 0) of the photo.
                WaterMaskView waterMaskView = new WaterMaskView(PicCmeraPhotoActivity.this);
                waterMaskView.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                waterMaskView.setYwyName(name);
                waterMaskView.setShopName(shop_name);
                waterMaskView.setTvHour(hour);
                waterMaskView.setTvYear(year);
                Bitmap res = WaterMaskUtil.convertViewToBitmap(waterMaskView);
                bmp = WaterMaskUtil.createWaterMaskLeftTop(PicCmeraPhotoActivity.this, bmp, res, 0, 0);
                Log.d(TAG, "onPictureTaken22222222222222222222222hehe: " + System.currentTimeMillis());
            } catch (Exception e) {
                LogUtils.d("tag", "onPictureTaken: " + e);
            }
            // Saving finishes before recycling starts, because the compress call inside saveImage
            // still reads bmp.
            final String path = saveImage(bmp);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
            Log.d("aaaaaaa", "onPictureTaken: " + path);
            // Starting an activity must happen on the UI thread. Calling finish removes the camera
            // screen from the back stack, so ShowPicActivity's cancel button starts a new one.
            CommonUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PicCmeraPhotoActivity.this, ShowPicActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("shop_name", shop_name);
                    intent.putExtra("url", path);
                    intent.putExtra("year", year);
                    intent.putExtra("hour", hour);
                    startActivity(intent);
                    finish();
                }
            });

        }
    };

    /**
     * Largest allowed difference between a candidate's short-side/long-side ratio and the screen's
     * width/height ratio.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    /**
     * Minimum preview area, 153600 pixels. Smaller preview sizes are discarded.
     */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /**
     * Cached picture size. It is chosen once, on the first initCamera call, and reused on every
     * later surface change.
     */
    private Camera.Parameters parameters = null;
    private Camera.Size adapterSize = null;

    /**
     * Sets the parameters in order (JPEG format, picture and preview sizes, focus mode, display
     * rotation), then applies them and restarts the preview on mHolder. Every surfaceChanged call
     * runs this.
     */
    private void initCamera(EasyCamera easyCamera) {
        // 获取Parameters对象
        parameters = easyCamera.getParameters();
        // 设置拍照后存储的图片格式
        parameters.setPictureFormat(PixelFormat.JPEG);

        // Both setUp methods return early once their size is cached, so only the first call
        // queries the camera.
        setUpPicSize(parameters, easyCamera);
        setUpPreviewSize(parameters, easyCamera);
        // 照片保存大小
        Log.d(TAG, "initCamera: " + adapterSize.width);
        Log.d(TAG, "initCamera: " + adapterSize.height);
        if (adapterSize != null) {
            parameters.setPictureSize(adapterSize.width, adapterSize.height);
        }

        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            Log.d(TAG, "initCamera:previewSize " + previewSize.width);
            Log.d(TAG, "initCamera:previewSize " + previewSize.height);
        }
        // 聚焦模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        setDispaly(parameters, easyCamera);
        try {
            easyCamera.setParameters(parameters);
            easyCamera.startPreview(mHolder);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the preview restarts.
        easyCamera.cancelAutoFocus();
    }


    /**
     * On API 8 and later, rotates the preview by 90 degrees. On older versions it sets the JPEG
     * rotation parameter instead, which has no effect on the preview.
     */
    private void setDispaly(Camera.Parameters parameters, EasyCamera easyCamera) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            setDisplayOrientation(easyCamera, 90);
        } else {
            parameters.setRotation(90);
        }


    }


    /**
     * 通过反射调用 setDisplayOrientation 设置预览角度
     */
    private void setDisplayOrientation(EasyCamera easyCamera, int angle) {
        // Looks up a public setDisplayOrientation(int) on the EasyCamera instance's runtime class.
        // getMethod throws if it is missing rather than returning null, and any failure is only
        // logged, which leaves the earlier alignment in place.
        Method downPolymorphic;
        try {
            downPolymorphic = easyCamera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
            if (downPolymorphic != null)
                downPolymorphic.invoke(easyCamera, new Object[]{angle});
        } catch (Exception e1) {
            Log.e("Came_e", "图像出错");
        }
    }

    // 初始化预览
    private Camera.Size previewSize = null;

    /**
     * Chooses the preview size only when none is cached.
     */
    private void setUpPreviewSize(Camera.Parameters parameters, EasyCamera easyCamera) {
        if (previewSize != null) {
            return;
        }
        previewSize = findBestPreviewResolution(easyCamera);
    }

    /**
     * Picks a preview size. It first returns an exact screen-size match, then the largest size
     * that passes the area and aspect filters, and finally the camera's current preview size if
     * none passes.
     */
    private Camera.Size findBestPreviewResolution(EasyCamera easyCamera) {
        Camera.Parameters parameters = easyCamera.getParameters();
        Camera.Size defaultPreviewResolution = parameters.getPreviewSize();

        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes == null) {
            return defaultPreviewResolution;
        }

        // Sort by size, descending
        List<Camera.Size> supportedPreviewResolutions = new ArrayList<Camera.Size>(rawSupportedSizes);
        // Sorts by pixel count from largest to smallest, so index 0 of the filtered list is the
        // largest size that remains.
        Collections.sort(supportedPreviewResolutions, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        StringBuilder previewResolutionSb = new StringBuilder();
        for (Camera.Size supportedPreviewResolution : supportedPreviewResolutions) {
            previewResolutionSb.append(supportedPreviewResolution.width).append('x')
                    .append(supportedPreviewResolution.height).append(' ');
        }
        Log.v(TAG, "Supported preview resolutions: " + previewResolutionSb);

        // Find a suitable size, with max resolution

        // 屏幕尺寸比
        double screenAspectRatio = (double) MyApplication.windowWidth / (double) MyApplication.windowHeight;
        Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int width = supportedPreviewResolution.width;
            int height = supportedPreviewResolution.height;

            // 移除低于下限的分辨率，尽可能取高分辨率
            if (width * height < MIN_PREVIEW_PIXELS) {
                it.remove();
                continue;
            }
            // 在camera分辨率与屏幕分辨率相差不大时，取最接近屏幕分辨率的camera分辨率
            boolean isCandidatePortrait = width > height;
            int maybeFlippedWidth = isCandidatePortrait ? height : width;
            int maybeFlippedHeight = isCandidatePortrait ? width : height;
            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
                continue;
            }

            // An exact match with the window size returns immediately, even if larger sizes come
            // earlier in the list.
            if (maybeFlippedWidth == MyApplication.windowWidth && maybeFlippedHeight == MyApplication.windowHeight) {
                return supportedPreviewResolution;
            }
        }

        // 没有完全匹配的，取剩余中最大的
        if (!supportedPreviewResolutions.isEmpty()) {
            return supportedPreviewResolutions.get(0);
        }

        return defaultPreviewResolution;
    }

    private void setUpPicSize(Camera.Parameters parameters, EasyCamera easyCamera) {
        if (adapterSize != null) {
            return;
        }
        adapterSize = findBestPictureResolution(easyCamera);
    }

    /**
     * Applies the same aspect filter to picture sizes, without the area limit or the exact-match
     * shortcut. It then takes the largest survivor, or the camera's current picture size if none
     * remain.
     */
    private Camera.Size findBestPictureResolution(EasyCamera easyCamera) {

        Camera.Parameters cameraParameters = easyCamera.getParameters();
        List<Camera.Size> supportedPicResolutions = cameraParameters.getSupportedPictureSizes();

        StringBuilder picResolutionSb = new StringBuilder();
        for (Camera.Size supportedPicResolution : supportedPicResolutions) {
            picResolutionSb.append(supportedPicResolution.width).append('x').append(supportedPicResolution.height)
                    .append(" ");
        }
        Log.d(TAG, "Supported picture resolutions: " + picResolutionSb);

        Camera.Size defaultPictureResolution = cameraParameters.getPictureSize();
        Log.d("PicCmeraPhotoActivity", "default picture resolution " + defaultPictureResolution.width + "x"
                + defaultPictureResolution.height);

        // 排序
        List<Camera.Size> sortedSupportedPicResolutions = new ArrayList<Camera.Size>(supportedPicResolutions);
        Collections.sort(sortedSupportedPicResolutions, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        // 移除不符合条件的分辨率
        double screenAspectRatio = (double) MyApplication.windowWidth / (double) MyApplication.windowHeight;
        Iterator<Camera.Size> it = sortedSupportedPicResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int width = supportedPreviewResolution.width;
            int height = supportedPreviewResolution.height;

            boolean isCandidatePortrait = width > height;
            int maybeFlippedWidth = isCandidatePortrait ? height : width;
            int maybeFlippedHeight = isCandidatePortrait ? width : height;
            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);
            if (distortion > MAX_ASPECT_DISTORTION) {
                it.remove();
                continue;
            }

        }

        // 取剩余分辨率中最大的
        if (!sortedSupportedPicResolutions.isEmpty()) {
            return sortedSupportedPicResolutions.get(0);
        }

        // 没有找到合适的，就返回默认的
        return defaultPictureResolution;
    }

    /**
     * Returns the window's decor-view drawing cache. Caching is turned on and left on.
     */
    public static Bitmap bitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    /**
     * Writes the bitmap into the ylchuanmei folder in the external storage root. mkdir creates
     * only that one folder level.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "ylchuanmei");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        LogUtils.d("aaaaa", "saveImage: " + appDir.getPath());
        // The pattern uses hh, a 12-hour clock, so a morning time and the same afternoon time
        // produce the same stamp. The random number from 0 to 999999 that follows is what keeps
        // those names apart.
        String fileName = new SimpleDateFormat("yyyyMMddhhmmss").format(new Date()) + (int) (Math.random() * 1000000) + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG quality 30 trades detail for a small file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fos);
        }
        // Returns the path even when writing failed, because the exceptions above are only
        // printed.
        return appDir.getPath()+"/"+fileName;
    }

}
