/*
 * Fragment that lists balance bill entries through the shared pull-to-refresh list base. initView
 * wires the list and its divider, and initRequestParam fills the url, the form map, the paging
 * field name and the action for the request. The Gson type and the adapter tell the base how to
 * parse and show Bill rows. The flag given through setFlag becomes the request's flag value.
 * Tapping a row opens a detail screen for that bill.
 */
package com.calmenia.health.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bh.bhhttplib.common.EncryptUtil;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.my.BalanceBillListActivity;
import com.calmenia.health.activity.my.BillDetailActivity;
import com.calmenia.health.base.BaseListFragment;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.Bill;
import com.calmenia.health.ui.adapter.BillListAdapter;
import com.calmenia.health.util.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 余额账单单列表fragment
 */
public class BillListFragment extends BaseListFragment<Bill> implements AdapterView.OnItemClickListener{

    /**
     * Read only when initRequestParam builds the map, so setFlag must run before that. Until then
     * it is null.
     */
    private String flag;

    public static BillListFragment newInstance(){
        return new BillListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#d1d1d1")));
        // The divider is 0.8 dp, turned into pixels for this device's screen density.
        pullToRefreshListView.getRefreshableView().setDividerHeight(CommonUtil.dip2px(context, 0.8f));
        return view;
    }

    @Override
    public void initRequestParam() {
        try {
            url = UrlConstant.MY_BILL_URL;
            pitem = new PostModel();
            map = new LinkedHashMap<String, String>();

            BalanceBillListActivity activity = (BalanceBillListActivity) getActivity();

            // Names the form field that carries the page number.
            pageField = "curpage";

            //封装json参数
            map.put("appmemberid",String.valueOf(application.user.getAppMemberID()));
            map.put("flag",flag);

            //封装passkey参数
            String passkey = EncryptUtil.encrypt("KHZD+" + CommonUtil.getFromtTime("yyyyMMdd"), "PASSKEY_SECRET");
            map.put("passkey",passkey);

            //封装action参数
            pitem.setAction("home");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFlag(String flag){
        this.flag = flag;
    }

    @Override
    public PullToRefreshListView setPullToRefreshListView() {
        return pullToRefreshListView;
    }

    @Override
    public BaseAdapter setAdapter() {
        return new BillListAdapter(context, dataList);
    }

    @Override
    public Type setGsonType() {
        return new TypeToken<List<Bill>>(){}.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the pull-to-refresh header row, so the rows shift by one. For example,
        // position 3 opens dataList entry 2, and a tap on the header does nothing.
        if(position>0){
            Intent intent = new Intent(context, BillDetailActivity.class);
            intent.putExtra(BillDetailActivity.PAGE_DATA,dataList.get(position-1));
            context.startActivity(intent);
        }
    }
}
