/*
 * Uploads files as multipart POST requests through OkHttp, optionally compressing them with Luban
 * first, and reports the JSON reply to an UploadResultHandler. The compressing entry points hand
 * each compressed file to the matching upload overload as a one-file list, so each compressed file
 * goes out in its own request. Each upload checks connectivity, builds a form with a "files" part
 * per file plus the string params, adds the headers from HeaderParamsInits, and enqueues the call.
 * The reply's "status" field picks onFail, onSuccess or no callback. The progress overloads also
 * wrap the body for progress reporting and rename each file part to an MD5 of its name plus
 * extension.
 */
package com.pelnetro.common.http.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.http.HeaderParamsInits;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.IFileUpload;
import com.pelnetro.common.http.upload.ProgressHelper;
import com.pelnetro.common.http.upload.UIProgressRequestListener;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Describe:
 * 1.上传入口，增加了是否压缩及是否加进度条
 */
public class OkHttpUtils implements IFileUpload {

    public static final String TAG = "OkHttpUtils";

    /**
     * No setup is needed here because each upload call builds its own OkHttpClient.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void uploadWithCompress(String url, Context context, List<File> files,
                                   UploadResultHandler<Object> uploadResultHandler) {
        // Delegates with an empty HashMap so the full overload always gets a non-null, mutable
        // paramMap.
        uploadWithCompress(url, context, files, new HashMap<String, Object>(), uploadResultHandler);
    }

    @Override
    public void uploadWithCompress(final String url, final Context context, final List<File> files,
                                   final Map<String, Object> paramMap, final UploadResultHandler<Object> uploadResultHandler) {
        // A null or empty list returns at once without calling the handler, so the caller gets no
        // callback at all.
        if (files == null || files.size() == 0) {
            return;
        }
        List<String> compressFiles = new ArrayList<>();
        for (File file : files) {
            compressFiles.add(file.getAbsolutePath());
        }
        // Luban's ignoreBy threshold is in kilobytes, so inputs under 100 KB are passed through
        // without compression. launch() runs the work off the calling thread and reports through
        // the listener.
        Luban.with(context).load(compressFiles).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Only the size is used, for the log line below.
                long lastSize = file.length();
                String filePath = file.getPath();
                FileUtil.getFileSize(filePath);
                // Integer division by 1000, so a 153600-byte result logs as "153K".
                Log.e("test", "压缩后图片:" + (lastSize / 1000) + "K");
                List<File> compressFiles = new ArrayList<>();
                compressFiles.add(file);
                // Uploads just this one file, with the same paramMap and handler as the original
                // call.
                upload(url, context, compressFiles, paramMap, uploadResultHandler);
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure is reported through onFail with the Throwable itself and a
                // null code, and no upload is attempted for it.
                if (uploadResultHandler != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }
        }).launch();//启动压缩
    }


    /**
     * Same flow as the overload without a listener, except the listener is forwarded to the
     * progress-reporting upload. Compression itself reports no progress.
     */
    @Override
    public void uploadWithCompress(final String url, final Context context, final List<File> files, final Map<String, Object> paramMap, final UploadResultHandler<Object> uploadResultHandler, final UIProgressRequestListener uiProgressRequestListener) {
        if (files == null || files.size() == 0) {
            return;
        }
        List<String> compressFiles = new ArrayList<>();
        for (File file : files) {
            compressFiles.add(file.getAbsolutePath());
        }
        Luban.with(context).load(compressFiles).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                long lastSize = file.length();
                String filePath = file.getPath();
                FileUtil.getFileSize(filePath);
                Log.e("test", "压缩后图片:" + (lastSize / 1000) + "K");
                List<File> compressFiles = new ArrayList<>();
                compressFiles.add(file);
                // Passes the listener on so only the network transfer of the compressed file is
                // tracked.
                upload(url, context, compressFiles, paramMap, uploadResultHandler, uiProgressRequestListener);
            }

            @Override
            public void onError(Throwable e) {
                if (uploadResultHandler != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }
        }).launch();//启动压缩
    }


    @Override
    public void upload(String url, Context context, List<File> files,
                       UploadResultHandler<Object> uploadResultHandler) {
        // Delegates with an empty HashMap so the multipart loop never sees a null paramMap.
        upload(url, context, files, new HashMap<String, Object>(), uploadResultHandler);
    }

    @Override
    public void upload(final String url, final Context context, final List<File> files,
                       final Map<String, Object> paramMap, final UploadResultHandler<Object> uploadResultHandler) {

        // As with compression, a null or empty list ends silently with no handler callback.
        if (files == null || files.size() == 0) {
            return;
        }
        // The connectivity check comes before any request is built. onSysFail returning false
        // means the handler did not handle the failure, so a generic toast is shown on the calling
        // thread.
        boolean netConnected = SystemUtils.isNetConnected(context);
        if (!netConnected) {
            if (uploadResultHandler != null) {
                boolean onSysFail = uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试");
                if (!onSysFail) {
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        // A new client is created for every upload, so no connection pool or settings are shared
        // between calls.
        OkHttpClient okHttpClient = generateOkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Each file part defaults to image/png. A non-null "img" param whose text is not
            // "true" (Boolean.valueOf ignores case) switches it to application/octet-stream. The
            // key is then removed from the caller's map, which keeps it out of the form fields.
            // Later files in the same list therefore fall back to image/png.
            MediaType mediaType = MediaType.parse("image/png");
            if (paramMap != null) {
                if (paramMap.get("img") != null) {
                    if (!Boolean.valueOf(paramMap.get("img").toString())) {
                        mediaType = MediaType.parse("application/octet-stream");
                    }
                    paramMap.remove("img");
                }
            }
            RequestBody requestBody = RequestBody.create(mediaType, file);
            String[] split = file.getName().split("\\.");
            StringBuilder stringBuilder = new StringBuilder();
            if (split != null && split.length > 1) {
                stringBuilder.append(".").append(split[split.length - 1]);
            }
            String filename = file.getName();
            // In this overload the part keeps the file's own name. All file parts share the field
            // name "files".
            builder.addFormDataPart("files", filename, requestBody);
            if (paramMap != null) {
                // Params are added inside the file loop, so with two files every key is sent
                // twice. Any null value throws NullPointerException from toString before the
                // request is sent.
                for (String key : paramMap.keySet()) {
                    builder.addFormDataPart(key, paramMap.get(key).toString());
                }
            }
        }
        Request.Builder builder1 = new Request.Builder()
                .url(url)
                .post(builder.build());
        //header添加
        Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
        // Each entry is added with addHeader, so a name already set on the builder gets another
        // value rather than being replaced.
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> headEntry : headerMap.entrySet()) {
                builder1.addHeader(headEntry.getKey(), headEntry.getValue());
            }
        }
        Request request = builder1.build();
        // enqueue returns at once. Both callbacks run later on an OkHttp worker thread, not the
        // thread that called upload.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
                // Network-level failures (no connection, timeout, cancelled call) go to onFail
                // with the IOException and a null code.
                if (uploadResultHandler != null && e != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is stored as a string before parsing.
                    String jsonString = response.body().string();
                    JsonObject jsonObject = GsonUtil.getJsonObject(jsonString);

                    // Status 0 and 2 are error replies and 1 is success. Any other number falls to
                    // default and no handler method is called. A missing "status" field throws and
                    // lands in the catch below.
                    int status = jsonObject.get("status").getAsInt();
                    switch (status) {
                        case 0:
                        case 2:
                            //系统级返回错误
                            if (uploadResultHandler != null) {
                                // onFail returns whether the handler showed its own message. Only
                                // when it returns false is the server's "message" shown as a
                                // toast.
                                boolean onFail = uploadResultHandler.onFail(jsonObject, jsonObject.get("code").getAsString(), jsonObject.get("message").getAsString());
                                if (!onFail) {
                                    // Toast needs a Looper on the calling thread. OkHttp runs this
                                    // callback on its own worker thread, so the message is posted
                                    // to the main thread.
                                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                        Toast.makeText(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        final String message = jsonObject.get("message").getAsString();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        // The "content" element is mapped to a list of FileResultDTO. The
                        // anonymous TypeToken subclass keeps the element type, so Gson builds
                        // FileResultDTO objects rather than generic maps.
                        case 1:
                            //成功
                            List<FileResultDTO> fileResultDTOS = (List<FileResultDTO>) GsonUtil.jsonToBean(jsonObject.get("content"), new TypeToken<List<FileResultDTO>>() {
                            }.getType());

                            if (uploadResultHandler != null) {
                                // Receives both the whole reply object and the parsed list.
                                uploadResultHandler.onSuccess(jsonObject, fileResultDTOS);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception while parsing is reported through onFail with the raw Response
                    // and null code and message. This covers non-JSON bodies, missing code,
                    // message or content fields, and an unreadable body.
                    if (uploadResultHandler != null) {
                        uploadResultHandler.onFail(response, null, null);
                    }
                    Log.e(TAG, e.getMessage());
                }
            }
        });

    }

    /**
     * Differs from the other full upload overload in two ways. The file part name is the MD5 of
     * the original name plus its extension, and the multipart body is wrapped so the listener can
     * observe the upload.
     */
    @Override
    public void upload(final String url, final Context context, final List<File> files,
                       final Map<String, Object> paramMap, final UploadResultHandler<Object> uploadResultHandler,
                       final UIProgressRequestListener uiProgressRequestListener) {
        if (files == null || files.size() == 0) {
            return;
        }
        // Same connectivity handling as the other upload. Without a network, the listener never
        // hears of the request.
        boolean netConnected = SystemUtils.isNetConnected(context);
        if (!netConnected) {
            if (uploadResultHandler != null) {
                boolean onSysFail = uploadResultHandler.onSysFail(new JsonObject(), "", "网络不太给力，请重试");
                if (!onSysFail) {
                    Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        OkHttpClient okHttpClient = generateOkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Same "img" rule as above: the key is consumed by the first file, so only that file
            // can become application/octet-stream.
            MediaType mediaType = MediaType.parse("image/png");
            if (paramMap != null) {
                if (paramMap.get("img") != null) {
                    if (!Boolean.valueOf(paramMap.get("img").toString())) {
                        mediaType = MediaType.parse("application/octet-stream");
                    }
                    paramMap.remove("img");
                }
            }
            RequestBody fileRequsetBody = RequestBody.create(mediaType, file);
            // Builds the extension from the last dot-separated piece. "photo.jpg" gives ".jpg",
            // "a.tar.gz" gives ".gz", and a name without a dot gives an empty suffix.
            String[] split = file.getName().split("\\.");
            StringBuilder stringBuilder = new StringBuilder();
            if (split != null && split.length > 1) {
                stringBuilder.append(".").append(split[split.length - 1]);
            }
            //文件名规则，md5（文件名）+文件后缀
            String md5Code = MD5.getMD5Code(file.getName());
            // Sends a name like md5("photo.jpg") + ".jpg". Two files with the same original name
            // therefore get the same part name.
            builder.addFormDataPart("files", md5Code+stringBuilder.toString(), fileRequsetBody);
            if (paramMap != null) {
                // As above, params are repeated once per file, and a null value throws
                // NullPointerException.
                for (String key : paramMap.keySet()) {
                    builder.addFormDataPart(key, paramMap.get(key).toString());
                }
            }
        }

        // The listener is attached to the fully built multipart body, so progress covers the file
        // parts and the param fields together.
        Request.Builder builder1 = new Request.Builder()
                .url(url)
                .post(ProgressHelper.addProgressRequestListener(builder.build(),uiProgressRequestListener));


        //header添加
        Map<String, String> headerMap = HeaderParamsInits.getInstance(context).getHeaderMap();
        if (headerMap != null && headerMap.size() > 0) {
            for (Map.Entry<String, String> headEntry : headerMap.entrySet()) {
                builder1.addHeader(headEntry.getKey(), headEntry.getValue());
            }
        }
        Request request = builder1.build();
        // Same asynchronous dispatch as the other upload, with callbacks on an OkHttp worker
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
                // Transport failures report through onFail with the IOException and a null code.
                if (uploadResultHandler != null && e != null) {
                    uploadResultHandler.onFail(e, null, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String jsonString = response.body().string();
                    JsonObject jsonObject = GsonUtil.getJsonObject(jsonString);

                    // The same status mapping applies: 0 and 2 fail, 1 succeeds, and other values
                    // get no callback.
                    int status = jsonObject.get("status").getAsInt();
                    switch (status) {
                        case 0:
                        case 2:
                            //系统级返回错误
                            if (uploadResultHandler != null) {
                                boolean onFail = uploadResultHandler.onFail(jsonObject, jsonObject.get("code").getAsString(), jsonObject.get("message").getAsString());
                                if (!onFail) {
                                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                                        Toast.makeText(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The message is copied into a final local before posting,
                                        // so the Runnable shows the text read here.
                                        final String message = jsonObject.get("message").getAsString();
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        // The success path parses "content" exactly as in the other upload and
                        // hands the list to onSuccess.
                        case 1:
                            //成功

                            List<FileResultDTO> fileResultDTOS = (List<FileResultDTO>) GsonUtil.jsonToBean(jsonObject.get("content"), new TypeToken<List<FileResultDTO>>() {
                            }.getType());

                            if (uploadResultHandler != null) {
                                uploadResultHandler.onSuccess(jsonObject, fileResultDTOS);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Parsing errors report the raw Response with null code and message, and the
                    // exception's message is logged under TAG.
                    if (uploadResultHandler != null) {
                        uploadResultHandler.onFail(response, null, null);
                    }
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /***
     * 默认的用户校验信任策略
     */
    private OkHttpClient generateOkHttpClient() {
        // Certificate chain and host name checks use the platform defaults
        return new OkHttpClient();
    }

}
