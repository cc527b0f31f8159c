/*
 * Stand-in for the Baidu Map SDK's Projection: turns a screen pixel of the map into a GeoPoint.
 * MapView.getProjection() gives the (linear, not Mercator) implementation.
 */
package com.baidu.platform.comapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {
	GeoPoint fromPixels(int x, int y);
}
