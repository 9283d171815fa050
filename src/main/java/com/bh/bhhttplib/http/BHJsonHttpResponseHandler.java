/*
 * Parses the Data field of a successful body as a JSON array, converting each element to the given
 * class, and hands the list to onMySuccess. Parse errors go to the five-argument onFailure, and
 * network failures are forwarded there too.
 */
package com.bh.bhhttplib.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回数据包装类：Data解析成T的集合
 */
public abstract class BHJsonHttpResponseHandler<T> extends TextHttpResponseHandler {
	private final Class<T> cls;

	public BHJsonHttpResponseHandler(Class<T> cls) {
		this.cls = cls;
	}

	public abstract void onMySuccess(int statusCode, Header[] headers,
			String rawJsonResponse, List<T> cbList);

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Throwable errorResponse);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		List<T> list = new ArrayList<T>();
		try {
			String data = BHBaseModeResponseHandler.toBaseModel(responseString).getData();
			// A missing or null Data gives an empty list, not null. Data that is an object rather
			// than an array makes getAsJsonArray throw, so the request becomes a failure.
			if (data != null) {
				Gson gson = new Gson();
				for (JsonElement elem : JsonParser.parseString(data).getAsJsonArray()) {
					list.add(gson.fromJson(elem, cls));
				}
			}
		} catch (RuntimeException e) {
			onFailure(statusCode, headers, e, responseString, null);
			return;
		}
		onMySuccess(statusCode, headers, responseString, list);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		onFailure(statusCode, headers, throwable, responseString, throwable);
	}
}
