/*
 * Saves, reads and deletes page content strings by key through the IPageCache that CacheDao
 * supplies. Before each call, the key is prefixed with the logged-in user's id, so each user's
 * entries are kept apart from the others and from entries saved while logged out. One instance per
 * process is built lazily from the application context.
 */
package com.pelnetro.common.pageCache;

import android.content.Context;

import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.StringUtil;

/**
 * 描述:页面缓存
 */
public class PageCache {

    private static PageCache pageCache;

    private Context context;
    private IPageCache iPageCache;

    public static synchronized PageCache get(Context context) {
        if (pageCache == null) {
            // Only the application context is kept, so this long-lived instance holds no reference
            // to the caller's activity.
            pageCache = new PageCache(context.getApplicationContext());
        }
        return pageCache;
    }

    private PageCache(Context context) {
        this.context = context;
        iPageCache = CacheDao.get(context);
    }

    /**
     * 保存内容到缓存
     *
     * @param key
     * @param value
     * @return
     */
    public boolean saveString(String key, String value) {
        return iPageCache.saveOrUpdate(getKey(key), value);
    }

    /**
     * 从缓存获取内容
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        return iPageCache.getByKey(getKey(key));
    }

    /**
     * 删除
     *
     * @param key
     * @return
     */
    public boolean delete(String key) {
        return iPageCache.deleteByKey(getKey(key));
    }

    /**
     * 比较字符串是否相同
     *
     * @param srcStr
     * @param desStr
     * @return true 相同，false 不同
     */
    public boolean equals(String srcStr, String desStr) {
        // A null on either side gives false, even when both are null.
        if (srcStr == null || desStr == null) {
            return false;
        }

        if (StringUtil.isEmpty(srcStr) && StringUtil.isEmpty(desStr)) {
            return true;
        }

        if (srcStr.length() != desStr.length()) {
            return false;
        }

        // Lengths are already known to be equal here. Two strings longer than 50 characters, for
        // example 60 each, are compared by their MD5 digests; shorter ones are compared directly.
        if (srcStr.length() > 50) {
            String srcMD5 = MD5.getMD5Code(srcStr);
            String desMD5 = MD5.getMD5Code(desStr);
            return srcMD5.equals(desMD5);
        } else {
            return srcStr.equals(desStr);
        }
    }

    /**
     * 获取键
     *
     * @param key
     * @return
     */
    private String getKey(String key) {
        // Example: logged in as user "42", key "home" becomes "42_home"; logged out it stays
        // "home". An entry saved while logged out is therefore not found after login.
        if (AppSessionUtils.getInstance().isLogin(context)) {
            return AppSessionUtils.getInstance().getLoginInfo(context)
                    .getUserId() + "_" + key;
        } else {
            return key;
        }
    }

    /**
     * This only drops the static reference, so the next get builds a new wrapper. The CacheDao
     * singleton and its stored data are left untouched.
     */
    public void clear() {
        if (pageCache != null) {
            pageCache = null;
        }
    }

}
