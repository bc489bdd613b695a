/*
 * Implements BaseFingerprint on the platform FingerprintManager. The constructor copies hardware
 * and enrollment state into the base class flags, and those flags decide whether startIdentify
 * ever reaches doIdentify. doIdentify opens an authentication session with a fresh
 * CancellationSignal and maps the platform callbacks onto onSucceed, onNotMatch and onFailed;
 * doCancelIdentify ends that session.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.base.BaseFingerprint;

/**
 * 系统指纹识别（Android 6.0 起的 FingerprintManager）
 */
public class FingerprintIdentify extends BaseFingerprint {
    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;

    public FingerprintIdentify(Activity activity, FingerprintIdentifyExceptionListener exceptionListener) {
        super(activity, exceptionListener);
        // Below API 23 the manager stays null and both flags stay false, so isFingerprintEnable is
        // false and startIdentify fails at once without calling doIdentify.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        mFingerprintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        if (mFingerprintManager != null) {
            setHardwareEnable(mFingerprintManager.isHardwareDetected());
            setRegisteredFingerprint(mFingerprintManager.hasEnrolledFingerprints());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void doIdentify() {
        // A new signal for each call, because a signal once cancelled stays cancelled and could
        // not serve the next resumeIdentify.
        mCancellationSignal = new CancellationSignal();
        mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                // Fired for a readable finger that does not match, so it counts toward the failure
                // limit in the base class.
                onNotMatch();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // 取消不算失败（页面暂停时会取消识别）
                if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    onFailed();
                }
            }
        }, null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void doCancelIdentify() {
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            // Clearing the field makes a second cancel a no-op.
            mCancellationSignal = null;
        }
    }
}
