/*
 * Serializable single-field row of a hotel list, holding only the hotel name.
 */
package com.calmenia.health.model;

import java.io.Serializable;

/**
 * 酒店（PubServer/SelectHotel 列表的一行）
 * @类名：Hotel
 */
public class Hotel implements Serializable {
	private String HotelName;	//酒店名称

	public String getHotelName() {
		return HotelName;
	}
}
