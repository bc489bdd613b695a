package com.pelnetro.common.bigimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.pelnetro.common.exception.BugReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 保存图片到相册目录 Pictures/<dirName>，成功后向 handler 发送 10
 */
public class SavePicToLocalRunable implements Runnable {

    public static final int MSG_SAVE_SUCCESS = 10;

    private Context context;
    private Handler handler;
    private String imageUrl;
    private String dirName;

    public SavePicToLocalRunable(Context context, Handler handler, String imageUrl, String dirName) {
        // Only the application context is kept, so the Activity or other context passed in is not
        // held; a null context throws here.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.imageUrl = imageUrl;
        this.dirName = dirName;
    }

    @Override
    public void run() {
        // For a null or empty URL nothing is written and the handler gets no message.
        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name comes from the current time in milliseconds. The bytes are copied
            // unchanged; the .jpg name and image/jpeg type are set without looking at them.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(30 * 1000);
                // Any status other than 200 ends the save before the output file is created, so no
                // empty file is left; finally still disconnects.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return;
                }
                in = connection.getInputStream();
            } else {
                String path = imageUrl.startsWith("file://") ? Uri.parse(imageUrl).getPath() : imageUrl;
                in = new FileInputStream(path);
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // A failed insert is swallowed, so the scan broadcast and the success message still
            // follow.
            try {
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (handler != null) {
                handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
            }
        } catch (Exception e) {
            BugReporter.getInstance().postException(e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
