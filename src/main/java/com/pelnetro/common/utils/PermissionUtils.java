/*
 * Requests a single runtime permission and reports the outcome through an
 * OnPermissionResultListener. requestPermission calls onSuccess at once when the permission is
 * already held. It calls onCancel at once below API 23 or when the activity is finishing.
 * Otherwise it attaches a headless RequestFragment under a fixed tag, or reuses one already there,
 * and that fragment makes the system request and forwards the result. Each fragment keeps one
 * listener, so a second request made before the first answer replaces the first listener.
 */
package com.pelnetro.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限申请：已授权时直接回调 onSuccess，否则通过一个不可见的 Fragment 申请并回调结果
 */
public class PermissionUtils {

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String READ_CAMERA = Manifest.permission.CAMERA;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Every request uses this code. RequestFragment ignores results carrying any other code.
     */
    private static final int REQUEST_CODE = 0x3e8;
    private static final String FRAGMENT_TAG = "PermissionUtils.RequestFragment";

    /**
     * onSuccess must be implemented; onCancel is optional and does nothing by default.
     */
    public abstract static class OnPermissionResultListener {

        public abstract void onSuccess(int requestCode, @NonNull String[] permissions);

        public void onCancel(int requestCode, @NonNull String[] permissions) {
        }
    }

    public static boolean isWRITE_EXTERNAL_STORAGE(Context context) {
        return hasPermission(context, WRITE_EXTERNAL_STORAGE);
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, OnPermissionResultListener listener) {
        String[] permissions = new String[]{permission};
        if (activity == null) {
            return;
        }
        if (hasPermission(activity, permission)) {
            if (listener != null) {
                listener.onSuccess(REQUEST_CODE, permissions);
            }
            return;
        }
        // Below API 23 a permission that is missing at this point cannot be requested at runtime,
        // so it is reported as cancelled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            if (listener != null) {
                listener.onCancel(REQUEST_CODE, permissions);
            }
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // executePendingTransactions applies the add immediately, so the fragment is attached
            // before request calls requestPermissions. requestPermissions throws on an unattached
            // fragment. commitAllowingStateLoss avoids an exception if the activity has already
            // saved its state.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.request(permissions, listener);
    }

    public static class RequestFragment extends Fragment {

        private OnPermissionResultListener listener;

        void request(String[] permissions, OnPermissionResultListener listener) {
            // Overwrites any listener still waiting on an earlier request to this fragment.
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            OnPermissionResultListener l = listener;
            // The listener is cleared before dispatch, so each request is answered at most once
            // and the fragment holds no listener afterwards.
            listener = null;
            if (l == null || requestCode != REQUEST_CODE) {
                return;
            }
            // An empty results array, which the system delivers when a request is interrupted,
            // counts as denied. Otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                l.onSuccess(requestCode, permissions);
            } else {
                l.onCancel(requestCode, permissions);
            }
        }
    }
}
