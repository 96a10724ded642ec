/*
 * Adapts the okhttp utility Callback so that callers subclass it with a concrete T and override
 * onSuccess and onFailure. parseNetworkResponse reads the body as text and returns it as is when T
 * is String, and otherwise converts it with Gson.
 */
package com.altevel.net;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class JsonCallback<T> extends com.zhy.http.okhttp.callback.Callback<T>{

	@Override
	public T parseNetworkResponse(Response response) throws Exception {
		T  result = (T) response;
		// Only a subclass that fixes T, such as new JsonCallback<Foo>(){}, exposes Foo here; a
		// direct JsonCallback instance yields the type variable T. A superclass without type
		// arguments leaves the raw Response as the result.
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type bodyType = ((ParameterizedType)type).getActualTypeArguments()[0];
			// For String the text from response.body().string() is returned as is; any other type is
			// parsed from it with Gson.
			if (bodyType == String.class) {
				String json = response.body().string();
				result = (T) json;
			} else {
				Gson gson = new Gson();
				result = gson.fromJson(response.body().string(), bodyType);
			}
		}
		return result;
	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
	}

	@Override
	public void onError(Call call, Exception e) {
		onFailure(call, e);
	}

	@Override
	public void onResponse(T response) {
		onSuccess(response);
	}

	public void onSuccess(T response) {
	}

	public void onFailure(Call call, Exception e) {
	}
}
