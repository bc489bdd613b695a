/*
 * Request parameters for the accumulation fund account detail query: a mutable bean that adds an
 * account, a bank number and a year, all strings, to what BaseParams carries.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 公积金账户明细查询
 */
public class AccumulatedFundsAccountDetailQueryParams extends BaseParams {
    private String account;
    private String bankNo;
    /**
     * Kept as a String, so no range or format check is made on the year here.
     */
    private String year;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
