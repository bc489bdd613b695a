/*
 * Maps the numeric list-style codes of recommend components to a label and a mostNum count, with
 * static lookups by code. getType tries an exact code first and, for codes above 100, falls back
 * to the code minus 100. getTypeName and getTypeMostNum only match exactly and return null or 0
 * for unknown codes.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto;

public enum ListStyleTypeEnum {
    IMAGE_TEXT_MIXED_STYLE(1, "图文混合样式",4),
    ONE_ROW_TWO_COLUMN_TEXT(2, "一行两列(纯文字)",6),
    ONE_ROW_THREE_COLUMN_TEXT(3, "一行三列(纯文字)",6),
    ONE_ROW_FOUR_COLUMN(4, "一行四列(有副标题)",8),
    SLIDE(5, "左右滑动",6),
    ONE_ROW_ONE_IMAGE(6, "一行一图(轮播)",4),
    SEVEN_MIXED_STYLE(7, "七个混合式",7),
    ONE_ROW_THREE_COLUMN_IMAGE_TEXT(8, "一行三列(图文)",6),
    ONE_ROW_FOUR_COLUMN_IMAGE_TEXT(9, "一行四列(图文)",8),

    /**
     * Codes 106 and 105 reuse the labels and mostNum values of codes 6 and 5.
     */
    ONE_ROW_ONE_IMAGE_MORE(106, "一行一图(轮播)",4),
    SLIDE_MORE(105, "左右滑动",6),

    PURE_PICTURE_LIMIT_ONE_ROW_THREE_COLUMN(10,"纯图片(限制个数，一行三列)",6),
    PURE_PICTURE_LIMIT_ONE_ROW_TWO_COLUMN(11,"纯图片(限制个数，一行两列)",6),

    PURE_PICTURE_LIMIT_ONE_ROW_AND_IMAGE_TEXT(14, "一列，图文",6);

    /**
     * 编号
     */
    private int no;

    /**
     * 名称
     */
    private String name;


    private int mostNum;

    public int getNo() {
        return no;
    }

    /**
     * Setters change the shared constant itself, so a new value is seen by every later lookup in
     * the process, including getTypeName and getTypeMostNum.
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

    public int getMostNum() {
        return mostNum;
    }

    public void setMostNum(int mostNum) {
        this.mostNum = mostNum;
    }

    ListStyleTypeEnum(int no, String name,int mostNum) {
        this.no = no;
        this.name = name;
        this.mostNum = mostNum;
    }

    public static ListStyleTypeEnum getType(int num) {
        for (ListStyleTypeEnum typeEnum : ListStyleTypeEnum.values()) {
            if (typeEnum.getNo() == num) {
                return typeEnum;
            }
        }
        // Example: 108 has no entry, becomes 8 and resolves to ONE_ROW_THREE_COLUMN_IMAGE_TEXT;
        // 105 matches SLIDE_MORE in the loop and never reaches here; 250 steps to 150, then 50,
        // then returns null.
        if(num>100) {
            num-=100;
            return getType(num);
        }
        return null;
    }

    /**
     * No minus-100 fallback here: getTypeName(108) returns null although getType(108) finds a
     * constant.
     */
    public static String getTypeName(int no) {
        for (ListStyleTypeEnum typeEnum : ListStyleTypeEnum.values()) {
            if (no == typeEnum.getNo()) {
                return typeEnum.getName();
            }
        }
        return null;
    }

    public static int getTypeMostNum(int no) {
        for (ListStyleTypeEnum typeEnum : ListStyleTypeEnum.values()) {
            if (no == typeEnum.getNo()) {
                return typeEnum.getMostNum();
            }
        }
        // Unknown codes give 0, the same result as a style whose mostNum was set to 0.
        return 0;
    }

}
