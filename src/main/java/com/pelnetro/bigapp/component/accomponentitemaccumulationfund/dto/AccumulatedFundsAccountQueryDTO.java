package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto;

import java.io.Serializable;

/**
 * 公积金账户
 */
public class AccumulatedFundsAccountQueryDTO implements Serializable {
    private String account;
    private String status;
    private String balance;
    private String bankNo;
    private String certifName;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBalance() {
        return balance;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCertifName() {
        return certifName;
    }
}
