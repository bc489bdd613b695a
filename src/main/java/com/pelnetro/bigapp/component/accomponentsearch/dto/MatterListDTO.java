/*
 * Holds one matter search result as a plain name and URL pair, set and read through ordinary
 * getters and setters with no checks.
 */
package com.pelnetro.bigapp.component.accomponentsearch.dto;

/**
 * 事项搜索结果
 */
public class MatterListDTO {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
