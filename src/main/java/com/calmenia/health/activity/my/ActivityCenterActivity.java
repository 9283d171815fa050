/*
 * Shows two fragments, a coupon-receiving page and a lucky-draw page, in a ViewPager whose
 * position is kept in step with a two-button RadioGroup tab bar. Checking a radio button moves the
 * pager, and swiping the pager checks the matching button. initData needs initViews to have run
 * first, since it uses the pager and group found there. The order of the fragment list fixes the
 * page indexes 0 and 1 that both listeners map to tab ids.
 */
package com.calmenia.health.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.adapter.OrderFragmentAdapter;
import com.calmenia.health.ui.fragment.CouponReceiveFragment;
import com.calmenia.health.ui.fragment.LuckDrawFragment;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;

public class ActivityCenterActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ArrayList<Fragment> frgs;
	private FragmentPagerAdapter adapter;
	private RadioGroup radioGroup;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitycenter);
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findView(R.id.viewpager);
		radioGroup = (RadioGroup) findView(R.id.tab);
	}

	@Override
	public void initData() {
		
		title.setText("活动中心");
		radioGroup.setOnCheckedChangeListener(this);
		initFragments();
		adapter = new OrderFragmentAdapter(getSupportFragmentManager(), frgs);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(viewPagerChangeListener);
	}

	/**
	 * List order sets the pager indexes: index 0 is the coupon page and index 1 the lucky-draw
	 * page, matching the ids used in onCheckedChanged and onPageSelected.
	 */
	private void initFragments() {
		frgs = new ArrayList<Fragment>();
		frgs.add(new CouponReceiveFragment());
		frgs.add(new LuckDrawFragment());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Detaching the listener around setCurrentItem keeps the page callback's setChecked from
		// re-entering this method; it is reattached afterwards so later taps still work.
		radioGroup.setOnCheckedChangeListener(null);
		if(R.id.coupon == checkedId){
			viewPager.setCurrentItem(0);
		}else if(R.id.luckDraw == checkedId){
			viewPager.setCurrentItem(1);
		}
		radioGroup.setOnCheckedChangeListener(this);
		LogUtil.log("mouv:"+checkedId);
	}

	private ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Any position other than 1 falls back to the coupon tab, so page 0 checks coupon and
			// page 1 checks luckDraw.
			int id = R.id.coupon;
			if(pos == 1){
				id = R.id.luckDraw;
			}
			RadioButton r = (RadioButton) radioGroup.findViewById(id);
			r.setChecked(true);
		}
	};

}
