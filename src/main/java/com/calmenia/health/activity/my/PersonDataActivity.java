/*
 * Lets the user view and edit profile fields and the avatar. initData sets up a circular-crop
 * image picker and wires clicks, then getInitData fetches the profile, which resultHandle puts
 * into the form and keeps in user. A tapped avatar goes through getPermissions and imagePicke and
 * only stores the local path. submit posts the fields with the picked file attached, and
 * submitHandle copies the same values into application.user before closing.
 */
package com.calmenia.health.activity.my;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.LogUtil;
import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 此类功能为：个人资料修改
 */

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Local path of the picked avatar; while null, no file is uploaded and the stored avatar is
	 * left unchanged on save.
	 */
	String header_image_local_url;
	private RadioGroup rg_sex;
	private EditText nikeName, realname, qq, wechat, email;
	private ImageView header_image;
	private TextView tel, submit;
	/**
	 * Profile from the server; stays null until a load succeeds, and submit refuses to send while
	 * it is null.
	 */
	private User user;

	private CommenResponHandler.ResultHandle resultHandle = new CommenResponHandler.ResultHandle() {
		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// On any other code nothing is shown and user stays null.
			if ("1".equals(mode.getCode())) {
				user = gson.fromJson(mode.getData(), User.class);
				GlideUtil.glideForCircle(context, header_image,
						user.getHeadImage());
				LogUtil.log(user.toString());

				nikeName.setText(user.getNickName());

				realname.setText(user.getRealName());

				// Only "女" checks the female button; any other value leaves the group as the
				// layout set it.
				if ("女".equals(user.getSex())) {
					rg_sex.check(R.id.sex_nv);
				}

				qq.setText(user.getQQ());
				wechat.setText(user.getWeChat());
				email.setText(user.getEmail());

				// The phone number comes from the logged-in account, not from the fetched profile.
				tel.setText(application.user.getLoginName());
			}
		}
	};

	/**
	 * Storage write permission requested before the picker is opened.
	 */
	private String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * Runs once getPermissions calls back, opening the picker with imagePickeCallback.
	 */
	private PermissionsCallback permissionsCallback = new PermissionsCallback() {
		@Override
		public void callback() {
			imagePicke(imagePickeCallback);
		}
	};

	private ImagePickeCallback imagePickeCallback = new ImagePickeCallback() {
		@Override
		public void callback(ArrayList<ImageItem> images) {
			// Takes the first picked image, so the list must not be empty; with three picks only
			// the first is used.
			ImageItem item = images.get(0);

			header_image_local_url = item.path;

			GlideUtil.glideForCircle(context, header_image, item.path);
		}
	};

	private CommenResponHandler.ResultHandle submitHandle = new CommenResponHandler.ResultHandle() {
		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// The server message is shown on success and failure alike; only code "1" updates and
			// closes.
			CommonUtil.toast(application, mode.getMsg());
			if ("1".equals(mode.getCode())) {

				// Updates the shared application user in place with the submitted values (the avatar
				// only when one was picked), stores it through refreshLoginInfo, then closes.
				User user = application.user;

				if (header_image_local_url != null)
					user.setHeadImage(header_image_local_url);
				user.setNickName(nikeName.getText().toString());
				user.setRealName(realname.getText().toString());
				// Same sex mapping as submit, so the stored user matches what was sent.
				user.setSex(rg_sex.getCheckedRadioButtonId() ==
						R.id.sex_man ? "男" : "女");
				user.setQQ(qq.getText().toString());
				user.setWeChat(wechat.getText().toString());
				user.setEmail(email.getText().toString());


				refreshLoginInfo();

				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persondata_activity);
	}

	@Override
	public void initViews() {
		header_image = (ImageView) findView(R.id.header_image);
		nikeName = (EditText) findView(R.id.nikeName);
		tel = (TextView) findView(R.id.tel);
		qq = (EditText) findView(R.id.qq);
		wechat = (EditText) findView(R.id.wechat);
		email = (EditText) findView(R.id.email);
		rg_sex = (RadioGroup) findView(R.id.rg_sex);
		submit = (TextView) findView(R.id.submit);
		realname = (EditText) findView(R.id.realname);
	}

	@Override
	public void initData() {
		getImagePicker();

		// Circle crop matches the circular display done by glideForCircle.
		imagePicker.setStyle(CropImageView.Style.CIRCLE);

		header_image.setOnClickListener(this);
		submit.setOnClickListener(this);

		getInitData();
	}

	private void getInitData() {
		LoadingView.showLoadingMessage(this);
		String url = UrlConstant.PUBSERVER_GETUSERINFO;
		PostModel pitem = new PostModel();
		pitem.setToken(application.user.getToken());
		Map<String, String> map = new LinkedHashMap<>();
		map.put("AppUserNo", application.user.getAppUserNo());
		pitem.setJsonEntity(map);
		LoadingView.showLoadingMessage(this);
		_Client
				.bhpostNew(context,
						url, map,
						pitem, new CommenResponHandler(this, resultHandle));
	}

	private void getHeaderImage() {
		getPermissions(perms, permissionsCallback);
	}

	private void submit() {
		String nicknameStr, realnameStr, sexStr, qqStr, wechatStr, emailStr;
		nicknameStr = nikeName.getText().toString();
		realnameStr = realname.getText().toString();
		// Anything other than the male button, including no selection, is sent as "女".
		sexStr = rg_sex.getCheckedRadioButtonId() == R.id.sex_man ? "男" : "女";
		qqStr = qq.getText().toString();
		wechatStr = wechat.getText().toString();
		emailStr = email.getText().toString();

		if (user == null) {
			CommonUtil.toast(application, "页面初始化失败，请重新进入该页面。");
			return;
		}

		// Spaces are stripped only for this check, so "  " is rejected while " a b " is sent with
		// its spaces.
		if (TextUtils.isEmpty(nicknameStr.replaceAll(" ", ""))) {
			CommonUtil.toast(application, "请输入昵称！");
			return;
		}

		String url = UrlConstant.PUBSERVER_SAVEUSERINFO;
		PostModel pitem = new PostModel();
		pitem.setToken(application.user.getToken());
		Map<String, String> map = new LinkedHashMap<>();
		map.put("AppUserNo", application.user.getAppUserNo());
		map.put("NickName", nicknameStr);
		map.put("RealName", realnameStr);
		map.put("Sex", sexStr);
		map.put("QQ", qqStr);
		map.put("WeChat", wechatStr);
		map.put("Email", emailStr);

		RequestParams params = new RequestParams();
		// The avatar file goes in only if a path was picked and the file still exists; otherwise
		// the fields are sent alone.
		if (header_image_local_url != null) {
			File file = new File(header_image_local_url);
			if (file.exists()) {
				try {
					params.put("", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		pitem.setJsonEntity(map);
		_Client.bhpostNew(context, url, map, pitem, params,
				new CommenResponHandler(context, submitHandle));

		// The loading dialog is shown after the call is queued; submitHandle dismisses it.
		LoadingView.showLoadingMessage(context);
	}

	@Override
	public void onClick(View v) {
		// Ids other than submit and header_image are ignored.
		switch (v.getId()) {
			case R.id.submit:
				submit();
				break;
			case R.id.header_image:
				getHeaderImage();
				break;
		}
	}
}
