// A small stand-in of the okhttputils library (com.zhy.http.okhttp, not served here), written over
// okhttp3 3.14.9 with only the members the app calls.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Holds the one shared OkHttpClient that every request runs on and hands out request builders.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private volatile OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient client) {
        okHttpClient = client == null ? new OkHttpClient() : client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            if (instance == null) {
                instance = new OkHttpUtils(client);
            } else if (client != null) {
                // A later client replaces the shared one here, while okhttputils keeps its first
                // instance unchanged.
                instance.okHttpClient = client;
            }
        }
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            initClient(null);
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Later requests connect with this timeout. */
    public void setConnectTimeout(long timeout, TimeUnit unit) {
        okHttpClient = okHttpClient.newBuilder().connectTimeout(timeout, unit).build();
    }

    /** Cancels the waiting and running requests built with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Runs the task on the main looper. */
    public void deliver(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
