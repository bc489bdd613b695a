/*
 * Parameters for third-party login: the provider uid, display name, gender code, avatar URL and
 * third-party type. uid, iconurl and the type are write-only here.
 */
package com.pelnetro.bigapp.component.accomponentlogin.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * 第三方登录参数
 */
public class ThirdLoginParams extends BaseParams {

    private String uid;

    private String name;

    /**
     * 性别：1男 2女 3未知
     */
    private String gender;

    private String iconurl;

    /**
     * This is a primitive int, unlike the boxed thirdLoginType in BindPhoneParams, so it is 0 when
     * never set.
     */
    private int thirdLoginType;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setThirdLoginType(int thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }
}
