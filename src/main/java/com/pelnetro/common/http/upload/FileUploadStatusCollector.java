/*
 * Tracks the upload state of a batch of local files, keyed by path. Each path gets one FileUpload
 * record in fileUploadMap, created the first time it is looked up. filePathList holds the paths
 * now in the batch, in add order and possibly repeated. Callers add paths, report progress through
 * the onFileUpload methods, and read counts and lists; these walk filePathList and read each
 * path's record. Records outlive removal from the list, so a path re-added after a successful
 * upload comes back already marked successful with its stored id.
 */
package com.pelnetro.common.http.upload;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件上传状态收集器
 */
public class FileUploadStatusCollector {
    /**
     * One record per local path. Any lookup of an unknown path adds an entry, and no public method
     * removes one, so status survives removeFile.
     */
    private Map<String,FileUpload> fileUploadMap = new HashMap<>();
    /**
     * Duplicates are allowed here, so a path added twice is counted twice by every count and
     * appears twice in every list.
     */
    private List<String> filePathList = new ArrayList<>();

    //  加入文件
    public FileUpload addFile(String filePath) {
        // The lookup creates a NORMAL record if none exists, and only a SUCCESS record carries its
        // id forward. Example: "/a.jpg" succeeded with id "x", was removed and is now re-added;
        // this branch calls addFile("/a.jpg", "x") and the record stays SUCCESS.
        FileUpload fileUpload = getFileUpload(filePath);
        if(fileUpload != null && fileUpload.getStatus() == FileUploadStatusCollector.STATUS_SUCCESS) {
            //  有已经上传过的图片，添加上传成功，包含OssFileId
            return addFile(filePath, fileUpload.getOssId());
        }
        return addFile(filePath, "");
    }

    //  加入文件
    public FileUpload addFile(String filePath, String ossFileId) {
        filePathList.add(filePath);
        // An empty or null id leaves the record's current status as it is.
        if(!TextUtils.isEmpty(ossFileId)) {
            setFileUploadStatus(filePath,ossFileId,"",FileUploadStatusCollector.STATUS_SUCCESS);
        }
        return getFileUpload(filePath);
    }

    //  移除文件
    public void removeFile(String filePath) {
        // List.remove drops only the first occurrence of the path, and the map record is kept.
        filePathList.remove(filePath);
    }

    /**
     * 获取上传文件，不存在时初始化
     */
    public FileUpload getFileUpload(String filePath) {
        // Status queries come through here too, so asking about an unknown path registers a NORMAL
        // record for it.
        FileUpload fileUpload = fileUploadMap.get(filePath);
        if(fileUpload == null) {
            fileUpload = initFileUpload(filePath);
        }
        return fileUpload;
    }

    /**
     * 初始化上传文件
     */
    public FileUpload initFileUpload(String filePath) {
        // A new record starts as STATUS_NORMAL with no id or url and is stored in the map before
        // it is returned.
        FileUpload fileUpload = new FileUpload();
        fileUpload.setLocalPath(filePath);
        setFileUploadStatus(fileUpload);
        return fileUpload;
    }

    //  更新状态
    private void setFileUploadStatus(String filePath, String ossFileId, String url, int status) {
        // An empty or null path creates and changes nothing.
        if(TextUtils.isEmpty(filePath)) return;
        FileUpload fileUpload = getFileUpload(filePath);
        //  设置上传文件ID
        if(!TextUtils.isEmpty(ossFileId)) {
            // An id that starts like a local storage path stops the whole update, status included.
            // The record created by the lookup above stays in the map.
            if(ossFileId.startsWith("/storage")) return;
            fileUpload.setOssId(ossFileId);
        }
        // An empty url keeps any url set earlier, so the two-argument success call does not clear
        // it.
        if(!TextUtils.isEmpty(url)) {
            fileUpload.setUrl(url);
        }
        fileUpload.setStatus(status);
        setFileUploadStatus(fileUpload);
    }

    /**
     * 设置文件上传状态
     */
    private void setFileUploadStatus(FileUpload fileUpload) {
        fileUploadMap.put(fileUpload.getLocalPath(),fileUpload);
    }

    /**
     * 移除文件上传状态
     */
    private void removeFileUploadStatus(String filePath) {
        fileUploadMap.remove(filePath);
    }

    /**
     * These values are stored in FileUpload.status, and every check compares against them with ==.
     */
    public static final int STATUS_NORMAL = 0;//  未开始
    public static final int STATUS_UPLOADING = 1;//  上传中
    public static final int STATUS_SUCCESS = 2;//  成功
    public static final int STATUS_FAIL = 3;//  失败

    /**
     * 文件开始上传
     */
    public void onFileUploading(String filePath) {
        setFileUploadStatus(filePath, "", "", STATUS_UPLOADING);
    }

    /**
     * 文件上传失败
     */
    public void onFileUploadFail(String filePath) {
        setFileUploadStatus(filePath, "", "", STATUS_FAIL);
    }

    /**
     * 设置文件上传成功
     */
    public void onFileUploadSuccess(String filePath, String ossFileId) {
        setFileUploadStatus(filePath, ossFileId, "", STATUS_SUCCESS);
    }

    /**
     * 设置文件上传成功
     */
    public void onFileUploadSuccess(String filePath, String ossFileId, String url) {
        setFileUploadStatus(filePath, ossFileId, url, STATUS_SUCCESS);
    }

    /**
     * 文件是否正在上传
     */
    public boolean isFileUploading(String filePath) {
        FileUpload fileUpload = getFileUpload(filePath);
        return fileUpload.getStatus() == STATUS_UPLOADING;
    }

    /**
     * 文件是否上传成功
     */
    public boolean isFileUploadSuccess(String filePath) {
        FileUpload fileUpload = getFileUpload(filePath);
        return fileUpload.getStatus() == STATUS_SUCCESS;
    }

    /**
     * 文件是否上传失败
     */
    public boolean isFileUploadFail(String filePath) {
        FileUpload fileUpload = getFileUpload(filePath);
        return fileUpload.getStatus() == STATUS_FAIL;
    }

    //  是否有文件上传失败
    public boolean hasFileUploadFailed() {
        // Stops at the first FAIL record in list order. An empty batch gives false.
        boolean hasFailedFile = false;
        for (String filePath: filePathList) {
            FileUpload fileUpload = getFileUpload(filePath);
            if(fileUpload.getStatus() == FileUploadStatusCollector.STATUS_FAIL) {
                hasFailedFile = true;
                break;
            }
        }
        return hasFailedFile;
    }

    //  获取上传成功数量
    public int getSuccessCount() {
        return getCountByStatus(STATUS_SUCCESS);
    }

    //  获取上传失败数量
    public int getFailCount() {
        return getCountByStatus(STATUS_FAIL);
    }

    //  获取上传中数量
    public int getUploadCount() {
        return getCountByStatus(STATUS_UPLOADING);
    }

    //  获取指定状态的数量
    public int getCountByStatus(int status) {
        int count = 0;
        // Walks the batch list, not the map, so records of removed paths are not counted.
        for (String filePath: filePathList) {
            FileUpload fileUpload = getFileUpload(filePath);
            if(fileUpload.getStatus() == status) {
                count++;
            }
        }
        // Logs at error level on every count, including the calls made by isAllComplete and
        // isAllSuccess.
        Log.e("图片", status + ":" + count);
        return count;
    }

    public int getAllCount() {
        return filePathList.size();
    }

    public boolean isAllComplete() {
        // Only UPLOADING counts as unfinished. Files still NORMAL or FAIL leave this true, and so
        // does an empty batch.
        int uploadCount = getUploadCount();
        return uploadCount <= 0;
    }

    public boolean isAllSuccess() {
        // Example: three paths, two of them SUCCESS, gives 2 >= 3, which is false. An empty batch
        // gives 0 >= 0, which is true.
        int successcount = getSuccessCount();
        return successcount >= getAllCount();
    }

    //  获取上传失败的文件列表
    public List<String> getUploadFailList() {
        return getUploadListByStatus(STATUS_FAIL);
    }

    //  获取待上传的文件列表（未开始或失败）
    public List<String> getToUploadList() {
        List<String> list = new ArrayList<>();
        for (String filePath: filePathList) {
            FileUpload fileUpload = getFileUpload(filePath);
            // NORMAL and FAIL files both still need sending; UPLOADING and SUCCESS files are
            // skipped.
            if(fileUpload.getStatus() == FileUploadStatusCollector.STATUS_FAIL || fileUpload.getStatus() == FileUploadStatusCollector.STATUS_NORMAL) {
                list.add(filePath);
            }
        }
        return list;
    }

    //  获取上传成功的文件列表
    public List<String> getUploadSuccessList() {
        return getUploadListByStatus(STATUS_SUCCESS);
    }

    //  获取指定状态上传文件
    public List<String> getUploadListByStatus(int status) {
        List<String> list = new ArrayList<>();
        for (String filePath: filePathList) {
            FileUpload fileUpload = getFileUpload(filePath);
            if(fileUpload.getStatus() == status) {
                list.add(filePath);
            }
        }
        return list;
    }

    public class FileUpload {
        private String localPath;
        private String ossId;
        private int status;
        private String url;

        public FileUpload() {
            // A record starts as NORMAL with an empty path; ossId and url stay null until set.
            this.status = FileUploadStatusCollector.STATUS_NORMAL;
            this.localPath = "";
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setOssId(String ossId) {
            this.ossId = ossId;
        }

        public String getOssId() {
            return ossId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
