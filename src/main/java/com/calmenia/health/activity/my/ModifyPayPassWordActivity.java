/*
 * Sets or changes the payment password on the same layout as the login-password screen. The
 * PAGE_DATA extra chooses the mode. True means modify: the old password is required. False or
 * missing means set: the old-password row is hidden and its check is skipped. submit validates the
 * fields and then calls setPayPassWord, which posts AppUserNo and both encrypted passwords with
 * the user's token. submitHandle toasts the server message and closes the screen on code "1".
 */
package com.calmenia.health.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModifyPayPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key whose boolean value picks modify (true) or set (false) mode;
	 * ModifyPwChoiceActivity sets it from its "haspaypass" result.
	 */
	public static final String PAGE_DATA = "ModifyPayPassWordActivity";
	private EditText oldpassword;
	private EditText newpassword;
	private EditText newpassword2;
	private Button submit;
	private TextView shopinfo_title_text;

	/**
	 * Read from PAGE_DATA in initData; defaults to false, meaning set mode, when the extra is
	 * absent.
	 */
	private boolean isModifyPW;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
	}

	@Override
	public void initViews() {
		oldpassword = (EditText) findView(R.id.oldpassword);
		newpassword = (EditText) findView(R.id.newpassword);
		newpassword2 = (EditText) findView(R.id.newpassword2);
		submit = (Button) findView(R.id.submit);

		// Header label inside the shared layout; its text is replaced in initData to match the
		// mode.
		shopinfo_title_text = (TextView) findView(R.id.shopinfo_title_text);
	}

	@Override
	public void initData() {
		submit.setOnClickListener(this);
		isModifyPW = getIntent().getBooleanExtra(PAGE_DATA, false);
		if (isModifyPW) {
			shopinfo_title_text.setText("修改支付密码");
		} else {
			shopinfo_title_text.setText("设置支付密码");
			((View) oldpassword.getParent()).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		submit();
	}

	private void submit() {
		String oldStr = oldpassword.getText().toString();
		String newStr = newpassword.getText().toString();
		String new2Str = newpassword2.getText().toString();
		// The old password is required only in modify mode. In set mode the hidden field's text,
		// empty unless restored, is still passed on and encrypted as PayPasswd.
		if (isModifyPW && TextUtils.isEmpty(oldStr)) {
			CommonUtil.toast(application, "请输入旧密码！");
			return;
		}
		if (TextUtils.isEmpty(newStr)) {
			CommonUtil.toast(application, "请输入6~20位新密码！");
			return;
		}
		// Same 6 to 20 inclusive range as the login password: 6 characters pass, 21 are rejected.
		if (newStr.length() < 6 || newStr.length() > 20) {
			CommonUtil.toast(this, "只允许新密码长度为6~20位！");// 只允许新密码长度为6~20位
			return;
		}
		if (TextUtils.isEmpty(new2Str)) {
			CommonUtil.toast(application, "再次请输入新密码！");
			return;
		}
		if (!newStr.equals(new2Str)) {
			CommonUtil.toast(application, "两次新密码不相同，请检查！");
			return;
		}
		// Reached only after every check passes; both modes go through the same call.
		setPayPassWord(oldStr, newStr);
	}

	/**
	 * Both modes post to PUBSERVER_UPDATEPAYPASSWD. The user is identified by AppUserNo rather
	 * than login name, and the token goes on the PostModel.
	 */
	private void setPayPassWord(String oldPw, String pw) {
		try {
			String url = UrlConstant.PUBSERVER_UPDATEPAYPASSWD;
			PostModel pitem = new PostModel();
			pitem.setToken(application.user.getToken());
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("AppUserNo", application.user.getAppUserNo());
			map.put("PayPasswd", EncryptUtil.encrypt(oldPw, UrlConstant.ENCRYPT_KEY));
			map.put("PayPasswdNew", EncryptUtil.encrypt(pw, UrlConstant.ENCRYPT_KEY));
			pitem.setJsonEntity(map);
			_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(
					context, submitHandle));
			// Shown after the request is issued and dismissed first thing in
			// submitHandle.onSuccess.
			LoadingView.showLoadingMessage(context);
		} catch (Exception e) {
		}
	}

	private void modifyPayPassWord(String oldPw, String newPw) {
		try {
			String url = UrlConstant.MY_INFO_URL;
			PostModel pitem = new PostModel();
			pitem.setAction("alterpaypass");
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("appuserid", String.valueOf(application.user.getAppUserID()));
			map.put("appuserno", application.user.getAppUserNo());
			map.put("oldpasswd", EncryptUtil.encrypt(oldPw, UrlConstant.ENCRYPT_KEY));
			map.put("newpasswd", EncryptUtil.encrypt(newPw, UrlConstant.ENCRYPT_KEY));
			_Client.bhpost(context, url, map, pitem, new CommenResponHandler(
					context, submitHandle));
			LoadingView.showLoadingMessage(context);
		} catch (Exception e) {
		}
	}

	/**
	 * The server message is toasted for every result; only code "1" closes the screen.
	 */
	private CommenResponHandler.ResultHandle submitHandle = new CommenResponHandler.ResultHandle() {
		public void onSuccess(String result, BaseModel mode) {
			LoadingView.dismiss();
			CommonUtil.toast(application, mode.getMsg());
			if ("1".equals(mode.getCode())) {
				finish();
			}
		}
	};

}
