/*
 * Passes a click on to onNoDoubleClick only if more than 1500 ms have passed since the last
 * accepted click.
 */
package com.calmenia.health.listener;

import android.view.View;

import com.calmenia.health.util.LogUtil;

import java.util.Calendar;

/**
 * 点击响应间隔(OnClickListener)
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1500;// 两次点击间隔不能少于1500ms

	private long lastClickTime = 0;

    @Override
	public void onClick(View v) {
		LogUtil.log("点击开始");
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The first click always passes, since lastClickTime starts at 0. For example, after a
		// click accepted at 10000 ms, a click at 11400 is dropped and leaves lastClickTime
		// unchanged, so a click at 11600 still passes.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			LogUtil.log("点击youxiao");
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}
	// 只对youxiao的点击做处理
	public abstract void onNoDoubleClick(View v);
}
