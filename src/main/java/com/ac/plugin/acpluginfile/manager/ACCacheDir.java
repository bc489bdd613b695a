/*
 * Copies files handed over by a page into one private directory, then lists, describes, deletes
 * and opens them there. saveFile is the only writer and records the newest copy's path in a static
 * field. Single-file lookups go through getCachedFile, which accepts only plain names inside the
 * directory.
 */
package com.ac.plugin.acpluginfile.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ac.plugin.acpluginfile.entity.FileInfo;
import com.pelnetro.common.utils.FileProviderUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 页面保存的文件：复制到缓存目录后以目录内的路径访问
 */
public class ACCacheDir {

    /**
     * 最近一次 saveFile 保存后的路径
     */
    public static String savedFilePath;

    private final Context mContext;
    private final File mDir;

    /**
     * Package-private: FileManager builds the one instance with the application context and its
     * directory.
     */
    ACCacheDir(Context context, File dir) {
        this.mContext = context;
        this.mDir = dir;
    }

    /**
     * 把临时文件复制到缓存目录，文件名前加时间戳
     */
    public boolean saveFile(String tempFilePath) throws IOException {
        if (TextUtils.isEmpty(tempFilePath)) {
            return false;
        }
        File source = new File(tempFilePath);
        if (!source.isFile()) {
            return false;
        }
        // The directory is created on the first save; if creation fails, the method returns false
        // instead of throwing.
        if (!mDir.exists() && !mDir.mkdirs()) {
            return false;
        }
        // The timestamp prefix keeps repeated saves of one name apart; e.g. a.pdf saved at
        // millisecond 123 becomes 123_a.pdf.
        File target = new File(mDir, System.currentTimeMillis() + "_" + source.getName());
        InputStream in = new FileInputStream(source);
        OutputStream out;
        try {
            // If the target can't be opened, the already open input is closed before the exception
            // is rethrown.
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
        // Set only after a full copy; earlier returns and exceptions leave the previous value in
        // place.
        savedFilePath = target.getAbsolutePath();
        return true;
    }

    public ArrayList<FileInfo> getSavedFileList() {
        ArrayList<FileInfo> list = new ArrayList<>();
        // listFiles gives null when the directory does not exist yet or can't be read, which
        // yields an empty list; subdirectories are skipped, and order follows listFiles.
        File[] files = mDir.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isFile()) {
                list.add(toFileInfo(file));
            }
        }
        return list;
    }

    /**
     * @return 不是缓存目录中的文件时为 null
     */
    public FileInfo getSavedFileInfo(String filePath) {
        // Looks the file up by its last path segment inside the cache directory, then requires the
        // given path to resolve to that same absolute path, so a same-named file elsewhere gives
        // null; a null path stops at the first check.
        File file = getCachedFile(TextUtils.isEmpty(filePath) ? null : new File(filePath).getName());
        if (file == null || !file.getAbsolutePath().equals(new File(filePath).getAbsolutePath())) {
            return null;
        }
        return toFileInfo(file);
    }

    public boolean removeSavedFile(String fileName) {
        File file = getCachedFile(fileName);
        // Returns false both when no such file exists and when the delete fails.
        return file != null && file.delete();
    }

    /**
     * 用系统应用打开缓存文件
     */
    public boolean openDocument(String fileName, String fileType) {
        File file = getCachedFile(fileName);
        if (file == null) {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A null intent means no app can open the file; this is reported in a toast that names
        // fileType, or uses a generic word when fileType is empty.
        Intent intent = FileProviderUtils.openFileIntent(mContext, file);
        if (intent == null) {
            Toast.makeText(mContext, "没有可以打开" + (TextUtils.isEmpty(fileType) ? "该" : fileType) + "文件的应用", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Needed because mContext may be the application context, and starting an activity from
        // outside an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    private File getCachedFile(String fileName) {
        // Refuses any name containing '/' or equal to ".."; directories and missing files also
        // give null.
        if (TextUtils.isEmpty(fileName) || fileName.contains("/") || fileName.equals("..")) {
            return null;
        }
        File file = new File(mDir, fileName);
        return file.isFile() ? file : null;
    }

    private static FileInfo toFileInfo(File file) {
        FileInfo info = new FileInfo();
        info.setFilePath(file.getAbsolutePath());
        info.setCreateTime(file.lastModified());
        info.setSize(file.length());
        return info;
    }
}
