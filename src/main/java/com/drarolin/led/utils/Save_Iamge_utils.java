/*
 * Writes a bitmap as a full-quality JPEG into a "led" folder under the shared Pictures directory,
 * naming it by the current time in milliseconds. It then broadcasts a media scan for the file so
 * galleries list it; on a write error it only logs and sends no broadcast.
 */
package com.drarolin.led.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Save_Iamge_utils {

    /**
     * Saves the picture as a JPEG in the public Pictures folder and tells the gallery about it.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "led");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
