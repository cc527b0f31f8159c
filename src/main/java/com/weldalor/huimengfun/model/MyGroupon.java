/*
 * Read-only group-buy entry with property id, name, price and unit, address, sale text and
 * thumbnail.
 */
package com.weldalor.huimengfun.model;

/***
 * 我的团购
 *
 */
public class MyGroupon {

	private int hid;
	private String name;
	/** 0 表示暂无价格 */
	private int price;
	private String unit;
	private String address;
	private String saletext;
	private String thumb_pic;

	public int getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getAddress() {
		return address;
	}

	public String getSaletext() {
		return saletext;
	}

	public String getThumb_pic() {
		return thumb_pic;
	}

}
