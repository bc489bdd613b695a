/*
 * Request parameters for a login password check; adds a pwd field to BaseParams, with a setter
 * only.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 校验登录密码
 */
public class CheckPasswordParams extends BaseParams {
    private static final long serialVersionUID = 1L;
    private String pwd;

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
