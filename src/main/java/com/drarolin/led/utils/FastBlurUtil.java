/*
 * Fetches an image over HTTP, decodes it, shrinks it by an integer ratio and applies a box blur of
 * radius 8. The blur works on a mutable ARGB_8888 copy: it runs one pass across into a temp
 * buffer, then one pass down back into the pixel array, and writes the result. The network work
 * and the decoding run on the calling thread.
 */
package com.drarolin.led.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blurred backgrounds made from a picture on the net. Call off the main thread.
 */
public class FastBlurUtil {

    /**
     * Downloads the picture, shrinks it by scaleRatio and blurs it.
     */
    public static Bitmap GetUrlBitmap(String url, int scaleRatio) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream is = conn.getInputStream();
        Bitmap origin = BitmapFactory.decodeStream(is);
        is.close();
        conn.disconnect();
        // decodeStream returns null for data it can't decode; turning that into an IOException
        // gives callers one failure type.
        if (origin == null) {
            throw new IOException("Could not decode image");
        }
        // Math.max keeps each side at least one pixel; for example, 100x60 with a ratio of 8 gives
        // 12x7. scaleRatio must be above zero.
        Bitmap small = Bitmap.createScaledBitmap(origin,
                Math.max(1, origin.getWidth() / scaleRatio), Math.max(1, origin.getHeight() / scaleRatio), false);
        return doBlur(small, 8);
    }

    /**
     * Box blur of the given radius, run once across and once down.
     */
    private static Bitmap doBlur(Bitmap source, int radius) {
        // The copy is mutable and in ARGB_8888, so setPixels works whatever the source's config
        // is.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, true);
        blurPass(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean across) {
        int lines = across ? h : w;
        int len = across ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is cut at the edges, so edge pixels average fewer neighbours, and n
                // counts them. With radius 8, i=0 averages 9 pixels and an inner pixel averages
                // 17.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = across ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps a high alpha from sign-extending into a negative
                    // sum.
                    a += (p >>> 24);
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = across ? line * w + i : i * w + line;
                // Each average stays within 0 to 255, so shifting the channels back into place
                // can't make them overlap.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
