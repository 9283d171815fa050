/*
 * Shows the user's coupons by adding a MyCouponFragment to the R.id.fragments container during
 * initData. It also makes the checkInvalidCoupon text clickable so it opens
 * MyInvalidCouponActivity, which lists expired coupons.
 */
package com.calmenia.health.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.fragment.MyCouponFragment;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener
{
    private MyCouponFragment myCouponFragment;
    
    private TextView checkInvalidCoupon;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoupon);
    }
    
    @Override
    public void initViews()
    {
        checkInvalidCoupon = (TextView)this.findView(R.id.checkInvalidCoupon);
    }
    
    @Override
    public void initData()
    {
        title.setText("我的优惠券");
        // add rather than replace puts the fragment on top of whatever the container holds; commit
        // schedules the transaction, so the fragment appears after it runs, not immediately.
        myCouponFragment = MyCouponFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragments, myCouponFragment);
        transaction.commit();
        checkInvalidCoupon.setOnClickListener(this);
    }
    
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // checkInvalidCoupon is the only view this listener is registered on.
            case R.id.checkInvalidCoupon:
                Intent intent = new Intent(context, MyInvalidCouponActivity.class);
                this.startActivity(intent);
                break;
        }
    }
    
}
