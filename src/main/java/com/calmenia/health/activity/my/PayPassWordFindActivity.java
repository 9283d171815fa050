/*
 * Shows the payment-password reset layout, and close finishes the screen.
 */
package com.calmenia.health.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calmenia.health.R;

/**
 * 此类功能为：重置支付密码
 */

public class PayPassWordFindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paypasswordfind_activity);
	}

	/**
	 * Public with a View argument so a layout onClick attribute can call it.
	 */
	public void close(View v) {
		finish();
	}
}
