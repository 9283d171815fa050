/*
 * Parses the Data field of a successful body into one instance of the class given at construction
 * and passes it, with the raw body, to the four-argument onSuccess; any parse error goes to the
 * five-argument onFailure instead.
 */
package com.bh.bhhttplib.http;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 返回数据包装类：Data解析成单个实体T
 */
public abstract class BHForModeResponseHandler<T> extends TextHttpResponseHandler {
	private final Class<T> cls;

	public BHForModeResponseHandler(Class<T> cls) {
		this.cls = cls;
	}

	public abstract void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, T response);

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Throwable errorResponse);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		T item;
		try {
			String data = BHBaseModeResponseHandler.toBaseModel(responseString).getData();
			// A missing or JSON-null Data yields a null item rather than a failure; a Gson type
			// mismatch throws and is caught below.
			item = data == null ? null : new Gson().fromJson(data, cls);
		} catch (RuntimeException e) {
			onFailure(statusCode, headers, e, responseString, null);
			return;
		}
		onSuccess(statusCode, headers, responseString, item);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		onFailure(statusCode, headers, throwable, responseString, throwable);
	}
}
