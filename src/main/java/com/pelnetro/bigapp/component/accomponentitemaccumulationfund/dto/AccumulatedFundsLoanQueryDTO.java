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

    public void setLoanAmt(String loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getCertifName() {
        return certifName;
    }

    public void setCertifName(String certifName) {
        this.certifName = certifName;
    }

    public String getApplyStatusCn() {
        return applyStatusCn;
    }

    public void setApplyStatusCn(String applyStatusCn) {
        this.applyStatusCn = applyStatusCn;
    }

    public String getIdentityTypeCn() {
        return identityTypeCn;
    }

    public void setIdentityTypeCn(String identityTypeCn) {
        this.identityTypeCn = identityTypeCn;
    }

    public String getCertifType() {
        return certifType;
    }

    public void setCertifType(String certifType) {
        this.certifType = certifType;
    }

    public String getCertifId() {
        return certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getRepayType() {
        return repayType;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }

    public String getRepayCnt() {
        return repayCnt;
    }

    public void setRepayCnt(String repayCnt) {
        this.repayCnt = repayCnt;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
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

    public void setGrantDate(String grantDate) {
        this.grantDate = grantDate;
    }
}
