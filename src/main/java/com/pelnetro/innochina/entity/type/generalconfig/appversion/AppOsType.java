/*
 * Operating system types, each with a numeric id (1 or 2) and a display name, found by id or by
 * name.
 */
package com.pelnetro.innochina.entity.type.generalconfig.appversion;

public enum AppOsType {
    ANDROID(1, "安卓系统"),
    IOS(2, "苹果系统");

    private int no;
    private String name;

    AppOsType(int no, String name) {
        this.no = no;
        this.name = name;
    }

    public int getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    /**
     * Any id other than 1 or 2 gives null.
     */
    public static AppOsType getType(int no) {
        for (AppOsType type : AppOsType.values()) {
            if (no == type.getNo()) {
                return type;
            }
        }
        return null;
    }

    /**
     * Matches the display name, not the constant name; equals is called on the stored name, so a
     * null argument gives null and does not throw.
     */
    public static AppOsType getType(String typeStr) {
        for (AppOsType type : AppOsType.values()) {
            if (type.getName().equals(typeStr)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Same as getType(no).getName(), but returns null for an unknown id instead of throwing on
     * null.
     */
    public static String getTypeName(int no) {
        for (AppOsType type : AppOsType.values()) {
            if (no == type.getNo()) {
                return type.getName();
            }
        }
        return null;
    }
}
