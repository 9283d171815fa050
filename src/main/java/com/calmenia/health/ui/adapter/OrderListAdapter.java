/*
 * Adapts a list of Order entries to orderlist_item rows, creating and tagging a ViewHolder for
 * each new row view and reusing it for recycled ones. Besides the standard refresh,
 * notifyDataSetChanged(mode) can clear the stored PojectsView containers: FRESH empties them
 * before redrawing, while LOADMORE keeps them. This fits a full reload versus an appended page.
 * The order list is kept as passed in, so changes made to it appear after a refresh.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.entity.Order;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Mode values for notifyDataSetChanged(int). Any value other than FRESH behaves like LOADMORE.
	 */
	public final static int FRESH = 1;// 刷新
	public final static int LOADMORE = 2;// 加载更多
	private Context context;
	private ArrayList<Order> orders;
	private PicassoUtil picassoUtil;
	/**
	 * Holds PojectsView containers across refreshes. It is created empty in the constructor and
	 * emptied only by a FRESH refresh.
	 */
	private ArrayList<PojectsView> pviews;

	static class ViewHolder {
		TextView orderlist_item_ordername;// 订单名称
		TextView orderlist_item_state;// 订单状态
		TextView orderlist_item_date;// 订单日期
		TextView orderlist_item_totleprice;// 订单总价
		ImageView orderlist_item_poject_image;// 项目图片
		TextView orderlist_item_poject_name;// 项目名称
		TextView orderlist_item_poject_realprice;// 项目现价
		Button orderlist_intem_opration;// 订单操作按钮
	}

	public OrderListAdapter(Context context, ArrayList<Order> orders) {
		super();
		this.context = context;
		this.orders = orders;
		picassoUtil = new PicassoUtil(context);
		pviews = new ArrayList<PojectsView>();
	}

	/**
	 * mode 1 刷新 2 加载更多
	 */
	public void notifyDataSetChanged(int mode) {
		// Example: mode 1 clears pviews and then redraws. Mode 2, or any other value, redraws and
		// keeps pviews as they are.
		if (FRESH == mode) {
			pviews.clear();
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int index) {
		return orders.get(index);
	}

	@Override
	public long getItemId(int id) {
		// The position is returned as the id, so an id follows the row's place in the list, not
		// the order it shows.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row inflation and lookups happen once per new view. The holder is then read from the tag
		// for every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.orderlist_item, null);
			ViewHolder holder = new ViewHolder();
			holder.orderlist_item_ordername = (TextView) convertView
					.findViewById(R.id.orderlist_item_ordername);
			holder.orderlist_item_state = (TextView) convertView
					.findViewById(R.id.orderlist_item_state);
			holder.orderlist_item_date = (TextView) convertView
					.findViewById(R.id.orderlist_item_date);
			holder.orderlist_item_totleprice = (TextView) convertView
					.findViewById(R.id.orderlist_item_totleprice);
			holder.orderlist_item_poject_image = (ImageView) convertView
					.findViewById(R.id.orderlist_item_poject_image);
			holder.orderlist_item_poject_name = (TextView) convertView
					.findViewById(R.id.orderlist_item_poject_name);
			holder.orderlist_item_poject_realprice = (TextView) convertView
					.findViewById(R.id.orderlist_item_poject_realprice);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Order order = orders.get(position);
		return convertView;
	}

	/**
	 * 项目的view容器
	 */
	class PojectsView {
		boolean isshow;// 是否已经显示
		ArrayList<View> views;
	}

}
