/*
 * Fragment that lists coupons the user can claim. The base list loads rows from the request built
 * in initRequestParam, and the adapter is given a click listener that posts a getticket request
 * for the tapped coupon. The coupon being claimed is kept in indexCoupon between the click and the
 * server reply. A reply code of "1" takes it out of dataList and refreshes the adapter, and the
 * server's message is toasted in either case.
 */
package com.calmenia.health.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseListFragment;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.model.Coupon;
import com.calmenia.health.ui.adapter.CouponReceiveAdapter;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.calmenia.health.util.LogUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表
 */
public class CouponReceiveFragment extends BaseListFragment<Coupon> implements AdapterView.OnItemClickListener{

    public CouponReceiveFragment newInstance(){
        return new CouponReceiveFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        pullToRefreshListView.setOnItemClickListener(this);
        // Image and text that the base list shows when there are no coupons.
        listEmptyViewCenterImage = R.drawable.ico_blank_page_quan;
        listEmptyViewCenterString = "暂无优惠券";
        return view;
    }

    @Override
    public void initRequestParam() {
        // The list request uses this url with the action home. submitCoupon reuses the same url
        // with the action getticket.
        url = UrlConstant.MY_MYPREFERCENTER_URL;
        pitem = new PostModel();
        map = new LinkedHashMap<String, String>();

        pageField = "curpage";

        //封装json参数
        map.put("appuserid",String.valueOf(application.user.getAppUserID()));
        map.put("appuserno",application.user.getAppUserNo());

        //封装action参数
        pitem.setAction("home");
    }

    @Override
    public PullToRefreshListView setPullToRefreshListView() {
        return pullToRefreshListView;
    }

    @Override
    public BaseAdapter setAdapter() {
        CouponReceiveAdapter adapter =  new CouponReceiveAdapter(context, dataList);
        adapter.setClickListener(couponsOperation);
        return adapter;
    }

    /**
     * Reads the Coupon stored as the clicked view's tag. A view with no tag sends nothing.
     */
    private View.OnClickListener couponsOperation = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
           indexCoupon = (Coupon) v.getTag();
            if(indexCoupon!=null){
                submitCoupon(String.valueOf(indexCoupon.getTicketID()));
            }
        }
    };
    /**
     * Holds the coupon from the latest claim click, so that couponHandle knows which row to
     * remove.
     */
    Coupon indexCoupon;

    //提交优惠券
    private void submitCoupon(String ticketid){

        // The loading dialog stays up until couponHandle.onSuccess dismisses it.
        LoadingView.showLoadingMessage(context);

        String url = UrlConstant.MY_MYPREFERCENTER_URL;
        PostModel pitem = new PostModel();
        pitem.setAction("getticket");

        // The claim request carries the same user fields as the list request, plus the ticket id
        // taken from the tapped coupon.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("appuserid",String.valueOf(application.user.getAppUserID()));
        map.put("appuserno",application.user.getAppUserNo());
        map.put("ticketid",ticketid);
        // The request is sent through the base class client, and the reply goes to couponHandle
        // wrapped in CommenResponHandler.
        _Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, couponHandle));
    }

    private CommenResponHandler.ResultHandle couponHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String bhinfo, BaseModel mode) {
            LoadingView.dismiss();
            // Only code "1" removes the claimed coupon and stops the refresh indicator. For any
            // other code the list stays as it is, but the message still shows.
            if ("1".equals(mode.getCode())) {
                dataList.remove(indexCoupon);
                adapter.notifyDataSetChanged();
                pullToRefreshListView.setRefreshing(false);
            }
            CommonUtil.toast(context,mode.getMsg());
        }
    };

    @Override
    public Type setGsonType() {
        return new TypeToken<List<Coupon>>(){}.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row taps only log. Claiming is driven by the click listener handed to the adapter.
        LogUtil.log("优惠券，条目点击~~~");
    }
}
