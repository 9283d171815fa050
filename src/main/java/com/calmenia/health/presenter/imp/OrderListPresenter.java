/*
 * Requests pages of orders from an OrderListModel and passes refresh or load-more results to the
 * view given to the constructor. Results go through its own view field rather than mView, so
 * attach and detach do not affect delivery. The type codes are the ones defined on
 * OrderListFragment.
 */
package com.calmenia.health.presenter.imp;

import com.calmenia.health.model.entity.Order;
import com.calmenia.health.model.imp.OrderListModel;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.presenter.OnGetDataListener;
import com.calmenia.health.ui.fragment.OrderListFragment;
import com.calmenia.health.ui.iview.IOrderListView;

import java.util.ArrayList;

public class OrderListPresenter extends BasePresenter<IOrderListView> implements
        OnGetDataListener {
    private OrderListModel model;
    private IOrderListView view;
    public OrderListPresenter(IOrderListView view) {
        super();
        this.view = view;
        model = new OrderListModel(this);
    }

    public void getData(int pageNum, int loadtype) {
        // Passes no page size, only page number, load type and data type 0.
        model.getData(pageNum, loadtype,0);
    }

    @Override
    public void onSuccess(Object obj, int type) {
        if (type == OrderListFragment.REFRESH || type == OrderListFragment.LOADMORE) {
            // Assumes the model delivers an ArrayList of Order for refresh and load-more.
            ArrayList<Order> list = (ArrayList<Order>) obj;
            view.loadSuccess(list,type);
        }
    }

    @Override
    public void onError(Object object, int type) {

    }
}
