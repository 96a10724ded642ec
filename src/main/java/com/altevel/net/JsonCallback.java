package com.altevel.net;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.az;
import okhttp3.bf;
import okhttp3.Call;

/**
 * Create instances as anonymous subclasses, e.g. new JsonCallback<Foo>(){}, so the type argument
 * can be read at runtime.
 */
public class JsonCallback<T> extends com.zhy.http.okhttp.b.a<T>{

	@Override
	public T a(bf response) {
		T  result = (T) response;
		Type type = getClass().getGenericSuperclass();
		if (type instanceof ParameterizedType) {
			Type bodyType = ((ParameterizedType)type).getActualTypeArguments()[0];
			// For String the text from response.e().e() is returned as is; any other type is
			// parsed from it with Gson.
			if (bodyType == String.class) {
				String json = response.e().e();
				result = (T) json;
			} else {
				Gson gson = new Gson();
				T resultType = gson.fromJson(response.e().e(), bodyType);
				result =  resultType;
			}
		}
		return result;
	}

	@Override
	public void a(az request) {
		super.a(request);
	}

	@Override
	public void a(Call call, Exception e) {

	}

	@Override
	public void a(T response) {

	}
}
