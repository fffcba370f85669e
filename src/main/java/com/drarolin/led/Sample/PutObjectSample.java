/*
 * Uploads one file asynchronously through a single shared client. The file is checked on the
 * caller's thread, its bytes are then streamed by a custom body that reports progress while OkHttp
 * writes it, and the reply is turned into success or failure on OkHttp's callback thread. The
 * listener gets exactly one of onSuccess or onFail for each call.
 */
package com.drarolin.led.Sample;

import com.drarolin.led.retrofit.ResponseListener01;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a local file to the object store: PUT {cosUrl}/cos/{cosPath} with the file's bytes.
 * The callbacks come on OkHttp's own thread: onProgress with the whole percent sent ("0".."100"),
 * then onSuccess with the stored file's address (the reply's access_url) or onFail with the
 * reason.
 */
public class PutObjectSample {
    /**
     * One client for every upload, so connections and threads are shared and not created per call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void putObjectForSamllFile(BizService bizService, String cosPath, String srcPath, final ResponseListener01 listener) {
        // A null service falls back to the default base address from BizService.
        if (bizService == null) {
            bizService = new BizService();
        }
        final File file = new File(srcPath);
        // A missing path or a directory fails at once on the caller's thread, and no request is
        // made.
        if (!file.isFile()) {
            listener.onFail("文件不存在");
            return;
        }
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                // A known length lets OkHttp send Content-Length and not chunked encoding.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Example: for 20000 bytes in 8192-byte reads the percents are 8192*100/20000 =
                // 40, then 81, then 100. An empty file reads nothing and reports no progress.
                long total = file.length();
                long sent = 0;
                int last = -1;
                byte[] buffer = new byte[8192];
                InputStream in = new FileInputStream(file);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, len);
                        sent += len;
                        int percent = (int) (sent * 100 / total);
                        // Only changed values are reported, so many small reads within one percent
                        // give a single callback.
                        if (percent != last) {
                            last = percent;
                            listener.onProgress(String.valueOf(percent));
                        }
                    }
                } finally {
                    // The stream is closed even if writing to the sink throws.
                    in.close();
                }
            }
        };
        Request request = new Request.Builder()
                .url(bizService.cosUrl + "/cos/" + cosPath)
                .put(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null".
                listener.onFail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body().string();
                // Any status other than 200 fails with the code and the reply body, for example
                // "500 <body>".
                if (response.code() != 200) {
                    listener.onFail(response.code() + " " + text);
                    return;
                }
                String url;
                try {
                    // A body that is not JSON or has no access_url string throws, and that case is
                    // reported through onFail.
                    url = new JSONObject(text).getString("access_url");
                } catch (Exception e) {
                    listener.onFail(String.valueOf(e.getMessage()));
                    return;
                }
                listener.onSuccess(url);
            }
        });
    }
}
