/*
 * Binds Card entries to rows of bank, card type and masked number, caching child views in a
 * ViewHolder on each row's tag.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.entity.Card;

import java.util.ArrayList;

/**
 * 银行卡列表：银行、卡类型、卡号（只显示后四位）。
 */
public class CardListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Card> cards;

	public CardListAdapter(Context context, ArrayList<Card> cards) {
		super();
		this.context = context;
		this.cards = cards;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Object getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cardlist_item, null);
			holder = new ViewHolder();
			holder.bank = (TextView) convertView.findViewById(R.id.card_bank);
			holder.type = (TextView) convertView.findViewById(R.id.card_type);
			holder.no = (TextView) convertView.findViewById(R.id.card_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Card card = cards.get(position);
		holder.bank.setText(card.getBankName());
		holder.type.setText(card.getCardType());
		// A null number is treated as empty, so the masking below cannot throw.
		String no = card.getCardNo() == null ? "" : card.getCardNo();
		// Keeps the last four characters after a fixed mask, so 123456789 shows "**** **** ****
		// 6789". A number of four characters or fewer is shown whole after the mask, and an empty
		// one shows only the mask.
		holder.no.setText("**** **** **** " + (no.length() > 4 ? no.substring(no.length() - 4) : no));
		return convertView;
	}

	static class ViewHolder {
		TextView bank;
		TextView type;
		TextView no;
	}
}
