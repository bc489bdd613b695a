/*
 * Shows a paged list of government-affairs search results on top of RecyclerViewFragment, which
 * loads from the service URL and JSON parameters that getBundle packs into the arguments.
 * onCreateView reads the user mode and registers three listeners: EventBus, a network-reconnect
 * broadcast and a login-status subscription. onDestroyView and onDestroy undo them. Each row shows
 * the service name with the current keyword highlighted, plus the department. A tap opens the
 * work-guide H5 page for the item's id and mode. A reconnect, a login change or a
 * MyEvaluateListEvent reloads the list.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 政务搜索结果列表
 */

public class AllServiceListFragment extends RecyclerViewFragment {

    private static final String TAG = "AllServiceListFragment";
    private String mode;
    private String keyWordStr;
    /**
     * On reconnect it hides the error and blank placeholders first, so they do not stay over the
     * reloaded results.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent){
            mErrorLL.setVisibility(View.GONE);
            mBlankLL.setVisibility(View.GONE);
            reload();
        }
    };
    /**
     * Any login status change reloads without the loading animation, because results may depend on
     * who is signed in.
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            reloadWithOutAnim();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice. The view can be recreated
        // while this instance lives on, and unregister only happens in onDestroy, so the check is
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This registration on mContext must stay paired with the unregisterReceiver in
        // onDestroyView, or the receiver outlives the view it reloads.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        View view =  super.onCreateView(inflater, container, savedInstanceState);
         // Arguments must come from createNew or getBundle. A fragment built any other way has
         // none, and this line fails.
         mode = this.getArguments().getString("mode");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        mContext.unregisterReceiver(netReceiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Preferred factory: the fragment reads all of its settings from the Bundle that getBundle
     * builds.
     */
    public static final AllServiceListFragment createNew(AllMatterListParams params ,String listUrl) {
        AllServiceListFragment fragment = new AllServiceListFragment();
        Bundle bundle = getBundle(params, listUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The params are serialized to JSON as the list's default request body, and listUrl becomes
     * the endpoint. forUser is stored separately as "mode" for the click URL. Example: forUser
     * "01" gives ...&forUser=01, while a null forUser gives the text "forUser=null".
     */
    public static Bundle getBundle(AllMatterListParams params, String listUrl) {

        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_gov_search_matter);
        listParams.setServiceUrl(listUrl);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(params));

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        bundle.putBoolean("isSavaCache", true);
        bundle.putString("mode", params.getForUser());
        return bundle;
    }
    @Override
    public String getEmptyTip() {
        // An empty string means no tip text is shown when the result list is empty.
        return "";
    }

    @Override
    public void onRecyclerViewItemClick(View itemView, JsonObject json, int position) {

        // Rows that cannot be mapped to GovAffairListDTO are ignored on tap. Example: id 42 with
        // mode "01" opens <third H5 url>/gov-affairs/work-guide.html?id=42&forUser=01.
        GovAffairListDTO data = GsonUtil.jsonToBean(json,GovAffairListDTO.class);
        if (data != null) {
            String url = CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + data.getId() + "&forUser=" + mode;
            LinkUtils.handleAdLinks(getActivity(), url);
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject resultObj) {
        //政务搜索的客户端渲染，关键字高亮
        GovAffairListDTO entity = GsonUtil.jsonToBean(resultObj,GovAffairListDTO.class);
        // String.replace wraps every literal, case-sensitive occurrence of the keyword in a red
        // font tag, and Html.fromHtml renders it. Example: keyword 证 in 身份证办理 becomes 身份<font
        // color='#ff3b30'>证</font>办理. In this branch the whole service name is parsed as HTML.
        if (!TextUtils.isEmpty( keyWordStr)) {
            String  color = "#ff3b30";
            final String REPLACE = "<font color='"+color+"'>"+keyWordStr+"</font>";
            String showText = entity.getServiceName().replace(keyWordStr, REPLACE);
            ((TextView) helper.getView(R.id.item_gov_search_matter_name)).setText(Html.fromHtml( showText));

        } else {
            ((TextView) helper.getView(R.id.item_gov_search_matter_name)).setText(entity.getServiceName());

        }
        ((TextView) helper.getView(R.id.item_gov_search_matter_dept)).setText(entity.getDeptName());
    }

    /**
     * Invokes the login component through the router and reloads the list only when it reports
     * true.
     */
    private void login() {
        String link = "ACComponentLogin://method/login";
        ACUri acUri = new ACUri(link);
        ACRouter.getACRouter().getmClient().invoke(mActivity, acUri, new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                if (result.getData()) {
                    reload();
                }
            }
        });
    }

    /**
     * Asks the auth-center component to show its guide dialog for moduleId, and reloads only when
     * the dialog reports true.
     */
    private void guide(String moduleId) {
        String link = "ACComponentItemAuthCenter://method/showGuideDialog?moduleId="+moduleId;
        ACUri acUri = new ACUri(link);
        ACRouter.getACRouter().getmClient().invoke(mActivity, acUri, new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                if (result.getData()) {
                    reload();
                }
            }
        });
    }

    /**
     * The reload is posted to the activity's decor view with a 500 ms delay, so it runs on the
     * main thread after the delay.
     */
    @Subscribe
    public void onEventMainThread(MyEvaluateListEvent event) {
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                reloadWithOutAnim();
            }
        },500);

    }

    /**
     * Empty marker event: posting any instance to the default EventBus reloads every registered
     * list.
     */
    public static class MyEvaluateListEvent {
    }




    public String getKeyWordStr() {
        return keyWordStr;
    }

    /**
     * Only rows rendered after this call pick up the new keyword; rows already bound keep the old
     * highlight until the list reloads.
     */
    public void setKeyWordStr(String keyWordStr) {
        this.keyWordStr = keyWordStr;
    }
}
