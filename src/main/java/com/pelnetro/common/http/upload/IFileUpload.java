/*
 * Contract for file upload backends: init(Context) for setup, then upload calls that each take a
 * target url, a context, the files and an UploadResultHandler. Each upload exists as a compressing
 * and a plain variant, with overloads that add extra params and a UIProgressRequestListener for
 * progress.
 */
package com.pelnetro.common.http.upload;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 文件上传方式（文件服务器或 OSS）
 */
public interface IFileUpload {

    void init(Context context);

    void uploadWithCompress(String url, Context context, List<File> files, UploadResultHandler<Object> uploadResultHandler);

    void uploadWithCompress(String url, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler);

    void uploadWithCompress(String url, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler, UIProgressRequestListener listener);

    void upload(String url, Context context, List<File> files, UploadResultHandler<Object> uploadResultHandler);

    void upload(String url, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler);

    void upload(String url, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler, UIProgressRequestListener listener);
}
