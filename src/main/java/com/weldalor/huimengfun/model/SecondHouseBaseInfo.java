/*
 * Read-only entry in the list of houses the user has published: id, name, price, layout, review
 * status text and the time it was added, all as Strings.
 */
package com.weldalor.huimengfun.model;

/***
 * 我发布的二手房
 *
 */
public class SecondHouseBaseInfo {

	private String hid;
	private String name;
	private String totalPrice;
	private String room;
	/** 审核状态文字 */
	private String status;
	private String addtime;

	public String getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getRoom() {
		return room;
	}

	public String getStatus() {
		return status;
	}

	public String getAddtime() {
		return addtime;
	}

}
