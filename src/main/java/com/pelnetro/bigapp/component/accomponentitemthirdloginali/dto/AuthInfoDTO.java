/*
 * Serializable holder for one authInfo string, read through a getter; nothing here sets it.
 */
package com.pelnetro.bigapp.component.accomponentitemthirdloginali.dto;

import java.io.Serializable;

/**
 * 服务端签好的支付宝授权参数，原样交给 AuthTask.authV2
 */
public class AuthInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }
}
