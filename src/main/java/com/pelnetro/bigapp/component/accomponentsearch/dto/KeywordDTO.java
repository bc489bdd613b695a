package com.pelnetro.bigapp.component.accomponentsearch.dto;

/**
 * 搜索框默认关键字
 */
public class KeywordDTO {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
