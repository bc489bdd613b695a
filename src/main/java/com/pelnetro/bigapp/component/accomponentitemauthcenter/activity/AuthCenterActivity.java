/*
 * Shows the logged-in user's verification items as a three-level tree of identity type, level and
 * item, fetched from AuthCenterApi, and sends a tap on an item to the screen or router component
 * that fits its status. When opened with an id extra, it finds the matching item while building
 * the tree. It starts that item's flow once on its own if the item is not yet successful. It also
 * listens for AUTH_ACTION broadcasts carrying the same id to learn that the item succeeded. On
 * restart it either closes, when the target is verified, or reloads the list. On destroy it
 * reports the outcome to a router callback registered under KEY_CALLBACK_AUTH_CENTER.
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
import android.view.LayoutInflater;
import android.view.View;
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
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

public class AuthCenterActivity extends CommonActivity {

    /**
     * Action the receiver below registers for; the sender puts the verified component id in the
     * "id" extra.
     */
    public static final String AUTH_ACTION = "com.pelnetro.bigapp.AUTH_ACTION";
    /**
     * Last fetched tree, kept so getPreAuthInfo can search it for prerequisite items.
     */
    private List<AuthIdentityDTO> mAuthList;
    /**
     * elapsedRealtime of the last accepted item tap, used to drop taps less than 300 ms apart.
     */
    private long clickTime = 0;
    /**
     * Component id from the launching intent's "id" extra; null or empty means the screen was
     * opened for browsing rather than for one verification.
     */
    private String toAuthId;
    /**
     * Set both from the fetched status of the target item and from a matching broadcast; read in
     * onRestart and reported in onDestroy.
     */
    private boolean isAuthed = false;
    /**
     * Lets the target's flow start on its own at most once; it is cleared at the first auto start,
     * or at the first rendered item when there is no target. startAuth runs its prerequisite check
     * only while this is false.
     */
    private boolean autoStartAuth = true;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String moduleId = intent.getStringExtra("id");
                // Only a broadcast for the id this screen was opened with marks it verified; other
                // ids are ignored.
                if (moduleId.equals(toAuthId)) {
                    isAuthed = true;
                }
            }
        }
    };

    /**
     * Opens the screen for one target component id, which turns on auto start and result reporting
     * in onDestroy.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, AuthCenterActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen with no target; NEW_TASK is added for a non-Activity context because
     * Android needs it to start an activity from outside a task.
     */
    public static void startAction(Context activity) {
        Intent intent = new Intent(activity, AuthCenterActivity.class);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_center, R.layout.layout_toolbar_normal);
        setCenterTitle("认证中心");
        bindView();
        initDataWithLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it comes back to the foreground without a logged-in session.
        if (!AppSessionUtils.getInstance().isLogin(mCommonContext)) {
            finish();
        }
    }

    private void bindView() {
        if (getIntent() != null) {
            toAuthId = getIntent().getStringExtra("id");
        }
        // NOT_EXPORTED limits AUTH_ACTION to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, new IntentFilter(AUTH_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter(AUTH_ACTION));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On return from another screen, a verified target closes this screen so onDestroy reports
        // success; otherwise the list is reloaded, without the loading view, to show updated
        // statuses.
        if (isAuthed && !StringUtil.isEmpty(toAuthId)) {
            finish();
        } else {
            initData();
        }
    }

    @Override
    public void onDestroy() {
        if (!StringUtil.isEmpty(toAuthId)) {
            RouterCallback callback = getRouterCallback("KEY_CALLBACK_AUTH_CENTER");
            if (callback != null) {
                // Code 0 with data true means verified, code 1 with data false means not; the
                // callback fires only when a target id was given.
                int code = isAuthed ? 0 : 1;
                RouterCallback.Result<Boolean> result = new RouterCallback.Result(code, "", isAuthed);
                callback.callback(result);
            }
        }
        // The callback is removed even when there was no target, and the receiver registered in
        // bindView is unregistered before the base class cleans up.
        removeRouterCallback("KEY_CALLBACK_AUTH_CENTER");
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * 带loading加载数据
     */
    private void initDataWithLoading() {
        showLoadingView();
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        AuthCenterApi.getAuthList(this, new AppHttpResultHandler() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                hideLoadingView();
                // The result is parsed as a list of AuthIdentityDTO and kept in mAuthList before
                // rendering, so later prerequisite lookups see the same data.
                mAuthList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<AuthIdentityDTO>>() {}.getType());
                showAuthList(mAuthList);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // On either kind of failure the error view replaces the content and the base
                // handler's return value is passed on.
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

    private void showAuthList(List<AuthIdentityDTO> list) {
        if (list == null || list == null) {
            return;
        }

        LinearLayout layoutAuthList = (LinearLayout) findViewById(R.id.layout_auth_list);
        // Clearing first stops a reload from onRestart from adding a second copy of the tree.
        layoutAuthList.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (AuthIdentityDTO authIdentityBaseDTO : list) {
            if (authIdentityBaseDTO == null) {
                continue;
            }
            // A type header is added even when it has no levels, because the empty check comes
            // after inflating; its own layout_auth_list container holds the level views.
            View viewBaseAuth = getAuthTypeView(layoutInflater, layoutAuthList, authIdentityBaseDTO);
            LinearLayout layoutLevelList = (LinearLayout) viewBaseAuth.findViewById(R.id.layout_auth_list);
            layoutLevelList.removeAllViews();

            List<AuthLevelDTO> authLevelDTOList = authIdentityBaseDTO.getAuthLevelList();
            if (authLevelDTOList == null || authLevelDTOList.size() == 0) {
                continue;
            }
            for (AuthLevelDTO authLevelDTO : authLevelDTOList) {
                if (authLevelDTO == null) {
                    continue;
                }
                View viewLevelAuth = getAuthLevelView(layoutInflater, layoutLevelList, authLevelDTO);
                LinearLayout layoutItemList = (LinearLayout) viewLevelAuth.findViewById(R.id.layout_auth_list);
                layoutItemList.removeAllViews();

                List<AuthInfoDTO> authInfoList = authLevelDTO.getAuthInfoList();
                if (authInfoList == null || authInfoList.size() == 0) {
                    continue;
                }
                for (final AuthInfoDTO authInfoDTO : authInfoList) {
                    // Items go straight into the level's container; getAuthItemView may also start
                    // the target's flow while the rows are built.
                    getAuthItemView(layoutInflater, layoutItemList, authInfoDTO, authLevelDTO);
                }
            }

        }
    }

    private View getAuthTypeView(LayoutInflater layoutInflater, LinearLayout rootView, AuthIdentityDTO authIdentityBaseDTO) {
        // Inflated with attachToRoot false so the layout params come from rootView, then added
        // explicitly; level and item rows follow the same pattern.
        View viewBaseAuth = layoutInflater.inflate(R.layout.auth_type, rootView, false);
        rootView.addView(viewBaseAuth);
        TextView textType = (TextView) viewBaseAuth.findViewById(R.id.text_name);
        textType.setText(authIdentityBaseDTO.getName());
        return viewBaseAuth;
    }

    private View getAuthLevelView(LayoutInflater layoutInflater, LinearLayout rootView, AuthLevelDTO authLevelDTO) {
        View viewLevelAuth = layoutInflater.inflate(R.layout.auth_level, rootView, false);
        rootView.addView(viewLevelAuth);
        TextView textLevel = (TextView) viewLevelAuth.findViewById(R.id.text_name);
        textLevel.setText(authLevelDTO.getLevelName());
        return viewLevelAuth;
    }

    private View getAuthItemView(LayoutInflater layoutInflater, LinearLayout rootView, final AuthInfoDTO authInfoDTO, final AuthLevelDTO authLevelDTO) {
        View viewAuthInfo = layoutInflater.inflate(R.layout.auth_item, rootView, false);
        rootView.addView(viewAuthInfo);
        TextView textItem = (TextView) viewAuthInfo.findViewById(R.id.text_name);
        // The row title is the level name, and the status text comes from the item.
        textItem.setText(authLevelDTO.getLevelName());
        TextView textAuthStatus = (TextView) viewAuthInfo.findViewById(R.id.text_auth_status);
        textAuthStatus.setText(authInfoDTO.getAuthStatusCn());

        // NONE and any unknown status code share the dark text colour; FAIL, SUCCESS and
        // CERTIFICATING each get their own colour.
        if (authInfoDTO.getAuthStatus() == AuthStatusType.NONE.getCode()) {
            textAuthStatus.setTextColor(getResources().getColor(R.color.textDark));
        } else if (authInfoDTO.getAuthStatus() == AuthStatusType.FAIL.getCode()) {
            textAuthStatus.setTextColor(getResources().getColor(R.color.failColor));
        } else if (authInfoDTO.getAuthStatus() == AuthStatusType.SUCCESS.getCode()) {
            textAuthStatus.setTextColor(getResources().getColor(R.color.successColor));
        } else if (authInfoDTO.getAuthStatus() == AuthStatusType.CERTIFICATING.getCode()) {
            textAuthStatus.setTextColor(getResources().getColor(R.color.blue));
        } else {
            textAuthStatus.setTextColor(getResources().getColor(R.color.textDark));
        }

        viewAuthInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Taps at 1000 ms and 1200 ms start only one flow, since the second comes within
                // 300 ms of the last accepted tap.
                if (SystemClock.elapsedRealtime() - clickTime < 300) {
                    return;
                }
                clickTime = SystemClock.elapsedRealtime();

                startAuth(authInfoDTO, authLevelDTO);
            }
        });

        if (!StringUtil.isEmpty(toAuthId)) {
            // An item matches when its component id equals toAuthId or is a substring of it; for
            // example, a target of "AuthFace2" matches a component "AuthFace".
            if (toAuthId.equals(authInfoDTO.getComponentId()) || (authInfoDTO.getComponentId() != null && toAuthId.contains(authInfoDTO.getComponentId()))) {
                // Each matching item overwrites isAuthed, so with several matches the last one
                // rendered decides.
                isAuthed = authInfoDTO.getAuthStatus() == AuthStatusType.SUCCESS.getCode();
                // autoStartAuth is cleared before startAuth is called, so the prerequisite check
                // inside it also runs for the auto start.
                if (!isAuthed && autoStartAuth) {
                    autoStartAuth = false;
                    startAuth(authInfoDTO, authLevelDTO);
                }
            }
        } else {
            // With no target, auto start is switched off at the first item rendered.
            autoStartAuth = false;
        }
        return viewAuthInfo;
    }

    /**
     * 根据 level 或组件 id 获取 AuthInfo
     */
    private AuthInfoDTO getPreAuthInfo(String preLevel) {
        // preLevel is compared first with each level's number, turned into a string, which returns
        // that level's first item, and then with each item's component id. The first hit across
        // mAuthList in order wins, levels with no items are skipped, and null comes back when
        // nothing matches or no list is loaded.
        if (StringUtil.isEmpty(preLevel)) {
            return null;
        }
        if (mAuthList == null || mAuthList.size() == 0) {
            return null;
        }
        for (AuthIdentityDTO baseAutnDto : mAuthList) {
            if (baseAutnDto.getAuthLevelList() == null) {
                continue;
            }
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
     * Picks the flow for one item. An empty component id does nothing, and an unmet prerequisite
     * shows a toast and stops. WXMini components use the mini-program route. Personal, enterprise
     * and face components go to a success-detail or fail screen by status. Everything else opens
     * the auth-way picker when more than one way is used, or launches the component or its single
     * auth way through startComponent.
     */
    public void startAuth(AuthInfoDTO authInfoDTO, AuthLevelDTO authLevelDTO) {
        String componentId = authInfoDTO.getComponentId();
        if (StringUtil.isEmpty(componentId)) {
            return;
        }

        if (authInfoDTO.getIsPre() == 1 && !autoStartAuth) {
            // Prefixing with "" turns the pre-level into a string for getPreAuthInfo; when no
            // prerequisite item is found the flow goes on.
            AuthInfoDTO preAuthInfoDTO = getPreAuthInfo("" + authInfoDTO.getPreLevel());
            if (preAuthInfoDTO != null && preAuthInfoDTO.getAuthStatus() != AuthStatusType.SUCCESS.getCode()) {
                ToastUtils.show(this, "您还未通过" + authLevelDTO.getLevelName());
                return;
            }
        }

        // Mini-program components are handled only here: already verified ones do nothing, and the
        // others, face ones included, go through the personal mini-program route with their
        // component id.
        if (componentId.startsWith("ACComponentItemAuthPersonalWXMini") || componentId.startsWith("ACComponentItemAuthFaceWXMini")) {

            if (authInfoDTO.getAuthStatus() != AuthStatusType.SUCCESS.getCode()) {
                //小程序认证
                final String uri = "ACComponentItemAuthPersonalWXMini://method/startAuth?componentId=" + componentId;
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
            }
            return;
        }
        // A SUCCESS or FAIL item whose prefix matches none of the branches below falls through to
        // the picker or component launch at the end.
        if (authInfoDTO.getAuthStatus() == AuthStatusType.SUCCESS.getCode()) {
            //认证成功
            //个人认证成功
            if (componentId.startsWith("ACComponentItemAuthPersonal") || componentId.startsWith("ComponentItemAuthPersonal")) {
                Intent intent = new Intent(this, PersonalAuthSuccessDetailActivity.class);
                intent.putExtra("KEY_DATA", authLevelDTO.getLevelName());
                startActivity(intent);
                return;
            } else if (componentId.startsWith("ACComponentItemAuthEnterprise") || componentId.startsWith("ComponentItemAuthEnterprise")) {
                //企业认证成功
                Intent intent = new Intent(this, EnterpriseAuthSuccessDetailActivity.class);
                intent.putExtra("KEY_DATA", authLevelDTO.getLevelName());
                startActivity(intent);
                return;
            }
        } else if (authInfoDTO.getAuthStatus() == AuthStatusType.FAIL.getCode()) {
            //认证失败
            if (componentId.startsWith("ACComponentItemAuthPersonal") || componentId.startsWith("ComponentItemAuthPersonal")) {
                //个人认证失败
                if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
                    // With several auth ways the fail screen gets the whole item as JSON and an
                    // empty way, so its retry opens the picker; with zero or one way it gets the
                    // component id to relaunch directly.
                    PersonalAuthFailActivity.startAction(this, "", GsonUtil.getJsonStr(authInfoDTO));
                } else {
                    PersonalAuthFailActivity.startAction(this, componentId, "");
                }
                return;
            } else if (componentId.startsWith("ACComponentItemAuthEnterprise") || componentId.startsWith("ComponentItemAuthEnterprise")) {
                //企业认证失败
                if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
                    EnterpriseAuthFailActivity.startAction(this, "", GsonUtil.getJsonStr(authInfoDTO));
                } else {
                    EnterpriseAuthFailActivity.startAction(this, componentId, "");
                }

                return;
            } else if (componentId.startsWith("ACComponentItemAuthFace") || componentId.startsWith("ComponentItemAuthFace")) {
                //面部认证失败
                if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
                    FaceAuthFailActivity.startAction(this, "", GsonUtil.getJsonStr(authInfoDTO));
                } else {
                    FaceAuthFailActivity.startAction(this, componentId, "");
                }
                return;
            }
        }

        // If usedAuthWays holds one way with authWayId "W", "W" is launched instead of the
        // component id; a null or empty list, or an empty way id, keeps the component id.
        if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() > 1) {
            FaceSelectActivity.startAction(this, GsonUtil.getJsonStr(authInfoDTO));
        } else {
            String authWayId = null;
            if (authInfoDTO.getUsedAuthWays() != null && authInfoDTO.getUsedAuthWays().size() == 1) {
                authWayId = authInfoDTO.getUsedAuthWays().get(0).getAuthWayId();
            }
            componentId = StringUtil.isEmpty(authWayId) ? componentId : authWayId;
            startComponent(componentId, authInfoDTO);

        }

    }

    //启动组件
    private void startComponent(String componentId, AuthInfoDTO authInfoDTO) {

        String uri = componentId + "://method/startAuth?authStatus=" + authInfoDTO.getAuthStatus() + "&requestCode=20";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                boolean authResult = result.getData();
            }
        });
    }

    /**
     * With no name this hands over to the single-company layout; otherwise it shows the two-field
     * layout and hides whichever field is empty.
     */
    private void showInfos(String name, String company) {


        View viewInfos = findViewById(R.id.layout_auth_infos);
        View viewInfosSingle = findViewById(R.id.layout_auth_infos_single);

        if (StringUtil.isEmpty(name)) {
            showInfos(company);
        } else {

            viewInfos.setVisibility(View.VISIBLE);
            viewInfosSingle.setVisibility(View.GONE);
            TextView textRealname = (TextView) viewInfos.findViewById(R.id.text_real_name);
            TextView textCompany = (TextView) viewInfos.findViewById(R.id.text_company);
            showValue(textRealname, name);
            showValue(textCompany, company);
        }
    }

    /**
     * Hides the two-field layout every time, and shows the single company row only when the
     * company is non-empty.
     */
    private void showInfos(String company) {

        View viewInfos = findViewById(R.id.layout_auth_infos);
        View viewInfosSingle = findViewById(R.id.layout_auth_infos_single);
        viewInfos.setVisibility(View.GONE);
        if (StringUtil.isEmpty(company)) {
            viewInfosSingle.setVisibility(View.GONE);
        } else {
            viewInfosSingle.setVisibility(View.VISIBLE);
            TextView textCompany = (TextView) viewInfosSingle.findViewById(R.id.text_company);
            textCompany.setText(company);
        }
    }

    private void showValue(TextView textView, String value) {
        if (StringUtil.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
            // Any non-empty value makes the two-field container visible again.
            findViewById(R.id.layout_auth_infos).setVisibility(View.VISIBLE);
        }
    }


}
