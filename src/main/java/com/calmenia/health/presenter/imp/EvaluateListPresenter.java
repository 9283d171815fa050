/*
 * Requests pages of evaluations from an EvaluateListModel and hands refresh or load-more results
 * to the attached list view. The model receives this presenter as its raw listener, so results
 * arrive as Object and are cast here. A detached view, or any other type code, causes the result
 * to be dropped.
 */
package com.calmenia.health.presenter.imp;

import com.calmenia.health.activity.BaseActivity;
import com.calmenia.health.model.entity.Evaluate;
import com.calmenia.health.model.imp.EvaluateListModel;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.presenter.OnGetDataListener;
import com.calmenia.health.ui.iview.IListView;

import java.util.ArrayList;

public class EvaluateListPresenter extends BasePresenter<IListView<Evaluate>> implements
        OnGetDataListener {

    private EvaluateListModel model;
    /**
     * Static page size of 15, shared by all instances and read on every request.
     */
    public static int pageCount = 15;

    public EvaluateListPresenter() {
        super();
        model = new EvaluateListModel(this);
    }

    public void getData(int pageNum, int loadtype,int dataType) {
        model.getListData(pageNum, pageCount, loadtype,dataType);
    }

    public void getData(int pageNum, int loadtype) {
        model.getListData(pageNum, pageCount, loadtype,0);
    }

    @Override
    public void onSuccess(Object obj, int type) {
        if (type == BaseActivity.REFRESH || type == BaseActivity.LOADMORE) {
            // Assumes the model delivers an ArrayList of Evaluate for these two type codes.
            ArrayList<Evaluate> list = (ArrayList<Evaluate>) obj;
            if (mView!=null) {
                mView.loadListDataSuccess(list, type);
            }
        }
    }

    @Override
    public void onError(Object object, int type) {

    }
}
