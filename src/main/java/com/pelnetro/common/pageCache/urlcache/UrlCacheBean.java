/*
 * URL cache entry for Dao, with key as the row id and value as the cached text. createTime and
 * expireTime are bean fields saved inside the JSON. The two-argument constructor leaves both at 0
 * until the setters are called.
 */
package com.pelnetro.common.pageCache.urlcache;

/**
 * 接口缓存，key 为表的主键
 */
public class UrlCacheBean {

    private String key;

    private String value;

    private long createTime;

    private long expireTime;

    public UrlCacheBean() {
    }

    public UrlCacheBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
