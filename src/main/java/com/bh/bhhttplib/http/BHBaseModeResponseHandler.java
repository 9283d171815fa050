/*
 * Parses a successful text response into a BaseModel of its Code, Msg and Data fields. Both
 * success and failure then go to richer abstract callbacks for subclasses. A body that cannot be
 * parsed goes to the five-argument onFailure with a null error response. The sibling handlers call
 * toBaseModel to reach the Data text.
 */
package com.bh.bhhttplib.http;

import com.bh.bhhttplib.model.BaseModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 返回数据包装类：回调得到BaseModel本身
 */
public abstract class BHBaseModeResponseHandler extends TextHttpResponseHandler {
	protected final Class<?> cls;

	public BHBaseModeResponseHandler(Class<?> cls) {
		this.cls = cls;
	}

	public abstract void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse, Object response);

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Throwable errorResponse);

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		BaseModel mod;
		// A body that is not a JSON object makes parsing throw, so the request is reported as a
		// failure rather than a success.
		try {
			mod = toBaseModel(responseString);
		} catch (RuntimeException e) {
			onFailure(statusCode, headers, e, responseString, null);
			return;
		}
		onSuccess(statusCode, headers, responseString, mod);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		// Network failures pass the same throwable as both the cause and the error response.
		onFailure(statusCode, headers, throwable, responseString, throwable);
	}

	/**
	 * 将{Code, Msg, Data}解析成BaseModel，Data为对象或数组时保留其json文本
	 */
	static BaseModel toBaseModel(String responseString) {
		JsonObject json = JsonParser.parseString(responseString).getAsJsonObject();
		BaseModel mod = new BaseModel();
		mod.setCode(text(json.get("Code")));
		mod.setMsg(text(json.get("Msg")));
		mod.setData(text(json.get("Data")));
		return mod;
	}

	private static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return null;
		}
		// Strings and numbers give their bare text, so Code 200 becomes "200". Objects and arrays
		// keep their JSON text, so Data can be parsed a second time.
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
