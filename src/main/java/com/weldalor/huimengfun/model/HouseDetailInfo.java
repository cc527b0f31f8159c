/*
 * Holds a full property detail record. Besides the scalar fields, it carries lists of header
 * pictures, main floor-plan pictures, news items and designers, plus one deal record. There are
 * only getters, and each list getter returns the stored list itself.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 楼盘详情
 *
 */
public class HouseDetailInfo {

	private int hid;
	private String name;
	private String city;
	private String district;
	/** 0 表示暂无价格 */
	private int price;
	private String unit;
	private String address;
	private String saletext;
	/**
	 * The coordinates are Strings here, unlike the doubles in City, so they must be parsed before
	 * use as numbers.
	 */
	private String lng;
	private String lat;
	/** 多个号码以逗号分隔（分机） */
	private String phone;
	/**
	 * The opening time is kept as text.
	 */
	private String opentime;
	private String livedate;
	/**
	 * The usage comes as text here, while HouseChannel keys usages by an int id.
	 */
	private String channel;
	private String bulidType;
	private String fixStatus;
	/**
	 * A String count, so arithmetic on it needs parsing first.
	 */
	private String userCount;
	private String greenratio;
	private String plotratio;
	private String park;
	private String rightYear;
	private String developers;
	private String manager;
	/** 顶部图片 */
	private List<HousePicture> pic_header;
	/** 主力户型图 */
	private List<HousePicture> main_hx;
	/** 最新动态 */
	private List<HouseNewsDetail> news;
	/** 团购特惠 */
	private HouseTehui tehui;
	/** 设计师 */
	private List<DesignerBaseInfo> desginers;

	public int getHid() {
		return hid;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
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

	public String getLng() {
		return lng;
	}

	public String getLat() {
		return lat;
	}

	public String getPhone() {
		return phone;
	}

	public String getOpentime() {
		return opentime;
	}

	public String getLivedate() {
		return livedate;
	}

	public String getChannel() {
		return channel;
	}

	public String getBulidType() {
		return bulidType;
	}

	public String getFixStatus() {
		return fixStatus;
	}

	public String getUserCount() {
		return userCount;
	}

	public String getGreenratio() {
		return greenratio;
	}

	public String getPlotratio() {
		return plotratio;
	}

	public String getPark() {
		return park;
	}

	public String getRightYear() {
		return rightYear;
	}

	public String getDevelopers() {
		return developers;
	}

	public String getManager() {
		return manager;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<HousePicture> getPic_header() {
		return pic_header;
	}

	public List<HousePicture> getMain_hx() {
		return main_hx;
	}

	public List<HouseNewsDetail> getNews() {
		return news;
	}

	public HouseTehui getTehui() {
		return tehui;
	}

	public List<DesignerBaseInfo> getDesginers() {
		return desginers;
	}

}
