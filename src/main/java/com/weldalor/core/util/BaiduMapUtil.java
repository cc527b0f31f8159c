/*
 * Converts degree coordinates into Baidu GeoPoint values, whether they come as plain numbers, an
 * Android Location or a Baidu BDLocation. Every path goes through one private microdegree
 * conversion, and a null location object yields null rather than a point.
 */
package com.weldalor.core.util;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaiduMapUtil {
	/** 经纬度 转 GeoPoint **/
	public static GeoPoint getPoint(double latitude, double longitude) {
		return toGeoPoint(latitude, longitude);
	}

	public static GeoPoint getPoint(Location loc) {
		GeoPoint point = null;
		if (loc != null) {
			point = toGeoPoint(loc.getLatitude(), loc.getLongitude());
		}
		return point;
	}

	public static GeoPoint getPoint(BDLocation loc) {
		GeoPoint point = null;
		if (loc != null) {
			point = toGeoPoint(loc.getLatitude(), loc.getLongitude());
		}
		return point;
	}

	/**
	 * 获取mkplanode
	 */
	public static MKPlanNode getMKPlanNodeByGeopoint(double latitude,
			double longitude) {
		MKPlanNode planNode = new MKPlanNode();
		planNode.pt = toGeoPoint(latitude, longitude);
		return planNode;
	}

	/** 经纬度(度)转换为以微度为单位的 GeoPoint **/
	private static GeoPoint toGeoPoint(double latitude, double longitude) {
		// Scales degrees by one million and truncates toward zero, e.g. 39.9151234567 becomes
		// 39915123 and -116.4043219 becomes -116404321.
		return new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
	}

}
