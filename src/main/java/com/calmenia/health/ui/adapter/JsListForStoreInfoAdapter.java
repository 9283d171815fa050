/*
 * Lists a store's masseurs in shopinfo_tech_item rows with name, description, star rating and a
 * round head image. Every head image shares the listener given to setHeadImageClick and carries
 * its Masseur under the tag key tag_first, so one listener can read the tapped masseur from the
 * clicked view. There is no row cap: getCount returns the full list size.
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
import com.calmenia.health.model.Masseur;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

/**
 * 针对店铺信息的技师列表adapter
 */
public class JsListForStoreInfoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Masseur> masseurs;
	/**
	 * Attached to every head image in getView. Rows that are already bound keep the listener they
	 * were given until they are bound again.
	 */
	private View.OnClickListener headImageClick;
	private PicassoUtil picassoUtil;

	static class ViewHolder {
		TextView name;// 技师名字
		TextView comment;// 技师描述
		ImageView header_image;// 头像
		StarLinearLayout tech_Star;// 技师的选星
	}

	public JsListForStoreInfoAdapter(Context context,
			ArrayList<Masseur> masseurs) {
		super();
		this.context = context;
		this.masseurs = masseurs;
	}

	@Override
	public int getCount() {
		return masseurs.size();
	}

	@Override
	public Object getItem(int position) {
		return masseurs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and tagged with its holder. A recycled one skips straight to
		// binding.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopinfo_tech_item, null);
			ViewHolder holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tech_name);
			holder.comment = (TextView) convertView
					.findViewById(R.id.tech_comment);
			holder.header_image = (ImageView) convertView
					.findViewById(R.id.header_image);
			holder.tech_Star = (StarLinearLayout) convertView
					.findViewById(R.id.tech_Star);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		Masseur masseur = masseurs.get(position);
		String name = masseur.getNickName();
		holder.name.setText(name);
		holder.comment.setText(masseur.getMasseurDesc());
		holder.tech_Star.setScore(masseur.getStarRating());
		GlideUtil.glideForRound(context, holder.header_image,masseur.getImageHead());
		// The listener and tag are set on every bind, not only at inflate, so a recycled image
		// view always points to the current masseur. The keyed setTag leaves the plain view tag
		// free for other use.
		holder.header_image.setOnClickListener(headImageClick);
		holder.header_image.setTag(R.id.tag_first, masseur);
		return convertView;
	}

	public View.OnClickListener getHeadImageClick() {
		return headImageClick;
	}

	public void setHeadImageClick(View.OnClickListener headImageClick) {
		this.headImageClick = headImageClick;
	}

}
