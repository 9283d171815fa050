/*
 * Builds once, when the class loads, a lookup from the view ids of the payment choices to the
 * display names of their pay methods.
 */
package com.calmenia.health.constant;

import com.calmenia.health.R;

import java.util.HashMap;
import java.util.Map;

public class PayMethodConstant {
	public static final String PAY_ZHIFUBAO = "支付宝";

	public static final String PAY_WEIXIN = "微信支付";

	public static final String PAY_YUER = "余额";

	public static final String PAY_WANGYING = "网银支付";

	/**
	 * An id that is not put below gives null from get, and the map stays writable after the static
	 * block.
	 */
	public static final Map<Integer, String> PAY_METHOD = new HashMap<Integer, String>();

	static {
		PAY_METHOD.put(R.id.zhifubao, PAY_ZHIFUBAO);
		PAY_METHOD.put(R.id.weixin, PAY_WEIXIN);
		PAY_METHOD.put(R.id.wallet, PAY_YUER);

	}
}
