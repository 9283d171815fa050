/*
 * Drop-down city list. The constructor inflates the layout, binds an adapter to a list the popup
 * owns, and sets an 80 dp width, a third-of-screen height, the animation and the touch behaviour.
 * setList refills that same list and refreshes the adapter. Item clicks go straight to the
 * ListView's listener; the choose listener is only stored for callers to read.
 */
package com.calmenia.health.ui.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calmenia.health.R;
import com.calmenia.health.model.City;
import com.calmenia.health.ui.adapter.CityPopListAdapter;
import com.calmenia.health.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class CityListPop extends PopupWindow{
	
	/**
	 * Never replaced, since the adapter holds this instance; it is only cleared and refilled.
	 */
	private List<City> list;
	public BaseAdapter adapter;
	private ListView cityListView;
	private OnChooseChangeListener changeListener;
	private Context context;
	
	public CityListPop(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.pop_city_list, null);
		int width = CommonUtil.dip2px(context,80);
		cityListView = (ListView)contentView.findViewById(R.id.city_listview);
		list = new ArrayList<City>();
		adapter = new CityPopListAdapter(context,list);
		cityListView.setAdapter(adapter);
		
		setContentView(contentView);
		setWidth(width);
		// Integer arithmetic; e.g. a 1920 px tall screen gives 640.
		setHeight(CommonUtil.getScreenHeight(context) * 1 / 3);
		setAnimationStyle(R.style.popwin_drop_anim_style);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		
	}

	public OnChooseChangeListener getChangeListener() {
		return changeListener;
	}

	public void setChangeListener(OnChooseChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public List<City> getList() {
		return list;
	}

	/**
	 * Passing the popup's own list, as returned by getList, clears it before the copy, so it ends
	 * up empty.
	 */
	public void setList(List<City> list) {
		this.list.clear();
		this.list.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		cityListView.setOnItemClickListener(listener);
	}
	

	
	
	public interface OnChooseChangeListener{
		public void OnChooseChange(City city);
	}
}
