/*
 * MVP base fragment: onCreate takes a presenter from the subclass and attaches this fragment as
 * its view, and onDestroy detaches it again.
 */
package com.calmenia.health.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calmenia.health.presenter.BasePresenter;
import com.calmenia.health.ui.iview.BaseView;
import com.calmenia.health.util.LogUtil;

/**
 * mvp架构，fragment基类
 */

public abstract class BaseV4Fragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {

    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = initPresenter();
        // A null presenter is allowed, and attach and detach are then both skipped. The cast needs
        // each subclass to also implement V.
        if (presenter != null)
            presenter.attach((V) this);
    }

    public abstract P initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("解除绑定fragment");
        if (presenter != null)
            presenter.detach();
    }
}
