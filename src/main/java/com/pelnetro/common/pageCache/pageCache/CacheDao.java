/*
 * Stores PageCache content as CacheBean rows keyed by string, using the DAO obtained from
 * DatabaseHelper. Writes go through createOrUpdate, so saving an existing key replaces its value.
 * When a save or delete fails, the failure is reported to BugReporter and turned into false; when
 * a read fails, the stack trace is printed and null is returned. One instance, built from the
 * application context, is shared.
 */
package com.pelnetro.common.pageCache.pageCache;

import android.content.Context;

import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.pageCache.IPageCache;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;
import com.pelnetro.common.pageCache.dao.DatabaseHelper;

import java.sql.SQLException;

public class CacheDao extends DBBaseTableDao<CacheBean, String> implements IPageCache {

    private static CacheDao instance;
    private DatabaseHelper mHelper;

    public static synchronized CacheDao get(Context context) {
        if (instance == null) {
            instance = new CacheDao(context.getApplicationContext());
        }
        return instance;
    }

    private CacheDao(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        // The inherited mDao is fetched only when not already set. If getDao throws, the failure
        // is reported and mDao stays unset.
        if (mDao == null) {
            try {
                mDao = mHelper.getDao(CacheBean.class);
            } catch (SQLException e) {
                BugReporter.getInstance().postException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean saveOrUpdate(String key, String value) {
        CacheBean cacheBean = new CacheBean(key, value);
        return saveOrUpdate(cacheBean);
    }


    /**
     * Returns true unless createOrUpdate throws an SQLException.
     */
    public boolean saveOrUpdate(CacheBean cacheBean){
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
            // The returned row count is ignored, so deleting a key that does not exist still gives
            // true.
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
            CacheBean cacheBean = mDao.queryForId(key);
            // A missing row gives null. Otherwise the row is fetched a second time to read its
            // value.
            if (cacheBean == null) {
                return null;
            }
            value = mDao.queryForId(key).getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

}
