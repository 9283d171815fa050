/*
 * Shows the user's own coupons with the same coupon_receive_item row as the receive list. Each row
 * gets the name, end date, description, a currency-prefixed price, sales text and the state name
 * supplied by each MyCoupon. State 20 enables the row's button and gives the name one colour; any
 * other state disables it and uses another. Row views are reused through a ViewHolder stored as
 * the view tag.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.MyCoupon;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	Context context;
	List<MyCoupon> mList;
	private View.OnClickListener clickListener;

	public MyCouponAdapter(Context context, List<MyCoupon> mList) {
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
		// Lookups run only for a newly inflated row. A recycled row returns its holder from the
		// tag.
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

		MyCoupon coupon = mList.get(position);
		holder.couponName.setText(coupon.getCouponName());
		// The end date is used here, unlike the expiry field read by the receive list.
		holder.expireDate.setText("有效期至：" + coupon.getEndDate());
		holder.couponDesc.setText(coupon.getCouponDesc());
		// The money symbol resource is joined with the coupon price as plain text, without number
		// formatting.
		String money = context.getResources().getString(R.string.money_mark_icon)
				+ coupon.getCouponPrice();
		holder.preferMoney.setText(money);
		holder.salesDesc.setText(coupon.getSalesDesc());
		// The label comes straight from the coupon data, so only the button state and name colour
		// depend on the state check below.
		holder.state_des.setText(coupon.getCouponStateName());
		// Both branches set the enabled state and the colour, so a recycled row never carries the
		// previous coupon's look.
		if (20==coupon.getCouponState()) {//可用的
			holder.btn_accept.setEnabled(true);
			holder.couponName.setTextColor(Color.parseColor("#FF4500"));
		} else {//已使用/已过期
			holder.btn_accept.setEnabled(false);
			holder.couponName.setTextColor(Color.parseColor("#b8b9b8"));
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
