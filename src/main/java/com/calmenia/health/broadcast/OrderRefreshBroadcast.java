/*
 * Broadcast receiver that passes an order-refresh signal on to OrderFresh callbacks added through
 * setOrderFresh. onReceive acts only when the SEND_MSG int extra equals FRESH (18) and a callback
 * has been set, then calls onFresh(null, 0) on each callback in the order added. destroy removes
 * one callback and reports whether the list is now empty.
 */
package com.calmenia.health.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;

/**
 * 订单刷新监听
 */
public class OrderRefreshBroadcast extends BroadcastReceiver {
	public static final String ACTION = "com.calmenia.health.broadcast.OrderFreshReceiver";
	/**
	 * Holds the callback added last; destroy does not clear it.
	 */
	private OrderFresh msg;
	public static final int FRESH = 18;
	public static final String SEND_MSG = "REFRESH";
	/**
	 * 刷新监听数组
	 */
	private ArrayList<OrderFresh> orderFreshs;

	@Override
	public void onReceive(Context context, Intent intent) {
		int msg = intent.getIntExtra(SEND_MSG, -1);
		switch (msg) {
		case FRESH:
			// msg is only non-null after setOrderFresh, which also creates the list, so the loop
			// below never sees a null list.
			if (this.msg == null) {
				return;
			}
			for (int i = 0; i < orderFreshs.size(); i++) {
				orderFreshs.get(i).onFresh(null, 0);
			}
			break;
		}

	}

	/**
	 * 注销
	 */
	public boolean destroy(OrderFresh msg) {
		// Removes the first matching copy; returns true when no callbacks remain or none were ever
		// added.
		if (orderFreshs != null && orderFreshs.size() > 0 && orderFreshs.contains(msg)) {
			orderFreshs.remove(msg);
		}
		if (orderFreshs == null || orderFreshs.size() == 0)
			return true;
		else
			return false;
	}

	public OrderFresh getOrderFresh() {
		return msg;
	}

	public void setOrderFresh(OrderFresh msg) {
		if (orderFreshs == null)
			orderFreshs = new ArrayList<OrderRefreshBroadcast.OrderFresh>();

		this.msg = msg;
		orderFreshs.add(msg);
		LogUtil.log("\u5f53\u524dmsg \u88ab\u6dfb\u52a0");
	}

	/**
	 * 订单状态刷新监听接口
	 * 
	 */
	public interface OrderFresh {
		public void onFresh(String msg, int infoType);
	}
}
