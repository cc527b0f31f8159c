/*
 * Mutable form data for publishing a second-hand house, with a getter and a setter for every field
 * and no constructor arguments or checks. Place ids, house facts, contact details and the listing
 * text are all Strings, while the room counts and floors are ints, so an unset String reads null
 * and an unset int reads 0. The names pid, cid and did match the id fields of the Provices, Cities
 * and Districts types in SecondHouseLocalTask. Values go out exactly as they were set; nothing
 * here converts, trims or validates them.
 */
package com.weldalor.huimengfun.model;

/***
 * 发布二手房的资料
 *
 */
public class SecondHouseAutoInfo {

	private String uid;
	private String pid;
	private String cid;
	private String did;
	/** 住宅类型 */
	private String property;
	private String community;
	private String price;
	private String area;
	/**
	 * Room, hall and toilet counts are ints, so a form that never sets one sends 0 rather than
	 * leaving it out.
	 */
	private int living_room;
	private int hall;
	private int toilet;
	/**
	 * Nothing here keeps living_floor within total_floor; any pair of ints is stored as given,
	 * including negatives.
	 */
	private int living_floor;
	private int total_floor;
	private String decorate;
	/** 配套设施id，逗号分隔 */
	private String support_facility;
	private String orientation;
	private String link_address;
	private String house_build_year;
	private String property_right_type;
	private String house_title;
	private String house_des;
	private String link_name;
	private String link_phone;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getLiving_room() {
		return living_room;
	}

	public void setLiving_room(int living_room) {
		this.living_room = living_room;
	}

	public int getHall() {
		return hall;
	}

	public void setHall(int hall) {
		this.hall = hall;
	}

	public int getToilet() {
		return toilet;
	}

	public void setToilet(int toilet) {
		this.toilet = toilet;
	}

	public int getLiving_floor() {
		return living_floor;
	}

	public void setLiving_floor(int living_floor) {
		this.living_floor = living_floor;
	}

	public int getTotal_floor() {
		return total_floor;
	}

	public void setTotal_floor(int total_floor) {
		this.total_floor = total_floor;
	}

	public String getDecorate() {
		return decorate;
	}

	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}

	public String getSupport_facility() {
		return support_facility;
	}

	public void setSupport_facility(String support_facility) {
		this.support_facility = support_facility;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getLink_address() {
		return link_address;
	}

	public void setLink_address(String link_address) {
		this.link_address = link_address;
	}

	public String getHouse_build_year() {
		return house_build_year;
	}

	public void setHouse_build_year(String house_build_year) {
		this.house_build_year = house_build_year;
	}

	public String getProperty_right_type() {
		return property_right_type;
	}

	public void setProperty_right_type(String property_right_type) {
		this.property_right_type = property_right_type;
	}

	public String getHouse_title() {
		return house_title;
	}

	public void setHouse_title(String house_title) {
		this.house_title = house_title;
	}

	public String getHouse_des() {
		return house_des;
	}

	public void setHouse_des(String house_des) {
		this.house_des = house_des;
	}

	public String getLink_name() {
		return link_name;
	}

	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}

	public String getLink_phone() {
		return link_phone;
	}

	public void setLink_phone(String link_phone) {
		this.link_phone = link_phone;
	}

}
