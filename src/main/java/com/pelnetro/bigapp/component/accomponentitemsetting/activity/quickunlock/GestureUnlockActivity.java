/*
 * Hosts either creation or verification of a gesture pattern, chosen by the "type" extra. Type 1
 * adds GestureCreateFragment, type 2 adds GestureVerifyFragment, and any other value, or an
 * exception while building, finishes the screen. Creation saves the drawn code through
 * GestureUnlockUtils and finishes with RESULT_OK. Verification is given the stored code and
 * finishes with RESULT_OK when done; an unfinished result or a cancel calls reLogin, which logs
 * out, resets the gesture code and may open login or the main screen. onResume closes the screen
 * whenever the session is not logged in.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.fragment.GestureCreateFragment;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.fragment.GestureVerifyFragment;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ConfigGestureVO;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ResultVerifyVO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.AppSessionUtils;

/**
 * 手势解锁
 *
 */
public class GestureUnlockActivity extends BaseQuickUnlockActivity {
    private static final String TAG = "GestureUnlockActivity";
    /**
     * Values of the "type" extra; -1 is the default read when the extra is missing.
     */
    private static final String KEY_TYPE = "type";
    private static final int INTENT_TYPE_CREATE = 1;
    private static final int INTENT_TYPE_VERIFY = 2;
    private GestureCreateFragment mGestureCreateFragment;
    private GestureVerifyFragment mGestureVerifyFragment;

    public static void startCreateGestureUnlockAction(
            CommonActivity activity, int requestCode,
            CommonActivity.OnResultListener onResultListener) {
        Intent intent = new Intent(activity, GestureUnlockActivity.class);
        intent.putExtra(KEY_TYPE, INTENT_TYPE_CREATE);
        // KEY_DATA is true for both result-returning launchers and false for the plain context
        // start.
        intent.putExtra("KEY_DATA", true);
        activity.addOnResultListener(requestCode,onResultListener);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startVerifyGestureUnlockAction(
            CommonActivity activity, int requestCode,
            CommonActivity.OnResultListener onResultListener) {
        Intent intent = new Intent(activity, GestureUnlockActivity.class);
        intent.putExtra(KEY_TYPE, INTENT_TYPE_VERIFY);
        intent.putExtra("KEY_DATA", true);
        activity.addOnResultListener(requestCode,onResultListener);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startVerifyGestureUnlockAction(Context context) {
        Intent intent = new Intent(context, GestureUnlockActivity.class);
        intent.putExtra(KEY_TYPE, INTENT_TYPE_VERIFY);
        intent.putExtra("KEY_DATA", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the show methods, which read and write the gesture code through this
        // singleton.
        GestureUnlockUtils.getInstance().init(getApplicationContext());
        // Any exception while building the chosen layout is printed and the screen is closed.
        try {
            int type = getIntent().getIntExtra(KEY_TYPE, -1);
            if (type == INTENT_TYPE_CREATE) {
                showCreateGestureLayout();
            } else if (type == INTENT_TYPE_VERIFY) {
                showVerifyGestureLayout();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only finish() is called here; onResume has no further work.
        if(!AppSessionUtils.getInstance().isLogin(this)){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示创建手势密码布局
     */
    private void showCreateGestureLayout() {
        setCenterTitle(R.string.title_gesture_unlock_set);
        if (mGestureCreateFragment == null) {
            mGestureCreateFragment = new GestureCreateFragment();
            // The listener is attached only when the fragment is first created. onCreateFailed,
            // closeLayout and onEventOccur do nothing.
            mGestureCreateFragment.setGestureCreateListener(new GestureCreateFragment.GestureCreateListener() {
                @Override
                public void onCreateFinished(String code) {//only for create
                    // Saves the new code before reporting RESULT_OK, so the stored code is in
                    // place when the screen closes.
                    setGestureCodeSet(code);
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onCreateFailed(ResultVerifyVO result) {

                }

                @Override
                public void closeLayout() {
                }

                @Override
                public void onCancel() {
                    setResult(RESULT_CANCELED);
                    finish();
                }

                @Override
                public void onEventOccur(int event) {

                }
            });
        }
        // The default configuration is applied on every call, including when the fragment is
        // reused.
        mGestureCreateFragment.setData(ConfigGestureVO.defaultConfig());
        safeAddFragment(mGestureCreateFragment,
                R.id.fragment_container,
                "GestureCreateFragment");
    }

    /**
     * 显示验证手势密码布局
     */
    private void showVerifyGestureLayout() {
        setCenterTitle(R.string.title_gesture_unlock_verify);
        // finish() only schedules closing; the method continues, so the verify fragment is still
        // built and added.
        if (!isGestureCodeSet()) {
            finish();
        }
        if (mGestureVerifyFragment == null) {
            mGestureVerifyFragment = new GestureVerifyFragment();
            mGestureVerifyFragment.setGestureVerifyListener(new GestureVerifyFragment.GestureVerifyListener() {

                @Override
                public void onStartCreate() {
                }

                @Override
                public void onVerifyResult(ResultVerifyVO result) {
                    // Any result that is not finished leads to logout rather than a cancelled
                    // result.
                    if(result.isFinished()){
                        setResult(Activity.RESULT_OK);
                        finish();
                    }else{
                        reLogin();
                    }
                }

                @Override
                public void closeLayout() {

                }

                @Override
                public void onCancel() {
                    // Cancelling verification also goes through logout instead of just closing.
                    reLogin();
                }

                @Override
                public void onEventOccur(int event) {

                }
            });
        }
        mGestureVerifyFragment.setGestureCodeData(getGestureCodeSet());
        mGestureVerifyFragment.setData(ConfigGestureVO.defaultConfig());
        safeAddFragment(mGestureVerifyFragment,
                R.id.fragment_container,
                "GestureVerifyFragment");
    }

    /**
     * Logs out through loginOut via the base class's mCommonActivity; a null or false logout does
     * nothing. On success the gesture code is reset. If customerMode is on or isFirst is false,
     * login is invoked; otherwise the screen finishes. Example: customerMode false and isFirst
     * true give finish without login. A TRUE login result finishes with RESULT_OK, FALSE starts
     * the main screen in customer mode, and null is ignored.
     */
    private void reLogin() {
        String path="ACComponentLogin://method/loginOut";
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(path), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                if (result != null&&result.getData()) {
                    GestureUnlockUtils.getInstance().resetGestureCode(GestureUnlockActivity.this);
                    if (CommonConfig.customerMode ||!StaticApplication.isFirst) {
                        String path="ACComponentLogin://method/login";
                        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(path), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(RouterCallback.Result<Boolean> result) {
                                // The early return keeps the unboxing of getData() below from
                                // seeing null.
                                if(result.getData()==null){
                                    return;
                                }
                                if (result.getData()) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }else if(CommonConfig.customerMode){
                                    startMainActivity();
                                }
                            }
                        });
                        // Runs as soon as invoke returns, without waiting for the login callback.
                        if(CommonConfig.customerMode){
                            finish();
                        }
                    }else{
                        finish();
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returning RESULT_OK is passed on as this screen's own RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }

    // 启动主界面
    public void startMainActivity(){
        String uri = "ACComponentTabbarContainer://method/startMain";
        // The empty callback ignores the router result.
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });
    }

    /**
     * The three helpers below pass this activity as the context to GestureUnlockUtils for reading,
     * saving and checking the gesture code.
     */
    private String getGestureCodeSet(){
        return GestureUnlockUtils.getInstance().getGestureCodeSet(this);
    }

    private void setGestureCodeSet(String code){
        GestureUnlockUtils.getInstance().setGestureCode(this, code);
    }

    private boolean isGestureCodeSet() {
        return GestureUnlockUtils.getInstance().isGestureCodeSet(this);
    }
}
