/*
 * Builds the query for a filtered store list and turns the server reply into stores, each carrying
 * its own items. The filter values are read from widgets of the host ProductListActivity2. The
 * sort order is held in this fragment. boardtype comes from the fragment arguments.
 * initRequestParam copies all of these into both map and jsonMap and resets paging. listOrderBy
 * stores a new sort key, rebuilds the query and asks the base list to load again. boardtype is
 * read in onCreate, before initRequestParam and setAdapter use it.
 */
package com.calmenia.health.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.home.ProductListActivity2;
import com.calmenia.health.base.BaseListFragment;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.Item;
import com.calmenia.health.model.Store;
import com.calmenia.health.ui.adapter.ProductListAdapter1;
import com.calmenia.health.util.GsonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * List of stores from PubServer/GetStoreList, filtered by the options chosen in
 * ProductListActivity2. Its Data is read as in ProductListFromSearchFragment: the stores, each
 * with its ItemList; handleDataByMyWay (stores in Msg, items in Data) is not registered.
 */
public class ProductListFragment extends BaseListFragment<Store> implements
        AdapterView.OnItemClickListener, BaseListFragment.HandleDataCallBack<Store>{


    public static final String SERVICETYPE = "serviceType";

    /**
     * Shared GsonUtil instance, used by handleDataByMyWay to parse the Msg and Data strings into
     * lists.
     */
    private GsonUtil gsonUtil = GsonUtil.getInstance();

    private String keys;
    private String price;
    private String skill;
    /**
     * Of these fields, only boardtype is read here. onCreate sets it, and it then chooses
     * ServiceType and MasItemID in the request and the label given to the adapter.
     */
    private  String lgt, lat, part = null, boardtype;

    public static final String BOARDTYPE = "boardtype";

    /**
     * Keeping boardtype in the arguments Bundle, rather than a field, lets Android restore it when
     * it recreates the fragment.
     */
    public static ProductListFragment newInstance(String boardtype) {
        ProductListFragment productListFragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BOARDTYPE, boardtype);
        productListFragment.setArguments(bundle);
        return productListFragment;
    }
    //获取列表传递过来的boardtype
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, boardtype stays null: the request then gets "上门" with no MasItemID,
        // and the adapter gets an empty label.
        Bundle bundle = getArguments();
        if (bundle != null) {
            boardtype = bundle.getString(BOARDTYPE);
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        pullToRefreshListView.setOnItemClickListener(this);
        // Hands the base list the no-op completion callback below, so it never receives a null
        // listener.
        listViewChangComplete = changComplete;
        return view;
    }

    BaseListFragment.ListViewChangComplete changComplete=new BaseListFragment.ListViewChangComplete() {
        @Override
        public void onListViewChang() {

        }
    };

    /**
     * Row taps are received but trigger nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void initRequestParam() {
        url = UrlConstant.PUBSERVER_PRODUCT_GETSTORELIST;
        pitem = new PostModel();
        map = new LinkedHashMap<>();
        // The host must be ProductListActivity2, or this cast throws ClassCastException.
        ProductListActivity2 activity = (ProductListActivity2) getActivity();

        // Price is null when no price option is chosen (listener null or index below 0). Otherwise
        // it is the entry at that index, so index 2 gives options_priceValue[2].
        String tempPrice = activity.price_ItemClickListener==null||activity.price_ItemClickListener.index<0?null:activity.options_priceValue[activity.price_ItemClickListener.index];
        String tempSkill= activity.shoufa_ItemClickListener==null?null:activity.shoufa_ItemClickListener.getText();
        String tempPart= activity.buwei_ItemClickListener==null?null:activity.buwei_ItemClickListener.getText();

        // The same filter values are written to map under short keys and to jsonMap under the
        // server's field names.
        map.put("keys", activity.search_key.getText().toString());
        map.put("price", tempPrice);
        map.put("skill", tempSkill);
        map.put("part", tempPart);

        // sortby is null until listOrderBy is called, so the first query carries a null sort key.
        map.put("sortby", sortby);

        pageField = "curpage";
        jsonMap = new HashMap<>();
        jsonMap.put("UserType", "10");
        jsonMap.put("Latitude", String.valueOf(application.lat));
        jsonMap.put("Longitude", String.valueOf(application.lon));
        jsonMap.put("CityId", application.city.getCityID());
        jsonMap.put("StoreName", activity.search_key.getText().toString());
        // Only boardtype "1", "2" or "6" adds MasItemID, which equals boardtype, and the "到店"
        // service type. Any other value, including null and "-1", gets "上门" without MasItemID.
        if("1".equals(boardtype) || "2".equals(boardtype) || "6".equals(boardtype)){
            jsonMap.put("MasItemID", boardtype);
            jsonMap.put("ServiceType", "到店");
        }else{
            jsonMap.put("ServiceType", "上门");
        }
        jsonMap.put("RealPrice", tempPrice);
        jsonMap.put("MasSkills", tempSkill);
        jsonMap.put("MasParts", tempPart);
        jsonMap.put("OrderBy", sortby);

        LogUtil.log("jsonMap:" + jsonMap.toString());

        // A rebuilt query always starts again from page 1.
        requestPage = 1;
        pitem.setAction("storelist");
    }



    @Override
    public PullToRefreshListView setPullToRefreshListView() {
        return pullToRefreshListView;
    }

    @Override
    public BaseAdapter setAdapter() {
        ProductListAdapter1 mAdapter = new ProductListAdapter1(context,dataList);
        String servicetype = "";
        // null or "" gives an empty label, "-1" gives "上门", and any other value, such as "3",
        // gives "到店".
        if(!TextUtils.isEmpty(boardtype)&& !"-1".equals(boardtype)){
            servicetype = "到店";
        } else if ("-1".equals(boardtype)){
            servicetype = "上门";
        }
        mAdapter.setServicetype(servicetype);
        return mAdapter;
    }

    @Override
    public Type setGsonType() {
        // The anonymous TypeToken subclass keeps the generic type List<Store>, so Gson can build
        // Store objects.
        return new TypeToken<List<Store>>(){
        }.getType();
    }

    @Override
    public List<Store> handleDataByMyWay(BaseModel mode) {
        if(requestPage==1) {
            ProductListAdapter1 mAdapter = (ProductListAdapter1) adapter;
        }
        // Only a reply with code "1" is parsed; any other code, or a null reply, returns null.
        if(mode != null && "1".equals(mode.getCode())){
            ArrayList<Store> stores = gsonUtil.getGsonList(mode.getMsg(),Store.class);
            ArrayList<Item> items =  gsonUtil.getGsonList(mode.getData(),Item.class);

            // Each store gets a new list holding the items whose StoreID matches its own. With
            // stores 5 and 7 and items for stores 5, 5 and 9, store 5 gets two items, store 7 an
            // empty list, and the item for store 9 is dropped.
            if(stores != null){
                for (int i = 0 ; i < stores.size() ; i++){
                    Store store = stores.get(i);
                    ArrayList<Item> list = new ArrayList<Item>();
                    store.setItems(list);
                    if(items != null){
                        for(int j = 0 ; j < items.size() ; j++){
                            Item item = items.get(j);
                            if(store.getStoreID() == item.getStoreID()){
                                list.add(item);
                            }
                        }
                    }
                }
                return stores;
            }
        }
        // null is returned when the code is not "1" or when Msg yields no store list.
        return null;
    }

    String sortby;
    /**
     * sortby must be stored before initRequestParam reads it into both maps. isFirst is then set
     * before isCanLoadFirstData runs.
     */
    public void listOrderBy(String sortby) {
        this.sortby = sortby;
        initRequestParam();
        isFirst = true;
        isCanLoadFirstData();
    }


}
