/*
 * String key-value store contract, with boolean results for writes and deletes.
 */
package com.pelnetro.common.pageCache;

/**
 * 页面缓存
 */
public interface IPageCache {

    boolean saveOrUpdate(String key, String value);

    boolean deleteByKey(String key);

    String getByKey(String key);
}
