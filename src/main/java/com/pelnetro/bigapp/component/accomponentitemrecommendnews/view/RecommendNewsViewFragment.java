/*
 * Shows recommended news categories for a configured page position and reloads them when the
 * network reconnects or the selected area changes. onCreateCustomView inflates the view and calls
 * initView, which sets up the RecyclerView and adapter and makes the first getData call. It then
 * registers a broadcast receiver and a router subscription that both call getData; onDestroyView
 * removes both. getData works out the position id, which a cached area selection may remap, and
 * asks AppRecommendNewsAPI for the categories. It shows the whole view when the list is non-empty
 * and hides it otherwise.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.AppRecommendNewsAPI;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.AppResultHandler;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.adapter.RecommendNewsViewAdapter;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.AreaSelectDTO;
import com.pelnetro.common.dto.ComponentConfig;
import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.component.accomponentitemrecommendnews.R;

import java.util.List;
import java.util.Map;

public class RecommendNewsViewFragment extends BaseRecommendNewsViewFragment {

	private Context mContext;
	private RecyclerView mRecommendNewsRV;
    private RecommendNewsViewAdapter mRecommendNewsViewAdapter;
    /**
     * Root view kept as a field so that getData's callback can show or hide the whole component.
     */
    View mView;

    // 路由地区切换回调
    private RouterCallback areaSelectChangeCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            // Only a result code of 0 triggers a reload; any other code is ignored.
            if (result.getCode() == 0) {
                getData();
            }
        }
    };
    /**
     * 网络重连监听广播
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

	@Nullable
	@Override
	public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mContext = getActivity();
		mView = inflater.inflate(R.layout.accomponentitemrecommendnews, container, false);
        String id =getArguments().getString("id");
		initView(mContext, mView);
        //注册网络重连广播
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        //注册地区切换路由
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemAreaSelect",
                "AreaSelectChange", areaSelectChangeCallback);
		return mView;
	}

	@Override
	public void onDestroyView() {
		// Must mirror the registration in onCreateCustomView. unregisterReceiver throws if the
		// receiver was never registered, and unSubscribe is given the same callback instance that
		// was subscribed.
		super.onDestroyView();
        //注销网络重连广播
        mContext.unregisterReceiver(netReceiver);
        //注销地区切换路由
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemAreaSelect",
                "AreaSelectChange", areaSelectChangeCallback);
	}

	public void initView(Context context, View accomponentitemrecommendnewsView) {
		mContext = context;
		mRecommendNewsRV = (RecyclerView) accomponentitemrecommendnewsView.findViewById(R.id.receiver_information);
		LinearLayoutManager linearmanager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The adapter receives the service URL current at creation, while getData reads it again
        // on every call.
        mRecommendNewsViewAdapter=new RecommendNewsViewAdapter(CommonConfig.getServiceUrl());
		mRecommendNewsRV.setLayoutManager(linearmanager);
		mRecommendNewsRV.setAdapter(mRecommendNewsViewAdapter);
        // The first load runs before the receiver and router subscription are registered, so it
        // does not wait for either trigger.
        getData();
	}

    private void getData() {
        // Without component config there is no position to query, so nothing loads and the view
        // keeps its current visibility.
        if (getConfigDto() == null) {
            return;
        }
        AppRecommendNewsAPI appMessageAPI = AppRecommendNewsAPI.getInstance(CommonConfig.getServiceUrl());
        String positionId = getConfigDto().getOptions().getPositionId();
        //缓存地区信息
        CacheDao pageCache = CacheDao.get(mContext);
        String resultStr = pageCache.getByKey(StaticApplication.KEY_AREA_SELECT);
        if (!TextUtils.isEmpty(resultStr)) {
            AreaSelectDTO areaSelectDTO = GsonUtil.jsonToBean(resultStr, AreaSelectDTO.class);
            if (areaSelectDTO != null && !TextUtils.isEmpty(areaSelectDTO.getAreaName())) {
                Map<String, ComponentConfig> map = areaSelectDTO.getComponentMap();
                if (map != null && map.containsKey(positionId)) {
                    ComponentConfig componentConfig = map.get(positionId);
                    positionId = componentConfig.getPositionId();
                }
            }
        }
        // The request carries the possibly remapped position and the config's instance id. Only
        // onSuccess is overridden here, so the list and visibility change only when a result
        // arrives.
        appMessageAPI.getData(mContext, true, positionId, getConfigDto().getInstanceId(), new AppResultHandler<List<ArticleCategoryRcmdDTO>>() {
            @Override
            public void onSuccess(List<ArticleCategoryRcmdDTO> result) {
                // A null or empty result hides the whole component rather than showing an empty
                // box; a later non-empty result makes it visible again and replaces the adapter
                // data.
                if (result != null && result.size() > 0) {
                    mView.setVisibility(View.VISIBLE);
                    mRecommendNewsViewAdapter.setNewData(result);
                } else {
                    mView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void updateData() {
        // Lets a host trigger the same reload path that the network and area events use.
        getData();
    }

}
