/*
 * Base activity that, right after super.onCreate, asks the subclass for its permissions, collects
 * the ones not yet granted and requests them together under code 9001. If nothing is missing,
 * including when the array is null or empty, permissionGrantedSuccess runs synchronously inside
 * onCreate. Otherwise onRequestPermissionsResult handles the answer for code 9001 and calls one of
 * the two callbacks.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入页面时检查子类需要的权限，未授予的统一申请，结果回调permissionGrantedSuccess/permissionGrantedFail
 */
public abstract class BaseCheckPermissionActivity extends CommonActivity {

    /**
     * Lets onRequestPermissionsResult recognise this class's own request; results for any other
     * code go only to super.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 9001;

    /**
     * 需要的权限
     */
    protected abstract String[] getNeedPermissions();

    /**
     * 权限全部授予
     */
    protected abstract void permissionGrantedSuccess();

    /**
     * 有权限被拒绝
     */
    protected abstract void permissionGrantedFail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside a subclass's super.onCreate call, so the success callback can fire
        // before the rest of the subclass's onCreate body has run.
        checkPermissions();
    }

    private void checkPermissions() {
        List<String> denied = new ArrayList<>();
        String[] permissions = getNeedPermissions();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            permissionGrantedSuccess();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        // An empty result array, as Android delivers when the request is interrupted, counts as
        // failure.
        if (grantResults.length == 0) {
            permissionGrantedFail();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionGrantedFail();
                return;
            }
        }
        permissionGrantedSuccess();
    }
}
