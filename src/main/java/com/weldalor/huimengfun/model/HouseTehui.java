/*
 * Read-only record of a property's deal: group id, text, house and participant counts, end date
 * and sign-up status.
 */
package com.weldalor.huimengfun.model;

/***
 * 楼盘团购特惠
 *
 */
public class HouseTehui {

	private int gid;
	private String info;
	private int houseCount;
	private int joinCount;
	private String endDate;
	/** 1 已报名 */
	private int status;

	public int getGid() {
		return gid;
	}

	public String getInfo() {
		return info;
	}

	public int getHouseCount() {
		return houseCount;
	}

	public int getJoinCount() {
		return joinCount;
	}

	public String getEndDate() {
		return endDate;
	}

	public int getStatus() {
		return status;
	}

}
