/*
 * Lists Technician entries from the given list, one row each, showing only the name and comment;
 * rows are inflated once and then rebound through a ViewHolder kept in the view's tag.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.entity.Technician;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class TechnicianListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Technician> techs;
	private PicassoUtil picassoUtil;

	public TechnicianListAdapter(Context context, ArrayList<Technician> techs) {
		super();
		this.context = context;
		this.techs = techs;
	}

	@Override
	public int getCount() {
		return techs.size();
	}

	@Override
	public Object getItem(int position) {
		return techs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row looks up its two text views once; recycled rows reuse them from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopinfo_tech_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.tech_name);
			viewHolder.comment = (TextView) convertView
					.findViewById(R.id.tech_comment);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// Both texts are rewritten on each bind, so a recycled row shows no stale data.
		Technician tech = techs.get(position);
		String name = tech.getName();
		viewHolder.name.setText(name);
		viewHolder.comment.setText(tech.getComment());

		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView comment;
	}


}
