/*
 * Serializable logged-in user holding an id, a phone and a head picture. Only headPic has a
 * setter; the other two change only through code in this package.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

/***
 * 登录用户
 *
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 3318645069861723215L;
	/**
	 * 包访问，UserExtendInfo复制时直接读写
	 */
	int member_id;
	String phone;
	String headPic;

	public int getMember_id() {
		return member_id;
	}

	public String getPhone() {
		return phone;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

}
