/*
 * Review entry set once through the constructor; the date is kept as given text and the score as a
 * plain int with no range check, so callers decide the scale.
 */
package com.calmenia.health.model.entity;

/**
 * 用户评价
 */
public class Evaluate {
	private String userName;	//用户名
	private int userId;			//用户ID
	private String date;		//评价日期
	private String descript;	//评价内容
	private int score;			//评分

	public Evaluate(String userName, int userId, String date, String descript, int score) {
		this.userName = userName;
		this.userId = userId;
		this.date = date;
		this.descript = descript;
		this.score = score;
	}

	public String getUserName() {
		return userName;
	}

	public int getScore() {
		return score;
	}

	public String getDate() {
		return date;
	}

	public String getDescript() {
		return descript;
	}
}
