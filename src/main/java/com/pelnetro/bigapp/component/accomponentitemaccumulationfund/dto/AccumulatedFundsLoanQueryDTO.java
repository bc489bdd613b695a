package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto;

import java.io.Serializable;

/**
 * 公积金贷款
 */
public class AccumulatedFundsLoanQueryDTO implements Serializable {
    private String contId;
    private String loanAmt;
    private String certifName;
    private String applyStatusCn;
    private String identityTypeCn;
    private String certifType;
    private String certifId;
    private String addr;
    private String bankName;
    private String loanStatus;
    private String repayType;
    private String repayCnt;
    private String product;
    private String account;
    private String grantDate;

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getLoanAmt() {
        return loanAmt;
    }

    public String getCertifName() {
        return certifName;
    }

    public String getApplyStatusCn() {
        return applyStatusCn;
    }

    public String getIdentityTypeCn() {
        return identityTypeCn;
    }

    public String getCertifType() {
        return certifType;
    }

    public String getCertifId() {
        return certifId;
    }

    public String getAddr() {
        return addr;
    }

    public String getBankName() {
        return bankName;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public String getRepayType() {
        return repayType;
    }

    public String getRepayCnt() {
        return repayCnt;
    }

    public String getProduct() {
        return product;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGrantDate() {
        return grantDate;
    }
}
