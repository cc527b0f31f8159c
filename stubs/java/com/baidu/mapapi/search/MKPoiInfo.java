/*
 * Stand-in for the Baidu Map SDK's MKPoiInfo: one POI of a search result (ePoiType 0 ordinary,
 * 1 bus stop, 3 metro station, as the callers read it).
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String address;
	public GeoPoint pt;
	public int ePoiType;
}
