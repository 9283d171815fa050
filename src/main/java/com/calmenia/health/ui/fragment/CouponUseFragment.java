/*
 * Fragment shown while paying, which lists the user's coupons and returns the chosen one to its
 * activity. newInstance stores the store id and the spend amount in the arguments, and onCreate
 * reads them back. initRequestParam puts the user number in the json map and the user's token on
 * the request. A tap is accepted only when the coupon's threshold does not exceed the spend
 * amount. The coupon is then set as the activity result and the activity finishes.
 */
package com.calmenia.health.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.activity.order.CouponUseActivity;
import com.calmenia.health.base.BaseListFragment;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.model.MyCoupon;
import com.calmenia.health.ui.adapter.MyCouponAdapter;
import com.calmenia.health.util.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 优惠券列表-在付款的时候使用
 */
public class CouponUseFragment extends BaseListFragment<MyCoupon> implements AdapterView.OnItemClickListener{

    /**
     * Read from the arguments in onCreate, and -1 when the argument is absent.
     */
    private int storeId;
    //消费金额
    private float spendMoney;

    /**
     * Values passed as arguments survive when the system recreates the fragment, which plain
     * fields set here would not.
     */
    public static CouponUseFragment newInstance(int storeId,float spendMoney){
        CouponUseFragment couponUseFragment = new CouponUseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("storeId",storeId);
        bundle.putFloat("spendMoney",spendMoney);
        couponUseFragment.setArguments(bundle);
        return couponUseFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        storeId = bundle.getInt("storeId",-1);
        // A missing spendMoney gives -1. Any value of 0 or below makes onItemClick ignore every
        // tap.
        spendMoney = bundle.getFloat("spendMoney",-1);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        pullToRefreshListView.setOnItemClickListener(this);
        listEmptyViewCenterImage = R.drawable.ico_blank_page_quan;
        listEmptyViewCenterString = "暂无优惠券";
        return view;
    }

    @Override
    public void initRequestParam() {
        url = UrlConstant.PUBSERVER_GETCOUPONLIST;

        pitem = new PostModel();
        map = new LinkedHashMap<String, String>();
        // Unlike the bill list and the claim list, parameters go into jsonMap and the token field,
        // and no action is set.
        jsonMap = new HashMap<String, String>();

        //封装json参数
        jsonMap.put("UserNo",application.user.getAppUserNo());

        //封装token字段
        pitem.setToken(application.user.getToken());
    }

    @Override
    public PullToRefreshListView setPullToRefreshListView() {
        return pullToRefreshListView;
    }

    @Override
    public BaseAdapter setAdapter() {
        return new MyCouponAdapter(context, dataList);
    }

    @Override
    public Type setGsonType() {
        return new TypeToken<List<MyCoupon>>(){}.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so row n maps to dataList entry n-1.
        if(position>0 && spendMoney>0){
            MyCoupon indexCoupon = dataList.get(position-1);
            // The coupon's full price is parsed from a string and compared with the spend amount.
            // For example, a threshold of 100 with spendMoney 120 returns the coupon, while 100
            // with 80 shows the warning. A non-numeric string makes parseFloat throw.
            if(Float.parseFloat(indexCoupon.getFullPrice()) <= spendMoney){
                Intent data = new Intent();
                data.putExtra("MyCoupon",indexCoupon);
                // The result code is taken from CouponUseActivity, so the activity that started
                // the coupon screen can tell this result apart.
                getActivity().setResult(CouponUseActivity.RESULTCODE,data);
                getActivity().finish();
            }else{
                CommonUtil.toast(context,"未满足优惠券使用条件！");
            }
        }
    }
}
