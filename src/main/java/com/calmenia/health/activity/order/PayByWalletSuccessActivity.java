/*
 * Confirmation screen after a wallet payment with two buttons, each recording a main-screen button
 * index on the application and then closing the activities the application tracks.
 */
package com.calmenia.health.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;

/**
 * 支付成功 Activity
 * 
 */
public class PayByWalletSuccessActivity extends BaseActivity implements View.OnClickListener {

	private Button backHome, backOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walletpay_success);
	}

	@Override
	public void initViews() {
		this.backHome = (Button) findView(R.id.backHome);
		this.backOrder = (Button) findView(R.id.backOrder);
	}

	@Override
	public void initData() {
		this.backHome.setOnClickListener(this);
		this.backOrder.setOnClickListener(this);
		title.setText("余额支付");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backHome:
			// backHome stores index 1 and backOrder index 3 before finishAllActivity; unlike
			// PaySucess2DoorActivity, this screen does not call finish itself.
			application.clickMainBtnIndex = 1;
			application.finishAllActivity();
			break;
		case R.id.backOrder:
			application.clickMainBtnIndex = 3;
			application.finishAllActivity();
			break;
		default:
			break;
		}
	}

}
