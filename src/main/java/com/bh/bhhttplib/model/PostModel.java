/*
 * Bag of request parameters: action, key, token, two pairs of paging values and an arbitrary
 * payload object. Only some fields have setters. The int paging values stay 0 and key stays null
 * unless set by other means.
 */
package com.bh.bhhttplib.model;

/**
 * 请求参数实体，由ModelToJson转成json参数提交
 */
public class PostModel {
	private String action;
	private String key;
	private String token;
	private int pageIndex;
	private int pageSize;
	private int curpage;
	private int rows;
	private Object jsonEntity;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getKey() {
		return key;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurpage() {
		return curpage;
	}

	public void setCurpage(int curpage) {
		this.curpage = curpage;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public Object getJsonEntity() {
		return jsonEntity;
	}

	public void setJsonEntity(Object jsonEntity) {
		this.jsonEntity = jsonEntity;
	}
}
