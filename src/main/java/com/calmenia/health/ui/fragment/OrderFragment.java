/*
 * Holds the order screen's tab bar and a ViewPager of four OrderListFragment2 pages, and keeps the
 * two in step. The RadioGroup has its tab buttons at even child indexes, so tab k is child 2k.
 * Tapping a child moves the pager to child index / 2, and the page-change listener then calls
 * setSelect, which re-enables every tab button and disables the one for the current page. A
 * separate text view opens the full order list screen.
 */
package com.calmenia.health.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.activity.order.OrderAllListActivity;
import com.calmenia.health.ui.adapter.OrderFragmentAdapter;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;

/**
 * <p>订单 首页 viewpager的容器Fragment
 */
public class OrderFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Tab buttons sit at even child indexes; the selected tab is shown by disabling its button.
	 */
	private RadioGroup radioGroup;
	private ViewPager viewPager; 
	private FragmentPagerAdapter adapter;
	private ArrayList<Fragment> frgs; 
	private TextView allOrder; 
	public static OrderFragment newInstance() {  
        return new OrderFragment();  
    }  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_order_viewpage, container, false);
        initFragments();
        initView(view);
        return view;
    }
    
	/**
	 * 生成不同订单状态的fragments
	 */
	private void initFragments() {
		// Builds one page per value passed to OrderListFragment2.newInstance, in tab order, so
		// page index k matches tab button 2k.
		frgs = new ArrayList<Fragment>();

		frgs.add(OrderListFragment2.newInstance(10));
		frgs.add(OrderListFragment2.newInstance(15));
		frgs.add(OrderListFragment2.newInstance(20));
		frgs.add(OrderListFragment2.newInstance(90));

	}
	
	
	private void initView(View v) {
		// 初始化
		viewPager = (ViewPager) v.findViewById(R.id.order_viewpager);
		// A limit of 4 around the current page covers all four pages, so none of them is destroyed
		// while swiping.
		viewPager.setOffscreenPageLimit(4);  
		adapter = new OrderFragmentAdapter(getChildFragmentManager(), frgs);
		// 绑定适配器
		viewPager.setAdapter(adapter);
		// 绑定页面改变监听器
		viewPager.setOnPageChangeListener(viewPagerChangeListener);
		// 初始化
		radioGroup = (RadioGroup) v.findViewById(R.id.order_tab);
		// 绑定点击事件
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			// Every child gets the listener, including those at odd indexes; onClick maps any
			// child index i to page i / 2.
			radioGroup.getChildAt(i).setOnClickListener(this);
		}
		
		allOrder = (TextView) v.findViewById(R.id.allOrder);
		allOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),OrderAllListActivity.class);
				getActivity().startActivity(intent);
				
			}
		});
		// 初始化显示第一个fragment
		setSelect(0);
	}

	/**
	 * 设置当前的页面
	 */
	private void setSelect(int index) {
		// Disabling a button also stops it receiving clicks, so the current tab cannot be tapped
		// again.
		clearSelect();
		// 按钮位于偶数位置，因此下标需要乘2
		((Button) radioGroup.getChildAt(index * 2)).setEnabled(false);
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelect() {
		// Only even indexes are cast to Button; the children at odd indexes are not touched.
		int count = radioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			// 只处理偶数位置的按钮
			if (i % 2 != 1) {
				Button r = (Button) radioGroup.getChildAt(i);
				r.setEnabled(true);
			}

		}
	}
	
	   /**
	    * Only onPageSelected is used; it runs after swipes and after setCurrentItem from onClick,
	    * and keeps the tab state matching the page.
	    */
	   private ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setSelect(position);
				LogUtil.log("~~~"+position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		};

	@Override
	public void onClick(View v) {
		// Looks up the index of the tapped child by identity, for example child 4 maps to page 2.
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i) == v) {
				clearSelect();
				// clearSelect has just re-enabled every tab, and onPageSelected disables the new
				// one once the page changes.
				int index  = i/2;
				// Passing false switches pages without the scroll animation.
				viewPager.setCurrentItem(index, false);
				break;
			}
		}
	}

}
