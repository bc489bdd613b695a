/*
 * Takes an ID-card photo with the system camera. startAction launches this activity for a result
 * with a type. onCreate creates a cache file named from that type and the current time, then
 * starts the capture intent with a FileProvider Uri. onActivityResult returns the file path under
 * KEY_DATA when the capture succeeded. The path is saved across recreation so that a recreated
 * activity can still report the photo.
 */
package com.pelnetro.bigapp.component.componentitemauthpersonalbase.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pelnetro.bigapp.component.componentitemauthpersonalbase.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.FileProviderUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;

/**
 * 用系统相机拍摄证件照，结果以 requestCode 0 返回，KEY_DATA 为照片路径
 */
public class CameraActivity extends CommonActivity {

    private static final String KEY_TYPE = "KEY_TYPE";
    private static final String KEY_PHOTO_PATH = "KEY_PHOTO_PATH";
    private static final int REQUEST_TAKE_PHOTO = 1;
    private File photoFile;

    /**
     * @param type 1 正面 2 反面，仅用于照片文件名
     */
    public static void startAction(Context context, int type) {
        // The context must be an Activity, because it is cast to start this screen for a result
        // with request code 0.
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra(KEY_TYPE, type);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation only the saved path is restored and the camera is not launched again. The
        // pending capture result still arrives in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_PHOTO_PATH) != null) {
            photoFile = new File(savedInstanceState.getString(KEY_PHOTO_PATH));
            return;
        }
        // Defaults to 1 when no type extra was passed.
        int type = getIntent().getIntExtra(KEY_TYPE, 1);
        // Falls back to the internal cache when external cache is unavailable. For example, type 2
        // gives a name like card_2_<millis>.jpg.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        photoFile = new File(dir, "card_" + type + "_" + System.currentTimeMillis() + ".jpg");
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderUtils.getUri(this, photoFile));
        // Lets the camera app write to the FileProvider Uri.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 没有能拍照的应用时按取消返回
        if (capture.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(this, R.string.take_photo_no_permission);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(KEY_PHOTO_PATH, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 1, RESULT_OK and an existing file. Otherwise no result is set, and
        // the caller sees RESULT_CANCELED.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoFile.exists()) {
            Intent intent = new Intent();
            intent.putExtra("KEY_DATA", photoFile.getAbsolutePath());
            setResult(RESULT_OK, intent);
        }
        // Finishes in every case, so control always returns to the caller.
        finish();
    }
}
