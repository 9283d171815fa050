package com.calmenia.health.model;

/**
 * 优惠券
 * @类名：Coupon 
 */
public class Coupon {
	/**
	 * Not serializable, unlike MyCoupon. TicketID, StoreID, ReceiveCount, isOpen and CouponState
	 * read 0 until set, so zero also means unset.
	 */
	private int TicketID;
	private String CouponType;
	private String CouponName;
	private int StoreID;
	/**
	 * PreferMoney and SpendMoney are text; parse them before comparing or subtracting, and expect
	 * null until set.
	 */
	private String PreferMoney;
	private String SpendMoney;
	private String SalesDesc;
	private String CouponDesc;
	private String EffectDate;
	private String ExpireDate;
	private int ReceiveCount;
	private int isOpen;
	private int CouponState;
	
	public int getTicketID() {
		return TicketID;
	}
	public void setTicketID(int ticketID) {
		TicketID = ticketID;
	}
	public String getCouponType() {
		return CouponType;
	}
	public void setCouponType(String couponType) {
		CouponType = couponType;
	}
	/**
	 * @return couponName
	 */
	public String getCouponName() {
		return CouponName;
	}
	/**
	 * @param couponName 要设置的 couponName
	 */
	public void setCouponName(String couponName) {
		CouponName = couponName;
	}
	/**
	 * @return storeID
	 */
	public int getStoreID() {
		return StoreID;
	}
	/**
	 * @param storeID 要设置的 storeID
	 */
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	/**
	 * @return preferMoney
	 */
	public String getPreferMoney() {
		return PreferMoney;
	}
	/**
	 * @param preferMoney 要设置的 preferMoney
	 */
	public void setPreferMoney(String preferMoney) {
		PreferMoney = preferMoney;
	}
	/**
	 * @return spendMoney
	 */
	public String getSpendMoney() {
		return SpendMoney;
	}
	/**
	 * @param spendMoney 要设置的 spendMoney
	 */
	public void setSpendMoney(String spendMoney) {
		SpendMoney = spendMoney;
	}
	/**
	 * @return salesDesc
	 */
	public String getSalesDesc() {
		return SalesDesc;
	}
	/**
	 * @param salesDesc 要设置的 salesDesc
	 */
	public void setSalesDesc(String salesDesc) {
		SalesDesc = salesDesc;
	}
	/**
	 * @return couponDesc
	 */
	public String getCouponDesc() {
		return CouponDesc;
	}
	/**
	 * @param couponDesc 要设置的 couponDesc
	 */
	public void setCouponDesc(String couponDesc) {
		CouponDesc = couponDesc;
	}
	/**
	 * @return effectDate
	 */
	public String getEffectDate() {
		return EffectDate;
	}
	/**
	 * @param effectDate 要设置的 effectDate
	 */
	public void setEffectDate(String effectDate) {
		EffectDate = effectDate;
	}
	/**
	 * @return expireDate
	 */
	public String getExpireDate() {
		return ExpireDate;
	}
	/**
	 * @param expireDate 要设置的 expireDate
	 */
	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	/**
	 * @return receiveCount
	 */
	public int getReceiveCount() {
		return ReceiveCount;
	}
	/**
	 * @param receiveCount 要设置的 receiveCount
	 */
	public void setReceiveCount(int receiveCount) {
		ReceiveCount = receiveCount;
	}
	
	
	/**
	 * Holds an int rather than a boolean, so values other than 0 and 1 pass through unchecked.
	 */
	public int getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(int isOpen) {
		// The parameter shadows the field, so this. is required; without it the parameter is
		// assigned to itself and the field stays unchanged.
		this.isOpen = isOpen;
	}
	
	
	public int getCouponState() {
		return CouponState;
	}
	public void setCouponState(int couponState) {
		CouponState = couponState;
	}
	
	
}
