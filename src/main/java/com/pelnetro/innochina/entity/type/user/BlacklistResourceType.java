/*
 * Kinds of resource that can be blacklisted; the only one is USER, numbered 1.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * @Description:拉黑资源类型
 */
public enum BlacklistResourceType {
    USER(1, "用户");

    private int no;
    private String name;

    private BlacklistResourceType(int no, String name) {
        this.no = no;
        this.name = name;
    }


    /**
     * Matches the constant name "USER" exactly, so "user" or any other string gives null.
     */
    public static BlacklistResourceType getType(String typeStr) {
        for (BlacklistResourceType type : BlacklistResourceType.values()) {
            if (type.toString().equals(typeStr)) {
                return type;
            }
        }
        return null;
    }


    /**
     * Returns the display name for 1 and null for any other number.
     */
    public static String getTypeName(int no) {
        for (BlacklistResourceType type : BlacklistResourceType.values()) {
            if (no == type.getNo()) {
                return type.getName();
            }
        }
        return null;
    }
    public int getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

}
