package com.drarolin.led.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class CameraUtil {

    /**
     * Returns the picture turned clockwise by the given degrees.
     */
    public static Bitmap setTakePicktrueOrientation(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
