/*
 * Lists the user's cards page by page through a presenter. Nothing loads until the user pulls
 * down. The listener asks the presenter for a page tagged REFRESH or LOADMORE, and loadSuccess
 * either replaces or appends the cards and updates pageNum and the pull mode. addCard opens
 * WalletAddActivity.
 */
package com.calmenia.health.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calmenia.health.R;
import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.model.entity.Card;
import com.calmenia.health.presenter.imp.WalletPresenter;
import com.calmenia.health.ui.adapter.CardListAdapter;
import com.calmenia.health.ui.iview.IWalletView;
import com.calmenia.health.util.LogUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 此类功能为：钱包页面
 */

public class WalletActivity extends BaseActivity<IWalletView, WalletPresenter> implements IWalletView {

	/**
	 * Tags passed to the presenter and handed back to loadSuccess to tell a reload from a next
	 * page.
	 */
	public static int REFRESH = 18;
	public static int LOADMORE = 19;

	private PullToRefreshListView cardlistview;
	private CardListAdapter adapter;
	private ArrayList<Card> cards;
	/**
	 * Last page loaded; starts at 0 and is reset to 0 on each refresh.
	 */
	private int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_activity);
		initView();
		initData();
	}

	private void initView() {
		cardlistview = (PullToRefreshListView) findViewById(R.id.cardlistview);
	}

	private void initData() {
		cards = new ArrayList<>();
		adapter = new CardListAdapter(this, cards);
		cardlistview.setAdapter(adapter);
		// Only pull-down at first; pull-up is enabled after a refresh returns a full page.
		cardlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// These arguments select the end-side layout, so the labels show on pull-up.
		ILoadingLayout startLabels = cardlistview
				.getLoadingLayoutProxy(false, true);
		startLabels.setPullLabel("上拉加载更多...");
		startLabels.setReleaseLabel("放开加载更多...");
		cardlistview.setOnRefreshListener(freshListener2);
	}

	private PullToRefreshBase.OnRefreshListener2 freshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			presenter.getData(pageNum, REFRESH, 0);// 下拉刷新
			LogUtil.log("下拉");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Asks for pageNum + 1; pageNum moves only when loadSuccess gets the LOADMORE answer.
			presenter.getData(pageNum + 1, LOADMORE, 0);// 上拉加载更多
			LogUtil.log("shang拉");
		}
	};

	// 添加卡片
	public void addCard(View view) {
		Intent intent = new Intent(this, WalletAddActivity.class);
		startActivity(intent);
	}

	@Override
	public void close(View v) {
		finish();
	}

	@Override
	public WalletPresenter initPresenter() {
		return new WalletPresenter();
	}

	@Override
	public void loadSuccess(ArrayList<Card> list, int type) {
		if (type == REFRESH) {
			LogUtil.log("刷新：回传" + list);
			cards.clear();
			if (list != null)
				cards.addAll(list);
			pageNum = 0;
			cardlistview.onRefreshComplete();
			adapter.notifyDataSetChanged();
			// Ten or more items count as a full page and turn on pull-up: 10 items allows BOTH, 9
			// leaves pull-down only.
			if (list!=null&&list.size() >= 10)
				cardlistview.setMode(PullToRefreshBase.Mode.BOTH);
			else
				cardlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if (type == LOADMORE) {
			LogUtil.log("下拉：回传");
			if (list != null)
				cards.addAll(list);
			// Advances even for a null list, so the next pull-up asks for the page after it.
			pageNum++;
			cardlistview.onRefreshComplete();
			adapter.notifyDataSetChanged();
		}
	}
}
