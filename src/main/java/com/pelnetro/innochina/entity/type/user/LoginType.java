/*
 * Lists the two login methods, each pairing a numeric code (1 for password, 2 for SMS code) with a
 * display name.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * 登录方式
 */
public enum LoginType {
    PWD(1, "密码登录"),
    SMS(2, "验证码登录");

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    LoginType(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
