package com.drarolin.led.utils;

import android.util.Log;

public class LogUtils {
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
