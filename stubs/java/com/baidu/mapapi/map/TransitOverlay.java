/*
 * Stand-in for the Baidu Map SDK's TransitOverlay (bus route). Draws nothing; its span is 0. The
 * stand-in MKSearch never finds a route, so it is never given one.
 */
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends Overlay {

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
	}

	public int getLatSpanE6() {
		return 0;
	}

	public int getLonSpanE6() {
		return 0;
	}
}
