/*
 * Stand-in for the Baidu Map SDK's MapController: keeps the centre and zoom of its MapView
 * (read them back with MapView.getMapCenter()/getZoomLevel()). setCenter and setZoom tell the
 * view's listener the map moved; animateTo moves at once and tells it the animation finished.
 * zoomToSpan keeps the zoom.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private MapView mapView;
	GeoPoint center;
	float zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.onMoveFinish();
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.onAnimationFinish();
	}

	public void setZoom(float zoomLevel) {
		zoom = zoomLevel;
		mapView.onMoveFinish();
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
	}
}
