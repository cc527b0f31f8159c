/*
 * Mutable set of search filters in which -1 in any numeric field means no limit and a null name
 * means no keyword. clear puts every field back to the value it starts with.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

/***
 * 房源搜索条件，-1 表示不限
 *
 */
public class SearchInfo implements Serializable {

	/**
	 * Serializable, so the whole set of filters can be passed as a SystemUtil.gotoActivity extra.
	 */
	private static final long serialVersionUID = -6472615327440148117L;
	private String name;
	private int area = -1;
	/**
	 * The lower and upper price limits are separate, so either one can stay at -1 while the other
	 * is set.
	 */
	private int priceLow = -1;
	private int price_hight = -1;
	private int room = -1;
	/** 用途 */
	private int type = -1;

	/**
	 * 清空所有条件
	 */
	public void clear() {
		// Mirrors the field initializers, so a new field needs its reset added here too.
		name = null;
		area = -1;
		priceLow = -1;
		price_hight = -1;
		room = -1;
		type = -1;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public int getPriceLow() {
		return priceLow;
	}

	public void setPriceLow(int priceLow) {
		this.priceLow = priceLow;
	}

	public int getPrice_hight() {
		return price_hight;
	}

	public void setPrice_hight(int price_hight) {
		this.price_hight = price_hight;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
