/*
 * Broadcast receiver that passes a login-change signal on to listeners added with setListener.
 * onReceive acts only when the SEND_MSG int extra equals FRESH (19), calling onChange on each
 * listener in the order added; any other value, or a missing extra read as -1, is ignored. destroy
 * removes one listener and returns true when none remain or the list was never created.
 */
package com.calmenia.health.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;

/**
 * 登录信息变更监听
 */
public class LoginInfoChangeReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.calmenia.health.broadcast.LoginInfoChangeReceiver";
	private Context context;
	public static final int FRESH = 19;
	public static final String SEND_MSG = "CHANGE_LOGIN_INFO";
	/**
	 * 刷新监听数组
	 */
	private ArrayList<InfoChangeListener> listeners;


	@Override
	public void onReceive(Context context, Intent intent) {
		int msg = intent.getIntExtra(SEND_MSG, -1);
		switch (msg) {
		case FRESH:
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onChange();
			}
			break;
		}

	}

	/**
	 * 注销
	 */
	public boolean destroy(InfoChangeListener msg) {
		LogUtil.log("\u79fb\u9664LoginInfoChangeReceiver\uff1a" + msg);
		if (listeners != null && listeners.size() > 0 && listeners.contains(msg)) {
			listeners.remove(msg);
		}
		if (listeners == null || listeners.size() == 0) {
			LogUtil.log("\u5f7b\u5e95~~\u79fb\u9664LoginInfoChangeReceiver\uff1a");
			return true;
		} else
			return false;
	}

	public void setListener(InfoChangeListener msg) {
		if (listeners == null)
			listeners = new ArrayList<InfoChangeListener>();

		// Duplicates are not checked, so a listener added twice fires twice, and destroy removes
		// only one copy.
		listeners.add(msg);
		LogUtil.log("\u767b\u5f55\u4fe1\u606f \u6dfb\u52a0\u76d1\u542c");
	}

	/**
	 * 登录信息变更监听接口
	 *
	 */
	public interface InfoChangeListener {
		public void onChange();
	}
}
