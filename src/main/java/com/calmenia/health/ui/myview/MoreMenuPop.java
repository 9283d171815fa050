/*
 * Popup menu of three entries, 115 dp wide with wrapped height. A click on any entry closes it and
 * reports the entry to the optional listener as an index.
 */
package com.calmenia.health.ui.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calmenia.health.R;
import com.calmenia.health.util.CommonUtil;

public class MoreMenuPop extends PopupWindow implements View.OnClickListener{
	
	private OnChooseChangeListener changeListener;
	private Context context;
	
	public MoreMenuPop(Context context) {
		this.context = context;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.moremenu_pop_add, null);
		int width = CommonUtil.dip2px(context,115);
		contentView.findViewById(R.id.mywallet_pop_zhifubao).setOnClickListener(this);
		contentView.findViewById(R.id.mywallet_pop_bank).setOnClickListener(this);
		contentView.findViewById(R.id.mywallet_pop_payset).setOnClickListener(this);
		
		setContentView(contentView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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

	@Override
	public void onClick(View v) {
		// Stays 0 for an unmatched id; since only the three entries register this listener, taps
		// give 1, 2 or 3, e.g. R.id.mywallet_pop_bank gives 2.
		int index = 0;
		switch (v.getId()) {
		case R.id.mywallet_pop_zhifubao:
			index = 1;
			break;
		case R.id.mywallet_pop_bank:
			index = 2;
			break;
		case R.id.mywallet_pop_payset:
			index = 3;
			break;

		default:
			break;
		}
		// The popup is already closed when the listener runs, and with no listener the click only
		// closes it.
		dismiss();
		if(changeListener != null)
			changeListener.OnChooseChange(index);
	}
	
	public interface OnChooseChangeListener{
		public void OnChooseChange(int index);
	}
}
