package com.drarolin.led.helper;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.drarolin.led.Sample.BizService;

/**
 * Holds what the whole app reads at any time: the application context, the screen size in pixels,
 * the version name and the object-storage service.
 */
public class MyApplication extends Application {
    public static Context context;
    public static int windowWidth;
    public static int windowHeight;
    public static String loadversion = "";
    public static BizService bizService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        windowHeight = dm.heightPixels;
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (name != null) {
                loadversion = name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
