/*
 * Located position with public, writable fields for city, longitude and latitude.
 */
package com.weldalor.huimengfun.model;

/***
 * 定位得到的位置
 *
 */
public class LocationInfo {

	public String city;
	public double longitude;
	public double latitude;

	public LocationInfo(String city, double longitude, double latitude) {
		this.city = city;
		this.longitude = longitude;
		this.latitude = latitude;
	}

}
