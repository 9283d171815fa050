/*
 * Feeds a list of Comment objects to a list view and can cap it to the first partialShowCount rows
 * while isShowAll is false. getCount applies that cap. getView inflates an evaluate_item row once,
 * keeps its child views in a ViewHolder stored as the view tag, and fills in the name, star score,
 * time, text, a coloured reply line and a round head image. isShowMoreView reports how many
 * comments the cap hides, so a caller can offer a "more" control, call setShowAll(true) and
 * refresh the adapter.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Comment;
import com.calmenia.health.ui.myview.StarLinearLayout;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;

public class CommentListViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Comment> comments;
	/**
	 * Starts true, so the cap in getCount and isShowMoreView only takes effect after
	 * setShowAll(false).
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
		TextView reply;//商家回复
	}

	public CommentListViewAdapter(Context context, ArrayList<Comment> comments) {
		super();
		this.context = context;
		this.comments = comments;
		picassoUtil = new PicassoUtil(context);
	}

	@Override
	public int getCount() {
		int count = 0;
		// An empty list returns 0 before the cap is checked. Example: 6 comments, cap 4, isShowAll
		// false gives 4. With isShowAll true, or with only 3 comments, the full size is returned.
		if (comments.size() > 0) {
			if (comments.size() > partialShowCount && isShowAll == false) {
				count = partialShowCount;
			} else {
				count = comments.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and given a holder. A recycled convertView already carries
		// its ViewHolder tag, which is read back just below for both cases.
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
			holder.reply=(TextView)convertView.findViewById(R.id.reply);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Comment comment = comments.get(position);
		holder.userName.setText(comment.getNickName());
		holder.score.setScore(comment.getStarRating());
		holder.date.setText(comment.getPublishTime());
		holder.descript.setText(comment.getContents());
		// The reply line is shown only when a reply date exists. The else branch hides it and
		// clears its text, so a recycled row does not keep the previous comment's reply.
		if(!TextUtils.isEmpty(comment.getReplyDate())){
			holder.reply.setVisibility(View.VISIBLE);
			// The prefix is wrapped in a font tag so Html.fromHtml draws it in its own colour,
			// while the reply text that follows keeps the view's default colour.
			String pramase="<font color='#466A8A'>商家回复：</font>"+comment.getReplyContent();
			holder.reply.setText(Html.fromHtml(pramase));
		}else{
			holder.reply.setVisibility(View.GONE);
			holder.reply.setText(null);
		}
		GlideUtil.glideForRound(context, holder.image,comment.getHeadImage());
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

	public void setPartialShowCount(int partialShowCount) {
		this.partialShowCount = partialShowCount;
	}

	/**
	 * Returns a count, not a boolean: the number of comments beyond the cap while isShowAll is
	 * false. For example, 6 comments with cap 4 gives 2; every other case gives 0.
	 */
	public int isShowMoreView() {
		int othercount = 0;
		if (isShowAll == false && comments.size() > partialShowCount) {
			othercount = comments.size() - partialShowCount;
		}
		return othercount;
	}
}
