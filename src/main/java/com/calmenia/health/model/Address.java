/*
 * Serializable row of an address list, so a whole Address can go into a Bundle or Intent extra;
 * only latitude and longitude can be changed after the object is built.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 服务地址（PubServer/GetAddrList 列表的一行）
 * @类名：Address
 */
public class Address implements Serializable {
	/**
	 * Gson, as the response handlers use it, matches fields by exact name, so renaming one such as
	 * HoltelName would leave it null after parsing.
	 */
	private String Id;			//地址ID
	private String AddrID;		//地址ID（算路费用）
	private String CityID;		//城市ID
	private String ContactName;	//联系人
	private String ContactTel;	//联系电话
	private String Addr;		//详细地址
	private String HoltelName;	//酒店名称
	private String Latitude;	//纬度
	private String Longitude;	//经度

	public String getId() {
		return Id;
	}
	public String getAddrID() {
		return AddrID;
	}
	public String getCityID() {
		return CityID;
	}
	public String getContactName() {
		return ContactName;
	}
	public String getContactTel() {
		return ContactTel;
	}
	public String getAddr() {
		return Addr;
	}
	public String getHoltelName() {
		return HoltelName;
	}
	public String getLatitude() {
		return Latitude;
	}
	/**
	 * Coordinates are kept as text and are the only fields with setters.
	 */
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
}
