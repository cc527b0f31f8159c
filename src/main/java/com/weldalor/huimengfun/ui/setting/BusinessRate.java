/*
 * Holds the annual interest rates, under a key, for four loan terms of 1, 3, 5 and 30 years.
 * getRateByYear picks the rate that fits a loan length given in years.
 */
package com.weldalor.huimengfun.ui.setting;

public class BusinessRate extends LoanBaseBean {
	public BusinessRate(String key, double rate12, double rate36,
			double rate60, double rate360) {
		super();
		this.key = key;
		this.rate12 = rate12;
		this.rate36 = rate36;
		this.rate60 = rate60;
		this.rate360 = rate360;
	}

	private double rate12; // 年利率(一年期)
	private double rate36; // 年利率(三年期)
	private double rate60;// 年利率(五年期)
	private double rate360;// 年利率(30年期)

	public double getRate12() {
		return rate12;
	}

	public void setRate12(double rate12) {
		this.rate12 = rate12;
	}

	public double getRate36() {
		return rate36;
	}

	public void setRate36(double rate36) {
		this.rate36 = rate36;
	}

	public double getRate60() {
		return rate60;
	}

	public void setRate60(double rate60) {
		this.rate60 = rate60;
	}

	public double getRate360() {
		return rate360;
	}

	public void setRate360(double rate360) {
		this.rate360 = rate360;
	}

	/**
	 * Each threshold takes the lowest band that covers the term. A term of 1 year or less,
	 * including 0 and negative values, uses rate12. Terms of 2 to 3 years use rate36, and 4 to 5
	 * years use rate60. Anything longer uses rate360, so a 10-year loan gets the 30-year rate.
	 */
	public double getRateByYear(int year) {
		if (year <= 1)
			return getRate12();
		else if (year <= 3)
			return getRate36();
		else if (year <= 5)
			return getRate60();
		else
			return getRate360();
	}

}
