/*
 * Row entity for the page cache. Dao stores the whole bean as JSON, uses key, the first declared
 * field, as the row id, and keeps the cached text in value.
 */
package com.pelnetro.common.pageCache.pageCache;

/**
 * 页面缓存，key 为表的主键
 */
public class CacheBean {

    private String key;

    private String value;

    public CacheBean() {
    }

    public CacheBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
