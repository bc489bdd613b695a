/*
 * Keeps entities as JSON in a SQLite table named by the class's simple name. Each row is keyed by
 * the string form of the first non-static declared field. The constructor creates the table if it
 * is absent. createOrUpdate replaces any row with the same id and stamps createTime with the
 * current millis. queryForId parses the stored JSON back into the class. Runtime and reflection
 * errors are rethrown as SQLException, so callers handle one checked type.
 */
package com.pelnetro.common.pageCache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;

/**
 * 单表操作：每个实体一张表，主键为实体第一个字段，整条数据以 json 保存
 */
public class Dao<T, ID> {

    private static final Gson GSON = new Gson();

    private final SQLiteDatabase db;
    private final Class<T> clazz;
    private final String table;
    private Field idField;

    /**
     * Package-private, so instances are made inside this package, for example by
     * DatabaseHelper.getDao.
     */
    Dao(SQLiteDatabase db, Class<T> clazz) throws SQLException {
        this.db = db;
        this.clazz = clazz;
        this.table = clazz.getSimpleName();
        // Static fields are skipped, so a constant declared first does not become the key.
        // Inherited fields are not considered, because getDeclaredFields lists only this class's
        // own fields.
        for (Field field : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                idField = field;
                // Lets createOrUpdate read a private key field.
                idField.setAccessible(true);
                break;
            }
        }
        if (idField == null) {
            throw new SQLException(table + " has no id field");
        }
        try {
            // The columns are the same for every entity; the entity's own fields exist only inside
            // the JSON value column.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table
                    + " (id TEXT PRIMARY KEY, value TEXT, createTime INTEGER)");
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    public void createOrUpdate(T data) throws SQLException {
        try {
            // For CacheBean this reads key. A null key stops the method before anything is
            // written.
            Object id = idField.get(data);
            if (id == null) {
                throw new SQLException(table + " id is null");
            }
            ContentValues values = new ContentValues();
            // Stored as text, so an Integer 7 and a String "7" map to the same row.
            values.put("id", String.valueOf(id));
            values.put("value", GSON.toJson(data));
            values.put("createTime", System.currentTimeMillis());
            // CONFLICT_REPLACE removes the existing row with this id before inserting, and
            // createTime is set again on every update. A result of -1 means the insert failed.
            if (db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                throw new SQLException("insert " + table + " failed");
            }
        } catch (IllegalAccessException e) {
            throw new SQLException(e);
        } catch (RuntimeException e) {
            throw new SQLException(e);
        }
    }

    public T queryForId(ID id) throws SQLException {
        // A null id returns null without a query.
        if (id == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(table, new String[]{"value"}, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null);
            // id is the primary key, so there is at most one match. Its JSON is parsed into a new
            // instance of clazz.
            if (cursor.moveToFirst()) {
                return GSON.fromJson(cursor.getString(0), clazz);
            }
            return null;
        } catch (RuntimeException e) {
            throw new SQLException(e);
        } finally {
            // Closed in finally, so the cursor is released even when parsing throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int deleteById(ID id) throws SQLException {
        // A null id deletes nothing and returns 0.
        if (id == null) {
            return 0;
        }
        try {
            // Returns the number of rows removed, 1 or 0 because id is unique.
            return db.delete(table, "id = ?", new String[]{String.valueOf(id)});
        } catch (RuntimeException e) {
            throw new SQLException(e);
        }
    }

    public int deleteAll() throws SQLException {
        try {
            // A null where clause removes every row; the result is the count removed.
            return db.delete(table, null, null);
        } catch (RuntimeException e) {
            throw new SQLException(e);
        }
    }
}
