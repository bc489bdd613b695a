/*
 * Lets the user enter or review a VPN server address, port, user name and password, then starts a
 * VPN login through the shared VPNSetting instance and closes with RESULT_OK when the login
 * succeeds. onCreate runs initView (intent flags and view lookups), then initVPNSetting (registers
 * this activity for login results), then initData (chooses rows, menu and mode from the intent
 * flags and saved preferences). The connect button runs getValueFromView, which validates the
 * visible rows and hands the values to VPNSetting before login starts. Results come back through
 * onLoginFailed, onLoginProcess and onLoginSuccess. The edit menu, the settings bottom sheet and
 * the reset dialog switch between an editable form and a read-only summary of the saved settings.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.user.VPNSetting;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SoftKeyInputHidWidget;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.sangfor.bugreport.logger.Log;
import com.sangfor.ssl.BaseMessage;
import com.sangfor.ssl.IConstants;
import com.sangfor.ssl.LoginResultListener;
import com.sangfor.ssl.RandCodeListener;
import com.sangfor.ssl.SFException;
import com.sangfor.ssl.SangforAuthManager;
import com.sangfor.ssl.common.ErrorCode;
import com.sangfor.ssl.service.utils.jni.CertUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import view.PasswordLinearLayout;

public class ServerConfigActivity extends BaseCheckPermissionActivity implements LoginResultListener, RandCodeListener {

    /**
     * Intent extra keys read back in initView; KEY_DATA carries the default-VPN flag.
     */
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_SHOW_PW = "showUserNamePw";
    private static final String KEY_SHOW_IP_PORT = "showIPPort";
    /**
     * Loaded from the VpnSettled preference, which saveLoginInfo writes as true; it decides
     * whether the screen opens on the read-only summary or on the editable form.
     */
    private boolean isVPNSettled;
    private boolean showUserNamePw;
    private VPNSetting vpnSetting;
    private BaseInputLinearLayout ipAddress;
    private TextView tip;
    private BaseInputLinearLayout port;
    private BaseInputLinearLayout userName;
    private PasswordLinearLayout passWord;
    private TextView ipAddressNotEdit;
    private TextView portNotEdit;
    private TextView userNameNotEdit;
    private TextView passWordNotEdit;
    private Button connectBtn;
    private View ipAddressLL;
    private View portLL;
    private View userNameLL;
    private View passWordLL;
    private Button rightMenu;
    private View editModeView;
    private View notEditModeView;
    private PopItemsBottomDialog popItemsBottomDialog;
    private ProgressDialog mProgressDialog = null;
    private AlertDialog mDialog = null;
    private SangforAuthManager mSFManager = null;
    private IConstants.VPNMode mVpnMode = IConstants.VPNMode.L3VPN;
    private URL mVpnAddressURL = null;
    private String mVpnAddress = "";
    private String mVpnPort = "";
    private String mUserName = "";
    private String mUserPassword = "";
    private String mCertPath = "";
    private String mCertPassword = "";
    private int mAuthMethod = 1;
    private int mSmsRefreshTime = 30;
    private static final int DEFAULT_SMS_COUNTDOWN = 30;
    private static final int CERTFILE_REQUESTCODE = 33;
    private static final int DIALOG_CERTFILE_REQUESTCODE = 34;
    private static final String TAG = "ServerConfigActivity";
    /**
     * True both here and when the extra is absent; when false, getValueFromView ignores the typed
     * address and uses the default VPN URL.
     */
    private boolean showIPPort = true;
    private boolean isDefaultVPN;
    /**
     * Toggled by the 编辑/完成 menu and by the bottom-sheet item; while true the editable form
     * replaces the summary.
     */
    private boolean isEditMode = false;

    /**
     * Returned by getNeedPermissions for the base permission activity; permissionGrantedFail only
     * shows a toast.
     */
    private static final String[] ALL_PERMISSIONS_NEED = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Shared by all four input fields, so any edit recomputes the connect button's enabled state
     * from canSubmit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            connectBtn.setEnabled(canSubmit());
        }
    };

    /**
     * 默认VPN情况下启动
     *
     * @param activity
     * @param showUserNamePw
     * @param showIPPort
     */
    public static void startAction(Activity activity, boolean isDefaultVpn, boolean showUserNamePw, boolean showIPPort) {
        // Only this overload passes both visibility flags; the other two leave them to the
        // defaults in initView, which hide the credential rows and show address and port.
        Intent intent = new Intent(activity, ServerConfigActivity.class);
        intent.putExtra(KEY_DATA, isDefaultVpn);
        intent.putExtra(KEY_SHOW_PW, showUserNamePw);
        intent.putExtra(KEY_SHOW_IP_PORT, showIPPort);
        activity.startActivity(intent);
    }

    /**
     * Started for a result, so the caller receives the RESULT_OK that doResourceRequest sets after
     * a successful login.
     */
    public static void startAction(Activity activity, boolean isDefaultVPN, int requestCode) {
        Intent intent = new Intent(activity, ServerConfigActivity.class);
        intent.putExtra(KEY_DATA, isDefaultVPN);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAction(Activity activity, boolean isDefaultVpn) {
        Intent intent = new Intent(activity, ServerConfigActivity.class);
        intent.putExtra(KEY_DATA, isDefaultVpn);
        activity.startActivity(intent);
    }

    /**
     * initData needs both the views found by initView and the vpnSetting field set by
     * initVPNSetting, so the three calls must stay in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_config);
        setCenterTitle(R.string.title_activity_server_config);
        initView();
        initVPNSetting();
        initData();
    }

    private void initView() {
        // Missing extras fall back to: not the default VPN, credential rows hidden, address and
        // port rows shown.
        isDefaultVPN = getIntent().getBooleanExtra(KEY_DATA, false);
        showUserNamePw = getIntent().getBooleanExtra(KEY_SHOW_PW, false);
        showIPPort = getIntent().getBooleanExtra(KEY_SHOW_IP_PORT, true);
        SoftKeyInputHidWidget.assistActivity(this, null);
        editModeView = findViewById(R.id.server_config_content_edit_mode);
        notEditModeView = findViewById(R.id.server_config_content_not_edit_mode);
        tip = findViewById(R.id.server_config_tip);
        ipAddress = findViewById(R.id.server_config_ip_address);
        ipAddressLL = findViewById(R.id.server_config_ip_address_ll);
        port = findViewById(R.id.server_config_port);
        portLL = findViewById(R.id.server_config_port_ll);
        userName = findViewById(R.id.server_config_username);
        userNameLL = findViewById(R.id.server_config_username_ll);
        passWord = findViewById(R.id.server_config_password);
        passWordLL = findViewById(R.id.server_config_password_ll);
        connectBtn = findViewById(R.id.server_config_connect);
        ipAddressNotEdit = findViewById(R.id.server_config_ip_address_not_edit_mode);
        portNotEdit = findViewById(R.id.server_config_ip_port_not_edit_mode);
        userNameNotEdit = findViewById(R.id.server_config_username_not_edit_mode);
        passWordNotEdit = findViewById(R.id.server_config_password_not_edit_mode);
        rightMenu = findViewById(R.id.right_menu);
    }

    /**
     * Picks one of five layouts: default VPN saved with an address that differs from the default
     * URL, default VPN saved with the default address, default VPN not yet saved, non-default not
     * yet saved, and non-default saved. The tip, mode and listener setup after the try block run
     * in every case, even after a MalformedURLException.
     */
    private void initData() {
        if (showUserNamePw) {
            userNameLL.setVisibility(View.VISIBLE);
            passWordLL.setVisibility(View.VISIBLE);
            connectBtn.setText("开始使用");
        } else {
            userNameLL.setVisibility(View.GONE);
            passWordLL.setVisibility(View.GONE);
        }
        if (showIPPort) {
            ipAddressLL.setVisibility(View.VISIBLE);
            portLL.setVisibility(View.VISIBLE);
        } else {
            ipAddressLL.setVisibility(View.GONE);
            portLL.setVisibility(View.GONE);
        }
        // Prefills the scheme and moves the cursor after it so only the host needs typing; the
        // branches below may overwrite this text.
        ipAddress.getEditText().setText("http://");
        ipAddress.getEditText().setSelection(ipAddress.getEditTextContent().length());
        isVPNSettled = (boolean) SharedPreferencesUtil.get(this, "VpnSettled", false);
        try {
            String settledVpnAddress = (String) SharedPreferencesUtil.get(this, "VpnAddress", "");
            String settledVpnPort = (String) SharedPreferencesUtil.get(this, "VpnPort", "");
            String settledVpnUsername = (String) SharedPreferencesUtil.get(this, "UserName", "");
            String settledVpnPassword = (String) SharedPreferencesUtil.get(this, "UserPassword", "");
            if (isDefaultVPN) {
                if (isVPNSettled) {
                    URL settledURL = new URL(settledVpnAddress + ":" + settledVpnPort);
                    String defaultVPNUrl = CommonConfig.getVpnUrl();
                    URL defaultURL = new URL(defaultVPNUrl);
                    // Custom server: the menu reads 设置 and opens the bottom sheet with edit and
                    // restore-default items, and every row is shown and filled from the saved
                    // values.
                    if (!settledURL.equals(defaultURL)) {
                        rightMenu.setVisibility(View.VISIBLE);
                        rightMenu.setText("设置");
                        rightMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSettingDialog();
                            }
                        });
                        ipAddressLL.setVisibility(View.VISIBLE);
                        portLL.setVisibility(View.VISIBLE);
                        userNameLL.setVisibility(View.VISIBLE);
                        passWordLL.setVisibility(View.VISIBLE);
                        ipAddress.getEditText().setText(settledVpnAddress);
                        port.getEditText().setText(settledVpnPort);
                        userName.getEditText().setText(settledVpnUsername);
                        passWord.getEditText().setText(settledVpnPassword);
                    } else {
                        rightMenu.setVisibility(View.VISIBLE);
                        rightMenu.setText("编辑");
                        rightMenu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Entering edit mode enables the connect button directly, without
                                // canSubmit; leaving it hides the keyboard. The two content views
                                // always show opposite states.
                                isEditMode = !isEditMode;
                                if (isEditMode) {
                                    ipAddress.getEditText().requestFocus();
                                    connectBtn.setEnabled(true);
                                } else {
                                    SystemUtils.hideSoftInput(ServerConfigActivity.this, 0);
                                }
                                editModeView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                                notEditModeView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                            }
                        });
                        ipAddressLL.setVisibility(View.GONE);
                        portLL.setVisibility(View.GONE);
                        userNameLL.setVisibility(View.VISIBLE);
                        passWordLL.setVisibility(View.VISIBLE);
                        userName.getEditText().setText(settledVpnUsername);
                        passWord.getEditText().setText(settledVpnPassword);
                    }
                    // Summary labels for the read-only view; the password is always shown as a
                    // fixed run of asterisks, not its real length.
                    ipAddressNotEdit.setText("地址/ IP：" + settledVpnAddress);
                    portNotEdit.setText("端口：" + settledVpnPort);
                    userNameNotEdit.setText("用户名：" + settledVpnUsername);
                    passWordNotEdit.setText("密码：********");
                } else {
                    // Not yet saved: a preset address from vpnSetting, if there is one, fills the
                    // form and reveals the credential rows, and the button is enabled at once even
                    // though the credentials may still be empty.
                    if (!StringUtil.isEmpty(vpnSetting.getmVpnAddress())) {
                        ipAddress.getEditText().setText(vpnSetting.getmVpnAddress());
                        port.getEditText().setText(vpnSetting.getmVpnPort());
                        // 网络环境有可能会涉及到用户名密码的验证
                        userNameLL.setVisibility(View.VISIBLE);
                        passWordLL.setVisibility(View.VISIBLE);
                        connectBtn.setText("开始使用");
                        connectBtn.setEnabled(true);
                    }
                    rightMenu.setVisibility(View.GONE);
                }
            } else {
                // Non-default entry without saved settings behaves like the unsaved default case
                // above.
                if (!isVPNSettled) {
                    if (!StringUtil.isEmpty(vpnSetting.getmVpnAddress())) {
                        ipAddress.getEditText().setText(vpnSetting.getmVpnAddress());
                        port.getEditText().setText(vpnSetting.getmVpnPort());
                        // 网络环境有可能会涉及到用户名密码的验证
                        userNameLL.setVisibility(View.VISIBLE);
                        passWordLL.setVisibility(View.VISIBLE);
                        connectBtn.setText("开始使用");
                        connectBtn.setEnabled(true);
                    }
                    rightMenu.setVisibility(View.GONE);
                } else {
                    // Non-default with saved settings: all rows are shown and filled, and this
                    // menu switches its own label between 编辑 and 完成 as edit mode changes.
                    rightMenu.setVisibility(View.VISIBLE);
                    rightMenu.setText("编辑");
                    rightMenu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isEditMode = !isEditMode;
                            if (isEditMode) {
                                ipAddress.getEditText().requestFocus();
                                rightMenu.setText("完成");
                                connectBtn.setEnabled(true);
                            } else {
                                rightMenu.setText("编辑");
                                SystemUtils.hideSoftInput(ServerConfigActivity.this, 0);
                            }
                            editModeView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                            notEditModeView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                        }
                    });
                    ipAddressLL.setVisibility(View.VISIBLE);
                    portLL.setVisibility(View.VISIBLE);
                    userNameLL.setVisibility(View.VISIBLE);
                    passWordLL.setVisibility(View.VISIBLE);
                    ipAddress.getEditText().setText(settledVpnAddress);
                    port.getEditText().setText(settledVpnPort);
                    userName.getEditText().setText(settledVpnUsername);
                    passWord.getEditText().setText(settledVpnPassword);
                    ipAddressNotEdit.setText("地址/ IP：" + settledVpnAddress);
                    portNotEdit.setText("端口：" + settledVpnPort);
                    userNameNotEdit.setText("用户名：" + settledVpnUsername);
                    passWordNotEdit.setText("密码：********");
                }
            }
        } catch (MalformedURLException e) {
            // A malformed saved URL is only printed; the form keeps whatever was set before the
            // throw.
            e.printStackTrace();
        }
        if (isVPNSettled) {
            tip.setText("Tip：配置VPN后需重新登录");
        } else {
            tip.setText("Tip：首次使用需设置VPN");
        }
        // Saved settings open on the read-only summary and unsaved ones on the form; isEditMode
        // starts false to match.
        editModeView.setVisibility(isVPNSettled ? View.GONE : View.VISIBLE);
        notEditModeView.setVisibility(isVPNSettled ? View.VISIBLE : View.GONE);
        // Address and user name use a text keyboard with the email-address variation; port accepts
        // numbers only.
        ipAddress.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        port.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        userName.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Watchers are attached after the fields were prefilled above, so prefilling did not run
        // canSubmit; the button keeps the state the branches gave it until the next edit.
        ipAddress.getEditText().addTextChangedListener(textWatcher);
        port.getEditText().addTextChangedListener(textWatcher);
        userName.getEditText().addTextChangedListener(textWatcher);
        passWord.getEditText().addTextChangedListener(textWatcher);

        // Each row container's selected state follows its field's focus.
        ipAddress.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ipAddressLL.setSelected(hasFocus);
            }
        });
        port.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                portLL.setSelected(hasFocus);
            }
        });
        userName.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                userNameLL.setSelected(hasFocus);
            }
        });
        passWord.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passWordLL.setSelected(hasFocus);
            }
        });

        // Login starts only after getValueFromView has validated the input and passed it to
        // vpnSetting; the outcome arrives through the LoginResultListener callbacks.
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getValueFromView()) {
                    return;
                }
                vpnSetting.startVPNInitAndLogin();
            }
        });
    }

    /**
     * Hands the shared VPNSetting this activity and a config-page flag, then registers this
     * activity as login result listener. If getSFManager throws SFException, the error is only
     * logged and this activity is not registered here.
     */
    private void initVPNSetting() {
        vpnSetting = VPNSetting.getInstance();
        vpnSetting.setInstanceVar(this);
        vpnSetting.setVPNConfigPage(true);
        try {
            vpnSetting.getSFManager().setLoginResultListener(this);
        } catch (SFException e) {
            Log.info(TAG, "SFException:%s", e);
        }
    }

    /**
     * Confirming restores the default server: resetDefaultPropertyAndConnect logs out, stores the
     * default address and port and starts a login, then the form is shown with address and port
     * hidden, credentials cleared, the menu hidden and VpnSettled saved as false.
     */
    private void showResetConifgDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this)
                .setTitle("确认恢复默认配置？")
                .setNegativeButton(com.pelnetro.common.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetDefaultPropertyAndConnect();
                        tip.setText("Tip：首次使用需设置VPN");
                        notEditModeView.setVisibility(View.GONE);
                        editModeView.setVisibility(View.VISIBLE);
                        rightMenu.setVisibility(View.GONE);
                        ipAddressLL.setVisibility(View.GONE);
                        portLL.setVisibility(View.GONE);
                        // mVpnAddress and mVpnPort hold the default values only if
                        // resetDefaultPropertyAndConnect got past the split; if it threw earlier
                        // they keep their previous values.
                        ipAddress.getEditText().setText(mVpnAddress);
                        port.getEditText().setText(mVpnPort);
                        connectBtn.setEnabled(true);
                        userName.getEditText().setText("");
                        passWord.getEditText().setText("");
                        ToastUtils.show(ServerConfigActivity.this, "服务器已恢复默认配置，请重新登录。");
                        SharedPreferencesUtil.save(ServerConfigActivity.this, "VpnSettled", false);
                    }
                });
        builder.create().show();
    }

    private boolean canSubmit() {
        if (this.ipAddressLL.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(this.ipAddress.getEditTextContent())) {
                return false;
            }
        }
        if (this.portLL.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(this.port.getEditTextContent())) {
                return false;
            }
        }
        if (this.userNameLL.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(this.userName.getEditTextContent())) {
                return false;
            }
        }
        if (this.passWordLL.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(this.passWord.getEditTextContent())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 恢复VPN默认配置并重新登录
     */
    private void resetDefaultPropertyAndConnect() {
        try {
            vpnSetting.getSFManager().vpnLogout();
            String defaultUrl = CommonConfig.getVpnUrl();
            int index = defaultUrl.lastIndexOf(":");
            mVpnAddress = defaultUrl.substring(0, index);
            mVpnPort = defaultUrl.substring(index + 1, defaultUrl.length());
            mUserName = "";
            mUserPassword = "";
            // Only the address and port keys are rewritten; the stored user name and password keys
            // keep their values, and the caller saves VpnSettled.
            SharedPreferencesUtil.save(this, "VpnAddress", mVpnAddress);
            SharedPreferencesUtil.save(this, "VpnPort", mVpnPort);
            // Parsing here means a malformed default URL throws before setLoginInfo, so no login
            // is attempted.
            mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
            vpnSetting.setLoginInfo(mVpnAddress, mVpnPort, mUserName, mUserPassword);
            vpnSetting.startVPNInitAndLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the form into the m-fields and into vpnSetting, returning false after a toast on the
     * first problem. Address and port are read and trimmed even when hidden, but emptiness is
     * reported only for visible rows.
     */
    private boolean getValueFromView() {
        mVpnAddress = ipAddress.getEditTextContent().trim();
        if (ipAddressLL.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mVpnAddress)) {
            Toast.makeText(this, R.string.str_vpn_address_is_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        mVpnPort = port.getEditTextContent().trim();
        if (portLL.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mVpnPort)) {
            Toast.makeText(this, R.string.str_vpn_port_is_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        try {
            // 不显示地址和端口时使用默认VPN地址
            if (!showIPPort || ipAddressLL.getVisibility() != View.VISIBLE) {
                String defaultUrl = CommonConfig.getVpnUrl();
                int index = defaultUrl.lastIndexOf(":");
                mVpnAddress = defaultUrl.substring(0, index);
                mVpnPort = defaultUrl.substring(index + 1, defaultUrl.length());
                mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
            } else {
                mVpnAddressURL = new URL(mVpnAddress + ":" + mVpnPort);
            }
            if (TextUtils.isEmpty(mVpnAddressURL.getHost())) {
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.str_url_error, Toast.LENGTH_LONG).show();
            Log.error(TAG, "", e);
            return false;
        }
        // The user name is trimmed but the password is kept as typed, so leading or trailing
        // spaces stay part of it; only the user name is checked for emptiness here.
        mUserName = userName.getEditTextContent().trim();
        mUserPassword = passWord.getEditTextContent();
        if (userNameLL.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mUserName)) {
            Toast.makeText(this, R.string.str_username_is_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Login info reaches vpnSetting only after every check above has passed.
        vpnSetting.setLoginInfo(mVpnAddress, mVpnPort, mUserName, mUserPassword);
        return true;
    }


    @Override
    protected String[] getNeedPermissions() {
        return ALL_PERMISSIONS_NEED;
    }

    @Override
    protected void permissionGrantedSuccess() {
    }

    /**
     * Only a toast is shown; the screen stays usable.
     */
    @Override
    protected void permissionGrantedFail() {
        Toast.makeText(this, R.string.str_permission_not_all_pass, Toast.LENGTH_SHORT).show();
    }

    /**
     * When the server rejects the password while the credential rows are hidden, the rows are
     * revealed and a prompt is shown instead of the generic failure toast; the next connect then
     * also validates the user name.
     */
    @Override
    public void onLoginFailed(ErrorCode errorCode, String detail) {
        vpnSetting.cancelWaitingProgressDialog();
        if (errorCode == ErrorCode.SF_ERROR_PASSWOR_INVALID && userNameLL.getVisibility() == View.GONE) {
            userNameLL.setVisibility(View.VISIBLE);
            passWordLL.setVisibility(View.VISIBLE);
            ToastUtils.show(this, "该VPN需要验证用户名密码");
            return;
        }
        // The server's detail text, when present, is appended to the failure message.
        if (!TextUtils.isEmpty(detail)) {
            ToastUtils.show(this, getString(R.string.str_login_failed) + detail);
        } else {
            ToastUtils.show(this, R.string.str_login_failed);
        }
    }

    /**
     * Any further authentication step the server asks for is treated as a failure: the waiting
     * dialog is closed and the str_login_failed_many_times message shown.
     */
    @Override
    public void onLoginProcess(int nextAuthType, BaseMessage baseMessage) {
        vpnSetting.cancelWaitingProgressDialog();
        ToastUtils.show(this, R.string.str_login_failed_many_times);

    }

    /**
     * Saving goes through vpnSetting, then doResourceRequest returns RESULT_OK and closes the
     * screen.
     */
    @Override
    public void onLoginSuccess() {
        vpnSetting.cancelWaitingProgressDialog();
        vpnSetting.saveLoginInfo();
        doResourceRequest();
    }

    /**
     * Dismisses and drops the reference only while the dialog is showing; a dialog that exists but
     * is hidden is kept.
     */
    protected void cancelWaitingProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Writes the five preferences that initData reads back; VpnSettled true makes the next visit
     * open on the read-only summary.
     */
    private void saveLoginInfo() {
        SharedPreferencesUtil.save(this, "VpnSettled", true);
        SharedPreferencesUtil.save(this, "VpnAddress", mVpnAddress);
        SharedPreferencesUtil.save(this, "VpnPort", mVpnPort);
        SharedPreferencesUtil.save(this, "UserName", mUserName);
        SharedPreferencesUtil.save(this, "UserPassword", mUserPassword);
    }


    /**
     * RESULT_OK reaches only callers that used the startActivityForResult overload.
     */
    private void doResourceRequest() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onShowRandCode(Drawable drawable) {

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * 处理VPN登录、证书选择及退出的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is forwarded to the VPN manager together with the result code, and code 3
        // only shows a VPN-exiting toast. Every code, handled here or not, is also passed to super
        // afterwards.
        switch (requestCode) {
            case 1:
                vpnSetting.getSFManager().onActivityResult(requestCode, resultCode);
                break;
            // Both certificate codes resolve the chosen file's real path only on RESULT_OK, when
            // data carries the picked Uri.
            case CERTFILE_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    CertUtils.fromUriGetRealPath(this, data.getData()).trim();
                }
                break;
            case DIALOG_CERTFILE_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    CertUtils.fromUriGetRealPath(this, data.getData()).trim();
                }
                break;
            case 3:
                ToastUtils.show(this, "VPN正在退出");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 弹出编辑和恢复默认配置的选项弹窗
     */
    private void showSettingDialog() {
        // The list is rebuilt on every open, so the first item's label reflects isEditMode at that
        // moment: 完成 while editing, 编辑 otherwise.
        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
        dialogBean.setText(isEditMode ? "完成" : "编辑");
        dialogBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the 编辑 menu, but the menu button keeps its 设置 label here.
                isEditMode = !isEditMode;
                editModeView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
                notEditModeView.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
                if (isEditMode) {
                    ipAddress.getEditText().requestFocus();
                    connectBtn.setEnabled(true);
                } else {
                    SystemUtils.hideSoftInput(ServerConfigActivity.this, 0);
                }
            }
        });
        dialogBeans.add(dialogBean);
        dialogBean = new PopItemsBottomDialog.DialogBean();
        dialogBean.setText("恢复默认配置");
        dialogBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring opens a confirmation dialog first; nothing changes until it is
                // confirmed.
                showResetConifgDialog();
            }
        });
        dialogBeans.add(dialogBean);
        popItemsBottomDialog = new PopItemsBottomDialog(this, dialogBeans);
        popItemsBottomDialog.show();
    }
}
