/*
 * Contract that stores one long position per string key and reads it back.
 */
package com.pelnetro.common.pageCache;

/**
 * 阅读位置缓存
 */
public interface IReadPostionCache {

    void save(String key, long location);

    long get(String key);
}
