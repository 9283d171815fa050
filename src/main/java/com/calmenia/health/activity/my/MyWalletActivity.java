/*
 * Shows the user's wallet, where an Alipay withdrawal account is either offered for binding or
 * shown for editing. Each resume or pull-to-refresh calls getInitData, which resets the rows to
 * the bind row and posts the user's number. getInitDataHandle then keeps the Alipay record and, if
 * it has a number, swaps in an account row. The bind row, a drop-down popup and the account row
 * lead to bindZhifubao or modifyzhifubao, which open BingZhiFuBaoActivity. withdrawCash and
 * isfromClick are shared between the request, its handler and bindZhifubao.
 */
package com.calmenia.health.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.constant.PayMethodConstant;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.WithdrawCash;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 此类功能为：我的钱包
 */

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the wallet rows; after each getInitData it starts with only the bind row.
	 */
	private LinearLayout cardWrap;

	/**
	 * Alipay record from the last response, or null before one arrives; bindZhifubao branches on
	 * it.
	 */
	private WithdrawCash withdrawCash;

	/**
	 * Handles the wallet response; code "1" means success, and any other code shows the server
	 * message as a toast.
	 */
	private CommenResponHandler.ResultHandle getInitDataHandle = new CommenResponHandler.ResultHandle() {
		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			// Ends both the loading dialog and the pull-to-refresh indicator, since either path
			// may have started this request.
			LoadingView.dismiss();
			scrollView.onRefreshComplete();

			if ("1".equals(mode.getCode())) {
				List<WithdrawCash> list = gson.fromJson(mode.getData(),
						new TypeToken<List<WithdrawCash>>() {
						}.getType());

				if (list != null && list.size() > 0) {

					// The loop keeps overwriting, so with two Alipay entries the later one in the
					// list wins.
					for (int i = 0; i < list.size(); i++) {
						WithdrawCash entry = list.get(i);
						if (PayMethodConstant.PAY_ZHIFUBAO.equals(entry.getPayWay())) {
							withdrawCash = entry;
						}
					}
				}

				// A record with an empty number is still kept in withdrawCash but leaves the bind
				// row in place, so bindZhifubao sends the user to the add screen.
				if (withdrawCash != null && !TextUtils.isEmpty(withdrawCash.getPayNo())) {

					View zhifubaoView = LayoutInflater
							.from(MyWalletActivity.this.context).inflate(R.layout.mywallet_item, null);
					TextView aliPayNo = (TextView) zhifubaoView.findViewById(R.id.AliPayNo);
					aliPayNo.setText(withdrawCash.getPayNo());

					// Removes the bind row before adding the account row, so the list shows one or
					// the other.
					cardWrap.removeView(ll_add_zhifubao);

					cardWrap.addView(zhifubaoView);
					zhifubaoView.setClickable(true);
					zhifubaoView
							.setOnClickListener(modifyzhifubaoClickListener);
				}

				// Set by bindZhifubao after it asks for data. Replaying the popup's Alipay click
				// runs bindZhifubao again, now with the fresh record; with no record, no replay.
				if (isfromClick && withdrawCash != null) {
					bindZhiFuBaoPopView.performClick();
				}
			} else {
				CommonUtil.toast(MyWalletActivity.this.context, mode.getMsg());
			}
		}
	};

	private PopupWindow addPop;

	private LinearLayout ll_add_zhifubao;

	/**
	 * On a failed request only the pull-to-refresh indicator is stopped.
	 */
	private CommenResponHandler.FailHandle failHandle = new CommenResponHandler.FailHandle() {
		@Override
		public void onFail(int statusCode, Header[] headers,
						   String rawJsonData) {
			scrollView.onRefreshComplete();
		}
	};

	private PullToRefreshScrollView scrollView;

	private View bindZhiFuBaoPopView;

	/**
	 * True only between a bind tap that found no record and the next response.
	 */
	private boolean isfromClick = false;

	/**
	 * Both visible item ids go to bindZhifubao; after any item click, whatever its id, the popup
	 * is dismissed.
	 */
	private View.OnClickListener popItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {
				case R.id.mywallet_pop_zhifubao:// 绑定支付宝
				case R.id.mywallet_pop_payset:// 安全管理
					bindZhifubao();
					break;

				default:
					break;
			}
			if (addPop != null) {
				addPop.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywallet_activity);
	}

	@Override
	public void initViews() {
		cardWrap = (LinearLayout) findView(R.id.cardWrap);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		scrollView.setOnRefreshListener(refreshListener);

		ll_add_zhifubao = (LinearLayout) findView(R.id.ll_add_zhifubao);

		ll_add_zhifubao.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen reloads, so changes made in BingZhiFuBaoActivity show up
		// here.
		LoadingView.showLoadingMessage(MyWalletActivity.this.context);
		getInitData();
	}

	// 获取初始化的数据
	private void getInitData() {

		// Clears rows back to the bind row, the cached record and the replay flag before the
		// request, so nothing stale survives a reload.
		cardWrap.removeAllViews();
		cardWrap.addView(ll_add_zhifubao);

		withdrawCash = null;

		isfromClick = false;

		try {

			String url = UrlConstant.PUBSERVER_GETPAYINFO;// 获取钱包信息

			PostModel pitem = new PostModel();
			pitem.setToken(MyWalletActivity.this.application.user.getToken());
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("AppUserNo",
					MyWalletActivity.this.application.user.getAppUserNo());
			pitem.setJsonEntity(map);

			MyWalletActivity.this._Client.bhpostNew(
					MyWalletActivity.this.context, url, map, pitem,
					new CommenResponHandler(this, getInitDataHandle,
							failHandle));

		} catch (Exception e) {
			// Any exception while building or sending the request ends the loading dialog so it
			// does not stay up.
			LoadingView.dismiss();
		}

	}

	/**
	 * Builds the popup on the first call and reuses it afterwards; each call drops it below the
	 * tapped view.
	 */
	public void addPopClick(View view) {

		if (addPop == null) {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.mywallet_pop_add, null);

			int width = CommonUtil.dip2px(this,
					115f);
			// 115 dp wide and wrap-content high; the last argument makes the popup focusable.
			addPop = new PopupWindow(contentView, width,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			bindZhiFuBaoPopView = contentView
					.findViewById(R.id.mywallet_pop_zhifubao);
			bindZhiFuBaoPopView.setOnClickListener(popItemClick);
			contentView.findViewById(R.id.mywallet_pop_bank).setOnClickListener(
					popItemClick);

			// Bank and security items are hidden, so only the Alipay item is reachable.
			contentView.findViewById(R.id.mywallet_pop_bank).setVisibility(
					View.GONE);
			contentView.findViewById(R.id.mywallet_pop_payset)
					.setOnClickListener(popItemClick);
			contentView.findViewById(R.id.mywallet_pop_payset).setVisibility(
					View.GONE);

			addPop.setTouchable(true);
			addPop.setOutsideTouchable(true);
			// A transparent background is set so touches outside can dismiss the popup.
			addPop.setBackgroundDrawable(new ColorDrawable(Color
					.parseColor("#00000000")));
			addPop.setAnimationStyle(R.style.popwin_drop_anim_style);
		}

		addPop.showAsDropDown(view);

	}

	// 绑定支付宝
	private void bindZhifubao() {

		// No record yet: fetch first, and the response handler then replays the popup click.
		if (withdrawCash == null) {
			LoadingView.showLoadingMessage(MyWalletActivity.this.context);
			getInitData();
			// Set after getInitData, because getInitData clears the flag; the answer arrives later
			// and sees true.
			isfromClick = true;

		} else if (TextUtils.isEmpty(withdrawCash.getPayNo())) {
			addZhifubao();

		} else {
			// Already bound: only a toast, no screen is opened.
			CommonUtil.toast(MyWalletActivity.this.context, "已绑定支付宝账号");
		}
	}

	// 添加支付宝账号
	private void addZhifubao() {

		Intent intent = new Intent(this, BingZhiFuBaoActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the same screen as addZhifubao, but with the record attached as PAGE_DATA.
	 */
	private void modifyzhifubao(WithdrawCash withdrawCash) {

		Intent intent = new Intent(this, BingZhiFuBaoActivity.class);
		intent.putExtra(BingZhiFuBaoActivity.PAGE_DATA, withdrawCash);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {

		bindZhifubao();
	}

	PullToRefreshBase.OnRefreshListener<ScrollView> refreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {

		@Override
		public void onRefresh(
				PullToRefreshBase<ScrollView> refreshView) {

			// Pull-to-refresh reloads without the loading dialog; the handlers end the refresh
			// indicator.
			getInitData();
		}
	};

	private View.OnClickListener modifyzhifubaoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Reads withdrawCash at click time; this row exists only while that record has a
			// number.
			modifyzhifubao(withdrawCash);
		}
	};
}
