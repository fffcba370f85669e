/*
 * Callback set carrying a success body, an error message and progress text as strings.
 */
package com.drarolin.led.retrofit;

/**
 * 接口成功回调
 */

public interface ResponseListener01 {
    void onSuccess(String string);

    void onFail(String error);

    void onProgress(String pro);
}
