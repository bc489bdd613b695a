/*
 * Key-value store contract with an optional expiry per entry, plus a per-URL flag that turns
 * caching on or off, also with an optional expiry.
 */
package com.pelnetro.common.pageCache;

/**
 * 接口地址缓存
 */
public interface IUrlCache {

    boolean saveOrUpdate(String key, String value);

    boolean saveOrUpdate(String key, String value, long expireTime);

    boolean deleteByKey(String key);

    String getByKey(String key);

    boolean needCache(String url);

    void setNeedCache(String url, boolean flag);

    void setNeedCache(String url, boolean flag, long expireTime);
}
