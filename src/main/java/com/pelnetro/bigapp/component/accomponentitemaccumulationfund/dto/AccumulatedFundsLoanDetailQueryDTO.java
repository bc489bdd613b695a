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

    public String getLoanDetailType() {
        return loanDetailType;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public String getLoanBalance() {
        return loanBalance;
    }

    public String getShowTime() {
        return showTime;
    }
}
