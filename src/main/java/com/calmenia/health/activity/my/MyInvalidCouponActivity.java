/*
 * Lists expired coupons by adding a MyInvalidCouponFragment to the R.id.fragments container in
 * initData and setting the inherited title.
 */
package com.calmenia.health.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.fragment.MyInvalidCouponFragment;

/**
 * 已失效优惠券
 */
public class MyInvalidCouponActivity extends BaseActivity
{
    /**
     * Holds the expired-coupon fragment that initData adds to the container.
     */
    private MyInvalidCouponFragment myCouponFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinvalidcoupon);
    }
    
    /**
     * Left empty: this screen uses no views of its own besides the inherited title.
     */
    @Override
    public void initViews()
    {
    }
    
    @Override
    public void initData()
    {
        title.setText("已失效优惠券");
        // commit schedules the add asynchronously, so the fragment appears once the transaction
        // runs.
        myCouponFragment = MyInvalidCouponFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragments, myCouponFragment);
        transaction.commit();
    }
}
