/*
 * City record whose id, name, pinyin and coordinates are set only by the constructor.
 */
package com.weldalor.huimengfun.model;

/***
 * 城市
 *
 */
public class City {

	private int cid;
	private String cityName;
	private String pinyin;
	private double lng;
	private double lat;

	/**
	 * The longitude comes before the latitude in the arguments.
	 */
	public City(int cid, String cityName, String pinyin, double lng, double lat) {
		this.cid = cid;
		this.cityName = cityName;
		this.pinyin = pinyin;
		this.lng = lng;
		this.lat = lat;
	}

	public int getCid() {
		return cid;
	}

	public String getCityName() {
		return cityName;
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

}
