/*
 * Main tabbed screen that swaps four fragments in one container and, at startup, asks for
 * permissions, checks for an app update and logs in automatically with stored credentials. Tab
 * changes hide the fragment held in indexFragment, lazily create the chosen one and show it. The
 * order tab needs a logged-in user: without one the previous tab is re-checked, and after login
 * onResume switches to the order fragment. A successful auto-login stores the user, broadcasts a
 * refresh and then requests a chat token, while a failed login schedules a retry. onChange fetches
 * an activity coupon popup, and buttons inside that popup claim single coupons.
 */
package com.calmenia.health.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.broadcast.LoginInfoChangeReceiver;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Coupon;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.fragment.HomeFragment;
import com.calmenia.health.ui.fragment.MessageFragment;
import com.calmenia.health.ui.fragment.MyInfoFragment;
import com.calmenia.health.ui.fragment.OrderFragment;
import com.calmenia.health.ui.myview.CommomDialog;
import com.calmenia.health.ui.myview.HomeActivityDialog;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CheckUpdateUtils;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.ConfirmDialogUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LocationServiceUtils;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.util.SPUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class MainActivity extends BaseActivity implements LoginInfoChangeReceiver.InfoChangeListener {
	// 各页面Fragment
	private HomeFragment homeFragment;
	private MessageFragment messageFragment;
	private OrderFragment orderFragment;
	private MyInfoFragment myInfoFragment;
	private CheckUpdateUtils checkUpdateUtils;
	/**
	 * Fragment currently visible in R.id.fragments. Each switch hides it first and then reassigns
	 * it, so it must always point at a fragment that has already been added.
	 */
	private Fragment indexFragment;
	private HomeActivityDialog activityDialog;
	// 其他
	private int lastTabIndex;
	private RadioGroup group;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the toast instead of exiting.
	 */
	private long mExitTime;
	/**
	 * Used both for the startup location request and before an update download, so granting them
	 * once serves both paths.
	 */
	String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };// 要申请的权限
	/**
	 * Runs after the permission request made by initLocation. If the device's location service is
	 * off, it shows a dialog that cannot be cancelled and whose "设置" button is handled by
	 * refuseSureAgan.
	 */
	private PermissionsCallback locationPermissionsCallback = new PermissionsCallback() {
		@Override
		public void callback() {
			if (!LocationServiceUtils.isOpenLocService(context)) {
				ConfirmDialogUtil dialog = new ConfirmDialogUtil(context, "提示", "当前应用需要打开定位功能。\n\n请点击\"设置\"-\"定位服务\"-打开定位功能。");
				dialog.getDialog().setListener(refuseSureAgan).setPositiveButton("设置").show();
				dialog.getDialog().setCancelable(false);
			}
		}
	};
	/**
	 * Only the confirm branch does anything: it opens the system location settings and dismisses
	 * the dialog.
	 */
	private CommomDialog.OnCloseListener refuseSureAgan = new CommomDialog.OnCloseListener() {
		@Override
		public void onClick(Dialog dialog, boolean confirm) {
			if (confirm) {// 点击“设置”后跳转到定位设置页面
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				MainActivity.this.startActivity(intent);
				dialog.dismiss();
			}
		}
	};
	/**
	 * Set by the login callback started from the order tab and read in onResume, which returns to
	 * this screen after login and then clears it.
	 */
	private boolean isNeedOpenOrderAfterLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isAddActivityList = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Registers this activity as the login-change listener that receives onChange; onDestroy
		// unregisters it.
		application.bindLoginInfoChangeListener(this);
	}

	@Override
	public void initViews() {
		// 初始化首页Fragment
		homeFragment = HomeFragment.newInstance();
		// Only the home fragment is added up front; the other tabs add their fragment on first
		// selection.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragments, homeFragment);
		transaction.commit();
		indexFragment = homeFragment;

		// 初始化底部导航
		group = (RadioGroup) findViewById(R.id.RadioGroup);
		((RadioButton) group.getChildAt(0)).setChecked(true);
		group.setOnCheckedChangeListener(checkedChangeListener);

	}

	@Override
	public void initData() {
		// Order of startup work: permission request with the location check, then the update
		// check, then auto-login.
		initLocation();
		checkUpdate();
		autoLogin();
	}

	private void initLocation() {
		getPermissions(perms, locationPermissionsCallback);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is where the order tab actually opens after a login started from it, because the
		// login callback only re-checks the radio button silently.
		if (isNeedOpenOrderAfterLogin) {
			hidenFragment(indexFragment);

			if (orderFragment == null) {
				orderFragment = OrderFragment.newInstance();
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fragments, orderFragment);
				transaction.commitAllowingStateLoss();
			}
			indexFragment = orderFragment;
			showFragment(indexFragment);
		}
		// Cleared on every resume so that a later resume does not switch tabs again.
		isNeedOpenOrderAfterLogin = false;
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			// When the order tab is chosen while logged out, the current fragment stays visible
			// because the selection is reverted below.
			if (checkedId != R.id.main_tab_order || application.user != null) {
				hidenFragment(indexFragment);
			}
			switch (checkedId) {
			case R.id.main_tab_home:
				lastTabIndex = 0;
				if (homeFragment == null) {
					homeFragment = HomeFragment.newInstance();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(R.id.fragments, homeFragment);
					transaction.commit();
				}
				indexFragment = homeFragment;
				showFragment(indexFragment);
				break;
			case R.id.main_tab_msg:
				lastTabIndex = 1;
				if (messageFragment == null) {
					messageFragment = MessageFragment.newInstance();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(R.id.fragments, messageFragment);
					transaction.commit();
				}
				indexFragment = messageFragment;
				showFragment(indexFragment);
				break;
			case R.id.main_tab_order:
				if (application.user == null) {
					// 未登录时恢复上一个选中的标签，登录成功后再打开订单页
					radioGroup.setOnCheckedChangeListener(null);
					RadioButton last = (RadioButton) radioGroup.getChildAt(lastTabIndex);
					last.setChecked(true);
					radioGroup.setOnCheckedChangeListener(this);
					// After a successful login the order button is checked with the listener
					// detached again, and the flag makes onResume perform the fragment switch.
					application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {
						@Override
						public void onLogin(User user) {
							isNeedOpenOrderAfterLogin = true;
							lastTabIndex = 2;
							group.setOnCheckedChangeListener(null);
							RadioButton last = (RadioButton) group.getChildAt(lastTabIndex);
							last.setChecked(true);
							group.setOnCheckedChangeListener(checkedChangeListener);
						}
					});
				} else {
					lastTabIndex = 2;

					if (orderFragment == null) {
						orderFragment = OrderFragment.newInstance();
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.add(R.id.fragments, orderFragment);
						transaction.commit();
					}
					indexFragment = orderFragment;
					showFragment(indexFragment);
				}
				break;
			case R.id.main_tab_my:
				lastTabIndex = 3;
				if (myInfoFragment == null) {
					myInfoFragment = MyInfoFragment.newInstance();
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					transaction.add(R.id.fragments, myInfoFragment);
					transaction.commit();
				}
				indexFragment = myInfoFragment;
				showFragment(indexFragment);
				break;
			}
		}
	};

	/**
	 * Does nothing for null or already hidden fragments, so no empty transaction is committed.
	 */
	private void hidenFragment(Fragment fragment) {
		if (fragment != null && !fragment.isHidden()) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(fragment);
			transaction.commit();
		}
	}

	private void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(fragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For example, a press at time t shows the toast; a second press at t+1500 ms exits,
			// while one at t+2500 ms shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出一健来", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				// The in-memory user is cleared before finishing.
				application.user = null;
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.unBindLoginInfoChangeListener(this);
		application.destroyLocation();
		// Drops a pending login retry so autoLogin does not run after the activity is gone.
		autoLoginHandler.removeCallbacks(runnable);
	}

	/**
	 * Automatic check run from initData against REGIST_COMMON_GETAPPUPGRADE, with no loading
	 * message; the overload below is the manual variant with its own URL and a loading message.
	 */
	public void checkUpdate() {
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pInfo.versionName;

			if (checkUpdateUtils == null) {
				checkUpdateUtils = new CheckUpdateUtils(this);
			}
			checkUpdateUtils.setOkClickCallBack(okClickCallBack);
			checkUpdateUtils.checkUpdateApk(versionName, "android", "pubapp", UrlConstant.REGIST_COMMON_GETAPPUPGRADE);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手动更新检测
	 * 
	 * @param isShowCheckHint
	 */
	public void checkUpdate(boolean isShowCheckHint) {
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
			String versionName = pInfo.versionName;

			if (checkUpdateUtils == null) {
				checkUpdateUtils = new CheckUpdateUtils(this);
			}
			checkUpdateUtils.setShowCheckHint(isShowCheckHint);
			checkUpdateUtils.setHideLoading(true);
			checkUpdateUtils.setOkClickCallBack(okClickCallBack);
			checkUpdateUtils.checkUpdateApk(versionName, "android", "pubapp", UrlConstant.CHECK_UPDATE_URL);
			LoadingView.showLoadingMessage(this, "检查更新中...");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提供一个模拟点击底部按扭的公共方法
	 * 
	 * @param index
	 */
	public void clickBottonBtn(int index) {
		// performClick toggles the RadioButton, which fires checkedChangeListener, so index
		// follows the same tab mapping, including the login gate on the order tab.
		group.getChildAt(index).performClick();
	}

	/**
	 * Confirming an update first requests perms, and the download only starts in the permissions
	 * callback.
	 */
	private CheckUpdateUtils.OkClickCallBack okClickCallBack = new CheckUpdateUtils.OkClickCallBack() {
		@Override
		public void onOk() {
			getPermissions(perms, permissions);
		}
	};

	private PermissionsCallback permissions = new PermissionsCallback() {
		@Override
		public void callback() {
			if (checkUpdateUtils != null) {
				checkUpdateUtils.download_and_install();
			}
		}
	};

	public void autoLogin() {
		SPUtil spUtil = new SPUtil(this);
		String username = spUtil.getString("username", null);
		String password = spUtil.getString("password", null);
		String autoLogin_term = spUtil.getString("autoLogin_term", null);// 一周密码过期 重新输入密码登陆
		boolean isAutoLogin = spUtil.getBoolean("remember_password", false);
		// Auto-login needs a stored username, a stored password and the remember flag; otherwise
		// only a log line is written.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && isAutoLogin) {
			// Login happens when no term is stored or comparePastDate between the term and the
			// current time is below 7. Otherwise the method returns silently without logging.
			if (TextUtils.isEmpty(autoLogin_term) || CommonUtil.comparePastDate(autoLogin_term, CommonUtil.getFromtTime()) < 7) {
				login(username, password);
			}
		} else {
			LogUtil.log("未存储登录信息！！");
		}

	}

	/**
	 * 登录获取数据
	 * 
	 * @param appuser
	 * @param apppass
	 */
	private void login(String appuser, String apppass) {
		try {
			String url = UrlConstant.PUBSERVER_APPLOGIN;
			PostModel pitem = new PostModel();
			Map<String, String> map = new LinkedHashMap<String, String>();
			// The password is encrypted with ENCRYPT_KEY before sending. LinkedHashMap keeps the
			// parameters in insertion order.
			String s = EncryptUtil.encrypt(apppass, UrlConstant.ENCRYPT_KEY);
			map.put("LoginName", appuser);
			map.put("Passwd", s);
			map.put("RegAppType", "android");
			pitem.setJsonEntity(map);
			LoadingView.showLoadingMessage(this);
			// Success goes to loginHandle; a failure goes to failHandle, which schedules a retry.
			_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(this, loginHandle, failHandle));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private CommenResponHandler.ResultHandle loginHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			// Only code "1" counts as success; any other code is ignored without a message. On
			// success the user is stored, a FRESH broadcast is sent, proxyListener is notified and
			// then the chat token is requested.
			if ("1".equals(mode.getCode())) {
				GsonUtil gsonUtil = GsonUtil.getInstance();
				User user = gsonUtil.getGsonObject(mode.getData(), User.class);
				LogUtil.log(mode.getData());
				application.user = user;
				Intent intent = new Intent(LoginInfoChangeReceiver.ACTION);
				intent.putExtra(LoginInfoChangeReceiver.SEND_MSG, LoginInfoChangeReceiver.FRESH);
				application.sendBroadcast(intent);
				if (application.proxyListener != null) {
					application.proxyListener.onLogin(application.user);
				}
				getToken();

			}

		}

	};

	/**
	 * Relies on application.user, which loginHandle sets just before calling this method.
	 */
	private void getToken() {
		String url = UrlConstant.MEMBERCHAT_URL;
		PostModel pitem = new PostModel();
		pitem.setAction("init");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("storeid", "-1");
		map.put("loginname", application.user.getLoginName());
		map.put("nickname", "");
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(this, getTokenHandle));
	}

	private CommenResponHandler.ResultHandle getTokenHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			if (mode != null && "1".equals(mode.getCode())) {
				String token = mode.getData();
				// The token from a code "1" response is kept on the application; any other code
				// shows the server message.
				application.rongToken = token;
			} else if (mode != null) {
				CommonUtil.toast(context, mode.getMsg());
			}
		}
	};

	// 请求失败后延时重新自动登录
	private CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {
		@Override
		public void onFail(int statusCode, Header[] headers, String rawJsonData) {
			// Retries after 100000 ms (100 s) by calling autoLogin, which re-reads the stored
			// credentials. Each failed attempt schedules another retry until a login succeeds or
			// onDestroy removes the callback.
			autoLoginHandler.postDelayed(runnable, 100000);
		}
	};
	private Handler autoLoginHandler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			autoLogin();
		}
	};

	/**
	 * Sends the current city and the logged-in user's ids to HOME_POP_URL.
	 */
	private void getCouponData() {
		String url = UrlConstant.HOME_POP_URL;
		PostModel pitem = new PostModel();
		pitem.setAction("init");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("cityid", application.city.getCityID());
		map.put("appuserid", String.valueOf(application.user.getAppUserID()));
		map.put("appuserno", application.user.getAppUserNo());
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, getCouponDataHandle));
	}

	private CommenResponHandler.ResultHandle getCouponDataHandle = new CommenResponHandler.ResultHandle() {
		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			if (mode != null && "1".equals(mode.getCode())) {
				if (!TextUtils.isEmpty(mode.getData())) {// 有活动弹出框
					SPUtil spUtil = new SPUtil(context);
					String hrat = spUtil.getString("homeReceiveActivityTime", "");// 首页活动弹框显示过的时间
					String hraa = spUtil.getString("homeReceiveActivityAccount", "");// 首页活动弹框显示过的账号
					LogUtil.log("判断:" + TextUtils.isEmpty(hrat) + "~~" + (CommonUtil.comparePastDate(hrat, CommonUtil.getFromtTime()) > 1) + "~~" + (application.user != null ? application.user.getLoginName() : null) + "!!!" + hraa);
					// The popup shows for a logged-in user when no time is recorded, when
					// comparePastDate from that time to now is above 1, or when the recorded
					// account differs. For example, the same account the next time the comparison
					// gives 1 sees nothing, but a different account sees the popup immediately.
					if (application.user != null && (TextUtils.isEmpty(hrat) || CommonUtil.comparePastDate(hrat, CommonUtil.getFromtTime()) > 1 || !hraa.equals(application.user.getLoginName()))) {
						activityDialog = new HomeActivityDialog(context);
						activityDialog.show();
						String dataStr = mode.getData();
						List<Coupon> list = GsonUtil.getInstance().getGsonList(dataStr, Coupon.class);
						activityDialog.setCouponList(list);
						activityDialog.setReceiveClick(couponsOperation);
						activityDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								// The account and time are recorded on dismiss, not on show, so a
								// popup that is never dismissed leaves the record unchanged.
								spUtil.putString("homeReceiveActivityAccount", application.user.getLoginName());
								spUtil.putString("homeReceiveActivityTime", CommonUtil.getFromtTime());
								LogUtil.log("首页活动取消监听！！");
							}
						});
						LogUtil.log("首页优惠券:" + list.size());
					}

				}
			}

		}
	};

	@Override
	public void onChange() {
		// Coupon data is fetched only while a user is logged in.
		if (application.user != null) {
			getCouponData();
		}
	}

	/**
	 * The clicked view and its coupon are kept so couponHandle can update them when the response
	 * arrives.
	 */
	View indexCouponsOperation;
	Coupon indexCoupon;
	private View.OnClickListener couponsOperation = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			indexCouponsOperation = v;
			indexCoupon = (Coupon) v.getTag();

			// The button's tag is expected to hold a Coupon; without a tag no request is sent.
			if (indexCoupon != null) {
				submitCoupon(String.valueOf(indexCoupon.getTicketID()));
			}
		}
	};

	private void submitCoupon(String ticketid) {
		LoadingView.showLoadingMessage(context);
		String url = UrlConstant.MY_MYPREFERCENTER_URL;
		PostModel pitem = new PostModel();
		pitem.setAction("getticket");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("appuserid", String.valueOf(application.user.getAppUserID()));
		map.put("appuserno", application.user.getAppUserNo());
		map.put("ticketid", ticketid);
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, couponHandle));
	}

	private CommenResponHandler.ResultHandle couponHandle = new CommenResponHandler.ResultHandle() {
		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// On code "1" the clicked button is disabled and the coupon state is set to 0. The
			// server message is shown in every case.
			if ("1".equals(mode.getCode())) {
				indexCouponsOperation.setEnabled(false);
				indexCoupon.setCouponState(0);
			}
			CommonUtil.toast(context, mode.getMsg());
		}
	};
}
