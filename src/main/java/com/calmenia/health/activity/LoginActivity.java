/*
 * Login screen. It restores the saved username and the remember-password choice from SPUtil. login
 * checks that both fields are filled, encrypts the password and posts it. On code "1", loginHandle
 * saves or clears the stored credentials according to the checkbox, parses the User into
 * application, broadcasts a refresh and calls getToken. The screen stays open until getTokenHandle
 * stores rongToken, notifies proxyListener and finishes. A successful return from registration
 * fills the fields and logs in at once.
 */
package com.calmenia.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.broadcast.LoginInfoChangeReceiver;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.SPUtil;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * <B>-功能描述：</B> <br/>
 * 登录界面
 */
public class LoginActivity extends com.calmenia.health.base.BaseActivity implements
		View.OnClickListener {
	private Button login_btn;
	private EditText loginName;
	private EditText passWord;
	private CheckBox remember_password;
	private ImageView bg;
	/**
	 * Stores the keys username, password, remember_password, autoLogin and autoLogin_term.
	 */
	private SPUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

	}

	@Override
	public void initViews() {
		bg = (ImageView) findViewById(R.id.login_bg);
		login_btn = (Button) findView(R.id.login_btn);
		loginName = (EditText) findView(R.id.loginName);
		passWord = (EditText) findView(R.id.passWord);
		remember_password = (CheckBox) findView(R.id.remember_password);
	}

	@Override
	public void initData() {
		spUtil = new SPUtil(context);
		Picasso.with(this).load(R.drawable.ico_login_img)
				.into(bg);
		String loginNameStr = spUtil.getString("username","");
		loginName.setText(loginNameStr);
		login_btn.setOnClickListener(this);
		// The saved state is applied before the listener is attached, so restoring it does not
		// write the preference again.
		boolean isAutoLogin = spUtil.getBoolean("remember_password",false);
		remember_password.setChecked(isAutoLogin);
		remember_password.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved as soon as the box is toggled, whether or not a login follows.
				spUtil.putBoolean("remember_password",isChecked);

			}
		});

	}


	/**
	 * 服务登录
	 */
	public void loginClick(View v) {
		// Opens MainActivity directly, with no credentials checked.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * 登陆
	 */
	private void login() {
		try {
			String appuser = loginName.getText().toString();
			String apppass = passWord.getText().toString();
			if (TextUtils.isEmpty(appuser)) {
				CommonUtil.toast(application, "请输入登录名！");
			}else if (TextUtils.isEmpty(apppass)) {
				CommonUtil.toast(application, "请输入密码！");
			}else {
				//登录请求；
				String url=UrlConstant.PUBSERVER_APPLOGIN;
				final PostModel pitem=new PostModel();
				Map<String, String> map = new LinkedHashMap<String,String>();
				// If encryption throws, the catch below only prints the trace. The loading view
				// has not been shown yet, so none is left on screen.
				apppass = EncryptUtil.encrypt(apppass, UrlConstant.ENCRYPT_KEY);
				map.put("LoginName", appuser);
				map.put("Passwd", apppass);
				map.put("RegAppType", "android");
				pitem.setJsonEntity(map);
				LoadingView.showLoadingMessage(this);
				_Client.bhpostNew(context, url, map, pitem,new CommenResponHandler(this, loginHandle));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private CommenResponHandler.ResultHandle loginHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			// Dismissed before the code is checked, so a failed login leaves no loading view.
			LoadingView.dismiss();
			if ("1".equals(mode.getCode())) {
				CommonUtil.toast(application, "登录成功！");
				// The username comes from the input field, not from the response.
				spUtil.putString("username", loginName.getText().toString());
				if (remember_password.isChecked()) {
					// Saving the password also sets autoLogin and records the date from
					// getFromtTime.
					spUtil.putString("password", passWord.getText().toString());
					//记住密码的同时，保存当前日期
					spUtil.putBoolean("autoLogin",true);
					spUtil.putString("autoLogin_term", CommonUtil.getFromtTime());

				}else {
					// With the box unchecked, all three auto-login values are cleared, so an
					// earlier remembered login cannot carry over.
					spUtil.putBoolean("autoLogin",false);
					spUtil.remove("password");
					spUtil.remove("autoLogin_term");
				}
				GsonUtil gsonUtil = GsonUtil.getInstance();
				User user = gsonUtil.getGsonObject(mode.getData(),User.class);
				application.user = user;
				// getToken reads application.user.getLoginName(), so the user must be assigned
				// first.
				getToken();
				//发送登录成功广播更新登录界面
				Intent  intent = new Intent(LoginInfoChangeReceiver.ACTION);
				intent.putExtra(LoginInfoChangeReceiver.SEND_MSG, LoginInfoChangeReceiver.FRESH);
				// The activity is not finished here; getTokenHandle closes it once the token
				// arrives.
				context.sendBroadcast(intent);
				// 等融云Token返回后再执行等待登录的操作并关闭（getTokenHandle）
			}else {
				CommonUtil.toast(application, mode.getMsg());
			}
		}
	};

	/**
	 * 登陆融云的Token
	 */
	private void getToken(){
		String url=UrlConstant.MEMBERCHAT_URL;
		PostModel pitem=new PostModel();
		pitem.setAction("init");
		Map<String, String> map = new LinkedHashMap<String,String>();
		map.put("storeid", "-1");
		map.put("loginname", application.user.getLoginName());
		map.put("nickname", "");
		// A second loading view, dismissed in getTokenHandle.
		LoadingView.showLoadingMessage(this);
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(this, getTokenHandle));
	}
	private CommenResponHandler.ResultHandle getTokenHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// A null model does nothing, and the activity stays open.
			if (mode != null) {

				if ("1".equals(mode.getCode())) {

					String token = mode.getData();
					application.rongToken = token;
					// proxyListener is optional; the activity finishes whether or not one is set.
					if (application.proxyListener != null) {
						application.proxyListener.onLogin(application.user);
					}
					LoginActivity.this.finish();
				}else{
					CommonUtil.toast(context, mode.getMsg());
				}
			}

		}
	};


	/**
	 * 注册界面
	 * 
	 * @param v
	 */
	public void registerClick(View v) {
		Intent intent = new Intent(this, RegisterActivity.class);
		// Request code 101 is passed, but onActivityResult checks only resultCode.
		startActivityForResult(intent, 101);
	}

	public void findPasswordClick(View v) {
		Intent intent = new Intent(this, FindPassWordActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result equal to REGISTER_OK that carries data refills both fields and calls login,
		// so registration goes straight into signing in.
		if (resultCode == RegisterActivity.REGISTER_OK) {
			if (data != null) {
				String l = data.getStringExtra("username");
				String p = data.getStringExtra("password");
				loginName.setText(l);
				passWord.setText(p);
				login();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		default:
			break;
		}
	}

}
