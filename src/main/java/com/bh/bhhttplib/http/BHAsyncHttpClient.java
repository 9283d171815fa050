/*
 * Lazily created single shared client. Each post sends a form request whose single json field
 * holds an object with jsonEntity (the map's pairs as quoted strings), an optional pageIndex and
 * pageSize, and action. Each bhpost puts BHCommon's base address in front of the relative url,
 * builds the text, logs it and sends it through post, which hands the request to the library. The
 * json and action fields are instance state that every call on the one instance overwrites.
 */
package com.bh.bhhttplib.http;

import android.content.Context;
import android.util.Log;

import com.bh.bhhttplib.common.BHCommon;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.json.JSONObject;

import java.util.Map;

public class BHAsyncHttpClient extends AsyncHttpClient {
	private String murl = "http://192.168.1.111:801";
	private String json;
	private String action;

	private BHAsyncHttpClient() {

	}

	/**
	 * The holder's instance is built only when getInstance first reads it. Class initialisation
	 * runs once, so every caller gets the same client.
	 */
	private static class BHAsyncHttpClientHolder {
		private static BHAsyncHttpClient instance = new BHAsyncHttpClient();
	}

	public static BHAsyncHttpClient getInstance() {
		return BHAsyncHttpClientHolder.instance;
	}

	protected void method() {
		System.out.println("BHAsyncHttpClient");
	}

	public RequestHandle post(Context context, String url,
			RequestParams params, ResponseHandlerInterface responseHandler) {

		return super.post(context, url, params, responseHandler);
	}

	/**
	 * 将map参数和action拼成json参数后提交
	 * 
	 * @param context
	 * @param url
	 * @param map
	 * @param maction
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhpost(Context context, String url,
			Map<String, String> map, String maction,
			ResponseHandlerInterface responseHandler) {
		String mstr = "";
		String penurl = BHCommon.GetUrl() + url; // 基地址加上相对路径
		// String.valueOf turns a null action into the text null before quoting, so the action key
		// is always written.
		action = JSONObject.quote(String.valueOf(maction));
		RequestParams params = new RequestParams();
		if (map != null && !map.isEmpty()) {

			// The pairs appear in the map's own iteration order, so a LinkedHashMap keeps
			// insertion order.
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String strkey = entry.getKey();
				String strvale = entry.getValue();
				mstr = mstr + JSONObject.quote(String.valueOf(strkey)) + ":"
						+ JSONObject.quote(String.valueOf(strvale)) + ",";
			}
			// Removes the comma after the last pair. For example, {UserName=admin} builds
			// "UserName":"admin", and the trailing comma is cut.
			int indof = mstr.lastIndexOf(',');
			mstr = mstr.substring(0, indof);
			json = "{" + "\"jsonEntity\":{" + mstr + "}" + "," + "\"action\":"
					+ action + "}";
		} else {
			json = "{" + "\"jsonEntity\":{" + "}" + "," + "\"action\":"
					+ action + "}";
		}

		Log.i("Log.i", "action== " + action);
		Log.i("Log.i", "url== " + penurl);
		params.put("json", json);
		return post(context, penurl, params, responseHandler);
	}

	/**
	 * 将map参数、分页参数和action拼成json参数后提交
	 * 
	 * @param context
	 * @param url
	 * @param map
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            每页条数
	 * @param maction
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhpost(Context context, String url,
			Map<String, String> map, String pageIndex, String pageSize,
			String maction, ResponseHandlerInterface responseHandler) {
		String mstr = "";
		String penurl = BHCommon.GetUrl() + url; // 基地址加上相对路径
		action = JSONObject.quote(String.valueOf(maction));
		RequestParams params = new RequestParams();
		if (map != null && !map.isEmpty()) {

			for (Map.Entry<String, String> entry : map.entrySet()) {
				String strkey = entry.getKey();
				String strvale = entry.getValue();
				mstr = mstr + JSONObject.quote(String.valueOf(strkey)) + ":"
						+ JSONObject.quote(String.valueOf(strvale)) + ",";
			}
			int indof = mstr.lastIndexOf(',');
			mstr = mstr.substring(0, indof);
			// pageIndex and pageSize are inserted without quotes, exactly as passed, so they must
			// already be valid JSON values such as 1 or 20. A null argument becomes the JSON
			// literal null.
			json = "{" + "\"jsonEntity\":{" + mstr + "}" + ","
					+ "\"pageIndex\":" + pageIndex + "," + "\"pageSize\":"
					+ pageSize + "," + "\"action\":" + action + "}";
		} else {
			json = "{" + "\"jsonEntity\":{" + "}" + ","
					+ "\"pageIndex\":" + pageIndex + "," + "\"pageSize\":"
					+ pageSize + "," + "\"action\":" + action + "}";
		}

		Log.i("Log.i", "action== " + action);
		Log.i("Log.i", "url== " + penurl);
		params.put("json", json);
		return post(context, penurl, params, responseHandler);
	}

}
