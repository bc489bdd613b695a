/*
 * Renders a profile header that shows the signed-in user's nickname and avatar, or a not-logged-in
 * prompt, along with optional daily sign-in buttons. onCreateCustomView inflates the layout and
 * runs initView to wire the click handlers and background. It then runs initSetting, which fetches
 * a per-position config whose signInSwitch flag either triggers getMySignStatus or hides the
 * buttons. Each onResume runs getBaseInfo, which shows cached or session data at once, then
 * refreshes from the server and caches the result in shared preferences. Each click handler first
 * invokes the login route; the edit, sign and signed handlers continue only when it returns true.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.ProxyEntity;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.activity.PersonalEditActivity;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.PersonalInfoApi;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.SignInApi;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.PersonInfoConfigDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.SignInResultDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.UserInfoModuleDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.UserInfoOptionsDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.pelnetro.innochina.entity.dto.user.UserBaseDTO;

import java.io.Serializable;

/**
 * Options from getConfigDto supply positionId, range, openMode and bg. Each read checks both the
 * config and its options for null, so without a config those features are skipped.
 */
public class UserInfoViewFragment extends BaseFragment<UserInfoModuleDTO> {

    private Context mContext;
    private Activity mActivity;
    private View view;
    private TextView mSignTV;
    private TextView mSignedTV;
    /**
     * Shared by the edit button, the root view and, once info is shown, the avatar. It is built in
     * initView, so showBaseInfo must not run before initView or the avatar would get a null
     * listener.
     */
    private View.OnClickListener onClickListenerEdit;
    /**
     * Last user info shown. It stays null until it is loaded; once set, getBaseInfo shows it
     * directly and skips the shared-preferences read.
     */
    private UserBaseDTO userHomeBaseInfoDTO;

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        this.view = inflater.inflate(R.layout.accomponent_fragment_user_info, container, false);

        // initView looks up children of this.view, so it must run after the inflate above.
        initView(mContext);
        initSetting();
        return view;
    }

    /**
     * Defaults to false, so getMySignStatus hides the sign buttons until a config response turns
     * it on.
     */
    private boolean signInSwitch;
    /**
     * Last sign-in status from the server, read by setSignEnable to build the button label.
     */
    private SignInResultDTO signInResultDTO;

    /**
     * Loads the config for this fragment's position and applies its sign-in switch. It runs from
     * onCreateCustomView and again from every getBaseInfo.
     */
    private void initSetting() {
        // 获取签到动态配置
        String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/person-info-config/");
        // Without config options no request is made, and signInSwitch keeps its current value.
        if (getConfigDto() != null && getConfigDto().getOptions() != null) {
            // The positionId is appended straight to the path; for example, positionId 7 gives
            // ".../person-info-config/7".
            url += getConfigDto().getOptions().getPositionId();
            AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    // A null result leaves both the switch and the buttons as they were.
                    if (result != null) {
                        PersonInfoConfigDTO configDTO = GsonUtil.jsonToBean(result.toString(), PersonInfoConfigDTO.class);
                        signInSwitch = configDTO.getSignInSwitch();
                        if (signInSwitch) {
                            getMySignStatus();
                        } else {
                            hideSign();
                        }
                    }
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    // On a system failure the switch keeps its previous value.
                    return true;
                }
            });
        }

    }

    /**
     * Builds the edit listener, attaches the sign button handlers and picks the header background
     * image.
     */
    public void initView(Context context) {

        mContext = context;
        mActivity = getActivity();
        this.onClickListenerEdit = new View.OnClickListener() {//编辑资料

            @Override
            public void onClick(View v) {
                String url = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        // A null or false login result stops the edit flow.
                        if (result.getData() == null || !result.getData()) {
                            return;
                        }
                        // The string resource must equal exactly "true"; any other value turns
                        // editing off.
                        if (!"true".equals(getString(R.string.userinfo_can_edit))) {
                            return;
                        }
                        // When the ACComponentItemAuthMZT service is registered, editing is routed
                        // to it. Otherwise the local PersonalEditActivity opens with the options
                        // range as its "id" extra, when the config has options.
                        ProxyEntity moudleEntity = ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemAuthMZT");
                        if (moudleEntity != null) {
                            String url = "ACComponentItemAuthMZT://method/startPersonalEditAction";
                            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                }
                            });
                        } else if (getConfigDto() != null && getConfigDto().getOptions() != null) {
                            Intent intent = new Intent(mActivity, PersonalEditActivity.class);
                            // The range object must implement Serializable, or this cast throws
                            // ClassCastException.
                            intent.putExtra("id", (Serializable) getConfigDto().getOptions().getRange());
                            mActivity.startActivity(intent);
                        }
                    }
                });
            }
        };

        view.findViewById(R.id.button_edit).setOnClickListener(onClickListenerEdit);
        // The root view shares the edit listener, so a tap anywhere on the header without its own
        // listener starts the edit flow.
        view.setOnClickListener(onClickListenerEdit);

        mSignTV = view.findViewById(R.id.button_sign_in);
        mSignedTV = view.findViewById(R.id.button_signed);
        // The sign buttons may be absent from the layout. userSignIn is reached only from this
        // button's click, so it can use mSignTV without a null check.
        if (mSignTV != null) {
            mSignTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先登录再签到
                    String url = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result.getData() != null && result.getData()) {
                                userSignIn();
                            }
                        }
                    });
                }
            });
        }
        if (mSignedTV != null) {
            mSignedTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result.getData() != null && result.getData()) {
                                // openMode defaults to 1. Only 2 opens the check-in page; with any
                                // other value, tapping the signed button does nothing after login.
                                int openMode = 1;
                                if (getConfigDto() != null && getConfigDto().getOptions() != null) {
                                    openMode = getConfigDto().getOptions().getOpenMode();
                                }
                                if (openMode == 2) {
                                    LinkUtils.handleAdLinks(mActivity, CommonConfig.getThirdH5Url("activity/check-in.html"));
                                }
                            }
                        }
                    });
                }
            });
        }

        ImageView imageBg = view.findViewById(R.id.image_bg);
        // The default drawable name is used unless the options carry a non-empty bg. EUExUtil is
        // initialised with the activity before the name is turned into a resource ID.
        String img = "img_my_top_bg";
        EUExUtil.init(getActivity());
        if (getConfigDto() != null && getConfigDto().getOptions() != null) {
            UserInfoOptionsDTO optionsDTO = getConfigDto().getOptions();
            String bg = optionsDTO.getBg();
            if (!StringUtil.isEmpty(bg)) {
                img = bg;
            }
        }
        UniversalImageLoaderUtils.displayLoaclImage(imageBg, EUExUtil.getResDrawableID(img));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes the header pick up changes made on the login or edit
        // screens.
        getBaseInfo();
    }

    /**
     * Shows what is known at once (memory, then the preferences cache, then the session nickname)
     * and then asks the server for fresh data.
     */
    private void getBaseInfo() {
        if (!AppSessionUtils.getInstance().isLogin(mContext)) {//未登陆
            showBaseInfo(null);//显示默认界面
            // Logged-out users still get the config, so the sign button can be shown; the return
            // skips the profile request.
            initSetting();
            return;
        }

        if (userHomeBaseInfoDTO == null) {
            //尝试从本地获取
            String localInfo = (String) SharedPreferencesUtil.get(mContext, "userinfo" + AppSessionUtils.getInstance().getLoginInfo(mContext).getUserId(), "");
            if (!StringUtil.isEmpty(localInfo)) {
                userHomeBaseInfoDTO = GsonUtil.jsonToBean(localInfo, UserBaseDTO.class);
                showBaseInfo(userHomeBaseInfoDTO);
            } else {
                // Falls back to a nickname-only DTO. If the nickname is also empty, nothing is
                // shown here and the previous UI stays until the server responds.
                String nickName = AppSessionUtils.getInstance().getLoginInfo(mContext).getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    userHomeBaseInfoDTO = new UserBaseDTO();
                    userHomeBaseInfoDTO.setNickname(nickName);
                    showBaseInfo(userHomeBaseInfoDTO);
                }
            }
        } else {
            showBaseInfo(userHomeBaseInfoDTO);
        }
        PersonalInfoApi.getMyBaseInfo(mActivity.getApplicationContext(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // Replaces the in-memory copy, so later resumes show it without reading the cache.
                userHomeBaseInfoDTO = GsonUtil.jsonToBean(result.toString(), UserBaseDTO.class);
                showBaseInfo(userHomeBaseInfoDTO);
                // The cache key here is built from the DTO's id rather than the session user id.
                SharedPreferencesUtil.save(mContext, "userinfo" + userHomeBaseInfoDTO.getId(), GsonUtil.getJsonStr(userHomeBaseInfoDTO));
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                // System failures go through the same path as ordinary failures.
                return onFail(allResult);
            }
        });
        // initSetting is asynchronous, so the getMySignStatus call below uses the switch from an
        // earlier response. When the new config has the switch on, it calls getMySignStatus again.
        initSetting();
        getMySignStatus();
    }

    /**
     * Shows the logged-out layout with the default avatar and prompt text.
     */
    private void showNotLoginInfo() {
        this.view.findViewById(R.id.layout_not_login_user_info).setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.layout_login_user_info_tv).setVisibility(View.GONE);
        ImageView imageHead = view.findViewById(R.id.my_photo);
        imageHead.setImageResource(R.drawable.img_default_photo);
        TextView textName = view.findViewById(R.id.my_nickname);
        textName.setText(R.string.component_userinfo_notlogin_tips);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {

                    }
                });
            }
        };
        // These three targets share a listener that only opens login. Its callback does nothing,
        // and the header refreshes on the next onResume.
        this.view.findViewById(R.id.layout_not_login_user_info).setOnClickListener(onClickListener);
        this.view.findViewById(R.id.button_login).setOnClickListener(onClickListener);
        imageHead.setOnClickListener(onClickListener);
    }

    /**
     * A null DTO means logged out and shows the prompt layout instead.
     */
    private void showBaseInfo(UserBaseDTO userBaseDTO) {
        if (userBaseDTO == null) {
            showNotLoginInfo();
            return;
        }
        this.view.findViewById(R.id.layout_login_user_info_tv).setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.layout_not_login_user_info).setVisibility(View.GONE);
        // The same view ID toggles visibility above and is cast to TextView here, so it must be a
        // TextView in the layout.
        TextView nicknameTV = ((TextView) this.view.findViewById(R.id.layout_login_user_info_tv));
        nicknameTV.setText(userBaseDTO.getNickname());
        String picUrl = userBaseDTO.getPhotoUrl() ;
        ImageView imageHead = this.view.findViewById(R.id.my_photo);
        if (!StringUtils.isEmpty(picUrl)) {
            // The placeholder drawable is passed to the loader, and the same drawable is set
            // directly when there is no photo URL.
            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(picUrl, 80), imageHead, R.drawable.img_default_photo);
        } else {
            imageHead.setImageResource(R.drawable.img_default_photo);
        }
        // Replaces the login-only listener that showNotLoginInfo set on the avatar.
        imageHead.setOnClickListener(onClickListenerEdit);

        TextView textName = view.findViewById(R.id.my_nickname);
        textName.setText(userBaseDTO.getNickname());
    }

    /**
     * Public entry point that runs the same refresh as onResume.
     */
    public void updateData() {
        getBaseInfo();
    }


    /**
     * Hides the buttons when sign-in is off and shows an enabled sign button when logged out.
     * Otherwise it asks the server whether the user has signed in today.
     */
    private void getMySignStatus() {
        if (!signInSwitch) {
            hideSign();
            return;
        }
        if (!AppSessionUtils.getInstance().isLogin(mContext)) {
            // Logged-out users see the sign button; tapping it goes through login before
            // userSignIn.
            setSignEnable(true);
            return;
        }
        String url = CommonConfig.getUrl("/tongplatform/business/mall/v2/task/is-sign-in");
        AppHttpUtils.postJson(mContext, url, new BaseParams(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result == null) {
                    hideSign();
                    return;
                }
                signInResultDTO = GsonUtil.jsonToBean(result.toString(), SignInResultDTO.class);
                if (signInResultDTO == null) {
                    hideSign();
                    return;
                }
                boolean isSignIn = signInResultDTO.isSignIn();
                signInResultDTO.getNextDayIntegral();
                // Already signed in shows the signed button; otherwise the sign button is shown
                // enabled.
                if (isSignIn) {//已签到
                    setSignEnable(false);
                } else {
                    setSignEnable(true);
                }

            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // setSignEnable runs first and then hideSign overrides its visibility, leaving the
                // sign button disabled and both buttons hidden.
                setSignEnable(false);
                hideSign();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                setSignEnable(false);
                hideSign();
                return true;
            }
        });
    }

    /**
     * true shows the enabled sign button and false shows the signed button. If either view is
     * missing, nothing changes, not even the label.
     */
    private void setSignEnable(boolean b) {
        if (mSignedTV == null || mSignTV == null) {
            return;
        }
        mSignTV.setEnabled(b);
        if (b) {
            mSignTV.setVisibility(View.VISIBLE);
            mSignedTV.setVisibility(View.GONE);
        } else {
            mSignTV.setVisibility(View.GONE);
            mSignedTV.setVisibility(View.VISIBLE);
        }
        // Logged-in labels include today's points when they are positive; for example,
        // todayIntegral 5 gives "签到+5积分". Zero, a negative value or no status (-1) gives the plain
        // label.
        if (AppSessionUtils.getInstance().isLogin(mContext)) {
            int integral = -1;
            if (signInResultDTO != null) {
                integral = signInResultDTO.getTodayIntegral();
            }
            if (integral > 0) {
                mSignTV.setText("签到+" + integral + "积分");
            } else {
                mSignTV.setText("签到");
            }
        } else {
            mSignTV.setText("签到得积分");
        }
    }

    /**
     * Hides whichever sign buttons exist, without touching their enabled state.
     */
    private void hideSign() {
        if (mSignTV != null) {
            mSignTV.setVisibility(View.GONE);
        }
        if (mSignedTV != null) {
            mSignedTV.setVisibility(View.GONE);
        }
    }

    /**
     * With openMode 2 this opens the check-in page instead of calling the API. Otherwise it signs
     * in directly.
     */
    private void userSignIn() {
        int openMode = 1;
        if (getConfigDto() != null && getConfigDto().getOptions() != null) {
            openMode = getConfigDto().getOptions().getOpenMode();
        }
        if (openMode == 2) {
            LinkUtils.handleAdLinks(mActivity, CommonConfig.getThirdH5Url("activity/check-in.html"));
            return;
        }
        // The button stays disabled while the request is pending and is re-enabled on any failure.
        mSignTV.setEnabled(false);
        SignInApi.signIn(mActivity, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // signInResultDTO is not refreshed here, so any later label still uses the
                // previously fetched points.
                setSignEnable(false);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                setSignEnable(true);
                // setSignEnable returns early when mSignedTV is missing, so the button is
                // re-enabled explicitly here.
                mSignTV.setEnabled(true);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                setSignEnable(true);
                mSignTV.setEnabled(true);
                return super.onSysFail(allResult);
            }
        });
    }
}
