/*
 * Request parameters for the accumulation fund loan detail query, carrying a contract id and a
 * year as plain strings on top of BaseParams.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 公积金贷款明细查询
 */
public class AccumulatedFundsLoanDetailQueryParams extends BaseParams {
    private String contId;
    private String year;

    public String getContId() {
        return contId;
    }

    public void setContId(String contId) {
        this.contId = contId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
