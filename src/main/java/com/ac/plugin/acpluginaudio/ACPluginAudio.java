/*
 * Records microphone audio to AMR files and plays local or remote audio for the web page,
 * answering through numeric callback ids that arrive as strings. startRecord makes a timestamped
 * file in a temp folder on external storage and starts a MediaRecorder; stopRecord reports that
 * path to the page and returns it. playVoice plays a local path at once, but for an http or https
 * address it downloads the file with OkHttp and lets the download's handler post start the player
 * that playVoice created. The mediaPlayer field is shared by playVoice, the download callback,
 * pause, stop, clean and realeaseAudio, and play_position carries the paused point into the next
 * playVoice.
 */
package com.ac.plugin.acpluginaudio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.melverio.engine.plugin.ACPluginBase;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.AudioReleaseInterface;
import com.melverio.engine.ui.browser.webview.EBrowserView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the host activity as its AudioReleaseInterface, so the host can stop
 * playback through realeaseAudio.
 */
public class ACPluginAudio extends ACPluginBase implements AudioReleaseInterface {

    /**
     * The same context the base class holds as mContext; used here for permission checks and
     * toasts.
     */
    private Context m_context;
    private MediaPlayer mediaPlayer;
    private MediaRecorder mediaRecorder;
    /**
     * Playback offset in milliseconds, from getCurrentPosition; 0 means play from the start.
     */
    private int play_position;
    private String m_mediaPath;
    private int mRecordCallbackId = -1;
    /**
     * Callback ids as strings, parsed with Integer.parseInt when used; null means the page gets no
     * callback.
     */
    private String callbackRecordId;
    private String callbackPlayerId;
    private String recordFile;
    /**
     * Current playback source: the path or URL from the page, or the downloaded local copy once a
     * download has finished.
     */
    private String filePath;
    /**
     * downfile and downUrl together remember which remote URL the local copy in filePath came
     * from.
     */
    private boolean downfile = false;
    private String downUrl;

    // constructor
    public ACPluginAudio(Context context, EBrowserView inParent) {
        // The cast needs the context to be an ACBrowserActivity, or construction throws
        // ClassCastException.
        super((ACBrowserActivity) context, inParent);
        m_context = context;
        mContext.setAudioReleaseInterface(this);
    }

    /**
     * @Description 开始录音
     * @Param [params]
     * @Return void
     **/
    public void startRecord(final String[] params) {
        // With the permission missing, only a toast is shown and the page gets no callback.
        if (m_context.checkCallingOrSelfPermission
                (android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(m_context, "请先申请权限android.permission.RECORD_AUDIO并重新操作", Toast.LENGTH_LONG).show();
            return;
        }
        // No callback id is known yet here, so the error goes through errorCallback instead of
        // callbackToJs.
        if (params == null || params.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        callbackRecordId = params[0];

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String formattedDate = formatter.format(curDate);

        String fileName = formattedDate;
        fileName += ".amr";
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/ACPluginAudioTemp/";
        // Only an earlier file of the same name is removed; downloads share this directory.
        FileUtil.delete(filePath + fileName);
        File dir = new File(filePath);
        if (!dir.exists()) {
            // mkdir creates only the last folder level, so the external storage root must already
            // exist.
            dir.mkdir();
        }
        File file1 = new File(dir, fileName);

        Log.i("---file1path---", "-----file1path----" + file1.getAbsolutePath());
        try {
            // A failure in prepare or start is reported to the page and clears callbackRecordId, so
            // a later stopRecord does not call back.
            startMediaRecord(file1);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            callbackRecordId = null;
            recordFile = null;
            releaseRecorder();
            errorCallback(0, 0, "record failed!");
        }

    }

    /**
     * @Description 语音播放
     * @Param [params]
     * @Return void
     **/
    public void playVoice(final String[] params) {//语音播放
        if (m_context.checkCallingOrSelfPermission
                (android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(m_context, "请先申请权限android.permission.RECORD_AUDIO并重新操作", Toast.LENGTH_LONG).show();
            return;
        }
        if (params == null || params.length < 1) {
            errorCallback(0, 0, "error params!");
            return;
        }
        // Cleared on every call so that a call with one element does not reuse the previous call's
        // id.
        callbackPlayerId = null;
        if (params.length == 2) {
            callbackPlayerId = params[1];
        }
        try {
            JSONObject params_json = new JSONObject(params[0]);
            // After one download has finished, downfile stays true and filePath keeps the local
            // copy's path while the JSON names the same remote file as before.
            String newPath = params_json.optString("filePath");
            // Example: the first call with URL A sets filePath to A and downloads it; after
            // success filePath is the local file and downfile is true. A second call with A keeps
            // the local path and plays it directly, while a call with URL B resets filePath to B
            // and downfile to false.
            if (downfile == false || !newPath.equals(downUrl)) {
                filePath = newPath;
                downfile = false;
            }
            Log.i("---filePath---", "-----filePath----" + filePath);

            // The previous player is freed before a new one is made, so only one player holds the
            // audio output.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play_position = 0;
                    if (callbackPlayerId != null) {
                        // A callback id that is not numeric makes parseInt throw
                        // NumberFormatException.
                        callbackToJs(Integer.parseInt(callbackPlayerId), false, 0);
                    }
                }
            });

            try {
                Log.i("---play_recordFile---", "-----play_recordFile---" + recordFile);
                // The test matches the scheme anywhere in the string, not only at its start.
                if (filePath.contains("http://") || filePath.contains("https://")) {
                    String audioPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                            "/ACPluginAudioTemp/";//存储地址
                    String file_Name = "TEMP_" + getTimestamp() + ".amr";//存储文件名
                    downUrl = filePath;
                    downloadFile(filePath, audioPath, file_Name);

                    // Returns with the new player still idle; the download's success handler sets
                    // its source and starts it.
                    return;
                }
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepare();
                Log.i("---play_position---", "-----play_position----" + play_position);
                if (play_position > 0) {
                    mediaPlayer.seekTo(play_position);
                    mediaPlayer.start();
                } else {
                    mediaPlayer.start();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            Log.i("playvoice--Exception", e.getMessage());
            Toast.makeText(m_context, "cor_playvoice_json_format_error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @Description 获取当前时间戳
     * @Param []
     * @Return java.lang.String
     **/
    private String getTimestamp() {
        // Milliseconds since the epoch, so each download gets a distinct TEMP_ file name.
        return String.valueOf(System.currentTimeMillis());
    }

    public void pauseVoice(final String[] parm) {//暂停播放
        Log.i("---pauseVoice---", "-----pauseVoice----");
        // The position is saved only while playing, so a second pause does not overwrite it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            play_position = mediaPlayer.getCurrentPosition();
        }
    }

    public void stopVoice(final String[] parm) {//停止播放
        Log.i("---stopVoice---", "-----stopVoice----");
        // Reset so the next playVoice starts from the beginning rather than the paused point.
        play_position = 0;
        Log.i("---play_position---", "-----play_position----" + play_position);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        releasePlayer();
    }


    private void startMediaRecord(File file) throws IOException {
        // Frees any earlier recorder so only one instance holds the microphone.
        releaseRecorder();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare before start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置音频编码方式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        // Caps the recording at 60000 ms, that is one minute.
        mediaRecorder.setMaxDuration(60000);

        mediaRecorder.prepare();
        mediaRecorder.start();

        // The path is stored only after start succeeds; startRecord clears it when start fails.
        recordFile = file.getAbsolutePath();


    }

    public String stopRecord(String[] params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // When nothing was recorded, recordFile is null and org.json's put removes the key, so
            // the page gets an empty object.
            jsonObject.put("tempFilePath", recordFile);
            if (callbackRecordId != null) {
                callbackToJs(Integer.parseInt(callbackRecordId), false, 0, jsonObject);
                callbackRecordId = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, for example
                // when called right after start; it is caught so the recorder is still released.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        releaseRecorder();
        return recordFile;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void realeaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public boolean clean() {
        // Same reset as stopVoice; returns true to the base class.
        play_position = 0;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        releasePlayer();
        return true;
    }


    /**
     * @param audioUrl  文件所在的服务器路径
     * @param audioPath 手机下载后的存储路径
     * @param fileName  文件名
     * @description okhttp 下载文件
     */
    public void downloadFile(String audioUrl, final String audioPath, final String fileName) {
        // The toast is posted through mHandler so it runs on the handler's thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(m_context, "正在下载音频文件", Toast.LENGTH_LONG).show();
            }
        }, 1);

        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(audioUrl)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request off the calling thread, and OkHttp calls back on a worker
        // thread, so every UI step below goes through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(m_context, "下载失败", Toast.LENGTH_LONG).show();
                    }
                }, 1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for HTTP status codes 200 to 299.
                if (response != null && response.isSuccessful()) {
                    try {
                        InputStream is = response.body().byteStream();
                        // Only an earlier file of the same name is removed; recordings share this
                        // directory.
                        FileUtil.delete(audioPath + fileName);
                        File dir = new File(audioPath);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        File file = new File(dir, fileName);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            byte[] temp = new byte[2048];
                            int length = 0;
                            // Copies in 2048-byte chunks; a 5000-byte body is read as 2048, 2048
                            // and 904 bytes, then read returns -1.
                            while ((length = is.read(temp)) != -1) {
                                fileOutputStream.write(temp, 0, length);
                            }
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                        is.close();
                    } finally {
                        response.close();
                    }

                    // Playback starts only after the file is fully written and closed.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(m_context, "下载成功", Toast.LENGTH_LONG).show();
                            try {
                                // Setting downfile makes later playVoice calls for the same URL
                                // replay this local file.
                                downfile = true;
                                filePath = audioPath + fileName;
                                // The player is null when stopVoice or clean ran during the
                                // download; downfile and filePath are still set, so the next
                                // playVoice for this URL uses the local file.
                                if (mediaPlayer == null) {
                                    return;
                                }
                                mediaPlayer.setDataSource(filePath);

                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                            if (play_position > 0) {
                                mediaPlayer.seekTo(play_position);
                                mediaPlayer.start();
                            } else {
                                mediaPlayer.start();
                            }
                        }
                    }, 1);

                } else {
                    // On a non-2xx status the response is closed here, since the success branch's
                    // finally does not run.
                    if (response != null) {
                        response.close();
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(m_context, "下载失败，服务器无响应", Toast.LENGTH_LONG).show();
                        }
                    }, 1);
                }
            }
        });
    }

}
