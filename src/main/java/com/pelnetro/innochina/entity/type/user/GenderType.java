/*
 * Gender codes 1 to 3 with display names.
 */
package com.pelnetro.innochina.entity.type.user;

public enum GenderType {
    MAN(1, "男"),
    WEMEN(2, "女"),
    UNKOWN(3, "未知");

    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    GenderType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Unknown codes fall back to UNKOWN, code 3, not null; for example, 0 and 4 both give UNKOWN.
     */
    public static GenderType getTypeByCode(int code) {
        for (GenderType type : GenderType.values()) {
            if (type.getCode()==code) {
                return type;
            }
        }
        return UNKOWN;
    }
}
