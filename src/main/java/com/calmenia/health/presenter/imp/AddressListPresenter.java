/*
 * Requests pages of addresses from an AddressListModel and forwards refresh or load-more results
 * to the attached list view. The model is built with this presenter as its listener, so getData
 * starts a load and the model later calls onSuccess. Results with other type codes, or that arrive
 * while no view is attached, are dropped.
 */
package com.calmenia.health.presenter.imp;

import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.model.Address;
import com.calmenia.health.model.imp.AddressListModel;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.presenter.OnGetDataListener;
import com.calmenia.health.ui.iview.IListView;

import java.util.ArrayList;

public class AddressListPresenter extends BasePresenter<IListView<Address>> implements
        OnGetDataListener<ArrayList<Address>> {

    private AddressListModel model;
    /**
     * Static, so one page size is shared by every instance; changing it affects all address
     * requests.
     */
    public static int pageCount = 15;

    public AddressListPresenter() {
        super();
        model = new AddressListModel(this);
    }

    public void getData(int pageNum, int loadtype,int dataType) {
        model.getListData(pageNum, pageCount, loadtype,dataType);
    }

    public void getData(int pageNum, int loadtype) {
        // Shorthand for the three-argument form with data type 0.
        model.getListData(pageNum, pageCount, loadtype,0);
    }

    @Override
    public void onSuccess(ArrayList<Address> obj, int type) {
        if (type == BaseActivity.REFRESH || type == BaseActivity.LOADMORE) {
            if (mView!=null) {
                mView.loadListDataSuccess(obj, type);
            }
        }
    }

    @Override
    public void onError(Object object, int type) {

    }
}
