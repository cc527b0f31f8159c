/*
 * Holds a designer's full profile and works list. Every field is read-only except count, which has
 * a setter.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 设计师详情
 *
 */
public class DesignerDetailInfo {

	private String thumb;
	private String name;
	private String sext;
	private String address;
	private String goodat;
	private String special;
	private String intro;
	private String company;
	private String phone;
	/** 关注人数 */
	private String count;
	/** 1 已关注 */
	private int status;
	/** 作品 */
	private List<ShowPicInfo> zuopin;

	public String getThumb() {
		return thumb;
	}

	public String getName() {
		return name;
	}

	public String getSext() {
		return sext;
	}

	public String getAddress() {
		return address;
	}

	public String getGoodat() {
		return goodat;
	}

	public String getSpecial() {
		return special;
	}

	public String getIntro() {
		return intro;
	}

	public String getCompany() {
		return company;
	}

	public String getPhone() {
		return phone;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ShowPicInfo> getZuopin() {
		return zuopin;
	}

}
