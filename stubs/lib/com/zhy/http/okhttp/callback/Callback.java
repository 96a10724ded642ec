// A small stand-in of the okhttputils library (com.zhy.http.okhttp, not served here), written over
// okhttp3 3.14.9 with only the members the app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The result of one request. parseNetworkResponse runs on the client's thread; onBefore runs where
 * the request is executed; onError and onResponse run on the main looper.
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
