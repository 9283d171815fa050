/*
 * Lists map search results (PoiInfo) by name and address, and highlights at most one row, whose
 * index is held in notifyTip. setNotifyTip stores the index and asks the list to redraw, so
 * getView paints that row's name orange and every other name dark. The starting value -1 matches
 * no position, so at first nothing is highlighted.
 */
package com.calmenia.health.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.calmenia.health.R;

import java.util.List;

/**
 * 地点列表：名称和地址，setNotifyTip 标出选中的一行（名称变橙色）。
 */
public class PlaceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PoiInfo> list;
	private int notifyTip = -1;

	public PlaceListAdapter(LayoutInflater inflater, List<PoiInfo> list) {
		super();
		this.inflater = inflater;
		this.list = list;
	}

	public void setNotifyTip(int notifyTip) {
		this.notifyTip = notifyTip;
		notifyDataSetChanged();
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
			// Inflating against parent with attachToRoot false keeps the item root's layout params
			// without adding the view to the list yet.
			convertView = inflater.inflate(R.layout.placelist_item, parent, false);
		}
		PoiInfo info = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.place_name);
		TextView address = (TextView) convertView.findViewById(R.id.place_address);
		name.setText(info.name);
		address.setText(info.address);
		// The colour is set in both branches because a recycled view keeps its last colour. For
		// example, with notifyTip 2, the view reused for row 5 goes back to dark text.
		name.setTextColor(convertView.getResources().getColor(position == notifyTip ? R.color.theme_orange : R.color.text_dark));
		return convertView;
	}
}
