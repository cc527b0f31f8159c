/*
 * Stand-in for the Baidu Map SDK's MKSearch. It has no POI or route data: each search returns 0
 * (request sent) and answers its listener, posted on the main looper, with an empty POI result
 * and error 0, or for a route with no result and error 100 (the SDK's "result not found").
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private MKSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPoiResult(new MKPoiResult(), 0, 0);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}
}
