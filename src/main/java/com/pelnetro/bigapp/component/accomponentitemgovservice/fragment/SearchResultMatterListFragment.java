/*
 * Shows a paged list of affairs-search matches on top of RecyclerViewFragment, which is configured
 * entirely through a ListParams object placed in the arguments. createNew and getBundle set the
 * item layout and service URL, plus a JSON request body holding the keyword, area code and mode.
 * setKeyword later swaps that body, or rebuilds the arguments, and autoRefresh reloads with it.
 * Tapping a row opens the work-guide H5 page for that item. The list also reloads after a
 * MyEvaluateListEvent (with a 500 ms delay) and on the reconnect broadcast.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultMatterListFragment extends RecyclerViewFragment implements IAffairsSearchFragment {

    /**
     * Supplies the forUser value of the work-guide link; it is set by createNew, by setKeyword or
     * from the "mode" argument in onCreate.
     */
    private String mode;
    private String areaCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reading mode back from the arguments keeps the link's forUser value when the
            // fragment is re-created from its arguments.
            mode = bundle.getString("mode");
        }
    }

    public static final SearchResultMatterListFragment createNew(String mode, String areaCode, String keywork) {
        SearchResultMatterListFragment fragment = new SearchResultMatterListFragment();
        fragment.setModeAreaCode(mode, areaCode);
        fragment.setArguments(getBundle(mode, areaCode, keywork));
        return fragment;
    }

    /**
     * Packs the list configuration under "params", a cache flag under "isSavaCache" and the mode
     * under "mode"; the keyword, area code and mode become the JSON default request body.
     */
    public static Bundle getBundle(String mode, String areaCode, String keywork) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_affairs_hot_matter_list);
        params.setServiceUrl(CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search");
        AllMatterListParams allMatterListParams = new AllMatterListParams();
        allMatterListParams.setKeyword(keywork);
        allMatterListParams.setAffairsAreaCode(areaCode);
        allMatterListParams.setForUser(mode);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(allMatterListParams));
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        args.putBoolean("isSavaCache", true);
        args.putString("mode", mode);
        return args;
    }

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }

    @Override
    public void setKeyword(String mode, String areaCode, String searchStr, String baseUrl) {
        AllMatterListParams allMatterListParams = new AllMatterListParams();
        allMatterListParams.setKeyword(searchStr);
        allMatterListParams.setAffairsAreaCode(areaCode);
        allMatterListParams.setForUser(mode);
        this.mode = mode;
        this.areaCode = areaCode;
        // When mParams exists, only its default request body is replaced, and the new search is
        // sent on the next reload, such as autoRefresh; otherwise fresh arguments carry it.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(allMatterListParams));
        } else {
            setArguments(getBundle(mode, areaCode, searchStr));
        }
    }

    @Override
    public void autoRefresh() {
        // Does nothing while mParams is still null.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        // The row's JSON is turned into a DTO only to read its id, which goes into the work-guide
        // query together with the stored mode.
        GovAffairListDTO govAffairListDTO = GsonUtil.jsonToBean(t, GovAffairListDTO.class);
        LinkUtils.handleAdLinks(getActivity(), CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + govAffairListDTO.getId() + "&forUser=" + mode);
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        GovAffairListDTO govAffairListDTO = GsonUtil.jsonToBean(obj, GovAffairListDTO.class);
        // Each row shows only the service name.
        baseViewHolder.setText(R.id.item_affairs_hot_matter_list_content_tv, govAffairListDTO.getServiceName());
    }

    @Subscribe
    public void onEventMainThread(MyEvaluateListEvent event) {
        // The reload is posted to run 500 ms later on the window's decor view, not inside the
        // event callback.
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // onCreateView can run more than once for the same instance, while registration lasts
        // until onDestroy, so this guard stops a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registered on each view creation and paired with the unregister call in onDestroyView.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Empty marker event; posting one to EventBus triggers the delayed reload above.
     */
    public static class MyEvaluateListEvent {
    }

    public void setModeAreaCode(String mode, String areaCode) {
        this.mode = mode;
        this.areaCode = areaCode;
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Error and blank layouts are hidden first, so the reload after a reconnect starts
            // from a plain list.
            mErrorLL.setVisibility(View.GONE);
            mBlankLL.setVisibility(View.GONE);
            reload();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(netReceiver);
    }

    @Override
    public void onDestroy() {
        // Matches the guarded register in onCreateView, so the subscription outlives view
        // re-creation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
