/*
 * Keyword online and offline states numbered 1 and 2, each with a display name; a number can be
 * turned into either the constant or its name.
 */
package com.pelnetro.innochina.entity.type.generalconfig.keyword;

public enum KeywordStatusType {
    ONLINE(1, "上线"),
    OFFLINE(2, "下线");

    private int no;
    private String name;

    public int getNo() {
        return no;
    }

    /**
     * Setters change the shared constant, so getType and getTypeName see the changed values
     * everywhere.
     */
    public void setNo(int no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    KeywordStatusType(int no, String name) {
        this.no = no;
        this.name = name;
    }

    /**
     * The argument is compared with getNo, so it is the same number getType takes; no match gives
     * null.
     */
    public static String getTypeName(int code) {
        for (KeywordStatusType status : KeywordStatusType.values()) {
            if (code == status.getNo()) {
                return status.getName();
            }
        }
        return null;
    }

    /**
     * Any number other than 1 or 2 gives null.
     */
    public static KeywordStatusType getType(int no) {
        for (KeywordStatusType status : KeywordStatusType.values()) {
            if (status.getNo() == no) {
                return status;
            }
        }
        return null;
    }
}
