/*
 * Registration screen that collects a phone number, an SMS verification code and a password,
 * checks them in that order, and sends one phone-register-and-login request. The caller's isLegal
 * flag sets the title and the account type code ("2" when true, "1" when false), which is sent
 * with both the code request and the registration. onCreate runs initData, then initView, then
 * bindView: the first reads the flag and finds the views, the second sets the title, and the third
 * wires the clicks and the protocol text. Analytics events go out as router URIs when the page
 * opens, when a code is requested, and when registration succeeds or fails. LoginConfig's password
 * count sets both the minimum password length and the digit shown in the password hints.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppUserAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

public class RegisterActivity extends CommonActivity {

    /**
     * Intent extra key that startAction writes the legal flag under and initData reads back,
     * defaulting to false.
     */
    public static String IS_LEGAL_TAG ="is_legal_tag";
    /**
     * Source of the password count, read once into pwCount in initData and read again when
     * building the password error tip.
     */
    private LoginConfig loginConfig = new LoginConfig();

    private EditText mNameET;
    private EditText mPassWordET;

    private EditText mVerifyCodeET;

    private BaseInputLinearLayout mNameLL;
    private LinearLayout mPasswordLL;
    private VerifyCodeLinearLayout mVerifyCodeCusLL;
    private LinearLayout mVerifyCodeLL;
    private PasswordLinearLayout mPasswordCusLL;
    private Button mGetVerifyCodeBT;

    private Button mRegisterBT;
    /**
     * True for legal-person registration; it picks the title and sends type code "2" instead of
     * "1" to the code request and the register call.
     */
    private boolean isLegal;
    private TextView titleTv;

    /**
     * Uses startActivityForResult, so the calling activity gets requestCode back in its result
     * callback when this screen finishes.
     */
    public static void startAction(Activity mActivity, int requestCode , boolean isLegal) {
        Intent intent = new Intent(mActivity, RegisterActivity.class);
        intent.putExtra(IS_LEGAL_TAG, isLegal);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_register);
        //改变状态栏字体的颜色成黑色
        StatusBarUtil.StatusBarLightMode(this,true);

        // Sizes the ll_bar strip to the status bar height and makes it visible, reserving that
        // space at the top of the layout.
        int height = CommonFragment.getStatusBarHeight(this);
        LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
        linear_bar.setVisibility(View.VISIBLE);
        linear_bar.getLayoutParams().height = height;

        // Order matters: initView reads isLegal, which initData sets, and bindView attaches
        // listeners to views that initData looks up.
        initData();
        initView();
        bindView();
        // Page-view analytics event sent through the router with an empty extraParamsJsonStr; the
        // callback ignores the result.
        String url = "ACComponentItemStatistics://method/setEvent?eventId=REGISTER_PAGE&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra yields false, so the screen falls back to personal registration.
        isLegal = intent.getBooleanExtra(IS_LEGAL_TAG,false);

        mNameLL = (BaseInputLinearLayout) findViewById(R.id.register_et_name_ll);
        mNameET = mNameLL.getEditText();
        // The phone field takes digits only.
        mNameET.setInputType(InputType.TYPE_CLASS_NUMBER);
        final LinearLayout loginLL = (LinearLayout) findViewById(R.id.login_name_ll);
        mNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //作用：用及切换背景图片
                //思路：利用selector标签,判断该控件是否处于选中状态
                loginLL.setSelected(hasFocus);
                mNameLL.focusChange(hasFocus);
            }
        });

        mPasswordLL = (LinearLayout) findViewById(R.id.register_pw_mode_ll);
        mPasswordCusLL = (PasswordLinearLayout) findViewById(R.id.register_pw_cus_ll);
        mPassWordET = mPasswordCusLL.getEditText();
        mPassWordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //作用：用及切换背景图片
                //思路：利用selector标签,判断该控件是否处于选中状态
                mPasswordLL.setSelected(hasFocus);
                mPasswordCusLL.focusChange(hasFocus);
            }
        });

        // Stores the configured count in pwCount for the register click handler; a count of 0 or
        // less leaves the hint unchanged and makes the length check reject only an empty password.
        pwCount = loginConfig.getPwCount();
        if(pwCount>0){
            String hintPassword = getString(R.string.hint_password);
            // Replaces every "6" in the hint with the configured count, so a count of 8 turns each
            // "6" in the hint text into "8".
            mPassWordET.setHint(hintPassword.replace("6",""+loginConfig.getPwCount()));
        }

        mVerifyCodeLL = (LinearLayout) findViewById(R.id.register_verifycode_mode_ll);
        mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.register_verifycode_cus_ll);
        mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
        mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
        // The button starts enabled; the phone number is checked when it is clicked, not by
        // disabling it.
        mGetVerifyCodeBT.setEnabled(true);

        mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //作用：用及切换背景图片
                //思路：利用selector标签,判断该控件是否处于选中状态
                mVerifyCodeLL.setSelected(hasFocus);
                mVerifyCodeCusLL.focusChange(hasFocus);
            }
        });

        // Its click listener is attached in bindView.
        mRegisterBT = (Button) findViewById(R.id.register_bt);
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        if(isLegal){
            titleTv.setText("法人注册");
        }else{
            titleTv.setText("个人注册");
        }
    }

    private void bindView() {
        findViewById(R.id.register_back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        //验证码获取
        mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so either result stops the
                // request with a toast and focuses the phone field.
                String phone = mNameLL.getPhoneValidStr();
                if (TextUtils.isEmpty(phone)) {
                    showErrorTip(mNameET, R.string.tip_phone_number);
                } else {
                    // Analytics event for a code request, sent only after the phone check passes.
                    String url = "ACComponentItemStatistics://method/setEvent?eventId=REGISTER_IDENTIFY_CODE&extraParamsJsonStr=";
                    ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(url), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                    // Same type mapping as the register call: "2" for legal person, "1" for
                    // personal.
                    mVerifyCodeCusLL.getRegisterVerifyCode(phone,isLegal?"2":"1");
                }
            }
        });

        //注册按钮
        mRegisterBT.setOnClickListener(mRegisterBTOnclickListener);
        setProtocolView();
    }

    /**
     * 设置用户协议和隐私协议
     */
    private void setProtocolView() {
        TextView tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        // The service protocol resource is a format string filled with the app name.
        String service_protocol = String.format(getString(R.string.service_protocol), StaticApplication.getAppName());
        final String privacy_protocol = getString(R.string.privacy_protocol);
        String message = "注册即代表阅读并同意" + service_protocol + "、" + privacy_protocol;
        SpannableStringBuilder ssb;
        int clickService, clickPrivacy;
        ssb = new SpannableStringBuilder(message);
        // Finds where each link starts in the message. The prefix has 10 characters, so
        // clickService is 10 and clickPrivacy is 10 + the service text length + 1 for the
        // separator. Each span then covers the matched text's length.
        clickService = message.indexOf(service_protocol);
        clickPrivacy = message.indexOf(privacy_protocol);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the online service agreement.
                ArticleDetailActivity.startAction(mCommonActivity
                        , "", true,
                        CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Links use the brand colour with no underline instead of the default link style.
                ds.setColor(ContextCompat.getColor(mCommonContext, R.color.brandColor));
                ds.setUnderlineText(false);
            }
        }, clickService, clickService + service_protocol.length(), 0);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With no network, the privacy link opens the bundled secret_protocol.html page,
                // titled with the privacy text, instead of the online article.
                if (!SystemUtils.isNetConnected(mCommonContext)) {
                    ArticleDetailActivity.startAction(mCommonActivity, true, true, "secret_protocol.html", privacy_protocol);
                    return;
                }
                ArticleDetailActivity.startAction(mCommonActivity
                        , "", true,
                        CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mCommonContext, R.color.brandColor));
                ds.setUnderlineText(false);
            }
        }, clickPrivacy, clickPrivacy + privacy_protocol.length(), 0);
        // The TextView needs LinkMovementMethod to deliver clicks to the ClickableSpans; the
        // transparent highlight hides the press highlight.
        tv_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_protocol.setHighlightColor(mCommonActivity.getResources().getColor(android.R.color.transparent));
        tv_protocol.setText(ssb);
    }


    /**
     * Minimum password length, filled from LoginConfig in initData; 0 means any non-empty password
     * passes the length check.
     */
    private int pwCount = 0;
    private View.OnClickListener mRegisterBTOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run as phone, then code, then password; the first failure focuses that field,
            // shows a toast and returns without a request.
            final String loginName = mNameLL.getPhoneValidStr();
            if (TextUtils.isEmpty(loginName)) {
                showErrorTip(mNameET, R.string.tip_phone_number);
                return;
            }
            String verifyCode = mVerifyCodeET.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                showErrorTip(mVerifyCodeET, R.string.hint_validate_code);
                return;
            }
            final String pw = mPasswordCusLL.getPasswordWithRule();
            // A password shorter than pwCount is rejected, so with a count of 8 a 7-character
            // password shows the tip.
            if (TextUtils.isEmpty(pw)||pw.length()<pwCount) {
                String hintPassword = getString(R.string.password_tip);
                if(pwCount>0){
                    // Same "6" substitution as the hint, so the tip names the configured length.
                    showErrorTip(mPassWordET, hintPassword.replace("6",""+loginConfig.getPwCount()));
                }else {
                    showErrorTip(mPassWordET,hintPassword);
                }
                return;
            }
            // Sends the type code, an empty string, the phone, the password and the code; the
            // loading text is shown while the request is in flight.
            AppUserAPI.getInstance(CommonConfig.getServiceUrl()).phoneRegisterAndLogin(mCommonActivity
                    , isLegal?"2":"1", "", loginName, pw, verifyCode, "KEY_CLIENT_ID"
                    , new AppResultHandler() {
                        @Override
                        public boolean onSuccess(Object result) {
                            // Saves the phone number under KEY_SP_USER_NAME before
                            // LoginActivity.loginSuccess processes the result, then logs the
                            // success event.
                            SharedPreferencesUtil.save(mCommonActivity,"KEY_SP_USER_NAME", loginName);
                            LoginActivity.loginSuccess(mCommonActivity,result);
                            String url = "ACComponentItemStatistics://method/setEvent?eventId=REGISTER_SUCCESS&extraParamsJsonStr=";
                            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(url), new RouterCallback() {
                                @Override
                                public void callback(Result result) {

                                }
                            });
                            return true;
                        }
                        @Override
                        public boolean onFail(Object result) {
                            // The failure payload is cast to JsonObject. If it has a non-null
                            // "message", that text is logged with the REGISTER_FAIL event and
                            // shown as a toast on the phone field. Otherwise the event is logged
                            // with "无网络" and no toast is shown.
                            JsonObject jsonObject = (JsonObject)result;

                            JsonElement jsonElement = jsonObject.get("message");
                            if(jsonElement!=null&&!jsonElement.isJsonNull()) {
                                String message = jsonElement.getAsString();
                                JsonObject paramObject = new JsonObject();
                                paramObject.addProperty("message", message);
                                // Wraps the message in a one-field JSON object that becomes the
                                // event's extraParamsJsonStr.
                                String params = GsonUtil.getJsonStr(paramObject);
                                String url = "ACComponentItemStatistics://method/setEvent?eventId=REGISTER_FAIL&extraParamsJsonStr="+params;
                                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(url), new RouterCallback() {
                                    @Override
                                    public void callback(Result result) {

                                    }
                                });
                                showErrorTip(mNameET, message);
                            }else{
                                JsonObject paramObject = new JsonObject();
                                paramObject.addProperty("message", "无网络");
                                String params = GsonUtil.getJsonStr(paramObject);
                                String url = "ACComponentItemStatistics://method/setEvent?eventId=REGISTER_FAIL&extraParamsJsonStr="+params;
                                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(url), new RouterCallback() {
                                    @Override
                                    public void callback(Result result) {

                                    }
                                });
                            }
                            return false;
                        }
                    }, mCommonActivity.getString(R.string.loading));
        }
    };

    /**
     * 把验证码按钮显示控制成功与失败相关
     *
     * @param name
     */
    private void setVerifyCodeBTStatus(String name) {
        //判断手机号是否合格
        if (ValidUtils.isPhoneValid(name)) {
            mVerifyCodeCusLL.setGetVerifyCodeBTCanClick(name);
        } else {
            mVerifyCodeCusLL.setGetVerifyCodeBTNotClick();
        }
    }

    /**
     * Resolves the string resource and delegates to the String version.
     */
    private void showErrorTip(EditText editText, int errorTipStr) {
        showErrorTip(editText, getString(errorTipStr));
    }

    private void showErrorTip(EditText editText, String errorTipStr) {
        // Moves focus to the field at fault before the toast, so the user lands on the field to
        // correct.
        editText.requestFocus();
        Toast toast = Toast.makeText(this, errorTipStr, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the status bar state set through StatusBarUtil for this screen.
        StatusBarUtil.destroyImmersionBar();
    }




}
