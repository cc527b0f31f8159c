/*
 * Stand-in for the Baidu Map SDK's MyLocationOverlay: the "my location" marker. Draws nothing
 * and keeps nothing.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(MapView mapView) {
	}

	public void setMarker(Drawable marker) {
	}

	public boolean enableCompass() {
		return false;
	}

	public void setData(LocationData data) {
	}
}
