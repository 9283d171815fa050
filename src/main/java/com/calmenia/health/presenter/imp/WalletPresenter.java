/*
 * Requests pages of cards from a WalletModel and forwards refresh or load-more results to the
 * attached wallet view. The model calls back into this presenter, and results arrive as Object and
 * are cast to a card list. When no view is attached, or the type code differs, the result is
 * dropped.
 */
package com.calmenia.health.presenter.imp;

import com.calmenia.health.activity.my.WalletActivity;
import com.calmenia.health.model.entity.Card;
import com.calmenia.health.model.imp.WalletModel;
import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.presenter.OnGetDataListener;
import com.calmenia.health.ui.iview.IWalletView;

import java.util.ArrayList;

public class WalletPresenter extends BasePresenter<IWalletView> implements OnGetDataListener {

    private WalletModel model;
    /**
     * Per-instance page size of 10, sent with every request.
     */
    private int pagecout = 10;

    public WalletPresenter() {
        super();
        model = new WalletModel(this);
    }

    public void getData(int pageNum, int loadtype, int dataType) {
        model.getListData(pageNum, pagecout, loadtype, dataType);
    }

    @Override
    public void onSuccess(Object obj, int type) {
        if (type == WalletActivity.REFRESH || type == WalletActivity.LOADMORE) {
            // Assumes the model delivers an ArrayList of Card for these two type codes.
            ArrayList<Card> list = (ArrayList<Card>) obj;
            if (mView != null) {
                mView.loadSuccess(list, type);
            }
        }
    }

    @Override
    public void onError(Object object, int type) {

    }
}
