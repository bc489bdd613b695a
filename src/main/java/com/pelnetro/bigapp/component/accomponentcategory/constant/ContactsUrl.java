package com.pelnetro.bigapp.component.accomponentcategory.constant;

import com.pelnetro.common.config.CommonConfig;

public class ContactsUrl {

    //	服务地址 开头
    public static String SEARCH_HEAD = CommonConfig.getServiceUrl();
    //	服务分类及其服务
    public static String LIST_SERVICE_CATEGORY = "/tongplatform/support/service/v1/service/list-service-category";
}
