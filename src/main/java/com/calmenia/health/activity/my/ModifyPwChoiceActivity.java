/*
 * Lets the user pick which password to change. The login choice opens ModifyPassWordActivity at
 * once. The payment choice first asks the server via "haspaypass" whether a payment password
 * exists. submitHandle then opens ModifyPayPassWordActivity in modify mode on code "1", in set
 * mode on "-1", and shows the server message for any other code.
 */
package com.calmenia.health.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModifyPwChoiceActivity extends BaseActivity implements
		View.OnClickListener {
	TextView loginPW, payPW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pw_choice);
	}

	@Override
	public void initViews() {
		loginPW = (TextView) findView(R.id.loginPW);
		payPW = (TextView) findView(R.id.payPW);
	}

	@Override
	public void initData() {
		loginPW.setOnClickListener(this);
		payPW.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.loginPW:
			Intent intent = new Intent(this.context,
					ModifyPassWordActivity.class);
			this.context.startActivity(intent);
			break;
		case R.id.payPW:
				// No screen opens here; submitHandle decides which mode to open once the server
				// answers.
				isSetPayPassWord();
			break;
		}
	}

	/**
	 * Identifies the user by both appuserid and appuserno; the loading indicator stays up until
	 * submitHandle dismisses it.
	 */
	private void isSetPayPassWord() {
		String url = UrlConstant.MY_INFO_URL;
		PostModel pitem = new PostModel();
		pitem.setAction("haspaypass");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("appuserid", String.valueOf(application.user.getAppUserID()));
		map.put("appuserno", application.user.getAppUserNo());
		// Logs the request fields before sending.
		LogUtil.log(map.toString());
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(
				context, submitHandle));
		LoadingView.showLoadingMessage(context);
	}

	private CommenResponHandler.ResultHandle submitHandle = new CommenResponHandler.ResultHandle() {
		public void onSuccess(String result, BaseModel mode) {
			LoadingView.dismiss();
			// "1" means a payment password already exists, so PAGE_DATA true makes the next screen
			// require the old one.
			if (mode != null
					&& "1".equals(mode.getCode())) {
				Intent intent = new Intent(ModifyPwChoiceActivity.this.context,
						ModifyPayPassWordActivity.class);
				intent.putExtra(ModifyPayPassWordActivity.PAGE_DATA, true);
				ModifyPwChoiceActivity.this.context.startActivity(intent);
			} else if (mode != null && "-1".equals(mode
					.getCode())) {
				Intent intent = new Intent(ModifyPwChoiceActivity.this.context,
						ModifyPayPassWordActivity.class);
				intent.putExtra(ModifyPayPassWordActivity.PAGE_DATA, false);
				ModifyPwChoiceActivity.this.context.startActivity(intent);
			} else {
				CommonUtil.toast(ModifyPwChoiceActivity.this.context, mode.getMsg());
			}
		}
	};

}
