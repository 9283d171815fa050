/*
 * Binds a list of Evaluate entries to evaluate_item rows and supports an optional preview cap:
 * while isShowAll is false, getCount reports at most partialShowCount rows. getView reuses row
 * views through a ViewHolder tag and fills the user name, star score, date and description.
 * isShowMoreView gives the number of entries the cap hides, which a caller can use for a prompt
 * before switching to the full list and refreshing.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.entity.Evaluate;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class EvaluateListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Evaluate> evaluates;
	/**
	 * True by default, so every entry is listed until setShowAll(false) is called.
	 */
	private boolean isShowAll = true;// 默认是显示全部
	private int partialShowCount = 4;// 在isShowAll为false的情况下默认显示4条，全部显示则为所有
	private PicassoUtil picassoUtil;

	static class ViewHolder {
		TextView userName;// 用户名称
		StarLinearLayout score;// 评分
		TextView date;// 评价时间
		TextView descript;// 评价描述
		ImageView image;// 用户头像
		GridView images;// 用户的图片
	}

	public EvaluateListViewAdapter(Context context,
			ArrayList<Evaluate> evaluates) {
		super();
		this.context = context;
		this.evaluates = evaluates;
		picassoUtil = new PicassoUtil(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		// Example: 10 entries, partialShowCount 4, isShowAll false gives 4. If isShowAll is true
		// or there are at most 4 entries, the full size is returned. An empty list gives 0.
		if (evaluates.size() > 0) {
			if (evaluates.size() > partialShowCount && isShowAll == false) {
				count = partialShowCount;
			} else {
				count = evaluates.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return evaluates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and given a holder. The tag read below serves both new and
		// recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.evaluate_item, null);
			ViewHolder holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.evaluate_item_image);
			holder.userName = (TextView) convertView
					.findViewById(R.id.evaluate_item_username);
			holder.score = (StarLinearLayout) convertView
					.findViewById(R.id.evaluate_item_Star);
			holder.date = (TextView) convertView
					.findViewById(R.id.evaluate_item_date);
			holder.descript = (TextView) convertView
					.findViewById(R.id.evaluate_item_descript);
			holder.images = (GridView) convertView
					.findViewById(R.id.evaluate_item_GridView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Evaluate e = evaluates.get(position);
		holder.userName.setText(e.getUserName());
		holder.score.setScore(e.getScore());
		holder.date.setText(e.getDate());
		holder.descript.setText(e.getDescript());

		return convertView;
	}

	public boolean isShowAll() {
		return isShowAll;
	}

	public void setShowAll(boolean isShowAll) {
		this.isShowAll = isShowAll;
	}

	public int getPartialShowCount() {
		return partialShowCount;
	}

	/**
	 * Read on every getCount and isShowMoreView call, so the visible list follows a new cap only
	 * once the adapter is refreshed.
	 */
	public void setPartialShowCount(int partialShowCount) {
		this.partialShowCount = partialShowCount;
	}

	/**
	 * Returns the number of entries beyond the cap while isShowAll is false, for example 10 - 4 =
	 * 6. Otherwise it returns 0.
	 */
	public int isShowMoreView() {
		int othercount = 0;
		if (isShowAll == false && evaluates.size() > partialShowCount) {
			othercount = evaluates.size() - partialShowCount;
		}
		return othercount;
	}
}
