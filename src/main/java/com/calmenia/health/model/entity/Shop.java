/*
 * Merchant record with name, star rating and distance as text plus an optional address; score and
 * projects are filled later through setters.
 */
package com.calmenia.health.model.entity;

import java.util.ArrayList;

/**
 * 商家
 */
public class Shop {
	private String name;		//名称
	private String star;		//星级
	private String distance;	//距离
	private String address;		//地址
	private float score;		//评分
	private ArrayList<Poject> pojects;	//项目

	public Shop(String name, String star, String distance) {
		this.name = name;
		this.star = star;
		this.distance = distance;
	}

	/**
	 * Delegates to the three-argument constructor, so both paths set the same base fields.
	 */
	public Shop(String name, String star, String distance, String address) {
		this(name, star, distance);
		this.address = address;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setPojects(ArrayList<Poject> pojects) {
		this.pojects = pojects;
	}
}
