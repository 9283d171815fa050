/*
 * Pairs an image URL with an int Sort value, as a plain bean that is neither Serializable nor
 * Parcelable.
 */
package com.calmenia.health.model.entity;

public class Image {
	private String ImageUrl;
	private int Sort;
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	public int getSort() {
		return Sort;
	}
	public void setSort(int sort) {
		Sort = sort;
	}
	 
}
