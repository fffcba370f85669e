/*
 * Holds the base URLs, taken from system properties with built-in defaults, and one shared
 * Retrofit instance. That instance converts bodies to plain strings over an OkHttp client with
 * six-second connect, read and write timeouts. It is built once when the class loads, so it keeps
 * the baseUrl seen at that moment.
 */
package com.drarolin.led.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetroFactory {

    public  static String baseUrl = System.getProperty("led.baseUrl", "https://api.led-app.example/v1/");
    public  static String wabUrl = System.getProperty("led.wabUrl", "https://wap.led-app.example/");
    private static Retrofit stringRetrofit = new Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(StringConverterFactory.create())
            .client(initRetrofit())
            .build();

    /**
     * Returns a fresh service proxy on every call, all backed by the same Retrofit instance.
     */
    public static RetrofitHttpService getJsonService() {
        return stringRetrofit.create(RetrofitHttpService.class);
    }

    public static OkHttpClient initRetrofit() {

        //日志显示级别
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE: request lines carry the token as a query parameter and headers carry the keys, so
        // nothing is logged.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(6000, TimeUnit.MILLISECONDS)
                .writeTimeout(6000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .build();
    }
}
