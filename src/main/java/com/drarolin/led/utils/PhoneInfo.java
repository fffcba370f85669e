package com.drarolin.led.utils;

import android.content.Context;
import android.provider.Settings;

public class PhoneInfo {

    /**
     * The device's id that the server keeps with the account (Android id).
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
