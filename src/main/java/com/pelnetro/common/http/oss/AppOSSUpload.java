/*
 * Uploads local files to an object storage bucket through a static OSS client built from temporary
 * STS credentials. ossInit either rebuilds the client from token JSON cached in SharedPreferences
 * or fetches fresh JSON from the platform endpoint, caches it, and parses it into the static
 * credential, bucket, directory, callback-URL and endpoint fields. The public ossUpdateFiles
 * overloads funnel into the eight-argument ossUpdate. That method checks the client and network,
 * optionally shows a dialog and optionally compresses each image with Luban. It then hands each
 * file to upload, which names the object and starts the put through PutObjectSamples. A client
 * must exist from an earlier ossInit, or every upload fails at once.
 */
package com.pelnetro.common.http.oss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class AppOSSUpload {

    /**
     * Empty until token JSON supplies a non-empty bucketName; a later token that omits it keeps
     * the earlier value.
     */
    private static String bucketName = "";
    /**
     * Key prefix of every uploaded object, replaced by the token's dir when non-empty; a file
     * a.jpg becomes commondir/ plus 32 hex characters plus .jpg.
     */
    private static String uploadObject = "commondir";
    /**
     * Passed to each PutObjectSamples; set from the token's url field when non-empty.
     */
    private static String stsServiceUrl = "";

    //STS临时授权ID
    private static String stsAccessKeyId = null;
    //STS临时授权KEY
    private static String stsSecretKeyId = null;
    //STS Token
    private static String stsSecurityToken = null;

    /**
     * Null until a token holding all three STS values is parsed; ossUpdate and upload do not start
     * a put while it is null, and a later token missing a value leaves the earlier client in use.
     */
    private static OSS oss;
    private static String endpoint = "";
    /**
     * SharedPreferences key under which the raw token JSON from the server is cached, read back
     * when ossInit is called with isUseLocal true.
     */
    public static final String KEY_OSS_TOKEN = "OSS_TOKEN";
    private static String ossToken;

    /**
     * Runs asynchronously with compression on; the dialog appears only when loadingMsg is non-null
     * and the context is an Activity.
     */
    public static <T> void ossUpdateFiles(Context mcontext,
                                          String url,
                                          BaseParams requestParams,
                                          File[] files,
                                          AppOSSUploadResultHandler<T> resultHandler,
                                          String loadingMsg) {

        ossUpdate(mcontext,
                url,
                requestParams,
                files,
                true,
                resultHandler,
                loadingMsg);

    }

    public static <T> void ossUpdateFiles(Context mcontext,
                                          String url,
                                          BaseParams requestParams,
                                          File[] files,
                                          AppOSSUploadResultHandler<T> resultHandler) {

        ossUpdate(mcontext,
                url,
                requestParams,
                files,
                true,
                resultHandler,
                null);

    }

    public static <T> void ossUpdateFiles(Context mcontext,
                                          File[] files,
                                          boolean isAsync,
                                          AppOSSUploadResultHandler<T> resultHandler) {
        ossUpdate(mcontext,
                null,
                null,
                files,
                isAsync,
                resultHandler,
                null);
    }
    /**
     * The only public overload that lets the caller turn compression off; the others pass true.
     */
    public static <T> void ossUpdateFiles(Context mcontext,
                                          File[] files,
                                          boolean isAsync,
                                          boolean compress,
                                          AppOSSUploadResultHandler<T> resultHandler) {
        ossUpdate(mcontext,
                null,
                null,
                files,
                isAsync,
                compress,
                resultHandler,
                null);
    }

    public static <T> void ossUpdateFiles(Context mcontext,
                                          File[] files,
                                          boolean isAsync,
                                          AppOSSUploadResultHandler<T> resultHandler,
                                          String loadMsg) {
        ossUpdate(mcontext,
                null,
                null,
                files,
                isAsync,
                resultHandler,
                loadMsg);
    }

    private static <T> void ossUpdate(Context mcontext,
                                      String url,
                                      BaseParams requestParams,
                                      File[] files,
                                      boolean isAsync,
                                      AppOSSUploadResultHandler<T> resultHandler,
                                      String loadingMsg) {
        ossUpdate(mcontext,
                url,
                requestParams,
                files,
                isAsync,
                true,
                resultHandler,
                loadingMsg);
    }

    private static <T> void ossUpdate(final Context mcontext,
                                      String url,
                                      BaseParams requestParams,
                                      File[] files,
                                      final boolean isAsync,
                                      boolean compress,
                                      final AppOSSUploadResultHandler<T> resultHandler,
                                      String loadingMsg) {
        // Without a client there is nothing to upload with; the handler's return value is ignored
        // here, so no toast appears.
        if (oss == null) {
            resultHandler.onFail(null, null, null);
            return;
        }
        boolean isNetConnected = SystemUtils.isNetConnected(mcontext);
        if (!isNetConnected) {
            // A handler returning false from onFail has not handled the error, so the network
            // toast is shown; the base handler returns false.
            if (!resultHandler.onFail(null, null, null)) {
                Toast.makeText(mcontext, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            return;
        }

        ProgressDialog mDialog = null;
        // A ProgressDialog needs an Activity window, so other contexts, such as the application
        // context, get no dialog.
        if (loadingMsg != null && mcontext instanceof Activity) {
            mDialog = showProgressDialog(mDialog, mcontext, loadingMsg);
            mDialog.show();
        }

        final ProgressDialog finalProgressDialog = mDialog;

        // One list shared by every upload call of this batch; each call appends its object key, so
        // with compression the order follows the order in which compressions finish, not the order
        // of files.
        final List<String> fileIdList = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            String path = files[i].getPath();
            String suffix = path.substring(path.lastIndexOf(".") + 1);
            final String upLoadKey = Environment.getExternalStorageDirectory() + "/" +
                    UUID.randomUUID().toString().trim().replaceAll("-", "") + "." + suffix;

            if (compress) {
                // Compression finishes later in the listener, and only the compressed file's path
                // reaches upload; ignoreBy(100) is Luban's size threshold in KB below which an
                // image is left as it is.
                Luban.with(mcontext).load(path)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                // 压缩开始前调用

                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                long each_file_size = file.length();
                                FileUtil.getFileSize(file.getPath());
                                Log.e("test","压缩后图片:" + each_file_size / 1000 + "M");
                                upload(file.getPath(), fileIdList, isAsync, finalProgressDialog, resultHandler);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                if (finalProgressDialog != null) {
                                    // A compression error cancels the shared dialog and reports
                                    // failure for the whole call, while other files of the batch
                                    // may still be compressing or uploading.
                                    finalProgressDialog.cancel();
                                }
                                resultHandler.onFail(null, null, null);
                            }
                        }).launch();    //启动压缩
            } else {
                // Without compression the original file path is uploaded directly and in order.
                upload(path, fileIdList, isAsync, finalProgressDialog, resultHandler);
            }

        }
    }

    private static <T> void upload(String path, List<String> fileIdList, boolean isAsync, ProgressDialog mDialog, AppOSSUploadResultHandler<T> resultHandler) {
        // With no dot, lastIndexOf gives -1 and the suffix becomes the whole path.
        String suffix = path.substring(path.lastIndexOf(".") + 1);
        // A random UUID without its four hyphens gives 32 hex characters, so keys differ even for
        // files with the same name.
        final String upLoadKey = uploadObject + "/" +
                UUID.randomUUID().toString().trim().replaceAll("-", "") + "." + suffix;
        // The key is recorded before the client check below, so it is listed even if no put is
        // started.
        fileIdList.add(upLoadKey);

        AppOSSUploadResultHandler<T> resultListenerHandler = null;

        // Only asynchronous uploads pass the caller's handler to PutObjectSamples; synchronous
        // ones pass null and report here instead.
        if (isAsync) {
            resultListenerHandler = resultHandler;
        }
        if (oss == null) return;

        PutObjectSamples obj = new PutObjectSamples(oss, bucketName, upLoadKey, path, stsServiceUrl, mDialog, resultListenerHandler);
        obj.asyncPutObjectFromLocalFile();

        // Synchronous mode closes the dialog and reports success right after
        // asyncPutObjectFromLocalFile is started, once per file, each time with the keys gathered
        // so far.
        if (!isAsync) {
            if (mDialog != null) {
                mDialog.cancel();
            }
            resultHandler.onSuccess(null, null, fileIdList);

        }
    }


    /**
     * The incoming dialog argument is replaced; the returned dialog cannot be dismissed by back or
     * outside taps, so the upload code has to cancel it.
     */
    private static ProgressDialog showProgressDialog(ProgressDialog mDialog, Context context, String loadingMsg) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(loadingMsg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * With isUseLocal true a non-empty cached token is reused without a network call; otherwise
     * the token is fetched, saved and parsed, and only then is appHttpResultHandler told of
     * success.
     */
    public static void ossInit(final Context context, boolean isUseLocal, final AppHttpResultHandler appHttpResultHandler) {
        // The application context is kept so the preference access and the client do not hold on
        // to an Activity.
        final Context finalContext = context.getApplicationContext();
        OSSLog.enableLog();
        ossToken = (String) SharedPreferencesUtil.get(finalContext, KEY_OSS_TOKEN, "");

        if (!TextUtils.isEmpty(ossToken) && isUseLocal) {
            ossInit(finalContext, ossToken);
        } else {
            String url = CommonConfig.getUrl("/tongplatform/common/third-party-extranet/v1/alioss/token-for-sdk");
            AppHttpUtils.getJson(finalContext, url, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    // A null result saves nothing, leaves the client unchanged and does not call
                    // appHttpResultHandler.
                    if (result == null) {
                        return;
                    }
                    // Cached before parsing, so the next call with isUseLocal true reuses this
                    // same token.
                    SharedPreferencesUtil.save(finalContext, KEY_OSS_TOKEN, result.toString());
                    ossInit(finalContext, result.toString());

                    if (appHttpResultHandler != null) {
                        appHttpResultHandler.onSuccess(result, allResult);
                    }

                }

                @Override
                public boolean onFail(JsonObject allResult) {

                    // A failed fetch leaves any earlier client and cached token in place and is
                    // passed on to appHttpResultHandler when one is given.
                    if (appHttpResultHandler != null) {
                        return appHttpResultHandler.onFail(allResult);
                    }
                    return true;
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    // A network or transport failure is passed on the same way.
                    if (appHttpResultHandler != null) {
                        return appHttpResultHandler.onSysFail(allResult);
                    }
                    return super.onSysFail(allResult);
                }
            });

        }

    }

    /**
     * Reads a flat string map from the token JSON; the three credential fields are always
     * overwritten, even with null, while bucket, dir, url and endpoint change only when the new
     * value is non-empty.
     */
    private static void ossInit(Context mcontext, String tokenJson) {

        Map<String, String> dataMap = GsonUtil.jsonToBean(tokenJson, new TypeToken<Map<String, String>>() {
        }.getType());
        stsAccessKeyId = dataMap.get("accessKeyId");
        stsSecretKeyId = dataMap.get("accessKeySecret");
        stsSecurityToken = dataMap.get("securityToken");
        if (!TextUtils.isEmpty(dataMap.get("bucketName"))) {
            bucketName = dataMap.get("bucketName");
        }
        if (!TextUtils.isEmpty(dataMap.get("dir"))) {
            uploadObject = dataMap.get("dir");
        }

        if (!TextUtils.isEmpty(dataMap.get("url"))) {
            stsServiceUrl = dataMap.get("url");
        }
        if (!TextUtils.isEmpty(dataMap.get("endpoint"))) {
            endpoint = dataMap.get("endpoint");
        }


        // If any credential is missing the other fields stay updated but no new client is built,
        // so oss keeps its previous value, possibly null.
        if (TextUtils.isEmpty(stsAccessKeyId) || TextUtils.isEmpty(stsSecretKeyId) || TextUtils.isEmpty(stsSecurityToken)) {
            return;
        }

        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(stsAccessKeyId,
                stsSecretKeyId, stsSecurityToken);

        // The client uses the endpoint most recently supplied by a token, or the empty default if
        // none has been.
        oss = new OSSClient(mcontext, endpoint, credentialProvider);
    }
}
