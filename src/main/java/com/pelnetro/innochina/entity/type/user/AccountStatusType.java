/*
 * Account enable and disable states with codes 0 and 1 and display names.
 */
package com.pelnetro.innochina.entity.type.user;

public enum AccountStatusType {
    ENABLE(0, "启用"),
    DISABLE(1, "禁用");

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    /**
     * Changes the code on the shared constant, which getLoginTypeByCode then matches against.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * An instance method, so it must be called on some constant, for example
     * ENABLE.getLoginTypeByCode(0). An unknown code falls back to DISABLE, not null.
     */
    public AccountStatusType getLoginTypeByCode(int code) {
        for (AccountStatusType loginType : AccountStatusType.values()) {
            if (loginType.getCode() == code) {
                return loginType;
            }
        }
        return DISABLE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    AccountStatusType(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
