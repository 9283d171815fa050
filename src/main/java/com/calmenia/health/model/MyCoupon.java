/*
 * A Serializable record of one coupon held by an app user. It ties AppUserID to a TicketID and a
 * StoreID, and carries amounts, descriptions, validity dates, a numeric state and its display
 * name. Each field passes through its getter and setter unchanged, with money and dates as text.
 * toString prints all nineteen fields, then the same values again through the getters, then the
 * class, hash code and Object form.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 我的优惠券
 * @类名：MyCoupon 
 */
public class MyCoupon implements Serializable{
	private int CouponID;
	private String CouponNo;
	private int AppUserID;
	private int TicketID;
	private String CouponName;
	private int StoreID;
	/**
	 * PreferMoney and SpendMoney sit beside FullPrice and CouponPrice as a second pair of amount
	 * fields; each is set on its own and never derived from another.
	 */
	private String PreferMoney;
	private String SpendMoney;
	private String SalesDesc;
	private String CouponDesc; 
	/**
	 * EffectDate and ExpireDate likewise sit beside StartDate and EndDate, and nothing checks that
	 * the pairs agree or that a start comes before its end.
	 */
	private String EffectDate;
	private String ExpireDate;
	/**
	 * The numeric state and CouponStateName are filled separately, so a caller that changes one
	 * must update the other to keep them matching.
	 */
	private int CouponState;
	private String CreateTime;
	private String CouponStateName;
	private String FullPrice;
	private String CouponPrice;
	private String StartDate;
	private String EndDate;
	public int getCouponID() {
		return CouponID;
	}
	public void setCouponID(int couponID) {
		CouponID = couponID;
	}
	public String getCouponNo() {
		return CouponNo;
	}
	public void setCouponNo(String couponNo) {
		CouponNo = couponNo;
	}
	public int getAppUserID() {
		return AppUserID;
	}
	public void setAppUserID(int appUserID) {
		AppUserID = appUserID;
	}
	public int getTicketID() {
		return TicketID;
	}
	public void setTicketID(int ticketID) {
		TicketID = ticketID;
	}
	public String getCouponName() {
		return CouponName;
	}
	public void setCouponName(String couponName) {
		CouponName = couponName;
	}
	public int getStoreID() {
		return StoreID;
	}
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public String getPreferMoney() {
		return PreferMoney;
	}
	public void setPreferMoney(String preferMoney) {
		PreferMoney = preferMoney;
	}
	public String getSpendMoney() {
		return SpendMoney;
	}
	public void setSpendMoney(String spendMoney) {
		SpendMoney = spendMoney;
	}
	public String getSalesDesc() {
		return SalesDesc;
	}
	public void setSalesDesc(String salesDesc) {
		SalesDesc = salesDesc;
	}
	public String getCouponDesc() {
		return CouponDesc;
	}
	public void setCouponDesc(String couponDesc) {
		CouponDesc = couponDesc;
	}
	public String getEffectDate() {
		return EffectDate;
	}
	public void setEffectDate(String effectDate) {
		EffectDate = effectDate;
	}
	public String getExpireDate() {
		return ExpireDate;
	}
	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	public int getCouponState() {
		return CouponState;
	}
	public void setCouponState(int couponState) {
		CouponState = couponState;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getCouponStateName() {
		return CouponStateName;
	}
	public void setCouponStateName(String couponStateName) {
		CouponStateName = couponStateName;
	}
	public String getFullPrice() {
		return FullPrice;
	}
	public void setFullPrice(String fullPrice) {
		FullPrice = fullPrice;
	}
	public String getCouponPrice() {
		return CouponPrice;
	}
	public void setCouponPrice(String couponPrice) {
		CouponPrice = couponPrice;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	
	@Override
	public String toString() {
		// Concatenation prints unset Strings as null and unset ints as 0. The getter half repeats
		// the field half value for value, because each getter only returns its field. Since
		// hashCode is not overridden here, the identity hash is printed twice, once as a decimal
		// number and once in hex inside super.toString(), the Object form made of the class name
		// and "@".
		return "MyCoupon [CouponID=" + CouponID + ", CouponNo=" + CouponNo
				+ ", AppUserID=" + AppUserID + ", TicketID=" + TicketID
				+ ", CouponName=" + CouponName + ", StoreID=" + StoreID
				+ ", PreferMoney=" + PreferMoney + ", SpendMoney=" + SpendMoney
				+ ", SalesDesc=" + SalesDesc + ", CouponDesc=" + CouponDesc
				+ ", EffectDate=" + EffectDate + ", ExpireDate=" + ExpireDate
				+ ", CouponState=" + CouponState + ", CreateTime=" + CreateTime
				+ ", CouponStateName=" + CouponStateName + ", FullPrice="
				+ FullPrice + ", CouponPrice=" + CouponPrice + ", StartDate="
				+ StartDate + ", EndDate=" + EndDate + ", getCouponID()="
				+ getCouponID() + ", getCouponNo()=" + getCouponNo()
				+ ", getAppUserID()=" + getAppUserID() + ", getTicketID()="
				+ getTicketID() + ", getCouponName()=" + getCouponName()
				+ ", getStoreID()=" + getStoreID() + ", getPreferMoney()="
				+ getPreferMoney() + ", getSpendMoney()=" + getSpendMoney()
				+ ", getSalesDesc()=" + getSalesDesc() + ", getCouponDesc()="
				+ getCouponDesc() + ", getEffectDate()=" + getEffectDate()
				+ ", getExpireDate()=" + getExpireDate() + ", getCouponState()="
				+ getCouponState() + ", getCreateTime()=" + getCreateTime()
				+ ", getCouponStateName()=" + getCouponStateName()
				+ ", getFullPrice()=" + getFullPrice() + ", getCouponPrice()="
				+ getCouponPrice() + ", getStartDate()=" + getStartDate()
				+ ", getEndDate()=" + getEndDate() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
	
}
