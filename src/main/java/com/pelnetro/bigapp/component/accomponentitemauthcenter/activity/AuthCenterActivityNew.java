/*
 * Shows an identity-verification center for the logged-in user, with either a personal or a
 * legal-entity view of levels, statuses and privileges. onCreate binds views, reads the login
 * identity type and an optional target component id, registers a receiver for AUTH_ACTION, then
 * fetches the identity list. The fetch handler stores the list, may start verification of the
 * target on its own, and renders the selected identity's level header, level rows and privilege
 * rows. Tapping a level row goes through startAuth, which checks a prerequisite and then opens a
 * mini-program, a detail screen, a way-selection screen or a router component. The fields
 * toAuthId, isAuthed and autoStartAuth are shared by the fetch handler, the receiver, onRestart
 * and onDestroy, which reports the result to a router callback.
 */
package com.pelnetro.bigapp.component.accomponentitemauthcenter.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.R;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.api.AuthCenterApi;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthIdentityDTO;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthLevelDTO;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.AuthPrivilegeDTO;
import com.pelnetro.bigapp.component.accomponentitemauthcenter.dto.PersonAuthLevelDetailDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.List;

/**
 * 认证中心(新)
 */
public class AuthCenterActivityNew extends CommonActivity implements View.OnClickListener {
    /**
     * Extra key under which startActionType stores the caller's type string.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_ENTERPRISE = 2;
    /**
     * 个人
     */
    public final int TYPE_PERSON = 1;
    /**
     * 法人
     */
    public final int TYPE_ENT = 2;

    /**
     * Identity type from the saved login info; when it is null the user may switch roles, so the
     * role menu is shown.
     */
    private Integer type;
    private Button right_menu;
    private ImageView img_top_bg;
    private LinearLayout ll_current_leave_group;
    private TextView tv_current_leave;
    private LinearLayout ll_current_leave;
    private ImageView img_arrow;
    private LinearLayout ll_next_leave_group;
    private LinearLayout ll_next_leave;
    private TextView tv_next_leave;
    private LinearLayout ll_more_menu;
    private TextView tv_person_type;
    private TextView tv_ent_type;

    /**
     * Pixel offset for 85dp, used to shift the current-level group left when a next level is also
     * shown.
     */
    private int translationX;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted level-row tap, used to drop
     * repeat taps within 300 ms.
     */
    private long clickTime = 0;
    /**
     * Last fetched identity list; getPreAuthInfo searches every identity in it.
     */
    private List<AuthIdentityDTO> mAuthList;
    /**
     * Identity entries picked from the list by id, 1 for personal and 2 for legal entity; either
     * stays null when the list lacks that id.
     */
    private AuthIdentityDTO personAuthDTO;
    private AuthIdentityDTO entAuthDTO;
    /**
     * 默认个人  2：法人
     */
    private int selectType = TYPE_PERSON;
    /**
     * Component id from the "id" extra; when it is non-empty the screen tries to open verification
     * for that component and reports the result on destroy.
     */
    private String toAuthId;

    /**
     * Action of the broadcast whose "id" extra, when equal to toAuthId, marks the target as
     * verified.
     */
    public static final String AUTH_ACTION = "com.pelnetro.bigapp.AUTH_ACTION";
    /**
     * Whether the target component is verified; set from the fetched status in autoToAuth or by
     * the receiver, and read by onRestart and onDestroy.
     */
    private boolean isAuthed = false;
    /**
     * Starts true and is cleared by the first autoToAuth call that either finds the target or has
     * no target; startAuth runs its prerequisite check only while this is false.
     */
    private boolean autoStartAuth = true;

    /**
     * Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, because Android only starts an activity
     * from outside an Activity when a new task is requested.
     */
    public static void startActionType(Context activity, String type) {
        Intent intent = new Intent(activity, AuthCenterActivityNew.class);
        intent.putExtra(KEY_TYPE, type);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }


    public static void startAction(Context activity) {
        // Delegates with an empty type string, so no target id is set and the screen opens in
        // plain browsing mode.
        startActionType(activity, "");
    }

    /**
     * @param moduleId 要自动认证的组件id
     */
    public static void startAction(Context activity, String moduleId) {
        // The module id goes under "id", which bindView reads into toAuthId; unlike
        // startActionType, no FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(activity, AuthCenterActivityNew.class);
        intent.putExtra("id", moduleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_center_new, R.layout.layout_toolbar_normal);
        setCenterTitle("认证中心");
        // bindView must run before the fetch, because the success handler writes into the views
        // bound there and reads toAuthId.
        bindView();
        initDataWithLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it comes back to the foreground after the session stops
        // reporting a login.
        if (!AppSessionUtils.getInstance().isLogin(mCommonContext)) {
            finish();
        }
    }

    private void bindView() {
        if (getIntent() != null) {
            toAuthId = getIntent().getStringExtra("id");
        }
        // The cast assumes the session's login info is a MobileLoginResultDTO; its identity type
        // decides whether roles can be switched.
        MobileLoginResultDTO loginInfo = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(mCommonContext);
        type = loginInfo.getIdentityType();
        translationX = SystemUtils.dip2px(mCommonContext, 85);
        right_menu = findViewById(R.id.right_menu);
        right_menu.setText("角色切换");
        // A known type fixes the page: 2 selects the legal-entity view and any other value the
        // personal view, and the role menu is hidden.
        if (type != null) {
            right_menu.setVisibility(View.GONE);
            if (type == TYPE_ENT) {
                selectType = TYPE_ENT;
            } else {
                selectType = TYPE_PERSON;
            }
        } else {
            right_menu.setVisibility(View.VISIBLE);
        }
        img_top_bg = findViewById(R.id.img_top_bg);
        ll_current_leave_group = findViewById(R.id.ll_current_leave_group);
        tv_current_leave = findViewById(R.id.tv_current_leave);
        ll_current_leave = findViewById(R.id.ll_current_leave);
        img_arrow = findViewById(R.id.img_arrow);
        ll_next_leave_group = findViewById(R.id.ll_next_leave_group);
        ll_next_leave = findViewById(R.id.ll_next_leave);
        tv_next_leave = findViewById(R.id.tv_next_leave);

        ll_more_menu = findViewById(R.id.ll_more_menu);
        tv_person_type = findViewById(R.id.tv_person_type);
        tv_ent_type = findViewById(R.id.tv_ent_type);

        right_menu.setOnClickListener(this);
        tv_person_type.setOnClickListener(this);
        tv_ent_type.setOnClickListener(this);
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter(AUTH_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter(AUTH_ACTION));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns from a launched screen with the target already verified in target
        // mode, the screen closes, so onDestroy reports success; otherwise the list is fetched
        // again without the loading view, so changed statuses are shown.
        if (isAuthed && !StringUtil.isEmpty(toAuthId)) {
            finish();
        }
        initData();
    }

    @Override
    public void onDestroy() {
        // The callback fires whenever a target was given: code 0 with true when it was authed,
        // code 1 with false otherwise. It is removed in every case.
        if (!StringUtil.isEmpty(toAuthId)) {
            RouterCallback callback = getRouterCallback("KEY_CALLBACK_AUTH_CENTER");
            if (callback != null) {
                RouterCallback.Result<Boolean> result = new RouterCallback.Result(isAuthed ? 0 : 1, "", isAuthed);
                callback.callback(result);
            }
        }
        removeRouterCallback("KEY_CALLBACK_AUTH_CENTER");
        // Pairs with the registration in bindView; the receiver is registered once for each
        // instance.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    /**
     * Marks the target as verified only when the broadcast's "id" equals toAuthId; other ids are
     * ignored, and the flag is never reset here.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String moduleId = intent.getStringExtra("id");
                if (moduleId != null && moduleId.equals(toAuthId)) {
                    isAuthed = true;
                }
            }
        }
    };

    private void initDataWithLoading() {
        // The loading view is shown only on the first load; refetches from onRestart keep the
        // current page visible until the result arrives.
        showLoadingView();
        initData();
    }

    private void initData() {
        AuthCenterApi.getAuthList(this, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                hideLoadingView();
                // On a null or empty list the handler returns after hiding the loading view,
                // without calling changePageType, so the rows built earlier remain.
                mAuthList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<AuthIdentityDTO>>() {
                }.getType());
                if (mAuthList == null || mAuthList.size() == 0) {
                    return;
                }
                // Only ids 1 and 2 are kept and other ids are skipped; autoToAuth runs for each in
                // list order, and once it finds the target and clears autoStartAuth, later calls
                // take only its else branch.
                for (AuthIdentityDTO authDto : mAuthList) {
                    if (authDto.getId() == 1) {
                        personAuthDTO = authDto;
                        autoToAuth(personAuthDTO, TYPE_PERSON);
                    } else if (authDto.getId() == 2) {
                        entAuthDTO = authDto;
                        autoToAuth(entAuthDTO, TYPE_ENT);
                    }
                }
                // Renders whichever identity selectType now names, which autoToAuth may have just
                // switched to the one holding the target.
                changePageType();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A business or system failure replaces the page with the error view before the
                // base handler runs.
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

    /**
     * Scans every auth info of every level of one identity for the target component; a match
     * selects this identity, records whether its status is SUCCESS, clears autoStartAuth and,
     * unless verified, opens verification through startAuth. Every match in the identity is
     * handled, not only the first. With no target, it only clears autoStartAuth.
     */
    public void autoToAuth(AuthIdentityDTO authIdentityDTO, int Type) {
        if (!StringUtil.isEmpty(toAuthId) && autoStartAuth) {
            List<AuthLevelDTO> authLevelList = authIdentityDTO.getAuthLevelList();
            if (authLevelList == null) {
                return;
            }
            for (AuthLevelDTO authLevelDTO : authLevelList) {
                if (authLevelDTO == null) {
                    continue;
                }
                List<AuthInfoDTO> authInfoList = authLevelDTO.getAuthInfoList();
                if (authInfoList == null) {
                    continue;
                }
                for (AuthInfoDTO authInfoDTO : authInfoList) {
                    if (authInfoDTO != null) {
                        // Matches on equality or when the target id contains the component id; for
                        // example a target "AB_2" matches a component "AB". A null component id
                        // never matches.
                        if (toAuthId.equals(authInfoDTO.getComponentId()) || (authInfoDTO.getComponentId() != null && toAuthId.contains(authInfoDTO.getComponentId()))) {
                            selectType = Type;
                            isAuthed = authInfoDTO.getAuthStatus() == AuthStatusType.SUCCESS.getCode();
                            autoStartAuth = false;
                            if (isAuthed) {
                                //已经实名过了
                            } else {
                                startAuth(authInfoDTO, authLevelDTO);
                            }
                        }
                    }
                }
            }
        } else {
            autoStartAuth = false;
        }
    }

    /**
     * Sets the title and builds the page for the selected identity; if that identity was not in
     * the list a null is passed and the lists are only cleared.
     */
    public void changePageType() {
        if (selectType == TYPE_ENT) {
            showPageInfo(entAuthDTO);
            setCenterTitle("法人认证");
        } else {
            showPageInfo(personAuthDTO);
            setCenterTitle("个人认证");
        }
    }

    private void showPageInfo(AuthIdentityDTO authIdentityDTO) {
        LinearLayout layoutLevelList = findViewById(R.id.ll_auth_list);
        // Both containers are emptied before the null check, so each call rebuilds the rows from
        // scratch and a null identity leaves empty lists.
        layoutLevelList.removeAllViews();
        LinearLayout layoutPrivilegeList = findViewById(R.id.ll_auth_privilege_list);
        layoutPrivilegeList.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        if (authIdentityDTO == null) {
            return;
        }
        PersonAuthLevelDetailDTO levelDetailDTO = authIdentityDTO.getPersonAuthLevelDetailDTO();
        // Updates the header from the identity's level detail; a null detail leaves the header as
        // it was.
        setLeaveDetailView(levelDetailDTO);
        List<AuthLevelDTO> authLevelDTOList = authIdentityDTO.getAuthLevelList();
        if (authLevelDTOList != null && authLevelDTOList.size() > 0) {
            for (AuthLevelDTO authLevelDTO : authLevelDTOList) {
                if (authLevelDTO == null) {
                    continue;
                }
                getAuthLevelView(layoutInflater, layoutLevelList, authLevelDTO);
            }
        }

        List<AuthPrivilegeDTO> authPrivilegeList = authIdentityDTO.getAuthPrivilegeList();
        if (authPrivilegeList != null && authPrivilegeList.size() > 0) {
            for (AuthPrivilegeDTO authPrivilegeDTO : authPrivilegeList) {
                if (authPrivilegeDTO == null) {
                    continue;
                }
                getAuthPrivilegeView(layoutInflater, layoutPrivilegeList, authPrivilegeDTO);
            }
        }

    }

    /**
     * 个人等级详情
     */
    private void setLeaveDetailView(PersonAuthLevelDetailDTO levelDetailDTO) {
        if (levelDetailDTO == null) {
            return;
        }
        String bakGroundPicUrl = levelDetailDTO.getBakGroundPicUrl();
        UniversalImageLoaderUtils.displayImage(bakGroundPicUrl, img_top_bg, R.drawable.ac_img_auth_top_bg);
        //当前等级
        tv_current_leave.setText(levelDetailDTO.getCurLevelName());
        //下一级
        String nextLevelName = levelDetailDTO.getNextLevelName();
        // The arrow and next-level group are shown first and hidden again below when there is no
        // next level, so a refresh that adds a next level shows them again.
        img_arrow.setVisibility(View.VISIBLE);
        ll_next_leave_group.setVisibility(View.VISIBLE);
        int curLevel = levelDetailDTO.getCurLevel();
        int resid = getLeaveBg(curLevel);
        //背景
        ll_current_leave.setBackgroundResource(resid);
        // With no next level the current level stays centred (offset 0); otherwise it is shifted
        // left by translationX so both levels fit side by side. For example, current level 2 with
        // next level 3 shows ring_50 then ring_90.
        if (TextUtils.isEmpty(nextLevelName)) {
            ll_current_leave_group.setTranslationX(0);
            img_arrow.setVisibility(View.GONE);
            ll_next_leave_group.setVisibility(View.GONE);
        } else {
            ll_current_leave_group.setTranslationX(-translationX);
            tv_next_leave.setText(nextLevelName);
            int nextLevel = levelDetailDTO.getNextLevel();
            //下一等级背景
            int nextLevelResid = getLeaveBg(nextLevel);
            ll_next_leave.setBackgroundResource(nextLevelResid);
        }
    }

    /**
     * 获取背景
     */
    private int getLeaveBg(int curLevel) {
        // Levels 1 to 4 map to the 30, 50, 90 and 100 rings; 0 and any other value, negative or
        // above 4, fall to ring_0. For example, 3 gives ring_90.
        int resid;
        switch (curLevel) {
            case 1:
                resid = R.drawable.ac_img_auth_level_ring_30;
                break;
            case 2:
                resid = R.drawable.ac_img_auth_level_ring_50;
                break;
            case 3:
                resid = R.drawable.ac_img_auth_level_ring_90;
                break;
            case 4:
                resid = R.drawable.ac_img_auth_level_ring_100;
                break;
            case 0:
            default:
                resid = R.drawable.ac_img_auth_level_ring_0;
                break;
        }
        return resid;
    }


    /**
     * 特权权益
     */
    private View getAuthPrivilegeView(LayoutInflater layoutInflater, LinearLayout rootView, final AuthPrivilegeDTO authPrivilegeDTO) {
        // Inflating with attachToRoot false gives the row the container's layout params, and
        // addView then attaches it, so rows appear in the privilege list's order.
        View viewPrivilegeAuth = layoutInflater.inflate(R.layout.auth_item_privilege_new, rootView, false);
        rootView.addView(viewPrivilegeAuth);
        ImageView img_privilege_icon = viewPrivilegeAuth.findViewById(R.id.img_privilege_icon);
        TextView tv_privilege_name = viewPrivilegeAuth.findViewById(R.id.tv_privilege_name);
        //权益图标
        UniversalImageLoaderUtils.displayImage(authPrivilegeDTO.getPrivilegePicUrl(), img_privilege_icon, R.drawable.ac_icon_auth_level_base);
        //权益名称
        tv_privilege_name.setText(authPrivilegeDTO.getPrivilege());
        return viewPrivilegeAuth;
    }

    private View getAuthLevelView(LayoutInflater layoutInflater, LinearLayout rootView, AuthLevelDTO authLevelDTO) {
        // Builds one level row; only the level's first auth info is shown and made tappable, so a
        // level with no infos shows just its name and ignores taps.
        View viewLevelAuth = layoutInflater.inflate(R.layout.auth_item_leave_new, rootView, false);
        rootView.addView(viewLevelAuth);
        ImageView img_leave_icon = viewLevelAuth.findViewById(R.id.img_leave_icon);
        TextView tv_leave_name = viewLevelAuth.findViewById(R.id.tv_leave_name);
        TextView tv_auth_name = viewLevelAuth.findViewById(R.id.tv_auth_name);
        TextView tv_auth_status = viewLevelAuth.findViewById(R.id.tv_auth_status);
        FontIconText fit_right = viewLevelAuth.findViewById(R.id.fit_right);
        //等级图标
        UniversalImageLoaderUtils.displayImage(authLevelDTO.getLevelPicUrl(), img_leave_icon, R.drawable.ac_icon_auth_real_name);
        //认证等级名称
        tv_leave_name.setText(authLevelDTO.getLevelName());

        final List<AuthInfoDTO> authInfoList = authLevelDTO.getAuthInfoList();
        if (authInfoList != null && authInfoList.size() > 0) {
            final AuthInfoDTO authInfoDTO = authInfoList.get(0);
            tv_auth_name.setText(authInfoDTO.getAuthName());
            tv_auth_status.setText(authInfoDTO.getAuthStatusCn());
            int authStatus = authInfoDTO.getAuthStatus();
            fit_right.setVisibility(View.VISIBLE);
            // NONE replaces the server's status text with a call to action; SUCCESS and
            // CERTIFICATING hide the right arrow; any other status keeps the server text in the
            // dark colour.
            if (authStatus == AuthStatusType.NONE.getCode()) {
                tv_auth_status.setText("立即认证");
                tv_auth_status.setTextColor(getResources().getColor(R.color.textDark));
            } else if (authStatus == AuthStatusType.FAIL.getCode()) {
                tv_auth_status.setTextColor(getResources().getColor(R.color.red));
            } else if (authStatus == AuthStatusType.SUCCESS.getCode()) {
                fit_right.setVisibility(View.INVISIBLE);
                tv_auth_status.setTextColor(getResources().getColor(R.color.checkedColor));
            } else if (authStatus == AuthStatusType.CERTIFICATING.getCode()) {
                fit_right.setVisibility(View.INVISIBLE);
                tv_auth_status.setTextColor(getResources().getColor(R.color.blue));
            } else {
                tv_auth_status.setTextColor(getResources().getColor(R.color.textDark));
            }
            viewLevelAuth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops a tap that comes less than 300 ms after the last accepted one; with
                    // the last at 1000 ms, a tap at 1250 ms is ignored and one at 1310 ms opens
                    // startAuth.
                    if ((SystemClock.elapsedRealtime() - clickTime) < 300) {
                        return;
                    }
                    clickTime = SystemClock.elapsedRealtime();
                    startAuth(authInfoDTO, authLevelDTO);
                }
            });
        }
        return viewLevelAuth;
    }

    /**
     * 获取父认证方法信息
     */
    private AuthInfoDTO getPreAuthInfo(String preLevel) {
        // Searches all identities in list order and returns the first hit: a level whose number,
        // as text, equals preLevel gives that level's first info, else an info whose component id
        // equals preLevel; an empty preLevel or list gives null.
        if (StringUtil.isEmpty(preLevel)) return null;
        if (mAuthList == null || mAuthList.size() == 0) {
            return null;
        }
        for (AuthIdentityDTO baseAutnDto : mAuthList) {
            if (baseAutnDto.getAuthLevelList() == null)
                continue;
            for (AuthLevelDTO authLevelDTO : baseAutnDto.getAuthLevelList()) {
                if (authLevelDTO.getAuthInfoList() == null || authLevelDTO.getAuthInfoList().size() == 0) {
                    continue;
                }
                if (authLevelDTO.getLevel() != null && preLevel.equals(authLevelDTO.getLevel().toString())) {
                    return authLevelDTO.getAuthInfoList().get(0);
                }
                for (AuthInfoDTO authInfoDTO : authLevelDTO.getAuthInfoList()) {
                    if (preLevel.equals(authInfoDTO.getComponentId())) {
                        return authInfoDTO;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 实名认证
     */
    public void startAuth(AuthInfoDTO authInfoDTO, AuthLevelDTO authLevelDTO) {
        // A missing component id means nothing can be routed, so the tap does nothing.
        String componentId = authInfoDTO.getComponentId();
        if (StringUtil.isEmpty(componentId)) return;
        boolean preNotPass = false;
        //父级校验
        if (authInfoDTO.getIsPre() == 1) {
            preNotPass = true;
        }
        //先判断父级是否通过
        if (preNotPass && !autoStartAuth) {//如果是自动打开,跳过父级判断
            AuthInfoDTO preAuthInfo = getPreAuthInfo(authInfoDTO.getPreLevel() + "");
            if (preAuthInfo != null && preAuthInfo.getAuthStatus() != AuthStatusType.SUCCESS.getCode()) {
                // The toast names the current level unless the level's first info carries a
                // non-empty preName, which is used in its place.
                String tip = "您还未通过" + authLevelDTO.getLevelName();
                List<AuthInfoDTO> authInfoDTOS = authLevelDTO.getAuthInfoList();
                if (authInfoDTOS.size() > 0) {
                    AuthInfoDTO authInfoDTO1 = authInfoDTOS.get(0);
                    if (!TextUtils.isEmpty(authInfoDTO1.getPreName())) {
                        tip = "您还未通过" + authInfoDTO1.getPreName();
                    }
                }
                ToastUtils.show(this, tip);
                return;
            }
        }
        // 先判断是否跳转小程序
        if (componentId.startsWith("ACComponentItemAuthPersonalWXMini")
                || componentId.startsWith("ACComponentItemAuthFaceWXMini")) {

            if (authInfoDTO.getAuthStatus() != AuthStatusType.SUCCESS.getCode()) {
                // 打开个人认证小程序
                String uri = "ACComponentItemAuthPersonalWXMini://method/startAuth?componentId=" + componentId;
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {
                    }
                });
            }
            return;
        }

        // A verified personal or enterprise component opens its detail screen with the level name;
        // a verified component with any other prefix falls through to the routing below.
        if (authInfoDTO.getAuthStatus() == AuthStatusType.SUCCESS.getCode()) {
            if (componentId.startsWith("ACComponentItemAuthPersonal") || componentId.startsWith("ComponentItemAuthPersonal")) {
                //个人认证详情
                Intent intent = new Intent(this, PersonalAuthSuccessDetailActivity.class);
                intent.putExtra("KEY_DATA", authLevelDTO.getLevelName());
                startActivity(intent);
                return;

            } else if (componentId.startsWith("ACComponentItemAuthEnterprise") || componentId.startsWith("ComponentItemAuthEnterprise")) {
                //法人认证详情
                Intent intent = new Intent(this, EnterpriseAuthSuccessDetailActivity.class);
                intent.putExtra("KEY_DATA", authLevelDTO.getLevelName());
                startActivity(intent);
                return;
            }
        }
        // For a failed component, more than one used way passes the whole info as JSON to the
        // failure screen, otherwise only the component id; a failed component with an unknown
        // prefix falls through.
        if (authInfoDTO.getAuthStatus() == AuthStatusType.FAIL.getCode()) {
            //个人失败详情页
            if (componentId.startsWith("ACComponentItemAuthPersonal") || componentId.startsWith("ComponentItemAuthPersonal")) {
                if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
                    PersonalAuthFailActivity.startAction(this, "", GsonUtil.getJsonStr(authInfoDTO));
                } else {
                    PersonalAuthFailActivity.startAction(this, componentId, "");
                }
                return;
            }
            //法人失败详情页
            else if (componentId.startsWith("ACComponentItemAuthEnterprise") || componentId.startsWith("ComponentItemAuthEnterprise")) {
                if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
                    EnterpriseAuthFailActivity.startAction(this, "", GsonUtil.getJsonStr(authInfoDTO));
                } else {
                    EnterpriseAuthFailActivity.startAction(this, componentId, "");
                }
                return;
            }
            //人脸识别失败详情页
            else if (componentId.startsWith("ACComponentItemAuthFace") || componentId.startsWith("ComponentItemAuthFace")) {
                if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
                    FaceAuthFailActivity.startAction(this, "", GsonUtil.getJsonStr(authInfoDTO));
                } else {
                    FaceAuthFailActivity.startAction(this, componentId, "");
                }
                return;
            }

        }
        // More than one used way always opens the way-selection screen with the info as JSON,
        // whatever the component prefix.
        if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
            FaceSelectActivity.startAction(this, GsonUtil.getJsonStr(authInfoDTO));
            return;
        }
        String authWayId = null;
        if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() == 1) {
            authWayId = authInfoDTO.getUsedAuthWays().get(0).getAuthWayId();
        }
        if (!StringUtil.isEmpty(authWayId)) {
            componentId = authWayId;
        }
        startComponent(componentId, authInfoDTO);

    }


    private void startComponent(String componentId, AuthInfoDTO authInfoDTO) {
        // The component id becomes the URI scheme the router resolves, with the current status and
        // request code 20 as query parameters.
        String uri = componentId + "://method/startAuth?authStatus=" + authInfoDTO.getAuthStatus() + "&requestCode=20";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                boolean isAuth = result.getData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.right_menu) {
            // The role menu toggles on its visibility; isShown is also false while any ancestor is
            // hidden, in which case a tap opens it.
            if (ll_more_menu.isShown()) {
                ll_more_menu.setVisibility(View.GONE);
            } else {
                ll_more_menu.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.tv_person_type) {
            ll_more_menu.setVisibility(View.GONE);
            // Choosing a role always closes the menu but rebuilds the page only when the role
            // actually changes, so repeated taps cost no re-inflation.
            if (selectType != TYPE_PERSON) {
                selectType = TYPE_PERSON;
                changePageType();
            }
        } else if (view.getId() == R.id.tv_ent_type) {
            ll_more_menu.setVisibility(View.GONE);
            if (selectType != TYPE_ENT) {
                selectType = TYPE_ENT;
                changePageType();
            }
        }
    }
}
