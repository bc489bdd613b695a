/*
 * Stores read marks as ReadCacheBean rows whose id is moduleId joined directly to the item id,
 * using the DAO from DatabaseHelper. Marking writes a row stamped with the current time through
 * createOrUpdate, so marking the same item twice only refreshes that row. Checking looks up the
 * same composite id; any exception during the check counts as unread.
 */
package com.pelnetro.common.pageCache.readCache;

import android.content.Context;

import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.pageCache.IReadCache;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;
import com.pelnetro.common.pageCache.dao.DatabaseHelper;

import java.sql.SQLException;

/**
 * 已读缓存数据库操作
 * <pre>
 *
 * </pre>
 */
public class ReadCacheDao extends DBBaseTableDao<ReadCacheBean, String> implements IReadCache {

    private static ReadCacheDao instance;
    private DatabaseHelper mHelper;

    public static synchronized ReadCacheDao get(Context context) {
        if (instance == null) {
            // The context is passed on unchanged, not converted to the application context.
            instance = new ReadCacheDao(context);
        }
        return instance;
    }

    private ReadCacheDao(Context context) {
        mHelper = DatabaseHelper.getHelper(context);
        if (mDao == null) {
            try {
                mDao = mHelper.getDao(ReadCacheBean.class);
            } catch (SQLException e) {
                BugReporter.getInstance().postException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isRead(String id, String moduleId) {
        try {
            // Example: moduleId "news" and id "12" give the row id "news12"; no separator is
            // inserted.
            ReadCacheBean read = mDao.queryForId(moduleId + id);
            if (read != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void read(String id, String moduleId) {
        try {
            // The composite id is the row key, and the bare id is stored alongside it.
            ReadCacheBean readCacheBean = new ReadCacheBean(moduleId + id, id);
            readCacheBean.setCreateTime(System.currentTimeMillis());
            mDao.createOrUpdate(readCacheBean);
        } catch (SQLException e) {
            // A failure is only reported, since the method returns nothing the caller could check.
            BugReporter.getInstance().postException(e);
        }
    }
}
