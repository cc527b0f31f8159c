/*
 * Read-only loan entry whose type uses the same string codes as LoanInfo.type.
 */
package com.weldalor.huimengfun.model;

/***
 * 我的贷款
 *
 */
public class MyLoanInfo {

	private int bid;
	/** "1" 银行商业贷款, "2" 个人贷款 */
	private String type;
	private String name;
	private String thumb_pic;
	private String addtime;

	public int getBid() {
		return bid;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getThumb_pic() {
		return thumb_pic;
	}

	public String getAddtime() {
		return addtime;
	}

}
