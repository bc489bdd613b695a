/*
 * Records which items have been read in each module through the IReadCache from ReadCacheDao. One
 * lazily created instance serves the process.
 */
package com.pelnetro.common.pageCache;

import android.content.Context;

import com.pelnetro.common.pageCache.readCache.ReadCacheDao;

/**
 * 已读缓存
 * <pre>
 *
 * </pre>
 */
public class ReadCache {

    private IReadCache iCache;

    private static ReadCache cache;

    public static synchronized ReadCache get(Context context) {
        if (cache == null) {
            // The first caller's context is passed unchanged to ReadCacheDao.get.
            cache = new ReadCache(context);
        }
        return cache;
    }

    private ReadCache(Context context) {
        iCache = ReadCacheDao.get(context);
    }

    /**
     * 判断某个ID是否已读
     *
     * @param id
     * @return true 已读， false 未读
     */
    public boolean isRead(String id, String moduleId) {
        // ReadCacheDao looks the item up by moduleId followed by id.
        return iCache.isRead(id, moduleId);
    }

    /**
     * 标记某个ID为已读
     *
     * @param id
     */
    public void read(String id, String moduleId) {
        iCache.read(id, moduleId);
    }



}
