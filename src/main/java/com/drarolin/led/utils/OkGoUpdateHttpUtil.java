/*
 * Implements the update library's HttpManager with one OkHttpClient. asyncGet puts params in the
 * query string and asyncPost sends them as a form body; both go through enqueue, which reads the
 * whole reply as text on OkHttp's thread before handing it to the callback. download streams a
 * successful reply into path/fileName and reports either the File or an error message. Every url
 * passes through urlOf first.
 */
package com.drarolin.led.utils;

import com.drarolin.led.helper.CommonUtils;
import com.drarolin.led.retrofit.RetroFactory;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update check's network access over OkHttp. A relative url is taken under the app's server
 * (RetroFactory.baseUrl); answers are handed back on the main thread.
 */
public class OkGoUpdateHttpUtil implements HttpManager {
    /**
     * One shared client for every call, so all requests use the same connection and thread pools.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static HttpUrl.Builder urlOf(String url) {
        // Resolution follows URL rules: an absolute url replaces the base, a url starting with "/"
        // replaces the base's path, and a bare relative url is put after the base's last "/".
        // HttpUrl.get throws when baseUrl is not a valid http or https URL.
        return HttpUrl.get(RetroFactory.baseUrl).resolve(url).newBuilder();
    }

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        HttpUrl.Builder builder = urlOf(url);
        // params must not be null; each entry becomes one query pair, encoded by the builder.
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(urlOf(url).build()).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf gives "null" when the exception has no message, so
                        // onError never receives null.
                        callBack.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() blocks, so the body is read here, off the main thread. Any status code
                // reaches onResponse with its body; only transport failures go to onError.
                final String body = response.body().string();
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResponse(body);
                    }
                });
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // The file is opened for writing only after a successful status, so an existing file is
        // replaced only then.
        final File file = new File(path, fileName);
        client.newCall(new Request.Builder().url(urlOf(url).build()).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and sent down the failure path, so the callback gets
                // e.g. "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream in = response.body().byteStream();
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // Copies in 8 KB chunks, so the whole download is never held in memory.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Closing inside the try lets a close error reach the catch; the finally block
                    // closes the stream again on the error paths.
                    out.close();
                } catch (IOException e) {
                    // Returns before the success callback, so the caller gets only onError.
                    onFailure(call, e);
                    return;
                } finally {
                    FileUtils.closeQuietly(out);
                    // Runs on every path after the stream opened, so the connection is released on
                    // failure too.
                    response.close();
                }
                // Reached only when the whole body was written and the file closed without error.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(file);
                    }
                });
            }
        });
    }
}
