/*
 * Hosts a fingerprint check for the quick-unlock flow. The two static launchers either start this
 * screen for a result, registering the caller's listener under the request code, or start it
 * plainly; the boolean "KEY_DATA" extra records which one was used. onCreate sets the title and
 * adds a FingerPrintUnlockFragment. onPause and onResume cancel and restart that fragment's
 * identification, sharing a flag so that a restart happens only after a pause cancelled it.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.AppSessionUtils;

/**
 * 指纹解锁
 *
 */
public class FingerPrintUnlockActivity extends BaseQuickUnlockActivity {
    /**
     * Created once in showVerifyFingerPrintLayout; if that method runs again, the existing
     * instance is added again.
     */
    private FingerPrintUnlockFragment mFingerPrintUnlockFragment;
    /**
     * Set only when onPause cancelled identification, so onResume resumes only after a pause and
     * not on the first resume after onCreate.
     */
    private boolean isFingerprintUnlockSuspended = false;

    public static void startVerifyFingerPrintUnlockAction(
            CommonActivity activity, int requestCode,
            CommonActivity.OnResultListener onResultListener) {
        Intent intent = new Intent(activity, FingerPrintUnlockActivity.class);
        // The listener is registered on the calling activity under requestCode before the launch.
        activity.addOnResultListener(requestCode, onResultListener);
        intent.putExtra("KEY_DATA", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startVerifyFingerPrintUnlockAction(Context context) {
        Intent intent = new Intent(context, FingerPrintUnlockActivity.class);
        intent.putExtra("KEY_DATA", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showVerifyFingerPrintLayout();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFingerPrintUnlockFragment != null) {
            mFingerPrintUnlockFragment.cancelIdentify();
            isFingerprintUnlockSuspended = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the session is no longer logged in this screen closes, and the resume below is
        // skipped.
        if (!AppSessionUtils.getInstance().isLogin(this)) {
            finish();
            return;
        }
        if (mFingerPrintUnlockFragment != null) {
            if (isFingerprintUnlockSuspended) {
                mFingerPrintUnlockFragment.resumeIdentify();
                isFingerprintUnlockSuspended = false;
            }
        }
    }

    /**
     * 显示验证指纹布局
     */
    private void showVerifyFingerPrintLayout() {
        setCenterTitle(R.string.title_fingerprint_unlock_verify);
        if (mFingerPrintUnlockFragment == null) {
            mFingerPrintUnlockFragment = new FingerPrintUnlockFragment();
            Bundle bundle = new Bundle();
            // isNeedShowBackBtn is inherited from the base activity; when it is true, the fragment
            // hides its bottom relogin bar.
            bundle.putBoolean("isNeedShowBackBtn",isNeedShowBackBtn);
            mFingerPrintUnlockFragment.setArguments(bundle);
        }
        safeAddFragment(mFingerPrintUnlockFragment,
                R.id.fragment_container,
                "FingerPrintUnlockFragment");
    }

}
