/*
 * Map marker that keeps the house record it was built from, so tap handlers can cast the tapped
 * item back and read that house's data.
 */
package com.weldalor.huimengfun.ui.mapsearch;

import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.weldalor.huimengfun.model.IHouseMapInfo;

public class HouseOveralyItem extends OverlayItem {

	private IHouseMapInfo baseInfo;

	public HouseOveralyItem(IHouseMapInfo baseInfo, GeoPoint pt,
			String title, String snippet) {
		super(pt, title, snippet);
		this.baseInfo = baseInfo;
	}

	public IHouseMapInfo getBaseInfo() {
		return baseInfo;
	}
}
