/*
 * Supplies ViewPager pages straight from a caller-built list of fragments, where page i is element
 * i.
 */
package com.calmenia.health.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 的页面适配器，页面就是传进来的 Fragment 列表。
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> frgs;

	public OrderFragmentAdapter(FragmentManager fm, ArrayList<Fragment> frgs) {
		super(fm);
		this.frgs = frgs;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when its manager holds no fragment for the position
		// yet.
		return frgs.get(position);
	}

	@Override
	public int getCount() {
		return frgs.size();
	}
}
