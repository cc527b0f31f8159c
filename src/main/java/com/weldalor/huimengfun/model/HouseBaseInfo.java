/*
 * A serializable house summary whose getters implement IHouseMapInfo, with getPrice turning the
 * int price_display into text. Three constructors fill different field sets: a copy of another
 * instance, a seven-field listing form, and an eleven-field form that also sets city, district,
 * lng and lat. The no-argument form leaves all fields at their defaults for the setters to fill.
 * BrowserHistory builds on the copy and eleven-field constructors, and HouseDistanceModel builds
 * on the eleven-field one.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

/***
 * 房源基本信息实体
 *
 */
public class HouseBaseInfo implements Serializable, IHouseMapInfo {

	private static final long serialVersionUID = 7262535956531499096L;
	private int hid;
	private String name;
	private String city;
	private String district;
	
	private int price_display;
	private String unit;
	private String address;
	private String saletext;
	/**
	 * Coordinates are kept as strings and returned unchanged by getLng and getLat.
	 */
	private String lng;
	private String lat;
	
	private String thumb_pic;

	public HouseBaseInfo() {
		
	}
	/**
	 * Copies field by field; sharing the String references is enough because String is immutable.
	 * A null baseInfo throws NullPointerException.
	 */
	public HouseBaseInfo(HouseBaseInfo baseInfo) {
		this.hid = baseInfo.hid;
		this.name = baseInfo.name;
		this.city = baseInfo.city;
		this.district = baseInfo.district;
		this.price_display = baseInfo.price_display;
		this.unit = baseInfo.unit;
		this.address = baseInfo.address;
		this.saletext = baseInfo.saletext;
		this.lng = baseInfo.lng;
		this.lat = baseInfo.lat;
		this.thumb_pic = baseInfo.thumb_pic;
	}

	/**
	 * Leaves city, district, lng and lat null.
	 */
	public HouseBaseInfo(int hid, String name, int price_display, String unit, String address, String saletext, String thumb_pic) {
		this.hid = hid;
		this.name = name;
		this.price_display = price_display;
		this.unit = unit;
		this.address = address;
		this.saletext = saletext;
		this.thumb_pic = thumb_pic;
	}

	public HouseBaseInfo(int hid, String name, String city, String district,
			int price_display, String unit, String address, String saletext,
			String lng, String lat, String thumb_pic) {
		this.hid = hid;
		this.name = name;
		this.city = city;
		this.district = district;
		this.price_display = price_display;
		this.unit = unit;
		this.address = address;
		this.saletext = saletext;
		this.lng = lng;
		this.lat = lat;
		this.thumb_pic = thumb_pic;
	}

	public int getHid() {
		return hid;
	}
	public void setHid(int hid) {
		this.hid = hid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public int getPrice_display() {
		return price_display;
	}
	public void setPrice_display(int price_display) {
		this.price_display = price_display;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSaletext() {
		return saletext;
	}
	public void setSaletext(String saletext) {
		this.saletext = saletext;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getThumb_pic() {
		return thumb_pic;
	}

	public void setThumb_pic(String thumb_pic) {
		this.thumb_pic = thumb_pic;
	}

	/**
	 * Example: a price_display of 2500 gives "2500". The unit is not appended; callers read it
	 * from getUnit.
	 */
	@Override
	public String getPrice() {
		return String.valueOf(price_display);
	}

}
