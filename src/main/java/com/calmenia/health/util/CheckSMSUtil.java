/*
 * Requests an SMS verification code for a phone number and, once the server accepts, locks the
 * given button into a two-minute countdown. getSMSCode posts the encrypted number through the
 * shared HTTP client and shows a loading view. The reply reaches resultHandle, which hides the
 * loading view, passes the returned data to the optional OnCode listener and starts a TimeCount
 * that sets the button's text, clickability and background each second. cancelTimeCount stops the
 * most recently started countdown.
 */
package com.calmenia.health.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.http.BH_AsyncHttpClient;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.ui.myview.LoadingView;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckSMSUtil {
	private Context context;
	/**
	 * Shared client from the library singleton; both constructors set it.
	 */
	public BH_AsyncHttpClient _Client;
	/**
	 * Countdown from the latest accepted request; it is replaced on each success, so
	 * cancelTimeCount can stop only the newest one.
	 */
	private TimeCount helper;
	private Button button;
	/**
	 * Optional listener; if it is left null, the returned data is not passed on.
	 */
	private OnCode onCode;

	public CheckSMSUtil(Context context, Button view) {
		this.context = context;
		_Client = BH_AsyncHttpClient.getInstance();
		this.button = view;
	}

	public CheckSMSUtil(Context context, Button view, OnCode onCode) {
		this.context = context;
		_Client = BH_AsyncHttpClient.getInstance();
		this.button = view;
		this.onCode = onCode;
	}

	/**
	 * Sends the verifycode action with only the encrypted Mobile field and handles the reply
	 * asynchronously in resultHandle. An exception thrown before the loading call is printed, and
	 * no loading view appears.
	 */
	public void getSMSCode(String phoneNum, String smstype) {
		try {
			String url = UrlConstant.REGIST_COMMON_SMS;
			PostModel pitem = new PostModel();
			pitem.setAction("verifycode");
			Map<String, String> jsonMap = new LinkedHashMap<String, String>();
			// 手机号加密后提交
			jsonMap.put("Mobile", EncryptUtil.encrypt(phoneNum, UrlConstant.ENCRYPT_KEY));
			pitem.setJsonEntity(jsonMap);
			_Client.bhpostNew(context, url, jsonMap, pitem, new CommenResponHandler(context, resultHandle));
			LoadingView.showLoadingMessage(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A code of "1" counts as acceptance; any other code shows the server message as a toast and
	 * leaves the button as it is.
	 */
	private CommenResponHandler.ResultHandle resultHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			if ("1".equals(mode.getCode())) {
				if (onCode != null) {
					onCode.codeCallback(mode.getData());
				}
				// 2 * 60 * 1000 = 120000 ms with one-second ticks, so the label counts down from
				// about 120 seconds before onFinish enables the button again.
				helper = new TimeCount(2 * 60 * 1000, button);
				helper.start();

			} else {
				CommonUtil.toast(context, mode.getMsg());
			}
		};
	};

	/**
	 * 验证码倒计时
	 */
	public class TimeCount extends CountDownTimer {
		/**
		 * Tick interval in milliseconds given to CountDownTimer, so onTick runs about once per
		 * second.
		 */
		private static final int TIME_TASCK = 1000;
		private Button button;

		/**
		 * @param millisInFuture
		 *            倒计时总时长（毫秒）
		 * @param view
		 *            显示倒计时的按钮
		 */
		public TimeCount(long millisInFuture, Button view) {
			super(millisInFuture, TIME_TASCK);
			this.button = view;
		}

		@Override
		public void onFinish() {
			// Restores the button for another request: retry text, clickable again and the orange
			// background.
			button.setText("再次获取");
			button.setClickable(true);
			button.setBackgroundResource(R.drawable.bg_orange_2radius);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			button.setClickable(false);
			// Integer division gives whole seconds, e.g. 59500 ms shows 59.
			button.setText(millisUntilFinished / 1000 + "秒可重发");
			button.setBackgroundResource(R.drawable.bg_9c9c9c_radius);
		}
	}

	/**
	 * Does nothing if no code has been accepted yet.
	 */
	public void cancelTimeCount() {
		if (helper != null) {
			helper.cancel();
		}
	}

	public OnCode getOnCode() {
		return onCode;
	}

	public void setOnCode(OnCode onCode) {
		this.onCode = onCode;
	}

	/**
	 * Receives the data string from an accepted verify-code reply.
	 */
	public interface OnCode {
		public void codeCallback(String code);
	}

}
