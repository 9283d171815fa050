/*
 * Requests the store list for the keyword typed in the host ProductListFromSearchActivity, without
 * the price, skill, part or sort filters. initRequestParam sends city, location, boardtype and
 * keyword twice, once under lowercase keys and once under the server's capitalised field names.
 * The base list then pages with "curpage", binds the stores to ProductListAdapter and parses them
 * as a List of Store.
 */
package com.calmenia.health.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.home.ProductListFromSearchActivity;
import com.calmenia.health.base.BaseListFragment;
import com.calmenia.health.base.idata.OnOperationData;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.Store;
import com.calmenia.health.ui.adapter.ProductListAdapter;
import com.calmenia.health.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ProductListFromSearchFragment extends BaseListFragment<Store> implements
        AdapterView.OnItemClickListener,OnOperationData{


    private GsonUtil gsonUtil = GsonUtil.getInstance();
    private int cityid;

    private String keys;
    private String price;
    private String skill;
    private  String lgt, lat, part = null;

    /**
     * Taken from the fragment arguments in onCreate. It is only read when the request is built.
     */
    private String boardtype;

    public static final String BOARDTYPE = "boardtype";

    /**
     * Storing boardtype in the arguments Bundle lets it survive fragment recreation.
     */
    public static ProductListFromSearchFragment newInstance(String boardtype) {
        ProductListFromSearchFragment productListFragment = new ProductListFromSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BOARDTYPE, boardtype);
        productListFragment.setArguments(bundle);
        return productListFragment;
    }
    //获取列表传递过来的boardtype
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, boardtype stays null and later goes out as the text "null".
        if (bundle != null) {
            boardtype = bundle.getString(BOARDTYPE);
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Rows are clickable, but onItemClick does nothing.
        pullToRefreshListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initRequestParam() {
        url = UrlConstant.PUBSERVER_PRODUCT_GETSTORELIST;
        pitem = new PostModel();
        map = new LinkedHashMap<>();
        // The host must be ProductListFromSearchActivity, or this cast throws ClassCastException.
        ProductListFromSearchActivity activity = (ProductListFromSearchActivity) getActivity();
        pageField = "curpage";
        jsonMap = new HashMap<>();
        jsonMap.put("cityid", application.city.getCityID());
        // Concatenating with "" turns a null boardtype into "null" rather than a null value.
        jsonMap.put("boardtype", boardtype + "");
        // Writing lon + "" gives the same text as String.valueOf on the next lines, so both key
        // styles carry equal coordinates.
        jsonMap.put("lgt", application.lon + "");
        jsonMap.put("lat", application.lat + "");
        // The keyword is read again at StoreName, so both entries hold the text in the search box
        // at the time of the call.
        jsonMap.put("keys", activity.search_key.getText().toString());

        jsonMap.put("UserType", "10");
        jsonMap.put("Latitude", String.valueOf(application.lat));
        jsonMap.put("Longitude", String.valueOf(application.lon));
        jsonMap.put("CityId", application.city.getCityID());
        jsonMap.put("StoreName", activity.search_key.getText().toString());
    }



    @Override
    public PullToRefreshListView setPullToRefreshListView() {
        return pullToRefreshListView;
    }

    @Override
    public BaseAdapter setAdapter() {
        // Uses the plain ProductListAdapter, with no service-type label set.
        return new ProductListAdapter(context,dataList);
    }

    @Override
    public Type setGsonType() {
        // Gson needs the TypeToken subclass to recover the element type Store at runtime.
        return new TypeToken<List<Store>>(){
        }.getType();
    }
    @Override
    public String OperationDataStr(String dataStr) {
        return null;
    }
}
