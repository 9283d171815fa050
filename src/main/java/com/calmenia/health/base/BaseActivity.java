/*
 * Base screen that each activity extends: onCreate locks portrait, fetches the two shared HTTP
 * clients, stores the application and configures the image picker. Subclass setup runs from
 * setContentView, not from onCreate. The layout-id overload first binds the title bar and notice
 * views, then calls initViews and then initData. Picking an image goes out through imagePicke and
 * comes back through onActivityResult to the stored callback. Permission requests go through
 * getPermissions, and EasyPermissions routes the system result back to onPermissionsGranted or
 * onPermissionsDenied, which reuse the stored callback and hint.
 */
package com.calmenia.health.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.bhhttplib.http.BHAsyncHttpClient;
import com.bh.bhhttplib.http.BH_AsyncHttpClient;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.broadcast.LoginInfoChangeReceiver;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.permissions.AfterPermissionGranted;
import com.calmenia.health.permissions.EasyPermissions;
import com.calmenia.health.permissions.PermissionsHint;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must call one of the setContentView overloads, or initViews and initData never run.
 */
public abstract class BaseActivity extends FragmentActivity implements
		EasyPermissions.PermissionCallbacks {

	public abstract void initViews();

	public abstract void initData();

	public Context context;
	public Button left_back;
	public TextView title;
	public Button right_text_btn;
	public ImageButton right_image_btn;
	public View title_bar;
	/**
	 * Static, and overwritten by each activity's onCreate; BaseListActivity's empty-view button
	 * reads it through the class.
	 */
	public static HealthApplication application;// 全局对象
	public HashMap<Integer, String> PermissionMap;
	public boolean isAddActivityList = true;

	public TextView declare_hint;// 公告提示
	public BHAsyncHttpClient client;
	public BH_AsyncHttpClient _Client;
	public Gson gson = new Gson();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕固定为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		client = BHAsyncHttpClient.getInstance();
		_Client = BH_AsyncHttpClient.getInstance();
		context = this;
		application = (HealthApplication) getApplication();
		getImagePicker();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Layouts without a title_bar view leave left_back, title and both right buttons null, and
		// setTitleBar is skipped.
		title_bar = findView(R.id.title_bar);
		if (title_bar != null) {
			left_back = (Button) title_bar.findViewById(R.id.left_back);
			title = (TextView) title_bar.findViewById(R.id.title);
			right_text_btn = (Button) title_bar
					.findViewById(R.id.right_text_btn);
			right_image_btn = (ImageButton) title_bar
					.findViewById(R.id.right_image_btn);
			setTitleBar();
		}
		declare_hint = (TextView) findView(R.id.declare_hint);
		if (declare_hint != null) {
			// A selected TextView can run a marquee; the notice stays hidden until setDeclaration
			// receives non-empty text.
			declare_hint.setSelected(true);
			declare_hint.setVisibility(View.GONE);
		}
		// initViews runs before initData, so data setup can rely on views the subclass has already
		// bound.
		initViews();
		initData();
	}

	/**
	 * Does nothing when the layout had no declare_hint; null or empty text hides the notice.
	 */
	protected void setDeclaration(String platNotice) {
		if (declare_hint != null) {
			if (TextUtils.isEmpty(platNotice)) {
				declare_hint.setVisibility(View.GONE);
			} else {
				declare_hint.setVisibility(View.VISIBLE);
				declare_hint.setText(platNotice);
			}
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);

		// Unlike the layout-id overload, this one looks up no title bar or notice views.
		initViews();
		initData();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		// The cast is unchecked, so asking for the wrong view type fails with ClassCastException
		// at the caller's assignment.
		return (T) findViewById(id);
	}

	public void close(View view) {
		finish();
	}

	/**
	 * Hook called only when the layout contains title_bar, after its child views are bound.
	 */
	public void setTitleBar() {
	}

	/**
	 * 上传图片
	 * 
	 * @param pitem
	 * @param jsonEntity
	 * @param url
	 * @param imgPath
	 * @param resultHandle
	 */
	public void upLoadImage(PostModel pitem, Map<String, String> jsonEntity,
			String url, String imgPath, CommenResponHandler.ResultHandle resultHandle) {

		LoadingView.showLoadingMessage(BaseActivity.this, "图片上传中...");
		RequestParams requestparams = new RequestParams();
		// The file is attached only when imgPath is non-null and the file exists; otherwise the
		// request still goes out with the JSON fields alone, and a FileNotFoundException is only
		// printed.
		if (imgPath != null) {
			File file = new File(imgPath);
			if (file.exists()) {
				try {
					requestparams.put("", file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// The server reply reaches resultHandle through CommenResponHandler.
		_Client.bhpost(this, url, jsonEntity, pitem, requestparams,
				new CommenResponHandler(context, resultHandle));// 请求
	}

	// 图片选择器start-------
	private static final int IMAGE_PICK_REQUSTCODE = 54;
	public ImagePicker imagePicker;
	public ImagePickeCallback imagePickeCallback;

	public void getImagePicker() {
		// Each onCreate reapplies these settings to the picker instance: one image, single mode, a
		// 500 by 500 rectangular crop and the camera button shown.
		imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader()); // 设置图片加载器
		imagePicker.setSelectLimit(1); // 选中数量限制
		imagePicker.setMultiMode(false); // 是否多选
		imagePicker.setCrop(true); // 是否裁剪
		imagePicker.setFocusWidth(500); // 裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(500); // 裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setStyle(CropImageView.Style.RECTANGLE); // 裁剪框的形状
		imagePicker.setShowCamera(true); // 是否显示拍照按钮
	}

	protected void imagePicke(ImagePickeCallback imagePickeCallback) {
		// Kept in a field so onActivityResult can hand it the picked images; each call replaces
		// the previous callback.
		this.imagePickeCallback = imagePickeCallback;
		Intent intent = new Intent(BaseActivity.this, ImageGridActivity.class);
		startActivityForResult(intent, IMAGE_PICK_REQUSTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("父类onActivityResult");
		// Only picker results are handled. A subclass that overrides onActivityResult must call
		// super for imagePicke callbacks to fire. A toast appears when data is null or the request
		// code is not the picker's.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == IMAGE_PICK_REQUSTCODE) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
						.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

				// 拿到图片选择器选择的图片，交由回调函数处理
				if (imagePickeCallback != null) {
					imagePickeCallback.callback(images);
				}
				LogUtil.log("父类图片选择");
			} else {
				Toast.makeText(BaseActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// ------图片选择器end

	// 权限access start-----
	private PermissionsCallback permissionsCallback;
	private final static int RC_MAP_PERM = 18;
	private String permissionHint = null;

	@AfterPermissionGranted(RC_MAP_PERM)
	public void getPermissions(String[] permissions,
			PermissionsCallback permissionsCallback) {
		// Stored for onPermissionsGranted, which runs after the user answers the system dialog.
		this.permissionsCallback = permissionsCallback;
		if (EasyPermissions.hasPermissions(this, permissions)) {
			LogUtil.log("常规一次性通过");
			// Have permissions, do the thing!
			if (permissionsCallback != null) {
				permissionsCallback.callback();
			}
		} else {
			// The hint is built once per activity instance, and later calls with other permissions
			// reuse the first text. Example: two permissions with hints X and Y give a buffer of
			// "X、Y、", and the trailing separator is trimmed before it is appended to the prefix.
			// If no permission has a hint, the generic ending is used.
			if (permissionHint == null) {
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < permissions.length; i++) {
					String hintStr = PermissionsHint.PERMISSIONS_HINT.get(permissions[i]);
					if (hintStr != null) {
						stringBuffer.append(hintStr + "、");
					}
				}
				String reString = "本应用需要申请开通";
				if (stringBuffer.length() > 0) {
					reString += stringBuffer.substring(0,
							stringBuffer.length() - 1);
				} else {
					reString += "部分手机权限";
				}
				permissionHint = reString;
			}
			// The request code matches @AfterPermissionGranted on this method.
			EasyPermissions.requestPermissions(this, permissionHint,
					RC_MAP_PERM, permissions);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		CommonUtil.toast(this, "权限开启成功！");
		if (permissionsCallback != null) {
			permissionsCallback.callback();
		}

	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		CommonUtil.toast(this, "权限被拒绝，可能导致部分功能无法使用！");
		// The cached hint is shown again when prompting the user toward settings for permissions
		// denied for good.
		EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
				permissionHint, R.string.setting, R.string.cancel, null, perms);
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding the system result to EasyPermissions is what triggers onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
				grantResults, this);
	}

	// 权限access end------------------

	// 刷新登陆信息start-----
	public void refreshLoginInfo() {
		// Receivers listening for LoginInfoChangeReceiver.ACTION get the FRESH message.
		Intent intent = new Intent(LoginInfoChangeReceiver.ACTION);
		intent.putExtra(LoginInfoChangeReceiver.SEND_MSG, LoginInfoChangeReceiver.FRESH);
		context.sendBroadcast(intent);
	}

	// 刷新登陆信息end------

	/**
	 * 图片选择后的回调函数
	 */
	public interface ImagePickeCallback {

		/**
		 * result comes from the picker's result intent and may be null if that extra is absent.
		 */
		public void callback(ArrayList<ImageItem> result);
	}

	public interface PermissionsCallback {
		/**
		 * Runs once the permissions are held, either at once in getPermissions or after the user
		 * grants them.
		 */
		public void callback();
	}
}
