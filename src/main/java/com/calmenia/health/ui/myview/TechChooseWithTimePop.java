/*
 * Shows a full-screen popup where the user picks a masseur from a list and then one of that
 * masseur's time slots in a grid, previewing the pick in a header with name, time and round
 * avatar. The selection lives in shared fields: the chosen masseur, its list index, the chosen
 * time text and its grid index. Both adapters read these fields while drawing to mark the current
 * choice. Picking a different masseur swaps the grid to that masseur's own time list and clears
 * any earlier time. The confirm button passes the final picks to an OnChooseChangeListener and
 * dismisses.
 */
package com.calmenia.health.ui.myview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.JsServiceTime;
import com.calmenia.health.model.Masseur;
import com.calmenia.health.ui.myview.imagebrowser.ImageBrowserActivity;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class TechChooseWithTimePop extends PopupWindow {

	private Context context;
	private ArrayList<Masseur> arrayList;
	private ListView listview_tech;
	private LeftAdapter techAdapter;
	private View techChooseView;
	/**
	 * Index into arrayList of the selected masseur, -1 until a row is tapped; LeftAdapter compares
	 * each row with it to paint the grey highlight.
	 */
	private int techChoosePosition = -1;
	/**
	 * Index into the selected masseur's time list, -1 when no slot is chosen; it is reset to -1
	 * whenever a different masseur is picked.
	 */
	private int timeChoosePosition = -1;
	// 技师
	private Masseur technician;
	// 预约时间
	private String time;
	private TextView top_time;
	private TextView top_name;
	private ImageView top_ImageView;
	private View mView;
	private GridView gridview_time;
	private RightAdapter timesAdapter;
	private Button sure;
	private Button cancel;
	private OnChooseChangeListener chooseChangeListener;
	private View timeChooseView = null;
	private ArrayList<String> jsImages;

	public TechChooseWithTimePop(final Context context, ArrayList<Masseur> arrayList) {
		super(context);
		this.context = context;
		this.arrayList = arrayList == null ? new ArrayList<Masseur>() : arrayList;

		mView = LayoutInflater.from(context).inflate(R.layout.techchoosewithtime_pop, null);
		// A tap on the root view that no child consumes dismisses the popup.
		mView.setClickable(true);
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		top_name = (TextView) mView.findViewById(R.id.top_name);
		top_time = (TextView) mView.findViewById(R.id.top_time);
		top_ImageView = (ImageView) mView.findViewById(R.id.top_image);
		top_ImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openBigImage();
			}
		});
		listview_tech = (ListView) mView.findViewById(R.id.listview_tech);
		gridview_time = (GridView) mView.findViewById(R.id.gridview_time);
		techAdapter = new LeftAdapter(context, this.arrayList);
		listview_tech.setAdapter(techAdapter);
		listview_tech.setOnItemClickListener(leftItemClick);

		// The grid starts empty; leftItemClick replaces its list with the picked masseur's times.
		timesAdapter = new RightAdapter(context, new ArrayList<JsServiceTime>());
		gridview_time.setAdapter(timesAdapter);
		gridview_time.setOnItemClickListener(rightClick);
		sure = (Button) mView.findViewById(R.id.sure);
		cancel = (Button) mView.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only setChooseTimeViewChange fills time, so a non-empty time means
				// timeChoosePosition was set for the current masseur.
				if (technician == null || time == null || "".equals(time))
					CommonUtil.toast(context, "请选择技师/预约时间");
				else
				{
					// The slot is read from the masseur's own list at timeChoosePosition, the same
					// list the grid shows, so the index and the object match.
					if (chooseChangeListener != null)
						chooseChangeListener.OnChooseChange(technician, techChoosePosition,
								technician.getsTimes().get(timeChoosePosition), timeChoosePosition);
					dismiss();
				}
			}

		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		this.setContentView(mView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// Translucent black backdrop: alpha 0xb0 (176 of 255) over black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	class LeftAdapter extends BaseAdapter {
		private ArrayList<Masseur> techs;
		private Context context;
		private PicassoUtil picassoUtil;

		public LeftAdapter(Context context, ArrayList<Masseur> techs) {
			this.context = context;
			this.techs = techs;
		}

		class ViewHolder {
			TextView name;
			TextView comment;
			ImageView header_image;
			StarBar starBar;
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
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.placeorder_tech_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.tech_name);
				viewHolder.comment = (TextView) convertView.findViewById(R.id.tech_comment);
				viewHolder.header_image = (ImageView) convertView.findViewById(R.id.header_image);
				viewHolder.starBar = (StarBar) convertView.findViewById(R.id.tech_Star);
				convertView.setTag(viewHolder);

			} else
				viewHolder = (ViewHolder) convertView.getTag();
			Masseur masseur = techs.get(position);
			String str = masseur.getNickName();
			viewHolder.name.setText(str);
			viewHolder.comment.setText(masseur.getMasseurDesc());
			// The star bar is display only and must not take focus, since a focusable child keeps
			// the ListView row from receiving item clicks.
			viewHolder.starBar.setCanTouchChange(false);
			viewHolder.starBar.setFocusable(false);
			viewHolder.starBar.setStarMark(masseur.getStarRating());
			// 显示图片
			GlideUtil.glideForCircle(context, viewHolder.header_image, masseur.getHeadImage());
			// Rows are recycled, so the background is set on every bind: grey for
			// techChoosePosition and white otherwise, which keeps the highlight on the right row
			// while scrolling.
			if (position == techChoosePosition)
				convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
			else
				convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			return convertView;
		}
	}

	class RightAdapter extends BaseAdapter {
		private Context context;
		private List<JsServiceTime> times;

		public RightAdapter(Context context, ArrayList<JsServiceTime> times) {
			this.context = context;
			this.times = times;

		}

		class ViewHolder {
			TextView time;
		}

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.placeorder_pop_time_optins_item, null);
				viewHolder = new ViewHolder();
				viewHolder.time = (TextView) convertView.findViewById(R.id.service_time);
				convertView.setTag(viewHolder);

			} else
				viewHolder = (ViewHolder) convertView.getTag();
			JsServiceTime serviceTime = times.get(position);
			viewHolder.time.setText(serviceTime.getTimePoint());
			// 如果是当前选择的技师，而且时间也被选中了
			if (technician == arrayList.get(techChoosePosition) && position == timeChoosePosition) {
				viewHolder.time.setEnabled(false);
			} else
				viewHolder.time.setEnabled(true);

			return convertView;
		}

		public List<JsServiceTime> getTimes() {
			return times;
		}

		public void setTimes(List<JsServiceTime> times) {
			this.times = times;
		}
	}

	/**
	 * Moves the grey highlight from the last tapped row to this one. Only when a different masseur
	 * is tapped does it load that masseur's times, clear the time and its index, and show the new
	 * name and avatar. Tapping the same masseur again keeps the chosen time.
	 */
	private AdapterView.OnItemClickListener leftItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (techChooseView != null)
				techChooseView.setBackgroundColor(Color.parseColor("#ffffff"));
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			if (techChoosePosition != position) {
				timesAdapter.setTimes(arrayList.get(position).getsTimes());
				timesAdapter.notifyDataSetChanged();
				time = null;
				top_time.setText(time);
				timeChoosePosition = -1;
				technician = arrayList.get(position);
				top_name.setText(technician.getNickName());
				GlideUtil.glideForCircle(context, top_ImageView, technician.getHeadImage());
			}

			// This is stored after the comparison above, so the previous index decides whether the
			// time is cleared.
			techChoosePosition = position;
			techChooseView = view;

		}

	};
	/**
	 * Taps on the slot that is already chosen are ignored. With a listener set, the tap goes to
	 * OnTimeClickListener and nothing is recorded here. The listener has to call
	 * setChooseTimeViewChange for the confirm button to accept a time.
	 */
	private AdapterView.OnItemClickListener rightClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position != timeChoosePosition) {
				if (chooseChangeListener != null)
					chooseChangeListener.OnTimeClickListener(view, position, arrayList.get(techChoosePosition), arrayList.get(techChoosePosition).getsTimes().get(position));
				else
					setChooseTimeViewChange(view, position);
			}
		}
	};

	public OnChooseChangeListener getChooseChangeListener() {
		return chooseChangeListener;
	}

	public void setChooseChangeListener(OnChooseChangeListener chooseChangeListener) {
		this.chooseChangeListener = chooseChangeListener;
	}

	public interface OnChooseChangeListener {

		/**
		 * 选择改变
		 */
		public void OnChooseChange(Masseur selectedTech, int techChoosePosition, JsServiceTime selectedTime,
				int timeChoosePosition);
        /**
         * 时间选择事件监听器
         */
        public void OnTimeClickListener(View view, int timePosition, Masseur masseur, JsServiceTime time);

	}

    /**
     * 设置 timeViewChange
     * @param view
     * @param timePosition
     */
    public void setChooseTimeViewChange(View view, int timePosition){
        // The previous slot view is re-enabled first, so it no longer looks chosen.
        TextView timeTextView = (TextView) view.findViewById(R.id.service_time);
        if (timeChooseView != null)
            timeChooseView.setEnabled(true);
        this.timeChooseView = timeTextView;
        if (timePosition != timeChoosePosition) {
            timeChoosePosition = timePosition;
            timeChooseView.setEnabled(false);
            // The slot's displayed text becomes the chosen time, and the header is refreshed from
            // the masseur at techChoosePosition.
            time = (String) timeTextView.getText();
            top_time.setText(time);
            technician = arrayList.get(techChoosePosition);
            top_name.setText(technician.getNickName());
            GlideUtil.glideForCircle(context, top_ImageView, technician.getHeadImage());
        }
    }

	/**
	 * Lets the owner redraw the masseur rows after changing the list passed to the constructor,
	 * which is held by reference.
	 */
	public void notifyTechAdapter() {
		techAdapter.notifyDataSetChanged();
	}
	/**
	 * Opens the image browser at index 0 on a one-item list holding the chosen masseur's head
	 * image. It does nothing before a masseur is picked.
	 */
	private void openBigImage() {
		if (technician != null) {
			if (jsImages == null)
				jsImages = new ArrayList<>();
			jsImages.clear();
			jsImages.add(technician.getHeadImage());
			Intent intent = new Intent(context, ImageBrowserActivity.class);
			intent.putExtra(ImageBrowserActivity.EXTRA_IMAGE_INDEX, 0);
			intent.putStringArrayListExtra(ImageBrowserActivity.EXTRA_IMAGE_URLS, jsImages);
			context.startActivity(intent);
		}
	}
}
