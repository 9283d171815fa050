/*
 * Shows a project detail screen filled entirely inside the class, with no network request.
 * onCreate binds the views, puts fixed HTML into the process and notes panes, builds a random list
 * of sample evaluations and hands it to the adapter. A footer is added only when the adapter
 * reports one. The radio group switches which of three panes is visible. The footer opens the
 * evaluation list and the order button opens the order screen, with no extras passed to either.
 */
package com.calmenia.health.activity.home;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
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
import com.calmenia.health.ui.myview.MoreMenuPop;
import com.calmenia.health.ui.myview.MyListView;
import com.calmenia.health.ui.myview.MyScrollView;

import java.util.ArrayList;
import java.util.Random;

public class PojectInfoActivity extends BaseActivity {

	private RadioGroup scroll_tab;
	private TextView notes; //购买须知
	private TextView process; // 体验流程
	private TextView comment; // 体验评价
	private TextView originalPrice; // 原价
	private TextView process_content;
	private TextView notes_content;
	private MyListView evaluate_listview;
	private EvaluateListViewAdapter evaluateAdapter;
	private ArrayList<Evaluate> evaluates;
	private MoreMenuPop pop;
	private View footView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pojectinfo_activity);
		
		scroll_tab = (RadioGroup)findViewById(R.id.pojectinfo_scroll_tab);
		scroll_tab.setOnCheckedChangeListener(changeListener);
		notes = (TextView)findViewById(R.id.pojectInfo_notes); 
		process = (TextView)findViewById(R.id.pojectInfo_process); 
		comment = (TextView)findViewById(R.id.pojectInfo_comment); 
		process_content = (TextView)findViewById(R.id.pojectInfo_process_content); 
		process_content.setText(Html.fromHtml("<p >1、先干嘛</br>2、先干嘛</br>3、先干嘛</br>4、先干嘛</br>5、先干嘛</br></p>"));
		notes_content = (TextView)findViewById(R.id.pojectInfo_notes_content); 
		notes_content.setText(Html.fromHtml("<h5>温馨提示:<h5><p"+">如需团购券发票，请您在消费时向商户咨询;"
				+"为了保障您的权益，建议使用美团、点评网线上支付。若使用其他支付方式导致纠纷，美团、点评网不承担任何责任，感谢您的理解和支持！</p><h5>规则提醒</h5><p>需您当日一次性体验完毕所有项目;不再与其他优惠同</p>"));
		// Must run before the adapter is created below, because the adapter receives the evaluates
		// list that this call assigns.
		getdataEvaluate(15);
		evaluate_listview = (MyListView)findViewById(R.id.pojectinfo_evaluate_listview);
		evaluateAdapter = new EvaluateListViewAdapter(this, evaluates);
		evaluateAdapter.setShowAll(false);
		// The adapter shows a partial list of up to 4 entries.
		evaluateAdapter.setPartialShowCount(4);
		// The footer is added only when isShowMoreView returns a positive value. Otherwise
		// footView stays null, and the footer check in the click listener never matches.
		if (evaluateAdapter.isShowMoreView()>0) {
			evaluateAdapter.isShowMoreView();
			footView = LayoutInflater.from(this).inflate(R.layout.footview_gotocheckall, null);
			evaluate_listview.addFooterView(footView);
		}
		evaluate_listview.setAdapter(evaluateAdapter);
		evaluate_listview.setFocusable(false);
		evaluate_listview.setOnItemClickListener(evaluate_listviewItemClick);
		myScrollView = (MyScrollView)findViewById(R.id.pojectinfo_scrollView);
		
		originalPrice = (TextView)findViewById(R.id.item_OriginalPrice_bottom);
		// setFlags replaces the paint's flags, so the bottom original price is drawn struck
		// through and anti-aliased.
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG |Paint.ANTI_ALIAS_FLAG);  
	}
	
	/**
	 * 更多的点击事件
	 */
	public void moreClick(View view) {
		// The menu is built once on first use and reused; no choice listener is attached here.
		if (pop==null) {
			pop = new MoreMenuPop(this);
		}
		pop.showAsDropDown(view);
	}
	
	private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.pojectinfo_scroll_radiobutton_progress:
					process_content.setVisibility(View.VISIBLE);
					notes_content.setVisibility(View.GONE);
					evaluate_listview.setVisibility(View.GONE);
					break;
				case R.id.pojectinfo_scroll_radiobutton_comment:
					process_content.setVisibility(View.GONE);
					notes_content.setVisibility(View.GONE);
					evaluate_listview.setVisibility(View.VISIBLE);
					break;
				case R.id.pojectinfo_scroll_radiobutton_notes:
					process_content.setVisibility(View.GONE);
					notes_content.setVisibility(View.VISIBLE);
					evaluate_listview.setVisibility(View.GONE);
					break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener evaluate_listviewItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the footer row opens the evaluation list, and no item id is passed to it.
			if (view==footView) {
				Intent intent = new Intent(PojectInfoActivity.this, EvaluateListActivity.class);
				startActivity(intent);
			}
		}
	};
	
	private MyScrollView myScrollView;
	
	/**
	 * Builds between 0 and 9 entries, because nextInt(10) returns a value from 0 to 9.
	 */
	private void getdataEvaluate(int count) {
		evaluates = new ArrayList<Evaluate>();
		Random random = new Random();
		int rCount = random.nextInt(10);
		// Each entry i gets the name "用户"+i, the value i and i+1 as its last field; e.g. rCount 2
		// gives entries for i = 0 and 1.
		for (int i = 0; i < rCount; i++) {
			evaluates.add(new Evaluate("用户"+i, i, "7月19日", "手法专业，按得舒服，消费低价，下次再来，欢迎光临", i+1));
		}
	}
	
	public void openPlaceOrderClick(View v) {
		// Opens the order screen with no item or store extras.
		Intent intent = new Intent(this, PlaceOrderActivity.class);
		startActivity(intent);
	}

    @Override
    public BasePresenter initPresenter() {
        // Supplies no presenter.
        return null;
    }
}
