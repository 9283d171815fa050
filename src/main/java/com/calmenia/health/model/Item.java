/*
 * A Serializable holder for one item offered by a store. It carries its ids (StoreID, ItemID,
 * MasItemID), its number and name, prices, counts, rating, publish flag and descriptions. Each
 * field is set and read only through its paired accessor with no checks, and the prices stay as
 * text, so their format is whatever the source gave. toString lists each field twice, once read
 * directly and once through its getter, then adds the class, the hash code and the Object form of
 * the instance.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 项目
 * @类名：Item 
 */
public class Item implements Serializable{
	
	private int StoreID;
	private int ItemID;
	private String ItemNo;
	private String ItemName;
	private int MasItemID;
	private int Periods;
	private String MasSkills;
	private String MasParts;
	private int SalesNumber;
	private int ClickCount;
	/**
	 * Both prices are text; comparing them to show a discount needs them parsed first, and a null
	 * or non-numeric value must be handled by the caller.
	 */
	private String OriginalPrice;//原价
	private String RealPrice;//真实价格
	/**
	 * Held as an int rather than a boolean, so any value, not only 0 or 1, can be stored; its
	 * getter and setter sit apart from each other in the class.
	 */
	private int isPublish;
	private String PublishTime;
	/**
	 * An int count kept apart from StarRating; the class never works one out from the other.
	 */
	private int Appraise;
	private String BriefDesc;
	private String ItemDesc;
	/**
	 * A float rating with no range check; an unset item reads 0.0.
	 */
	private float StarRating;
	private String StoreState;
	private String ServiceType;
	private String ImageHead;
	
	public int getStoreID() {
		return StoreID;
	}
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public int getItemID() {
		return ItemID;
	}
	public void setItemID(int itemID) {
		ItemID = itemID;
	}
	public String getItemNo() {
		return ItemNo;
	}
	public void setItemNo(String itemNo) {
		ItemNo = itemNo;
	}
	public String getItemName() {
		return ItemName;
	}
	public void setItemName(String itemName) {
		ItemName = itemName;
	}
	public int getMasItemID() {
		return MasItemID;
	}
	public void setMasItemID(int masItemID) {
		MasItemID = masItemID;
	}
	public int getPeriods() {
		return Periods;
	}
	public void setPeriods(int periods) {
		Periods = periods;
	}
	public String getMasSkills() {
		return MasSkills;
	}
	public void setMasSkills(String masSkills) {
		MasSkills = masSkills;
	}
	public String getMasParts() {
		return MasParts;
	}
	public void setMasParts(String masParts) {
		MasParts = masParts;
	}
	public int getClickCount() {
		return ClickCount;
	}
	public void setClickCount(int clickCount) {
		ClickCount = clickCount;
	}
	public int getIsPublish() {
		return isPublish;
	}
	public int getSalesNumber() {
		return SalesNumber;
	}
	public void setSalesNumber(int salesNumber) {
		SalesNumber = salesNumber;
	}
	public String getOriginalPrice() {
		return OriginalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		OriginalPrice = originalPrice;
	}
	public String getRealPrice() {
		return RealPrice;
	}
	public void setRealPrice(String realPrice) {
		RealPrice = realPrice;
	}
	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}
	public float getStarRating() {
		return StarRating;
	}
	public void setStarRating(float starRating) {
		StarRating = starRating;
	}
	public String getItemDesc() {
		return ItemDesc;
	}
	public void setItemDesc(String itemDesc) {
		ItemDesc = itemDesc;
	}
	public int getAppraise() {
		return Appraise;
	}
	public void setAppraise(int appraise) {
		Appraise = appraise;
	}
	public String getBriefDesc() {
		return BriefDesc;
	}
	public void setBriefDesc(String briefDesc) {
		BriefDesc = briefDesc;
	}
	public String getStoreState() {
		return StoreState;
	}
	public void setStoreState(String storeState) {
		StoreState = storeState;
	}
	public String getServiceType() {
		return ServiceType;
	}
	public void setServiceType(String serviceType) {
		ServiceType = serviceType;
	}
	public String getImageHead() {
		return ImageHead;
	}
	public void setImageHead(String imageHead) {
		ImageHead = imageHead;
	}
	@Override
	public String toString() {
		// Each value appears twice, once from the field and once through its getter, and both give
		// the same text because the getters only return the field. getClass() prints as "class
		// com.calmenia.health.model.Item". Since hashCode is not overridden here, the hash is the
		// identity one, so two Items with equal fields still print differently. super.toString()
		// adds the Object form, the class name plus "@" and that hash in hex.
		return "Item [StoreID=" + StoreID + ", ItemID=" + ItemID + ", ItemNo="
				+ ItemNo + ", ItemName=" + ItemName + ", MasItemID="
				+ MasItemID + ", Periods=" + Periods + ", MasSkills="
				+ MasSkills + ", MasParts=" + MasParts + ", SalesNumber="
				+ SalesNumber + ", ClickCount=" + ClickCount
				+ ", OriginalPrice=" + OriginalPrice + ", RealPrice="
				+ RealPrice + ", isPublish=" + isPublish + ", PublishTime="
				+ PublishTime + ", Appraise=" + Appraise + ", BriefDesc="
				+ BriefDesc + ", ItemDesc=" + ItemDesc + ", StarRating="
				+ StarRating + ", StoreState=" + StoreState + ", ServiceType="
				+ ServiceType + ", ImageHead=" + ImageHead + ", getStoreID()="
				+ getStoreID() + ", getItemID()=" + getItemID()
				+ ", getItemNo()=" + getItemNo() + ", getItemName()="
				+ getItemName() + ", getMasItemID()=" + getMasItemID()
				+ ", getPeriods()=" + getPeriods() + ", getMasSkills()="
				+ getMasSkills() + ", getMasParts()=" + getMasParts()
				+ ", getClickCount()=" + getClickCount() + ", getIsPublish()="
				+ getIsPublish() + ", getSalesNumber()=" + getSalesNumber()
				+ ", getOriginalPrice()=" + getOriginalPrice()
				+ ", getRealPrice()=" + getRealPrice() + ", getPublishTime()="
				+ getPublishTime() + ", getStarRating()=" + getStarRating()
				+ ", getItemDesc()=" + getItemDesc() + ", getAppraise()="
				+ getAppraise() + ", getBriefDesc()=" + getBriefDesc()
				+ ", getStoreState()=" + getStoreState() + ", getServiceType()="
				+ getServiceType() + ", getImageHead()=" + getImageHead()
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
	
	
}
