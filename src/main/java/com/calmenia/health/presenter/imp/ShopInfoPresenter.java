/*
 * Loads pages through a ProductListModel it creates, always passing data type 0, and acts as that
 * model's listener for results.
 */
package com.calmenia.health.presenter.imp;

import com.calmenia.health.model.imp.ProductListModel;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.presenter.OnGetDataListener;
import com.calmenia.health.ui.iview.IShopInfoView;

public class ShopInfoPresenter extends BasePresenter<IShopInfoView> implements
        OnGetDataListener {
    private IShopInfoView view;
    private ProductListModel model;

    public ShopInfoPresenter() {
        super();
        this.view = mView;
        model = new ProductListModel(this);
    }

    /**
     * Page number and load type reach the model unchanged, and no page size is passed from here.
     */
    public void getData(int pageNum, int loadtype) {
        model.getData(pageNum, loadtype,0);
    }

    @Override
    public void onSuccess(Object obj, int type) {

    }

    @Override
    public void onError(Object object, int type) {

    }
}
