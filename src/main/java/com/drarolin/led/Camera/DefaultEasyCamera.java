/*
 * Wraps one opened camera together with its id, and the private constructor leaves open as the
 * only way to get one. startPreview attaches the surface, starts the preview and returns a
 * DefaultCameraActions that shares this same camera, so takePicture is reachable only after a
 * preview has been started. alignCameraAndDisplayOrientation uses the stored id to read the
 * camera's facing and mounting angle. release frees the camera.
 */
package com.drarolin.led.Camera;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * EasyCamera over one opened android.hardware.Camera.
 */
public class DefaultEasyCamera implements EasyCamera {
    private Camera camera;
    /**
     * Kept only for Camera.getCameraInfo in alignCameraAndDisplayOrientation, because the Camera
     * object does not report its own id.
     */
    private int cameraId;

    private DefaultEasyCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
    }

    /**
     * Camera.open throws if the id is not valid or the camera is in use, so no wrapper is built in
     * that case.
     */
    public static EasyCamera open(int cameraId) {
        return new DefaultEasyCamera(Camera.open(cameraId), cameraId);
    }

    @Override
    public CameraActions startPreview(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        return new DefaultCameraActions();
    }

    @Override
    public void stopPreview() {
        camera.stopPreview();
    }

    @Override
    public void release() {
        camera.release();
    }

    @Override
    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    @Override
    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    @Override
    public void alignCameraAndDisplayOrientation(WindowManager windowManager) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // ROTATION_0, or any value the switch does not list, leaves 0 degrees.
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Front example: mounted at 270 with the display at 0 gives (360 - 270 % 360) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头预览是镜像的
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back example: mounted at 90 with the display at 270 gives (90 - 270 + 360) % 360 =
            // 180, and adding 360 keeps the result from going negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    @Override
    public void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    private class DefaultCameraActions implements CameraActions {
        @Override
        public void takePicture(final Callbacks callbacks) {
            // The shutter and raw callbacks are null, so only the JPEG bytes are delivered.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    if (callbacks.jpegCallback != null) {
                        callbacks.jpegCallback.onPictureTaken(data, DefaultCameraActions.this);
                    }
                    // The platform stops the preview after taking a picture, so without this
                    // restart a second takePicture would have no running preview.
                    if (callbacks.restartPreviewAfterCallbacks) {
                        camera.startPreview();
                    }
                }
            });
        }
    }
}
