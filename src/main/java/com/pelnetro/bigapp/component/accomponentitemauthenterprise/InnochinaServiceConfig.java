/*
 * Builds the enterprise authentication endpoints once, when the class loads, by passing each path
 * under one shared prefix through CommonConfig.getUrl.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise;

import com.pelnetro.common.config.CommonConfig;

/**
 * 企业认证接口地址
 */
public class InnochinaServiceConfig {

    /**
     * Relative prefix shared by all four endpoints; each constant appends its own suffix, and the
     * update suffix ends with a slash so an id can follow it.
     */
    private static final String ENTER_AUTH = "/tongplatform/base/user-authentication/v1/auth/app/enterAuth";

    //保存企业认证
    public static final String SAVE_ENTERPRISE = CommonConfig.getUrl(ENTER_AUTH + "/save");
    //修改企业认证，后接认证id
    public static final String UPDATE_ENTERPRISE = CommonConfig.getUrl(ENTER_AUTH + "/update/");
    //当前用户的企业认证信息
    public static final String GET_BY_USER_ID_ENTERPRISE = CommonConfig.getUrl(ENTER_AUTH + "/getByUserId");
    //代理人授权文件模板
    public static final String GET_TEMPLATE_DOC = CommonConfig.getUrl(ENTER_AUTH + "/get/template");
}
