package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto;

import java.io.Serializable;

/**
 * 公积金贷款还款明细
 */
public class AccumulatedFundsLoanDetailQueryDTO implements Serializable {
    private String loanDate;
    private String loanDetailType;
    private String loanAmt;
    private String loanBalance;
    private String showTime;

    public String getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public String getLoanDetailType() {
        return loanDetailType;
    }

    public void setLoanDetailType(String loanDetailType) {
        this.loanDetailType = loanDetailType;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getLoanBalance() {
        return loanBalance;
    }

    public void setLoanBalance(String loanBalance) {
        this.loanBalance = loanBalance;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
