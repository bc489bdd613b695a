/*
 * Base for single-table stores. It turns Dao.deleteAll's checked exception into a boolean result.
 */
package com.pelnetro.common.pageCache.dao;

import com.pelnetro.common.exception.BugReporter;

import java.sql.SQLException;

/**
 * 单表 Dao 基类，子类在构造时通过 DatabaseHelper.getDao 赋值 mDao
 */
public abstract class DBBaseTableDao<T, ID> {

    protected Dao<T, ID> mDao;

    /**
     * 清空整张表，失败返回 false
     */
    public boolean deleteAll() {
        // mDao is null until a subclass assigns it, so an early call reports failure instead of
        // throwing.
        if (mDao == null) {
            return false;
        }
        try {
            mDao.deleteAll();
        } catch (SQLException e) {
            // The error is reported and swallowed, so callers see only false.
            BugReporter.getInstance().postException(e);
            return false;
        }
        return true;
    }
}
