/*
 * Backs a list of hotels with the caller's ArrayList. The adapter reads that list on every call,
 * so changes to it show after notifyDataSetChanged. Each row shows only the hotel name, and the
 * name view carries that row's Hotel as its tag, so a click handler can read the hotel straight
 * from the view.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Hotel;

import java.util.ArrayList;

/**
 * 酒店列表：hotel_name 显示酒店名，并以该行的 Hotel 作 tag（选择页点击时读回）。
 */
public class HotelListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Hotel> list;

	public HotelListAdapter(Context context, ArrayList<Hotel> list) {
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
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout_* attributes on the item root are not applied.
			// Recycled rows skip this step and are only rebound below.
			convertView = LayoutInflater.from(context).inflate(R.layout.hotellist_item, null);
		}
		Hotel hotel = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.hotel_name);
		name.setText(hotel.getHotelName());
		// The tag is reset on every bind, so a recycled row never keeps the previous hotel.
		name.setTag(hotel);
		return convertView;
	}
}
