/*
 * Hosts a bill list fragment and a drop-down filter for all, income or expenditure entries. The
 * popup is built on the first tap of the type label and reused afterwards; while it shows, the
 * window is dimmed to half alpha and restored on dismiss. Choosing a filter sets the fragment's
 * flag, resets its request parameters and first-load state, and asks it to load again.
 */
package com.calmenia.health.activity.my;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.fragment.BillListFragment;

/**
 * @ClassName: BalanceBillListActivity.java
 * @Description: 余额账单首页
 */
public class BalanceBillListActivity extends BaseActivity implements View.OnClickListener{

	private PopupWindow billTypePop;
	private BillListFragment billListFragment;
	private TextView bill_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billlist);
	}

	@Override
	public void initViews() {
		title.setText("余额账单");
		bill_type = (TextView) findView(R.id.bill_type);
		bill_type.setOnClickListener(this);
	}


	@Override
	public void initData() {
		// The filter listener works through this reference, so filtering relies on initData having
		// added the fragment.
		billListFragment = BillListFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragments, billListFragment);
		transaction.commit();

	}

	public void showTypePop(View view) {
		if (billTypePop == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.pop_billlist_type, null);
			contentView.findViewById(R.id.all).setOnClickListener(billTypePopClick);
			contentView.findViewById(R.id.income).setOnClickListener(billTypePopClick);
			contentView.findViewById(R.id.expenditure).setOnClickListener(billTypePopClick);
			// Popup width follows the anchor view's width; the last argument makes it focusable.
			billTypePop = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
			billTypePop.setTouchable(true);
			billTypePop.setOutsideTouchable(true);
			// 设置非PopupWindow区域可触摸
			billTypePop.setBackgroundDrawable(new BitmapDrawable());
			billTypePop.setAnimationStyle(R.style.popwin_drop_anim_style);
			billTypePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}
		// Dimming is applied on every show, and the dismiss listener set above restores full
		// opacity.
		backgroundAlpha(0.5f);
		billTypePop.showAsDropDown(view,0,0);
	}

	/**
	 * Changes the alpha of the whole activity window, from 0 transparent to 1 opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	private View.OnClickListener billTypePopClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.all:
					// Flag values passed to the fragment: "" for all, "1" for income, "-1" for
					// expenditure.
					billListFragment.setFlag("");
					bill_type.setText("全部");
					break;
				case R.id.income:
					billListFragment.setFlag("1");
					bill_type.setText("收入");
					break;
				case R.id.expenditure:
					billListFragment.setFlag("-1");
					bill_type.setText("支出");
				    break;
			}
			// Order matters: the new flag is set first, then parameters are reset and isFirst
			// raised before the load is triggered, so the reload uses the new filter.
			billListFragment.initRequestParam();
			billListFragment.isFirst = true;
			billListFragment.isCanLoadFirstData();
			billTypePop.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bill_type:
				showTypePop(v);
				break;
		}
	}

}
