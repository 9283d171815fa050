/*
 * Shows a list of Coupon offers, one coupon_receive_item row each, with name, expiry text,
 * description, a currency-prefixed amount and sales text. A coupon in state 1 gets an enabled
 * accept button. That button uses the listener from setClickListener and carries the Coupon itself
 * as its tag, so the listener can tell which coupon was tapped. Every other state shows an ended
 * label and a disabled button. Row views are reused through a ViewHolder kept as the view tag.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Coupon;

import java.util.List;

public class CouponReceiveAdapter extends BaseAdapter {
	Context context;
	List<Coupon> mList;
	/**
	 * Read in getView each time a claimable row is bound, so a listener set later reaches only
	 * rows bound after that.
	 */
	private View.OnClickListener clickListener;

	public CouponReceiveAdapter(Context context, List<Coupon> mList) {
		super();
		this.mList = mList;
		this.context = context;
	}

	static class ViewHolder {
		TextView couponName;
		TextView preferMoney;
		TextView salesDesc;
		TextView expireDate;
		TextView couponDesc;
		TextView state_des;
		LinearLayout btn_accept;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row gets its ViewHolder built and tagged. A recycled row takes the holder back
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_receive_item, null);
			holder.couponName = (TextView) convertView
					.findViewById(R.id.couponName);
			holder.expireDate = (TextView) convertView
					.findViewById(R.id.expireDate);
			holder.couponDesc = (TextView) convertView
					.findViewById(R.id.couponDesc);
			holder.preferMoney = (TextView) convertView
					.findViewById(R.id.preferMoney);
			holder.salesDesc = (TextView) convertView
					.findViewById(R.id.salesDesc);
			holder.state_des = (TextView) convertView
					.findViewById(R.id.state_des);
			holder.btn_accept = (LinearLayout) convertView
					.findViewById(R.id.btn_accept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Coupon coupon = mList.get(position);
		holder.couponName.setText(coupon.getCouponName());
		holder.expireDate.setText("有效期至：" + coupon.getExpireDate());
		holder.couponDesc.setText(coupon.getCouponDesc());
		// The money symbol string resource is joined with the amount exactly as the amount
		// converts to text, with no number formatting.
		String money = context.getResources().getString(R.string.money_mark_icon)
				+ coupon.getPreferMoney() ;
		holder.preferMoney.setText(money);
		holder.salesDesc.setText(coupon.getSalesDesc());
		// Both branches set the label, the enabled flag, the listener and the tag. This way a
		// recycled row never keeps the previous coupon's button state or tag.
		if (1==coupon.getCouponState()) {//可用的
			holder.state_des.setText("点击领取");
			holder.btn_accept.setEnabled(true);
			holder.btn_accept.setOnClickListener(clickListener);
			holder.btn_accept.setTag(coupon);
		} else {//已使用/已过期
			holder.state_des.setText("已结束");
			holder.btn_accept.setEnabled(false);
			holder.btn_accept.setOnClickListener(null);
			holder.btn_accept.setTag(null);
		}

		return convertView;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
