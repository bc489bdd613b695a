/*
 * Holds the shared state of one fingerprint prompt: availability flags set by the subclass, a
 * failure counter and a finished flag. startIdentify resets the session and calls doIdentify, and
 * the subclass reports outcomes through onSucceed, onNotMatch and onFailed. Each outcome method
 * returns early once the session has finished, so the listener gets at most one final result per
 * session. cancelIdentify pauses without finishing, and resumeIdentify restarts the same session.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.base;

import android.app.Activity;

/**
 * 指纹识别基类：可用性状态、识别次数计数和回调；具体识别由子类完成
 */
public abstract class BaseFingerprint {
    protected Activity mActivity;
    private FingerprintIdentifyListener mIdentifyListener;
    private boolean mIsHardwareEnable;
    private boolean mIsRegisteredFingerprint;
    private int mMaxAvailableTimes;
    private int mNumberOfFailures;
    private boolean mIsFinished;

    public BaseFingerprint(Activity activity, FingerprintIdentifyExceptionListener exceptionListener) {
        mActivity = activity;
    }

    public void startIdentify(int maxAvailableTimes, FingerprintIdentifyListener listener) {
        mMaxAvailableTimes = maxAvailableTimes;
        mIdentifyListener = listener;
        mNumberOfFailures = 0;
        mIsFinished = false;
        // An unavailable sensor ends the session at once, and since mIsFinished is set, later
        // resumeIdentify calls do nothing.
        if (!isFingerprintEnable()) {
            mIsFinished = true;
            listener.onFailed();
            return;
        }
        doIdentify();
    }

    /**
     * Keeps the failure count from before the pause; does nothing before the first startIdentify
     * or after a final result.
     */
    public void resumeIdentify() {
        if (mIdentifyListener != null && !mIsFinished) {
            doIdentify();
        }
    }

    public void cancelIdentify() {
        doCancelIdentify();
    }

    public boolean isHardwareEnable() {
        return mIsHardwareEnable;
    }

    public boolean isRegisteredFingerprint() {
        return mIsRegisteredFingerprint;
    }

    public boolean isFingerprintEnable() {
        return mIsHardwareEnable && mIsRegisteredFingerprint;
    }

    protected void setHardwareEnable(boolean hardwareEnable) {
        mIsHardwareEnable = hardwareEnable;
    }

    protected void setRegisteredFingerprint(boolean registeredFingerprint) {
        mIsRegisteredFingerprint = registeredFingerprint;
    }

    protected abstract void doIdentify();

    protected abstract void doCancelIdentify();

    protected void onSucceed() {
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;
        mIdentifyListener.onSucceed();
    }

    /**
     * 不匹配一次；达到次数上限时结束识别并回调失败
     */
    protected void onNotMatch() {
        if (mIsFinished) {
            return;
        }
        // Example with maxAvailableTimes 3: the first two misses report 2 and then 1 remaining,
        // and the third reaches 3 >= 3 and fails; a limit of 0 or less fails on the first miss.
        mNumberOfFailures++;
        if (mNumberOfFailures >= mMaxAvailableTimes) {
            onFailed();
        } else {
            mIdentifyListener.onNotMatch(mMaxAvailableTimes - mNumberOfFailures);
        }
    }

    protected void onFailed() {
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;
        // Cancels the platform session before the callback; any cancel error it raises meets the
        // mIsFinished guard.
        doCancelIdentify();
        mIdentifyListener.onFailed();
    }

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed();
    }

    public interface FingerprintIdentifyExceptionListener {
        void onCatchException(Throwable exception);
    }
}
