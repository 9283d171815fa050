/*
 * Paged list screen built on a pull-to-refresh ListView. initData calls the subclass's
 * initListParam, which supplies the list view, adapter, item type, URL and request model, then
 * attaches the adapter and refresh listener. The first onResume loads page 1, pulling down reloads
 * page 1 and pulling up requests the page after pageNum. ListDataHandler parses each response,
 * replaces the list on page 1 and appends on later pages. It turns pull-up on only while pages
 * keep returning items.
 */
package com.calmenia.health.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bh.bhhttplib.http.BH_ResultModelHttpResponseHandler;
import com.bh.bhhttplib.http.NetUtils;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.listener.ManualRefreshListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public abstract class BaseListActivity<T> extends BaseActivity {

	public PullToRefreshListView pullToRefreshListView;

	/**
	 * Key under which getListData stores the page number in jsonEntity.
	 */
	public String pageField = "curpage";
	public boolean isGetMethod;
	public BaseAdapter adapter;

	public View listEmptyView;// 数据为空view

	public Map<String, String> jsonEntity;// json参数
	public Map<String, String> map;// url get 方式传递的参数
	public String url;// 请求地址

	public ArrayList<T> dataList;

	/**
	 * When true, a non-empty page still does not turn on pull-up, so the list can only be
	 * refreshed from the top.
	 */
	public boolean onlyRefresh;// 仅仅刷新

	public Type typeOfT;
	public Gson gson = new Gson();

	/**
	 * pageNum is the last page that returned items, and requestPage is the page in flight.
	 * Example: with pageNum 2, a pull-up sends requestPage 3, and pageNum becomes 3 only if that
	 * page has items.
	 */
	public int pageNum = 1;// 显示页码
	public int requestPage = 1;// 请求页码
	protected boolean isFirst = true;

	public abstract void initListParam();

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first resume loads data, so returning to the screen keeps the current list.
		if (isFirst) {
			LoadingView.showLoadingMessage(this);
			requestPage = 1;
			getListData(requestPage);
			isFirst = false;
			if (listEmptyView != null) {
				listEmptyView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void initData() {
		dataList = new ArrayList<T>();
		initListParam();
		// If initListParam leaves any of these null, no adapter or refresh listener is attached.
		if (pullToRefreshListView != null && adapter != null
				&& typeOfT != null) {
			pullToRefreshListView.setMode(Mode.BOTH);
			ILoadingLayout startLabels = pullToRefreshListView
					.getLoadingLayoutProxy(false, true);
			startLabels.setPullLabel("上拉加载更多...");
			startLabels.setReleaseLabel("放开加载更多...");
			pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			// 为ListView设置adapter
			pullToRefreshListView.setAdapter(adapter);
			pullToRefreshListView.setOnRefreshListener(freshListener2);
			pullToRefreshListView.setOnPullEventListener(new ManualRefreshListener(freshListener2));
		}
	}

	private BH_ResultModelHttpResponseHandler listDataHandler;

	public PostModel pitem;

	/**
	 * Page size, sent only through pitem.
	 */
	public int rows=20;
	/**
	 * 获取列表数据
	 * 
	 */
	public void getListData(int curpage) {
		// The handler is created once and reused for every page request.
		if (listDataHandler == null) {
			listDataHandler = new ListDataHandler();
		}
		if (jsonEntity == null) {
			jsonEntity = new HashMap<String, String>();
		}
		// Overwrites the previous page number. Within this method jsonEntity reaches the request
		// only through pitem.
		jsonEntity.put(pageField, String.valueOf(curpage));

		if(pitem!=null){
			pitem.setJsonEntity(jsonEntity);
			pitem.setCurpage(curpage);
			pitem.setRows(rows);
		}
		
		// POST sends map alongside pitem; GET sends pitem alone.
		if (!isGetMethod) {
			_Client.bhpostNew(context, url, map, pitem, listDataHandler);
		} else {
			_Client.bhGet(context, url, pitem, listDataHandler);
		}
	}

	private GsonUtil gsonUtil = GsonUtil.getInstance();

	private class ListDataHandler extends BH_ResultModelHttpResponseHandler {

		@Override
		public void onMySuccess(int statusCode, Header[] headers,
				String rawJsonResponse, BaseModel mode) {

			LoadingView.dismiss();
			pullToRefreshListView.onRefreshComplete();// 数据接收完毕

			// A null model leaves dataList and the adapter unchanged.
			if (mode == null) {
				CommonUtil.toast(context, "请求失败，请检查请求参数");
				return;
			}

			List<T> elements = null;
			LogUtil.log(mode.getData());

			// 状态为1时
			if ("1".equals(mode.getCode())) {
				if (handleDataCallBack == null) {
					String data = mode.getData();
					elements = gson.fromJson(data, typeOfT);
				} else {
					elements = handleDataCallBack.handleDataByMyWay(mode);
				}
				if (hasDataCallBack != null) {
					hasDataCallBack.callback(mode);
				}

			}
			// 操作所对应的ui
			if (elements != null && elements.size() > 0) {
				pageNum = requestPage;
				if (!onlyRefresh) {
					pullToRefreshListView.setMode(Mode.BOTH);
				}
			} else {
				CommonUtil.toast(context, "已加载全部，没有更多了-_-!");

				// 没有数据时隐藏上拉（只能刷新最顶层数据）
				pullToRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			// Page 1 replaces the whole list and resets pageNum, while later pages append. The
			// empty view is created only on the first page-1 response.
			if (requestPage == 1) {
				dataList.clear();
				if (elements != null) {
					dataList.addAll(elements);
				}
				pageNum = 1;
				adapter.notifyDataSetChanged();
				if (listEmptyView == null) {
					creatEmptyView();
				}
			} else if (requestPage > 1) {
				if (elements != null) {
					dataList.addAll(elements);
				}
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, String rawJsonData, Throwable error) {
			// 请求返回失败*
			if (!NetUtils.isNetworkConnected(context)) {
				Toast.makeText(context, "网络不给力，请检查网络", Toast.LENGTH_LONG).show();
			}
			pullToRefreshListView.onRefreshComplete();// 数据接收完毕
			LoadingView.dismiss();
		}
	}

	/**
	 * 模式二:下拉刷新+上拉加载
	 */
	private PullToRefreshBase.OnRefreshListener2 freshListener2 = new OnRefreshListener2<View>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			requestPage = 1;
			getListData(requestPage);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			// Builds on pageNum rather than requestPage, so a failed or empty page is requested
			// again.
			requestPage = pageNum + 1;
			getListData(requestPage);
		}
	};

	/**
	 * The empty view starts hidden; once it is set, the list view shows it whenever the adapter
	 * has no rows.
	 */
	private void creatEmptyView() {
		listEmptyView = LayoutInflater.from(context).inflate(
				R.layout.listview_emptyview, null);
		pullToRefreshListView.setEmptyView(listEmptyView);
		listEmptyView.setVisibility(View.GONE);
		listEmptyView.findViewById(R.id.btn).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sets the application's clickMainBtnIndex to 1 and then closes every
						// activity through finishAllActivity.
						BaseActivity.application.clickMainBtnIndex = 1;
						BaseActivity.application.finishAllActivity();
					}
				});
	}

	public HandleDataCallBack<T> handleDataCallBack;

	// 自已处理数据接口
	public interface HandleDataCallBack<T> {
		/**
		 * When set, this replaces Gson parsing with typeOfT for responses whose code is "1".
		 */
		public List<T> handleDataByMyWay(BaseModel mode);
	}

	public HasDataCallBack hasDataCallBack;

	// 有数据则调用的接口
	public interface HasDataCallBack {
		public void callback(BaseModel mode);
	}
}
