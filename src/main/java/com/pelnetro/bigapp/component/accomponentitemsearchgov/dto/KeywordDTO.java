/*
 * One hot search word held as a single string; it is Serializable so it can be placed in Intent
 * extras.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.dto;

import java.io.Serializable;

/**
 * 热词
 */
public class KeywordDTO implements Serializable {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
