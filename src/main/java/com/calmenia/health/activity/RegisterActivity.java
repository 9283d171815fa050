/*
 * Registers a new account by phone number in two steps, both reached through onClick. First,
 * getCode checks the number and asks CheckSMSUtil for a code, which arrives through the onCode
 * callback and is stored in code. Then submit checks that code, the unchanged number and the two
 * passwords before posting the encrypted password to the registration URL. On a reply whose code
 * is "1", the number and password go back to the caller under REGISTER_OK and the screen closes.
 */
package com.calmenia.health.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.http.handle.CommenResponHandler.ResultHandle;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CheckSMSUtil;
import com.calmenia.health.util.CheckSMSUtil.OnCode;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.ValidateUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Title: RegisterActivity.java
 * @Description: 注册
 */
public class RegisterActivity extends com.calmenia.health.base.BaseActivity implements
		OnClickListener {

	private EditText register_username;
	private EditText register_Code_input;
	private EditText newpassword;
	private EditText newpassword2;
	private Button submit;
	private Button register_getcode;
	/**
	 * Number captured when a code was last requested; submit compares the field against it, so a
	 * code cannot be used after the number is edited.
	 */
	private String usernameStr;
	/**
	 * Code delivered through onCode; it is reset to null at the start of every getCode call.
	 */
	private String code;
	private String password;
	/**
	 * Result code passed to setResult after a successful registration.
	 */
	public static final int REGISTER_OK=73;
	/**
	 * Created lazily on the first valid code request and reused afterwards, so it keeps the same
	 * button and callback.
	 */
	private CheckSMSUtil checkSMSUtil;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.register_activity);
	}

	@Override
	public void initViews() {
		register_username = (EditText) findView(R.id.register_username);
		register_Code_input = (EditText) findView(R.id.register_Code_input);
		newpassword = (EditText) findView(R.id.newpassword);
		newpassword2 = (EditText) findView(R.id.newpassword2);
		register_getcode = (Button) findView(R.id.register_getcode);
		submit = (Button) findView(R.id.submit);
	}

	@Override
	public void initData() {
		register_getcode.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	/**
	 * Receives the code from CheckSMSUtil and stores it for the comparison in submit.
	 */
	private OnCode onCode = new OnCode() {
		@Override
		public void codeCallback(String code) {
			RegisterActivity.this.code = code;
		}
	};

	/**
	 * 获取验证码
	 */
	private void getCode() {
		// Clearing first means submit rejects any typed code until a new one is delivered, even
		// when this request stops at validation below.
		code=null;
		usernameStr = register_username.getText().toString();
		if(TextUtils.isEmpty(usernameStr)){
			CommonUtil.toast(this, "请输入注册手机号");
			return;
		}
		if (!ValidateUtil.isValidTelNumber(register_username.getText().toString())) {
			CommonUtil.toast(this, "手机号码格式不正确，请重新输入！");
			return;
		}
		if(checkSMSUtil==null){
		  checkSMSUtil=new CheckSMSUtil(RegisterActivity.this,register_getcode, onCode);
		}
		  checkSMSUtil.getSMSCode(usernameStr, "userreg");
		return;
	}

	/**
	 * 验证
	 */
	private void submit() {
		password = newpassword.getText().toString();
		if (TextUtils.isEmpty(register_username.getText().toString())) {
			CommonUtil.toast(this, "请输入注册手机号");
			return;
		}
		if (!ValidateUtil.isValidTelNumber(register_username.getText()
				.toString())) {
			CommonUtil.toast(this, "手机号码格式不正确，请重新输入！");
			return;
		}
		if (TextUtils.isEmpty(register_Code_input.getText().toString())) {
			CommonUtil.toast(this, "请输入验证码！");
			return;
		}
		// A null code (none requested or delivered yet) makes equals return false, so the check
		// fails before usernameStr is read; otherwise both the typed code and the unchanged number
		// must match.
		if (!register_Code_input.getText().toString().equals(code)
				|| !usernameStr.equals(register_username.getText().toString())) {
			CommonUtil.toast(this, "验证码错误，请重新输入！");
			return;
		}
		// Length is counted in chars: "abc123" (6) passes, while "abc12" (5) or any 21-char entry
		// is rejected.
		if (TextUtils.isEmpty(password) || password.length()<6 || password.length()>20) {
			CommonUtil.toast(this, "请输入6~20位的密码！");
			return;
		}

		if (!password.equals(newpassword2.getText().toString())) {
			CommonUtil.toast(this, "两次密码输入不相符，请检查！");
			return;
		}

		try {
			String url = UrlConstant.PUBSERVER_APPREG;
			PostModel pitem = new PostModel();
			Map<String, String> jsonEntity = new LinkedHashMap<String, String>();
			PackageManager manager = this.getPackageManager();
			// getPackageInfo can throw; the catch below then only prints the trace, so no request
			// is sent and no loading view is shown.
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String appversion = info.versionName;
			
			// Only the encrypted form goes into the request; the plain password stays in the field
			// for the result intent.
			String apppass = EncryptUtil.encrypt(password, UrlConstant.ENCRYPT_KEY);
			
			jsonEntity.put("LoginName", usernameStr);
			jsonEntity.put("Passwd", apppass);
			jsonEntity.put("RegAppType", "android");
			jsonEntity.put("RegAppVersion", appversion);
			jsonEntity.put("VerifyCode", register_Code_input.getText().toString());

			pitem.setJsonEntity(jsonEntity);
					
			LoadingView.showLoadingMessage(RegisterActivity.this);
			// The reply is routed through CommenResponHandler to resultHandle, which dismisses the
			// loading view shown just above.
			_Client.bhpostNew(context, url, jsonEntity, pitem,
			new CommenResponHandler(this,resultHandle));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Handles only the success path: hides the loading view and shows the server message. When the
	 * code is "1", it also hands back the number and password and finishes.
	 */
	private ResultHandle resultHandle=new ResultHandle() {
		@Override
		public void onSuccess(String successJson, BaseModel mode) {
			LoadingView.dismiss();
			CommonUtil.toast(application, mode.getMsg());
			if ("1".equals(mode.getCode())) {
				Intent data=new  Intent();
				data.putExtra("username", usernameStr);
				data.putExtra("password", password);
				setResult(REGISTER_OK, data);
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit:
			submit();
			break;
		case R.id.register_getcode:
			getCode();
			break;
		default:
			break;
		}
	}
}
