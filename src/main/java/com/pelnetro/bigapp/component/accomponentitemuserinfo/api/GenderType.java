/*
 * Maps each gender to a numeric code (1 or 2) and a Chinese display label, with static lookups
 * between code, label and constant that return a fallback instead of throwing when nothing
 * matches.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

/**
 * <p>描述：性别枚举</p>
 */

public enum GenderType {

    //男
    MAN(1, "男"),
    //女
    WEMEN(2, "女");

    private int code;
    private String value;

    GenderType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode(){
        return code;
    }

    public String getValue(){
        return value;
    }

    /**
     * 根据code获取value
     */
    public static String getValue(int code){
        // An unknown code, e.g. 3, gets null from getType and so yields an empty string.
        GenderType type =getType(code);
        if(type!=null){
            return type.getValue();
        }
        return "";
    }
    /**
     * 根据code获取type
     */
    public static GenderType getType(int code){
        // Linear scan over the constants; the first match wins and null means no match.
        GenderType[] types = GenderType.values();
        for (GenderType type : types){
            if(type.getCode() == code){
                return type;
            }
        }
        return null;
    }
    /**
     * 根据value获取type
     */
    public static GenderType getType(String value){
        GenderType[] types = GenderType.values();
        for (GenderType type : types){
            // Calling equals on the constant's label means a null argument simply matches nothing.
            if(type.getValue().equals(value)){
                return type;
            }
        }
        return null;
    }
    public static int getCode(String value){
        GenderType type = getType(value);
        if(type!=null){
            return type.getCode();
        }
        // 0 signals no match, since neither constant uses it.
        return 0;
    }
}
