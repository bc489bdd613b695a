/*
 * Maps the two yes/no options to an integer code and a display label, with static lookups in both
 * directions. Each lookup scans values() in declaration order and falls back to null, an empty
 * string or 0 when nothing matches.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic.bean;

public enum BooleanType {
    YES(1, "是"),
    NO(2, "否");

    private int code;
    private String value;

    BooleanType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }


    /**
     * Returns "" for any code other than 1 or 2, so callers get a printable string even for
     * unknown codes.
     */
    public static String getValue(int code) {
        BooleanType downType = getType(code);
        if (downType != null) {
            return downType.getValue();
        }
        return "";
    }

    public static BooleanType getType(int code) {
        for (BooleanType obj : BooleanType.values()) {
            if (obj.getCode() == code) {
                return obj;
            }
        }
        return null;
    }

    public static BooleanType getType(String value) {
        for (BooleanType obj : BooleanType.values()) {
            // A null label never matches because equals is called on the constant's own label, so
            // getType(null) returns null.
            if (obj.getValue().equals(value)) {
                return obj;
            }
        }
        return null;
    }

    /**
     * Returns 0 for an unmatched label, which neither constant uses, so 0 signals no match.
     */
    public static int getCode(String value) {
        BooleanType downType = getType(value);
        if (downType != null) {
            return downType.getCode();
        }
        return 0;
    }
}
