/*
 * Fragment that lists the user's coupons using the same request as the payment-time list: the user
 * number goes in jsonMap, the token goes on the request, and rows are shown through
 * MyCouponAdapter. It also holds a claim flow. A click listener reads a Coupon from a view's tag
 * and posts a getticket request. On a reply with code "1", that coupon is passed to
 * dataList.remove and the adapter is refreshed.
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
import com.calmenia.health.model.MyCoupon;
import com.calmenia.health.ui.adapter.MyCouponAdapter;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are MyCoupon objects, parsed with the type from setGsonType and shown by MyCouponAdapter.
 */
public class MyCouponFragment extends BaseListFragment<MyCoupon> implements AdapterView.OnItemClickListener{

    public static MyCouponFragment newInstance(){
        return new MyCouponFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        pullToRefreshListView.setOnItemClickListener(this);
        // Image and text that the base list shows when the user has no coupons.
        listEmptyViewCenterImage = R.drawable.ico_blank_page_quan;
        listEmptyViewCenterString = "暂无优惠券";
        return view;
    }

    @Override
    public void initRequestParam() {
        url = UrlConstant.PUBSERVER_GETCOUPONLIST;

        pitem = new PostModel();
        map = new LinkedHashMap<String, String>();
        // Parameters go only into jsonMap and the token field. The form map stays empty, and no
        // action is set for the list request.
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

    /**
     * Set by couponsOperation and read by couponHandle when the claim reply arrives.
     */
    Coupon indexCoupon;

    //提交优惠券
    private void submitCoupon(String ticketid){

        // The loading dialog stays up until couponHandle.onSuccess dismisses it.
        LoadingView.showLoadingMessage(context);

        // The claim uses the claim-center url with the getticket action, not the coupon-list url
        // used in initRequestParam.
        String url = UrlConstant.MY_MYPREFERCENTER_URL;
        PostModel pitem = new PostModel();
        pitem.setAction("getticket");

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("appuserid",String.valueOf(application.user.getAppUserID()));
        map.put("appuserno",application.user.getAppUserNo());
        map.put("ticketid",ticketid);

        // The request is sent through the base class client, and the reply is routed to
        // couponHandle through CommenResponHandler.
        _Client.bhpost(context, url, map, pitem, new CommenResponHandler(context, couponHandle));
    }

    private View.OnClickListener couponsOperation = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // A view whose tag is not set leaves indexCoupon null, and then no request is sent.
            indexCoupon = (Coupon) v.getTag();
            if(indexCoupon!=null){
                submitCoupon(String.valueOf(indexCoupon.getTicketID()));
            }
        }
    };

    private CommenResponHandler.ResultHandle couponHandle = new CommenResponHandler.ResultHandle() {
        @Override
        public void onSuccess(String bhinfo, BaseModel mode) {
            LoadingView.dismiss();
            // Only code "1" changes the list and stops the refresh indicator. The server's message
            // is toasted for every reply that reaches onSuccess.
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
        // This type must match the MyCoupon rows held in dataList, or Gson would build the wrong
        // objects.
        return new TypeToken<List<MyCoupon>>(){}.getType();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
