/*
 * True when the calling thread is running the main looper.
 */
package com.drarolin.led.utils;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
