/*
 * Serializable bean for a person's authentication result. The accessors are uneven: some fields
 * have only getters, and cardType has only a setter.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.dto;

import java.io.Serializable;

/**
 * 个人认证成功后的信息（已脱敏）
 */
public class PersonAuthInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String realName;//姓名
    /**
     * Has a setter but no getter, so the type can only be read back through cardTypeCn.
     */
    private int cardType;//证件类型
    private String cardTypeCn;//证件类型名称
    private String cardId;//证件号
    private String cardStartStr;//有效期开始
    private String cardValidStr;//有效期结束
    /**
     * An int, so an unset gender reads 0, which is neither of the two listed values.
     */
    private int gender;//性别：1男 2女
    private String nation;//民族

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardTypeCn() {
        return cardTypeCn;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardStartStr() {
        return cardStartStr;
    }

    public String getCardValidStr() {
        return cardValidStr;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

}
