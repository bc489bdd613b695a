/*
 * Authentication kinds numbered 0 to 4, each with a Chinese display name; getEnum turns a code
 * into its constant.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * @Description:认证类型
 */
public enum AuthTypeEnum {
    //0-未认证，1-个人，2-企业，3-匠人，4-服务商
    NOAUTH(0,"未认证"), PERSONAL(1,"个人"), ENTERPRISE(2,"企业"), STUDIO(3,"匠人"), SHOP(4,"服务商");

    private int code;
    private String nameCn;
    AuthTypeEnum(int code, String nameCn) {
        this.code = code;
        this.nameCn = nameCn;
    }

    public int getCode() {
        return code;
    }

    public String getNameCn() {
        return nameCn;
    }

    /**
     * 0 maps to NOAUTH, so only codes outside 0–4 give null.
     */
    public static AuthTypeEnum getEnum(int code){
        for (AuthTypeEnum type : AuthTypeEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}
