/*
 * Loan-term option that pairs its display key with a number of years, both given at construction.
 */
package com.weldalor.huimengfun.ui.setting;

/**
 * 贷款年限
 */
public class LoanYear extends LoanBaseBean {

	private int year; // 年数

	public LoanYear(String key, int year) {
		super();
		this.key = key;
		this.year = year;
	}

	public int getYear() {
		return year;
	}
}
