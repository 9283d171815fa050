/*
 * Forwards product page requests to a ProductListModel that it creates with itself as the model's
 * listener.
 */
package com.calmenia.health.presenter.imp;

import com.calmenia.health.model.imp.ProductListModel;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.presenter.OnGetDataListener;
import com.calmenia.health.ui.iview.IProductListView;

public class ProductListPresenter extends BasePresenter<IProductListView> implements
        OnGetDataListener {
    private ProductListModel model;

    public ProductListPresenter(IProductListView view) {
        super();
        model = new ProductListModel(this);
    }

    /**
     * Page number, load type and data type go to the model unchanged, and no page size is supplied
     * here.
     */
    public void getData(int pageNum, int loadtype, int dataType) {
        model.getData(pageNum, loadtype, dataType);
    }

    @Override
    public void onSuccess(Object obj, int type) {
    }

    @Override
    public void onError(Object object, int type) {

    }
}
