/*
 * Read-only detail of one second-hand house: the listing's facts, the contact's name and phone, an
 * HTML description and the header pictures. Every value is a String except the picture list, and
 * there are getters but no setters or constructor arguments, so nothing in this class fills or
 * checks the fields.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 二手房详情
 *
 */
public class SecondDetailInfo {

	private String hotTitle;
	private String name;
	/** 总价（万） */
	private String totalPrice;
	private String buildingArea;
	private String channel;
	private String room;
	/**
	 * The floor is one String here, while the publish form keeps living_floor and total_floor as
	 * two ints.
	 */
	private String whatFloor;
	private String fixStatus;
	private String right;
	private String towards;
	private String buildTime;
	private String facility;
	private String publishTime;
	/** HTML */
	private String describe;
	private String address;
	private String phone;
	private String contact;
	/**
	 * Has no initializer, so it stays null unless something fills it; code that reads
	 * getPic_header() cannot count on an empty list.
	 */
	private List<HousePicture> pic_header;

	public String getHotTitle() {
		return hotTitle;
	}

	public String getName() {
		return name;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public String getChannel() {
		return channel;
	}

	public String getRoom() {
		return room;
	}

	public String getWhatFloor() {
		return whatFloor;
	}

	public String getFixStatus() {
		return fixStatus;
	}

	public String getRight() {
		return right;
	}

	public String getTowards() {
		return towards;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public String getFacility() {
		return facility;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getDescribe() {
		return describe;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getContact() {
		return contact;
	}

	public List<HousePicture> getPic_header() {
		return pic_header;
	}

}
