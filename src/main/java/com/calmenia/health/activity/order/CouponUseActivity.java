/*
 * Shows the coupons a user can use for a store and a spend amount, both read from the launch
 * intent. Only when both values are zero or more does it add CouponUseFragment to the screen. The
 * no-use button returns RESULTCODE with an empty intent.
 */
package com.calmenia.health.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.ui.fragment.CouponUseFragment;

public class CouponUseActivity extends BaseActivity implements View.OnClickListener {

    private int storeId;
    private float spendMoney;
    private CouponUseFragment fragment;
    private TextView noUse;
    public static final String FLAGE_STORE = "storeId";
    public static final String FLAGE_SPENDMONEY = "SpendMoney";
    public static final int RESULTCODE = 357;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_use);
    }

    @Override
    public void initViews() {
        noUse = findView(R.id.noUse);
    }

    @Override
    public void initData() {
        title.setText("选择优惠券");
        storeId = getIntent().getIntExtra(FLAGE_STORE, -1);
        // If an extra is missing, it defaults to -1, and the check below then skips adding the
        // fragment.
        spendMoney = getIntent().getFloatExtra(FLAGE_SPENDMONEY, -1);
        if (storeId >= 0 && spendMoney >= 0) {
            fragment = fragment.newInstance(storeId, spendMoney);
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.add(R.id.fragments, fragment);
            tran.commit();
        }
        noUse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intt = new Intent();
        // Returns 357 with no extras, so the caller can tell that no coupon was chosen.
        setResult(RESULTCODE, intt);
        finish();
    }
}
