package com.pelnetro.bigapp.component.accomponentitemaccumulationfund;

import com.pelnetro.common.config.CommonConfig;

/**
 * 公积金查询接口（政务服务 gov-affairs 下），完整地址在类加载时拼接
 */
public class InnochinaServiceConfig {

    private static final String ACCUMULATED_FUNDS = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/accumulated-funds/";

    //公积金账户
    public static final String ACCOUNT_QUERY = ACCUMULATED_FUNDS + "account-query";
    //公积金账户明细（按年）
    public static final String ACCOUNTD_DETAIL_QUERY = ACCUMULATED_FUNDS + "account-detail-query";
    //公积金贷款
    public static final String LOAN_QUERY = ACCUMULATED_FUNDS + "loan-query";
    //公积金贷款还款明细（按年）
    public static final String LOAN_DETAIL_QUERY = ACCUMULATED_FUNDS + "loan-detail-query";
}
