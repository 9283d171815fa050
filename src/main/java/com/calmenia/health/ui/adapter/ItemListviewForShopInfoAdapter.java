/*
 * Lists a shop's Item entries in pojectforshop_item rows, showing the name, sales number,
 * formatted price, duration in minutes and a round image. isShowAll starts false, so getCount caps
 * the list at a fixed 4 rows until setShowAll(true) is called and the adapter is refreshed. Rows
 * are reused through a ViewHolder kept as the view tag.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Item;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class ItemListviewForShopInfoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Item> items;
	/**
	 * A boolean field defaults to false, so unlike the comment and evaluate adapters this list
	 * begins capped.
	 */
	private boolean isShowAll;// 为false的情况下最多显示4条，全部显示则为所有
	private CompoundButton.OnCheckedChangeListener checkBoxListener;
	private boolean isShowChcekbox;
	private PicassoUtil picassoUtil;
	private int indexCheckBox = 0;

	static class ViewHolder {
		TextView poject_name;// 项目名称
		TextView poject_index;// 只针对初始化商家界面，选择第一选择第二的问题
		TextView poject_mark;// 项目打标
		TextView poject_salesCount;// 项目销量
		TextView poject_price;// 项目现价
		TextView poject_time;// 项目所需时间的分钟数
		ImageView poject_image;// 项目图片
	}

	public ItemListviewForShopInfoAdapter(Context context,
			ArrayList<Item> items) {
		super();
		this.context = context;
		this.items = items;
		picassoUtil = new PicassoUtil(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		if (items.size() > 0) {
			// The cap here is the literal 4, not a field. For example, 7 items with isShowAll
			// false gives 4 and with true gives 7, while 3 items gives 3 either way.
			if (items.size() > 4 && isShowAll == false) {
				count = 4;
			} else {
				count = items.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating and the findViewById lookups happen once per row view. Later binds read the
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.pojectforshop_item, null);
			ViewHolder holder = new ViewHolder();
			holder.poject_name = (TextView) convertView
					.findViewById(R.id.poject_name);
			holder.poject_salesCount = (TextView) convertView
					.findViewById(R.id.poject_salesCount);
			holder.poject_price = (TextView) convertView
					.findViewById(R.id.poject_price);
			holder.poject_mark = (TextView) convertView
					.findViewById(R.id.poject_mark);
			holder.poject_image = (ImageView) convertView
					.findViewById(R.id.poject_image);
			holder.poject_index = (TextView) convertView
					.findViewById(R.id.poject_index);
			holder.poject_time = (TextView) convertView
					.findViewById(R.id.poject_time);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Item item = items.get(position);
		holder.poject_name.setText(item.getItemName());
		// Appending an empty string turns the sales number into text, so setText receives a
		// String. If it received an int, it would be treated as a resource id.
		holder.poject_salesCount.setText(item.getSalesNumber() + "");//销量
		// money_mark is used as a format pattern that String.format fills with the real price, so
		// the resource needs a placeholder matching the price's type.
		String pramse = context.getResources().getString(R.string.money_mark);
		pramse = String.format(pramse, item.getRealPrice());
		holder.poject_price.setText(pramse);
		// The duration number is followed by the minutes suffix.
		holder.poject_time.setText(item.getPeriods()+"分钟");
		GlideUtil.glideForRound(context, holder.poject_image,item.getImageHead());
		
		return convertView;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public boolean isShowChcekbox() {
		return isShowChcekbox;
	}

	public void setShowChcekbox(boolean isShowChcekbox) {
		this.isShowChcekbox = isShowChcekbox;
	}

	public CompoundButton.OnCheckedChangeListener getCheckBoxListener() {
		return checkBoxListener;
	}

	public void setCheckBoxListener(
			CompoundButton.OnCheckedChangeListener checkBoxListener) {
		this.checkBoxListener = checkBoxListener;
	}
}
