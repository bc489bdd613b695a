/*
 * Remembers a reading position, a long, for each key through ReadPositionSPCache, which stores it
 * in shared preferences. One lazily created instance serves the process.
 */
package com.pelnetro.common.pageCache;

import android.content.Context;

import com.pelnetro.common.pageCache.readpositioncache.ReadPositionSPCache;

/**
 * 描述:已读文件缓存
 */
public class ReadPositionCache {

    private static ReadPositionCache cache;

    private IReadPostionCache iCache;

    public static synchronized ReadPositionCache get(Context context) {
        if (cache == null) {
            cache = new ReadPositionCache(context);
        }
        return cache;
    }

    private ReadPositionCache(Context context) {
        // A new ReadPositionSPCache is created here, but this wrapper itself is a singleton, so
        // only one is made.
        iCache = new ReadPositionSPCache(context);
    }

    /**
     * 保存已读位置到缓存，如果key对应的缓存已存在，就会进行更新
     *
     * @param key
     * @param location
     */
    public void save(String key, long location) {
        iCache.save(key, location);
    }


    /**
     * 根据key获取已读位置
     * @param key
     * @return
     */
    public long get(String key) {
        // A key that was never saved yields 0.
        return iCache.get(key);
    }
}
