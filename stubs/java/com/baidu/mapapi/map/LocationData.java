/*
 * Stand-in for the Baidu Map SDK's LocationData: the point given to MyLocationOverlay.
 */
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
