/*
 * Holds the view a presenter reports to between attach and detach, so subclasses must null-check
 * mView.
 */
package com.calmenia.health.presenter;

import com.calmenia.health.ui.iview.BaseView;

public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attach(V v) {
        mView = v;
    }

    public void detach() {
        if (mView != null) {
            mView = null;
        }
    }

}
