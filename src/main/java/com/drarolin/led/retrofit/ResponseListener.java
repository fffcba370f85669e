/*
 * Callback pair that BaseTask uses to report a response body or a failure.
 */
package com.drarolin.led.retrofit;

/**
 * 接口成功回调
 */

public interface ResponseListener {
    void onSuccess(String string);

    void onFail();
}
