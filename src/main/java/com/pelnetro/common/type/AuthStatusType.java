package com.pelnetro.common.type;

/**
 * 实名认证状态，1-3 与 innochina AuthenticationStatusType 的 code 一致，0 为未认证
 */
public enum AuthStatusType {
    NONE(0),
    CERTIFICATING(1),
    SUCCESS(2),
    FAIL(3);

    private int code;

    AuthStatusType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
