/*
 * User message categories numbered 1 and 2 with display names.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * @Description:用户消息类型
 */
public enum UserNotifyMessageType {
    MANAGE(1, "运营群发消息"), BUSINESS(2, "业务通知消息");

    private String name;
    private int code;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    UserNotifyMessageType(int code, String name) {
        this.name = name;
        this.code = code;
    }

    /**
     * An instance method called on any constant; for example, MANAGE.get(2) returns BUSINESS, and
     * codes other than 1 and 2 give null.
     */
    public UserNotifyMessageType get(int code) {
        for (UserNotifyMessageType type : UserNotifyMessageType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

}
