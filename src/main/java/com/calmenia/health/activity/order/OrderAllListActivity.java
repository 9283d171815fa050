/*
 * Shows all of the user's orders by placing OrderListFragment2, built with an argument of -1, into
 * the fragments container under the title set in setTitleBar.
 */
package com.calmenia.health.activity.order;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.fragment.OrderListFragment2;

public class OrderAllListActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allorderlist);
    }

    @Override
    public void setTitleBar() {
        super.setTitleBar();
        title.setText("全部订单");
    }

    @Override
    public void initViews() {
        // The fragment is added in initViews, so initData has nothing left to do.
        OrderListFragment2 ul = OrderListFragment2.newInstance(-1);
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.add(R.id.fragments, ul);
        tran.commit();

    }

    @Override
    public void initData() {

    }
}
