package com.bh.bhhttplib.http;

import android.util.Log;

import com.bh.bhhttplib.model.BaseModel;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据类包装类
 *
 */
public abstract class BH_ResultModelHttpResponseHandler extends
		TextHttpResponseHandler {
	private static final String LOG_TAG = "BH_ResultModelHttpResponseHandler";

	/**
	 * Creates new instance with default UTF-8 encoding
	 */
	public BH_ResultModelHttpResponseHandler() {
		this(DEFAULT_CHARSET);
	}

	/**
	 * Creates new instance with given string encoding
	 * 
	 * @param encoding
	 *            String encoding
	 */
	public BH_ResultModelHttpResponseHandler(String encoding) {
		super(encoding);
	}

	/**
	 * Returns when request failed
	 * 
	 * @param statusCode
	 *            http response status line
	 * @param headers
	 *            response headers if any
	 * @param throwable
	 *            thrown error
	 * @param rawJsonData
	 *            string response of given charset
	 * @param errorResponse
	 *            error passed along, if any
	 */
	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData, Throwable errorResponse);

	/**
	 * Returns when request succeeds
	 * 
	 * @param statusCode
	 *            http response status line
	 * @param headers
	 *            response headers if any
	 * @param rawJsonResponse
	 *            response string
	 * @param response
	 *            parsed response if any
	 */
	public abstract void onMySuccess(int statusCode, Header[] headers,
			String rawJsonResponse, BaseModel response);

	@Override
	public void onSuccess(final int statusCode, final Header[] headers,
			final String responseString) {
		if (statusCode != HttpStatus.SC_NO_CONTENT) {
			Log.i("Log.i", "statusCode== " + statusCode);
			Log.i("Log.i", "HttpStatus== " + HttpStatus.SC_NO_CONTENT);
			Log.i("Log.i", "responseString== " + responseString);
			Runnable parser = new Runnable() {
				@Override
				public void run() {
					try {
						postRunnable(new Runnable() {
							@Override
							public void run() {
								BaseModel mod = new BaseModel();
								try {
									JSONObject jsonObject = new JSONObject(responseString);
									mod.setCode(jsonObject.get("Code").toString());
									mod.setMsg(jsonObject.get("Msg").toString());
									mod.setData(jsonObject.get("Data").toString());
								} catch (JSONException e) {
									e.printStackTrace();
									onFailure(statusCode, headers, e,
											responseString, null);
									return;
								}
								onMySuccess(statusCode, headers, responseString,
										mod);
							}
						});
					} catch (final Throwable t) {
						Log.d(LOG_TAG, "parseResponse thrown an problem", t);
						Log.i("Log.i", "返回Json格式数据有误数据解析出错");
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, t,
										responseString, null);
							}
						});
					}
				}
			};

			if (!getUseSynchronousMode() && !getUsePoolThread())
				new Thread(parser).start();
			else
				// In synchronous mode everything should be run on one thread
				parser.run();
		} else {
			onMySuccess(statusCode, headers, null, null);
		}
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers,
			final String responseString, final Throwable throwable) {
		if (responseString != null) {
			Runnable parser = new Runnable() {
				@Override
				public void run() {
					try {
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, throwable,
										responseString, throwable);
							}
						});
					} catch (final Throwable t) {
						Log.d(LOG_TAG, "parseResponse thrown an problem", t);
						postRunnable(new Runnable() {
							@Override
							public void run() {
								onFailure(statusCode, headers, throwable,
										responseString, throwable);
							}
						});
					}
				}
			};

			if (!getUseSynchronousMode() && !getUsePoolThread())
				new Thread(parser).start();
			else
				// In synchronous mode everything should be run on one thread
				parser.run();
		} else {
			onFailure(statusCode, headers, throwable, null, null);
		}
	}
}
