/*
 * Holds the result of an equal-instalment loan calculation for passing between components. It
 * stores the loan type, the total loan, the total interest, the total repayment, the number of
 * months and the fixed monthly payment. No value is derived inside the class; callers set each
 * one.
 */
package com.weldalor.huimengfun.ui.setting;

import java.io.Serializable;

/**
 * 等额本息计算结果
 * 
 */
public class LoanCalBenXiResult implements Serializable {
	/**
	 * A fixed serialVersionUID lets saved or passed instances deserialize as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -6985628764075822628L;
	/**
	 * 按揭类型
	 */
	private LoanCalcActivity.LoanType loanType;

	/**
	 * 贷款总额
	 */
	private double totalLoan;

	/**
	 * 总利息
	 */
	private double totalRate;

	/**
	 * 还款总额
	 */
	private double totalRepay;

	/**
	 * 总期数
	 */
	private int totalMonth;

	/**
	 * 每月偿还
	 */
	private double monthRepay;

	public LoanCalcActivity.LoanType getLoanType() {
		return loanType;
	}

	public void setLoanType(LoanCalcActivity.LoanType loanType) {
		this.loanType = loanType;
	}

	public double getTotalLoan() {
		return totalLoan;
	}

	public void setTotalLoan(double totalLoan) {
		this.totalLoan = totalLoan;
	}

	public double getTotalRate() {
		return totalRate;
	}

	public void setTotalRate(double totalRate) {
		this.totalRate = totalRate;
	}

	public double getTotalRepay() {
		return totalRepay;
	}

	public void setTotalRepay(double totalRepay) {
		this.totalRepay = totalRepay;
	}
	public int getTotalMonth() {
		return totalMonth;
	}

	public void setTotalMonth(int totalMonth) {
		this.totalMonth = totalMonth;
	}

	public double getMonthRepay() {
		return monthRepay;
	}

	public void setMonthRepay(double monthRepay) {
		this.monthRepay = monthRepay;
	}

}
