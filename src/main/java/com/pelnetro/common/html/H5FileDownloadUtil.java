/*
 * Downloads a file named by a web page into the app's download directory and then opens or shares
 * it. getFileName derives the file name from the Content-Disposition value and the MIME type.
 * Download paths are the directory plus "/" plus that name, so openDownloadFile can skip the
 * network when the file is already there. Downloads run asynchronously with OkHttp. The listener
 * hears onStart when a response arrives and then onSuccess or onFailure, and writes are refused
 * when the resolved path falls outside the directory.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.pelnetro.common.utils.FileProviderUtils;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.MD5;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/**
 * H5 文件下载管理类
 */

public class H5FileDownloadUtil {
    /**
     * Used to resolve the download directory and to start the open and share intents; openFile
     * skips starting when it is destroyed.
     */
    private Activity activity;
    /**
     * May be null; every callback site checks it.
     */
    private H5FileDownloadListener listener;

    public H5FileDownloadUtil(Activity activity, H5FileDownloadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 请求下载文件
     *
     * @param url                url
     * @param contentDisposition 文件名
     * @param mimeType           文件 MIME 类型
     * @param isShare            是否分享的文件
     */
    public void requestDownFile(String url, String contentDisposition, String
            mimeType, boolean isShare) {
        // Nothing happens for an empty contentDisposition, since the derived name would be empty.
        if (!TextUtils.isEmpty(contentDisposition)) {
            String fileName = getFileName(contentDisposition, mimeType);
            openDownloadFile(fileName, url, isShare);
        }
    }

    /**
     * 获取正确文件名
     *
     * @param contentDisposition 文件名
     * @param mimeType           文件 MIME 类型
     */
    public String getFileName(String contentDisposition, String mimeType) {
        // Example: "attachment; filename=a%20b.pdf" with "application/pdf" loses its prefix to
        // "a%20b.pdf", decodes to "a b.pdf" and keeps that base name. The ".pdf" from the MIME
        // type is added only when a name over 85 characters is replaced by its MD5. Empty input
        // returns an empty string.
        String fileName = "";
        //通过contentDisposition返回的下载名称
        if (!TextUtils.isEmpty(contentDisposition)) {
            //去掉 attachment; filename= 前缀
            if (contentDisposition.contains("attachment; filename=")) {
                // Removes exactly the prefix's length from the front of the string.
                contentDisposition = contentDisposition.substring("attachment; filename=".length());
            }
            if (!TextUtils.isEmpty(contentDisposition)) {
                String fileFormat = "";
                //根据 mimeType 获取后缀
                if (!TextUtils.isEmpty(mimeType)) {
                    fileFormat = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    if (!TextUtils.isEmpty(fileFormat)) {
                        // The MIME map gives the extension without a dot, e.g. "pdf", which
                        // becomes ".pdf" here.
                        fileFormat = "." + fileFormat;
                    }
                }
                try {
                    // URLDecoder also turns '+' into a space. getBaseName then drops any directory
                    // part, so a decoded "../x/y.txt" becomes "y.txt".
                    fileName = getBaseName(URLDecoder.decode(contentDisposition, "UTF-8"));
                    //解决文件名称过长的问题
                    if(fileName.length() > 85) {
                        fileName = MD5.getMD5Code(fileName) + fileFormat;
                    }
                } catch (Exception e) {
                    // Decoding throws on malformed escapes such as a lone "%". The raw value is
                    // then used the same way, with its own 85-character limit.
                    e.printStackTrace();
                    // 解码失败时使用原始文件名
                    fileName = getBaseName(contentDisposition);
                    if (contentDisposition.length() > 85) {
                        fileName = MD5.getMD5Code(contentDisposition) + fileFormat;
                    }
                }
            }
        }
        return fileName;
    }

    private static String getBaseName(String name) {
        // Cuts after the last '/' or '\\', whichever is later, so "a\\b/c.txt" gives "c.txt". A
        // name with neither is returned unchanged, and one ending in a separator gives "".
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return index >= 0 ? name.substring(index + 1) : name;
    }

    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        // Compares canonical paths, so ".." and symlinks are resolved first. Appending the
        // separator keeps "/d/cache2/f" from passing for "/d/cache", and a path equal to the
        // directory itself (empty name) fails.
        String canonicalDir = new File(dirPath).getCanonicalPath();
        return file.getCanonicalPath().startsWith(canonicalDir + File.separator);
    }

    /**
     * 打开下载文件 通过文件名 url
     */
    public void openDownloadFile(String fileName, String url, boolean isShare) {
        String fileDirPath = getFileDirPath(activity);//文件下载的路径
        File file = new File(fileDirPath + "/" + fileName);
        //文件已经存在 不需要从服务器下载 文件不存在再服务器下载文档
        if (file.isFile()) {
            if (isShare) {
                //打开分享的文件
                shareFile(file);
            } else {
                openFile(file);
            }
        } else {
            downloadFile(url, fileName, isShare);
        }
    }

    /**
     * 分享文件
     *
     * @param file 文件对象
     */
    public void shareFile(File file) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.getUri(activity, file));
        sendIntent.setType("*/*");
        activity.startActivity(sendIntent);
    }

    /**
     * 下载文档 下载完成后打开或分享文档
     */
    public void downloadFile(String url, final String fileName, final boolean isShare) {
        final Request request = new Request.Builder().url(url).build();
        // A new client is built for each download. enqueue returns at once, and the callbacks run
        // on an OkHttp background thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onStart fires only after the server has answered and before any check, so a
                // rejected path or status yields onStart and then onFailure.
                if (listener != null) {
                    listener.onStart();
                }
                BufferedSink buffer = null;
                String storageRootPath = H5FileDownloadUtil.getFileDirPath(activity);//文件下载的路径
                final File file = new File(storageRootPath + "/" + fileName);//文件对象
                // A file name that resolves outside the download directory is rejected before
                // anything is written.
                if (!isInsideDir(storageRootPath, file)) {
                    response.close();
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }
                // Non-2xx responses are closed and reported without creating the file.
                if (!response.isSuccessful()) {
                    response.close();
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }
                try {
                    Sink sink = Okio.sink(file);
                    buffer = Okio.buffer(sink);
                    // Streams the whole body into the file, replacing any earlier content.
                    buffer.writeAll(response.body().source());
                    buffer.close();
                    // Open or share is requested before onSuccess, so the activity refreshes its
                    // views after the viewer has been started.
                    if (isShare) {
                        //打开分享的文件
                        shareFile(file);
                    } else {
                        openFile(file);
                    }

                    if (listener != null) {
                        listener.onSuccess(file);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    // A partial file is removed so that a later isFile check does not treat it as
                    // complete.
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                } finally {
                    // Closes the response, and the sink when the write threw before the earlier
                    // close.
                    response.close();
                    if (buffer != null) {
                        buffer.close();
                    }
                }
            }
        });
    }

    /**
     * 下载文档 不进行打开文档
     *
     */
    public void downloadFileNoOpen(String url, final String fileName) {
        // Same flow as downloadFile without the open or share step.
        final Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailure();
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null) {
                    listener.onStart();
                }
                BufferedSink buffer = null;
                String storageRootPath = H5FileDownloadUtil.getFileDirPath(activity);//文件下载的路径
                final File file = new File(storageRootPath + "/" + fileName);//文件对象
                if (!isInsideDir(storageRootPath, file)) {
                    response.close();
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return;
                }
                try {
                    Sink sink = Okio.sink(file);
                    buffer = Okio.buffer(sink);
                    buffer.writeAll(response.body().source());
                    buffer.close();
                    if (listener != null) {
                        listener.onSuccess(file);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    e.printStackTrace();
                } finally {
                    if (buffer != null) {
                        buffer.close();
                    }
                }
            }
        });
    }

    /**
     * 获取文件下载的路径
     */
    public static String getFileDirPath(Context activity) {
        // Prefers the canonical external cache directory. If it is unavailable or canonicalization
        // throws, it falls back to a folder named after the package under external storage. The
        // result of FileUtil.isFolderExists is not used.
        String storageRootPath = null;
        try {
            if (activity.getExternalCacheDir() != null) {
                storageRootPath = activity.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(storageRootPath)) {
            // 如果上面的目录获取失败，使用指定目录
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + activity.getPackageName();
        }
        FileUtil.isFolderExists(storageRootPath);
        return storageRootPath;
    }

    /**
     * 打开文件
     *
     * @param file 文件对象
     */
    public void openFile(File file) {
        // Nothing happens for a missing file, for a destroyed activity, or when FileProviderUtils
        // returns no intent.
        if (file.exists() && !activity.isDestroyed()) {
            Intent intent = FileProviderUtils.openFileIntent(activity, file);
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }

}
