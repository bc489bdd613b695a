/*
 * Uploads one local file to an OSS bucket under a given object key and reports the outcome to an
 * AppOSSUploadResultHandler. Each call to asyncPutObjectFromLocalFile starts a new upload with the
 * settings fixed in the constructor, optionally asking OSS to notify a server callback URL. Both
 * completion paths are posted to the main looper, where the progress dialog is dismissed first and
 * the handler, if any, is called next. Failures are split by whether OSS reported a service error.
 */
package com.pelnetro.common.http.oss;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传本地文件到 OSS，完成后关闭加载框并回调（回调在主线程）
 */
public class PutObjectSamples {

    private final OSS oss;
    private final String bucketName;
    private final String uploadObject;
    private final String uploadFilePath;
    private final String callbackUrl;
    private final ProgressDialog progressDialog;
    private final AppOSSUploadResultHandler resultHandler;
    /**
     * Posting through this main-looper handler lets the dialog and result handler run on the UI
     * thread, whatever thread OSS completes on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> PutObjectSamples(OSS oss, String bucketName, String uploadObject, String uploadFilePath, String callbackUrl,
                                ProgressDialog progressDialog, AppOSSUploadResultHandler<T> resultHandler) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.uploadObject = uploadObject;
        this.uploadFilePath = uploadFilePath;
        this.callbackUrl = callbackUrl;
        this.progressDialog = progressDialog;
        this.resultHandler = resultHandler;
    }

    /**
     * 异步上传，成功时回调 onSuccess(request, result, [objectKey])
     */
    public void asyncPutObjectFromLocalFile() {
        PutObjectRequest put = new PutObjectRequest(bucketName, uploadObject, uploadFilePath);
        // 配置了回调地址时，上传完成后由 OSS 通知服务端
        if (!TextUtils.isEmpty(callbackUrl)) {
            Map<String, String> callbackParam = new HashMap<>();
            callbackParam.put("callbackUrl", callbackUrl);
            // OSS fills in ${object} and ${size} with the stored object key and its byte size
            // before posting this body to callbackUrl.
            callbackParam.put("callbackBody", "filename=${object}&size=${size}");
            put.setCallbackParam(callbackParam);
        }
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        if (resultHandler != null) {
                            // The key is wrapped in an immutable single-element list.
                            resultHandler.onSuccess(request, result, Collections.singletonList(request.getObjectKey()));
                        }
                    }
                });
            }

            @Override
            public void onFailure(final PutObjectRequest request, final ClientException clientException, final ServiceException serviceException) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed even when there is no result handler.
                        dismissDialog();
                        if (resultHandler == null) {
                            return;
                        }
                        // 本地异常（网络等）按失败处理，服务端异常按系统失败处理
                        if (serviceException != null) {
                            // When both exceptions are present, the service error decides and
                            // onSysFail is used.
                            resultHandler.onSysFail(request, clientException, serviceException);
                        } else {
                            resultHandler.onFail(request, clientException, serviceException);
                        }
                    }
                });
            }
        });
    }

    private void dismissDialog() {
        // No-op when no dialog was given or it is already hidden, since both completion paths call
        // this.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
