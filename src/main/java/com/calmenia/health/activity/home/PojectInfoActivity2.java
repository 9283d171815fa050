/*
 * Shows a detail page whose three sections (process, comment, notes) sit inside a MyScrollView,
 * with two tab RadioGroups kept in step: scroll_tab lives in the scrolling content, and top_tab is
 * a pinned copy that appears once the content scrolls past scroll_tab. Scrolling drives which tab
 * is checked, and tapping a tab scrolls to its section. The isfromGesture flag makes one scroll
 * callback skip the tab update after a tap. The comment list is filled with a random number of
 * sample entries, and a "show more" footer is added when the adapter reports hidden items.
 */
package com.calmenia.health.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.activity.order.PlaceOrderActivity;
import com.calmenia.health.model.entity.Evaluate;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.ui.adapter.EvaluateListViewAdapter;
import com.calmenia.health.ui.myview.MyListView;
import com.calmenia.health.ui.myview.MyScrollView;

import java.util.ArrayList;
import java.util.Random;

public class PojectInfoActivity2 extends BaseActivity {
	private TextView notes;
	private TextView process;
	private TextView comment;
	private RadioGroup scroll_tab;
	private RadioGroup top_tab;
	private TextView process_content;
	private TextView notes_content;

	private MyScrollView myScrollView;
	private MyListView evaluate_listview;

	private EvaluateListViewAdapter evaluateAdapter;
	private ArrayList<Evaluate> evaluates;

	private View footView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pojectinfo_activity2);

		scroll_tab = (RadioGroup) findViewById(R.id.pojectinfo_scroll_tab);
		top_tab = (RadioGroup) findViewById(R.id.pojectinfo_top_tab);
		notes = (TextView) findViewById(R.id.pojectInfo_notes);
		process = (TextView) findViewById(R.id.pojectInfo_process);
		comment = (TextView) findViewById(R.id.pojectInfo_comment);
		process_content = (TextView) findViewById(R.id.pojectInfo_process_content);
		notes_content = (TextView) findViewById(R.id.pojectInfo_notes_content);

		// 初始化评论列表，超过部分显示数量时添加“显示更多”footer
		getdataEvaluate(15);
		evaluate_listview = (MyListView) findViewById(R.id.pojectinfo_evaluate_listview);
		evaluateAdapter = new EvaluateListViewAdapter(this, evaluates);
		evaluateAdapter.setShowAll(false);
		evaluateAdapter.setPartialShowCount(4);
		// The footer is only added when the adapter, limited to 4 visible rows, returns a positive
		// count, and that count is written into the footer's text.
		if (evaluateAdapter.isShowMoreView() > 0) {
			int other = evaluateAdapter.isShowMoreView();
			footView = LayoutInflater.from(this).inflate(
					R.layout.footview_showmore, null);
			TextView t = (TextView) footView.findViewById(R.id.footview_count);
			t.setText(String.valueOf(other));
			evaluate_listview.addFooterView(footView);
		}
		evaluate_listview.setAdapter(evaluateAdapter);
		evaluate_listview.setFocusable(false);
		evaluate_listview
				.setOnItemClickListener(evaluate_listviewItemClick);

		myScrollView = (MyScrollView) findViewById(R.id.pojectinfo_scrollView);
		myScrollView.setOnScrollChanged(scrollChanged);
	}

	// 滚动监听
	private boolean isfromGesture = true;
	/**
	 * Every scroll event re-evaluates both top_tab's visibility and which section's tab is
	 * checked.
	 */
	private MyScrollView.OnScrollChanged scrollChanged = new MyScrollView.OnScrollChanged() {

		@Override
		public void onScroll(int l, int t, int oldl, int oldt) {
			// top_tab is pinned once the scroll offset reaches scroll_tab's own top, so one tab
			// bar is on screen at a time.
			if (t >= scroll_tab.getTop())// 根据滚动的top值来设置显示顶部的RadioGroup是否可见
				top_tab.setVisibility(View.VISIBLE);
			else
				top_tab.setVisibility(View.GONE);
			int offsetHeight = scroll_tab.getHeight();// tab的高度
			// 监听到ScrollView滚动时，选定RadioGroup状态
			int overTop = t + offsetHeight;
			// overTop is the content y just below the pinned bar; e.g. t=800 and a 100px bar give
			// 900, which checks "progress" if process starts at 850 and comment at 1200.
			if (isfromGesture) {
				if (overTop >= process.getTop() && overTop < comment.getTop()) {
					top_tab.check(R.id.pojectinfo_top_radiobutton_progress);
					scroll_tab
							.check(R.id.pojectinfo_scroll_radiobutton_progress);
				} else if (overTop >= comment.getTop()
						&& overTop < notes.getTop()) {
					top_tab.check(R.id.pojectinfo_top_radiobutton_comment);
				} else if (overTop >= notes.getTop()) {
					top_tab.check(R.id.pojectinfo_top_radiobutton_notes);
				}
			}
			// The flag is restored after every callback, so a tap suppresses the tab update for
			// just one scroll event.
			isfromGesture = true;
		}
	};

	// 顶部RadioGroup监听
	public void top_tabClick(View v) {
		int checkedId = v.getId();
		int y = 0;
		// Subtracting the bar height parks the section's top just under the pinned top_tab instead
		// of hidden behind it.
		if (checkedId == R.id.pojectinfo_top_radiobutton_progress)
			y = process.getTop() - scroll_tab.getHeight();
		else if (checkedId == R.id.pojectinfo_top_radiobutton_comment)
			y = comment.getTop() - scroll_tab.getHeight();
		else if (checkedId == R.id.pojectinfo_top_radiobutton_notes)
			y = notes.getTop() - scroll_tab.getHeight();
		// Cleared before scrollTo so the scroll it triggers doesn't re-check a tab from position
		// and override the one just tapped.
		isfromGesture = false;
		myScrollView.scrollTo(0, y);
	}

	// 下部RadioGroup监听
	public void scroll_tabClick(View v) {
		int checkedId = v.getId();
		// Each lower tab simulates a tap on its matching top-tab button, so both bars share one
		// scroll path.
		if (checkedId == R.id.pojectinfo_scroll_radiobutton_progress)
			findViewById(R.id.pojectinfo_top_radiobutton_progress)
					.performClick();
		else if (checkedId == R.id.pojectinfo_scroll_radiobutton_comment)
			findViewById(R.id.pojectinfo_top_radiobutton_comment)
					.performClick();
		else if (checkedId == R.id.pojectinfo_scroll_radiobutton_notes)
			findViewById(R.id.pojectinfo_top_radiobutton_notes).performClick();
	}

	/** 评论列表监听 */
	private AdapterView.OnItemClickListener evaluate_listviewItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only the footer reacts; tapping it removes the footer and switches the adapter to
			// show every comment.
			if (view == footView) {
				evaluate_listview.removeFooterView(footView);
				evaluateAdapter.setShowAll(true);
				evaluateAdapter.notifyDataSetChanged();
			}
		}
	};

	// 初始化评论数据
	private void getdataEvaluate(int type) {

		evaluates = new ArrayList<Evaluate>();
		Random r = new Random();
		// 评论条数
		int conLength = r.nextInt(10);

		// nextInt(10) yields 0 to 9 entries, so the list can be empty; entry i gets name "用户i",
		// value i and value i + 1.
		for (int i = 0; i < conLength; i++) {
			evaluates
					.add(new Evaluate("用户" + i, i, "7月19日",
							"手法专业，按得舒服，消费低价，下次再来，欢迎光临", i + 1));
		}
	}

	@Override
	public BasePresenter initPresenter() {
		// Returns no presenter; nothing here calls one.
		return null;
	}

	// 立即下单监听
	public void openPlaceOrderClick(View v) {
		// Opens the order screen with no extras.
		Intent intent = new Intent(this, PlaceOrderActivity.class);
		startActivity(intent);
	}

}
