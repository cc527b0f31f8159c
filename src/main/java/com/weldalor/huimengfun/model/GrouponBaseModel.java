/*
 * Holds one group-buy listing. joinCount and status are the only fields with setters, so they are
 * the only ones that can change after the object is built.
 */
package com.weldalor.huimengfun.model;

/***
 * 团购列表项
 *
 */
public class GrouponBaseModel {

	private int gid;
	private int hid;
	private String name;
	private String info;
	/** 0 表示暂无价格 */
	private int price;
	/**
	 * Unit text that goes with price.
	 */
	private String unit;
	private int joinCount;
	private int houseCount;
	/**
	 * The end date is kept as text.
	 */
	private String endDate;
	private String thumb_pic;
	private String address;
	/** 0 未参与, 1 已报名 */
	private int status;

	public int getGid() {
		return gid;
	}

	public int getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public int getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public int getJoinCount() {
		return joinCount;
	}

	/**
	 * Overwrites the count as given.
	 */
	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public int getHouseCount() {
		return houseCount;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getThumb_pic() {
		return thumb_pic;
	}

	public String getAddress() {
		return address;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 0 means not joined and 1 means signed up, as the field comment states.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

}
