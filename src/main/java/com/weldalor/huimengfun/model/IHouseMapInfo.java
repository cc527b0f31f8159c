/*
 * A read-only set of getters for house id, name, price, unit, picture and coordinates, implemented
 * by HouseBaseInfo.
 */
package com.weldalor.huimengfun.model;

public interface IHouseMapInfo {

	public int getHid();
	public String getName();
	public String getPrice();
	public String getUnit();
	public String getThumb_pic();
	public String getLat();
	public String getLng();
}
