/*
 * Base class for plugins bound to one browser activity and its EBrowserView. Results reach the
 * page in two ways. callbackToJs hands a callback id and arguments to the view, while
 * errorCallback and jsCallback build a javascript: URL that onCallback passes to the view's
 * evaluateScript. Each of these does nothing when the view is null. A plugin receives activity
 * results either through registerActivityResult, which registers it with the activity's presenter,
 * or by starting an activity through the host; onActivityResult is empty here and is the hook to
 * override. Subclasses must implement clean.
 */
package com.melverio.engine.plugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;

import org.json.JSONObject;

import java.io.File;

/**
 * 插件基类：EBrowserView 用 (Context, EBrowserView) 构造插件，把其 String[] 参数的公有方法提供给页面；
 * 结果按页面给的回调 id 回传
 */
public abstract class ACPluginBase {

    protected ACBrowserActivity mContext;
    protected EBrowserView mBrwView;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread the
     * plugin is on.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public ACPluginBase(ACBrowserActivity context, EBrowserView inParent) {
        this.mContext = context;
        this.mBrwView = inParent;
    }

    /**
     * 调用页面的 uexWidgetOne.cbError(opCode, errorCode, errorInfo)
     */
    public void errorCallback(int opCode, int errorCode, String errorInfo) {
        // JSONObject.quote escapes the message into a JS string literal, so quotes or newlines in
        // errorInfo cannot break the script.
        onCallback("javascript:if(window.uexWidgetOne&&uexWidgetOne.cbError){uexWidgetOne.cbError("
                + opCode + "," + errorCode + "," + JSONObject.quote(errorInfo) + ");}");
    }

    /**
     * 调用页面上名为 inCallbackName 的函数 (opId, dataType, data)
     */
    public void jsCallback(String inCallbackName, int inOpId, int inDataType, int inData) {
        // The callback name is inserted unquoted as a JS expression, and the guard skips the call
        // when the named value is falsy.
        onCallback("javascript:if(" + inCallbackName + "){" + inCallbackName + "(" + inOpId + ","
                + inDataType + "," + inData + ");}");
    }

    /**
     * 按回调 id 回传结果；hasNext 为 true 时回调保留，可再次回传
     */
    public void callbackToJs(int callbackId, boolean hasNext, Object... args) {
        if (mBrwView != null) {
            mBrwView.callbackToJs(callbackId, hasNext, args);
        }
    }

    public void onCallback(String js) {
        if (mBrwView != null) {
            mBrwView.evaluateScript(js);
        }
    }

    /**
     * 下一次 onActivityResult 交给本插件
     */
    public void registerActivityResult() {
        mContext.mPresenter.registerActivityForResult(this);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mContext.startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected abstract boolean clean();

    /**
     * 插件的临时文件操作
     */
    protected static class FileUtil {

        /**
         * 删除文件或整个目录
         */
        public static boolean delete(String path) {
            return delete(new File(path));
        }

        /**
         * Children are deleted depth-first before the directory itself, because a non-empty
         * directory cannot be removed. Failures on children are ignored, and only the top-level
         * delete decides the result. The result is also false when the path does not exist.
         */
        private static boolean delete(File file) {
            if (!file.exists()) {
                return false;
            }
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        delete(child);
                    }
                }
            }
            return file.delete();
        }

        public static long getFileSize(File file) {
            // A missing file counts as size 0. For a directory, this is the length File reports,
            // not the total size of its contents.
            return file.exists() ? file.length() : 0;
        }
    }
}
