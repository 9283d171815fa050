/*
 * Binds Bill entries to rows of subject, time, signed amount and balance after the trade. A
 * ViewHolder is cached in each row's tag, so recycled rows skip view lookups. The subject falls
 * back to the trade type when empty.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Bill;

import java.util.ArrayList;

/**
 * 余额账单列表：摘要、时间、金额（收入前加“+”，绿色；其余红色）、交易后余额。
 */
public class BillListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bill> list;

	public BillListAdapter(Context context, ArrayList<Bill> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.billlist_item, null);
			holder = new ViewHolder();
			holder.subject = (TextView) convertView.findViewById(R.id.bill_subject);
			holder.time = (TextView) convertView.findViewById(R.id.bill_time);
			holder.money = (TextView) convertView.findViewById(R.id.bill_money);
			holder.curMoney = (TextView) convertView.findViewById(R.id.bill_cur_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Bill bill = list.get(position);
		holder.subject.setText(TextUtils.isEmpty(bill.getSubject()) ? bill.getTradeType() : bill.getSubject());
		holder.time.setText(bill.getOperateTime());
		// Only the exact income trade type gets a plus sign and green. Every other type, including
		// null, shows the amount as given, in red. Both branches set the colour, because a
		// recycled row keeps the colour it last showed.
		if ("收入".equals(bill.getTradeType())) {
			holder.money.setText("+" + bill.getTradeMoney());
			holder.money.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			holder.money.setText(bill.getTradeMoney());
			holder.money.setTextColor(context.getResources().getColor(R.color.red));
		}
		// The balance is passed as the format argument of the bill_cur_money string resource.
		holder.curMoney.setText(context.getString(R.string.bill_cur_money, bill.getCurMoney()));
		return convertView;
	}

	static class ViewHolder {
		TextView subject;
		TextView time;
		TextView money;
		TextView curMoney;
	}
}
