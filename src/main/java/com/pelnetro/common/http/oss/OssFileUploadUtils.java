/*
 * Adapts the OSS upload helpers to the IFileUpload interface. init keeps the static OSS client's
 * STS token fresh, refetching it when none has been fetched or the last fetch is over twenty
 * minutes old, and otherwise rebuilding from the cached copy. The upload overloads route to one
 * private upload that always runs asynchronously, with or without compression. That method
 * translates OSS callbacks into UploadResultHandler calls, turning object keys into FileResultDTO
 * file ids.
 */
package com.pelnetro.common.http.oss;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.IFileUpload;
import com.pelnetro.common.http.upload.UIProgressRequestListener;
import com.pelnetro.common.http.upload.UploadResultHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OssFileUploadUtils implements IFileUpload {

    /**
     * Elapsed-realtime stamp of the last successful token fetch; static, so all instances share
     * one refresh schedule, and 0 means no fetch has succeeded yet.
     */
    private static long initTime;

    @Override
    public void uploadWithCompress(String baseUrl, Context context, List<File> files, UploadResultHandler<Object> uploadResultHandler) {
        upload(baseUrl, context, files, true, new HashMap<>(), uploadResultHandler);
    }

    @Override
    public void uploadWithCompress(String baseUrl, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {
        upload(baseUrl, context, files, true, params, uploadResultHandler);
    }

    @Override
    public void uploadWithCompress(String baseUrl, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler, UIProgressRequestListener listener) {

    }

    @Override
    public void upload(String baseUrl, Context context, List<File> files, UploadResultHandler<Object> uploadResultHandler) {
        upload(baseUrl, context, files, false, new HashMap<>(), uploadResultHandler);
    }

    @Override
    public void upload(String baseUrl, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {
        upload(baseUrl, context, files, false, params, uploadResultHandler);
    }

    @Override
    public void upload(String baseUrl, Context context, List<File> files, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler, UIProgressRequestListener listener) {

    }

    /**
     * 初始化 20分钟 初始化一次
     * @param context
     */
    @Override
    public void init(Context context) {

        // 20 * 60 * 1000 = 1,200,000 ms; a fetch stamped at 10,000 ms is reused until
        // elapsedRealtime passes 1,210,000, and elapsedRealtime counts from boot so wall-clock
        // changes do not affect it.
        if ( initTime == 0L || SystemClock.elapsedRealtime() - initTime > 20 * 60 * 1000) {
            AppOSSUpload.ossInit(context, false, new AppHttpResultHandler( ) {
                @Override
                public void onSuccess(Object result, JsonObject allresult) {
                    super.onSuccess(result, allresult);
                    // Stamped only on success, so a failed fetch leaves initTime unchanged and the
                    // next init fetches again.
                    initTime = SystemClock.elapsedRealtime();
                }
            });
        } else {
            // Within the window the cached token JSON is reparsed into a new client with no
            // network call; if the cache is empty, ossInit fetches anyway but initTime is not
            // updated.
            AppOSSUpload.ossInit(context, true, null);
        }

    }

    private void upload(String baseUrl, Context context, List<File> files, boolean compress, Map<String, Object> params, UploadResultHandler<Object> uploadResultHandler) {

        // A null or empty list returns without calling the handler at all.
        if ( files == null || files.size() == 0 ) return;

        File[] fileArr = new File[files.size()];
        fileArr = files.toArray(fileArr);

        // isAsync is true, so this handler is given to PutObjectSamples and success comes from the
        // upload callback rather than right after the put starts.
        AppOSSUpload.ossUpdateFiles(context, fileArr, true, compress, new AppOSSUploadResultHandler<Object>( ) {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> fileIdList) {
                super.onSuccess(request, result, fileIdList);

                if ( uploadResultHandler != null ) {


                    // Each key in the shared list becomes one FileResultDTO whose file id is the
                    // object key, such as commondir followed by a slash, 32 hex characters and the
                    // suffix.
                    List<FileResultDTO> fileResultDTOS = new ArrayList<>();
                    for (String id : fileIdList) {
                        FileResultDTO fileResultDTO = new FileResultDTO();
                        fileResultDTO.setFileId(id);
                        fileResultDTOS.add(fileResultDTO);
                    }

                    uploadResultHandler.onSuccess(result.getServerCallbackReturnBody(), fileResultDTOS);
                }

            }

            @Override
            public boolean onFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                if ( uploadResultHandler != null ) {
                    String msg = "";
                    // Only the client exception's message is passed on; a failure carrying only a
                    // service exception yields an empty message.
                    if ( clientExcepion != null ) {
                        msg = clientExcepion.getMessage();

                    }
                    uploadResultHandler.onFail("", "", msg);

                }

                // The base returns false, so when AppOSSUpload finds no network the user also sees
                // its toast.
                return super.onFail(request, clientExcepion, serviceException);
            }

            @Override
            public boolean onSysFail(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if ( uploadResultHandler != null ) {
                    String msg = "";
                    // Here only the service exception's message is forwarded.
                    if ( serviceException != null ) {
                        msg = serviceException.getMessage();
                    }
                    uploadResultHandler.onSysFail("", "", msg);

                }
                return super.onSysFail(request, clientExcepion, serviceException);
            }
        });

    }

}
