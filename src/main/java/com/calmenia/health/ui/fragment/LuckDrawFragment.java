/*
 * Fragment whose only code inflates its layout into the container without attaching it. All other
 * behaviour is left to BaseFragment.
 */
package com.calmenia.health.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseFragment;

/**
 * 抽奖fragment
 */
public class LuckDrawFragment extends BaseFragment {

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_luck_draw, container, false);
    }
}
