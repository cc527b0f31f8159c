/*
 * Holds a loan product's full details as read-only fields, with a list of LoanBaseInfo rows for
 * the per-house-type rates and down payments.
 */
package com.weldalor.huimengfun.model;

import java.util.List;

/***
 * 贷款信息
 *
 */
public class LoanInfo {

	/**
	 * Numeric id, also found in MyLoanInfo.
	 */
	private int bid;
	/** "1" 银行商业贷款, "2" 个人贷款 */
	private String type;
	private String bank;
	private String image;
	private String city;
	/** 审批时间 */
	private String loan_time;
	/**
	 * The product description fields below are plain text strings.
	 */
	private String product_define;
	private String target_users;
	private String apply_conditions;
	private String material_requested;
	private String refund;
	/**
	 * One LoanBaseInfo per plan row.
	 */
	private List<LoanBaseInfo> details;

	public int getBid() {
		return bid;
	}

	public String getType() {
		return type;
	}

	public String getBank() {
		return bank;
	}

	public String getImage() {
		return image;
	}

	public String getCity() {
		return city;
	}

	public String getLoan_time() {
		return loan_time;
	}

	public String getProduct_define() {
		return product_define;
	}

	public String getTarget_users() {
		return target_users;
	}

	public String getApply_conditions() {
		return apply_conditions;
	}

	public String getMaterial_requested() {
		return material_requested;
	}

	public String getRefund() {
		return refund;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<LoanBaseInfo> getDetails() {
		return details;
	}

}
