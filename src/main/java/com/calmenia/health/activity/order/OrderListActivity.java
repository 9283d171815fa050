/*
 * Shows orders as six ViewPager pages, each a new OrderListFragment, with the RadioGroup's buttons
 * as tabs matched to pages by position. The tab of the current page is kept disabled: a tab click
 * re-enables every tab and moves the pager, and the page-change listener then disables the tab at
 * the new position. initData must fill the fragment list before initView hands it to the adapter.
 */
package com.calmenia.health.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.calmenia.health.R;
import com.calmenia.health.ui.adapter.OrderFragmentAdapter;
import com.calmenia.health.ui.fragment.OrderListFragment;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;

public class OrderListActivity extends FragmentActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private ArrayList<Fragment> frgs;
	private FragmentPagerAdapter adapter;
	private RadioGroup radioGroup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity);
		initData();
		initView();	
	}
	private void initData(){
		frgs=new ArrayList<Fragment>();
		// Number of pages; tab i moves the pager to page i.
		int size=6;
		for(int i=0;i<size;i++){
			frgs.add(new OrderListFragment());
		}

	}
	private void initView(){
		viewPager=(ViewPager)findViewById(R.id.order_viewpager);
		adapter=new OrderFragmentAdapter(getSupportFragmentManager(), frgs);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(viewPagerChangeListener);
		
		radioGroup=(RadioGroup)findViewById(R.id.order_tab);
		for(int i=0;i<radioGroup.getChildCount();i++){
			radioGroup.getChildAt(i).setOnClickListener(this);
		}
		// Marks page 0 at start, since no page change has been reported yet.
		setSelect(0);
	}
	
	private void setSelect(int index){
		clearSelect();
		((Button)radioGroup.getChildAt(index)).setEnabled(false);
	}
	private void clearSelect(){
		int count=radioGroup.getChildCount();
		for(int i=0;i<count;i++){
			((Button)radioGroup.getChildAt(i)).setEnabled(true);
		}
	}


	@Override
	public void onClick(View v) {
	
		// Finds the clicked tab by identity, and its index becomes the page. onPageSelected then
		// disables that tab, and a disabled tab takes no further clicks.
		for(int i=0;i<radioGroup.getChildCount();i++){
			if(radioGroup.getChildAt(i)==v){
				clearSelect();
				viewPager.setCurrentItem(i);
				break;
			}
		}
		
	}
	
	private ViewPager.OnPageChangeListener viewPagerChangeListener=new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setSelect(position);
			LogUtil.log("~~~"+position);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
	
		}
	};
	/**
	 * Finishes this activity for any view passed in.
	 */
	public void close(View v){
		this.finish();
	}
}
