/*
 * Adds long overloads for the two card date setters. Each turns the number into its decimal text
 * and passes it to the inherited String setter, so -1 is stored as "-1".
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.api;

import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

/**
 * 个人身份证认证参数，有效期以毫秒时间戳传入（-1为长期）
 */
public class AppUserAuthParams extends UserAuthenticationParams {

    public void setCardStartYmd(long cardStartYmd) {
        setCardStartYmd(String.valueOf(cardStartYmd));
    }

    public void setCardValidYmd(long cardValidYmd) {
        setCardValidYmd(String.valueOf(cardValidYmd));
    }
}
