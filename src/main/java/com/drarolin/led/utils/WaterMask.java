/*
 * Builds a watermarked copy of a bitmap and optionally writes it to external storage.
 * createWaterMaskImage renders a WaterView holding two fixed disclaimer lines to a bitmap. It
 * stretches the source onto a 360x1080 canvas and draws that watermark near the lower-right
 * corner. saveImage calls it and writes the result into a "16media" folder, returning the file
 * path.
 */
package com.drarolin.led.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;

import com.drarolin.led.Camera.WaterMaskUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WaterMask {

    private static final String TAG = "WaterMask";

    /**
     * If any step throws, the exception is logged and the unmodified input bitmap is returned.
     */
    public static Bitmap createWaterMaskImage(Context context,Bitmap bitmap){
        try {
            WaterView waterMark = new WaterView(context);
            waterMark.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            waterMark.setTvHour("本内容由理发店自主上传");
            waterMark.setTvYear("一切责任由理发店独立承担");
            //得到要进行合并的图片(就是要添加水印的图片)
            Bitmap Bg = bitmap;

            //将View转换成Bitmap
            Bitmap waterMarkBmp = WaterMaskUtil.convertViewToBitmap1(waterMark);

            //得到图片的宽、高属性
            int bg_width = Bg.getWidth();
            int bg_height = Bg.getHeight();
            int wm_width = waterMarkBmp.getWidth();
            int wm_height = waterMarkBmp.getHeight();
            Log.d(TAG, "createWaterMaskImage: "+wm_width);
            Log.d(TAG, "createWaterMaskImage: "+wm_height);

//          创建要生成的图(bitmap)

            Bitmap bitmap2 = Bitmap.createBitmap(360, 1080, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap2);
//            原图缩放绘制到canvas上
            Rect src = new Rect(0, 0, bg_width, bg_height);//Rect为原图的绘制区域
            RectF dst = new RectF(0, 0, 360, 1080);//RectF用来承载bitamp被绘制的区域
            // The whole source maps onto dst. The watermark is then placed 20 px from the right
            // and bottom edges, so a 200x80 watermark lands at left 140, top 980.
            canvas.drawBitmap(Bg, src, dst, null);
//          在右下角绘制水印
            canvas.drawBitmap(waterMarkBmp, 360-wm_width-20,1080-wm_height-20, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return bitmap2;
        } catch (Exception e) {
            LogUtils.d("tag", "onPictureTaken: " + e);
        }
        return bitmap;
    }
    /**
     * 在SD卡建立文件夹16media,以时间戳加随机数命名图片
     * @param bitmap
     * @return
     */
    public static String saveImage(Context context,Bitmap bitmap) {
        // mkdir creates only this one level, and its result is not checked, so a failure surfaces
        // later as the FileNotFoundException below.
        File dir = new File(Environment.getExternalStorageDirectory(), "16media");
        if(!dir.exists()){
            dir.mkdir();
        }
        LogUtils.d(TAG, "saveImage: "+dir.getPath());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
        // The name is the timestamp followed by the text of a random double, such as a value like
        // 0.73..., to avoid clashes within the same second.
        String fileName = format.format(new Date())+ (Math.random())+".jpg";
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            Bitmap bm = createWaterMaskImage(context,bitmap);
            // The data is PNG-encoded despite the .jpg name, and PNG ignores the quality value of
            // 100.
            bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return dir.getPath() +"/"+fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fos);
        }
        // The same path is returned after a caught exception, so the return value alone does not
        // show whether the file was written.
        return dir.getPath() +"/"+fileName;
    }

}
