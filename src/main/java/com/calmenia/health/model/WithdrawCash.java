/*
 * Describes one way of withdrawing cash as three strings: the method's name, the name registered
 * under it and the user's account number, each with a getter and setter.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 提现方式
 */
public class WithdrawCash implements Serializable {
	private String PayWay; 	// 提现方式名称
	private String PayName;	//提现方式 对应的名称
	private String PayNo;	//提现方式 对应的用户账号
	
	public String getPayName() {
		return PayName;
	}
	public void setPayName(String payName) {
		PayName = payName;
	}
	public String getPayNo() {
		return PayNo;
	}
	public void setPayNo(String payNo) {
		PayNo = payNo;
	}
	public String getPayWay() {
		return PayWay;
	}
	public void setPayWay(String payWay) {
		PayWay = payWay;
	}
}
