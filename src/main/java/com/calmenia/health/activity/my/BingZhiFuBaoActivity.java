/*
 * Binds or edits an Alipay withdrawal account: the user enters account number, name, phone and an
 * SMS code, and the form is posted to the save-pay-info endpoint. A WithdrawCash passed under
 * PAGE_DATA puts the screen in edit mode and pre-fills account and name. getCode asks CheckSMSUtil
 * for an SMS code, whose callback stores it; submit then checks the typed code and phone against
 * the stored ones before sending. On a "1" response the account number and name go back to the
 * caller with BIND_OK_RESULTCODE.
 */
package com.calmenia.health.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.constant.PayMethodConstant;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.WithdrawCash;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CheckSMSUtil;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.ValidateUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class BingZhiFuBaoActivity extends BaseActivity {

	public static final String PAGE_DATA = "Wallet";
	/**
	 * Result code the caller receives on success, with extras "AliPayNo" and "AliPayName".
	 */
	public static int BIND_OK_RESULTCODE = 0x129;
	private EditText zhifubao, name, register_username, code_input;
	private Button getcode, submit;
	private CheckSMSUtil checkSMSUtil;
	/**
	 * tel is the phone the SMS was requested for and code is the value the callback delivered;
	 * submit requires both to match the input.
	 */
	private String tel, code;
	private WithdrawCash withdrawCash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bingzhifubao_activity);
	}

	@Override
	public void setTitleBar() {
		super.setTitleBar();
		//有就是修改，没有就是新增
		withdrawCash = (WithdrawCash) getIntent().getSerializableExtra(PAGE_DATA);
		if(withdrawCash != null)
			title.setText("修改支付宝");
		else
			title.setText("绑定支付宝");
	}

	@Override
	public void initViews() {
		zhifubao = (EditText) findView(R.id.zhifubao);
		name = (EditText) findView(R.id.name);
		register_username = (EditText) findView(R.id.register_username);
		code_input = (EditText) findView(R.id.code_input);
		getcode = (Button) findView(R.id.getcode);
		submit = (Button) findView(R.id.submit);

	}

	@Override
	public void initData() {
		getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		if(withdrawCash != null) {
			zhifubao.setText(withdrawCash.getPayNo());
			name.setText(withdrawCash.getPayName());
		}
	}

	private void getCode() {
		// Clearing the code means an earlier code no longer passes submit until a new callback
		// arrives.
		code = null;
		// Spaces are stripped and written back so the field shows exactly the value being checked.
		tel = register_username.getText().toString().replaceAll(" ", "");
		register_username.setText(tel);
		if (TextUtils.isEmpty(tel)) {
			CommonUtil.toast(context, "请输入手机号码");
		} else if (!ValidateUtil.isValidTelNumber(tel)) {
			CommonUtil.toast(context, "手机号码格式不正确，请重新输入！");
		} else {
			// Created once and reused, tied to the getcode button.
			if (checkSMSUtil == null)
				checkSMSUtil = new CheckSMSUtil(this, getcode, onCode);
			checkSMSUtil.getSMSCode(tel, "findpasswd");
		}
	}

	private void submit() {
		String zfbStr = zhifubao.getText().toString().replaceAll(" ", "");
		zhifubao.setText(zfbStr);
		String nameStr = name.getText().toString().replaceAll(" ", "");
		name.setText(nameStr);
		String telStr = register_username.getText().toString().replaceAll(" ",
				"");
		register_username.setText(telStr);
		String codeStr = code_input.getText().toString().replaceAll(" ", "");
		code_input.setText(codeStr);

		if (TextUtils.isEmpty(zfbStr)) {
			CommonUtil.toast(context, "请输入支付宝账号");
		} else if (TextUtils.isEmpty(nameStr)) {
			CommonUtil.toast(context, "请输入姓名");
		} else if (TextUtils.isEmpty(telStr)) {
			CommonUtil.toast(context, "请输入手机号");
		} else if (!ValidateUtil.isValidTelNumber(telStr)) {
			CommonUtil.toast(context, "手机号码格式不正确，请重新输入！");
		} else if (TextUtils.isEmpty(codeStr)) {
			CommonUtil.toast(context, "请输入验证码");
		} else if (!codeStr.equals(code) || !telStr.equals(tel)) {
			CommonUtil.toast(context, "验证码错误，请重新输入！");
		} else {
			try {
				String url = UrlConstant.PUBSERVER_SAVEPAYINFO;
				PostModel pitem = new PostModel();
				pitem.setToken(application.user.getToken());
				Map<String, String> map = new LinkedHashMap<String, String>();
				map.put("UserNo", application.user.getAppUserNo());
				// UserNo and AppUserNo both carry the app user number.
				map.put("AppUserNo", application.user.getAppUserNo());
				map.put("PayName", nameStr);
				map.put("PayNo", zfbStr);
				map.put("PayWay", PayMethodConstant.PAY_ZHIFUBAO);
				// Only the mobile number is encrypted, with EncryptUtil and ENCRYPT_KEY; the other
				// fields go as typed.
				map.put("Mobile", EncryptUtil.encrypt(telStr, UrlConstant.ENCRYPT_KEY));
				map.put("VerifyCode", codeStr);
				pitem.setJsonEntity(map);
				_Client.bhpostNew(context, url, map, pitem,
						new CommenResponHandler(context, submitHandle));
				// Loading is shown after the request is queued and dismissed in submitHandle.
				LoadingView.showLoadingMessage(context);
			} catch (Exception e) {
			}
		}
	}

	private CheckSMSUtil.OnCode onCode = new CheckSMSUtil.OnCode() {

		@Override
		public void codeCallback(String code) {
			LogUtil.log("修改zfb验证码已获取");
			BingZhiFuBaoActivity.this.code = code;

		}
	};

	private CommenResponHandler.ResultHandle submitHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// The server message is toasted whatever the code; only code "1" returns a result and
			// closes the screen.
			CommonUtil.toast(application, mode.getMsg());
			if ("1".equals(mode.getCode())) {
				Intent data = new Intent();
				// Reads the fields, which submit had already rewritten with their space-stripped
				// values.
				data.putExtra("AliPayNo", zhifubao.getText().toString());
				data.putExtra("AliPayName", name.getText().toString());
				setResult(BIND_OK_RESULTCODE, data);
				finish();
			}
		}

	};

}
