/*
 * Stand-in for the Baidu Map SDK's MKMapViewListener. The stand-in MapView calls
 * onMapLoadFinish, onMapMoveFinish and onMapAnimationFinish (see MapView); never the others.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {
	void onClickMapPoi(MapPoi poi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapLoadFinish();

	void onMapMoveFinish();
}
