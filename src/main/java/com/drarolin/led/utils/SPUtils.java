package com.drarolin.led.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarolin.led.helper.MyApplication;

/**
 * Values kept across runs in the app's shared preferences.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * A fragment not yet attached passes a null activity (the footprint lists load as they are
     * added): the application's preferences are the same file.
     */
    private static SharedPreferences sp(Context context) {
        return (context != null ? context : MyApplication.context).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under its own type; any other object is stored as its string.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultObject when the key is not there.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        Object value = sp(context).getAll().get(key);
        return value == null ? defaultObject : value;
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }

    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}
