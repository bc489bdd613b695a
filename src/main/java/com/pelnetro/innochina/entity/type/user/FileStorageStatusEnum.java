/*
 * File generation states numbered 1 to 3 with display names; getEnum turns a code into its
 * constant.
 */
package com.pelnetro.innochina.entity.type.user;

public enum FileStorageStatusEnum {
    UPLODAING(1, "生成中"),
    SUCCESS(2, "成功"),
    FAIL(3, "失败");

    private int code;
    private String nameCn;

    FileStorageStatusEnum(int code, String nameCn) {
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
     * Any code other than 1, 2 or 3 gives null.
     */
    public static FileStorageStatusEnum getEnum(int code){
        for (FileStorageStatusEnum type : FileStorageStatusEnum.values()) {
            if (code == type.getCode()) {
                return type;
            }
        }
        return null;
    }
}
