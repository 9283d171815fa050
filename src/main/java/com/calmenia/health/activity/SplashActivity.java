/*
 * Shows the splash layout for 3000 ms. It then opens MainActivity if the "isOpenedApp" flag is
 * already stored, or else sets the flag and opens GuideActivity, so the guide appears only on the
 * first launch.
 */
package com.calmenia.health.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calmenia.health.R;
import com.calmenia.health.util.SPUtil;

/**
 * 起始页闪屏
 */
public class SplashActivity extends com.calmenia.health.base.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spalsh);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Skips navigation if the splash was already closed during the delay.
				if (isFinishing()) {
					return;
				}
				SPUtil spUtil = new SPUtil(context);
				Intent intent;
				if (spUtil.getBoolean("isOpenedApp", false)) {
					// 已经打开过程序
					intent = new Intent(context, MainActivity.class);
					startActivity(intent);
				} else {
					// 第一次打开程序
					spUtil.putBoolean("isOpenedApp", true);
					intent = new Intent(context, GuideActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}, 3000);

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

}
