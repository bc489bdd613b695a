/*
 * Caches response strings keyed by URL through UrlCacheDao, but only for URLs that match a pattern
 * registered with setNeedCache and left enabled. Other URLs are neither written nor read. The
 * registrations live only in the DAO's in-memory list, so they must be made in each process before
 * saveString or getString can have any effect. The DAO stamps each entry with an expiry time and
 * checks it on every read.
 */
package com.pelnetro.common.pageCache;

import android.content.Context;

import com.pelnetro.common.pageCache.urlcache.UrlCacheDao;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.StringUtil;

/**
 * <pre>
 *     desc   : 本地缓存类
 * </pre>
 */
public class UrlCache {
    private static UrlCache cache;

    private IUrlCache iCache;

    public static synchronized UrlCache get(Context context) {
        if (cache == null) {
            cache = new UrlCache(context);
        }
        return cache;
    }

    private UrlCache(Context context) {
        iCache = UrlCacheDao.get(context);
    }

    /**
     * Description: 保存内容到缓存
     *
     * @param key
     * @param value
     * @return
     */
    public boolean saveString(String key, String value) {
        // An unregistered or disabled URL returns false without writing anything.
        if (needCache(key)) {
            return iCache.saveOrUpdate(key, value);
        } else {
            return false;
        }
    }

    /**
     * Description: 保存内容到缓存（见多次请求的页面），设置缓存过期时间expireTime ,
     *
     * @param key
     * @param value
     * @param expireTime 过期时间
     * @return
     */
    public boolean saveString(String key, String value, long expireTime) {
        // expireTime is in milliseconds and the DAO adds it to the current time. A value of 0 or
        // less leaves the entry's expiry unset.
        if (needCache(key)) {
            return iCache.saveOrUpdate(key, value, expireTime);
        } else {
            return false;
        }
    }

    /**
     * Description: 从缓存获取内容
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        if (needCache(key)) {
            return iCache.getByKey(key);
        } else {
            // An unregistered URL gives an empty string, while a registered URL with no live entry
            // gives null from the DAO.
            return "";
        }

    }

    /**
     * Description: 删除
     *
     * @param key
     * @return
     */
    public boolean delete(String key) {
        // Unlike save and get, deletion does not check needCache.
        return iCache.deleteByKey(key);
    }

    /**
     * Description: 比较字符串是否相同
     *
     * @param srcStr
     * @param desStr
     * @return true 相同，false 不同
     */
    public boolean equals(String srcStr, String desStr) {
        // Same rule as PageCache.equals: a null on either side gives false, and strings over 50
        // characters are compared by MD5.
        if (srcStr == null || desStr == null) {
            return false;
        }

        if (StringUtil.isEmpty(srcStr) && StringUtil.isEmpty(desStr)) {
            return true;
        }

        if (srcStr.length() != desStr.length()) {
            return false;
        }

        if (srcStr.length() > 50) {
            String srcMD5 = MD5.getMD5Code(srcStr);
            String desMD5 = MD5.getMD5Code(desStr);
            return srcMD5.equals(desMD5);
        } else {
            return srcStr.equals(desStr);
        }
    }

    /**
     * The DAO tries its patterns as URL prefixes, and the first one that matches decides the
     * result.
     */
    public boolean needCache(String url) {
        return iCache.needCache(url);
    }

    public void setNeedCache(String url, boolean flag) {
        iCache.setNeedCache(url, flag);
    }

    /**
     * 设置url是否缓存
     *
     * @param url
     * @param flag
     * @param expireTime 单位是ms
     */
    public void setNeedCache(String url, boolean flag, long expireTime) {
        // Replaces any earlier registration with the same url string.
        iCache.setNeedCache(url, flag, expireTime);
    }
}
