/*
 * Shows the user's orders in a pull-to-refresh list backed by a presenter. Pull-down reloads the
 * first page and pull-up appends the next one. Both gestures go through freshListener2 to
 * presenter.getData with a page number and a REFRESH or LOADMORE type, and loadSuccess applies
 * each result to the orders list the adapter shows. Because loadSuccess keeps pageNum, each
 * load-more depends on earlier results having arrived.
 */
package com.calmenia.health.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenia.health.R;
import com.calmenia.health.model.entity.Order;
import com.calmenia.health.presenter.imp.OrderListPresenter;
import com.calmenia.health.ui.adapter.OrderListAdapter;
import com.calmenia.health.ui.iview.IOrderListView;
import com.calmenia.health.listener.ManualRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class OrderListFragment extends BaseV4Fragment<IOrderListView,OrderListPresenter> implements IOrderListView {


    private PullToRefreshListView pullToRefreshListView;
    private Context context;
    private ArrayList<Order> orders;
    private OrderListAdapter adapter;
    public static OrderListFragment newInstance(){
        return new OrderListFragment();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as context for the adapter created in onCreateView.
        context=getActivity();
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.orderlist_fragment,container,false);
        pullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.orderlist_fragment_listview);
        // BOTH enables pull-down (refresh) and pull-up (load more), matching the two callbacks of
        // freshListener2.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        orders=new ArrayList<Order>();
        // loadSuccess changes this list in place and then notifies the adapter; it never assigns a
        // new list.
        adapter=new OrderListAdapter(context,orders);
        pullToRefreshListView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(freshListener2);
        pullToRefreshListView.setOnPullEventListener(new ManualRefreshListener(freshListener2));
        // After 800 ms the list is put into the refreshing state in code, so the first page loads
        // without a user gesture.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshListView.setRefreshing();
            }
        },800);
        return view;
    }

    @Override
    public OrderListPresenter initPresenter() {
        return new OrderListPresenter(this);
    }

    /**
     * Type codes handed to the presenter; loadSuccess branches on them, and any other type leaves
     * the list and the refresh indicator unchanged.
     */
    public static int REFRESH=21;
    public static int LOADMORE=22;
    private int pageNum;
    private PullToRefreshBase.OnRefreshListener2 freshListener2=new PullToRefreshBase.OnRefreshListener2<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            presenter.getData(0, REFRESH);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // pageNum is 1 after a refresh (page 0 is loaded) and grows by one with each load-more
            // result.
            presenter.getData(pageNum, LOADMORE);
        }
    };

    @Override
    public void loadSuccess(ArrayList<Order> list, int type) {
        if(type== REFRESH){
            orders.clear();
            if(list!=null)
                orders.addAll(list);
            // Example: a refresh loads page 0 and sets pageNum to 1; two load-mores then request
            // pages 1 and 2 and leave pageNum at 3.
            pageNum=1;
            pullToRefreshListView.onRefreshComplete();
            adapter.notifyDataSetChanged(OrderListAdapter.FRESH);
        }else if(LOADMORE ==type){
            if(list!=null)
                orders.addAll(list);
            pageNum=pageNum+1;
            pullToRefreshListView.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }
}
