package com.drarolin.led.Camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Turns a watermark view into a bitmap and draws it onto a photo.
 */
public class WaterMaskUtil {

    /**
     * Lays the view out at its own (wrap_content) size and draws it into a new bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Same as convertViewToBitmap, for utils.WaterView.
     */
    public static Bitmap convertViewToBitmap1(View view) {
        return convertViewToBitmap(view);
    }

    /**
     * Returns a copy of src with watermark drawn at the top-left corner, paddingLeft and
     * paddingTop dp in.
     */
    public static Bitmap createWaterMaskLeftTop(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap newb = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(watermark, paddingLeft * density, paddingTop * density, null);
        return newb;
    }
}
