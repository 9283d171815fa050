/*
 * Fills a grid of stores: each cell shows a head image loaded through GlideUtil, the store name
 * and the distance text. A ViewHolder kept in the cell's own tag saves repeated view lookups on
 * recycled cells. The name view's tag separately carries the store number for the click handler.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Store;
import com.calmenia.health.util.GlideUtil;

import java.util.ArrayList;

/**
 * 首页推荐店铺格子：店铺图、店名、距离。店名 shopname 的 tag 是店铺编号 StoreNo，首页点击格子时读它打开店铺。
 */
public class ShopGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Store> shops;

	public ShopGridViewAdapter(Context context, ArrayList<Store> shops) {
		super();
		this.context = context;
		this.shops = shops;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so layout_* attributes on the cell root are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gridview_shop_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.shop_image);
			holder.name = (TextView) convertView.findViewById(R.id.shopname);
			holder.distance = (TextView) convertView.findViewById(R.id.shop_distance);
			// The holder lives in the root view's tag and the store number in the name view's tag,
			// so the two never overwrite each other.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Store store = shops.get(position);
		holder.name.setText(store.getStoreName());
		// 没有编号时放空串，首页读 tag 时不会空指针
		holder.name.setTag(store.getStoreNo() == null ? "" : store.getStoreNo());
		holder.distance.setText(store.getDistance());
		// Requested on each bind, recycled cells included, so the cell is given this store's image
		// rather than the previous store's.
		GlideUtil.glideForRound(context, holder.image, store.getHeadImage());
		return convertView;
	}

	/**
	 * Holds the three cell views, found once when the cell is inflated.
	 */
	static class ViewHolder {
		ImageView image;
		TextView name;
		TextView distance;
	}
}
