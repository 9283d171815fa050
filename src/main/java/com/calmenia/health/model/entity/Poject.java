/*
 * Carries one service item as a name, a real price and a displayed price (all strings) and a sales
 * count, and makes it Parcelable so it can travel in Android Intents or Bundles. writeToParcel and
 * CREATOR must stay in step, because the fields are written and read back in one fixed order.
 */
package com.calmenia.health.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Poject implements Parcelable {
	private String name;
	private String realPrice;
	private String facadePrice;
	private int salesCount;
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getFacadePrice() {
		return facadePrice;
	}

	public void setFacadePrice(String facadePrice) {
		this.facadePrice = facadePrice;
	}

	public int getSalesCount() {
		return salesCount;
	}

	public void setSalesCount(int salesCount) {
		this.salesCount = salesCount;
	}

	public Poject(String name, String realPrice, String facadePrice, int salesCount) {
		super();
		this.name = name;
		this.realPrice = realPrice;
		this.facadePrice = facadePrice;
		this.salesCount = salesCount;
	}

	/**
	 * CREATOR uses this constructor and then fills the fields directly.
	 */
	public Poject() {
		super();
	}

	@Override
	public int describeContents() {
		// Returning 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order matters: createFromParcel reads name, realPrice, facadePrice and then salesCount,
		// so a new field must go at the same position in both methods.
		dest.writeString(name);
		dest.writeString(realPrice);
		dest.writeString(facadePrice);
		dest.writeInt(salesCount);
	}

	public static final Parcelable.Creator<Poject> CREATOR = new Creator<Poject>() {
		public Poject[] newArray(int size) {
			return new Poject[size];
		}

		@Override
		public Poject createFromParcel(Parcel source) {
			Poject pojects = new Poject();
			pojects.name = source.readString();
			pojects.realPrice = source.readString();
			pojects.facadePrice = source.readString();
			pojects.salesCount = source.readInt();
			return pojects;
		}
	};

}
