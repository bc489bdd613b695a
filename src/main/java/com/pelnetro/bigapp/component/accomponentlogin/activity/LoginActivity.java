/*
 * Drives a login screen that submits an account with either a password or a verification code, or
 * hands off to a third-party login, and reports the outcome to whoever started it. onCreate wires
 * everything in a fixed order: VPN setup, view lookup, the personal/legal tab, listeners, then
 * prefill. The login button routes through mLoginType, which switchLoginMode sets, to login() or
 * smsCodeLogin(). Every successful path ends in the static loginSuccess(), which sets up the
 * session, notifies other components through ACRouter URIs, returns RESULT_OK and finishes. The
 * static loginSuccess flag is shared by that method, the router subscription and onDestroy, where
 * it is handed to a router callback keyed by the class name and, outside custom mode, decides
 * whether the whole app exits.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ThirdLoginResultDTO;
import com.pelnetro.bigapp.component.accomponentlogin.params.ThirdLoginParams;
import com.pelnetro.bigapp.component.accomponentlogin.user.VPNSetting;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.activity.PortraitActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.share.thirdlogin.ThirdLoginView;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.sangfor.ssl.IConstants;
import com.sangfor.ssl.service.utils.jni.CertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * 登录
 *
 */
@SuppressWarnings("unchecked")
public class LoginActivity extends CommonActivity {

    /**
     * Request code for BindPhoneActivity. onActivityResult finishes on RESULT_OK; any other result
     * routes a third-party logout for the type that toNext stored.
     */
    public static final int BIND_ACTIVITY_CODE = 1300;
    private static final int CERTFILE_REQUESTCODE = 33;
    private static final int DIALOG_CERTFILE_REQUESTCODE = 34;
    public static final int ACTIVITY_CODE = 1100;
    /**
     * Request code for RegisterActivity; a RESULT_OK from it finishes this screen too.
     */
    public static final int REGISTER_ACTIVITY_CODE = 1200;
    /**
     * Handled in onActivityResult, where a RESULT_OK for this request code also finishes this
     * screen.
     */
    public static final int MZT_LOGIN_ACTIVITY_CODE = 1500;
    /**
     * Request code for ServerConfigActivity. It is opened from the config link, from
     * initVPNSetting and from the login button when the VPN is not online; its result is ignored.
     */
    public final static int SERVER_CONFIG_ACTIVITY_CODE = 1400;
    public static final String KEY_SP_USER_ACCOUNT = "KEY_SP_USER_ACCOUNT";
    /**
     * Preference key for the last used login name. saveLastUser writes it after a successful
     * login, initData reads it to prefill the field, and loginErrorCallback clears it.
     */
    public static final String KEY_SP_USER_NAME = "KEY_SP_USER_NAME";
    public static final String KEY_SP_USER_TYPE = "KEY_SP_USER_TYPE";
    public static final String KEY_USER_TYPE = "KEY_USER_TYPE";
    /**
     * Static, so it outlives this instance. initData resets it to false, loginSuccess() and
     * loginCallback set it to true, and onDestroy reads it to report the outcome and to decide
     * whether the app exits.
     */
    private static boolean loginSuccess = false;
    /**
     * Name input wrapper. Its getEditTextContent or getPhoneValidStr supplies the account value
     * that the login button checks.
     */
    BaseInputLinearLayout mLoginNameLL;
    LinearLayout mLonginPasswordLL;
    /**
     * Custom password widget. Its inner EditText becomes mLoginPassWordET, and its
     * getEditTextContent is the password that login() sends.
     */
    PasswordLinearLayout mLonginPasswordCusLL;
    LinearLayout mVerifyCodeLL;
    /**
     * Custom code widget. It supplies the code EditText and the get-code button, and sends the
     * code request itself through getCommonVertifyCode.
     */
    VerifyCodeLinearLayout mVerifyCodeCusLL;
    //验证码
    private EditText mVerifyCodeET;
    //登录密码
    private EditText mLoginPassWordET;
    //登录用户名
    private EditText mLoginNameET;
    private RelativeLayout activity_login_ground;
    //验证码登录
    private View mLoginVerifycodeModeView;
    //密码登录
    private View mloginPwModeView;
    private View mLoginRegisterView;
    private TextView mPersonLoginTV;
    private TextView mLegalLoginTV;
    private ImageView mCente_TotalbarIv;
    private Button mGetVerifyCodeBT;
    private Button mLoginBT;
    private View mLoginServerConfigView;
    private ImageView imageViewBg;
    /**
     * Submission mode read by the login button: 1 sends the password through login(), 0 sends the
     * verification code through smsCodeLogin(). switchLoginMode(0) sets it to 1 and
     * switchLoginMode(1) sets it to 0.
     */
    private int mLoginType = 0;
    /**
     * Supplies the allowed login type codes, the forgot-password type, and whether the code login
     * and forgot-password options are offered.
     */
    private LoginConfig loginConfig = new LoginConfig();
    /**
     * false for the personal tab, true for the legal tab. It goes to the server as "1" or "2" and
     * is passed on to registration and password recovery.
     */
    private boolean isLegal = false;

    /**
     * Set only by initVPNSetting when CommonConfig.vpnSetting is on. The login button reads it
     * only under the same flag, because the && stops before the call.
     */
    private VPNSetting vpnSetting;
    /**
     * Subscribed in onCreate to the loginStatusChanged topic. A message of "true" marks success
     * and closes this screen, so onDestroy reports the success.
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if ("true".equals(result.getMsg())) {
                loginSuccess = true;
                finish();
            }
        }
    };
    /**
     * Subscribed to loginError. It clears both inputs and the stored last name, so initData will
     * not prefill that name next time.
     */
    private RouterCallback loginErrorCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            mLoginNameET.setText("");
            mLoginPassWordET.setText("");
            SharedPreferencesUtil.save(mCommonActivity, LoginActivity.KEY_SP_USER_NAME, "");
        }
    };
    /**
     * Attached only when loginConfig.isForgetPwd(). The configured type picks the code-based
     * recovery screen (which also gets isLegal), the email screen, or a toast for any other value.
     */
    private View.OnClickListener mForgetPWOnlickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("verificationCode".equals(loginConfig.getForgetPwdType())) {
                GetPasswordActivity.startAction(mCommonActivity, mLoginNameLL.getEditTextContent(), isLegal);
            } else if ("email".equals(loginConfig.getForgetPwdType())) {
                GetPasswordEmailActivity.startAction(mCommonActivity, mLoginNameLL.getEditTextContent());
            } else {
                ToastUtils.show(mCommonActivity, "暂不支持, 请联系客服");
            }
        }
    };
    private View.OnClickListener mBackOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SystemUtils.hideSoftInput(mCommonActivity, 0);
            finish();
        }
    };
    /**
     * Reports a REGISTER statistics event and ignores its callback, then opens registration for a
     * result. A RESULT_OK from registration finishes this screen in onActivityResult.
     */
    private View.OnClickListener mLoginRegisterOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String push_url = "ACComponentItemStatistics://method/setEvent?eventId=REGISTER&extraParamsJsonStr=";

            ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(push_url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }

            });

            RegisterActivity.startAction(mCommonActivity, REGISTER_ACTIVITY_CODE, isLegal);
        }
    };
    private View.OnClickListener mLoginServerConfigOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The boolean tells the config screen whether a VPN URL is already set, which is the
            // same test initVPNSetting uses for its default mode.
            ServerConfigActivity.startAction(mCommonActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()), SERVER_CONFIG_ACTIVITY_CODE);
        }
    };
    private View.OnClickListener mLoginVerifycodeModeOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchLoginMode(1);
        }
    };
    private View.OnClickListener mloginPwModeOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchLoginMode(0);
        }
    };
    /**
     * Validates the name, checks the VPN, then submits according to the mode. Type codes are
     * tested in the order "6", "7", "5", and the first match decides. With ["5", "7"] configured,
     * the "7" branch runs and applies the mail-format check instead of the getPhoneValidStr path.
     */
    private View.OnClickListener mLoginBTOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String loginName;
            List<String> loginTypes = loginConfig.getLoginType();
            // Type "6" only needs a non-empty name.
            if (loginTypes.contains("6")) {
                loginName = mLoginNameLL.getEditTextContent();
                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.hint_account);
                    mLoginNameET.requestFocus();
                    return;
                }
            } else if (loginTypes.contains("7")) {
                loginName = mLoginNameLL.getEditTextContent();
                if (StringUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.hint_account);
                    mLoginNameET.requestFocus();
                    return;
                }
                // Type "7" also requires ValidUtils.isMailValid. An empty name is caught first, so
                // it gets the account hint rather than the format error.
                if (!ValidUtils.isMailValid(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_account_error);
                    mLoginNameET.requestFocus();
                    return;
                }
            } else if (loginTypes.contains("5")) {
                // Type "5" reads getPhoneValidStr instead of the raw text, so an empty result
                // covers both a blank field and any value for which that helper returns empty.
                loginName = mLoginNameLL.getPhoneValidStr();
                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_phone_number);
                    mLoginNameET.requestFocus();
                    return;
                }
            } else {
                loginName = mLoginNameLL.getEditTextContent();
                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_account_error);
                    mLoginNameET.requestFocus();
                    return;
                }
            }

            // When VPN mode is on and the VPN manager does not report VPNONLINE, the submit is
            // dropped and the server config screen opens; no login request goes out.
            if (CommonConfig.vpnSetting && vpnSetting.getSFManager().queryStatus() != IConstants.VPNStatus.VPNONLINE) {
                ToastUtils.show(mCommonActivity, "请配置VPN服务");
                ServerConfigActivity.startAction(mCommonActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()), SERVER_CONFIG_ACTIVITY_CODE);
                return;
            }

            // The secret is read from the field that matches mLoginType, so the right value is
            // used even if the other field still holds text.
            String loginContent = getContentByLoginStatus(mLoginType);

            // Mode 0 sends the verification code and mode 1 the password; any other value submits
            // nothing.
            switch (mLoginType) {
                case 0:
                    smsCodeLogin(loginName, loginContent);
                    break;
                case 1:
                    login(loginName, loginContent);
                    break;
                default:
                    break;
            }
        }
    };
    private long exitTime = 0;
    /**
     * These hold the name-field text for whichever mode is not being shown; switchLoginMode swaps
     * them in and out.
     */
    private Editable lastLoginName;
    private Editable lastPhone;
    private ImageView mAgreementCb;

    /**
     * Registers the result listener before starting for a result, so the caller's listener is in
     * place for requestCode when this screen returns.
     */
    public static void startAction(CommonActivity activity, int requestCode, OnResultListener onResultListener) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.addOnResultListener(requestCode, onResultListener);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Variant without a listener; the caller handles onActivityResult itself.
     */
    public static void startAction(final PortraitActivity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setEnableToolbar(false);
        setContentView(R.layout.activity_login);

        StatusBarUtil.StatusBarLightMode(this, true);
        LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
        linear_bar.setVisibility(View.VISIBLE);//非透明状态栏，设置顶部区域颜色表现
        ViewGroup.LayoutParams params = linear_bar.getLayoutParams();
        // The top spacer gets the status bar height so the content begins below the bar.
        params.height = CommonFragment.getStatusBarHeight(this);

        // VPN setup comes first, so it can redirect to ServerConfigActivity or start the VPN
        // before the views are built.
        initVPNSetting();

        // initView must run before switchLeagl and bindView, which use the views it looks up.
        // initData runs last because bindView calls switchLoginMode(0), which can rewrite the name
        // field from lastLoginName (still null at that point) and would wipe a prefilled name.
        initView();
        switchLeagl();
        bindView();
        initData();

        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_PAGE&extraParamsJsonStr=";

        // Reports a LOGIN_PAGE statistics event; the callback result is ignored.
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }

        });

        // onDestroy removes both subscriptions using these same callback objects.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginError", loginErrorCallback);
    }

    /**
     * Wraps the base context so that AUDIO_SERVICE is fetched from the application context rather
     * than this activity's own context. Every other service name goes to the normal lookup.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(newBase);
    }

    /**
     * Looks up the views and fits the name input to the configured types. It mirrors each input's
     * focus onto its container, then builds the third-party login row from
     * StaticApplication.appConfig.
     */
    private void initView() {

        mAgreementCb = (ImageView) findViewById(R.id.agreement_cb);
        // The agreement checkbox is an ImageView whose selected state means checked. It starts
        // from the stored choice, and each tap flips the state and stores it.
        mAgreementCb.setSelected(isAgreeAgreement());
        mAgreementCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = !mAgreementCb.isSelected();
                mAgreementCb.setSelected(isCheck);
                saveIsAgreeAgreement(isCheck);
            }
        });

        mCente_TotalbarIv = (ImageView) findViewById(R.id.cente_total_bar_iv);
        mLoginNameLL = (BaseInputLinearLayout) findViewById(R.id.login_et_name_ll);
        mVerifyCodeLL = (LinearLayout) findViewById(R.id.login_verifycode_mode_ll);
        mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.login_verifycode_cus_ll);
        mLonginPasswordLL = (LinearLayout) findViewById(R.id.login_pw_mode_ll);
        mLonginPasswordCusLL = (PasswordLinearLayout) findViewById(R.id.login_pw_cus_ll);
        imageViewBg = (ImageView) findViewById(R.id.image_bg);
        mPersonLoginTV = (TextView) findViewById(R.id.legal_center_tv);
        mLegalLoginTV = (TextView) findViewById(R.id.leader_personal_tv);

        mLoginNameET = mLoginNameLL.getEditText();
        // Applies the input type and length limit for the configured login types before any text
        // is put into the field.
        swithcLoginNameType(loginConfig.getLoginType());
        final LinearLayout loginLL = (LinearLayout) findViewById(R.id.login_name_ll);
        // Each focus listener copies focus onto its container's selected state and forwards it to
        // the custom widget's focusChange.
        mLoginNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                loginLL.setSelected(hasFocus);
                mLoginNameLL.focusChange(hasFocus);
            }
        });

        mLoginPassWordET = mLonginPasswordCusLL.getEditText();
        mLoginPassWordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mLonginPasswordLL.setSelected(hasFocus);
                mLonginPasswordCusLL.focusChange(hasFocus);
            }
        });

        mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        mGetVerifyCodeBT.setEnabled(true);
        mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mVerifyCodeLL.setSelected(hasFocus);
                mVerifyCodeCusLL.focusChange(hasFocus);
            }
        });

        mloginPwModeView = findViewById(R.id.login_pw_mode_tv);
        mLoginRegisterView = findViewById(R.id.login_register_tv);
        mLoginServerConfigView = findViewById(R.id.login_server_config_tv);
        mLoginVerifycodeModeView = findViewById(R.id.login_verifycode_mode_tv);
        activity_login_ground = (RelativeLayout) findViewById(R.id.activity_login_ground);
        LinearLayout ll_third_title = (LinearLayout) findViewById(R.id.ll_third_title);
        mLoginBT = (Button) findViewById(R.id.login_bt);
        //服务器配置入口
        if (CommonConfig.vpnSetting) {
            mLoginServerConfigView.setVisibility(View.VISIBLE);
        } else {
            mLoginServerConfigView.setVisibility(View.GONE);
        }

        //配置的第三方登录方式
        if (StaticApplication.appConfig == null) {
            // With no app config the method ends here, leaving the third-party title and row as
            // the layout defines them.
            return;
        }
        try {
            // getJSONArray throws JSONException when the key is missing or is not an array; the
            // catch then hides the title.
            JSONArray jsonArray = StaticApplication.appConfig.getJSONArray("thirdLoginType");
            int length = jsonArray.length();
            if (length > 0) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_third_login);
                // The layout's existing children are removed and replaced by one ThirdLoginView
                // built from the configured type strings.
                linearLayout.removeAllViews();
                List<String> wxLoginList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    String s = jsonArray.getString(i);
                    wxLoginList.add(s);
                }
                ThirdLoginView thirdLoginView = new ThirdLoginView(this, wxLoginList);
                thirdLoginView.setLayoutId(R.layout.third_login_item_layout);
                // When "wxmini" is configured, its item opens WXMiniLoginActivity through its own
                // click handler rather than the listener below.
                if (wxLoginList.contains("wxmini")) {
                    thirdLoginView.getWechatMiniShareItemBean().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WXMiniLoginActivity.startAction(mCommonActivity);
                        }
                    });
                }
                linearLayout.addView(thirdLoginView);
                thirdLoginView.setOnThirdLoginListener(new ThirdLoginView.OnThirdLoginListener() {
                    @Override
                    public void onSuccess(Map<String, String> data, String type) {
                        // A successful third-party authorisation passes the returned map and type
                        // to toNext for the server exchange.
                        toNext(data, type);
                    }

                    @Override
                    public void onFail(int type, String error) {
                        // The error text is matched by substring to tell a missing app apart from
                        // other failures. A null error gets the generic failure toast.
                        if (error != null && error.contains("没有安装应用")) {
                            ToastUtils.show(LoginActivity.this, "没有安装该应用");
                        } else {
                            ToastUtils.show(LoginActivity.this, "登录失败");
                        }
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show(LoginActivity.this, "登录取消");
                    }
                });
            } else {
                // An empty type list hides the third-party title.
                ll_third_title.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            ll_third_title.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Defaults to false when nothing is stored, so the box starts unchecked on first launch.
     */
    private boolean isAgreeAgreement() {
        return (boolean) SharedPreferencesUtil.get(mCommonContext, "KEY_SP_IS_AGREE_USER_PRIVACY_AGREEMENT", false);
    }

    private void saveIsAgreeAgreement(boolean isAgree) {
        SharedPreferencesUtil.save(mCommonContext, "KEY_SP_IS_AGREE_USER_PRIVACY_AGREEMENT", isAgree);
    }

    /**
     * 个人/法人登录切换
     */
    private void switchLeagl() {
        View.OnClickListener legalOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the tab that is already active does nothing; only a tap on the other
                // tab toggles.
                if (view == mPersonLoginTV && !isLegal) {
                    return;
                }
                if (view == mLegalLoginTV && isLegal) {
                    return;
                }
                legalClick();

            }
        };
        mPersonLoginTV.setOnClickListener(legalOnclickListener);
        mLegalLoginTV.setOnClickListener(legalOnclickListener);

        // Pre-flips isLegal so the performClick below passes the guard and legalClick runs.
        // Starting from false, isLegal becomes true, the click on the personal tab is accepted,
        // and legalClick sets it back to false with the personal tab selected.
        isLegal = !isLegal;
        mPersonLoginTV.performClick();
    }


    /**
     * 切换个人/法人登录状态
     */
    private void legalClick() {
        // Toggles isLegal and swaps the selected tab and the tab-strip background to match:
        // login_tab_middle_bg for personal, login_tab_bg_reverse for legal.
        if (isLegal) {
            isLegal = false;
            mPersonLoginTV.setSelected(true);
            mLegalLoginTV.setSelected(false);
            mCente_TotalbarIv.setImageDrawable(ContextCompat.getDrawable(mCommonContext, R.drawable.login_tab_middle_bg));

        } else {
            isLegal = true;
            mPersonLoginTV.setSelected(false);
            mLegalLoginTV.setSelected(true);

            mCente_TotalbarIv.setImageDrawable(ContextCompat.getDrawable(mCommonContext, R.drawable.login_tab_bg_reverse));
        }
    }

    /**
     * Does anything only when CommonConfig.vpnSetting is on. A non-empty VPN URL means default
     * mode, and an online VPN ends the method early. Otherwise, default mode starts the VPN with
     * cached login info when VpnSettled is true, or with the URL and empty fields when it is not.
     * Non-default mode starts the VPN from the cache when settled and opens ServerConfigActivity
     * when not.
     */
    private void initVPNSetting() {
        if (CommonConfig.vpnSetting) {
            boolean isDefaultVPNMode;
            String currentVPNUrl = CommonConfig.getVpnUrl();
            if (!TextUtils.isEmpty(currentVPNUrl)) {
                isDefaultVPNMode = true;
            } else {
                isDefaultVPNMode = false;
            }

            vpnSetting = VPNSetting.getInstance();
            // The shared VPNSetting instance is given this activity before any status query or
            // start.
            vpnSetting.setInstanceVar(this);
            if (vpnSetting.getSFManager().queryStatus() == IConstants.VPNStatus.VPNONLINE) {
                return;
            }
            vpnSetting.setVPNConfigPage(false);
            boolean isVpnSettled = (boolean) SharedPreferencesUtil.get(this, "VpnSettled", false);
            if (isDefaultVPNMode) {
                if (isVpnSettled) {
                    //设置登录VPN信息
                    vpnSetting.setLoginInfoFromCache();
                } else {
                    //界面填充默认数据
                    vpnSetting.setDefaultVPNInfo(currentVPNUrl, "", "");
                }
                vpnSetting.startVPNInitAndLogin();//启动VPN
            } else {
                if (isVpnSettled) {
                    //设置登录VPN信息
                    vpnSetting.setLoginInfoFromCache();
                    vpnSetting.startVPNInitAndLogin();//启动VPN
                } else {
                    ServerConfigActivity.startAction(mCommonActivity, isDefaultVPNMode, SERVER_CONFIG_ACTIVITY_CODE);
                }
            }
        }
    }

    /**
     * Posts the third-party profile to the third-login endpoint. A response with a bound user is
     * logged in at once using its "dto" object. An unbound response sends its third-party id to
     * BindPhoneActivity, whose result comes back under BIND_ACTIVITY_CODE.
     */
    private void toNext(Map<String, String> data, String type) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/third-login");
        //提交第三方登录信息
        String uid = data.get("uid");
        String name = data.get("name");
        String gender = data.get("gender");
        // The gender text becomes a code and the provider type becomes a number before both go
        // onto ThirdLoginParams.
        String genderStr = getStringGender(gender);
        String iconurl = data.get("iconurl");
        ThirdLoginParams params = new ThirdLoginParams();
        params.setGender(genderStr);
        params.setIconurl(iconurl);
        params.setName(name);
        params.setUid(uid);
        final int intType = getIntType(type);
        params.setThirdLoginType(intType);
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<JsonObject>() {

            @Override
            public void onSuccess(JsonObject result, JsonObject allResult) {
                // A null result does nothing further, so the user stays on this screen.
                if (result != null) {
                    ThirdLoginResultDTO resultDTO = GsonUtil.jsonToBean(result.toString(), ThirdLoginResultDTO.class);
                    // The type is stored before branching, so onActivityResult can route a logout
                    // for it if binding does not finish with RESULT_OK.
                    SharedPreferencesUtil.save(mCommonActivity, "third_login_type", type);
                    if (resultDTO.isBindUser()) {
                        JsonObject jsonObject = JsonObjectGetValueUtils.getJsonObject(result, "dto");
                        // AppLoginAPI processes the dto object first, then the name is saved and
                        // loginSuccess runs with the same object.
                        AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginOnSucess(LoginActivity.this, jsonObject, null);
                        saveLastUser(mLoginNameLL.getEditTextContent());
                        loginSuccess(mCommonActivity, jsonObject);
                    } else {
                        String thirdUnid = resultDTO.getThirdUnid();
                        BindPhoneActivity.startAction(mCommonActivity, intType, thirdUnid, BIND_ACTIVITY_CODE);
                    }
                }
            }

            // Both failure hooks defer to the base handler.
            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Maps "男" to "1", "女" to "2" and any other value to "3".
     */
    private String getStringGender(String gender) {
        String intGender;
        switch (gender) {
            case "男":
                intGender = "1";
                break;
            case "女":
                intGender = "2";
                break;
            default:
                intGender = "3";
        }
        return intGender;
    }

    /**
     * The first two named keys map to 2 and 3; the third named key and every unmatched key fall
     * through to 1.
     */
    private int getIntType(String type) {
        int intType;
        switch (type) {
            case "QQ":
                intType = 2;
                break;
            case "SINA":
                intType = 3;
                break;
            case "WEIXIN":
            default:
                intType = 1;
                break;
        }
        return intType;
    }

    /**
     * Attaches the click handlers and sets the starting state. It handles the app name, agreement
     * link, back button and forgot-password link first, then the get-code and mode links, and
     * finishes in password mode with the protocol text built.
     */
    private void bindView() {
        String appName = StaticApplication.getAppName();
        TextView textAppName = (TextView) findViewById(R.id.text_app_name);
        textAppName.setText(appName);


        findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service agreement page.
                ArticleDetailActivity.startAction(mCommonActivity, "", true,
                        CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }
        });
        boolean customMode = isCustomMode();

        View backBtn = findViewById(R.id.login_back_btn);
        // Custom mode shows the back button; otherwise its visibility stays as the layout sets it.
        // The same flag in onDestroy decides whether leaving without a login exits the app.
        if (customMode) {
            backBtn.setVisibility(View.VISIBLE);
        }
        backBtn.setOnClickListener(mBackOnclickListener);


        View forgetPwdView = findViewById(R.id.login_forget_pw_tv);
        // The forgot-password link gets a handler and is shown only when the config enables it.
        if (loginConfig.isForgetPwd()) {
            forgetPwdView.setOnClickListener(mForgetPWOnlickListener);
            forgetPwdView.setVisibility(View.VISIBLE);
        } else {
            forgetPwdView.setVisibility(View.GONE);
        }

        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requesting a code needs a non-empty getPhoneValidStr value whatever login types
                // are configured. The user kind is sent as "2" for legal and "1" for personal.
                String loginName = mLoginNameLL.getPhoneValidStr();
                if (TextUtils.isEmpty(loginName)) {
                    showErrorTip(mLoginNameET, R.string.tip_phone_number);
                    return;
                }
                mVerifyCodeCusLL.getCommonVertifyCode(loginName, isLegal ? "2" : "1");
            }
        });

        mLoginBT.setOnClickListener(mLoginBTOnclickListener);
        mloginPwModeView.setOnClickListener(mloginPwModeOnclickListener);
        mLoginVerifycodeModeView.setOnClickListener(mLoginVerifycodeModeOnclickListener);
        mLoginRegisterView.setOnClickListener(mLoginRegisterOnclickListener);
        mLoginServerConfigView.setOnClickListener(mLoginServerConfigOnclickListener);

        // Starts in password mode, so mLoginType is 1 after this call.
        switchLoginMode(0);

        setProtocolView();

    }

    /**
     * Builds "已阅读并同意" followed by the service title and the privacy title, and makes each title
     * clickable. Offsets come from indexOf on the joined text. With the six-character prefix and a
     * service title of length n, the service span covers 6 to 6+n and the privacy span starts at
     * 6+n.
     */
    private void setProtocolView() {
        TextView tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        // The service title is the service_protocol format string filled with the app name.
        String service_protocol = String.format(getString(R.string.service_protocol), StaticApplication.getAppName());
        final String privacy_protocol = getString(R.string.privacy_protocol);
        String content = "已阅读并同意" + service_protocol + privacy_protocol;
        final SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        final int clickService = content.indexOf(service_protocol);
        final int clickPrivacy = content.indexOf(privacy_protocol);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ArticleDetailActivity.startAction(mCommonActivity, "", true,
                        CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mCommonContext, R.color.white));
                ds.setUnderlineText(false); //去掉下划线
            }
        }, clickService, clickService + service_protocol.length(), 0);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Offline, the privacy link opens secret_protocol.html with the privacy title.
                // Online, it loads the privacy agreement URL.
                if (!SystemUtils.isNetConnected(mCommonContext)) {
                    ArticleDetailActivity.startAction(mCommonActivity, true, true, "secret_protocol.html", privacy_protocol);
                } else {
                    ArticleDetailActivity.startAction(mCommonActivity, "", true,
                            CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mCommonContext, R.color.white));
                ds.setUnderlineText(false); //去掉下划线
            }
        }, clickPrivacy, clickPrivacy + privacy_protocol.length(), 0);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the pressed-span background.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol.setHighlightColor(mCommonActivity.getResources().getColor(android.R.color.transparent));
        tv_protocol.setText(ssb);
    }

    /**
     * Prefills the name from the KEY_DATA extra, falling back to the last saved name, and puts the
     * cursor at the end; an empty result leaves the field untouched. It also resets the static
     * success flag for this screen.
     */
    private void initData() {
        loginSuccess = false;
        String loginName = "";
        if (getIntent() != null) {
            loginName = getIntent().getStringExtra("KEY_DATA");
        }
        if (StringUtils.isEmpty(loginName)) {
            loginName = SharedPreferencesUtil.get(mCommonContext, LoginActivity.KEY_SP_USER_NAME,
                    new String("")).toString();
        }
        if (!StringUtils.isEmpty(loginName)) {
            mLoginNameLL.getEditText().setText(loginName);
            Selection.setSelection(mLoginNameLL.getEditText().getText(), mLoginNameLL.getEditText().getText().length());
        }
    }

    /**
     * A RESULT_OK from registration, phone binding or MZT_LOGIN_ACTIVITY_CODE closes this screen
     * as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REGISTER_ACTIVITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case BIND_ACTIVITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                } else {
                    // A bind that does not return RESULT_OK logs out of the third-party account
                    // whose type toNext stored.
                    String third_login_type = (String) SharedPreferencesUtil.get(mCommonContext, "third_login_type", "");
                    String uri = "ACComponentShare://method/thirdLoginOut?type=" + third_login_type;
                    ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(uri), new RouterCallback<Map<String, String>>() {
                        @Override
                        public void callback(Result<Map<String, String>> result) {

                        }
                    });
                }
                break;
            case MZT_LOGIN_ACTIVITY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case SERVER_CONFIG_ACTIVITY_CODE:
                break;
            // Results for request code 1 are handed to the VPN manager.
            case 1:
                vpnSetting.getSFManager().onActivityResult(requestCode, resultCode);
                break;
            case CERTFILE_REQUESTCODE:
                if (RESULT_OK == resultCode) {
                    String filePath = CertUtils.fromUriGetRealPath(this, data.getData()).trim();
                }
                break;
            case DIALOG_CERTFILE_REQUESTCODE:
                if (RESULT_OK == resultCode) {
                    String filePath = CertUtils.fromUriGetRealPath(this, data.getData()).trim();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The argument is the mode to show, while the field is set to the submission mode: 0 shows the
     * password input and stores 1, and 1 shows the code input and stores 0. Unless "5" is the only
     * configured type, the name text is parked and restored per mode. Entering code mode saves the
     * name into lastLoginName and shows lastPhone; returning to password mode does the reverse.
     */
    private void switchLoginMode(int mLoginType) {
        switch (mLoginType) {
            case 0:
                mLonginPasswordLL.setVisibility(View.VISIBLE);
                if (loginConfig.isVerificationCode()) {
                    mLoginVerifycodeModeView.setVisibility(View.VISIBLE);
                } else {
                    mLoginVerifycodeModeView.setVisibility(View.GONE);
                }

                mloginPwModeView.setVisibility(View.GONE);
                mVerifyCodeLL.setVisibility(View.GONE);

                findViewById(R.id.login_register_tip).setVisibility(View.GONE);
                findViewById(R.id.text_app_name).setVisibility(View.VISIBLE);
                findViewById(R.id.login_verifycode_ll).setVisibility(View.GONE);

                this.mLoginType = 1;

                // When "5" is the single configured type, the prefix stays visible and no text is
                // swapped.
                if (loginConfig.getLoginType().contains("5") && loginConfig.getLoginType().size() == 1) {
                    findViewById(R.id.text_phone_prefix).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.text_phone_prefix).setVisibility(View.GONE);
                    lastPhone = mLoginNameET.getText();
                    mLoginNameET.setText(lastLoginName);
                }
                // Restores the configured input type and length, undoing switchToPhoneType.
                swithcLoginNameType(loginConfig.getLoginType());
                break;
            case 1:
                // 切换成验证码登录
                mLonginPasswordLL.setVisibility(View.GONE);
                mLoginVerifycodeModeView.setVisibility(View.GONE);
                mloginPwModeView.setVisibility(View.VISIBLE);
                mVerifyCodeLL.setVisibility(View.VISIBLE);

                findViewById(R.id.login_register_tip).setVisibility(View.VISIBLE);
                findViewById(R.id.text_app_name).setVisibility(View.GONE);
                findViewById(R.id.login_verifycode_ll).setVisibility(View.VISIBLE);
                // Code mode always shows the prefix and forces the "5" input rules through
                // switchToPhoneType.
                findViewById(R.id.text_phone_prefix).setVisibility(View.VISIBLE);

                this.mLoginType = 0;
                if (!(loginConfig.getLoginType().contains("5") && loginConfig.getLoginType().size() == 1)) {
                    lastLoginName = mLoginNameET.getText();
                    mLoginNameET.setText(lastPhone);
                }
                switchToPhoneType();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the name field under the "5" rules (numeric, 11 characters) while keeping the account
     * hint.
     */
    private void switchToPhoneType() {
        List<String> list = new ArrayList<String>();
        list.add("5");
        swithcLoginNameType(list);
        mLoginNameET.setHint(R.string.hint_account);
    }

    /**
     * Uses the same precedence as the login button. "6" allows text up to 50 characters, "7" text
     * up to 320, and "5" numbers up to 11; a list with none of these leaves type and filters
     * unchanged. The cursor then moves to the end.
     */
    private void swithcLoginNameType(List<String> loginTypes) {
        if (loginTypes.contains("6")) {
            mLoginNameET.setInputType(InputType.TYPE_CLASS_TEXT);
            mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if (loginTypes.contains("7")) {
            mLoginNameET.setInputType(InputType.TYPE_CLASS_TEXT);
            mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(320)});
        } else if (loginTypes.contains("5")) {
            mLoginNameET.setInputType(InputType.TYPE_CLASS_NUMBER);
            mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        mLoginNameET.setSelection(mLoginNameET.getText().length());
    }

    /**
     * Returns the verification code for mode 0, the password for mode 1, and an empty string for
     * anything else.
     */
    private String getContentByLoginStatus(int mLoginType) {
        String loginContent = "";
        switch (mLoginType) {
            case 0:
                loginContent = mVerifyCodeET.getText().toString();
                break;
            case 1:
                loginContent = mLonginPasswordCusLL.getEditTextContent();
                break;
        }
        return loginContent;
    }

    /**
     * 手机用户登录
     *
     * @param loginAccount 登录账号
     * @param loginContent 验证码
     */
    private void smsCodeLogin(String loginAccount, String loginContent) {

        // An empty code stops here with a toast on the code field, and no request is made.
        if (TextUtils.isEmpty(loginContent)) {
            showErrorTip(mVerifyCodeET, R.string.hint_validate_code);
            return;
        }
        // Start time for the two elapsed-time log lines in the success handler.
        final long time = SystemClock.uptimeMillis();


        AppLoginAPI appLoginAPI = AppLoginAPI.getInstance(CommonConfig.getServiceUrl());
        // The user kind is sent as "2" for legal and "1" for personal; the empty fifth argument is
        // passed as it is.
        appLoginAPI.loginByVerifyCode(mCommonActivity, loginAccount, loginContent, isLegal ? "2" : "1", "", new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {
                Log.e("test", SystemClock.uptimeMillis() - time + "ms");
                // On success the name field text is saved for the next prefill, then
                // loginSuccess() finishes the screen.
                saveLastUser(mLoginNameLL.getEditTextContent());
                loginSuccess(mCommonActivity, result);
                Log.e("test", SystemClock.uptimeMillis() - time + "ms1");
                return true;
            }

            @Override
            public boolean onFail(Object result) {
                JsonObject jsonObject = (JsonObject) result;
                JsonElement jsonElement = jsonObject.get("message");
                // A missing or JSON-null message is reported to statistics as "无网络" with no toast.
                // A present message is reported and shown as a toast on the code field. The
                // handler returns true in both cases.
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("message", "无网络");
                    String extraParamsJsonStr = GsonUtil.getJsonStr(obj);
                    String push_url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + extraParamsJsonStr;
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(push_url), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }

                    });
                } else {
                    String errorStr = jsonElement.getAsString();
                    JsonObject obj = new JsonObject();
                    obj.addProperty("message", errorStr);
                    String extraParamsJsonStr = GsonUtil.getJsonStr(obj);
                    String push_url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + extraParamsJsonStr;
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(push_url), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }

                    });
                    showErrorTip(mVerifyCodeET, errorStr);
                }
                return true;
            }
        }, getString(R.string.loading));
    }

    /**
     * 手机用户登录
     *
     * @param loginAccount 登录账号
     * @param password     密码
     */
    private void login(String loginAccount, String password) {
        // An empty password stops here with a toast on the password field.
        if (TextUtils.isEmpty(password)) {
            showErrorTip(mLoginPassWordET, "请输入密码");
            return;
        }

        final long time = SystemClock.uptimeMillis();
        Log.e("test", "login");
        AppResultHandler appResultHandler = new AppResultHandler() {
            @Override
            public boolean onSuccess(Object result) {

                Log.e("test", SystemClock.uptimeMillis() - time + "ms");

                // A fixed string is stored under IM_PASSWORD; the typed password itself is not
                // saved here.
                SharedPreferencesUtil.save(mCommonActivity, "IM_PASSWORD", "####");

                saveLastUser(mLoginNameLL.getEditTextContent());

                loginSuccess(mCommonActivity, result);
                Log.e("test", SystemClock.uptimeMillis() - time + "ms1");
                return true;
            }

            @Override
            public boolean onFail(Object result) {
                JsonObject jsonObject = (JsonObject) result;
                JsonElement jsonElement = jsonObject.get("message");
                // Same failure handling as the code login, except the toast goes on the password
                // field.
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("message", "无网络");
                    String extraParamsJsonStr = GsonUtil.getJsonStr(obj);
                    String push_url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + extraParamsJsonStr;
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(push_url), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }

                    });
                } else {
                    String errorStr = jsonElement.getAsString();
                    JsonObject obj = new JsonObject();
                    obj.addProperty("message", errorStr);
                    String extraParamsJsonStr = GsonUtil.getJsonStr(obj);
                    String push_url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + extraParamsJsonStr;
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(push_url), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }

                    });
                    showErrorTip(mLoginPassWordET, errorStr);
                }
                return true;
            }
        };
        final AppLoginAPI appLoginAPI = AppLoginAPI.getInstance(CommonConfig.getServiceUrl());

        // The literal "KEY_CLIENT_ID" is sent as the fifth argument, along with the user kind "2"
        // or "1".
        appLoginAPI.loginByPassWord(mCommonActivity, loginAccount, password, (isLegal ? "2" : "1"), "KEY_CLIENT_ID", appResultHandler, getString(R.string.loading));

    }

    private void showErrorTip(EditText et, int errorStrId) {
        showErrorTip(et, getString(errorStrId));
    }

    /**
     * Focuses the given field, then shows a short toast with the message.
     */
    private void showErrorTip(EditText et, String errorStr) {
        et.requestFocus();
        Toast toast = Toast.makeText(this, errorStr, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Common ending for password, code and bound third-party logins. The result's text is parsed
     * into MobileLoginResultDTO and stored as the session before the data, IM and customer-service
     * routes are invoked. The activity then gets RESULT_OK, the static flag is set, the keyboard
     * is hidden and the activity finishes.
     */
    public static void loginSuccess(Activity activity, Object result) {

        String push_url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_SUCCESS&extraParamsJsonStr=";

        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(push_url), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }

        });

        // toString() on a Gson JsonObject gives its JSON text, which GsonUtil maps onto the DTO.
        MobileLoginResultDTO loginUserDTO = GsonUtil.jsonToBean(result.toString(), MobileLoginResultDTO.class);
        //保存登录信息
        AppSessionUtils.getInstance().initSession(activity, loginUserDTO);
        String uri = "ACComponentItemEcezt://method/initData";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });

        String imuri = "ACComponentItemIM://method/loginIM";


        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(imuri), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }

        });

        String csuri = "ACComponentItemCustomerServiceHuanxin://method/loginCS";

        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(csuri), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }

        });

        // Result and flag are set before finish(), so both the caller and onDestroy see a success.
        activity.setResult(Activity.RESULT_OK);
        loginSuccess = true;
        SystemUtils.hideSoftInput(activity, 0);
        activity.finish();
    }


    /**
     * Fades the view in and then out. AnimatorSet.setDuration applies 2000 ms to each child, so
     * the whole cycle lasts 4000 ms.
     */
    public static void startShowErrorTipAni(View view) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.0F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playSequentially(animator1, animator2);
        animSet.setDuration(2000);
        animSet.start();
    }

    public static void saveUserName(Context context, String userName) {
    }

    /**
     * Stores the name so initData can prefill it on the next visit.
     */
    private void saveLastUser(String userName) {
        SharedPreferencesUtil.save(this, LoginActivity.KEY_SP_USER_NAME, userName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        // Removes the subscriptions added in onCreate, using the same callback objects.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginError", loginErrorCallback);

        // A logged-in session is invalidated when LoginConfig.isNeedNewDevice() is true and the
        // stored user's getUserBandDevice() is 0.
        if (AppSessionUtils.getInstance().isLogin(this)) {

            MobileLoginResultDTO loginUserDTO = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(this);
            LoginConfig loginConfig = new LoginConfig();
            if (loginConfig.isNeedNewDevice() && loginUserDTO.getUserBandDevice() == 0) {
                AppSessionUtils.getInstance().invalidate(this);
            }
        }

        // A router callback stored under this class name receives Result(0, null, loginSuccess)
        // once and is then removed.
        String key = this.getClass().getName();

        RouterCallback routerCallback = getRouterCallback(key);

        if (routerCallback != null) {
            RouterCallback.Result<Boolean> booleanResult = new RouterCallback.Result<Boolean>(0, null, loginSuccess);

            routerCallback.callback(booleanResult);

            removeRouterCallback(this.getClass().getName());

        }
        // Outside custom mode, leaving this screen without a successful login calls
        // StaticApplication.exit().
        boolean customMode = isCustomMode();
        if (!customMode) {
            if (!loginSuccess) {
                StaticApplication.exit();
            }
        }
        super.onDestroy();
    }

    /**
     * Returns true when there is no app config. Otherwise it returns true only when customerMode
     * equals "true", with "true" passed as the default.
     */
    private boolean isCustomMode() {
        boolean customMode = true;
        if (StaticApplication.appConfig != null) {
            String customerMode = StaticApplication.getString(StaticApplication.appConfig, "customerMode",
                    "true");
            if (customerMode.equals("true")) {
                customMode = true;
            } else {
                customMode = false;
            }
        }
        return customMode;
    }
}
