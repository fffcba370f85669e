package com.drarolin.led.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Folder for cropped and edited photos, ending with a slash.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/led_photo/";

    static {
        new File(SDPATH).mkdirs();
    }

    /**
     * Closes the stream if there is one; a failure to close is only printed.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
