/*
 * Technician record that can travel through a Parcel. writeToParcel writes name, comment,
 * distance, type, score and the project list in that order. CREATOR reads them back in the same
 * order.
 */
package com.calmenia.health.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 技师
 */
public class Technician implements Parcelable {
	private String name;		//姓名
	private String comment;		//简介
	private String distance;	//距离
	private String type;		//类别，如推拿师
	private float score;		//评分
	private ArrayList<Poject> pojects;	//项目

	public Technician(String name, String comment, String distance) {
		this.name = name;
		this.comment = comment;
		this.distance = distance;
	}

	public Technician(String name, String comment, String distance, String type) {
		this(name, comment, distance);
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setPojects(ArrayList<Poject> pojects) {
		this.pojects = pojects;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(comment);
		dest.writeString(distance);
		dest.writeString(type);
		dest.writeFloat(score);
		dest.writeTypedList(pojects);
	}

	public static final Parcelable.Creator<Technician> CREATOR = new Creator<Technician>() {
		public Technician[] newArray(int size) {
			return new Technician[size];
		}

		@Override
		public Technician createFromParcel(Parcel source) {
			// Java evaluates these four readString calls left to right, so they land in name,
			// comment, distance and type just as they were written; changing either order swaps
			// fields silently.
			Technician technician = new Technician(source.readString(), source.readString(),
					source.readString(), source.readString());
			technician.score = source.readFloat();
			// Rebuilds the list with the CREATOR of Poject; a null list written by writeTypedList
			// comes back as null.
			technician.pojects = source.createTypedArrayList(Poject.CREATOR);
			return technician;
		}
	};
}
