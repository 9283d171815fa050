/*
 * A plain holder for one account bill record, made of twelve String fields that are each read and
 * written only through their own getter and setter. Nothing is checked or converted, so amounts,
 * times and types stay in whatever text form the caller supplies. Implementing Serializable lets
 * whole Bill objects go through Java serialization, and toString prints every field in declaration
 * order.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 用户账单
 * @类名：Bill 
 */
public class Bill implements Serializable{
	private String BillID;
	private String BillNo;
	private String AccountType;
	private String Subject;
	private String TradeManID;
	/**
	 * The trade amount is text, so no arithmetic or rounding happens here; a caller that adds
	 * amounts must parse it and handle a null or non-numeric value itself.
	 */
	private String TradeMoney;
	private String TradeType;
	/**
	 * Also text and set on its own; the class never works it out from TradeMoney.
	 */
	private String CurMoney;
	private String PayWay;
	/**
	 * Time and date are kept as two separate strings, and nothing checks that they describe the
	 * same moment.
	 */
	private String OperateTime;
	private String OperateDate;
	private String Remark;
	
	
	public String getBillID() {
		return BillID;
	}
	public void setBillID(String billID) {
		BillID = billID;
	}
	public String getBillNo() {
		return BillNo;
	}
	public void setBillNo(String billNo) {
		BillNo = billNo;
	}
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getTradeManID() {
		return TradeManID;
	}
	public void setTradeManID(String tradeManID) {
		TradeManID = tradeManID;
	}
	public String getTradeMoney() {
		return TradeMoney;
	}
	public void setTradeMoney(String tradeMoney) {
		TradeMoney = tradeMoney;
	}
	public String getTradeType() {
		return TradeType;
	}
	public void setTradeType(String tradeType) {
		TradeType = tradeType;
	}
	public String getCurMoney() {
		return CurMoney;
	}
	public void setCurMoney(String curMoney) {
		CurMoney = curMoney;
	}
	public String getPayWay() {
		return PayWay;
	}
	public void setPayWay(String payWay) {
		PayWay = payWay;
	}
	public String getOperateTime() {
		return OperateTime;
	}
	public void setOperateTime(String operateTime) {
		OperateTime = operateTime;
	}
	public String getOperateDate() {
		return OperateDate;
	}
	public void setOperateDate(String operateDate) {
		OperateDate = operateDate;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	@Override
	public String toString() {
		// String concatenation prints an unset field as the word null, so a bill with only BillID
		// set to 7 gives "Bill [BillID=7, BillNo=null, ...]".
		return "Bill [BillID=" + BillID + ", BillNo=" + BillNo
				+ ", AccountType=" + AccountType + ", Subject=" + Subject
				+ ", TradeManID=" + TradeManID + ", TradeMoney=" + TradeMoney
				+ ", TradeType=" + TradeType + ", CurMoney=" + CurMoney
				+ ", PayWay=" + PayWay + ", OperateTime=" + OperateTime
				+ ", OperateDate=" + OperateDate + ", Remark=" + Remark + "]";
	}
	
	
}
