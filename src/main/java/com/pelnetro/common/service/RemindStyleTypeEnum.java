/*
 * Reminder display styles, each pairing an int code with a label. getTypeByCode maps a code back
 * to its constant.
 */
package com.pelnetro.common.service;

/**
 * 提醒样式类型
 */

public enum RemindStyleTypeEnum {
    /**
     * 无
     */
    NONE(0, "无"),
    /**
     * tips
     */
    TIPS(1, "tips"),
    /**
     * 角标
     */
    CORNER_SIGN(2, "角标");

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    RemindStyleTypeEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 根据code获取对象
     */
    public static RemindStyleTypeEnum getTypeByCode(int code) {
        for (RemindStyleTypeEnum type : values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        // Reached for any code with no matching constant, such as 3, so callers get null rather
        // than an exception.
        return null;
    }
}
