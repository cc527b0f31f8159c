/*
 * A serializable loan record with an int bid and eight text fields, each read and written through
 * a matching getter and setter.
 */
package com.weldalor.huimengfun.model;

import java.io.Serializable;

/**
 * 个人贷
 */
public class PersonalLoan implements Serializable {
    /**
     * Fields have package access, so other classes in this package can bypass the setters. No
     * serialVersionUID is declared, so Java derives one from the class structure, and any change
     * to the members alters it.
     */
    int bid;
    String loanName;
    String approve;
    String areas;
    String definition;
    String applicable;
    String houseType;
    /**
     * rate and downPayment are kept as strings, so no numeric parsing or validation happens here.
     */
    String rate;
    String downPayment;

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getLoanName() {
        return loanName;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public String getApprove() {
        return approve;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getApplicable() {
        return applicable;
    }

    public void setApplicable(String applicable) {
        this.applicable = applicable;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public void setDownPayment(String downPayment) {
        this.downPayment = downPayment;
    }
}
