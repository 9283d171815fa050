/*
 * Payment settings screen whose two click handlers open the change and reset payment-password
 * screens; initViews and initData have nothing to set up.
 */
package com.calmenia.health.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;

/**
 * 此类功能为：支付设置页面
 */

public class PaySetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payset_activity);
	}

	// 点击进入修改密码页面
	public void modifyClick(View view) {
		Intent intent = new Intent(this, PayPassWordModifyActivity.class);
		startActivity(intent);
	}

	// 点击进入找回密码页面
	public void findClick(View view) {
		Intent intent = new Intent(this, PayPassWordFindActivity.class);
		startActivity(intent);
	}

	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

	/**
	 * Overrides the inherited close handler to just finish this screen.
	 */
	@Override
	public void close(View v) {
		finish();
	}
}
