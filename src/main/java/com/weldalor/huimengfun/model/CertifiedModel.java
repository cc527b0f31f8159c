/*
 * Holds a designer's certification profile and works. Every text field and uid has both a getter
 * and a setter, but zuopin has only a getter.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 设计师认证资料及作品
 *
 */
public class CertifiedModel {

	private String city;
	/**
	 * An int here, while DesignerBaseInfo keeps uid as a String.
	 */
	private int uid;
	private String name;
	/** 所在地 */
	private String place;
	/** 擅长 */
	private String special;
	private String company;
	private String intro;
	/** 作品简介 */
	private String describe;
	/**
	 * Style is stored as one plain string.
	 */
	private String style;
	/** 作品名称 */
	private String showName;
	/** 作品 */
	private List<ShowPicInfo> zuopin;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this model.
	 */
	public List<ShowPicInfo> getZuopin() {
		return zuopin;
	}

}
