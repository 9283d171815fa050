/*
 * Recharge screen where radioBtnClick keeps one payment-method button checked at a time.
 */
package com.calmenia.health.activity.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.calmenia.health.R;

public class RechargeActivity extends Activity {

	private RadioButton rechargeMethod;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_activity);
	}

	/**
	 * Unchecks the remembered button and remembers the new one, keeping a single choice by hand;
	 * clicking the current one changes nothing. The view must be a RadioButton.
	 */
	public void radioBtnClick(View v) {

		if (rechargeMethod != v) {

			if (rechargeMethod != null) {
				rechargeMethod.setChecked(false);
			}

			rechargeMethod = (RadioButton) v;
		}
	}

	public void close(View v) {
		finish();
	}
}
