/*
 * Manages one shared VPN session for the login component. It holds the gateway address, port and
 * credentials, starts a password login through the SDK's SangforAuthManager, and handles the SDK's
 * result and status callbacks. Callers first pass an Activity to setInstanceVar, then fill the
 * login fields through setLoginInfo, setLoginInfoFromCache or setDefaultVPNInfo, and only then
 * call startVPNInitAndLogin. A non-cancelable spinner covers each request and is dismissed by the
 * success, failure or next-step callback; success writes the fields to shared preferences, where
 * setLoginInfoFromCache can restore them. Extra auth steps are drawn by createAuthDialog and
 * createDialogView and submitted by commitAdditional.
 */
package com.pelnetro.bigapp.component.accomponentlogin.user;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.activity.ServerConfigActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.sangfor.bugreport.logger.Log;
import com.sangfor.ssl.BaseMessage;
import com.sangfor.ssl.ChallengeMessage;
import com.sangfor.ssl.ChangePswMessage;
import com.sangfor.ssl.IConstants;
import com.sangfor.ssl.LoginResultListener;
import com.sangfor.ssl.OnStatusChangedListener;
import com.sangfor.ssl.RandCodeListener;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuthManager;
import com.sangfor.ssl.SmsMessage;
import com.sangfor.ssl.StatusChangedReason;
import com.sangfor.ssl.common.ErrorCode;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * VPN管理类
 */

public class VPNSetting implements LoginResultListener, RandCodeListener {

    /**
     * These are this class's own codes, not the SDK enum: statusChangedListener stores them in
     * vpnStatusCode and getVPNCode returns them.
     */
    public final static int VPN_STATUS_ONLINE = 1;
    public final static int VPN_STATUS_OFFLINE = 2;
    public final static int VPN_STATUS_RECONNECT = 3;
    private static final String TAG = "VPNSetting";
    /**
     * getAllNeedPermissionStr joins these into one comma-separated string.
     */
    private static final String[] ALL_PERMISSIONS_NEED = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //certfile parameters
    private static final int CERTFILE_REQUESTCODE = 33;
    private static final int DIALOG_CERTFILE_REQUESTCODE = 34;
    private static final int DEFAULT_SMS_COUNTDOWN = 30; //短信倒计时更新间隔
    /**
     * Created on the first getInstance call and kept in this static field for as long as the class
     * is loaded.
     */
    private static VPNSetting instance;
    /**
     * Null until initLoginParms or getSFManager fetches the SDK's shared manager. createDialogView
     * and commitAdditional use it directly, so one of those methods must run first.
     */
    private SangforAuthManager mSFManager = null;
    //超时时间
    private final int LOGIN_CONNECT_TIME_OUT = 8;
    /**
     * setInstanceVar sets this and mContext from the same object, so both refer to one Activity.
     * Dialogs, toasts and layout inflation all go through it.
     */
    private Activity mActivity;
    private Context mContext;
    /**
     * One shared spinner. createWaitingProgressDialog and cancelWaitingProgressDialog pair up
     * around each SDK request.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Holds the auth dialog that is being tracked. It is closed before a new one is built, so at
     * most one is held at a time.
     */
    private AlertDialog mDialog = null;
    private IConstants.VPNMode mVpnMode = IConstants.VPNMode.L3VPN;
    /**
     * Each setter rebuilds this from address + ":" + port. If the URL is malformed the exception
     * is only printed, and the field keeps its previous value, or null.
     */
    private URL mVpnAddressURL = null;
    private String mVpnAddress = "";
    private String mVpnPort = "";
    private String mUserName = "";
    private String mUserPassword = "";
    //certfile
    private String mCertPath = "";
    private String mCertPassword = "";
    /**
     * startVPNInitAndLogin sets this to 1 right before its switch, so the password branch is the
     * one taken there.
     */
    private int mAuthMethod = 1; //0代表证书登录,1代表密码登录
    private int mSmsRefreshTime = DEFAULT_SMS_COUNTDOWN;

    /**
     * When true, initLoginParms does not register this object as the login result listener, and
     * onLoginFailed does not redirect to the server config screen.
     */
    private boolean isVPNConfigPage = false;
    /**
     * Starts as offline. Only statusChangedListener changes it.
     */
    private int vpnStatusCode=VPN_STATUS_OFFLINE;


    private VPNSetting() {
    }

    public static VPNSetting getInstance() {
        if (instance == null) {
            instance = new VPNSetting();
        }
        return instance;
    }

    /**
     * 权限转字符串
     *
     * @return 所有权限字符串
     */
    public static String getAllNeedPermissionStr() {
        // For example, with five entries the loop adds a comma after indices 0 to 3 only, which
        // gives "a,b,c,d,e" with no trailing comma.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ALL_PERMISSIONS_NEED.length; i++) {
            sb.append(ALL_PERMISSIONS_NEED[i]);
            if (i != ALL_PERMISSIONS_NEED.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 初始化VPN参数
     */
    private void initLoginParms() {
        // The SDK's shared manager is fetched again on every call. Registering this object as
        // listener is what routes results to onLoginSuccess, onLoginFailed and onLoginProcess.
        mSFManager = SangforAuthManager.getInstance();
        try {
            // On the config page this call does not register this object, so it does not wire up
            // this class's login callbacks.
            if (!isVPNConfigPage) {
                mSFManager.setLoginResultListener(this);
            }
        } catch (SFException e) {
            Log.info(TAG, "SFException:%s", e);
        }
        mSFManager.setAuthConnectTimeOut(LOGIN_CONNECT_TIME_OUT);
    }

    public void setVPNConfigPage(boolean VPNConfigPage) {
        isVPNConfigPage = VPNConfigPage;
    }

    /**
     * The cast throws ClassCastException if context is not an Activity, so only an Activity may be
     * passed.
     */
    public void setInstanceVar(Context context) {
        mContext = context;
        mActivity = (Activity) context;
    }

    public void startVPNInitAndLogin() {
        // Returns before touching the SDK or the spinner when the Activity is closing, because no
        // dialog can be shown for it.
        if (mActivity.isFinishing()) {
            return;
        }
        initLoginParms();
        createWaitingProgressDialog();
        mAuthMethod = 1;
        try {
            // The status listener is registered before the login call, so status changes caused by
            // this login reach statusChangedListener.
            addStatusChangedListener();
            switch (mAuthMethod) {
                case 0:
                    mSFManager.startCertificateAuthLogin(mActivity.getApplication(), mActivity, mVpnMode, mVpnAddressURL, mCertPath, mCertPassword);
                    break;
                case 1:
                    mSFManager.startPasswordAuthLogin(mActivity.getApplication(), mActivity, mVpnMode, mVpnAddressURL, mUserName, mUserPassword);
                    break;
                default:
                    Toast.makeText(mContext, R.string.str_auth_type_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (SFException e) {
            // Dismisses the spinner here because the SDK refused to start the login.
            cancelWaitingProgressDialog();
            Log.info(TAG, "SFException:%s", e);
        }
    }

    /**
     * Maps each SDK status to a localized toast and one of the VPN_STATUS codes. Any other status
     * leaves the text empty and the code unchanged, but the toast is still shown.
     */
    OnStatusChangedListener statusChangedListener = new OnStatusChangedListener() {
        @Override
        public void onStatusCallback(IConstants.VPNStatus vPNStatus, StatusChangedReason statusChangedReason) {
            String status = "";
            switch (vPNStatus) {
                case VPNONLINE:
                    status = mContext.getString(R.string.str_vpn_online);
                    vpnStatusCode=VPN_STATUS_ONLINE;
                    break;

                case VPNOFFLINE:
                    status = mContext.getString(R.string.str_vpn_offline);
                    vpnStatusCode=VPN_STATUS_OFFLINE;
                    break;

                case VPNRECONNECTED:
                    status = mContext.getString(R.string.str_vpn_reconnected);
                    vpnStatusCode=VPN_STATUS_RECONNECT;
                    break;
            }
            Toast.makeText(mContext, status, Toast.LENGTH_SHORT).show();
        }
    };

    private void addStatusChangedListener() throws SFException {
        // Clearing first keeps a single copy of the listener when login starts more than once, so
        // each status change toasts only once.
        mSFManager.clearStatusChangedListener();// clear all callback method(remove all callback method)
        mSFManager.addStatusChangedListener(statusChangedListener);
    }


    /**
     * 创建等待提示框
     */
    public void createWaitingProgressDialog() {
        // A new spinner is built only when none is showing. Nested calls, such as commitAdditional
        // after startVPNInitAndLogin, therefore do not stack dialogs, while a hidden one is
        // replaced.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage(mContext.getString(R.string.str_waiting));
            // The user cannot dismiss it; only cancelWaitingProgressDialog clears it.
            mProgressDialog.setCancelable(false);
            if (!mActivity.isFinishing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * 隐藏等待提示框
     */
    public void cancelWaitingProgressDialog() {
        // Clears the field after dismissing so the next create builds a fresh spinner. A spinner
        // that is not showing is left untouched.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * 创建授权认证对话框
     *
     * @param sfaDialog 授权认证对话框
     * @param authType  授权类型
     * @param message   消息内容
     */
    public void createAuthDialog(final SangforAuthDialog sfaDialog, final int authType, BaseMessage message) {
        // SFUtils picks the title and layout from authType. The commit button closes the dialog
        // and then hands the same view to commitAdditional, which still reads its input fields
        // after the dismissal.
        closeDialog();
        String title = SFUtils.getDialogTitle(authType);
        int viewLayoutId = SFUtils.getAuthDialogViewId(authType);
        final View dialogView = createDialogView(authType, viewLayoutId, message);
        sfaDialog.createDialog(title, dialogView);
        sfaDialog.setPositiveButton(R.string.str_commit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeDialog();
                commitAdditional(authType, dialogView);
            }
        });

        sfaDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closeDialog();
            }
        });
        mDialog = sfaDialog.create();
    }


    /**
     * Dismisses and clears the dialog only while it is showing. A dialog that is held but not
     * showing stays in mDialog.
     */
    private void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


    /**
     * 创建DialogView
     */
    public View createDialogView(int aythtype, int layoutId, BaseMessage message) {
        // Inflated without a parent. authType decides which widgets get filled; any type not
        // listed below, such as 1 or 7, gets the inflated view unchanged.
        View dialogView = mActivity.getLayoutInflater().inflate(layoutId, null);
        switch (aythtype) {
            // Types 18 and 20 share a policy text view. The text comes from a ChangePswMessage and
            // falls back to the "no policy" string when the message is another type or the text is
            // empty.
            case 18: //身份密码过期
            case 20: //身份密码认证(首次使用或密码策略等特殊情况)
                TextView tvPolicy = (TextView) dialogView.findViewById(R.id.tv_policy);
                String policy = "";
                if (message instanceof ChangePswMessage) {
                    policy = ((ChangePswMessage) message).getPolicyMsg();
                }

                if (TextUtils.isEmpty(policy)) {
                    tvPolicy.setText(R.string.str_no_policy);
                } else {
                    tvPolicy.setText(mContext.getString(R.string.str_policy_hint) + "\n" + policy);
                }
                break;

            case 2: //短信码认证
                final TextView tvTel = (TextView) dialogView.findViewById(R.id.tv_tel);
                final Button btnGetVerficationCode = (Button) dialogView.findViewById(R.id.bt_getVerficationCode);
                String smsPhoneNum = "";
                if (message instanceof SmsMessage) {
                    smsPhoneNum = ((SmsMessage) message).getPhoneNum();
                }
                // For example, a non-SMS message or an empty number shows the "not got phone
                // number" string instead of the number.
                if (TextUtils.isEmpty(smsPhoneNum)) {
                    tvTel.setText(R.string.str_not_get_phone_number);
                } else {
                    tvTel.setText(mContext.getString(R.string.str_phone_number) + smsPhoneNum);
                }
                btnGetVerficationCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the SDK's request for a new SMS code on a background thread. The
                        // returned message is not read, so the number shown stays as first set.
                        new AsyncTask<Void, Void, SmsMessage>() {
                            @Override
                            protected SmsMessage doInBackground(Void... params) {
                                return mSFManager.reacquireSmsCode();
                            }
                            @Override
                            protected void onPostExecute(SmsMessage smsMessage) {

                            }
                        }.execute();

                    }
                });

                break;
            case 6: //Radius认证
                TextView tvReminder = (TextView) dialogView.findViewById(R.id.tv_reminder);
                String challengeReply = "";
                if (message instanceof ChallengeMessage) {
                    challengeReply = ((ChallengeMessage) message).getChallengeMsg();
                }

                if (TextUtils.isEmpty(challengeReply)) {
                    tvReminder.setText(R.string.str_no_hint);
                } else {
                    tvReminder.setText(mContext.getString(R.string.str_hint) + challengeReply);
                }
                break;


            case 22: //图形校验码认证
                try {
                    // Registers this object as the RandCodeListener before requesting a new image,
                    // so onShowRandCode receives the drawable.
                    mSFManager.setRandCodeListener(this);
                } catch (SFException e) {
                    Log.info(TAG, "SFException:%s", e);
                }
                mSFManager.reacquireRandCode();
                break;


        }


        return dialogView;
    }

    /**
     * 确定后提交修改内容到VPN认证服务器
     */
    public void commitAdditional(int authType, View dialogView) {
        // The spinner is shown before any SDK call. Failure paths below dismiss it, while an
        // accepted submission leaves it up until a login callback dismisses it.
        createWaitingProgressDialog();
        try {
            switch (authType) {
                case 0:
                    //证书认证
                    EditText text = (EditText) dialogView.findViewById(R.id.et_certPwd);
                    break;
                case 1:
                    //用户名密码认持
                    EditText etUserName = (EditText) dialogView.findViewById(R.id.et_username);
                    EditText etPwd = (EditText) dialogView.findViewById(R.id.et_password);
                    String userName = etUserName.getText().toString();
                    String password = etPwd.getText().toString();
                    // Credentials typed here go straight to the SDK and are not copied into
                    // mUserName or mUserPassword, so saveLoginInfo still stores the values set
                    // earlier.
                    mSFManager.doPasswordAuth(userName, password);
                    break;
                case 2:
                    //短信码认证
                    EditText etVerfCode = (EditText) dialogView.findViewById(R.id.et_verficationCode);
                    String verCode = etVerfCode.getText().toString();
                    mSFManager.doSMSAuth(verCode);
                    break;
                case 7:
                    //动态令牌认证
                    EditText etDynamicToken = (EditText) dialogView.findViewById(R.id.et_dynamicToken);
                    String dynamicToken = etDynamicToken.getText().toString();
                    mSFManager.doTokenAuth(dynamicToken);
                    break;
                case 6:
                    //Radius认证
                    EditText etAuthAnswer = (EditText) dialogView.findViewById(R.id.et_authAnswer);
                    String authAnswer = etAuthAnswer.getText().toString();
                    mSFManager.doRadiusAuth(authAnswer);
                    break;
                case 20:
                    //身份密码认证(首次使用或密码策略等特殊情况)
                    EditText etOldPwd = (EditText) dialogView.findViewById(R.id.et_oldpwd);
                    EditText etNewPwd2 = (EditText) dialogView.findViewById(R.id.et_newpwd);
                    EditText etReNewPwd2 = (EditText) dialogView.findViewById(R.id.et_renewpwd);
                    String oldPwd = etOldPwd.getText().toString();
                    String newPwd2 = etNewPwd2.getText().toString();
                    String reNewPwd2 = etReNewPwd2.getText().toString();
                    // Both new-password fields must match exactly. On a mismatch nothing is sent,
                    // so the spinner is removed here. Type 20 also sends the old password.
                    if (newPwd2.equals(reNewPwd2)) {
                        mSFManager.doRenewPasswordAuth(oldPwd, newPwd2);
                    } else {
                        cancelWaitingProgressDialog();
                        Toast.makeText(mContext, R.string.str_password_not_same, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 18:
                    //身份密码过期
                    EditText etNewPwd = (EditText) dialogView.findViewById(R.id.et_newpwd);
                    EditText etReNewPwd = (EditText) dialogView.findViewById(R.id.et_renewpwd);
                    String newPwd = etNewPwd.getText().toString();
                    String reNewPwd = etReNewPwd.getText().toString();
                    // Type 18 (expired password) sends only the new password once both entries
                    // match.
                    if (newPwd.equals(reNewPwd)) {
                        mSFManager.doRenewPasswordAuth(newPwd);
                    } else {
                        cancelWaitingProgressDialog();
                        Toast.makeText(mContext, R.string.str_password_not_same, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 22:
                    //图形校验码认证
                    EditText etGraphCode = (EditText) dialogView.findViewById(R.id.et_graphCode);
                    String graphCodeStr = etGraphCode.getText().toString();
                    mSFManager.doRandCodeAuth(graphCodeStr);
                    break;
            }
        } catch (SFException e) {
            // Any SDK rejection of a submission dismisses the spinner and shows the generic
            // failure toast.
            cancelWaitingProgressDialog();
            Log.info(TAG, "SFException:%s", e);
            ToastUtils.show(mContext, R.string.str_login_failed);
        }
    }

    @Override
    public void onShowRandCode(Drawable drawable) {

    }

    @Override
    public void onLoginFailed(ErrorCode errorCode, String s) {
        // Always clears the spinner and any auth dialog before deciding how to report the error.
        cancelWaitingProgressDialog();
        closeDialog();
        // Defaults to false until saveLoginInfo has run once after a successful login.
        boolean isVPNSettled = (boolean) SharedPreferencesUtil.get(mContext, "VpnSettled", false);
        // A wrong-password error outside the config page sends the user to ServerConfigActivity.
        // The error toast appears only if a login has succeeded before.
        if (errorCode == ErrorCode.SF_ERROR_PASSWOR_INVALID && !isVPNConfigPage) {

            if (isVPNSettled) {
                ToastUtils.show(mActivity, "用户名或密码错误");
            }
            // In this branch the first flag is always true and the four-argument form also passes
            // true and false. In the else branch the URL is empty, so the two-argument form
            // receives false.
            if (!TextUtils.isEmpty(CommonConfig.getVpnUrl())) {
                ServerConfigActivity.startAction(mActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()),true,false);
            } else {
                ServerConfigActivity.startAction(mActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()));
            }
        } else {
            // Any other error shows the generic failure text, with the SDK's message appended when
            // it is present.
            if (!TextUtils.isEmpty(s)) {
                ToastUtils.show(mContext, mContext.getString(R.string.str_login_failed) + s);
            } else {
                ToastUtils.show(mContext, R.string.str_login_failed);
            }
        }
    }

    @Override
    public void onLoginProcess(int nextAuthType, BaseMessage message) {
        // The next auth type and message are ignored. Only the spinner is dismissed and a toast
        // shown, so this path never reaches createAuthDialog.
        cancelWaitingProgressDialog();
        ToastUtils.show(mContext, R.string.str_login_failed_many_times);
    }

    @Override
    public void onLoginSuccess() {
        cancelWaitingProgressDialog();
        // Persists the fields that were used for this login.
        saveLoginInfo();
    }

    /**
     * setLoginInfoFromCache and onLoginFailed read these keys back. The values stored are whatever
     * the fields hold when login succeeds.
     */
    public void saveLoginInfo() {
        SharedPreferencesUtil.save(mContext, "VpnSettled", true);
        SharedPreferencesUtil.save(mContext, "VpnAddress", mVpnAddress);
        SharedPreferencesUtil.save(mContext, "VpnPort", mVpnPort);
        SharedPreferencesUtil.save(mContext, "UserName", mUserName);
        SharedPreferencesUtil.save(mContext, "UserPassword", mUserPassword);
    }

    public void setLoginInfo(String vpnAddr, String vpnPort, String userName, String password) {
        mVpnAddress = vpnAddr;
        mVpnPort = vpnPort;
        mUserName = userName;
        mUserPassword = password;
        try {
            mVpnAddressURL = new URL(vpnAddr + ":" + vpnPort);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void setLoginInfoFromCache() {
        // Each field falls back to its current value when its key is missing, so values set
        // earlier survive an empty cache.
        mVpnAddress = (String) SharedPreferencesUtil.get(mContext, "VpnAddress", mVpnAddress);
        mVpnPort = (String) SharedPreferencesUtil.get(mContext, "VpnPort", mVpnPort);
        mUserName = (String) SharedPreferencesUtil.get(mContext, "UserName", mUserName);
        mUserPassword = (String) SharedPreferencesUtil.get(mContext, "UserPassword", mUserPassword);
        try {
            mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void setDefaultVPNInfo(String defaultUrl,String userName,String password) {
        int index = defaultUrl.lastIndexOf(":");
        mVpnAddress = defaultUrl.substring(0, index);
        mVpnPort = defaultUrl.substring(index + 1, defaultUrl.length());
        mUserName = userName;
        mUserPassword = password;
        try {
            mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the manager lazily, so callers can reach it without starting a login.
     */
    public SangforAuthManager getSFManager(){
        if (mSFManager==null){
            mSFManager = SangforAuthManager.getInstance();
        }
        return mSFManager;
    }

    /**
     * Returns the code from the latest status callback, and VPN_STATUS_OFFLINE until the first one
     * arrives.
     */
    public int getVPNCode(){
        return vpnStatusCode;
    }

    public String getmVpnAddress() {
        return mVpnAddress;
    }

    public String getmVpnPort() {
        return mVpnPort;
    }

    
}
