/*
 * Holds a keyed pair of provident-fund loan rates, one for short terms and one for long terms.
 */
package com.weldalor.huimengfun.ui.setting;

public class FoundRate extends LoanBaseBean {

	/**
	 * 公积金贷款利率 60期
	 */
	private double rate60;

	/**
	 * 公积金贷款利率 360期
	 */
	private double rate360;

	public FoundRate(String key, double rate60, double rate360) {
		super();
		this.key = key;
		this.rate60 = rate60;
		this.rate360 = rate360;
	}

	public double getRate60() {
		return rate60;
	}

	public double getRate360() {
		return rate360;
	}

	/**
	 * Terms of five years or less use rate60, so 5 returns rate60 and 6 returns rate360.
	 */
	public double getRateYear(int year) {
		return year <= 5 ? getRate60() : getRate360();
	}

}
