/*
 * Exposes file operations to JavaScript in the browser view: saving a local or downloaded file
 * into the plugin cache directory, listing saved files, reading one file's info, removing a file
 * and opening a document. Each public entry point takes a String array in which the first element
 * is the JSON request text (for getSavedFileList it is the callback id itself) and an optional
 * second element is a numeric callback id. Results go back through callbackToJs, always with error
 * state 0, and failures are told apart only by the message passed back. The callback ids are kept
 * in instance fields, and the download path reuses the saveFile id after the method has returned.
 */
package com.ac.plugin.acpluginfile;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.ac.plugin.acpluginfile.entity.FileInfo;
import com.ac.plugin.acpluginfile.manager.ACCacheDir;
import com.ac.plugin.acpluginfile.manager.FileManager;
import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All work is delegated to the cache directory from FileManager.getsInstance(m_context). A JSON
 * parse error ends in a toast only, so the JavaScript callback is never invoked in that case.
 */
public class ACPluginFile extends ACPluginBase {

    private Context m_context;
    /**
     * Shared between saveFile and the asynchronous download callbacks; a second saveFile call
     * before a download finishes overwrites it, and the earlier request then gets no reply of its
     * own.
     */
    private String callbackSaveFileId;
    private String callbackSaveFileListId;
    private String callbackGetFileInfoId;
    private String callbackRemoveFileId;
    private String callbackOpenDocumentId;

    public ACPluginFile(Context context, EBrowserView inEBrowserView) {
        super((ACBrowserActivity) context, inEBrowserView);
        m_context = context;
    }

    /**
     * Returns false without releasing anything, since this plugin holds no resources beyond its
     * callback ids.
     */
    @Override
    protected boolean clean() {
        return false;
    }

    /**
     * A callback id is taken only when exactly two parameters are given, and it must parse as an
     * int or Integer.parseInt throws; with no id the save still runs silently.
     */
    public void saveFile(String[] params) {

        Integer errorState = Integer.valueOf(0);
        if(params == null || params.length < 1){
            errorCallback(0, 0, "error params!");
            return;
        }

        String jsonText = params[0];
        // Reset first so an id left over from a previous call is not answered for this request.
        callbackSaveFileId = null;
        if (params.length == 2) {
            callbackSaveFileId = params[1];
        }

        JSONObject json;
        try {
            json = new JSONObject(jsonText);
            String tempFilePath = json.optString("tempFilePath");
            // Any path containing an http or https scheme anywhere in the string is treated as
            // remote, downloaded to a temp folder and then saved from there.
            if(tempFilePath.contains("http://") || tempFilePath.contains("https://")){
                String videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ACPluginFileTemp/";
                String fileName = "TEMP_FILE_" + getTimestamp() + "." + getFileType(tempFilePath);
                //先删除这个文件夹下所有的文件
                FileUtil.delete(videoPath);
                // Returns at once; the reply to JavaScript is sent later from the download
                // callback, which still reads callbackSaveFileId.
                downloadFile(tempFilePath,videoPath,fileName);
            }else {
                //调用引擎api保存文件
                boolean isSaveFile = FileManager.getsInstance(m_context).getAcCacheDir().saveFile(tempFilePath);
                if(callbackSaveFileId != null){
                    if(isSaveFile){
                        //保存成功
                        FileManager.getsInstance(m_context).getAcCacheDir();
                        String savedFilePath = ACCacheDir.savedFilePath;
                        JSONObject data = new JSONObject();
                        data.put("savedFilePath",savedFilePath);
                        callbackToJs(Integer.parseInt(callbackSaveFileId), false, errorState, data);
                        Log.i("---calSaveFileId---", "-----callbackSaveFileId----" + callbackSaveFileId);
                    }else{
                        // Failure is signalled by the message text alone, since errorState stays
                        // 0.
                        callbackToJs(Integer.parseInt(callbackSaveFileId), false, errorState, "保存文件失败");
                    }
                    // Cleared so the same id is never answered twice.
                    callbackSaveFileId = null;
                }
            }
        } catch (JSONException e) {
            Log.i("cor_savefile", e.getMessage());
            Toast.makeText(mContext, "cor_savefile_json_format_error",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            if (callbackSaveFileId != null) {
                callbackToJs(Integer.parseInt(callbackSaveFileId), false, errorState, "保存文件失败");
                callbackSaveFileId = null;
            }
        }

    }

    /**
     * Returns the URL's extension only when Android knows a MIME type for it; "mp4" passes, while
     * an unknown or missing extension gives "" and shows a toast.
     */
    private String getFileType(String tempFilePath) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        String ext = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(tempFilePath));

        String type = "";

        if (ext == null) {

            Toast.makeText(mContext, "获取不了文件类型", Toast.LENGTH_SHORT).show();

        } else {

            type = MimeTypeMap.getFileExtensionFromUrl(tempFilePath);

            Log.i("---fileType---", "---fileType---" + type);

        }

        return type;

    }

    /**
     * Unlike the other methods, params[0] is the callback id itself, not JSON, and a reply is
     * always sent.
     */
    public void getSavedFileList(String[] params) {
        Log.i("走了getSavedFileList", "------getSavedFileList------");
        Integer errorState = Integer.valueOf(0);
        if (params == null || params.length < 1){
            errorCallback(0, 0, "error params!");
            return;
        }
        Log.i("---params[0]---","-----params[0]----"+params[0]);

        Log.i("---params[0]---","-----params[0]----"+params[0]);
        callbackSaveFileListId = params[0];
        JSONObject fileList = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            //调用引擎api获取缓存文件列表
            ArrayList<FileInfo> fileInfos = FileManager.getsInstance(m_context).getAcCacheDir().getSavedFileList();
            // An empty or null list is answered with a plain message string instead of an object
            // holding an empty array, so JavaScript must handle both shapes.
            if (fileInfos!= null && fileInfos.size()>0){
                Log.i("---fileInfos---","-----fileInfos----"+fileInfos.size()+"----"+fileInfos.get(0).getFilePath()+"--"+fileInfos.get(0).getCreateTime()+"--"+fileInfos.get(0).getSize());

                // Each FileInfo becomes an object with filePath, createTime and size, in the order
                // the cache directory returned them.
                for (int i = 0; i < fileInfos.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("filePath",fileInfos.get(i).getFilePath());
                    object.put("createTime",fileInfos.get(i).getCreateTime());
                    object.put("size",fileInfos.get(i).getSize());
                    array.put(object);
                }
                fileList.put("errMsg","调用成功");
                fileList.put("fileList",array);
                callbackToJs(Integer.parseInt(callbackSaveFileListId), false, errorState, fileList);
            }else {
                callbackToJs(Integer.parseInt(callbackSaveFileListId), false, errorState, "没有文件");
            }

        } catch (JSONException e) {
            Log.i("cor_savefilelist", e.getMessage());
            Toast.makeText(mContext, "cor_savefilelist_json_format_error",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up one saved file by the filePath in the JSON request and replies with its size and
     * createTime; without a callback id the lookup happens but nothing is sent.
     */
    public void getSavedFileInfo(String[] params) {
        Log.i("getSavedFileInfo","------getSavedFileInfo------");

        Integer errorState = Integer.valueOf(0);
        if(params == null || params.length < 1){
            errorCallback(0, 0, "error params!");
            return;
        }
        Log.i("SavedFileInfoparams[0]","------getSavedFileInfo------"+params[0]);
        String file = params[0];
        callbackGetFileInfoId = null;
        if (params.length == 2){
            callbackGetFileInfoId = params[1];
        }

        JSONObject json;
        try {
            json = new JSONObject(file);
            // optString gives "" when the key is absent, so a missing filePath is passed on as an
            // empty path.
            String filePath = json.optString("filePath");

            //调用引擎api方法获取缓存文件信息
            FileInfo fileInfo = FileManager.getsInstance(m_context).getAcCacheDir().getSavedFileInfo(filePath);
            Log.i("---fileInfo---","-----fileInfo----"+fileInfo);
            if (fileInfo != null){
                JSONObject fileInfoJson = new JSONObject();
                fileInfoJson.put("errMsg","回调成功");
                fileInfoJson.put("size",fileInfo.getSize());
                fileInfoJson.put("createTime",fileInfo.getCreateTime());

                if (callbackGetFileInfoId != null){
                    callbackToJs(Integer.parseInt(callbackGetFileInfoId), false, errorState, fileInfoJson);
                    Log.i("---GetFileInfo---","-----callbackGetFileInfo----"+callbackGetFileInfoId);
                }
            }else {
                if (callbackGetFileInfoId != null) {
                    Log.i("---getinfo--111-","-----getinfo--111--"+callbackGetFileInfoId);
                    callbackToJs(Integer.parseInt(callbackGetFileInfoId), false, errorState, "没有文件");
                }
            }
        } catch (JSONException e) {
            Log.i("cor_getfileinfo", e.getMessage());
            Toast.makeText(mContext, "cor_getfileinfo_json_format_error",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the final name component of filePath is passed to the cache directory, so
     * "/x/y/report.pdf" removes "report.pdf" there whatever directory was given.
     */
    public void removeSavedFile(String[] params) {
        Log.i("removeSavedFile","------removeSavedFile------");
        Integer errorState = Integer.valueOf(0);
        if(params == null || params.length < 1){
            errorCallback(0, 0, "error params!");
            return;
        }
        Log.i("removeparams","------removeparams------"+params[0]);

        String file = params[0];
        callbackRemoveFileId = null;
        if (params.length == 2){
            callbackRemoveFileId = params[1];
        }

        JSONObject json;
        try {
            json = new JSONObject(file);
            String filePath = json.optString("filePath");
            //调用引擎api方法删除文件
            File file2 = new File(filePath);
            String fileName = file2.getAbsoluteFile().getName();
            Log.i("remove-fileName","------remove-fileName------"+fileName);
            boolean isRemove = FileManager.getsInstance(m_context).getAcCacheDir().removeSavedFile(fileName);
            // The removal has already run, so a missing callback id only suppresses the reply.
            if (callbackRemoveFileId == null){
                return;
            }
            if (isRemove){
                callbackToJs(Integer.parseInt(callbackRemoveFileId), false, errorState, "删除成功");
            }else {
                callbackToJs(Integer.parseInt(callbackRemoveFileId), false, errorState, "删除失败");
            }
        } catch (JSONException e) {
            Log.i("cor_removefile", e.getMessage());
            Toast.makeText(mContext, "cor_removefile_json_format_error",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The document is opened by bare file name and the fileType string from the request, taken as
     * given; success is reported whenever the call returns without a JSON error.
     */
    public void openDocument(String[] params) {
        Log.i("openDocument","------openDocument------");
        if(params == null || params.length < 1){
            errorCallback(0, 0, "error params!");
            return;
        }
        String mFilePath = params[0];
        callbackOpenDocumentId = null;
        if (params.length == 2){
            callbackOpenDocumentId = params[1];
        }
        Log.i("openDocumentparams[0]","------openDocumentparams[0]------"+params[0]);

        try {
            JSONObject json = new JSONObject(mFilePath);
            String filePath = json.optString("filePath");
            String fileType = json.optString("fileType");
            Log.i("---fileType---", "-----fileType---12-" + fileType);
            File file = new File(filePath);
            String fileName = file.getName();
            Log.i("---fileName---", "-----fileName---12-" + fileName);
            //调用文件打开接口打开缓存文件
            FileManager.getsInstance(m_context).getAcCacheDir().openDocument(fileName, fileType);
            if (callbackOpenDocumentId != null){
                callbackToJs(Integer.parseInt(callbackOpenDocumentId), false, 0, "打开成功");
            }
        }catch (JSONException e) {
            Log.i("cor_openDocument", e.getMessage());
            Toast.makeText(mContext, "cor_openDocument_json_format_error",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Milliseconds since the epoch keep temp names distinct between downloads, though two calls in
     * the same millisecond would share a name.
     */
    private String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }


    /**
     * The request runs on OkHttp's worker thread, so every toast and every JavaScript callback is
     * posted back through mHandler.
     */
    public void downloadFile(String videoUrl,String videoPath,String fileName){
        // Posted rather than shown directly, so the toast comes through the handler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(m_context,"正在下载文件",Toast.LENGTH_LONG).show();
            }
        },1);
        // 创建OKHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // 创建一个Request
        final Request request = new Request.Builder().get().url(videoUrl).build();

        Call call = mOkHttpClient.newCall(request);

        // enqueue makes the call asynchronous; exactly one of onFailure or onResponse runs for it.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Covers network errors and, through the redirect in onResponse, non-success HTTP
                // codes.
                Log.i("下载失败","------下载失败------");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_context,"下载失败",Toast.LENGTH_LONG).show();
                        if (callbackSaveFileId != null) {
                            callbackToJs(Integer.parseInt(callbackSaveFileId), false, 0, "下载失败");
                            callbackSaveFileId = null;
                        }
                    }
                },1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and routed to onFailure with the status, such as
                // "HTTP 404", so the caller gets a single failure path.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream inputStream = response.body().byteStream();
                FileOutputStream fileOutputStream = null;

                File file = new File(videoPath);
                // mkdir creates only the last level, which is enough because external storage
                // itself already exists.
                if (!file.exists()){
                    file.mkdir();
                }
                File file1 = new File(file,fileName);
                try {
                    fileOutputStream = new FileOutputStream(file1);
                    // Copies the body in 2048-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                } finally {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    inputStream.close();
                    response.close();
                }

                Log.i("下载成功","------下载成功------");
                // The cache save runs on the handler's thread, after the file has been fully
                // written and closed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_context,"下载成功",Toast.LENGTH_LONG).show();

                        try {
                            // videoPath ends with a slash, so plain concatenation gives the full
                            // temp file path.
                            boolean isSaveFile = FileManager.getsInstance(m_context).getAcCacheDir().saveFile(videoPath+fileName);
                            if (callbackSaveFileId != null){
                                if(isSaveFile){
                                    FileManager.getsInstance(m_context).getAcCacheDir();
                                    String savedFilePath = ACCacheDir.savedFilePath;
                                    Log.i("-----savePath-----", "-----savePath--111---" + savedFilePath);
                                    //保存成功
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("savedFilePath",savedFilePath);
                                        callbackToJs(Integer.parseInt(callbackSaveFileId), false, 0, data);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i("---calSaveFileId---","-----callbackSaveFileId----"+callbackSaveFileId);
                                }else{
                                    callbackToJs(Integer.parseInt(callbackSaveFileId), false, 0, "保存文件失败");
                                }
                                callbackSaveFileId = null;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (callbackSaveFileId != null) {
                                callbackToJs(Integer.parseInt(callbackSaveFileId), false, 0, "保存文件失败");
                                callbackSaveFileId = null;
                            }
                        }
                    }
                },1);
            }
        });
    }
}
