/*
 * Deprecated mapping from identity kinds numbered 1 to 3 to display names.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * @Description:认证用户身份类型
 */
@Deprecated
public enum UserAuthIdentityType {
    PHONE(1, "手机认证用户"), IDCARD(2, "身份认证用户"), ENTERPRISE(3, "企业认证用户");

    private String name;
    private int code;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    UserAuthIdentityType(int code, String name) {
        this.name = name;
        this.code = code;
    }

    /**
     * An instance method called on any constant; for example, PHONE.get(3) returns ENTERPRISE, and
     * codes other than 1–3 give null.
     */
    public UserAuthIdentityType get(int code) {
        for (UserAuthIdentityType type : UserAuthIdentityType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

}
