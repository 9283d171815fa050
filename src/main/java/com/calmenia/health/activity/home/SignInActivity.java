/*
 * Shows the user's daily sign-in status and lets them sign in once a day. Views are bound in
 * initViews. initData and pull-to-refresh both post the user's AppUserNo and token to the
 * sign-info endpoint, and the button posts the same payload to the sign-in endpoint. Both requests
 * report to one success handler. It fills in the totals and sets the button to a clickable red
 * state or a disabled gray state, depending on the returned sign flag.
 */
package com.calmenia.health.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Sign;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;

public class SignInActivity extends BaseActivity {

	private TextView accumulatemoney;
	private TextView signmoney;
	private TextView keepCount;
	private Button signup;
	private TextView couponDesc;
	private PullToRefreshScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);

	}

	@Override
	public void initViews() {

		// The response handlers read these fields, including scrollView, so the fields must be
		// bound before any request is sent.
		accumulatemoney = (TextView) findView(R.id.Accumulatemoney);
		signmoney = (TextView) findView(R.id.Signmoney);
		keepCount = (TextView) findView(R.id.KeepCount);
		signup = (Button) findView(R.id.signup);
		couponDesc = (TextView) findView(R.id.CouponDesc);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		scrollView.setOnRefreshListener(refreshListener);

	}

	@Override
	public void initData() {

		title.setText("签到");
		// Only the first load shows the loading dialog; a pull refresh relies on the pull
		// indicator, which the handlers close.
		LoadingView.showLoadingMessage(this);
		getInitData();
	}

	private void getInitData() {
		String url = UrlConstant.PUBSERVER_GETSIGNINFO;
		PostModel pitem = new PostModel();
		pitem.setToken(application.user.getToken());
		// The same map is passed as the form parameters and, through setJsonEntity, as the JSON
		// body; LinkedHashMap keeps the key order stable.
		Map<String, String> map = new LinkedHashMap<>();
		map.put("AppUserNo", application.user.getAppUserNo());
		pitem.setJsonEntity(map);
		_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(
				context, getInitDataHandle, failHandle));

	}

	PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getInitData();

		}
	};

	/**
	 * The info load and the sign-in both use this handler, so a sign-in reply redraws the whole
	 * screen from the returned Sign rather than only changing the button.
	 */
	private CommenResponHandler.ResultHandle getInitDataHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			// Both indicators are cleared before the code is checked, so they stop whether or not
			// the result is a success.
			LoadingView.dismiss();
			scrollView.onRefreshComplete();
			// "1" is the only success code. Any other code toasts the server message and leaves
			// every view as it was.
			if ("1".equals(mode.getCode())) {
				Sign sign = GsonUtil.getInstance().getGsonObject(
						mode.getData(), Sign.class);
				// An accumulated value of 12.5, for example, is shown as "12.5元".
				accumulatemoney.setText(new StringBuilder().append(sign.getAccumulatemoney()).append("元").toString());
				signmoney.setText("今日签到可获得"+sign.getSignmoney()+"元");
				keepCount.setText(sign.getKeepCount());
				couponDesc.setText(sign.getCouponDesc());
				// Once signed, the listener is removed so the button cannot send again. The server
				// message is toasted only when it is non-empty, such as after a sign-in.
				if (sign.isIsSign()) {
					if (!TextUtils.isEmpty(mode.getMsg())) {
						CommonUtil.toast(context, mode.getMsg());
					}
					signup.setOnClickListener(null);
					signup.setText("已签到");
					signup.setBackgroundResource(R.drawable.bg_gray_2radius);
				}else{
					signup.setOnClickListener(signInClickListener);
					signup.setText("今日签到");
					signup.setBackgroundResource(R.drawable.bg_red_2radius);
				}
				
			} else {
				CommonUtil.toast(context, mode.getMsg());
			}

		}
	};
	/**
	 * A failed request only ends the pull-to-refresh animation; the views keep their previous
	 * values.
	 */
	private CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {

		@Override
		public void onFail(int statusCode, Header[] headers,
				String rawJsonData) {
			scrollView.onRefreshComplete();

		}
	};

	private View.OnClickListener signInClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			signInClick();

		}
	};

	private void signInClick() {
		String url = UrlConstant.PUBSERVER_USERSIGN;
		PostModel pitem = new PostModel();
		pitem.setToken(application.user.getToken());
		Map<String, String> map = new LinkedHashMap<>();
		map.put("AppUserNo", application.user.getAppUserNo());
		pitem.setJsonEntity(map);
		_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(
				context, getInitDataHandle, failHandle));
		// The dialog is shown after the request is queued; getInitDataHandle dismisses it when the
		// reply arrives.
		LoadingView.showLoadingMessage(context);
	}
}
