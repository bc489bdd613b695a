/*
 * Maps the numeric resource-type codes used for favorites to constants with a Chinese display
 * name. The two static lookups scan every constant in turn and return null when no constant
 * carries the given code.
 */
package com.pelnetro.bigapp.component.accomponentitemfavorite.dto;

public enum SocialFavoriteResourceTypeEnum {

    ARTICLE(10000003, "文章"),
    ACTIVITY(10000004, "活动"),
    BUSINESS_OPPORTUNITY(10000005, "商机"),
    POLICY(10000006, "政策"),
    INVEST_PROJECT(10000007, "项目"),
    SERVICE_GUIDE(10000008, "办事指南");

    private int code;

    private String nameCn;

    private SocialFavoriteResourceTypeEnum(int code, String nameCn) {
        this.code = code;
        this.nameCn = nameCn;
    }

    public int getCode() {
        return code;
    }

    public String getNameCn() {
        return nameCn;
    }

    /**
     * Linear scan over the six constants: for example, 10000006 yields POLICY, while any code
     * outside 10000003 to 10000008 yields null, so callers must null-check the result.
     */
    public static SocialFavoriteResourceTypeEnum getEnum (int code){
        SocialFavoriteResourceTypeEnum[] values = values();
        for (SocialFavoriteResourceTypeEnum value : values) {
            if(code == value.getCode()){
                return value;
            }
        }
        return null;
    }

      /**
       * Uses the same scan as getEnum but returns the display name, so an unknown code gives null
       * rather than an empty string.
       */
      public static String getEnumName (int code){
        SocialFavoriteResourceTypeEnum[] values = values();
        for (SocialFavoriteResourceTypeEnum value : values) {
            if(code == value.getCode()){
                return value.getNameCn();
            }
        }
        return null;
    }

}
