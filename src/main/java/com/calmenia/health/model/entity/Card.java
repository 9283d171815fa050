/*
 * Bank card record set only in the constructor; the full number is stored, and the card list masks
 * it when shown.
 */
package com.calmenia.health.model.entity;

/**
 * 银行卡
 */
public class Card {
	private String bankName;	//银行名称
	private String cardType;	//卡类型
	private String cardNo;		//卡号

	public Card(String bankName, String cardType, String cardNo) {
		this.bankName = bankName;
		this.cardType = cardType;
		this.cardNo = cardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardNo() {
		return cardNo;
	}
}
