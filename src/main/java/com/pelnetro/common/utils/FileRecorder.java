/*
 * Appends lines of text to a file on external storage, as a simple log. init fills a missing file
 * name with the current date-time plus ".txt", and a missing folder with "ATest" under the
 * external storage root. writeData writes only while enable is set and write permission is
 * granted. When permission is missing and the context is an Activity, it asks for it and writes on
 * success. Each write makes sure the folder and file exist, then appends the text plus CRLF at the
 * end of the file.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class FileRecorder {

    /**
     * Starts false; while it is false, writeData returns without writing.
     */
    private boolean enable=false;
    private String fileName;

    private String filePath;


    public FileRecorder() {
        init();
    }

    public FileRecorder(String filePath, String fileName) {
        this.fileName = fileName;
        this.filePath = filePath;
        init();
    }

    /**
     * Defaults are applied only to empty values, so the two-argument constructor keeps any
     * non-empty path and name it receives.
     */
    private void init(){
        if(StringUtil.isEmpty(fileName)){
            fileName= DateUtil.getNowDateTime()+".txt";
        }
        if(StringUtil.isEmpty(filePath)){
            filePath=  Environment.getExternalStorageDirectory().getPath()+ File.separator+"ATest";
        }
    }

    public void writeData(final Context context, final String content){
        if(!enable){
            return;
        }
        if(PermissionUtils.isWRITE_EXTERNAL_STORAGE(context)){
            writeTxtToFile(content,filePath,fileName);
        }else {
            // Without permission and without an Activity to ask from, the content is dropped; it
            // is also dropped when the user cancels the request.
            if(context instanceof Activity){
                PermissionUtils.requestPermission((Activity) context, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        writeTxtToFile(content,filePath,fileName);
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {

                    }
                });
            }
        }

    }



    // 将字符串写入到文本文件中
    private void writeTxtToFile(String strcontent, String filePath, String fileName) {
        // A trailing separator makes filePath + fileName a valid path: "/sdcard/ATest" + "a.txt"
        // becomes "/sdcard/ATest/a.txt".
        if(!filePath.endsWith(File.separator)){
            filePath=filePath+File.separator;
        }
        // makeFilePath creates one folder level and an empty file; the check below also creates
        // any missing parent folders with mkdirs.
        makeFilePath(filePath, fileName);

        String strFilePath = filePath+fileName;
        // 每次写入时，都换行写
        String strContent = strcontent + "\r\n";
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // "rwd" writes content synchronously to storage, and seeking to the current length
            // appends, so earlier lines are kept.
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            try {
                raf.seek(file.length());
                // getBytes encodes with the platform default charset.
                raf.write(strContent.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller gets no sign that a write failed.
            Log.e("TestFile", "Error on write File:" + e);
        }
    }
    //生成文件
    private File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    //生成文件夹
    private static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                // mkdir creates only the last folder level; a missing parent makes it return false
                // without throwing.
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }
}
