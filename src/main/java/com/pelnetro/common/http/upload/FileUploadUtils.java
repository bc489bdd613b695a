/*
 * Static entry point that sends files to the server through one replaceable IFileUpload
 * implementation, an OkHttpUtils instance by default. Each upload method resolves an endpoint path
 * and turns it into a full URL with CommonConfig.getUrl. It then forwards the context, files,
 * optional params, result handler and optional progress listener. The uploadFiles methods call
 * upload on the file endpoint. The uploadPics and uploadPic methods call uploadWithCompress on a
 * separate picture endpoint, and uploadPic first wraps its single file in a one-element list.
 */
package com.pelnetro.common.http.upload;

import android.content.Context;
import android.text.TextUtils;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileUploadUtils {

    /**
     * These are relative endpoint paths. An empty value means the getters fill in the built-in
     * default when first called.
     */
    private static String URL_UPLOAD_FILE = "";
    private static String URL_UPLOAD_PICS = "";

    public static String getUrlUploadFile() {
        // Setting an empty or null url through setUrlUploadFile brings back the default on the
        // next call.
        if(TextUtils.isEmpty(URL_UPLOAD_FILE)) {
            URL_UPLOAD_FILE = "/zuul/tongplatform/common/third-party-extranet/v1/attachment/upload-files";
            return URL_UPLOAD_FILE;
        } else {
            return URL_UPLOAD_FILE;
        }
    }

    public static void setUrlUploadFile(String url) {
        URL_UPLOAD_FILE = url;
    }

    public static String getUrlUploadPics() {
        // Same lazy default as the file endpoint, so an empty or null value set here is replaced
        // on the next call.
        if(TextUtils.isEmpty(URL_UPLOAD_PICS)) {
            URL_UPLOAD_PICS = "/zuul/tongplatform/common/third-party-extranet/v1/attachment/upload-pics";
            return URL_UPLOAD_PICS;
        } else {
            return URL_UPLOAD_PICS;
        }
    }

    public static void setUrlUploadPics(String url) {
        URL_UPLOAD_PICS = url;
    }

    /**
     * Used by every upload method and by init(Context); only init(IFileUpload) replaces it.
     */
    private static IFileUpload fileUpload = new OkHttpUtils();

    /**
     * Calls made after this go to the new implementation. Call it before init(Context) so the new
     * implementation is the one that gets initialised.
     */
    public static void init(IFileUpload fileUpload) {
        FileUploadUtils.fileUpload = fileUpload;
    }

    // 上传文件
    public static void uploadFiles(Context context, List<File> fileList, UploadResultHandler<Object> uploadResultHandler) {
        // The URL is resolved on each call, so a path changed with setUrlUploadFile applies to the
        // next upload.
        String url = CommonConfig.getUrl(getUrlUploadFile());
        fileUpload.upload(url, context, fileList, uploadResultHandler);
    }

    // 上传文件
    public static void uploadFiles(Context context, List<File> fileList, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {
        String url = CommonConfig.getUrl(getUrlUploadFile());
        fileUpload.upload(url, context, fileList, params, uploadResultHandler);
    }

    // 上传文件
    public static void uploadFiles(Context context, List<File> fileList, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler, UIProgressRequestListener progressListener) {
        String url = CommonConfig.getUrl(getUrlUploadFile());
        fileUpload.upload(url, context, fileList, params, uploadResultHandler, progressListener);
    }

    // 上传文件并压缩图片
    public static void uploadPics(Context context, List<File> fileList, UploadResultHandler<Object> uploadResultHandler) {
        String url = CommonConfig.getUrl(getUrlUploadPics());
        fileUpload.uploadWithCompress(url, context, fileList, uploadResultHandler);
    }

    // 上传文件并压缩图片
    public static void uploadPics(Context context, List<File> fileList, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {
        String url = CommonConfig.getUrl(getUrlUploadPics());
        fileUpload.uploadWithCompress(url, context, fileList, params, uploadResultHandler);
    }

    // 上传文件并压缩图片
    public static void uploadPics(Context context, List<File> fileList, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler, UIProgressRequestListener progressListener) {
        String url = CommonConfig.getUrl(getUrlUploadPics());
        fileUpload.uploadWithCompress(url, context, fileList, params, uploadResultHandler, progressListener);
    }

    // 上传文件并压缩图片
    public static void uploadPic(Context context, File file, UploadResultHandler<Object> uploadResultHandler) {
        // The single file becomes a one-element list because the upload interface is called with a
        // list.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        String url = CommonConfig.getUrl(getUrlUploadPics());
        fileUpload.uploadWithCompress(url, context, fileList, uploadResultHandler);
    }

    // 上传文件并压缩图片
    public static void uploadPic(Context context, File file, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        String url = CommonConfig.getUrl(getUrlUploadPics());
        fileUpload.uploadWithCompress(url, context, fileList, params, uploadResultHandler);
    }

    // 上传文件并压缩图片
    public static void uploadPic(Context context, File file, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler, UIProgressRequestListener progressListener) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        String url = CommonConfig.getUrl(getUrlUploadPics());
        fileUpload.uploadWithCompress(url, context, fileList, params, uploadResultHandler, progressListener);
    }

    /**
     * Initialises whichever implementation is current when this is called.
     */
    public static void init(Context context) {
        fileUpload.init(context);
    }
}
