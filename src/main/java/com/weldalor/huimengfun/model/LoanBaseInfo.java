/*
 * Holds one loan plan row as three read-only strings: house type, rate and down payment.
 */
package com.weldalor.huimengfun.model;

/***
 * 贷款方案明细
 *
 */
public class LoanBaseInfo {

	private String houseType;
	private String rate;
	private String downPayment;

	public String getHouseType() {
		return houseType;
	}

	public String getRate() {
		return rate;
	}

	public String getDownPayment() {
		return downPayment;
	}

}
