/*
 * Binds City objects to a dropdown list showing each city's name. Row views are reused, but with
 * no holder the name view is looked up again on every bind.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.City;

import java.util.List;

/**
 * 城市下拉框的列表，每行一个城市名。
 */
public class CityPopListAdapter extends BaseAdapter {
	private Context context;
	private List<City> list;

	public CityPopListAdapter(Context context, List<City> list) {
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
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false keeps the row layout's own layout
			// parameters without adding it to the list yet.
			convertView = LayoutInflater.from(context).inflate(R.layout.citypop_list_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.city_name);
		name.setText(list.get(position).getCityName());
		return convertView;
	}
}
