package com.drarolin.led.helper;

import android.os.Handler;
import android.os.Looper;

public class CommonUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs r on the main thread: at once when called there, otherwise posted to it.
     */
    public static void runOnUIThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    /**
     * The page link with the token appended, after "&" when the link already has a query string,
     * otherwise after "?".
     */
    public static String withToken(String link, Object token) {
        return link + (link != null && link.contains("?") ? "&" : "?") + "token=" + token;
    }
}
