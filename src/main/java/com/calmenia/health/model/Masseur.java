/*
 * Holds one masseur's profile for display. It covers identity and store fields, numeric states
 * with their display names, text profile fields, rating and order count, coordinates and
 * distances, and two lists: images and service times. The accessors store and return references as
 * given, so the MasDate array and both lists are shared with the caller rather than copied. The
 * class derives nothing itself; every related pair of fields is filled separately.
 */
package com.calmenia.health.model;

import com.calmenia.health.model.entity.Image;

import java.util.List;

/**
 * 技师信息
 * @类名：Masseur 
 */
public class Masseur {
	/**
	 * The array is stored and returned as the same reference, so changing an element through
	 * either side changes it here too.
	 */
	private String[] MasDate;
	private List<Image> ImageStyle;
	/**
	 * Two separate head image fields exist, ImageHead and HeadImage; each has its own accessors
	 * and neither fills the other.
	 */
	private String ImageHead;
	private int MasseurID;
	private String MasseurNo;
	private String StoreNo;
	private int StoreID;
	private String StoreName;
	/**
	 * The numeric state and its display name are set apart, so nothing keeps them matching; the
	 * same holds for WorkState and WorkStateName.
	 */
	private int MasseurState;
	private String MasseurStateName;
	private int WorkState;
	private String WorkStateName;
	private String NickName;
	private String RealName;
	private String HeadImage;
	private String Sex;
	/**
	 * Age is text, so no numeric range is enforced.
	 */
	private String Age;
	private String Signature;
	private String MasseurDesc;
	private float StarRating;
	private int AppOrders;
	/**
	 * Distance is a number while CurDistance is text, and the class never derives one from the
	 * other or from the coordinates.
	 */
	private double Distance;
	/**
	 * Longitude and Latitude are plain doubles with no range check, so a value outside plus or
	 * minus 180 or 90 is kept as given, and an unset one reads 0.0.
	 */
	private double Longitude;
	private double Latitude;
	private String CurDistance;
	private String Certifications;
	private String Addr;
	/**
	 * Null until setsTimes is called, so code that loops over it must check for null first.
	 */
	private List<JsServiceTime> sTimes;
	public String[] getMasDate() {
		return MasDate;
	}
	public void setMasDate(String[] masDate) {
		MasDate = masDate;
	}
	public List<Image> getImageStyle() {
		return ImageStyle;
	}
	public void setImageStyle(List<Image> imageStyle) {
		ImageStyle = imageStyle;
	}
	public String getImageHead() {
		return ImageHead;
	}
	public void setImageHead(String imageHead) {
		ImageHead = imageHead;
	}
	public int getMasseurID() {
		return MasseurID;
	}
	public void setMasseurID(int masseurID) {
		MasseurID = masseurID;
	}
	public String getMasseurNo() {
		return MasseurNo;
	}
	public void setMasseurNo(String masseurNo) {
		MasseurNo = masseurNo;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getHeadImage() {
		return HeadImage;
	}
	public void setHeadImage(String headImage) {
		HeadImage = headImage;
	}
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getMasseurDesc() {
		return MasseurDesc;
	}
	public void setMasseurDesc(String masseurDesc) {
		MasseurDesc = masseurDesc;
	}
	public float getStarRating() {
		return StarRating;
	}
	public void setStarRating(float starRating) {
		StarRating = starRating;
	}
	public int getAppOrders() {
		return AppOrders;
	}
	public void setAppOrders(int appOrders) {
		AppOrders = appOrders;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
	public double getLatitude() {
		return Latitude;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public double getDistance() {
		return Distance;
	}
	public void setDistance(double distance) {
		Distance = distance;
	}
	
	public String getCurDistance() {
		return CurDistance;
	}
	public void setCurDistance(String curDistance) {
		CurDistance = curDistance;
	}
	public String getCertifications() {
		return Certifications;
	}
	public void setCertifications(String certifications) {
		Certifications = certifications;
	}
	public int getStoreID() {
		return StoreID;
	}
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public int getWorkState() {
		return WorkState;
	}
	public void setWorkState(int workState) {
		WorkState = workState;
	}
	public String getWorkStateName() {
		return WorkStateName;
	}
	public void setWorkStateName(String workStateName) {
		WorkStateName = workStateName;
	}
	public int getMasseurState() {
		return MasseurState;
	}
	public void setMasseurState(int masseurState) {
		MasseurState = masseurState;
	}
	public String getMasseurStateName() {
		return MasseurStateName;
	}
	public void setMasseurStateName(String masseurStateName) {
		MasseurStateName = masseurStateName;
	}
	public String getStoreNo() {
		return StoreNo;
	}
	public void setStoreNo(String storeNo) {
		StoreNo = storeNo;
	}
	public String getAddr() {
		return Addr;
	}
	public void setAddr(String addr) {
		Addr = addr;
	}
	/**
	 * The accessor names keep the field's lowercase s, giving getsTimes and setsTimes.
	 */
	public List<JsServiceTime> getsTimes() {
		return sTimes;
	}
	public void setsTimes(List<JsServiceTime> sTimes) {
		this.sTimes = sTimes;
	}
	
	
}
