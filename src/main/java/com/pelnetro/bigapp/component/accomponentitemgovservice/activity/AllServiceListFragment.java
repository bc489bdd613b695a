/*
 * Shows a paged list of government service matters in a pull-to-refresh list, set up through
 * createNew/getBundle and rendering each row from a GovAffairListDTO. The "mode" argument, taken
 * from params.getForUser(), is read in onCreateView and appended to the work-guide page URL used
 * by both the row click and the guide button. The online-handle button branches on handleRole to
 * open a handling screen, an identity choice, login or an auth guide through router URIs, and
 * router callbacks that report true call reload. Network reconnect broadcasts, login status
 * changes and MyEvaluateListEvent posts also refresh the list; the receiver and login subscription
 * live from onCreateView to onDestroyView, the EventBus registration until onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 办件列表界面
 */
public class AllServiceListFragment extends RecyclerViewFragment {
    private static final String TAG ="AllServiceListFragment";

    /**
     * 当前是哪种模式-个人/企业
     */
    private String mode;

    /**
     * Empty marker event: posting an instance on the default EventBus makes onEventMainThread
     * schedule a reload of this list.
     */
    public static class MyEvaluateListEvent {
    }

    /**
     * 网络广播接收器
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both placeholder layouts are hidden first so an earlier error or empty state does
            // not stay on screen while the reconnect reload runs.
            mErrorLL.setVisibility(View.GONE);
            mBlankLL.setVisibility(View.GONE);
            reload();
        }
    };

    /**
     * 登录状态监听
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            // The server computes handleRole per user (role 4 means not logged in), so rows are
            // fetched again whenever login status changes.
            reloadWithOutAnim();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again on the same instance when its view is recreated, while the
        // EventBus registration lasts until onDestroy; registering an already registered
        // subscriber makes EventBus throw, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //注册网络广播接收器
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        //添加用户登录监听事件
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin",
                "loginStatusChanged", loginCallback);

        // mode is read only after the base view is built; getArguments() must be non-null, so the
        // fragment has to be created through createNew or given a getBundle bundle.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //获取传递过来的，当前是哪种模式-个人/企业
        mode = getArguments().getString("mode");

        return view;
    }

    @Override
    public void onDestroyView() {
        // Undoes exactly what onCreateView registered, so each view lifetime holds one receiver
        // and one login subscription; unregisterReceiver throws if the receiver is not registered.
        super.onDestroyView();
        //移除用户登录监听事件
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin",
                "loginStatusChanged",loginCallback);
        //取消注册网络广播接收器
        mContext.unregisterReceiver(netReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the isRegistered guard in onCreateView, so the subscriber stays registered
        // across view recreation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Factory that attaches the bundle from getBundle; onCreateView depends on that bundle for its
     * "mode" argument.
     */
    public static final AllServiceListFragment createNew(AllMatterListParams params
            , String url) {
        AllServiceListFragment fragment = new AllServiceListFragment();
        fragment.setArguments(getBundle(params,url));
        return fragment;
    }

    /**
     * Packs list settings into a ListParams: the R.id class and row layout used to bind items, the
     * service URL, and the request params serialized to JSON as the default request body. The
     * forUser value travels separately as "mode".
     */
    public static Bundle getBundle(AllMatterListParams params
            , String url) {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_all_service_list);
        listParams.setServiceUrl(url);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(params));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        bundle.putBoolean("isSavaCache", true);
        //传递是个人--还是企业--给Fragment
        bundle.putString("mode",params.getForUser());
        return bundle;
    }

    @Override
    public String getEmptyTip() {
        return "";
    }



    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int position) {
        // Rows that fail to parse are ignored. Otherwise the work guide opens at the third-party
        // H5 base plus "/gov-affairs/work-guide.html?id=<id>&forUser=<mode>", so id 42 gives
        // "...work-guide.html?id=42&forUser=" followed by mode.
        GovAffairListDTO dto=GsonUtil.jsonToBean(jsonObject, GovAffairListDTO.class);
        if(dto==null){
            return;
        }
        //个人/单位 办事指南
        LinkUtils.handleAdLinks(
                getActivity(),
                CommonConfig.getThirdH5Url()+"/gov-affairs/work-guide.html?"+
                        "id="+dto.getId()+"&forUser="+mode
        );
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject jsonObject) {
        // Logs the current data size on every bind.
        Log.d(TAG, "customRenderItem: "+getData().size());
        final GovAffairListDTO dto=GsonUtil.jsonToBean(jsonObject, GovAffairListDTO.class);
        //设置标题 服务名称
        holder.setText(R.id.item_all_matter_list_title_tv,dto.getServiceName());
        //网厅办理
        View onlineAffairs = holder.getView(R.id.item_all_matter_list_handle_online);

        //跑一跑
        TextView winType = (TextView)holder.getView(R.id.win_type);
        // toWinOne is checked first, so a matter with both flags set to 1 shows only the "at most
        // one trip" label and icon.
        if(dto.getToWinOne() == 1){
            winType.setVisibility(View.VISIBLE);
            winType.setText("最多跑一趟");
            Drawable drawable = this.getResources().getDrawable(R.drawable.gs_icon_run);
            // setCompoundDrawables uses the drawable's bounds as given, so bounds are set to its
            // minimum size; without them the icon would not draw.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            winType.setCompoundDrawables(drawable,null,null,null);
        }else if (dto.getToWinZero() == 1){
            winType.setVisibility(View.VISIBLE);
            winType.setText("一趟不用跑");
            Drawable drawable = this.getResources().getDrawable(R.drawable.gs_icon_phone);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            winType.setCompoundDrawables(drawable,null,null,null);
        }else{
            // Hidden explicitly because recycled holders may still show the label from an earlier
            // row.
            winType.setVisibility(View.GONE);
        }

        // The listener captures this bind's dto, and rebinding the holder replaces it, so a click
        // always acts on the row currently shown.
        onlineAffairs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dto.getHandleRole()) {
                    //1:个人  2:企业  3:个人/企业  4:没有登录 5:个人认证状态未通过 6:企业认证状态未通过 7、8:角色身份与办理按钮不符
                    case 1:
                        //个人
                        OnlineAffairsBaseInfoActivity.startAction(getActivity(), dto.getId(), GovServiceConstants.MODE_TYPE_PERSONAL);
                        break;
                    case 2:
                        //企业
                        OnlineAffairsBaseInfoActivity.startAction(getActivity(), dto.getId(), GovServiceConstants.MODE_TYPE_LEAGAL);
                        break;
                    case 3:
                        //个人/单位都有办理权限 需要选择进入办理的身份
                        SelectIdentityActivity.startAction(mActivity,dto.getId());
                        break;
                    case 4:
                        login();
                        break;
                    case 5:
                        //个人认证状态未通过
                        guide("ACComponentItemAuthPersonal");
                        break;
                    case 6:
                        //企业认证状态未通过
                        guide("ACComponentItemAuthEnterprise");
                        break;
                    case 7:
                        // Role 7 shows the roles dialog for type 1 and, once the user confirms,
                        // opens the login page for user type 1; case 8 does the same with type 2.
                        ServiceUtils.showRolesDialog(mActivity, 1,
                                new ServiceUtils.OnServiceAccessListener() {
                                    @Override
                                    public void success() {
                                        startLoginPage(1);
                                    }
                                });
                        break;
                    case 8:
                        ServiceUtils.showRolesDialog(mActivity, 2,
                                new ServiceUtils.OnServiceAccessListener() {
                                    @Override
                                    public void success() {
                                        startLoginPage(2);
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });

        // isOnlineApply sets the default. showType then overrides it: 2 forces the online button
        // visible even when isOnlineApply is false, 5 swaps it for the pretrial button, and any
        // other value keeps the default with pretrial hidden.
        onlineAffairs.setVisibility(dto.isOnlineApply() ? View.VISIBLE : View.GONE);
        //预审并发
        View pretrialHandleOnline = holder.getView(R.id.item_all_matter_list_pretrial_handle_online);
        pretrialHandleOnline.setVisibility(View.GONE);
        if(dto.getShowType() == 2){//显示预审前置办理并发
            onlineAffairs.setVisibility(View.VISIBLE);
            pretrialHandleOnline.setVisibility(View.GONE);
        }else if(dto.getShowType() == 5){//显示预审并发
            onlineAffairs.setVisibility(View.GONE);
            pretrialHandleOnline.setVisibility(View.VISIBLE);
        }

        //办事指南
        View workGuide=holder.getView(R.id.item_all_matter_list_work_guide);
        // Opens the same work-guide URL as a row click, built from this row's id and the
        // fragment's mode.
        workGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkUtils.handleAdLinks(
                        getActivity(),
                        CommonConfig.getThirdH5Url()+"/gov-affairs/work-guide.html?"+
                                "id="+dto.getId()+ "&forUser=" + mode
                );
            }
        });
        //可邮寄
        View canPost= holder.getView(R.id.item_all_matter_list_can_post);
        // Only isExpress == 1 shows the mailable mark; every other value hides it.
        canPost.setVisibility(dto.getIsExpress() == 1 ? View.VISIBLE : View.GONE);
        //来源
        TextView sourceTv=holder.getView(R.id.item_all_matter_list_source_tv);
        // A null or empty department name hides the source line rather than showing a blank one.
        if(TextUtils.isEmpty(dto.getDeptName())){
            sourceTv.setVisibility(View.GONE);
        }else{
            sourceTv.setVisibility(View.VISIBLE);
            sourceTv.setText(dto.getDeptName());
        }
    }

    /**
     * Asks the login component to open the login page for the given user type, e.g. 2 gives
     * "...accordingUserTypeStartLoginPage?userLoginType=2". The list reloads only when a non-null
     * result reports true.
     */
    private void startLoginPage(int userLoginType) {
        String path = "ACComponentLogin://method/accordingUserTypeStartLoginPage?userLoginType=" + userLoginType;
        ACUri uri = new ACUri(path);
        ACRouter.getACRouter().getmClient().invoke(mActivity, uri, new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result != null && result.getData()) {
                    reload();
                }
            }
        });
    }

    /**
     * Delays the reload by 500 ms by posting on the activity's decor view, so mActivity must still
     * have a window when the event arrives.
     */
    @Subscribe
    public void onEventMainThread(MyEvaluateListEvent event){
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 500);
    }

    /**
     * 跳转登录
     * @param type
     */
    private void startLoginPage(int type, String id){
        // Opens the login component's page for the given type and reloads when the callback
        // reports true.
        String path = "ACComponentLogin://method/startLoginPage?type=" + type;
        ACUri uri = new ACUri(path);
        ACRouter.getACRouter().getmClient().invoke(mActivity, uri,new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if(result.getData()){
                    reload();
                }
            }
        });
    }

    /**
     * 重新登录
     */
    private void login(){
        // Routes to the login component's login method and reloads the list when it reports true.
        String path = "ACComponentLogin://method/login";
        ACUri uri = new ACUri(path);
        ACRouter.getACRouter().getmClient().invoke(mActivity, uri,new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if(result.getData()){
                    reload();
                }
            }
        });
    }

    /**
     * 显示认证中心
     * @param moduleId
     */
    private void guide(String moduleId){
        // Asks the auth center to show its guide dialog for the given module (personal or
        // enterprise auth in the callers) and reloads if it reports true.
        String path = "ACComponentItemAuthCenter://method/showGuideDialog?moduleId=" + moduleId;
        ACUri uri = new ACUri(path);
        ACRouter.getACRouter().getmClient().invoke(mActivity, uri, new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData()) {
                    reload();
                }
            }
        });
    }
}
