/*
 * Holds a user's withdrawal details as a Serializable bean: an Alipay account number and name, a
 * bank name, card number and card holder field, and a cash amount kept as a float. Every field is
 * set and read only through its plain getter and setter.
 */
package com.calmenia.health.model;

import java.io.Serializable;

public class Wallet implements Serializable {

	private String AliPayNo;
	private String AliPayName;

	private String BankName;
	private String BankCardNo;
	private String BankCardMan;
	private float  CashMoney;

	public String getAliPayNo() {
		return AliPayNo;
	}

	public void setAliPayNo(String aliPayNo) {
		AliPayNo = aliPayNo;
	}

	public String getAliPayName() {
		return AliPayName;
	}

	public void setAliPayName(String aliPayName) {
		AliPayName = aliPayName;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBankCardNo() {
		return BankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		BankCardNo = bankCardNo;
	}

	public String getBankCardMan() {
		return BankCardMan;
	}

	public void setBankCardMan(String bankCardMan) {
		BankCardMan = bankCardMan;
	}

	public float getCashMoney() {
		return CashMoney;
	}

	public void setCashMoney(float cashMoney) {
		CashMoney = cashMoney;
	}

}
