/*
 * Coupon dialog. onCreate runs when the dialog is first created; it inflates the layout and has
 * initView size the window and build the coupon list, its adapter and the close button. A receive
 * listener set before then is stored and handed over in initView. Coupon data can only be set
 * afterwards, since its list is created there. The close button is the only view wired to onClick,
 * which dismisses; outside taps do not cancel.
 */
package com.calmenia.health.ui.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calmenia.health.R;
import com.calmenia.health.model.Coupon;
import com.calmenia.health.ui.adapter.CouponReceiveAdapter;
import com.calmenia.health.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivityDialog extends Dialog implements View.OnClickListener{
	
	private Context context;
	private ListView coupon_listview;
	private ImageButton close;
	private List<Coupon> couponList;
	private CouponReceiveAdapter adapter;
	private View.OnClickListener receiveClick;
	
	
	public HomeActivityDialog(Context context) {
		super(context, R.style.commomDialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_homeactivity);
        initView();
        setCanceledOnTouchOutside(false);
	}
	
	private void initView(){
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Integer arithmetic; e.g. a 1080 px wide screen gives 6480 / 7 = 925.
		lp.width=CommonUtil.getScreenWidth(context)*6/7;
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.dialog_animation);
		coupon_listview = (ListView)findViewById(R.id.listview_coupon);
		close = (ImageButton)findViewById(R.id.close);
		close.setOnClickListener(this);
		couponList = new ArrayList<Coupon>();
		adapter = new CouponReceiveAdapter(context,couponList);
		// A listener stored before onCreate still reaches the adapter through this call.
		adapter.setClickListener(receiveClick);
		coupon_listview.setAdapter(adapter);
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}

	/**
	 * couponList is null until initView runs, so an earlier call throws; later calls copy the
	 * items into the list the adapter shows.
	 */
	public void setCouponList(List<Coupon> couponList) {
		this.couponList.clear();
		this.couponList.addAll(couponList);
		if(adapter != null)
		adapter.notifyDataSetChanged();
	}

	
	public void setReceiveClick(View.OnClickListener receiveClick) {
		this.receiveClick = receiveClick;
		if(adapter != null)
		adapter.setClickListener(receiveClick);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	
	
	
	
}
