/*
 * Stores UrlCache content as UrlCacheBean rows keyed by URL. An in-memory list of URL prefix
 * patterns decides which URLs are cached and for how long. setNeedCache registers a pattern;
 * needCache and getNeedCache find the first pattern whose expanded form prefixes the URL.
 * saveOrUpdate stamps each row with its creation and expiry times, and getByKey returns a value
 * only before expiry, deleting the row once it has passed. The pattern list is not stored, so it
 * starts empty in every process.
 */
package com.pelnetro.common.pageCache.urlcache;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.pageCache.IUrlCache;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;
import com.pelnetro.common.pageCache.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   : 本地缓存数据库操作
 * </pre>
 */
public class UrlCacheDao extends DBBaseTableDao<UrlCacheBean, String> implements IUrlCache {

    private static UrlCacheDao instance;
    /**
     * Patterns are searched in list order and the first match wins. Registering a pattern again
     * moves it to the end of the list.
     */
    private List<UrlPattern> urlPatterns = new ArrayList<>();

    private DatabaseHelper mHelper;

    private UrlCacheDao(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        if (mDao == null) {
            try {
                mDao = mHelper.getDao(UrlCacheBean.class);
            } catch (SQLException e) {
                BugReporter.getInstance().postException(e);
                e.printStackTrace();
            }
        }
    }

    public static synchronized UrlCacheDao get(Context context) {
        if (instance == null) {
            instance = new UrlCacheDao(context);
        }
        return instance;
    }

    @Override
    public boolean saveOrUpdate(String key, String value) {
        // A URL with no matching pattern gets expireTime 0, so its row has no expiry set. Example:
        // under a default pattern, a row saved at time t expires at t + 300000 ms.
        UrlPattern pattern = getNeedCache(key);
        long expireTime = 0;
        if (pattern != null) {
            expireTime = pattern.getExpireTime();
        }
        return saveOrUpdate(key, value, expireTime);
    }

    @Override
    public boolean saveOrUpdate(String key, String value, long expireTime) {
        UrlCacheBean cacheBean = new UrlCacheBean(key, value);
        cacheBean.setCreateTime(System.currentTimeMillis());
        // A value of 0 or less leaves the bean's expiry as UrlCacheBean sets it.
        if (expireTime > 0) {
            cacheBean.setExpireTime(System.currentTimeMillis() + expireTime);
        }
        return saveOrUpdate(cacheBean);
    }

    public boolean saveOrUpdate(UrlCacheBean cacheBean){
        boolean flag = true;
        try {
            mDao.createOrUpdate(cacheBean);
        } catch (SQLException e) {
            BugReporter.getInstance().postException(e);
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean deleteByKey(String key) {
        boolean flag = true;
        try {
            mDao.deleteById(key);
        } catch (SQLException e) {
            BugReporter.getInstance().postException(e);
            flag = false;
        }
        return flag;
    }

    @Override
    public String getByKey(String key) {
        String value = null;

        try {
            UrlCacheBean cacheBean = mDao.queryForId(key);
            if (cacheBean != null) {
                // A value is returned only while its expiry is strictly later than now. At or
                // after expiry the row is deleted and null is returned.
                if (cacheBean.getExpireTime() > System.currentTimeMillis()) {
                    value = cacheBean.getValue();
                } else {
                    //删除超时数据
                    deleteByKey(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public boolean needCache(String url) {
        Pattern p;
        Matcher m;
        for (UrlPattern pattern : urlPatterns) {
            // The pattern is expanded by CommonConfig.getUrl and anchored as a prefix match.
            // Because the text is used as a regular expression, characters such as '.' or '?' in
            // it act as regex syntax. A pattern is compiled on every call.
            p = Pattern.compile("^" + CommonConfig.getUrl(pattern.getPattern()) + ".*");
            m = p.matcher(url);
            if (m.matches()) {
                // A matching pattern that is disabled returns false at once, and later patterns
                // are not tried.
                return pattern.isEnable();
            }
        }
        return false;
    }

    public UrlPattern getNeedCache(String url) {
        Pattern p;
        Matcher m;
        for (UrlPattern pattern : urlPatterns) {
            p = Pattern.compile("^" + CommonConfig.getUrl(pattern.getPattern()) + ".*");
            m = p.matcher(url);
            if (m.matches()) {
                // The first match is returned whether it is enabled or not; the caller only reads
                // its expiry.
                return pattern;
            }
        }
        return null;
    }

    @Override
    public void setNeedCache(String url, boolean flag) {
        // Passing 0 keeps the UrlPattern default of 5 minutes, 300000 ms.
        setNeedCache(url, flag, 0);
    }

    @Override
    public void setNeedCache(String url, boolean flag, long expireTime) {
        //先删除原有的缓存设置
        Iterator<UrlPattern> iterator = urlPatterns.iterator();
        while (iterator.hasNext()) {
            UrlPattern pattern = iterator.next();
            // Compares the raw pattern string exactly, not its expanded form, and removes only the
            // first match.
            if (pattern.getPattern().equals(url)) {
                iterator.remove();
                break;
            }
        }
        //重新设置新的过期时间
        UrlPattern pattern = new UrlPattern();
        pattern.setPattern(url);
        pattern.setEnable(flag);
        // An expireTime of 0 or less keeps the default.
        if (expireTime > 0) {
            pattern.setExpireTime(expireTime);
        }
        urlPatterns.add(pattern);
    }

    /**
     * Holds one registration: the URL prefix before expansion, the cache lifetime in milliseconds
     * and whether caching is on.
     */
    public static class UrlPattern {

        private String pattern;//url 切割后的 口

        /**
         * 5 * 60 * 1000 = 300000 ms.
         */
        private long expireTime = 5 * 60 * 1000;//过期时间，默认为5分钟

        private boolean enable = true;//是否启用缓存功能

        public String getPattern() {
            return pattern;
        }

        public void setPattern(String pattern) {
            this.pattern = pattern;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
