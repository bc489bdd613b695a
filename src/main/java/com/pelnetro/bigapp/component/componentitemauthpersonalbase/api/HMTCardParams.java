/*
 * Adds a card type to the user authentication parameters. Only a setter exists, so the value
 * cannot be read back through this class.
 */
package com.pelnetro.bigapp.component.componentitemauthpersonalbase.api;

import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

/**
 * 港澳台证件认证参数，字段同身份证认证，另带证件类型（见PersonalAuthApi.CARD_TYPE_*）
 */
public class HMTCardParams extends UserAuthenticationParams {

    private int cardType;

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}
