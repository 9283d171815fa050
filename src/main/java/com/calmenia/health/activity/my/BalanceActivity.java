/*
 * Shows the user's cash balance, reloading it from the user-info endpoint on every resume and on
 * pull-to-refresh, and decides whether the withdrawal screen may open. The success handler sets
 * the shared user and money fields; a non-"1" code or a failure resets them to null and 0.
 * withdrawalsClick reads those fields, and when no user is loaded yet it sets isFromClick so the
 * next successful response replays the click. The recharge and bill buttons just open their
 * screens.
 */
package com.calmenia.health.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_money, bill;
	private LinearLayout btn_wrap;
	/**
	 * Starts at -1 until a response arrives; withdrawal opens only when money is above 0.
	 */
	private float money = -1;
	private User user;
	/**
	 * Prints at most two decimals and drops trailing zeros, e.g. 12.5 shows "12.5" and 3.0 shows
	 * "3".
	 */
	DecimalFormat nf = new DecimalFormat("#.##");
	private PullToRefreshScrollView scrollView;
	//判断是不是从提现点击事件返回的
	private boolean isFromClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
	}

	@Override
	public void initViews() {
		tv_money = (TextView) findView(R.id.money);
		btn_wrap = (LinearLayout) findView(R.id.btn_wrap);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		scrollView.setOnRefreshListener(refreshListener);
		// One-shot layout listener: once the scroll view has a real height, btn_wrap is stretched
		// to that height, then the listener removes itself so later layouts do not resize it
		// again.
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int height = scrollView.getHeight();
						ViewGroup.LayoutParams params = btn_wrap
								.getLayoutParams();
						params.height = height;
						btn_wrap.setLayoutParams(params);
						scrollView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		bill=(TextView) findView(R.id.bill);
		bill.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means the balance is fetched again whenever the screen comes back into
		// view, e.g. after returning from recharge or withdrawal.
		LoadingView.showLoadingMessage(context);
		getInitData();
	}

	private void getInitData() {
		String url = UrlConstant.PUBSERVER_GETUSERINFO;
		PostModel pitem = new PostModel();
		// Needs application.user with a token; the posted body carries only AppUserNo, and the
		// result arrives in resultHandle or failHandle.
		pitem.setToken(application.user.getToken());
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("AppUserNo", application.user.getAppUserNo());
		pitem.setJsonEntity(map);
		_Client.bhpostNew(context, url, map, pitem, new CommenResponHandler(
				this, resultHandle, failHandle));
	}

	public void rechargeClick(View v) {
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivity(intent);
	}

	public void withdrawalsClick(View v) {
		// No user loaded yet: fetch first and let the success handler call this method again once
		// data is in.
		if (user == null) {
			isFromClick = true;
			LoadingView.showLoadingMessage(context);
			getInitData();
		} else {
			if (money <= 0) {
				CommonUtil.toast(context, "账户余额不足，无法提现！");
			} else {
				Intent intent = new Intent(this, WithdrawalsActivity.class);
				intent.putExtra(WithdrawalsActivity.PAGE_DATA, user);
				startActivity(intent);
			}
		}
	}

	private CommenResponHandler.ResultHandle resultHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			scrollView.onRefreshComplete();
			// Only code "1" parses the data; any other code shows 0 and drops a pending withdrawal
			// click.
			if ("1".equals(mode.getCode())) {
				user = gson.fromJson(mode.getData(), User.class);
				// CashMoney comes as a string and is parsed to float before formatting.
				money = Float.parseFloat(user.getCashMoney());
				tv_money.setText(String.valueOf(nf.format(money)));
				if(isFromClick){
					// 数据加载完成后继续执行用户之前的提现点击
					isFromClick = false;
					// isFromClick is cleared before the replay and user is now set, so the replay
					// cannot start another fetch; the null view is never read.
					withdrawalsClick(null);
				}
			} else {
				money = 0;
				user = null;
				tv_money.setText(String.valueOf(nf.format(money)));
				isFromClick = false;
			}
		}

	};
	private CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {

		@Override
		public void onFail(int statusCode, Header[] headers, String rawJsonData) {
			// Same reset as a non-success code: balance shows 0 and any pending click is dropped.
			scrollView.onRefreshComplete();
			money = 0;
			user = null;
			tv_money.setText(String.valueOf(nf.format(money)));
			isFromClick = false;
		}
	};
	
	
	@Override
	public void close(View v) {
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bill:
			Intent intent=new Intent(this,BalanceBillListActivity.class);
			startActivity(intent);
			break;
		}
	}

	PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Pull-to-refresh reuses the same request; both handlers end the refresh animation.
			getInitData();
		}
	};

}
