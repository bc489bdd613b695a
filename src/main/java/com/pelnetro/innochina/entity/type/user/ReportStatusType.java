/*
 * Report handling states numbered 1 to 3 with display names, found by constant name or by number.
 */
package com.pelnetro.innochina.entity.type.user;

/**
 * @Description:举报状态类型
 */
public enum ReportStatusType {
    TODO(1, "待处理"), PASS(2, "举报成立"), NOPASS(3, "举报不成立");

    private int no;
    private String name;

    private ReportStatusType(int no, String name) {
        this.no = no;
        this.name = name;
    }


    /**
     * Compares the constant name, for example "NOPASS", not the display name; no match gives null.
     */
    public static ReportStatusType getType(String typeStr) {
        for (ReportStatusType type : ReportStatusType.values()) {
            if (type.toString().equals(typeStr)) {
                return type;
            }
        }
        return null;
    }


    /**
     * Returns the display name for 1–3 and null for any other number.
     */
    public static String getTypeName(int no) {
        for (ReportStatusType type : ReportStatusType.values()) {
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
