/*
 * Exposes SQLite operations to the web page: each public method parses a JSON string at index 0
 * and takes the page's callback id at index 1. Each forwards to the DatabaseManager singleton,
 * always passing "1" as the second argument, and answers through callbackToJs with code 0 on
 * success or -1 on failure or malformed JSON. A null array or one with fewer than two elements
 * returns silently with no callback. The constructor asks for four runtime permissions at once
 * when any of them is missing.
 */
package com.ac.plugin.acplugindatabase;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.ac.plugin.acplugindatabase.db.DatabaseManager;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;

import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginSqlite extends ACPluginBase {
    /**
     * Kept in a field rather than a local, so the open callbacks read whatever id the latest
     * openDatabase call stored.
     */
    private String openDatabaseParamsId;

    public ACPluginSqlite(Context context, EBrowserView inParent) {
        super((ACBrowserActivity) context, inParent);
        // If any one of the four permissions is missing, all four are requested together under
        // request code 110; the request is asynchronous and the constructor does not wait for the
        // answer.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, 110);
        }
    }

    /**
     * @Description 打开数据库
     * @Param [params] 0:json 1:cb
     * @Return void
     **/
    public void openDatabase(final String[] parm) {
        // Without an array there is no callback id, so nothing is reported.
        if (parm == null) {
            return;
        }
        // A one-element array is ignored in the same way, since index 1 holds the callback id.
        if (parm.length > 1) {
            openDatabaseParamsId = parm[1];
            String json = parm[0];
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString gives an empty string for a missing key, so a missing name reaches
                // DatabaseManager as "".
                String dstName = jsonObject.optString("name");
                jsonObject.optString("path");
                DatabaseManager.getInstance(mContext).openDataBase(dstName, "1", new DatabaseManager.CallBackTojs() {
                    @Override
                    public void callBackSuccess() {
                        // Only the success path checks for a null id; a null id reaching parseInt
                        // throws NumberFormatException.
                        if (openDatabaseParamsId != null) {
                            callbackToJs(Integer.parseInt(openDatabaseParamsId), false, 0, "打开数据库成功");
                        }
                    }

                    @Override
                    public void callBackFail() {
                        callbackToJs(Integer.parseInt(openDatabaseParamsId), false, -1, "打开数据库失败");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                callbackToJs(Integer.parseInt(openDatabaseParamsId), false, -1, "打开数据库失败");
            }
        }
    }

    /**
     * @Description 执行数据库语句
     * @Param [params]   0:json(name, sql) 1:cb
     * @Return void
     **/
    public void executeSql(final String[] parm) {
        if (parm == null) {
            return;
        }
        if (parm.length > 1) {
            // A final local captured by the callbacks, so each executeSql call answers its own id.
            final String executeSqlparamsId = parm[1];
            String json = parm[0];
            try {
                JSONObject jsonObject = new JSONObject(json);
                String name = jsonObject.optString("name");
                // A missing sql key is passed on as an empty string.
                String sql = jsonObject.optString("sql");
                DatabaseManager.getInstance(mContext).executeSql(name, "1", sql, new DatabaseManager.CallBackTojs() {
                    @Override
                    public void callBackSuccess() {
                        callbackToJs(Integer.parseInt(executeSqlparamsId), false, 0, "executeSql语句成功");
                    }

                    @Override
                    public void callBackFail() {
                        callbackToJs(Integer.parseInt(executeSqlparamsId), false, -1, "executeSql失败");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                callbackToJs(Integer.parseInt(executeSqlparamsId), false, -1, "executeSql失败");
            }
        }
    }

    /**
     * @Description 开始数据库事务
     * @Param [params] 0:json(name, operation) 1:cb
     * @Return void
     **/
    public void executetTansaction(final String[] parm) {
        if (parm == null) {
            return;
        }
        if (parm.length > 1) {
            String json = parm[0];
            final String executetTansactionParms = parm[1];
            try {
                JSONObject jsonObject = new JSONObject(json);
                String name = jsonObject.optString("name");
                String operation = jsonObject.optString("operation");
                // An empty or missing operation returns with no callback to the page.
                if (TextUtils.isEmpty(operation)) return;
                // Example: "begin" calls beginTransaction and "commit" calls transactionOnThread;
                // any other value, such as "end" or "rollback", calls endTransaction.
                if (operation.equals("begin")) {
                    DatabaseManager.getInstance(mContext).beginTransaction(name, "1", new DatabaseManager.CallBackTojs() {
                        @Override
                        public void callBackSuccess() {
                            callbackToJs(Integer.parseInt(executetTansactionParms), false, 0, "开始事务成功");
                        }

                        @Override
                        public void callBackFail() {
                            callbackToJs(Integer.parseInt(executetTansactionParms), false, -1, "开始事务失败");
                        }
                    });
                } else if (operation.equals("commit")) {
                    // The third argument is always an empty string here.
                    DatabaseManager.getInstance(mContext).transactionOnThread(name, "1", "", new DatabaseManager.CallBackTojs() {
                        @Override
                        public void callBackSuccess() {
                            callbackToJs(Integer.parseInt(executetTansactionParms), false, 0, "commit事务成功");
                        }

                        @Override
                        public void callBackFail() {
                            callbackToJs(Integer.parseInt(executetTansactionParms), false, -1, "commit事务失败");
                        }
                    });
                } else {
                    DatabaseManager.getInstance(mContext).endTransaction(name, "1", new DatabaseManager.CallBackTojs() {
                        @Override
                        public void callBackSuccess() {
                            callbackToJs(Integer.parseInt(executetTansactionParms), false, 0, "结束事务成功");
                        }

                        @Override
                        public void callBackFail() {
                            callbackToJs(Integer.parseInt(executetTansactionParms), false, -1, "结束事务失败");
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callbackToJs(Integer.parseInt(executetTansactionParms), false, -1, "事务失败");
            }
        }
    }


    /**
     * @Description 查询数据
     * @Param [parm]
     * @Return void
     **/
    public void selectSql(final String[] parm) {
        if (parm == null) {
            return;
        }
        if (parm.length > 1) {
            final String callbackId = parm[1];
            String json = parm[0];
            try {
                JSONObject jsonObject = new JSONObject(json);
                String name = jsonObject.optString("name");
                String sql = jsonObject.optString("sql");
                // This callback type returns the query result as one string.
                DatabaseManager.getInstance(mContext).selectSqlOnThread(name, "1", sql, new DatabaseManager.CallBackTojsDataBase() {
                    @Override
                    public void callBackSuccess(String result) {
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            // The result is stored as a string under "data", so the page gets for
                            // example {"data":"…"} and must parse that text itself.
                            jsonObject1.put("data", result);
                            callbackToJs(Integer.parseInt(callbackId), false, 0, jsonObject1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void callBackFail() {
                        callbackToJs(Integer.parseInt(callbackId), false, -1, "查询失败");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed JSON parameter is answered with -1 on the same id.
                callbackToJs(Integer.parseInt(callbackId), false, -1, "查询失败");
            }
        }
    }

    /**
     * @Description 关闭数据库
     * @Param [parm]
     * @Return void
     **/
    public void closeDatabase(final String[] parm) {
        if (parm == null) {
            return;
        }
        if (parm.length > 1) {
            final String callbackId = parm[1];
            String json = parm[0];
            try {
                JSONObject jsonObject = new JSONObject(json);
                String name = jsonObject.optString("name");
                // Only the name key is read; closing uses the same fixed "1" argument as opening.
                DatabaseManager.getInstance(mContext).closeDataBase(name, "1", new DatabaseManager.CallBackTojs() {
                    @Override
                    public void callBackSuccess() {
                        callbackToJs(Integer.parseInt(callbackId), false, 0, "关闭数据库成功");
                    }

                    @Override
                    public void callBackFail() {
                        callbackToJs(Integer.parseInt(callbackId), false, -1, "关闭数据库失败");
                    }

                });
            } catch (JSONException e) {
                e.printStackTrace();
                callbackToJs(Integer.parseInt(callbackId), false, -1, "关闭数据库失败");
            }
        }

    }

    @Override
    protected boolean clean() {
        return true;
    }

}
