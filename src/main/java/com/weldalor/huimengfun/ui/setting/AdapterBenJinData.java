/*
 * Holds one row of an equal-principal repayment schedule: a month number and the amount due in
 * that month. It is Serializable with a fixed serialVersionUID so it can be stored or passed
 * between components.
 */
package com.weldalor.huimengfun.ui.setting;

import java.io.Serializable;

/**
 * 等额本金适配map
 */
public class AdapterBenJinData implements Serializable {
	private static final long serialVersionUID = 3129170761144152328L;
	private int month;
	private double monthReply;
	public AdapterBenJinData() {
		super();
	}

	public AdapterBenJinData(int month, double monthReply) {
		super();
		this.month = month;
		this.monthReply = monthReply;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public double getMonthReply() {
		return monthReply;
	}

	public void setMonthReply(double monthReply) {
		this.monthReply = monthReply;
	}
}
