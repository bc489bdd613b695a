/*
 * Topic publish states with codes 1 and 2 and display names, found by constant name or by code.
 */
package com.pelnetro.innochina.entity.type.generalconfig.topic;

public enum TopicStatusEnum {
    PUBLISHED(1, "发布"),
    UNPUBLISHED(2, "未发布");


    private int code;
    private String name;

    private TopicStatusEnum(int no, String name) {
        this.code = no;
        this.name = name;
    }

    /**
     * Compares toString, the constant name such as "PUBLISHED", not the display name; no match
     * gives null.
     */
    public static TopicStatusEnum getType(String typeStr) {
        for (TopicStatusEnum type : TopicStatusEnum.values()) {
            if (type.toString().equals(typeStr)) {
                return type;
            }
        }
        return null;
    }

    public static String getTypeName(Integer no) {
        // A null argument gives an empty string, while an unknown code gives null, so callers must
        // handle both results.
        if (no == null) {
            return "";
        }
        for (TopicStatusEnum type : TopicStatusEnum.values()) {
            // no is unboxed here, after the null check above.
            if (no == type.getCode()) {
                return type.getName();
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

}
