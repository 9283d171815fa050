/*
 * Declares one void request for product data by page, search type and type.
 */
package com.calmenia.health.model;

public interface IProductListModel {
	public void getData(int page,int searchType,int type);
	
}
