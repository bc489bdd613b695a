/*
 * Opens per-page SQLite databases, runs raw SQL, returns query rows as JSON text and drives
 * explicit transactions. Every public method only queues a task on one single-thread executor, so
 * calls run one after another in submission order, and each callback fires on that worker thread
 * rather than the caller's. The map of open handles is read and written only inside those tasks,
 * which is why a plain HashMap suffices. A database must be opened before other calls for the same
 * name and version can succeed. Commit or roll back through transactionOnThread or endTransaction
 * after beginTransaction.
 */
package com.ac.plugin.acplugindatabase.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 页面的 SQLite 数据库：按 名称+版本 打开 &lt;name&gt;.db，语句原样执行。
 * 所有操作在同一个工作线程上按调用顺序执行（事务属于线程），结果从该线程回调。
 */
public class DatabaseManager {

    private static final String TAG = "DatabaseManager";
    /**
     * Created once by getInstance and kept for the process; the constructor stores the application
     * context, so holding it statically does not pin a caller's activity.
     */
    private static DatabaseManager sInstance;

    private final Context mContext;
    /**
     * Open handles keyed by key(name, version); this map is touched only on the executor thread.
     */
    private final Map<String, SQLiteDatabase> mDatabases = new HashMap<>();
    /**
     * One worker thread, because SQLiteDatabase transactions are bound to the thread that began
     * them, so begin, statements and commit must all run here; it also serializes access to
     * mDatabases.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private DatabaseManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseManager(context);
        }
        return sInstance;
    }

    private String key(String name, String version) {
        // Example: name "shop" and version "1" give "shop_1". Only the map key uses the version;
        // the file that is opened is name + ".db".
        return name + "_" + version;
    }

    private SQLiteDatabase getDatabase(String name, String version) {
        return mDatabases.get(key(name, version));
    }

    public void openDataBase(final String name, final String version, final CallBackTojs callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null or empty name fails before the filesystem is touched.
                    if (name == null || name.length() == 0) {
                        callBack.callBackFail();
                        return;
                    }
                    SQLiteDatabase db = getDatabase(name, version);
                    // A live handle is reused; a stored handle that was closed is reopened, and
                    // the new handle replaces the map entry.
                    if (db == null || !db.isOpen()) {
                        // MODE_PRIVATE file in the app's database directory, created if absent.
                        db = mContext.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
                        mDatabases.put(key(name, version), db);
                    }
                    callBack.callBackSuccess();
                } catch (Exception e) {
                    Log.e(TAG, "openDataBase " + name, e);
                    callBack.callBackFail();
                }
            }
        });
    }

    public void executeSql(final String name, final String version, final String sql, final CallBackTojs callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getDatabase(name, version);
                    // Fails without running anything when the database was never opened or has
                    // been closed.
                    if (db == null || !db.isOpen()) {
                        callBack.callBackFail();
                        return;
                    }
                    // execSQL runs a single statement and returns nothing, so this path suits
                    // writes and DDL; row results go through selectSqlOnThread.
                    db.execSQL(sql);
                    callBack.callBackSuccess();
                } catch (Exception e) {
                    Log.e(TAG, "executeSql " + sql, e);
                    callBack.callBackFail();
                }
            }
        });
    }

    public void beginTransaction(final String name, final String version, final CallBackTojs callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getDatabase(name, version);
                    // inTransaction refers to this worker thread, the only thread using the
                    // handle; a second begin while a transaction is open is refused, so
                    // transactions never nest here.
                    if (db == null || !db.isOpen() || db.inTransaction()) {
                        callBack.callBackFail();
                        return;
                    }
                    db.beginTransaction();
                    callBack.callBackSuccess();
                } catch (Exception e) {
                    Log.e(TAG, "beginTransaction " + name, e);
                    callBack.callBackFail();
                }
            }
        });
    }

    /**
     * 执行 sql（可为空）并提交当前事务
     */
    public void transactionOnThread(final String name, final String version, final String sql, final CallBackTojs callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A commit requires a transaction begun by beginTransaction on this same worker
                // thread.
                SQLiteDatabase db = getDatabase(name, version);
                if (db == null || !db.isOpen() || !db.inTransaction()) {
                    callBack.callBackFail();
                    return;
                }
                try {
                    // A null or empty sql commits only the statements already run inside the
                    // transaction.
                    if (sql != null && sql.length() > 0) {
                        db.execSQL(sql);
                    }
                    // Marking success before endTransaction is what makes endTransaction commit
                    // instead of rolling back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, "commit " + name, e);
                    // Without the success mark, this endTransaction rolls back every change since
                    // beginTransaction, including earlier executeSql calls.
                    db.endTransaction();
                    callBack.callBackFail();
                    return;
                }
                try {
                    // This is the actual commit; a failure here is also reported through
                    // callBackFail.
                    db.endTransaction();
                } catch (Exception e) {
                    Log.e(TAG, "commit " + name, e);
                    callBack.callBackFail();
                    return;
                }
                callBack.callBackSuccess();
            }
        });
    }

    /**
     * 结束当前事务，未提交的修改回滚
     */
    public void endTransaction(final String name, final String version, final CallBackTojs callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getDatabase(name, version);
                    // Nothing is marked successful, so ending here rolls back; transactionOnThread
                    // is the committing path.
                    if (db == null || !db.isOpen() || !db.inTransaction()) {
                        callBack.callBackFail();
                        return;
                    }
                    db.endTransaction();
                    callBack.callBackSuccess();
                } catch (Exception e) {
                    Log.e(TAG, "endTransaction " + name, e);
                    callBack.callBackFail();
                }
            }
        });
    }

    /**
     * 查询结果为行对象的 JSON 数组文本
     */
    public void selectSqlOnThread(final String name, final String version, final String sql, final CallBackTojsDataBase callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    SQLiteDatabase db = getDatabase(name, version);
                    if (db == null || !db.isOpen()) {
                        callBack.callBackFail();
                        return;
                    }
                    // Selection args are null, so values must be written inline in sql rather than
                    // bound to placeholders.
                    cursor = db.rawQuery(sql, null);
                    JSONArray rows = new JSONArray();
                    // Zero rows give "[]". Each row becomes an object keyed by column name; with
                    // duplicate column names, the later column overwrites the earlier one.
                    while (cursor.moveToNext()) {
                        JSONObject row = new JSONObject();
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            row.put(cursor.getColumnName(i), columnValue(cursor, i));
                        }
                        rows.put(row);
                    }
                    // Example: columns id INTEGER 3, name TEXT "a" and note NULL give
                    // [{"id":3,"name":"a","note":null}].
                    callBack.callBackSuccess(rows.toString());
                } catch (Exception e) {
                    Log.e(TAG, "selectSql " + sql, e);
                    callBack.callBackFail();
                } finally {
                    // The cursor is closed on success and on failure alike, once it exists.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Maps the SQLite storage class of one cell to a JSON value: NULL becomes JSONObject.NULL so
     * the key still appears, INTEGER becomes a long, FLOAT a double, and any other class the
     * cursor's string form.
     */
    private static Object columnValue(Cursor cursor, int index) throws JSONException {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                return JSONObject.NULL;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(index);
            default:
                return cursor.getString(index);
        }
    }

    public void closeDataBase(final String name, final String version, final CallBackTojs callBack) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The entry is removed before closing, so it is gone even if close then throws,
                // and a second close for the same key fails.
                SQLiteDatabase db = mDatabases.remove(key(name, version));
                if (db == null) {
                    callBack.callBackFail();
                    return;
                }
                try {
                    // An open transaction is ended without a success mark, so its changes roll
                    // back before the handle closes.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    db.close();
                    callBack.callBackSuccess();
                } catch (Exception e) {
                    Log.e(TAG, "closeDataBase " + name, e);
                    callBack.callBackFail();
                }
            }
        });
    }

    /**
     * Result callback for operations without data, invoked on the worker thread.
     */
    public interface CallBackTojs {
        void callBackSuccess();

        void callBackFail();
    }

    /**
     * Like CallBackTojs, but success carries the JSON array text built by selectSqlOnThread.
     */
    public interface CallBackTojsDataBase {
        void callBackSuccess(String result);

        void callBackFail();
    }
}
