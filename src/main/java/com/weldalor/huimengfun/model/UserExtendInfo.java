/*
 * Full profile of the logged-in user, extending UserInfo with nickname, email, income, gender,
 * birthday and place fields, each with a getter and a setter. The only constructor copies another
 * instance field by field, the inherited fields included. Every field is an int or a String, and
 * both are immutable, so a copy can be edited through its setters without changing the source.
 */
package com.weldalor.huimengfun.model;

/***
 * 用户详细信息
 *
 */
public class UserExtendInfo extends UserInfo {

	private static final long serialVersionUID = -4177040240304261550L;
	private String nickName;
	private String email;
	private String monthEarn;
	/** 1 男, 0 女 */
	private int gender;
	/** yyyy-MM-dd */
	private String birthday;
	private String province;
	private String city;
	private String pid;
	private String cid;

	/**
	 * 复制一份
	 */
	public UserExtendInfo(UserExtendInfo info) {
		// All twelve fields, three inherited and nine declared here, are copied one by one, so a
		// field added to this class or to UserInfo is left at its default in a copy unless a line
		// is added here; a null info fails on this first line.
		this.member_id = info.member_id;
		this.phone = info.phone;
		this.headPic = info.headPic;
		this.nickName = info.nickName;
		this.email = info.email;
		this.monthEarn = info.monthEarn;
		this.gender = info.gender;
		this.birthday = info.birthday;
		this.province = info.province;
		this.city = info.city;
		this.pid = info.pid;
		this.cid = info.cid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMonthEarn() {
		return monthEarn;
	}

	public void setMonthEarn(String monthEarn) {
		this.monthEarn = monthEarn;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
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

}
