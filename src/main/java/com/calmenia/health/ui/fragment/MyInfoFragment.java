/*
 * Shows the signed-in user's account panel and sends its rows to other screens. setUserInfo picks
 * one of two layouts from application.user: with a user it fills in cached values, shows a loading
 * dialog and calls getMemberInfo, whose reply handler overwrites balance, points, counts and
 * avatar and replaces application.user; without one it shows the login prompt and turns
 * pull-to-refresh off. The fragment binds itself as a login-info listener in onCreateView and
 * unbinds in onDestroy, and onChange reruns setUserInfo in between. Most row listeners open their
 * screen through application.doWithLoginOk, and the logout button clears the user, sends the
 * login-change broadcast and removes saved login keys.
 */
package com.calmenia.health.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.LoginActivity;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.activity.my.ActivityCenterActivity;
import com.calmenia.health.activity.my.BalanceActivity;
import com.calmenia.health.activity.my.CooperationActivity;
import com.calmenia.health.activity.my.CustomerServiceActivity;
import com.calmenia.health.activity.my.ModifyPwChoiceActivity;
import com.calmenia.health.activity.my.MyCouponActivity;
import com.calmenia.health.activity.my.MyWalletActivity;
import com.calmenia.health.activity.my.PersonDataActivity;
import com.calmenia.health.application.HealthApplication;
import com.calmenia.health.base.BaseFragment;
import com.calmenia.health.broadcast.LoginInfoChangeReceiver;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.User;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的信息界面
 */
public class MyInfoFragment extends BaseFragment implements LoginInfoChangeReceiver.InfoChangeListener, OnClickListener {
	/**
	 * Taken from getActivity() in onCreate, and used by the click listeners, handlers and Glide
	 * calls for the rest of the fragment's life.
	 */
	private Context context;
	private LinearLayout myCoupon, personData, modifypassword, checkUpdate, cooperation, custservice, recharge, wallet;
	private PullToRefreshScrollView scrollView;
	private TextView version_no, score, activity_center,balance,msg;
	private TextView name; // 用户名称
	private ImageView header_image;
	private Button loginout;
	private LinearLayout login_info_wrap; // 登陆后的信息布局
	private TextView coupon, gotoLogin;;
	private ExecutorService executorService;

	/**
	 * A pull gesture refetches member info; it can only fire while setUserInfo has set the mode to
	 * PULL_FROM_START, which happens only when a user is present.
	 */
	PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			getMemberInfo();
		};
	};
	/**
	 * Reply handler for getMemberInfo, used for both the first load and pull refresh, so it
	 * dismisses the loading dialog and ends the refresh before looking at the result code.
	 */
	private CommenResponHandler.ResultHandle getMemberInfoHandle = new CommenResponHandler.ResultHandle() {
		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			scrollView.onRefreshComplete();
			// Only code "1" updates the panel; any other code shows the server message as a toast
			// and leaves the current values.
			if ("1".equals(mode.getCode())) {
				try {
					// getString throws JSONException if any of the four keys is missing, which
					// skips every later line, including the replacement of application.user.
					JSONObject jsonObject = new JSONObject(mode.getData());
					balance.setText("账户余额：" + jsonObject.getString("CashMoney"));
					score.setText("积分：" + jsonObject.getString("Points"));
					// The count is wrapped in a font tag so Html.fromHtml colours it; for Coupon
					// "3" the text reads 活动中心(3) with "(3)" in #EB6C3D.
					String acStr = "活动中心<font color='#EB6C3D'>(" + jsonObject.getString("Coupon") + ")</font>";
					activity_center.setText(Html.fromHtml(acStr));
					msg.setText("我的消息(" + jsonObject.getString("MsgCount") + ")");
					// 将Json字符串转换为user对象
					GsonUtil gsonUtil = GsonUtil.getInstance();
					// The same data string is parsed a second time with Gson into a User, which
					// becomes the global user; the name view is not refreshed here and keeps what
					// setUserInfo wrote.
					User user = gsonUtil.getGsonObject(mode.getData(), User.class);

					// 将用户信息设置成全局信息
					application.user = user;
					GlideUtil.glideForCircle(context, header_image, user.getHeadImage());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				CommonUtil.toast(context, mode.getMsg());
			}
		};
	};

	/**
	 * Failure path: it only stops the pull-to-refresh indicator.
	 */
	CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {

		@Override
		public void onFail(int statusCode, Header[] headers, String rawJsonData) {
			scrollView.onRefreshComplete();
		}
	};

	/**
	 * 创建一个新的fragment
	 */
	public static MyInfoFragment newInstance() {
		return new MyInfoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_myinfo, container, false);
		version_no = (TextView) view.findViewById(R.id.version_no);
		// If the package lookup fails, the version view keeps whatever text the layout gives it.
		try {
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			String versionName = pInfo.versionName;
			version_no.setText(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		gotoLogin=(TextView)view.findViewById(R.id.gotoLogin);
		gotoLogin.setOnClickListener(loginListener);

		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollview);
		scrollView.setOnRefreshListener(refreshListener);
		// Refresh starts disabled, and setUserInfo below turns it on only for a signed-in user.
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		recharge = (LinearLayout) view.findViewById(R.id.recharge);
		recharge.setOnClickListener(rechargeListener);
        wallet = (LinearLayout) view.findViewById(R.id.wallet);
        wallet.setOnClickListener(walletListener);
		personData = (LinearLayout) view.findViewById(R.id.persondata);
		personData.setOnClickListener(personListener);
		modifypassword = (LinearLayout) view.findViewById(R.id.modifypassword);
		modifypassword.setOnClickListener(passwordListener);
		cooperation = (LinearLayout) view.findViewById(R.id.cooperation);
		cooperation.setOnClickListener(cooperationListener);
		myCoupon = (LinearLayout) view.findViewById(R.id.myCoupon);
		myCoupon.setOnClickListener(myCouponClick);
		custservice = (LinearLayout) view.findViewById(R.id.custservice);
		custservice.setOnClickListener(custServiceListener);
		checkUpdate = (LinearLayout) view.findViewById(R.id.checkUpdate);
		checkUpdate.setOnClickListener(checkUpdateListener);
		activity_center = (TextView) view.findViewById(R.id.activity_center);
		activity_center.setOnClickListener(activityCenterClick);
		coupon = (TextView) view.findViewById(R.id.coupon);
		msg = (TextView) view.findViewById(R.id.msg);
		login_info_wrap = (LinearLayout) view.findViewById(R.id.login_info_wrap);
		balance = (TextView) view.findViewById(R.id.balance);
		name = (TextView) view.findViewById(R.id.name);
		score = (TextView) view.findViewById(R.id.score);
		header_image = (ImageView) view.findViewById(R.id.header_image);
		loginout = (Button) view.findViewById(R.id.loginout);
		loginout.setOnClickListener(this);

		// setUserInfo touches nearly every view found above, so it has to run after all
		// findViewById calls; the listener bound next is removed again in onDestroy.
		setUserInfo();
		//绑定一个信息改变的监听器
		application.bindLoginInfoChangeListener(this);
		return view;
	}

	/**
	 * 设置用户信息
	 */
	private void setUserInfo() {
		User user = application.user;

		// Both branches set the same views and the refresh mode, so calling this again from
		// onChange fully switches the panel between the signed-in and signed-out states.
		if (user != null) {// 设置用户信息
			gotoLogin.setVisibility(View.GONE);
			login_info_wrap.setVisibility(View.VISIBLE);
			balance.setText("账户余额：" + user.getCashMoney());
			// The nickname wins when non-empty; with nickname "" and login name "u01" the name
			// view shows "u01".
			String s=TextUtils.isEmpty(user.getNickName()) ? user.getLoginName() : user.getNickName();
			name.setText(s);
			score.setText("积分：" + user.getPoints());
			GlideUtil.glideForCircle(context, header_image, user.getHeadImage());
			loginout.setVisibility(View.VISIBLE);
			// The loading dialog shown here is dismissed by getMemberInfoHandle or by the catch
			// block in getMemberInfo.
			LoadingView.showLoadingMessage(context);
			getMemberInfo();
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {// 设置默认显示的信息
			gotoLogin.setVisibility(View.VISIBLE);
			login_info_wrap.setVisibility(View.GONE);
			// Placeholder text for the signed-out state; the real balance arrives through
			// getMemberInfo.
			balance.setText("账户余额："+"另一个接口获取");
			name.setText("");
			score.setText("积分：");
			GlideUtil.glideForCircle(context, header_image, R.drawable.ico_me_touxiang);
			loginout.setVisibility(View.GONE);
			scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getMemberInfo() {
		// Every step reads application.user; if it is null, getToken throws and the catch below
		// ends the refresh and dismisses the loading dialog, so no request is sent.
		try {
			String url = UrlConstant.PUBSERVER_GETUSERINFO;
			PostModel pitem = new PostModel();
			pitem.setToken(application.user.getToken());
			Map<String, String> map = new LinkedHashMap<>();
			map.put("AppUserNo", application.user.getAppUserNo());

			// The one-entry map holding AppUserNo is set as the JSON body and is also passed to
			// bhpostNew as the parameter map.
			pitem.setJsonEntity(map);

			_Client.bhpostNew(context, url, map, pitem,
					new CommenResponHandler(activity, getMemberInfoHandle, failHandle));
		} catch (Exception e) {
			// Also covers failures thrown before the request is handed off, so the spinner and
			// dialog never stay up.
			e.printStackTrace();
			scrollView.onRefreshComplete();
			LoadingView.dismiss();
		}

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		// The view is built in onCreateView, which this class overrides without calling super.
		return null;
	}
	/**
	 * 登陆信息改变
	 */
	@Override
	public void onChange() {
		// Called through the listener bound in onCreateView; for a signed-in user this also
		// triggers a new member-info request.
		setUserInfo();
	}

	@Override
	public void onDestroy() {
		// Unbinds the listener bound in onCreateView, so a destroyed fragment stops receiving
		// onChange calls.
		super.onDestroy();

		//取消对登陆信息改变的监听
		application.unBindLoginInfoChangeListener(this);
	}

	/**
	 * Like the wallet, profile, password, coupon and activity-center listeners, this one starts
	 * its screen only inside the LoginOkListener callback given to doWithLoginOk.
	 */
	private OnClickListener rechargeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {

				@Override
				public void onLogin(User user) {
					Intent intent = new Intent(context, BalanceActivity.class);
					context.startActivity(intent);
				}
			});
		}
	};
    private OnClickListener walletListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {

                @Override
                public void onLogin(User user) {
                    Intent intent = new Intent(context, MyWalletActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    };
	private OnClickListener personListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {

				@Override
				public void onLogin(User user) {
					Intent intent = new Intent(context, PersonDataActivity.class);
					context.startActivity(intent);
				}
			});
		}
	};

	// 修改密码
	private OnClickListener passwordListener = new OnClickListener() {
		// Opens the password-change choice screen through the same doWithLoginOk callback.
		@Override
		public void onClick(View v) {
			application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {

				@Override
				public void onLogin(User user) {
					Intent intent = new Intent(context, ModifyPwChoiceActivity.class);
					context.startActivity(intent);
				}
			});
		}
	};
	
	/**
	 * Opens the login screen straight away, with no check on the current user.
	 */
	private OnClickListener loginListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
	};

	// 合作
	private OnClickListener cooperationListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cooperation and customer service open without going through doWithLoginOk.
			Intent intent = new Intent(context, CooperationActivity.class);
			context.startActivity(intent);
		}
	};

	// 客服
	private OnClickListener custServiceListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CustomerServiceActivity.class);
			context.startActivity(intent);
		}
	};

	// 检测应用更新
	private OnClickListener checkUpdateListener = new OnClickListener() {

		// Casts the host activity to MainActivity, so this fragment must be hosted by MainActivity
		// or the click throws ClassCastException.
		@Override
		public void onClick(View v) {
			((MainActivity) activity).checkUpdate(true);
		}
	};

	// 退出登陆
	@Override
	public void onClick(View v) {
		// Logout handler, registered on the loginout button. The global user is cleared before the
		// broadcast, so anything that reads application.user while handling it already sees null;
		// then the saved password and auto-login keys are removed.
		application.user = null;
		Intent intent=new Intent(LoginInfoChangeReceiver.ACTION);
		intent.putExtra(LoginInfoChangeReceiver.SEND_MSG, LoginInfoChangeReceiver.FRESH);
		context.sendBroadcast(intent);
		SPUtil spUtil = new SPUtil(context);
		spUtil.remove("password");
		spUtil.remove("autoLogin_term");
	}

	// 优惠券
	private OnClickListener myCouponClick = new OnClickListener() {

		// Opens the coupon list through doWithLoginOk.
		@Override
		public void onClick(View v) {
			application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {

				@Override
				public void onLogin(User user) {
					Intent intent = new Intent(context, MyCouponActivity.class);
					context.startActivity(intent);
				}
			});
		}
	};

	// 活动中心
	private OnClickListener activityCenterClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the activity center through doWithLoginOk; the count shown on this row comes
			// from the Coupon field of the member-info reply.
			application.doWithLoginOk(context, new HealthApplication.LoginOkListener() {

				@Override
				public void onLogin(User user) {
					Intent intent = new Intent(context, ActivityCenterActivity.class);
					context.startActivity(intent);
				}
			});
		}
	};
}
