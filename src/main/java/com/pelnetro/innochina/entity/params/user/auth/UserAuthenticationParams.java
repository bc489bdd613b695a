/*
 * Carries the data of one real-name verification request on top of BaseParams: a record id, the
 * real name, card number, card start and validity dates, and front and back card pictures, all as
 * strings.
 */
package com.pelnetro.innochina.entity.params.user.auth;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class UserAuthenticationParams extends BaseParams {

    private String userAuthenticationId;
    private String realName;
    private String cardId;
    /**
     * Dates are held exactly as the caller supplies them; nothing here checks their format or
     * order.
     */
    private String cardStartYmd;
    private String cardValidYmd;
    private String cardFrontPic;
    private String cardBackPic;

    public void setUserAuthenticationId(String userAuthenticationId) {
        this.userAuthenticationId = userAuthenticationId;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardStartYmd(String cardStartYmd) {
        this.cardStartYmd = cardStartYmd;
    }

    public void setCardValidYmd(String cardValidYmd) {
        this.cardValidYmd = cardValidYmd;
    }

    public void setCardFrontPic(String cardFrontPic) {
        this.cardFrontPic = cardFrontPic;
    }

    public void setCardBackPic(String cardBackPic) {
        this.cardBackPic = cardBackPic;
    }
}
