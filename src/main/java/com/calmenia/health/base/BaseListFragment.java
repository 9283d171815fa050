/*
 * Loads a paged list from the server into a PullToRefreshListView. Subclasses supply the list
 * view, adapter, Gson target type and request setup, and initData wires them to a refresh
 * listener: pull-down reloads page 1, and pull-up asks for pageNum + 1. getListData posts through
 * _Client.bhpostNew, and ListDataHandler parses the reply into dataList, replacing it on page 1
 * and appending on later pages, then sets the pull mode by whether rows came back. The first load
 * waits until the fragment has resumed and is visible, as tracked by isInit, isFirst and
 * getUserVisibleHint.
 */
package com.calmenia.health.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.bhhttplib.http.BH_ResultModelHttpResponseHandler;
import com.bh.bhhttplib.http.NetUtils;
import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.MainActivity;
import com.calmenia.health.base.idata.OnOperationData;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.calmenia.health.listener.ManualRefreshListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 基类 列表Fragment 实现_Client.bhpost列表数据的请求与处理。
 *
 * @param <T>
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * 使用 PullToRefreshListView 显示列表。
     */
    public PullToRefreshListView pullToRefreshListView;
    /**
     * 请求列表数据的URl
     */
    public String url;
    /**
     * Passed unchanged to bhpostNew with every request, next to pitem.
     */
    public Map<String, String> map;
    /**
     * Page parameters reach the request only through this model: when set, it gets the parameter
     * map, the page and rows before each post.
     */
    public PostModel pitem;
    /**
     * 转换后的数据列表
     */
    public ArrayList<T> dataList;
    /**
     * 列表适配器
     */
    public BaseAdapter adapter;
    public Gson gson = new Gson();
    /**
     * 请求的数据转换为列表类型不同会有差异，例：ArrayList<T>,ArrayList<List<T>> 等等….
     */
    public java.lang.reflect.Type typeOfT;
    /**
     * Page size written into pitem on each request.
     */
    public int rows = 20;
    /**
     * 是否所有数据都取完，是true则上拉不刷新了，只能下拉刷新
     */
    public boolean onlyRefresh;
    /**
     * 请求的页数，上拉时+1
     */
    public int requestPage = 1;
    /**
     * 加载完成后的页数。
     */
    public int pageNum = 1;
    /**
     * 列表为空时显示的dataEmpty的View
     */
    public View listEmptyView;
    /**
     * Drawable resource for the empty view's centerImage; 0 keeps the layout's own image.
     */
    public int listEmptyViewCenterImage;
    /**
     * Text for the empty view's centerText; null or empty keeps the layout's own text.
     */
    public String listEmptyViewCenterString;
    /**
     * 请求数据参数，hashmap封装的参数，不带当前页数参数
     */
    public Map<String, String> jsonMap;
    /**
     * 对服务器返回的数据，自定义方式处理
     *
     * @param <T>
     */
    public interface HandleDataCallBack<T> {
        /**
         * Used instead of the Gson parse of getData, and only called when the reply code is "1".
         */
        List<T> handleDataByMyWay(BaseModel mode);
    }

    public HandleDataCallBack<T> handleDataCallBack;
    /**
     * 对服务器返回的json字符串进行处理
     */
    public OnOperationData operationData;
    /**
     * 页数参数名称，默认curpage
     */
    public String pageField = "curpage";

    @Override
    public void initData() {
        super.initData();
        dataList = new ArrayList<T>();
        // A list view assigned before initData is kept; setPullToRefreshListView is only asked
        // when the field is still null.
        pullToRefreshListView = pullToRefreshListView == null ? setPullToRefreshListView() : pullToRefreshListView;
        typeOfT = setGsonType();
        adapter = setAdapter();

        // Runs after the type and adapter are set, so subclasses can fill url, map, pitem or
        // jsonMap here.
        initRequestParam();

        // If the list view, adapter or type is missing, no adapter or listener is attached and the
        // list never requests data by pulling.
        if (pullToRefreshListView == null || adapter == null || typeOfT == null) {

        } else {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            // The proxy with start false and end true targets the footer labels, so these texts
            // apply to pull-up, which becomes possible once a successful load switches the mode to
            // BOTH.
            ILoadingLayout startLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
            startLabels.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a...");// 刚上拉时，显示的提示
            startLabels.setReleaseLabel("\u653e\u5f00\u52a0\u8f7d\u66f4\u591a...");// 上拉到一定距离时，显示的提示
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            pullToRefreshListView.setAdapter(adapter);
            pullToRefreshListView.setOnRefreshListener(freshListener2);
            // The same listener is also wrapped in ManualRefreshListener for pull events.
            pullToRefreshListView.setOnPullEventListener(new ManualRefreshListener(freshListener2));
        }
    }

    public abstract java.lang.reflect.Type setGsonType();

    public abstract BaseAdapter setAdapter();

    public abstract PullToRefreshListView setPullToRefreshListView();

    public abstract void initRequestParam();

    private PullToRefreshBase.OnRefreshListener2 freshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            requestPage = 1;
            getListData(requestPage);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // Pull-up asks for the page after the last one that loaded: with pages 1 and 2 loaded,
            // pageNum is 2 and this requests 3.
            requestPage = pageNum + 1;
            getListData(requestPage);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("\u89c6\u56fe\u53ef\u89c6\uff1a" + getArguments());
        // Marks the view as ready so the first load can fire now if the fragment is also visible;
        // onPause sets isHidden again.
        isInit = true;
        isCanLoadFirstData();
        isHidden = false;
    }

    /**
     * 获取指定页的列表数据
     *
     * @param pageNum
     */
    public void getListData(final int pageNum) {
        // The handler is created once and reused for every request.
        if (listDataHandler == null)
            listDataHandler = new ListDataHandler();

        // A non-null jsonMap is sent as it is, without the page field; otherwise a new map holds
        // only pageField mapped to the page number.
        Map<String, String> postParams = jsonMap;
        if (jsonMap == null) {
            postParams = new HashMap<String, String>();
            postParams.put(pageField, String.valueOf(pageNum));
        }
        if (pitem != null) {
            pitem.setJsonEntity(postParams);
            pitem.setCurpage(pageNum);
            pitem.setRows(rows);
            LogUtil.log(url + " \u8ba2\u5355\u5217\u8868\u7684 \u53c2\u6570\uff1a " + pitem.getJsonEntity());
        }

        _Client.bhpostNew(context, url, map, pitem, listDataHandler);

    }

    /**
     * Used by onFailure to close the refresh indicator 500 ms later.
     */
    private Runnable delayComplete = new Runnable() {
        @Override
        public void run() {
            pullToRefreshListView.onRefreshComplete();
        }
    };

    /**
     * Handles the post result and is the only place that changes dataList and pageNum.
     */
    private class ListDataHandler extends BH_ResultModelHttpResponseHandler {
        @Override
        public void onMySuccess(int statusCode, Header[] headers,
                                String rawJsonResponse, BaseModel mode) {
            LoadingView.dismiss();
            pullToRefreshListView.onRefreshComplete();
            // Stays null unless the reply code is "1", which then counts as an empty page below.
            List<T> list = null;
            // 通过gson 将json字符串转换为T类型
            if ("1".equals(mode.getCode())) {
                if (handleDataCallBack == null) {
                    String data = mode.getData();
                    LogUtil.log("~" + data);
                    // operationData may rewrite the data string before Gson parses it with
                    // typeOfT.
                    if (operationData != null)
                        data = operationData.OperationDataStr(mode.getData());
                    list = gson.fromJson(data, typeOfT);
                } else {
                    list = handleDataCallBack.handleDataByMyWay(mode);
                }
            }

            // 根据是否取到数据设置刷新模式
            if (list != null && list.size() > 0) {
                // Only a non-empty page commits requestPage as pageNum; an empty page shows a
                // toast only while the fragment is visible and not paused, and limits the list to
                // pull-down.
                pageNum = requestPage;
                if (!onlyRefresh)
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                if (getUserVisibleHint() && !isHidden)
                    CommonUtil.toast(context, "\u5df2\u52a0\u8f7d\u5168\u90e8\uff0c\u6ca1\u6709\u66f4\u591a\u4e86-_-!");
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

            }

            // Page 1 replaces the whole list and resets pageNum, while later pages append; for
            // example pull-up with pageNum 3 sets requestPage 4, and a non-empty reply makes
            // pageNum 4.
            if (requestPage == 1) {
                dataList.clear();
                if (list != null)
                    dataList.addAll(list);
                pageNum = 1;
                adapter.notifyDataSetChanged();
                // The empty view is inflated and attached only on the first page-1 reply, so the
                // image and text fields are read only at that moment.
                if (listEmptyView == null) {// 在创建适配器之后将EmptyView
                    // 添加到ListView中
                    listEmptyView = LayoutInflater.from(context).inflate(
                            R.layout.listview_emptyview, null);
                    pullToRefreshListView.getRefreshableView().setEmptyView(listEmptyView);
                    listEmptyView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Inside MainActivity the button selects bottom tab 0; elsewhere it
                            // sets clickMainBtnIndex to 1 and finishes all activities.
                            if (activity instanceof MainActivity)
                                ((MainActivity) activity).clickBottonBtn(0);
                            else {
                                application.clickMainBtnIndex = 1;
                                application.finishAllActivity();
                            }
                        }
                    });

                    if (listEmptyViewCenterImage != 0) {
                        ImageView centerImage = (ImageView) listEmptyView.findViewById(R.id.centerImage);
                        centerImage.setImageResource(listEmptyViewCenterImage);
                    }

                    if (!TextUtils.isEmpty(listEmptyViewCenterString)) {
                        TextView textView = (TextView) listEmptyView.findViewById(R.id.centerText);
                        textView.setText(listEmptyViewCenterString);
                    }
                }
            } else if (requestPage > 1) {
                // 加载下一页，追加到列表
                if (list != null)
                    dataList.addAll(list);
                adapter.notifyDataSetChanged();

            }
            // Runs after every successful reply, whether rows came back or not.
            if (listViewChangComplete != null)
                listViewChangComplete.onListViewChang();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              Throwable throwable, String rawJsonData, Throwable errorResponse) {
            // Leaves dataList, pageNum and the mode as they were, so the next pull-up asks again
            // for the same page; a toast appears only when no network is connected.
            LogUtil.log("err----:" + rawJsonData);
            pullToRefreshListView.postDelayed(delayComplete, 500);
            LoadingView.dismiss();
            if (!NetUtils.isNetworkConnected(context)) {
                Toast.makeText(context, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log("setUserVisibleHint\uff1a" + getArguments() + "~~" + isVisibleToUser);
        // Re-checks the first load on each visibility change; it runs only if onResume has already
        // set isInit.
        isCanLoadFirstData();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * isInit is set in onResume; isHidden is true between onPause and the next onResume.
     */
    private boolean isInit, isHidden;
    /**
     * True until the first load starts; refreshListView sets it again while the fragment is
     * hidden.
     */
    public boolean isFirst = true;

    public void isCanLoadFirstData() {
        if (isInit && isFirst && getUserVisibleHint()) {
            // Cleared before the request so repeated visibility or resume calls start only one
            // first load.
            isFirst = false;
            getListData(1);
            LoadingView.showLoadingMessage(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("fragment onPause()\uff1a" + getUserVisibleHint());
        isHidden = true;
    }

    /**
     * When visible, starts the pull-down refresh on the list; when hidden, re-arms isFirst so page
     * 1 loads the next time the fragment becomes visible.
     */
    public void refreshListView() {
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (getUserVisibleHint()) {
            pullToRefreshListView.setRefreshing();
        } else
            isFirst = true;
    }

    private ListDataHandler listDataHandler;
    /**
     * 列表数据状态改变后的操作
     */
    public ListViewChangComplete listViewChangComplete;

    public interface ListViewChangComplete {
        public void onListViewChang();
    }
}
