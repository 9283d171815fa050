/*
 * Gson target for one list entry, matched by field names id and Name.
 */
package com.bh.bhhttplib.model;

/**
 * 列表数据项（科室等）
 */
public class DataItemModel {
	private String id;
	private String Name;

	public String getId() {
		return id;
	}

	public String getName() {
		return Name;
	}
}
