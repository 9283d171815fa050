/*
 * Forwards only the MANUAL_REFRESHING pull event to the wrapped listener as a pull-down refresh;
 * every other state is ignored, and pull-up is never triggered from here.
 */
package com.calmenia.health.listener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 代码里调用setRefreshing()时回调下拉刷新监听器：这一版下拉刷新库（2.1.1）的setRefreshing()只显示刷新状态，
 * 不回调OnRefreshListener2
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ManualRefreshListener implements PullToRefreshBase.OnPullEventListener {

	private final PullToRefreshBase.OnRefreshListener2 refreshListener;

	public ManualRefreshListener(PullToRefreshBase.OnRefreshListener2 refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void onPullEvent(PullToRefreshBase view, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		// A refresh started from code always counts as pull-down, whatever the direction argument
		// says.
		if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
			refreshListener.onPullDownToRefresh(view);
		}
	}
}
