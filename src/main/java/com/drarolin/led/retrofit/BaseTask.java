/*
 * Turns a verb name, a relative URL and a parameter map into one Retrofit string call. The call
 * carries the device id and the stored "key" preference as headers, runs asynchronously and passes
 * the body to a ResponseListener. The four-argument constructor also shows a loading dialog that
 * only handleResponse dismisses, while handleResponse1 and handleResponse2 never touch a dialog.
 * Each instance holds one Call, and Retrofit rejects a second enqueue, so only one handleResponse
 * variant may run, and only once.
 */
package com.drarolin.led.retrofit;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.drarolin.led.dialog.AppLoading;
import com.drarolin.led.helper.MyApplication;
import com.drarolin.led.utils.LogUtils;
import com.drarolin.led.utils.PhoneInfo;
import com.drarolin.led.utils.SPUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseTask {
    private final String TAG = "response";

    private Context mContext;
    private Call<String> mCall;
    private AppLoading mLoadingDialog;

    /**
     * The verb is matched case-sensitively: "get", "put" and "delete" pick their service methods,
     * and any other string, "post" or "GET" alike, falls through to the form POST; a null method
     * throws NullPointerException.
     */
    public BaseTask(Context mContext, String requestUrl, Map map, String method) {

        this.mContext = mContext;
        mCall = method.equals("get") ? RetroFactory.getJsonService().get(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString()) :
                method.equals("put") ?
                        RetroFactory.getJsonService().put(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString()) :
                        method.equals("delete") ? RetroFactory.getJsonService().delete(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString()) :
                                RetroFactory.getJsonService().post(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString());

        mLoadingDialog = new AppLoading(mContext);
        mLoadingDialog.setMessage("正在加载中...");
        mLoadingDialog.show();
    }

    /**
     * Builds the same call and logs the base URL, but creates no loading dialog.
     */
    public BaseTask(Context mContext, String requestUrl, Map map, String method, String token) {
        this.mContext = mContext;
        LogUtils.d("response", "BaseTask:ccccccccccc " +RetroFactory.baseUrl);
        mCall = method.equals("get") ? RetroFactory.getJsonService().get(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString()) :
                method.equals("put") ?
                        RetroFactory.getJsonService().put(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString()) :
                        method.equals("delete") ? RetroFactory.getJsonService().delete(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString()) :
                                RetroFactory.getJsonService().post(requestUrl, map, PhoneInfo.getDeviceId(MyApplication.context), SPUtils.get(mContext, "key", "").toString());
    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, which lets them cancel the
     * dialog and show a Toast.
     */
    public void handleResponse(final ResponseListener listener) {

        mCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                LogUtils.d("response", "onResponse:11122 " + response.message());
                // An error HTTP status leaves body() null, so such a reply reaches neither
                // onSuccess nor onFail, though the dialog still closes.
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                }
                mLoadingDialog.cancel();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Log.d("response", "error:" + t.getMessage());
                // Network errors and timeouts land here: the listener hears first, then the dialog
                // closes and a long Toast asks the user to check the network.
                listener.onFail();
                mLoadingDialog.cancel();
                Toast.makeText(mContext, "连接失败，请检查网络后重试！！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void handleResponse1(final ResponseListener listener) {

        mCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                LogUtils.d("response", "onResponse:111 " + response.message());
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Log.d("response", "error:" + t.getMessage());
                listener.onFail();
                Toast.makeText(mContext, "连接失败，请检查网络后重试！！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike handleResponse1, onSuccess runs even when body() is null, as on an error status, so
     * the listener must accept null.
     */
    public void handleResponse2(final ResponseListener listener) {

        mCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                LogUtils.d("response", "onResponse:111 " + response.message());
                listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Log.d("response", "error:" + t.getMessage());
                listener.onFail();
                Toast.makeText(mContext, "连接失败，请检查网络后重试！！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
