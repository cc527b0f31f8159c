/*
 * Stand-in for Baidu location's LocationClientOption. The options change nothing in the
 * stand-in LocationClient, so none is kept.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}

	public void setIsNeedAddress(boolean isNeed) {
	}
}
