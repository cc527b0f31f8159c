/*
 * Holds the result of an equal-principal loan calculation for passing between components. It
 * stores the loan type, the total loan, the total interest, the total repayment and a list of
 * per-month principal and interest rows. The class only holds these values and computes none of
 * them.
 */
package com.weldalor.huimengfun.ui.setting;

import java.io.Serializable;
import java.util.List;

/**
 * 等额本金计算结果
 * 
 */
public class LoanCalBenJinResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7556980452629395987L;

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
     * 每月还款本金利息数据
     */
    List<AdapterBenJinData> benjinList;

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

    public List<AdapterBenJinData> getBenjinList() {
        return benjinList;
    }

    public void setBenjinList(List<AdapterBenJinData> benjinList) {
        this.benjinList = benjinList;
    }

}
