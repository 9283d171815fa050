/*
 * Searches places by keyword in the current city and lists them with paging. Lookups go through
 * the host ChooseAddrOnMap's poiSearch. The host must report back through setPoiData, which fills
 * the shared list and advances loadIndex. A new search or a pull-down resets loadIndex to 0, so
 * the next result replaces the list. A pull-up keeps loadIndex, so the next result is appended.
 * Tapping a row passes that PoiInfo back to the host.
 */
package com.calmenia.health.ui.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.calmenia.health.R;
import com.calmenia.health.activity.order.ChooseAddrOnMap;
import com.calmenia.health.base.BaseFragment;
import com.calmenia.health.ui.adapter.PlaceListAdapter;
import com.calmenia.health.ui.myview.LoadingView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maning.library.MClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private PlaceListAdapter adapter;
    /**
     * Shared with PlaceListAdapter. It is changed only in setPoiData, and each change is followed
     * by notifyDataSetChanged.
     */
    private List<PoiInfo> list=new ArrayList<PoiInfo>();
    private MClearEditText search_key;
    private ImageButton backBtn;
    /**
     * Page index to request next. It is 0 before the first successful page of a search, and that
     * page replaces the list.
     */
    private int loadIndex;

    private ImageView search_btn;

    /**
     * Result codes the host passes to setPoiData.
     */
    public static final int GETDATA_SUCCE = 1;
    public static final int GETDATA_FAIL = 0;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_searchaddress,container,false);
        search_key = (MClearEditText) view.findViewById(R.id.search_key);
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.addr_listview);
        search_btn = (ImageView)view.findViewById(R.id.search_btn);
        backBtn = (ImageButton)view.findViewById(R.id.backBtn);
        return view;
    }


    @Override
    public void initData() {
         /*搜索框监听*/
        search_btn.setOnClickListener(this);
         /*键盘监听*/
        search_key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard and runs the same path as the
                // search button. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search_btn.performClick();
                }
                return false;
            }
        });
        backBtn.setOnClickListener(this);
        adapter = new PlaceListAdapter(activity.getLayoutInflater(),list);
        pullToRefreshListView.setOnItemClickListener(this);
        // BOTH allows pull-down, which restarts at page 0, and pull-up, which loads the next page.
        // Only the pull-up labels are customised.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout endLabels = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");
        endLabels.setReleaseLabel("放开加载更多...");
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(freshListener2);
    }

    private PullToRefreshBase.OnRefreshListener2 freshListener2 = new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // loadIndex is reset before the lookup, so the reply replaces the list.
            loadIndex=0;
            getPoiData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getPoiData();
        }
    };



    private void getPoiData() {
        // The host is cast lazily and cached. It must be a ChooseAddrOnMap, or a
        // ClassCastException follows.
        if (chooseAddrOnMap==null){
            chooseAddrOnMap = (ChooseAddrOnMap) activity;
        }
        // Sends the current city name, the text in the search box and the page index.
        chooseAddrOnMap.poiSearch(application.city.getCityName(),search_key.getText().toString(),loadIndex);
    }



    //回调
    ChooseAddrOnMap chooseAddrOnMap;
    public void setPoiData(int result,List<PoiInfo> newlist){
        // Both outcomes stop the pull spinner and close the loading dialog.
        pullToRefreshListView.onRefreshComplete();
        LoadingView.dismiss();
        if(result==GETDATA_SUCCE){
            // A first search with loadIndex 0 clears the list, adds the results and sets loadIndex
            // to 1. A pull-up then asks for page 1, appends it and sets loadIndex to 2.
            if (loadIndex==0) list.clear();
            list.addAll(newlist);
            adapter.notifyDataSetChanged();
            loadIndex++;
        }else{
            // A failure on page 0 empties the list. A failure on a later page keeps the rows and
            // loadIndex, so the next pull-up asks for the same page again.
            if (loadIndex==0){
                list.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is treated as a non-data row, so position 3 maps to list index 2.
        if (position>0){
            PoiInfo poiInfo = list.get(position-1);
            if (chooseAddrOnMap==null){
                chooseAddrOnMap = (ChooseAddrOnMap) activity;
            }
            chooseAddrOnMap.chooseOkForCallBack(poiInfo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.search_btn:
                // Shows the loading dialog, then restarts from page 0. setPoiData dismisses the
                // dialog.
                LoadingView.showLoadingMessage(context,"查询中，请稍候...");
                loadIndex=0;
                getPoiData();
                break;
            case R.id.backBtn:
                // Back is delegated to the host activity.
                activity.onBackPressed();
                break;

        }
    }
}
