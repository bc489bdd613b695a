/*
 * Provides file-system helpers: recursive size and deletion, human-readable size text, folder
 * creation, reading an asset as UTF-8 text, and launching a viewer for a file. getFileSize and
 * deleteDirectory walk directories depth-first by calling themselves on each child. openFile gets
 * its URI from FileProviderUtils.getUri.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

public class FileUtil {

    /**
     * 文件大小（字节），文件夹为其中文件之和，不存在为 0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read, so such a folder adds nothing
        // to the total.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFileSize(f);
            }
        }
        return size;
    }

    public static long getFileSize(String path) {
        if (StringUtil.isEmpty(path)) {
            return 0;
        }
        return getFileSize(new File(path));
    }

    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the unit from the base-1024 logarithm. For 1536 bytes, log1024 is about 1.06, so
        // group is 1 and 1536 / 1024 formats as "1.5KB". For 1023 bytes, group is 0 and the result
        // is "1,023B". Sizes of 1024^5 bytes or more are capped at TB.
        int group = (int) (Math.log10(size) / Math.log10(1024));
        group = Math.min(group, units.length - 1);
        return new DecimalFormat("#,##0.##").format(size / Math.pow(1024, group)) + units[group];
    }

    /**
     * 删除文件夹及其内容
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory. Results of the
        // child deletions are ignored, so the return value reports only whether dir itself was
        // removed.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 文件夹不存在时创建
     */
    public static boolean isFolderExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * 读取 assets 下的文本文件，失败返回空串
     */
    public static String getFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Collects the asset in 4 KB chunks and decodes all bytes at once, so a multi-byte
            // UTF-8 character split across two chunks still decodes correctly.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 用系统应用打开文件
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String name = file.getName();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.getDefault()) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        intent.setDataAndType(FileProviderUtils.getUri(context, file), type == null ? "*/*" : type);
        // No handler check is made here, unlike FileProviderUtils.openFileIntent. startActivity
        // throws ActivityNotFoundException when no app can view the type.
        context.startActivity(intent);
    }
}
