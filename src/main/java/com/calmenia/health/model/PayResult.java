/*
 * Copies three known keys out of a payment result map. Absent keys are left null, any other keys
 * are dropped, and a null map throws.
 */
package com.calmenia.health.model;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask 返回的 Map）
 * @类名：PayResult
 */
public class PayResult {
	private String resultStatus;	//结果码，9000 为支付成功
	private String result;			//同步返回的结果 JSON
	private String memo;			//描述

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}
	public String getResult() {
		return result;
	}
}
