package com.calmenia.health.model;

/**
 * 城市（PubServer/SelectCity 列表的一行，也以 JSON 存在 SharedPreferences 的 cityJson 里）
 * @类名：City
 */
public class City {
	private String CityID;		//城市ID
	private String CityCode;	//行政区划代码
	private String CityName;	//城市名称

	public City(String cityID, String cityCode, String cityName) {
		CityID = cityID;
		CityCode = cityCode;
		CityName = cityName;
	}

	public String getCityID() {
		return CityID;
	}
	public String getCityName() {
		return CityName;
	}
}
