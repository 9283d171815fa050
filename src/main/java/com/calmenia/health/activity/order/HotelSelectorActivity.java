/*
 * Lists hotels for a pick screen, filtered by the current city and a hotel-name keyword, using the
 * shared list base class. initListParam builds the request map. The search button writes a new
 * keyword into that map and refreshes the list. Tapping a row returns the Hotel under the "hotel"
 * extra with result code 0x63 (99).
 */
package com.calmenia.health.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseListActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.Hotel;
import com.calmenia.health.ui.adapter.HotelListAdapter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maning.library.MClearEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class HotelSelectorActivity extends BaseListActivity<Hotel> implements AdapterView.OnItemClickListener, View.OnClickListener {

    public static final int resultCode=0x63;

    private ImageView search_btn;

    private MClearEditText keyClearEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotelselector);
    }

    @Override
    public void setTitleBar() {
        title.setText("所在酒店");
    }

    @Override
    public void initViews() {
        pullToRefreshListView=findView(R.id.hotellist);
        pullToRefreshListView.setOnItemClickListener(this);
        search_btn=findView(R.id.search_btn);
        keyClearEditText = findView(R.id.search_key);
        search_btn.setOnClickListener(this);
    }

    @Override
    public void initListParam() {
        // Gives the list type used to parse the response into Hotel objects.
        typeOfT=new TypeToken<List<Hotel>>() {}.getType();
        adapter=new HotelListAdapter(context,dataList);
        url=UrlConstant.ORDER_HOTEL_URL;
        pitem=new PostModel();
        map=new LinkedHashMap<>();
        pitem.setAction("list");
        jsonEntity =new HashMap<>();
        jsonEntity.put("cityid",application.city.getCityID());
        // Uses whatever the search field holds when the screen starts, which is the initial
        // keyword.
        jsonEntity.put("hname",keyClearEditText.getText().toString());
        onlyRefresh = true;
        isGetMethod = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The Hotel is read from the tag on the row's name view. A row without a tag is ignored
        // and the screen stays open.
        View v= view.findViewById(R.id.hotel_name);
         Hotel h=(Hotel) v.getTag();
        if (h!=null){
            Intent intt = new Intent();
            intt.putExtra("hotel", h);
            setResult(resultCode, intt);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn:
                // Updates the same jsonEntity map the list request uses, then starts a refresh so
                // the list reloads with the new keyword.
                jsonEntity.put("hname",keyClearEditText.getText().toString());
                pullToRefreshListView.setRefreshing();
                break;
        }
    }
}
