/*
 * Two kinds, numbered 1 and 2, each with a Chinese display name; getEnum turns a code into its
 * constant.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * @Description:认证类型
 */
public enum UserAuthTypeEnum {
    //1-完善资料，2-认证
    PERFECT_INFO(1,"完善资料"), AUTH(2,"认证");

    private int code;
    private String nameCn;
    UserAuthTypeEnum(int code, String nameCn) {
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
     * Any code other than 1 or 2 gives null.
     */
    public static UserAuthTypeEnum getEnum(int code){
        for (UserAuthTypeEnum type : UserAuthTypeEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}
