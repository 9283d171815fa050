/*
 * Shows a pull-to-refresh coupon list whose request is built here and whose loading and paging run
 * in BaseListFragment. initRequestParam fills the inherited url, pitem, map and jsonMap with the
 * user number, the signed-in user's token and CouponState "-1". setGsonType tells the base class
 * to parse each reply into a List<MyCoupon>. A separate path claims one coupon: couponsOperation
 * stores the tagged Coupon in indexCoupon and calls submitCoupon, and couponHandle removes that
 * entry from dataList when the reply code is "1".
 */
package com.calmenia.health.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseListFragment;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Coupon;
import com.calmenia.health.model.MyCoupon;
import com.calmenia.health.ui.adapter.MyCouponAdapter;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyInvalidCouponFragment extends
		BaseListFragment<MyCoupon> implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Shared between the click listener and couponHandle, so it must still hold the clicked coupon
	 * when the claim reply arrives.
	 */
	Coupon indexCoupon;

	// 优惠券操作，点击的视图以tag携带优惠券
	private View.OnClickListener couponsOperation = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view carries its Coupon in its tag; a view without a tag sends no
			// request.
			indexCoupon = (Coupon) v.getTag();
			if (indexCoupon != null) {
				submitCoupon(String.valueOf(indexCoupon.getTicketID()));
			}
		}
	};

	private CommenResponHandler.ResultHandle couponHandle = new CommenResponHandler.ResultHandle() {

		@Override
		public void onSuccess(String rawJsonResponse, BaseModel mode) {
			LoadingView.dismiss();
			// Only code "1" removes the entry and refreshes the list; the server message is shown
			// as a toast in every case.
			if ("1".equals(mode.getCode())) {
				dataList.remove(indexCoupon);
				adapter.notifyDataSetChanged();
				pullToRefreshListView.setRefreshing(false);
			}
			CommonUtil.toast(context, mode.getMsg());
		}
	};

	public static MyInvalidCouponFragment newInstance() {
		return new MyInvalidCouponFragment();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		pullToRefreshListView.setOnItemClickListener(this);

		// The image and text that the base class shows when the list is empty.
		listEmptyViewCenterImage = R.drawable.ico_blank_page_quan;
		listEmptyViewCenterString = "暂无优惠券";
		return view;
	}

	@Override
	public void initRequestParam() {
		url = UrlConstant.PUBSERVER_GETCOUPONLIST;
		pitem = new PostModel();
		map = new LinkedHashMap<String, String>();
		jsonMap = new HashMap<String, String>();
		// Reads application.user, so a signed-in user is required before the base class calls
		// this.
		jsonMap.put("UserNo", application.user.getAppUserNo());
		jsonMap.put("CouponState", "-1");
		pitem.setToken(application.user.getToken());

	}

	@Override
	public PullToRefreshListView setPullToRefreshListView() {
		return pullToRefreshListView;
	}

	@Override
	public BaseAdapter setAdapter() {
		return new MyCouponAdapter(context, dataList);
	}

	/**
	 * Builds its own url, PostModel and map as locals, leaving the inherited list request fields
	 * unchanged.
	 */
	private void submitCoupon(String ticketid) {
		LoadingView.showLoadingMessage(context);
		String url = UrlConstant.MY_MYPREFERCENTER_URL;
		PostModel pitem = new PostModel();
		// The action "getticket" goes in the PostModel, with the user id, user number and ticket
		// id in the parameter map.
		pitem.setAction("getticket");
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("appuserid", String.valueOf(application.user.getAppUserID()));
		map.put("appuserno", application.user.getAppUserNo());
		map.put("ticketid", ticketid);
		_Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, couponHandle));
	}

	@Override
	public Type setGsonType() {
		// The anonymous TypeToken subclass keeps the List<MyCoupon> generic type at runtime so
		// Gson can build a typed list.
		return new TypeToken<List<MyCoupon>>() {
		}.getType();
	}

	/*
	 * 条目点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item clicks are only logged; claiming goes through couponsOperation.
		LogUtil.log("优惠券，条目点击~~~");
	}

}
