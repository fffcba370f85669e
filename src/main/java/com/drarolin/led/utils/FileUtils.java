package com.drarolin.led.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * Folder for cropped and edited photos, ending with a slash.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/led_photo/";

    static {
        new File(SDPATH).mkdirs();
    }
}
