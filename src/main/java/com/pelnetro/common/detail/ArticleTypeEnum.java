/*
 * Maps each article type between its number, its constant name and a display label.
 */
package com.pelnetro.common.detail;

/**
 * 文章类型
 */

public enum ArticleTypeEnum {
      ARTICLE(1,"文章"), GALLERY(2, "图集"), VIDEO(3, "视频"), LINK(4, "链接"),FILE(5,"文件"),LINK_SHARE(6, "链接_分享");

    private int no;
    /**
     * Display label. getName returns this, not the constant name that getType(String) matches.
     */
    private String name;

    ArticleTypeEnum(int no, String name) {
        this.no = no;
        this.name = name;
    }

    /**
     * Matches the constant name, case-sensitively: "VIDEO" gives VIDEO, while "3" or "video" give
     * null.
     */
    public static ArticleTypeEnum getType(String type) {
        for (ArticleTypeEnum typeEnum : ArticleTypeEnum.values()) {
            if (typeEnum.toString().equals(type)) {
                return typeEnum;
            }
        }

        return null;
    }


    /**
     * Matches by number: 3 gives VIDEO, and an unknown number gives null.
     */
    public static ArticleTypeEnum getType(int type) {
        for (ArticleTypeEnum typeEnum : ArticleTypeEnum.values()) {
            if (typeEnum.getNo() == type) {
                return typeEnum;
            }
        }

        return null;
    }

    /**
     * Returns the label for a number, e.g. GALLERY's label for 2, or null if no type matches.
     */
    public static String getTypeName(int type) {
        for (ArticleTypeEnum typeEnum : ArticleTypeEnum.values()) {
            if (type==typeEnum.getNo()) {
                return typeEnum.getName();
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
