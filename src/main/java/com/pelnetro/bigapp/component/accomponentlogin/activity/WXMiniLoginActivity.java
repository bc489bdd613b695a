/*
 * Login screen that authorises through a WeChat mini program by way of the share component. The
 * user must keep the agreement checkbox selected, which it is at start, before the auth button
 * invokes launchWXMiniLogin through the router. The outcome comes back asynchronously on the
 * ACComponentShare/WXMINI subscription, registered in onCreate and removed in onDestroy. Non-empty
 * data is treated as a user token: it seeds the session, then the auto-login endpoint is called. A
 * non-null result finishes the login through AppLoginAPI and LoginActivity, while a null result or
 * a failure invalidates the session.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.pelnetro.innochina.entity.params.user.LoginParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 微信小程序授权登录
 */
public class WXMiniLoginActivity extends CommonActivity implements View.OnClickListener {


    private FontIconText mBackBtn;

    private ImageView mImgLogo;
    private TextView mTvAppname;
    private Button mAuthBtn;

    private ImageView mImgCheckbox;
    private TextView mTvAgreement;
    private TextView mTvPrivacy;


    /**
     * When the Context is not an Activity, FLAG_ACTIVITY_NEW_TASK is added, because Android
     * requires it to start an activity from outside an activity context.
     */
    public static void startAction(Context activity) {
        Intent intent = new Intent(activity, WXMiniLoginActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxminilogin);
        setCenterTitle("授权登录");
        // Subscribes before any tap on the auth button is possible, so the login reply cannot
        // arrive unheard; onDestroy removes the same callback instance.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentShare","WXMINI",callback);
        bindView();
    }

    private void bindView() {
        mBackBtn = (FontIconText) findViewById(R.id.back_btn);
        mImgLogo = (ImageView) findViewById(R.id.img_logo);
        mTvAppname = (TextView) findViewById(R.id.tv_appname);
        mAuthBtn = (Button) findViewById(R.id.auth_btn);
        mImgCheckbox = (ImageView) findViewById(R.id.img_checkbox);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        mTvPrivacy = (TextView) findViewById(R.id.tv_privacy);

        mBackBtn.setOnClickListener(this);
        mAuthBtn.setOnClickListener(this);
        mImgCheckbox.setOnClickListener(this);
        mTvAgreement.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);

        // The checkbox starts selected; its selected state is the consent flag the auth button
        // checks.
        mImgCheckbox.setSelected(true);
        mTvAppname.setText(StaticApplication.getAppName());
        String service_protocol = String.format(getString(R.string.service_protocol), StaticApplication.getAppName());
        mTvAgreement.setText(service_protocol);
    }

    private void initData() {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-info/list");
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                hideLoadingView();

            }

            @Override
            public boolean onFail(JsonObject allResult) {
                showErrorView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showErrorView();
                return super.onSysFail(allResult);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.back_btn == id) {
            goBack();
        } else if (R.id.img_checkbox == id) {
            // Each tap flips the consent state.
            mImgCheckbox.setSelected(!mImgCheckbox.isSelected());
        } else if (R.id.tv_agreement == id) {
            ArticleDetailActivity.startAction(mCommonActivity
                    , "", true,
                    CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
        } else if (R.id.tv_privacy == id) {
            // With no network, opens the bundled secret_protocol.html page instead of the online
            // privacy article.
            if (!SystemUtils.isNetConnected(mCommonContext)) {
                ArticleDetailActivity.startAction(mCommonActivity, true, true, "secret_protocol.html", "《隐私政策》");
                return;
            }
            ArticleDetailActivity.startAction(mCommonActivity
                    , "", true,
                    CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-agreement"));
        } else if (R.id.auth_btn == id) {
            // Authorisation is refused with a toast while consent is not selected.
            if (!mImgCheckbox.isSelected()){
                ToastUtils.show(mCommonActivity, "请先阅读并同意《用户协议》与《隐私政策》");
                return;
            }
            try {
                URLEncoder.encode("components/ACComponentMiniLoginSCDY/authorize-app-login?origin=app", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The router call's result is ignored; the token comes back through the WXMINI
            // subscription instead.
            String url = "ACComponentShare://method/launchWXMiniLogin";
            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }
    }

    /**
     * Kept in a field so the same instance can be passed to unSubscribe. Empty or null data is
     * ignored and no session is created.
     */
    private RouterCallback callback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            String data = result.getData();
            if (!TextUtils.isEmpty(data)) {
                LoginResultDTO loginUserDTO = new LoginResultDTO();
                // Only the token id is set; the session is built from that token, and autoLogin
                // then exchanges it for the full login result.
                loginUserDTO.setUserTokenId(data);
                AppSessionUtils.getInstance().initSession(mCommonContext, loginUserDTO);
                autoLogin();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentShare","WXMINI",callback);
    }

    private void autoLogin() {
        LoginParams params = new LoginParams();
        // Sends the stored push client id, or "" when none is saved.
        params.setPushClientId((String) SharedPreferencesUtil.get(mCommonActivity,"KEY_CLIENT_ID",""));
        String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/auto-login");
        AppHttpUtils.postJson(mCommonActivity, url, params, new AppHttpResultHandler<JsonObject>() {

            @Override
            public void onSuccess(JsonObject result, JsonObject allResult) {
                // A success with a null body still counts as a failed login, so the session
                // created from the token is invalidated.
                if (result == null) {
                    AppSessionUtils.getInstance().invalidate(mCommonActivity);
                } else {
                    // The same result goes first to AppLoginAPI.loginOnSucess and then to
                    // LoginActivity.loginSuccess.
                    AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginOnSucess(mCommonActivity, result, null);
                    LoginActivity.loginSuccess(mCommonActivity,result);
                }
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // System or business failures invalidate the session created in the callback
                // before the default handling runs.
                AppSessionUtils.getInstance().invalidate(mCommonActivity);
                return super.onSysFail(allResult);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                AppSessionUtils.getInstance().invalidate(mCommonActivity);
                return super.onFail(allResult);
            }
        });
    }
}
