/*
 * One news search result: id, title, source, time and sign info. fileSource, isNeedSign and signId
 * have only getters here, isNeedSign reads false by default, and time is a plain string with no
 * format enforced.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.dto;

import java.io.Serializable;

/**
 * 资讯搜索结果
 */
public class SearchListDTO implements Serializable {
    private String id;
    private String title;
    private String fileSource;
    private String time;
    private boolean isNeedSign;
    private String signId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileSource() {
        return fileSource;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isNeedSign() {
        return isNeedSign;
    }

    public String getSignId() {
        return signId;
    }
}
