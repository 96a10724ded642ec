// A small stand-in of the okhttputils library (com.zhy.http.okhttp, not served here), written over
// okhttp3 3.14.9 with only the members the app calls.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute runs it on the shared client's own threads, parses the reply there and
 * hands the result or the error to the callback on the main looper. A failed call and a reply
 * whose HTTP code is not 2xx go to onError; a call cancelled by its tag reports nothing.
 */
public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        callback.onBefore(request);
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    sendError(utils, callback, call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendError(utils, callback, call,
                                new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendError(utils, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void sendError(OkHttpUtils utils, final Callback<T> callback, final Call call,
                                      final Exception e) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }
}
