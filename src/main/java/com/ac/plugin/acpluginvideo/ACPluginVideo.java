/*
 * Lets page script choose one video through a picker and download a video from a URL into the
 * DCIM/Camera folder. chooseVideo stores its callback id in a field and opens PictureSelector for
 * a result; onActivityResult later reads the chosen file's path, duration, size and dimensions and
 * answers that id once. saveVideoToPhotosAlbum stores its own id and hands the URL to downVideo,
 * which fetches it asynchronously with OkHttp, streams it to a timestamped .mp4 file, and posts
 * toasts and the callback through mHandler. The two flows use separate callback fields, so a
 * pending choose and a pending save do not overwrite each other.
 */
package com.ac.plugin.acpluginvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ACPluginVideo extends ACPluginBase {

    private String TAG = "ACPluginVideo";
    private Context m_context;
    /**
     * Held until onActivityResult answers it and resets it to null; a later chooseVideo call
     * without an id leaves any older value in place.
     */
    private String callbackChooseVideoId;
    /**
     * Set or cleared by every save call; downVideo copies it so each download answers the id that
     * was current when it started.
     */
    private String callbackSaveVideoId;
    /**
     * Holds the last pick; it is also passed back to PictureSelector as the preselected media on
     * the next chooseVideo.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    public ACPluginVideo(Context context, EBrowserView eBrowserView) {
        super((ACBrowserActivity) context, eBrowserView);
        m_context = context;
    }

    /**
     * chooseVideo
     * {"sourceType":"","compressed": "","maxDuration": ""}
     *
     * @param params
     */
    public void chooseVideo(String[] params) {
        Log.i("chooseVideo", "------chooseVideo------");
        Log.i("--chooseVideo-params---", "----chooseVideo-params----" + (params == null ? 0 : params.length));

        // The JSON argument is required; the callback id in params[1] is optional.
        if (params == null || params.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        String jsonString = params[0];

        // Only an array of exactly two elements sets the id; longer arrays are treated as having
        // none.
        if (params.length == 2) {
            callbackChooseVideoId = params[1];
        }
        Boolean compressed;
        Integer maxDuration;

        String sourceType;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.optJSONArray("sourceType");

            compressed = jsonObject.optBoolean("compressed");
            if (compressed == null) {
                compressed = true;
            }

            // maxDuration defaults to 60 seconds when absent and sets the camera recording length
            // below.
            maxDuration = jsonObject.optInt("maxDuration", 60);
            if (maxDuration == null) {
                maxDuration = 60;
            }

            sourceType = jsonObject.optString("camera");
            if (sourceType != null && "".equals(sourceType)) {

            }

            // Called before the picker is launched; the picker's result is handled in
            // onActivityResult under PictureConfig.CHOOSE_REQUEST.
            registerActivityResult();
            // Minimum and maximum selection are both 1, so onActivityResult only has to read
            // element 0 of the result list.
            PictureSelector.create((ACBrowserActivity) m_context)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.default_style)
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .previewVideo(true)// 是否可预览视频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                    .setOutputCameraPath("/ACVideo")// 自定义拍照保存路径,可不填
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .recordVideoSecond(maxDuration)//录制视频秒数 默认60s
                    .forResult(PictureConfig.CHOOSE_REQUEST);// 设置作为startActivityForResult跳转
            return;
        } catch (JSONException e) {
            Log.i(TAG, e.getMessage());
            // Malformed JSON only shows a toast; no callback is made, and any stored choose id
            // stays set.
            Toast.makeText(m_context, "cor_chooseVideo_json_format_error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * saveVideoToPhotosAlbum
     * {"filePath":""}
     *
     * @param params
     */
    public void saveVideoToPhotosAlbum(String[] params) {
        Log.i("saveVideoToPhotosAlbum", "------saveVideoToPhotosAlbum------");
        if (params == null || params.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        String jsonString = params[0];
        if (params.length == 2) {
            // Clearing the id when none is given keeps a new download from answering the previous
            // call's callback.
            callbackSaveVideoId = params[1];
        } else {
            callbackSaveVideoId = null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String filePath = jsonObject.optString("filePath");
            // The file goes to DCIM/Camera under external storage and is named from the current
            // time in milliseconds, as FILE_<millis>.mp4.
            String saveDirPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
            String fileName = "FILE_" + getTimestamp() + ".mp4";
            Log.i("filePath", "----filePath----" + filePath);
            // The download runs asynchronously; this method returns before any file is written.
            downVideo(filePath, saveDirPath, fileName);
            return;
        } catch (JSONException e) {
            Log.i(TAG, e.getMessage());
            Toast.makeText(m_context, "cor_saveVideo_json_format_error", Toast.LENGTH_SHORT).show();
        }
    }

    private String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * param1: 下载视频的地址
     * param2: 保存视频的文件路径
     * param3: 保存视频的文件名字
     *
     * @param videoPath
     * @param videoOutDir
     * @param videoName
     */
    public void downVideo(String videoPath, String videoOutDir, String videoName) {
        // The toast is posted through mHandler with a 1 ms delay rather than shown directly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(m_context, "正在下载视频", Toast.LENGTH_LONG).show();
            }
        }, 1);
        // Taken now, so a later save call cannot change or clear the id this download answers.
        final String saveCallbackId = callbackSaveVideoId;
        OkHttpClient client = new OkHttpClient();
        // A new client is built for each download, and the request is a plain GET on the given
        // URL.
        Request request = new Request.Builder().get().url(videoPath).build();
        Call call = client.newCall(request);
        // enqueue delivers onFailure and onResponse on an OkHttp worker thread; the toasts and
        // script callbacks inside them are posted through mHandler rather than run there.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_context, "下载视频失败", Toast.LENGTH_LONG).show();
                        if (saveCallbackId != null) {
                            callbackToJs(Integer.parseInt(saveCallbackId), false, -1, "下载视频失败");
                        }
                    }
                }, 1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed and routed to onFailure, so the script gets -1 and
                // no file is created, e.g. a 404 produces IOException "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                InputStream is = response.body().byteStream(); //读取来自url的数据
                FileOutputStream fos = null;
                try {
                    File file = new File(videoOutDir); //新建文件夹
                    if (!file.exists()) {
                        // mkdir creates only the last path level; if the directory cannot be
                        // created, opening the output stream below throws.
                        file.mkdir();
                    }
                    File file1 = new File(file, videoName); //绑定file对象和视频的文件名
                    fos = new FileOutputStream(file1);
                    // Copies the body in 2 KB chunks; read returns -1 at end of stream, and
                    // writing only i bytes keeps stale bytes from a partly filled last chunk out
                    // of the file.
                    byte[] temp = new byte[2048];
                    int i = 0;
                    while ((i = is.read(temp)) != -1) {
                        fos.write(temp, 0, i);
                    }
                    fos.flush();
                } finally {
                    // The nested finally blocks close the input stream and response even if
                    // closing the file stream throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                        response.close();
                    }
                }
                Log.i("下载视频成功", "------下载视频成功------");

                // Reached only when the copy finishes without an exception; the script receives
                // status 0 and an object carrying errMsg.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_context, "下载视频成功", Toast.LENGTH_LONG).show();
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("errMsg", "保存视频成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (saveCallbackId != null) {
                            callbackToJs(Integer.parseInt(saveCallbackId), false, 0, ret);
                        }
                    }
                }, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker produces no callback, so the stored choose
        // id stays set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //视频
                    if (data != null) {
                        // The new selection replaces selectList; with null data the previous
                        // selection is kept and reported again below.
                        selectList = PictureSelector.obtainMultipleResult(data);
                    } else {
                        Toast.makeText(m_context, "请选择一个视频", Toast.LENGTH_LONG).show();
                    }
                    if (selectList != null && selectList.size() > 0) {
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        // Height and width are read as metadata strings from the first file's
                        // path, and the retriever is released before the result is built.
                        retr.setDataSource(selectList.get(0).getPath());
                        String h = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高度
                        String w = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);  // 视频宽度
                        try {
                            retr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        long size = 0;
                        File file = new File(selectList.get(0).getPath());
                        try {
                            // If the size lookup throws, size stays 0 and the result is still
                            // sent.
                            size = FileUtil.getFileSize(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            // The picker entry supplies path and duration, while height and width
                            // go in as the metadata strings read above.
                            ret.put("tempFilePath", selectList.get(0).getPath());
                            ret.put("duration", selectList.get(0).getDuration());
                            ret.put("size", size);
                            ret.put("height", h);
                            ret.put("width", w);
                            if (callbackChooseVideoId != null) {
                                callbackToJs(Integer.parseInt(callbackChooseVideoId), false, 0, ret);
                                Log.i("---callbackChooseId---", "-----callbackChooseVideoId----" + callbackChooseVideoId);
                                // Cleared after answering so a later result without a new
                                // chooseVideo call does not reuse the id.
                                callbackChooseVideoId = null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(m_context, "请选择一个视频", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    @Override
    protected boolean clean() {
        return false;
    }
}
