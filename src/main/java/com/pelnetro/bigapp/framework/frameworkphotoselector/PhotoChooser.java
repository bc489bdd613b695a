/*
 * Builds an Intent for the photo and video picker through chained setters, then opens it for a
 * result once write-storage permission is granted. create() points the intent at
 * PhotoChooserActivity. Each setter writes extras into the one shared intent and returns this.
 * show() reads that intent only when permission succeeds, so setters must be called before then.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.pelnetro.common.utils.PermissionUtils;

/**
 * Holds the launching activity and the intent that all setters fill in; instances come only from
 * create().
 */
public class PhotoChooser {
    private Activity activity;
    private Intent intent = new Intent();

    public enum Mode {
        SINGLE_PHOTO, MULTIPLE_PHOTO, SINGLE_VIDEO, MULTIPLE_VIDEO, CUT;
    }

    private PhotoChooser(Activity activity) {
        this.activity = activity;
    }

    public static PhotoChooser create(Activity activity) {
        PhotoChooser chooser = new PhotoChooser(activity);
        // The constructor has already stored activity, which setClass needs as the package
        // context.
        return chooser.setTargetClass(PhotoChooserActivity.class);
    }

    public PhotoChooser setMode(Mode mode) {
        // MULTIPLE_PHOTO has no case and leaves the intent unchanged; repeated calls add extras
        // without clearing earlier ones, e.g. SINGLE_PHOTO then MULTIPLE_VIDEO leaves both
        // KEY_SINGLE_MODE and key_is_video true.
        switch (mode) {
            case SINGLE_PHOTO:
                intent.putExtra("KEY_SINGLE_MODE", true);
                break;
            case CUT:
                intent.putExtra("KEY_CUT_MODE", true);
                break;
            case SINGLE_VIDEO:
                intent.putExtra("KEY_SINGLE_MODE", true);
                intent.putExtra("key_is_video", true);
                break;
            case MULTIPLE_VIDEO:
                intent.putExtra("key_is_video", true);
                break;
        }
        return this;
    }

    public PhotoChooser setMaxSelectCount(int maxSelectCount) {
        intent.putExtra("key_max_select_count", maxSelectCount);
        return this;
    }

    public PhotoChooser setMaxSingleSize(long maxSingleSize) {
        intent.putExtra("key_max_single_size", maxSingleSize);
        return this;
    }

    public PhotoChooser showCamera(boolean showCamera) {
        intent.putExtra("KEY_SHOW_TAKE_PHOTO", showCamera);
        return this;
    }

    /**
     * Replaces the target chosen in create(), so a custom picker activity can receive the same
     * extras.
     */
    public PhotoChooser setTargetClass(Class targetClass) {
        intent.setClass(activity, targetClass);
        return this;
    }

    public void show() {
        show(PhotoChooserActivity.REQUEST_CODE);
    }

    public void show(final int requestCode) {
        PermissionUtils.requestPermission(activity, PermissionUtils.WRITE_EXTERNAL_STORAGE,
                new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int permissionRequestCode, @NonNull String[] permissions) {
                        // The result comes back to the launching activity's onActivityResult with
                        // this request code.
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onCancel(int permissionRequestCode, @NonNull String[] permissions) {

                    }
                });
    }
}
