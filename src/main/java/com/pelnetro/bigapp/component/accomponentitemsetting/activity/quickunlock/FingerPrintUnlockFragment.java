/*
 * Runs fingerprint identification for the activity it attaches to and turns the outcome into that
 * activity's result. onAttach stores the activity, builds a FingerprintIdentify through
 * initFingerPrint, and starts identification. If that setup fails, it finishes the activity with
 * RESULT_CANCELED instead. A match finishes with RESULT_OK. Running out of attempts, or tapping
 * the bottom text, calls reLogin, which logs out through the router and then finishes the activity
 * or opens login. The host calls cancelIdentify and resumeIdentify from its pause and resume.
 * onDetach clears mAttachedActivity, which is why several callbacks check it for null.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.FingerprintIdentify;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.base.BaseFingerprint;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils.FingerPrintUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.ToastUtils;

public class FingerPrintUnlockFragment extends Fragment {
    private static final String TAG = "FingerPrintUnlockFragme";
    private CommonActivity mAttachedActivity;
    private FingerprintIdentify mFingerprintIdentify;

    private boolean isNeedShowBackBtn;
    private TextView mBottomButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_finger_print_unlock, container, false);
        // Requires arguments to be set before the fragment is added, as FingerPrintUnlockActivity
        // does.
        isNeedShowBackBtn = getArguments().getBoolean("isNeedShowBackBtn");
        initView(layout);
        return layout;
    }

    private void initView(View layout) {
        View bottomBar = layout.findViewById(R.id.fingerprint_unlock_bottom_bar);
        // When the back button is needed, the whole bottom bar, including the relogin text, is
        // hidden.
        if (isNeedShowBackBtn) {
            bottomBar.setVisibility(View.GONE);
        }

        mBottomButton = (TextView) layout.findViewById(R.id.fingerprint_unlock_text_relogin);
        mBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true means that after a successful login the fingerprint-unlock setting is
                // switched off.
                reLogin(true);
            }
        });
    }

    /**
     * Logs out through the loginOut route. The callback first cancels and rebuilds the fingerprint
     * identifier without starting it. If logout succeeds, it resets the gesture code. It then
     * finishes when StaticApplication.isFirst is set; otherwise it invokes login. A TRUE login
     * result finishes with RESULT_OK, clearing the fingerprint setting first if isClear is set;
     * any other result starts the main screen in customer mode. A failed or null logout shows a
     * toast and finishes with RESULT_CANCELED. Example: isFirst false, login returns TRUE, isClear
     * false gives RESULT_OK with the fingerprint setting kept.
     */
    private void reLogin(final boolean isClear) {
        String path="ACComponentLogin://method/loginOut";
        ACRouter.getACRouter().getmClient().invoke(getActivity(),new ACUri(path),new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                cancelIdentify();
                // Dropping the old instance makes initFingerPrint build a fresh one.
                mFingerprintIdentify=null;
                initFingerPrint();
                if (result != null&&result.getData()) {
                    if (mAttachedActivity == null) {
                        return;
                    }
                    GestureUnlockUtils.getInstance().resetGestureCode(mAttachedActivity);
                    if (StaticApplication.isFirst) {
                        mAttachedActivity.finish();
                    } else {
                        String path="ACComponentLogin://method/login";
                        ACRouter.getACRouter().getmClient().invoke(mAttachedActivity, new ACUri(path), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(RouterCallback.Result<Boolean> result) {
                                if (result != null&&Boolean.TRUE.equals(result.getData())) {
                                    if (isClear) {
                                        FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mAttachedActivity, false);
                                    }
                                    mAttachedActivity.setResult(Activity.RESULT_OK);
                                    mAttachedActivity.finish();

                                }else if(CommonConfig.customerMode){
                                    startMainActivity();
                                }
                            }
                        });

                    }
                } else {
                    if(mAttachedActivity!=null) {
                        ToastUtils.show(mAttachedActivity, "退出登录失败");
                        mAttachedActivity.setResult(Activity.RESULT_CANCELED);
                        mAttachedActivity.finish();
                    }
                }
            }
        });
    }


    // 启动主界面
    public void startMainActivity(){
        String uri = "ACComponentTabbarContainer://method/startMain";
        // Fire-and-forget: the empty callback ignores the router result.
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a CommonActivity host. Identification starts here, on attach, before
        // onCreateView runs.
        this.mAttachedActivity = (CommonActivity) context;
        if (initFingerPrint()) {
            startFingerPrintUnlock();
        } else {
            mAttachedActivity.setResult(Activity.RESULT_CANCELED);
            mAttachedActivity.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later router or fingerprint callbacks can tell the activity is gone;
        // reLogin and onSucceed check it.
        mAttachedActivity = null;
    }

    public void cancelIdentify() {
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    public void resumeIdentify() {
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.resumeIdentify();
        }
    }

    private void startFingerPrintUnlock() {
        // The count 2 is passed through unchanged. Each non-matching finger shows a retry toast,
        // and onFailed starts reLogin(false), which keeps the fingerprint setting.
        mFingerprintIdentify.startIdentify(2, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                // Released on success, so a later cancelIdentify or resumeIdentify does nothing.
                mFingerprintIdentify=null;
                if (mAttachedActivity != null) {
                    mAttachedActivity.setResult(Activity.RESULT_OK);
                    mAttachedActivity.finish();
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                Toast.makeText(mAttachedActivity, "指纹验证失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed() {
                Toast.makeText(mAttachedActivity, "指纹验证错误次数超过上限", Toast.LENGTH_SHORT).show();
                reLogin(false);
            }
        });
    }

    /**
     * Returns true only when an activity is attached and the new identifier reports hardware, an
     * enrolled fingerprint and fingerprint enabled. The checks run in that order and stop at the
     * first false, and the instance stays assigned even then. The empty listener discards any
     * exceptions the identifier reports.
     */
    private boolean initFingerPrint() {
        if (mAttachedActivity==null){
            return false;
        }
        mFingerprintIdentify = new FingerprintIdentify(mAttachedActivity,
                new BaseFingerprint.FingerprintIdentifyExceptionListener() {
                    @Override
                    public void onCatchException(Throwable exception) {

                    }
                });

        if (!mFingerprintIdentify.isHardwareEnable()) {
            return false;
        }

        if (!mFingerprintIdentify.isRegisteredFingerprint()) {
            return false;
        }

        if (!mFingerprintIdentify.isFingerprintEnable()) {
            return false;
        }
        return true;
    }
}
