/*
 * Declares one void request for list data by city, state, order and page size.
 */
package com.calmenia.health.model;

/**
 * 接口-模型获取数据
 * @类名：IListModel 
 */
public interface IListModel {
	public void getListData(int cityID,int state,int orderType,int pageSize);
}
