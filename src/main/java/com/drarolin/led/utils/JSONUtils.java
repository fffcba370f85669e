package com.drarolin.led.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns the server's JSON replies into model objects.
 */
public class JSONUtils {
    private static final Gson gson = new Gson();

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * For a generic type such as new TypeToken&lt;List&lt;X&gt;&gt;(){}.getType(), or a class.
     */
    public static <T> T parseJSONArray(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
