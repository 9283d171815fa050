/*
 * Pairs a time point with a day time as two Strings; the two-argument constructor sets both at
 * once, while the empty one leaves both null for the setters to fill.
 */
package com.calmenia.health.model;

/**
 * 服务时间
 * @类名：JsServiceTime 
 */
public class JsServiceTime {
	private String TimePoint;
	private String DayTime;
	
	public JsServiceTime() {
		super();
	}
	
	public JsServiceTime(String timePoint, String dayTime) {
		super();
		TimePoint = timePoint;
		DayTime = dayTime;
	}
	public String getTimePoint() {
		return TimePoint;
	}
	public void setTimePoint(String timePoint) {
		TimePoint = timePoint;
	}
	public String getDayTime() {
		return DayTime;
	}
	public void setDayTime(String dayTime) {
		DayTime = dayTime;
	}
}
