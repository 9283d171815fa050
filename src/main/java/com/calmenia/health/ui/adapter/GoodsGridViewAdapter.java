/*
 * Supplies one grid cell per Goods entry, but getView only inflates the cell layout and binds no
 * data, so every cell looks the same and recycled cells come back untouched.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calmenia.health.R;
import com.calmenia.health.model.Goods;

import java.util.ArrayList;

/**
 * 首页商品格子。Goods 还没有字段，每格只显示占位图和“商品”。
 */
public class GoodsGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Goods> goods;

	public GoodsGridViewAdapter(Context context, ArrayList<Goods> goods) {
		super();
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	/**
	 * Item ids are positions, so an item's id changes whenever the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gridview_goods_item, parent, false);
		}
		return convertView;
	}
}
