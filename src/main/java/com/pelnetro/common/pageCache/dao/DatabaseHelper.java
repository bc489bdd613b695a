/*
 * Process-wide SQLite helper for the local cache database that hands out one Dao per entity class.
 * getHelper builds a single instance on first use. getDao opens the writable database and caches a
 * Dao by class name, and the Dao constructor creates that class's table. onCreate and onUpgrade
 * are empty because tables come from the Dao.
 */
package com.pelnetro.common.pageCache.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存数据库，表在第一次取 Dao 时创建
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "common_cache.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;

    private Map<String, Dao> daos = new HashMap<>();

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no activity. Later calls
            // ignore their context argument.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, ID> Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        // Keyed by the full class name, so each entity class's table is set up once per helper.
        Dao dao = daos.get(clazz.getName());
        if (dao == null) {
            try {
                // A runtime failure opening the database becomes SQLException. Nothing is cached
                // in that case, so the next call tries again.
                dao = new Dao<T, ID>(getWritableDatabase(), clazz);
            } catch (RuntimeException e) {
                throw new SQLException(e);
            }
            daos.put(clazz.getName(), dao);
        }
        return (Dao<T, ID>) dao;
    }
}
