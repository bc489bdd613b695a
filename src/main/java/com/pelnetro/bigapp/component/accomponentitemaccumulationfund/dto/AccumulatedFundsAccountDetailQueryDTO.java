package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto;

import java.io.Serializable;

/**
 * 公积金账户明细
 */
public class AccumulatedFundsAccountDetailQueryDTO implements Serializable {
    private String remark;
    private String amount;
    private String showTime;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShowTime() {
        return showTime;
    }
}
