/*
 * Read-only list entry for one second-hand house, with id, name, headline, thumbnail, total price,
 * layout, floor area and address, exposed through getters only; nothing in the class sets them.
 */
package com.weldalor.huimengfun.model;

/***
 * 二手房列表项
 *
 */
public class SecondBaseInfo {

	/**
	 * The id is an int here, while the user's own published houses keep their hid as a String.
	 */
	private int hid;
	private String name;
	private String hotTitle;
	private String thumb_pic;
	/** 总价（万） */
	private String totalPrice;
	private String room;
	private String buildingArea;
	private String address;

	public int getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public String getHotTitle() {
		return hotTitle;
	}

	public String getThumb_pic() {
		return thumb_pic;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getRoom() {
		return room;
	}

	public String getBuildingArea() {
		return buildingArea;
	}

	public String getAddress() {
		return address;
	}

}
