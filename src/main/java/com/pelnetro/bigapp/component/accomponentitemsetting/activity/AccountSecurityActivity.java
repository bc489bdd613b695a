/*
 * Builds the account-security settings screen: it finds the row views, hides rows based on
 * SettingConfig flags, the app type and whether an "ACComponentItemAuthMZT" service proxy is
 * registered, then attaches the click and switch handlers. Every row action first invokes the
 * login route and goes on only when that callback's data is true; it then opens a page, asks the
 * server, or hands off to the proxy component. The gesture and fingerprint switches exclude each
 * other: a successful create or verify screen clears the other method, and a cancelled one
 * re-syncs the switch from stored state. onCreate must set the proxy flag and find the views
 * before initData and bindViews run, and it registers with EventBus so that an
 * account-cancellation event closes this screen.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.ProxyEntity;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.FingerPrintUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock.GestureUnlockActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.ChangeSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode.SetSecurityCodeActivity;
import com.pelnetro.bigapp.component.accomponentitemsetting.config.SettingConfig;
import com.pelnetro.bigapp.component.accomponentitemsetting.fingerprintunlock.utils.FingerPrintUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.params.CheckPasswordParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 账号安全设置界面
 */
public class AccountSecurityActivity extends CommonActivity {

    /**
     * Request codes handed to the gesture create and verify screens and to the fingerprint verify
     * screen, together with the OnResultListener that handles each call's result.
     */
    private static final int GESTURE_CODE = 12345;
    private static final int FINGERPRINT_CODE = 12345;
    /**
     * Row views and switches filled by initView; initData checks each one for null before applying
     * its SettingConfig visibility.
     */
    View layoutChangeTelephone;
    View layoutModifyPassword;
    View layoutModifySecurityCode;
    TextView textModifyPassword;
    TextView textModifySecurityCode;
    Switch switchGestureUnlock;
    Switch switchFingerPrintUnlock;
    View layoutItemFingerPrintUnlockSetting;
    View layoutItemGestureUnlockSetting;

    private View layoutAccountCancellation;

    /**
     * Stored fingerprint-unlock flag, read again on every click; by the time onClick runs, the
     * click has already flipped the switch, so the switch's own state can't tell which way the
     * user is going.
     */
    private boolean fingerPrintIsChecked;

    /**
     * Holds the most recent quick-unlock prompt; each new prompt replaces the reference.
     */
    private CustomDialog customDialog;
    /**
     * Set once by judgeIsUserMZTSdk; when true, the phone, security-code, gesture and fingerprint
     * rows are hidden, and password change and account cancellation are sent to the proxy
     * component.
     */
    boolean isUserMZTSDK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // judgeIsUserMZTSdk must run before initData, which reads the flag, and initView must fill
        // the fields before initData and bindViews use them.
        judgeIsUserMZTSdk();
        initView();
        initData();
        bindViews();
        // Registration lets onEventMainThread close this screen after a cancellation event;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * Applies per-row visibility from SettingConfig first, then two overrides that can only hide
     * rows. Example: with showGesturePassword() true but appType "5", the gesture row ends up
     * GONE.
     */
    private void initData(){

        if(null != layoutChangeTelephone){
            layoutChangeTelephone.setVisibility(SettingConfig.showChangePhone()?View.VISIBLE:View.GONE);
        }

        if (null != layoutModifyPassword) {

            layoutModifyPassword.setVisibility(SettingConfig.showChangeLoginPassword()?View.VISIBLE:View.GONE);
        }

        if (null != layoutModifySecurityCode) {

            layoutModifySecurityCode.setVisibility(SettingConfig.showSetSecurePassword()?View.VISIBLE:View.GONE);
        }

        if (null != layoutItemGestureUnlockSetting) {

            layoutItemGestureUnlockSetting.setVisibility(SettingConfig.showGesturePassword()?View.VISIBLE:View.GONE);
        }

        if (null != layoutItemFingerPrintUnlockSetting) {

            layoutItemFingerPrintUnlockSetting.setVisibility(SettingConfig.showFingerprintPassword()?View.VISIBLE:View.GONE);
        }
        if(null != layoutAccountCancellation){

            layoutAccountCancellation.setVisibility(SettingConfig.showAccountCancellation()?View.VISIBLE:View.GONE);
        }
        // These overrides come after the config block, so they win over SettingConfig; unlike that
        // block, they call the views without null checks.
        if("5".equals(CommonConfig.appType)){
            //隐藏安全密码、手势解锁和指纹解锁设置项
            layoutModifySecurityCode.setVisibility(View.GONE);
            layoutItemGestureUnlockSetting.setVisibility(View.GONE);
            layoutItemFingerPrintUnlockSetting.setVisibility(View.GONE);
        }
        // Only the password and account-cancellation rows stay under config control here;
        // bindViews sends both of them through the proxy component.
        if (isUserMZTSDK) {
            //不允许修改手机号和安全码
            layoutChangeTelephone.setVisibility(View.GONE);
            layoutModifySecurityCode.setVisibility(View.GONE);
            //隐藏手势和指纹解锁设置项
            layoutItemGestureUnlockSetting.setVisibility(View.GONE);
            layoutItemFingerPrintUnlockSetting.setVisibility(View.GONE);
        }
    }
    /**
     * Asks ServiceProxyManager for a proxy under this name; any non-null entry sets the flag to
     * true and null sets it to false.
     */
    public void judgeIsUserMZTSdk() {
        ProxyEntity moudleEntity = ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemAuthMZT");
        isUserMZTSDK = moudleEntity != null ? true : false;
    }

    /**
     * Refreshes both row labels each time the screen comes back, so changes made on pages opened
     * from here show up. It closes the screen if the session is no longer logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setPasswordTitle();
        setSecurityTitle();
        if(!AppSessionUtils.getInstance().isLogin(this)){
            finish();
        }

    }

    private void initView() {
        layoutChangeTelephone = findViewById(R.id.layout_change_telephone);
        layoutModifyPassword = findViewById(R.id.layout_modify_password);
        layoutModifySecurityCode = findViewById(R.id.layout_modify_security_code);
        textModifyPassword = (TextView) findViewById(R.id.text_modify_password);
        textModifySecurityCode = (TextView) findViewById(R.id.text_modify_security_code);
        switchGestureUnlock = (Switch) findViewById(R.id.switch_gesture_unlock);
        switchFingerPrintUnlock = (Switch) findViewById(R.id.switch_fingerprint_unlock);
        layoutItemFingerPrintUnlockSetting = findViewById(R.id.layout_item_fingerprint_unlock_setting);
        layoutItemGestureUnlockSetting = findViewById(R.id.layout_item_gesture_unlock_setting);
        layoutAccountCancellation = findViewById(R.id.layout_account_cancellation);
    }

    /**
     * Wires every row; setPasswordTitle and setSecurityTitle also run from onResume, so the labels
     * are set on first show and again on every return.
     */
    private void bindViews() {
        setCenterTitle(R.string.account_security);
        setPasswordTitle();
        setSecurityTitle();

        // 设置手机
        layoutChangeTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login route is invoked with the current activity; the handler opens
                // ModifyPhoneActivity only when the callback's data is true.
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity
                        , new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData()) {
                            Intent intent = new Intent(AccountSecurityActivity.this, ModifyPhoneActivity.class);
                            startActivity(intent);
                        }

                    }


                });

            }
        });

        // 修改密码
        layoutModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity
                        , new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData()) {
                            // With the proxy present, password change goes entirely to the proxy
                            // route, its result is ignored, and the return skips the local set and
                            // modify pages.
                            if (isUserMZTSDK) {
                                String uri = "ACComponentItemAuthMZT://method/startModifyPasswordAction";
                                ACRouter.getACRouter().getmClient().invoke(mCommonActivity
                                        , new ACUri(uri), new RouterCallback<Boolean>() {
                                    @Override
                                    public void callback(Result<Boolean> result) {
                                    }
                                });
                                return;
                            }
                            // A getDefaultPwd() value of 1 opens SetPasswordActivity and any other
                            // value opens ModifyPasswordActivity; setPasswordTitle picks the row
                            // label with the same test.
                            if (1 == AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getDefaultPwd()) {
                                Intent intent = new Intent(mCommonContext, SetPasswordActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mCommonContext, ModifyPasswordActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            // When login isn't confirmed, the label is refreshed from the current
                            // session instead.
                            setPasswordTitle();
                        }
                    }
                });
            }
        });

        // 修改安全码
        layoutModifySecurityCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity
                        , new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData()) {
                            // Asks the server whether a security password exists. Boolean.valueOf
                            // is true only for the text "true" in any letter case, so "true" opens
                            // the change page and anything else, for example "1" or "false", opens
                            // the set page.
                            String url = CommonConfig.getServiceUrl()+"/tongplatform/base/user-info/v1/user/safe-passwords/has";
                            AppHttpUtils.getJson(mCommonActivity, url, new AppHttpResultHandler<Object>() {
                                @Override
                                public void onSuccess(Object result, JsonObject allResult) {
                                    super.onSuccess(result, allResult);
                                    if (Boolean.valueOf(result.toString())) {
                                        Intent intent = new Intent(mCommonContext, ChangeSecurityCodeActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(mCommonContext, SetSecurityCodeActivity.class);
                                        startActivity(intent);
                                    }
                                }

                            });
                        }
                    }
                });
            }
        });

        // 手势解锁开关
        switchGestureUnlock.setChecked(GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext));
        // The listener is attached after the initial setChecked so that seeding doesn't fire it.
        // Later toggle and setChecked calls do fire it, but they land in neither branch below.
        // Example: reverting to off while no gesture code is set fails the first test (needs
        // checked) and the second (needs a code).
        switchGestureUnlock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 如果用户选择打开手势解锁，需要验证设置手势码
                if (isChecked && !GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext)) {
                    // 如果开启了指纹解锁，需要提示用户是否继续当前的操作
                    if (FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(AccountSecurityActivity.this)) {
                        // Fingerprint unlock is already on, so the user confirms before gesture
                        // replaces it. Continue goes to the create screen; the cancel button and a
                        // back dismissal both flip the switch back off.
                        String message = getString(R.string.message_use_gesture_unlock_by_closing_fingerprint_unlock);
                        customDialog = new CustomDialog.Builder(mCommonActivity)
                                .setTitle(message)
                                .setPositiveButton(getString(R.string.quick_unlock_alert_continue), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Fingerprint unlock is turned off only when gesture
                                        // creation returns RESULT_OK inside
                                        // createGestureUnlockBeforeToggleSwitch, not at this
                                        // button press.
                                        createGestureUnlockBeforeToggleSwitch();
                                    }
                                })
                                .setNegativeButton(getString(R.string.quick_unlock_alert_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // toggle reverts the switch the user just turned on; the
                                        // listener fires again but matches no branch, as no code
                                        // is set.
                                        buttonView.toggle();
                                    }
                                })
                                .create();

                        // 用户取消时恢复按钮状态
                        customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // Covers dismissals that don't go through either button, so the
                                // switch can't be left on without a gesture code.
                                buttonView.toggle();
                            }
                        });

                        customDialog.show();
                    } else {
                        // Fingerprint unlock isn't in use, so the create screen opens with no
                        // confirmation.
                        createGestureUnlockBeforeToggleSwitch();
                    }
                } else if (!isChecked && GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext)) {
                    // 如果用户选择关闭手势解锁，需要验证原来的手势码
                    GestureUnlockActivity.startVerifyGestureUnlockAction(AccountSecurityActivity.this, GESTURE_CODE, new OnResultListener() {
                        @Override
                        public void onResult(int requestCode, int resultCode, Intent data) {
                            // RESULT_OK clears the stored code so that it matches the switch, now
                            // off. RESULT_CANCELED flips the switch back on and drops the listener
                            // entry for this request code. Any other result code leaves both the
                            // switch and the stored code as they are.
                            if (resultCode == RESULT_OK) {
                                GestureUnlockUtils.getInstance().resetGestureCode(mCommonContext);
                            } else if (resultCode == RESULT_CANCELED) {
                                buttonView.toggle();
                                if (resultListenerHashMap != null) {
                                    resultListenerHashMap.remove(requestCode);
                                }
                            }
                        }
                    });
                }
            }
        });

        // 指纹解锁开关
        if (FingerPrintUnlockUtils.getInstance().isHardwareSupportFingerPrint(this)) {
            fingerPrintIsChecked = FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(mCommonContext);
            switchFingerPrintUnlock.setChecked(fingerPrintIsChecked);
            // An OnClickListener, not a checked-change listener, so the setChecked calls in result
            // handlers and dialogs don't re-enter it. Example: stored flag false and the user
            // taps, so the switch now shows on, fingerPrintIsChecked is false, and the enabling
            // path runs.
            switchFingerPrintUnlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fingerPrintIsChecked = FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(mCommonContext);
                    if (!fingerPrintIsChecked) {
                        // 判断当前设备里是否录入了指纹，没有指纹，则不允许开启指纹解锁
                        if (!FingerPrintUnlockUtils.getInstance().isDeviceRegisteredFingerPrint(AccountSecurityActivity.this)) {
                            // With no fingerprint enrolled on the device, the switch is forced
                            // back off at once and the dialog only offers the system settings
                            // page; that is why its cancel button does nothing.
                            switchFingerPrintUnlock.setChecked(false);
                            String message = getString(R.string.message_no_registered_fingerprint_to_use);
                            customDialog = new CustomDialog.Builder(mCommonActivity)
                                    .setTitle(message)
                                    .setPositiveButton(getString(R.string.quick_unlock_alert_set), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            FingerPrintUnlockUtils.getInstance().startSystemSettingsPage(AccountSecurityActivity.this);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.quick_unlock_alert_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .create();
                            customDialog.show();

                        } else {
                            // 如果开启了手势解锁，需要提示用户是否继续当前的操作
                            if (GestureUnlockUtils.getInstance().isGestureCodeSet(AccountSecurityActivity.this)) {
                                // A gesture code exists, so the user confirms before fingerprint
                                // replaces it; cancelling or dismissing sets the switch back off,
                                // because the click already turned it on.
                                String message = getString(R.string.message_use_fingerprint_unlock_by_closing_gesture_unlock);
                                customDialog = new CustomDialog.Builder(mCommonActivity)
                                        .setTitle(message)
                                        .setPositiveButton(getString(R.string.quick_unlock_alert_continue), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Passing true means a RESULT_OK stores fingerprint
                                                // unlock as on; the gesture code is cleared in the
                                                // same handler.
                                                verifyFingerPrintUnlockBeforeToggleSwitch(true);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.quick_unlock_alert_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switchFingerPrintUnlock.setChecked(false);
                                            }
                                        })
                                        .create();

                                // 用户取消时恢复按钮状态
                                customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        switchFingerPrintUnlock.setChecked(false);
                                    }
                                });

                                customDialog.show();
                            } else {
                                // No gesture code is set, so verification starts with no
                                // confirmation.
                                verifyFingerPrintUnlockBeforeToggleSwitch(true);
                            }
                        }
                    } else {
                        // 如果当前设备没有指纹，则取消设备的指纹解锁功能
                        if (!FingerPrintUnlockUtils.getInstance().isDeviceRegisteredFingerPrint(AccountSecurityActivity.this)) {
                            // This is the disabling path on a device that no longer has an
                            // enrolled fingerprint: the stored flag is cleared and the switch
                            // reset directly instead of opening the verify screen.
                            FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mCommonContext, false);
                            switchFingerPrintUnlock.setChecked(false);
                        } else {
                            // Passing false means a RESULT_OK stores fingerprint unlock as off.
                            verifyFingerPrintUnlockBeforeToggleSwitch(false);
                        }
                    }
                }
            });
        } else {
            // Hides the fingerprint row even when SettingConfig would show it.
            layoutItemFingerPrintUnlockSetting.setVisibility(View.GONE);
        }
        //  注销账号
        layoutAccountCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity
                        , new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        // The proxy branch needs both the proxy and a confirmed login. A
                        // successful proxy call posts the same event that onEventMainThread
                        // handles, which closes this screen, and the return skips the password
                        // dialog. With the proxy present but login false, the check below is also
                        // false, so nothing happens.
                        if (isUserMZTSDK && result.getData()) {
                            String uri = "ACComponentItemAuthMZT://method/loggingOff";
                            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                    if (result.getData()) {
                                        EventBus.getDefault().post(new AccountCancellationVerificationActivity.AccountCancellSuccessEvent());
                                    }
                                }
                            });
                            return;
                        }
                        // 登录成功后,弹验证密码的弹出框
                        if (result.getData()) {
                            showPasswordDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Assigned each time showPasswordDialog builds its dialog; checkPassword reads it, so
     * checkPassword needs that dialog to have been shown first.
     */
    private EditText et_password;

    /**
     * The custom layout supplies the password field. The confirm button runs checkPassword, while
     * the cancel button does nothing. The dialog closes on back but not on an outside touch.
     */
    private void showPasswordDialog() {
        CustomDialog dialog = new CustomDialog.Builder(mCommonContext)
                .setLayoutId(R.layout.setting_pop_dialog_account_auth)
                .setTitle("操作前需要验证你的登录密码")
                .setMessage("如果未设置密码，请至账号安全中心设置登录密码；如果忘记密码，请至账号安全中心找回密码。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      checkPassword();
                    }
                }).create();
        // The field is looked up before show and kept on the activity, so the confirm handler can
        // read what was typed.
        et_password = (EditText) dialog.findViewById(R.id.et_password);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Trims the input and shows a toast, with no request sent, when the result is empty. Otherwise
     * it posts the value produced by SystemUtils.getPwdSecret, and on success passes that same
     * transformed value, not the typed text, to AccountCancellationActivity.
     */
    private void checkPassword() {
        String password = et_password.getText().toString().trim();
        if(StringUtils.isEmpty(password)){
            ToastUtils.show(mCommonContext,"请输入登录密码");
            return;
        }
        CheckPasswordParams params = new CheckPasswordParams();
        final String pwdSecret = SystemUtils.getPwdSecret(password);
        params.setPwd(pwdSecret);
        AppHttpUtils.postJson(mCommonContext,CommonConfig.getServiceUrl() +
            "/tongplatform/base/user-sso/v1/user/check-pwd", params, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                AccountCancellationActivity.startAction(mCommonContext,pwdSecret);

            }

            // Defers to the base handler's failure handling; no cancellation page is opened on
            // failure.
            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            // System failures go through this class's onFail, so they are handled the same way as
            // ordinary failures.
            @Override
            public boolean onSysFail(JsonObject allResult) {
                return onFail(allResult);
            }
        }, getString(R.string.loading));

    }

    /**
     * Pairs with the registration in onCreate, so events posted after this screen is destroyed
     * don't reach it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses the label by the same getDefaultPwd() test as the password row's click handler; when
     * no one is logged in, the label is left unchanged.
     */
    private void setPasswordTitle() {
        if (AppSessionUtils.getInstance().isLogin(mCommonContext)) {
            if (1 == AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getDefaultPwd()) {
                textModifyPassword.setText("设置登录密码");
            } else {
                textModifyPassword.setText("修改登录密码");
            }
        }
    }

    /**
     * When logged in, the label changes only once the server replies, using the same
     * Boolean.valueOf rule as the security-code click handler. When logged out, it is set to the
     * "set" wording at once, with no request.
     */
    private void setSecurityTitle() {
        if (AppSessionUtils.getInstance().isLogin(mCommonContext)) {
            String url = CommonConfig.getServiceUrl()+"/tongplatform/base/user-info/v1/user/safe-passwords/has";
            AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    if (Boolean.valueOf(result.toString())) {
                        textModifySecurityCode.setText("修改安全密码");
                    } else {
                        textModifySecurityCode.setText("设置安全密码");
                    }
                }

            });
        } else {
            textModifySecurityCode.setText("设置安全密码");
        }
    }

    /**
     * 在手势解锁设置开关前，需要创建手势
     */
    private void createGestureUnlockBeforeToggleSwitch() {
        // RESULT_OK turns fingerprint unlock off in storage and on its switch. RESULT_CANCELED
        // doesn't mean no code was saved, so the gesture switch follows isGestureCodeSet instead
        // of simply reverting. The null checks on the switches keep a late result from touching
        // views that were never found.
        GestureUnlockActivity.startCreateGestureUnlockAction(this, GESTURE_CODE, new OnResultListener() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    // 手势创建成功后取消指纹解锁功能
                    FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mCommonContext, false);
                    if (switchFingerPrintUnlock != null) {
                        switchFingerPrintUnlock.setChecked(false);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (GestureUnlockUtils.getInstance().isGestureCodeSet(mCommonContext)) {
                        // 如果用户完成了手势码的设置
                        if (switchGestureUnlock != null) {
                            switchGestureUnlock.setChecked(true);
                        }
                    } else {
                        if (switchGestureUnlock != null) {
                            switchGestureUnlock.setChecked(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 在指纹解锁设置开关前，需要验证指纹
     */
    private void verifyFingerPrintUnlockBeforeToggleSwitch(final boolean isOpen) {
        // RESULT_OK clears the gesture code and its switch in both directions, then stores
        // fingerprint unlock as isOpen. RESULT_CANCELED sets the switch from the stored flag.
        // Example: a cancelled enable leaves the flag false, so the switch goes off; a cancelled
        // disable leaves it true, so the switch goes back on.
        FingerPrintUnlockActivity.startVerifyFingerPrintUnlockAction(this, FINGERPRINT_CODE, new OnResultListener() {

            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    GestureUnlockUtils.getInstance().resetGestureCode(mCommonContext);
                    if (switchGestureUnlock != null) {
                        switchGestureUnlock.setChecked(false);
                    }
                    if (isOpen) {
                        FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mCommonContext, true);
                    } else {
                        FingerPrintUnlockUtils.getInstance().setFingerPrintUnlockUsed(mCommonContext, false);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (FingerPrintUnlockUtils.getInstance().isFingerPrintUnlockUsed(mCommonContext)) {
                        // 如果指纹解锁仍处于开启状态
                        if (switchFingerPrintUnlock != null) {
                            switchFingerPrintUnlock.setChecked(true);
                        }
                    } else {
                        if (switchFingerPrintUnlock != null) {
                            switchFingerPrintUnlock.setChecked(false);
                        }
                    }
                    if (resultListenerHashMap != null) {
                        resultListenerHashMap.remove(requestCode);
                    }
                }
            }
        });
    }

    /**
     * No thread mode is given, so EventBus calls this on whichever thread posts the event; the
     * method name alone doesn't choose the main thread.
     */
    @Subscribe
    public void onEventMainThread(AccountCancellationVerificationActivity.AccountCancellSuccessEvent event) {
        finish();
    }
}
