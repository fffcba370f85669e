package com.drarolin.led.Camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * A small wrapper over android.hardware.Camera: preview, parameters and one-shot pictures.
 * DefaultEasyCamera.open gives one.
 */
public interface EasyCamera {

    /**
     * What can be done while the preview runs.
     */
    interface CameraActions {
        void takePicture(Callbacks callbacks);
    }

    interface PictureCallback {
        void onPictureTaken(byte[] data, CameraActions actions);
    }

    /**
     * The callbacks of one takePicture call.
     */
    class Callbacks {
        PictureCallback jpegCallback;
        boolean restartPreviewAfterCallbacks;

        public static Callbacks create() {
            return new Callbacks();
        }

        public Callbacks withJpegCallback(PictureCallback callback) {
            jpegCallback = callback;
            return this;
        }

        /**
         * With true the preview starts again once the picture has been handed over.
         */
        public Callbacks withRestartPreviewAfterCallbacks(boolean restart) {
            restartPreviewAfterCallbacks = restart;
            return this;
        }
    }

    CameraActions startPreview(SurfaceHolder holder) throws IOException;

    void stopPreview();

    void release();

    Camera.Parameters getParameters();

    void setParameters(Camera.Parameters parameters);

    void setDisplayOrientation(int degrees);

    /**
     * Turns the preview to match the display's rotation and the camera's mounting.
     */
    void alignCameraAndDisplayOrientation(WindowManager windowManager);

    void cancelAutoFocus();
}
