// A small stand-in of the okhttputils library (com.zhy.http.okhttp, not served here), written over
// okhttp3 3.14.9 with only the members the app calls.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/** What GET and POST requests share: the url, the parameters in their order, the tag. */
public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addParams(String key, String value) {
        params.put(key, value);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B tag(Object tag) {
        this.tag = tag;
        return (B) this;
    }

    public abstract RequestCall build();
}
