/*
 * Lazily created single shared client. Its methods turn a PostModel into a json form field through
 * ModelToJson and send it to a URL built from a method name. bhpost and bhGet use the first base
 * address with the name plus .ashx, while bhpostNew uses the second base address with the bare
 * name. Variants that take a map add its pairs as extra top-level form fields next to json.
 * Variants that take RequestParams fill the caller's object instead of a new one.
 */
package com.bh.bhhttplib.http;

import android.content.Context;
import android.util.Log;

import com.bh.bhhttplib.common.BHCommon;
import com.bh.bhhttplib.common.ModelToJson;
import com.bh.bhhttplib.model.PostModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

public class BH_AsyncHttpClient extends AsyncHttpClient {

	private BH_AsyncHttpClient() {

	}

	private static class BH_AsyncHttpClientHolder {
		private static BH_AsyncHttpClient instance = new BH_AsyncHttpClient();
	}

	public static BH_AsyncHttpClient getInstance() {
		return BH_AsyncHttpClientHolder.instance;
	}

	protected void method() {
		System.out.println("BH_AsyncHttpClient");
	}

	public RequestHandle post(Context context, String url,
			RequestParams params, ResponseHandlerInterface responseHandler) {

		return super.post(context, url, params, responseHandler);
	}

	/**
	 * 将实体转成json参数后提交
	 * 
	 * @param context
	 * @param methodName
	 * @param pitem
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhpost(Context context, String methodName,
			PostModel pitem, ResponseHandlerInterface responseHandler) {
		RequestParams params = new RequestParams();
		String _url = GetUrl(methodName);
		String json = ModelToJson.PostModelToJsonStr(pitem);
		params.put("json", json);
		return post(context, _url, params, responseHandler);
	}

	/**
	 * 
	 * @param context
	 * @param methodName
	 *            方法名
	 * @param map
	 *            参数
	 * @param pitem
	 *            实体
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhpost(Context context, String methodName,
			Map<String, String> map, PostModel pitem,
			ResponseHandlerInterface responseHandler) {
		String _url = GetUrl(methodName);
		String json = ModelToJson.PostModelToJsonStr(pitem);

		RequestParams params = new RequestParams();
		params.put("json", json);
		// Only a null map is skipped. An empty map just adds no fields, and each entry is put
		// after json under its own key.
		if (map != null && !map.equals("")) {

			for (Map.Entry<String, String> entry : map.entrySet()) {
				String strkey = entry.getKey();
				String strvale = entry.getValue();
				params.put(strkey, strvale);
			}
		}
		return post(context, _url, params, responseHandler);
	}

	/**
	 * 使用表单传输
	 * 
	 * @param context
	 * @param methodName
	 * @param map
	 * @param pitem
	 * @param params
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhpost(Context context, String methodName,
			Map<String, String> map, PostModel pitem, RequestParams params,
			ResponseHandlerInterface responseHandler) {
		String _url = GetUrl(methodName);
		String json = ModelToJson.PostModelToJsonStr(pitem);
		// The caller's params object is changed in place and still holds json and the map fields
		// after the call returns.
		params.put("json", json);
		if (map != null && !map.equals("")) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String strkey = entry.getKey();
				String strvale = entry.getValue();
				params.put(strkey, strvale);
			}
		}
		return post(context, _url, params, responseHandler);
	}

	/**
	 * 全新
	 * 
	 * @param context
	 * @param methodName
	 * @param map
	 * @param pitem
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhpostNew(Context context, String methodName,
			Map<String, String> map, PostModel pitem,
			ResponseHandlerInterface responseHandler) {
		// Unlike bhpost, the address comes from GetUrlNew, so no .ashx suffix is added to the
		// method name.
		String _url = GetUrlNew(methodName);
		String json = ModelToJson.PostModelToJsonStr(pitem);

		RequestParams params = new RequestParams();
		params.put("json", json);
		if (map != null && !map.equals("")) {

			for (Map.Entry<String, String> entry : map.entrySet()) {
				String strkey = entry.getKey();
				String strvale = entry.getValue();
				params.put(strkey, strvale);
			}
		}
		return post(context, _url, params, responseHandler);
	}
	public RequestHandle bhpostNew(Context context, String methodName,
			PostModel pitem, ResponseHandlerInterface responseHandler) {
		RequestParams params = new RequestParams();
		String _url = GetUrlNew(methodName);
		String json = ModelToJson.PostModelToJsonStr(pitem);
		params.put("json", json);
		return post(context, _url, params, responseHandler);
	}
	/**
	 * 
	 * @param context
	 * @param methodName
	 * @param map
	 * @param pitem 
	 * @param params
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhpostNew(Context context, String methodName,
			Map<String, String> map, PostModel pitem,RequestParams params,
			ResponseHandlerInterface responseHandler) {
		String _url = GetUrlNew(methodName);
		String json = ModelToJson.PostModelToJsonStr(pitem);
		params.put("json", json);
		if (map != null && !map.equals("")) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String strkey = entry.getKey();
				String strvale = entry.getValue();
				params.put(strkey, strvale);
			}
		}
		return post(context, _url, params, responseHandler);
	}

	/**
	 * 
	 * @param context
	 * @param methodName
	 * @param pitem
	 * @param responseHandler
	 * @return
	 */
	public RequestHandle bhGet(Context context, String methodName,
			PostModel pitem, ResponseHandlerInterface responseHandler) {
		RequestParams params = new RequestParams();
		String _url = GetUrl(methodName);
		String json = ModelToJson.PostModelToJsonStr(pitem);
		params.put("json", json);
		// The same json text is sent through get, so it travels as a query parameter instead of a
		// form body.
		return get(context, _url, params, responseHandler);
	}

	/**
	 * For method name Login this gives the base address followed by /Login.ashx.
	 */
	private String GetUrl(String methodName) {
		return BHCommon.GetUrl() + "/"
				+ String.format("%s.ashx", methodName);
	}
	
	/**
	 * Appends the name with no extension, and logs the full URL on every call.
	 */
	private String GetUrlNew(String methodName) {
		String _Url = BHCommon.WEB_URL_NEW + "/" + methodName;
		Log.i("my", _Url);
		return _Url;
	}
}
