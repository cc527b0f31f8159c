/*
 * Profile changes to send for one user. Every value is set once by the constructor and then only
 * read, since the class has no setters.
 */
package com.weldalor.huimengfun.model;

/***
 * 要更新的用户信息
 *
 */
public class UserForUpdate {

	private int uid;
	/** 新头像的本地路径，不更新时为空 */
	private String picPath;
	private String nickName;
	private String email;
	private int gender;
	private String birthday;
	private String provinceId;
	private String cityId;
	private String monthEarn;

	public UserForUpdate(int uid, String picPath, String nickName, String email, int gender, String birthday,
			String provinceId, String cityId, String monthEarn) {
		// Arguments are matched by position, and several adjacent ones are Strings (nickName and
		// email; provinceId, cityId and monthEarn), so swapping two of them still compiles.
		this.uid = uid;
		this.picPath = picPath;
		this.nickName = nickName;
		this.email = email;
		this.gender = gender;
		this.birthday = birthday;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.monthEarn = monthEarn;
	}

	public int getUid() {
		return uid;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public int getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getMonthEarn() {
		return monthEarn;
	}

}
