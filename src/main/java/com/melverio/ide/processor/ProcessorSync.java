/*
 * Downloads a web app's files from the peer's HTTP file server into local app directories. exec
 * hands the received file list to the listener and builds one SyncEntity per path. It resolves
 * each app's directory from the registered apps, or else by first fetching its config.xml, then
 * downloads the files in order and reports progress. When a listener is set, it also saves the
 * command's timestamp for the app. Each local target is checked to lie inside its app or widget
 * directory, and an IOException removes the first listed app's directory under the widget path.
 */
package com.melverio.ide.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.melverio.ide.CommandCallback;
import com.melverio.ide.WifiSocket;
import com.melverio.ide.WifiSyncListener;
import com.melverio.ide.command.ReceiveCommand;
import com.melverio.ide.entity.SyncEntity;
import com.melverio.ide.entity.WebAppEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessorSync extends WifiMsgProcessor<ReceiveCommand> {

    public static final String TAG = "ProcessorSync";

    private Context mContext;
    String mWidgetPath;    //设置一个默认值，组装一个应用的绝对路径
    String path;
    /**
     * Registered apps keyed by their widget data's m_appId; consulted before any config.xml
     * download.
     */
    private HashMap<String, WebAppEntity> mWebAppMap = new HashMap<>();

    public ProcessorSync(Context context, String widgetPath, List<WebAppEntity> listWebApp) {
        mContext = context;
        mWidgetPath = widgetPath;
        initWebAppMap(listWebApp);
    }

    public ProcessorSync(Context context,List<WebAppEntity> listWebApp) {
        // The default ends with "/" because app directories are formed by plain concatenation,
        // mWidgetPath + appId; a widgetPath given to the other constructor needs the same trailing
        // separator.
        this(context,Environment.getExternalStorageDirectory() + "/ac/runner/wgt/",listWebApp);
    }

    @Override
    public int getCode() {
        return 3;
    }

    @Override
    protected boolean exec(WifiSyncListener listener,WifiSocket socket,ReceiveCommand receiveInfos) {
        // Held in an array so the anonymous callback can set it; only a deny made before
        // onSyncListReceived returns has any effect, since the flag is read right after that call.
        final boolean[] denied = {false};
        if (listener != null) {
            listener.onSyncListReceived(receiveInfos,new CommandCallback() {
                @Override
                public void confirm() {}

                @Override
                public void deny() {
                    denied[0] = true;
                }
            });
        }
        // A listener that denies the list when it is handed over stops the sync.
        if (denied[0]) {
            return false;
        }
        // Built before the null check below, but used only once both the IP and the file port are
        // non-null.
        String mDownloadUrl = "http://" + socket.getIp() + ":" + socket.getFilePort(); //下载根路径

        List<SyncEntity> list = new ArrayList<SyncEntity>();
        try {
            if(socket.getIp() == null || socket.getFilePort() ==null){
                if (listener != null) {
                    // Status 1 is passed on each failure path here, and syncFiles passes 0 on
                    // success.
                    listener.onSyncCompleted(1,list);
                }
                return false;
            }

            list = initSyncItems(mDownloadUrl, receiveInfos);
            if (listener != null) {
                listener.onSyncStart(list);
            }

            syncFiles(socket,listener,list,receiveInfos);
        } catch (IOException e) {
            // Deletes the directory of the first listed app under mWidgetPath so a failed sync
            // leaves no partial app; the isWithinDir guard keeps an id such as ".." from reaching
            // outside mWidgetPath.
            String appId = getAppId(receiveInfos);  // 得到同步的应用名称
            if ( !TextUtils.isEmpty( appId ) ){
                String appPath =   mWidgetPath + appId ;
                if (isWithinDir(new File(mWidgetPath), new File(appPath))) {
                    this.deleteFile(new File(appPath) );
                }
            }

            e.printStackTrace();
            if (listener != null) {
                listener.onSyncCompleted(1, list);
            }
            return false;
        }

        return true;
    }

    /**
     * The app id comes from the first listed path only.
     */
    private String getAppId (ReceiveCommand receiveInfos) {

        if (receiveInfos == null) {
            return "";
        }

        if (receiveInfos.getList() == null) {
            return "";
        }

        return getWebAppId(receiveInfos.getList().get(0));
    }

    private void initWebAppMap(List<WebAppEntity> list) {
        if (list == null) {
            return;
        }

        for (WebAppEntity tmpWebApp : list) {
            if (tmpWebApp == null || tmpWebApp.getData() == null) {
                continue;
            }
            // A later entry with the same m_appId replaces the earlier one.
            mWebAppMap.put(tmpWebApp.getData().m_appId, tmpWebApp);
        }
    }

    private List<SyncEntity> initSyncItems(String downLoadUrl, ReceiveCommand receiveInfo)
            throws IOException {

        List<SyncEntity> list = new ArrayList<SyncEntity>();

        if (receiveInfo == null) {
            return list;
        }

        List<String> listFiles = receiveInfo.getList();

        if (listFiles == null || listFiles.size() == 0) {
            return list;
        }

        // The app of the first path is used for every entry, and its id is what each URL is cut at
        // below.
        String appId = getWebAppId(listFiles.get(0));
        for (String ideFileStr : listFiles) {
            if (TextUtils.isEmpty(ideFileStr)) {
                continue;
            }

            //获取服务端的url
            String downloadUrl = downLoadUrl + ideFileStr;

            //通过需要下载的APP，获取对应的服务端的localApp的地址，初始化所以要对应应用的config.xml 比如: mWidgetPath = /ac/runner/wgt/
            WebAppEntity webApp = getWebAppEntityFromTmpDir(downLoadUrl, ideFileStr);

            //得到buildApp后的路径地址(*客户端资源路径)
            String outFile = webApp.getWebAppDir().getAbsolutePath() + File.separator
                    + downloadUrl.split(appId + File.separator)[1];
            if (!isWithinDir(webApp.getWebAppDir(), new File(outFile))) {
                throw new IOException("Invalid file path: " + ideFileStr);
            }

            SyncEntity entity = new SyncEntity(appId, downloadUrl, new File(outFile),
                    webApp.getWebAppDir());
            list.add(entity);
        }

        return list;
    }

    /**
     * For an app id not in mWebAppMap, fetches "<downLoadUrl>/<appId>/config.xml" into mWidgetPath
     * + appId and then parses the app from that directory, so the config is on disk before
     * WebAppEntity reads the widget data.
     */
    private WebAppEntity getWebAppEntityFromTmpDir(String downLoadUrl, String name)
            throws IOException {

        String appId = getWebAppId(name);
        WebAppEntity app = mWebAppMap.get(appId);
        if (app != null) {
            return app;
        }

        String downloadUrl = downLoadUrl + File.separator + appId + File.separator
                + "config.xml";//拼出服务器端config.xml的绝对路径
        String appPath = mWidgetPath + appId;   //本地应用目录
        // An empty appId leaves appPath equal to mWidgetPath, and a directory does not count as
        // inside itself, so that id is rejected here, as are ids like ".." that resolve outside.
        if (!isWithinDir(new File(mWidgetPath), new File(appPath))) {
            throw new IOException("Invalid app id: " + appId);
        }

        String path = appPath + File.separator + "config.xml";    //拼出本地地址路径 即WidgetPath
        Log.i(TAG, "pptest >>>\u3000" + path);
        SyncEntity configItem = new SyncEntity(appId, downloadUrl, new File(path),
                new File(appPath));

        downLoadFromUrl(configItem);    //下载对应服务器的配置文件
        app = new WebAppEntity(mContext, new File(appPath));//初始化对象

        return app;
    }

    /**
     * Compares canonical paths, so ".", ".." and symlinks are resolved first; the added separator
     * keeps "/w/appX" from passing as inside "/w/app". A path that cannot be canonicalized counts
     * as outside.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据服务端返回来的路径，拿到对应的widgetId即appId
     */
    private String getWebAppId(String orgFileName) {

        if (TextUtils.isEmpty(orgFileName)) {
            return "";
        }

        if (!orgFileName.contains(File.separator)) {
            return "";
        }

        // Needs at least three parts: "/demo/index.html" splits into "", "demo" and "index.html"
        // and yields "demo", while "demo/index.html" has only two parts and yields "".
        String tmpStr[] = orgFileName.split(File.separator);
        if (tmpStr.length <= 2) {
            return "";
        }

        return tmpStr[1];
    }

    private void syncFiles(WifiSocket socket,final WifiSyncListener listener, List<SyncEntity> list,
                           ReceiveCommand receiveInfos) throws IOException {

        if (list == null || list.isEmpty()) {
            return;
        }

        // A full sync empties the first entry's app root directory, keeping the directory itself,
        // before any download; ProcessorUpdate's confirm clears this flag.
        if (socket.isAllSync()) {
            Log.e("pptest","isAllSync : " + socket.isAllSync());
            deleteOld(list.get(0).getWebAppRootDir());
        }

        int index = 0;
        //遍历文件列表，进行下载
        for (SyncEntity item : list) {
            // Incremented before the null check, so skipped entries still count and the last
            // progress report has index equal to list.size().
            index ++;
            if (item == null) {
                continue;
            }

            downLoadFromUrl(item);
            if (listener != null) {
                listener.onOneFileSyncCompleted(0, item, index, list.size());
            }
        }

        if (listener != null) {
            // Written only when a listener is set; ProcessorUpdate reads this "timestamp" from the
            // "wifi_sync" + app id file to build its next request.
            SharedPreferences sp = mContext.getSharedPreferences("wifi_sync" + list.get(0).getId(), Context.MODE_PRIVATE);
            sp.edit().putString("timestamp",receiveInfos.getTimestamp()).apply();

            listener.onSyncCompleted(0, list);
        }
    }

    // 删除原有的文件
    private void deleteOld(File webDir) {
        if (webDir.exists() && webDir.isDirectory()) {
            deleteFiles(webDir.listFiles());
        }
    }

    /**
     * Called by deleteOld with a directory's entries, and recurses into each subdirectory.
     */
    public void deleteFiles(File[] files) {
        for (File file : files) {
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                file.delete();
                deleteFiles(childFiles);
            }
            file.delete();
        }
    }

    private void downLoadFromUrl(SyncEntity item) throws IOException {
        URL url = new URL(item.getDownloadUrl());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            // 6000 ms connect timeout; the whole response is read into memory before the output
            // file is opened, so a failed read leaves any existing file untouched.
            conn.setConnectTimeout(6000);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            inputStream = conn.getInputStream();
            byte[] bytes = readInputStream(inputStream);

            File tmpWebAppRootPath = item.getWebAppRootDir();
            if (!tmpWebAppRootPath.exists()) {
                // mkdir creates one level only; the nested directories of the output file come
                // from the mkdirs call below.
                tmpWebAppRootPath.mkdir();
            }

            File file = item.getOutFile();
            //如果文件或者上级目录不存在则创建父目录
            if (!file.exists() && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            Log.i(TAG, "file >>>>　" + file.getPath());

            fos = new FileOutputStream(file);
            fos.write(bytes);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                // Sits in a nested finally so the connection is released even when closing a
                // stream throws.
                conn.disconnect();
            }
        }

        Log.i(TAG, "downLoadFromUrl download success >>>　" + url);

    }

    private byte[] readInputStream(InputStream inStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until end of stream, so memory use grows with the file size.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        return outStream.toByteArray();
    }


    /**
     * Joins path and names with "/"; does nothing when the names match or the source is missing,
     * and only prints a message when the target already exists.
     */
    public void renameFile(String path,String oldname,String newname) {
        if (!oldname.equals(newname)) {//新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile=new File(path+"/"+oldname);
            File newfile=new File(path+"/"+newname);
            if (!oldfile.exists()) {
                return;//重命名文件不存在
            }
            if (newfile.exists()) {//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                System.out.println(newname+"已经存在！");
            } else {
                oldfile.renameTo(newfile);
            }
        } else {
            System.out.println("新文件名和旧文件名相同...");
        }
    }


    /**
     * Depth-first: a directory's contents go before the directory itself, since File.delete
     * removes only empty directories.
     */
    private void deleteFile(File file) {
        if (file.exists()) { //判断文件是否存在
            if (file.isFile()) { //判断是否是文件
                file.delete(); //删除文件
            } else if (file.isDirectory()) { //否则如果它是一个目录
                File[] files = file.listFiles(); //声明目录下所有的文件 files[];
                for (int i = 0;i < files.length;i++) { //遍历目录下所有的文件
                    this.deleteFile(files[i]); //把每个文件用这个方法进行迭代
                }
            }

            file.delete();
        }
    }

}
