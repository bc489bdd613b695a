/*
 * Opens micro apps in a web view activity, first installing them from a zip download when needed,
 * and runs IDE-synced apps in runner mode. One shared instance holds the current app's id, version
 * and mode. openMicroApp, startMicroApp and startRunner set these fields, and getLocalIndexUrl
 * turns them into a file URL. Downloads run on OkHttp threads, while their results and runner
 * launches are posted to the main thread. downloadingPath marks the directory being installed, so
 * isInstalled ignores it until onDownloadEnd clears it and broadcasts CURRENTAPPID_KEY to waiting
 * pages.
 */
package com.melverio.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melverio.data.ACDataService;
import com.melverio.data.model.MicroAnimationFloatData;
import com.melverio.engine.plugin.PluginAc;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.ACBrowserAnimationActivity;
import com.melverio.ide.WebAppManager;
import com.melverio.ide.command.ReceiveCommand;
import com.melverio.ide.processor.ProcessorSendLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微应用引擎：下载安装微应用包，打开微应用页面；runner 模式下页面来自 IDE 同步到
 * <外部存储>/ac/runner/wgt/<appId>/ 的文件
 */
public class AcWeEngine {

    private static final String TAG = "AcWeEngine";
    public static final String RUNNER_ROOT = "ac/runner/wgt/";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AcWeEngine sInstance;

    private String appId;
    private String version;
    private String versionId;
    private String appName;
    private String appIcon;
    private String appInfo;
    /**
     * Reset to empty whenever a new app or runner session starts; nothing in this class assigns it
     * any other value.
     */
    private String indexUrl = "";
    /**
     * Makes getLocalIndexUrl use the runner directory instead of the install directory.
     */
    private boolean isRunner;
    /** 正在下载的微应用目录，下载结束后清空 */
    private String downloadingPath;

    /**
     * Bound to the main looper so download results and runner launches run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first download and reused for later ones.
     */
    private OkHttpClient mClient;

    public static AcWeEngine getInstance() {
        if (sInstance == null) {
            synchronized (AcWeEngine.class) {
                if (sInstance == null) {
                    sInstance = new AcWeEngine();
                }
            }
        }
        return sInstance;
    }

    public String getAppId() {
        return appId;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionId() {
        return versionId;
    }

    /**
     * Never null: a missing name comes back as an empty string.
     */
    public String getAppName() {
        return appName == null ? "" : appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getIndexUrl() {
        return indexUrl;
    }

    public boolean isRunner() {
        return isRunner;
    }

    /**
     * 打开微应用：已安装的直接启动，未安装的先开始下载，启动页与页面在下载结束后加载内容
     *
     * @return false 未安装且下载地址不是微应用包
     */
    public boolean openMicroApp(Activity activity, String id, String appIcon, String downUrl, String version,
                                String appName, String appInfo, String versionId) {
        // Both id and version are needed to build the install path.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(version)) {
            Toast.makeText(activity, "微应用信息不完整", Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean installed = isInstalled(id, version);
        // The http prefix also admits https. A bad address only matters when the app still has to
        // be downloaded.
        if (!installed && (TextUtils.isEmpty(downUrl) || !downUrl.startsWith("http"))) {
            Toast.makeText(activity, "微应用下载地址无效", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Fields are set only after validation, so a rejected call keeps the previous app's state.
        this.appId = id;
        this.version = version;
        this.versionId = versionId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appInfo = appInfo;
        // Clearing indexUrl and isRunner stops an earlier runner session from sending paths to the
        // runner directory.
        this.indexUrl = "";
        this.isRunner = false;
        if (!installed) {
            // The download is asynchronous, and the splash activity starts right away.
            download(activity.getApplicationContext(), downUrl, ACDataService.getMicroAppFullPath(id, version));
        }
        MicroAnimationFloatData data = new MicroAnimationFloatData();
        data.setAppid(id);
        data.setVesion(version);
        // True only when a download was started here.
        data.setFirstNoDownload(!installed);
        Intent intent = new Intent(activity, ACBrowserAnimationActivity.class);
        intent.putExtra("microCommDataBean", data);
        activity.startActivity(intent);
        return true;
    }

    /**
     * 启动页结束后打开微应用首页；包还在下载时页面先显示加载中，下载结束的广播到达后再加载
     */
    public void startMicroApp(Activity activity, String appid, String vesion, boolean isFirstNoDownload) {
        // These fields must be set before getLocalIndexUrl, which builds the path from them.
        this.appId = appid;
        this.version = vesion;
        Intent intent = new Intent(activity, ACBrowserActivity.class);
        intent.putExtra(ACBrowserActivity.URL_KEY, getLocalIndexUrl() + "#/");
        // True only if the package was missing at open time and still is. If the download finished
        // during the splash, the page loads at once instead of waiting for the broadcast.
        intent.putExtra("isFirstNoDownload", isFirstNoDownload && !isInstalled(appid, vesion));
        activity.startActivity(intent);
        // Finishing the splash keeps it off the back stack.
        activity.finish();
    }

    /**
     * navigateTo：在新页面打开微应用内的地址，相对地址按 hash 路由拼到 index.html 后
     */
    public void startWidget(ACBrowserActivity activity, String url, PluginAc.NavigateParam.ConfigBean configBean) {
        Intent intent = new Intent(activity, ACBrowserActivity.class);
        intent.putExtra(ACBrowserActivity.URL_KEY, getWidgetUrl(url));
        intent.putExtra(ACBrowserActivity.CONFIG_KEY, configBean);
        activity.startActivity(intent);
    }

    /**
     * switchTab：打开底部导航中 pagePath 为 switchButtom 的页面
     */
    public void startWidget(ACBrowserActivity activity, String url, String switchButtom) {
        Intent intent = new Intent(activity, ACBrowserActivity.class);
        intent.putExtra(ACBrowserActivity.URL_KEY, getWidgetUrl(url));
        intent.putExtra("switchButtom", switchButtom);
        activity.startActivity(intent);
    }

    public boolean isInstalled(String appid, String vesion) {
        String path = ACDataService.getMicroAppFullPath(appid, vesion);
        // A directory still being downloaded counts as not installed, even if a partial unzip has
        // already written dist/index.html.
        return !path.equals(downloadingPath) && new File(path, "dist/index.html").exists();
    }

    private String getLocalIndexUrl() {
        if (isRunner) {
            // Runner apps are located by appId alone; version plays no part.
            return "file://" + Environment.getExternalStorageDirectory() + File.separator + RUNNER_ROOT + appId + "/index.html";
        }
        return "file://" + ACDataService.getMicroAppFullPath(appId, version) + "/dist/index.html";
    }

    private String getWidgetUrl(String url) {
        // Addresses with a scheme pass through unchanged. Others become hash routes: null or empty
        // gives index.html#/, and pages/list gives index.html#/pages/list.
        if (url != null && url.contains("://")) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            url = "/";
        }
        return getLocalIndexUrl() + "#" + (url.startsWith("/") ? url : "/" + url);
    }

    /**
     * 下载微应用包并解压到安装目录（包内有 dist/ 的原样解压，否则解压到 dist/ 下），结束后发出 currentAppId_key 广播
     */
    private void download(final Context context, String downUrl, final String appPath) {
        // Marked before the request so isInstalled reports false while the download runs.
        downloadingPath = appPath;
        if (mClient == null) {
            mClient = new OkHttpClient();
        }
        Request request = new Request.Builder().get().url(downUrl).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadEnd(context, appPath, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // onResponse runs on an OkHttp worker thread, and the whole package is held in
                // memory as one byte array.
                boolean ok = false;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        File appDir = new File(appPath);
                        // Old files are removed first so a reinstall does not mix versions.
                        deleteDir(appDir);
                        byte[] zip = response.body().bytes();
                        // Success needs both a completed unzip and dist/index.html. Otherwise the
                        // directory is removed so the app stays uninstalled.
                        ok = unzip(zip, appDir) && new File(appDir, "dist/index.html").exists();
                        if (!ok) {
                            deleteDir(appDir);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "install failed", e);
                    // A read or write failure also removes the partial install.
                    deleteDir(new File(appPath));
                } finally {
                    // Closing the response releases the connection whatever happened.
                    response.close();
                }
                // Runs after the finally, so every response reports its result exactly once.
                onDownloadEnd(context, appPath, ok);
            }
        });
    }

    private void onDownloadEnd(final Context context, final String appPath, final boolean ok) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clears only its own path: if app B's download started after app A's, A finishing
                // leaves B marked.
                if (appPath.equals(downloadingPath)) {
                    downloadingPath = null;
                }
                if (ok) {
                    Intent intent = new Intent(ACBrowserActivity.CURRENTAPPID_KEY);
                    // Restricting the broadcast to this package keeps it inside the app.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } else {
                    Toast.makeText(context, "微应用下载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static boolean unzip(byte[] data, File appDir) throws IOException {
        boolean hasDist = false;
        ZipInputStream check = new ZipInputStream(new java.io.ByteArrayInputStream(data));
        ZipEntry entry;
        int count = 0;
        // The first pass only counts entries and looks for a dist/ folder. A zip stream cannot be
        // rewound, so a second stream is opened to extract.
        while ((entry = check.getNextEntry()) != null) {
            count++;
            if (entry.getName().startsWith("dist/")) {
                hasDist = true;
            }
        }
        check.close();
        // No entries, which is also what non-zip bytes yield, fails the install.
        if (count == 0) {
            return false;
        }
        File root = hasDist ? appDir : new File(appDir, "dist");
        // The trailing separator stops a sibling such as demo_1.0x from passing the prefix test
        // for demo_1.0.
        String base = root.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new java.io.ByteArrayInputStream(data));
        byte[] buffer = new byte[8192];
        try {
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // 包内路径不得跳出安装目录
                if (!out.getCanonicalPath().startsWith(base)) {
                    // Returning early leaves already written files behind; the caller deletes the
                    // directory when unzip fails.
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent directories are created because a zip may list files without separate
                // directory entries.
                out.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } finally {
                    fos.close();
                }
            }
        } finally {
            zis.close();
        }
        return true;
    }

    /**
     * Deletes depth-first so each directory is empty by the time it is deleted; failed deletes and
     * missing files are ignored.
     */
    private static void deleteDir(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        file.delete();
    }

    /*==================== runner 模式：IDE 同步 ====================*/

    /**
     * 连接 IDE（ws://ip:port/websocket，文件从 http://ip:filePort/ 下载），同步完成后以 runner 模式打开
     */
    public boolean connectIde(Context context, String ip, String port, String filePort) {
        WebAppManager manager = WebAppManager.getInstance(context.getApplicationContext());
        try {
            // The application context keeps the listener from holding on to an activity.
            boolean connected = manager.connectIde(ip, port, new IdeSyncListener(context.getApplicationContext()));
            // Set after connecting. When connectIde throws, this line is skipped and the file port
            // stays unchanged.
            manager.setFilePort(filePort);
            return connected;
        } catch (URISyntaxException e) {
            Log.e(TAG, "connectIde", e);
            return false;
        }
    }

    /**
     * 打开同步到 runner 目录的微应用；已有页面时通知其重新加载
     */
    public void startRunner(final Context context, final String runnerAppId) {
        // Posted to the main handler so the field writes and the launch happen on the UI thread,
        // whichever thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                appId = runnerAppId;
                // Clearing version and versionId while isRunner is true makes getLocalIndexUrl
                // point at the runner directory.
                version = null;
                versionId = null;
                indexUrl = "";
                isRunner = true;
                // Sends the same CURRENTAPPID_KEY broadcast as a finished download instead of
                // starting a second page.
                if (CacheActivity.hasActivity()) {
                    Intent intent = new Intent(ACBrowserActivity.CURRENTAPPID_KEY);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                    return;
                }
                Intent intent = new Intent(context, ACBrowserActivity.class);
                // Needed because the context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ACBrowserActivity.URL_KEY, getLocalIndexUrl() + "#/");
                context.startActivity(intent);
            }
        });
    }

    /**
     * runner 模式下把页面日志发回 IDE
     */
    public void sendIdeLog(Context context, String log) {
        // Logs are dropped silently outside runner mode or when the IDE is not connected.
        if (!isRunner) {
            return;
        }
        WebAppManager manager = WebAppManager.getInstance(context.getApplicationContext());
        if (!manager.isConnected()) {
            return;
        }
        ReceiveCommand command = new ReceiveCommand();
        command.setCommand(ProcessorSendLog.CODE);
        command.setAppid(appId);
        command.setMsg(log);
        manager.sendCmd(command);
    }
}
