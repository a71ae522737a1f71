/*
 * Stand-in for the outside helper com.utils.okhttp.OkHttpClientManager, which no registry serves:
 * form POSTs and file downloads over the real OkHttp 2.7.5, with the results handed to the caller
 * on the main thread (callers show dialogs and toasts from them).
 */
package com.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OkHttpClientManager {

    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    public static class Param {
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Form-encoded POST; the body text goes to onResponse. */
    public static void postAsyn(String url, final ResultCallback<String> callback, Param... params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Param param : params) {
            builder.add(param.key, param.value == null ? "" : param.value);
        }
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendError(callback, req, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    sendError(callback, request, new IOException("HTTP " + response.code()));
                    return;
                }
                sendResult(callback, response.body().string());
            }
        });
    }

    /** GET url into destDir/fileName; the file's absolute path goes to onResponse. */
    public static void downloadAsynBin(String url, final String destDir, final String fileName, final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(url).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendError(callback, req, e);
            }

            @Override
            public void onResponse(Response response) {
                File dir = new File(destDir);
                File file = new File(dir, fileName);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    dir.mkdirs();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                } catch (IOException e) {
                    sendError(callback, request, e);
                    return;
                }
                sendResult(callback, file.getAbsolutePath());
            }
        });
    }

    private static Handler delivery() {
        return new Handler(Looper.getMainLooper());
    }

    private static void sendError(final ResultCallback<String> callback, final Request request, final Exception e) {
        delivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private static void sendResult(final ResultCallback<String> callback, final String result) {
        delivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }
}
