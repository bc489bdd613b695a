/*
 * Shows a tappable list of hot government-affairs items for one mode and area, which the list base
 * class loads from the hot-item service. createNew packs the list settings, the search JSON and
 * the mode into the fragment arguments, and onCreateView reads the mode back. onCreateView also
 * hooks up a reconnect broadcast and an EventBus subscription, and both of them trigger a reload.
 * Each row shows the item's service name, and a tap opens the work-guide page for that item's id
 * with the same mode passed as forUser. The receiver lives from onCreateView to onDestroyView,
 * while the EventBus subscription lasts until onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.GovSearchParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description：热门事项
 */
public class HotMatterListFragment extends RecyclerViewFragment {

    /**
     * On the reconnect broadcast, the error and blank panels are hidden first so they are not left
     * showing while the list reloads.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mErrorLL.setVisibility(View.GONE);
            mBlankLL.setVisibility(View.GONE);
            reload();
        }
    };
    private String mode;

    public static final HotMatterListFragment createNew(String mode, String areaCode) {
        HotMatterListFragment fragment = new HotMatterListFragment();
        fragment.setArguments(getBundle(mode, areaCode));
        return fragment;
    }

    /**
     * The search JSON carries mode as forUser along with areaCode. The mode is also stored on its
     * own so onCreateView can read it back for the click URL.
     */
    public static Bundle getBundle(String mode, String areaCode) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_affairs_hot_matter_list);
        params.setServiceUrl(CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-hot-gov-affair");
        GovSearchParams govSearchParams = new GovSearchParams();
        govSearchParams.setForUser(mode);
        govSearchParams.setAreaCode(areaCode);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(govSearchParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        bundle.putBoolean("isSavaCache", true);
        bundle.putString("mode", mode);
        return bundle;
    }

    @Override
    public String getEmptyTip() {
        return "";
    }

    @Override
    public void onRecyclerViewItemClick(View v, JsonObject data, int position) {
        GovAffairListDTO govAffairListDTO = GsonUtil.jsonToBean(data, GovAffairListDTO.class);
        // For an item with id 12 and mode "01", the opened path ends in
        // work-guide.html?id=12&forUser=01.
        LinkUtils.handleAdLinks(mActivity, CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + govAffairListDTO.getId() + "&forUser=" + mode);
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject item) {
        GovAffairListDTO govAffairListDTO = GsonUtil.jsonToBean(item, GovAffairListDTO.class);
        helper.setText(R.id.item_affairs_hot_matter_list_content_tv, govAffairListDTO.getServiceName());
    }


    /**
     * Waits 500 ms through the decor view before reloading without animation, instead of reloading
     * at once.
     */
    @Subscribe
    public void onEventMainThread(MyEvaluateListEvent myEvaluateListEvent) {
        //做延时处理
        mActivity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadWithOutAnim();
            }
        }, 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once while the fragment lives, so this guard stops a
        // second EventBus registration; unregistering waits for onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registered on each view creation and unregistered in onDestroyView, so the two calls
        // stay paired across view rebuilds.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getString("mode");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(netReceiver);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Empty marker event; receiving one makes this fragment reload its list after the delay.
     */
    public static class MyEvaluateListEvent {

    }
}
