/*
 * Stand-in for Baidu location's BDLocation: a fix made by the stand-in LocationClient from the
 * system properties location.city / location.lat / location.lng. A failed fix has no city
 * (getCity() null), which the app's listeners treat as a failure.
 */
package com.baidu.location;

public class BDLocation {
	private String city;
	private double latitude;
	private double longitude;

	BDLocation(String city, double latitude, double longitude) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
