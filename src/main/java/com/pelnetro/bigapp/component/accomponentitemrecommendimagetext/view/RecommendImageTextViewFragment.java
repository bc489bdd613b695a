package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.R;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.adapter.RecommendImageTextAdapter;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.RecommendImageTextDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceCategoryRcmdDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceRecommendManageDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.TodoCountDTO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.adapter.TabViewPagerAdapter;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.AreaSelectDTO;
import com.pelnetro.common.dto.ComponentConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.tablayout.listener.OnTabSelectListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推荐图文组件的布局
 */

public class RecommendImageTextViewFragment extends BaseFragment<RecommendImageTextDTO> {

    private RecyclerView mRecommendNewsRV;
    private RecommendImageTextAdapter mRecommendServiceAdapter;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Host activity; used to register and unregister the receiver, and cast to Activity for the
     * adapter.
     */
    private Context mContext;
    TabViewPagerAdapter mPagerAdapter;
    private boolean isServiceFinish;
    private boolean isTodoFinish;
    private int requestTurn = 0;
    /**
     * Latest parsed service response, handed to the merge; it keeps the previous list until a new
     * response arrives.
     */
    private List<ResourceCategoryRcmdDTO> categoryDTO = new ArrayList<>();
    private List<TodoCountDTO> dtoList = new ArrayList<>();

    /**
     * Runs the 500 ms delayed render after the service response; its callbacks are cleared in
     * onDestroyView so a pending render cannot touch removed views.
     */
    Handler handler = new Handler();
    /**
     * In app type "3" the list is refetched on every resume, but only after a load with a config
     * has cleared isInit, so a fragment without options never reloads here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("3".equals(CommonConfig.appType)&&!isInit) {
            getData();
        }
    }

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.recommend_imgtext_fragment,
                container, false);
        initView(mContext, view);
        // Any broadcast with this action reloads the data; it is unregistered in onDestroyView
        // through the same context.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        // Each router subscription is removed in onDestroyView with the same callback instance.
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService","serviceAccessNew",serviceAccessCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService","refreshData",refreshDataCallback);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemAreaSelect","AreaSelectChange",areaSelectChangeCallback);
        return view;
    }

    private RouterCallback serviceAccessCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            try {
                result.getData();
            } catch (Exception e) {
            }
        }
    };

    private RouterCallback refreshDataCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            //通知刷新数据
            getData();
        }
    };

    /**
     * Reloads only for code 0; getData then re-reads the area selection from CacheDao, which may
     * map the position id to a different one.
     */
    private RouterCallback areaSelectChangeCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if (result.getCode() == 0) {
                getData();
            }
        }
    };


    /**
     * Undoes what onCreateCustomView set up; removing handler callbacks drops a pending delayed
     * render.
     */
    @Override
    public void onDestroyView() {
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService",
                "serviceAccessNew",serviceAccessCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService",
                "refreshData",refreshDataCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemAreaSelect",
                "AreaSelectChange",areaSelectChangeCallback);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        mContext.unregisterReceiver(netReceiver);
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            getData();
        }
    };

    /**
     * Picks the layout from options.style, which defaults to 1 when config or options are missing,
     * and ends with the first getData call.
     */
    public void initView(Context context, View accomponentitemrecommendnewsView) {
        mContext = context;


        mRecommendNewsRV = accomponentitemrecommendnewsView
                .findViewById(R.id.recommend_service_rv);


        mTabLayout = (SlidingTabLayout) accomponentitemrecommendnewsView
                .findViewById(R.id.m_tablayout);

        mViewPager = (ViewPager) accomponentitemrecommendnewsView
                .findViewById(R.id.m_viewpager);

        int style=1;
        if(getConfigDto()!=null&&getConfigDto().getOptions()!=null){
            style= getConfigDto().getOptions().getStyle();
        }

        if (style==2) {
            // Horizontal layout that refuses user drags; pages change only through
            // scrollToPosition, from tab selection or a reload.
            final LinearLayoutManager linearmanager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false){
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            mRecommendServiceAdapter = new RecommendImageTextAdapter((Activity) mContext, CommonConfig.getServiceUrl());
            mRecommendNewsRV.setLayoutManager(linearmanager);
            mRecommendNewsRV.setAdapter(mRecommendServiceAdapter);

            // Snaps each item to a full page, so one item is shown at a time at the same index as
            // the selected tab.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mRecommendNewsRV);
            mRecommendNewsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling stops, the first visible item and the list request layout and
                    // the list posts an invalidate, so the list is re-measured and redrawn for the
                    // page now shown.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int position = linearmanager.findFirstVisibleItemPosition();
                        View itemView = linearmanager.findViewByPosition(position);
                        itemView.requestLayout();
                        mRecommendNewsRV.requestLayout();
                        mRecommendNewsRV.postInvalidate();
                    }
                }
            });
            //关闭Recyclerview自身测量功能
            linearmanager.setAutoMeasureEnabled(false);
            mRecommendNewsRV.setHasFixedSize(false);
            mTabLayout.setVisibility(View.VISIBLE);
        }else{
            // Any style other than 2 uses a plain vertical list with the tab strip hidden.
            LinearLayoutManager  linearmanager = new LinearLayoutManager(mContext,RecyclerView.VERTICAL,false);
            mRecommendServiceAdapter = new RecommendImageTextAdapter((Activity) mContext, CommonConfig.getServiceUrl());
            mRecommendNewsRV.setLayoutManager(linearmanager);
            mRecommendNewsRV.setAdapter(mRecommendServiceAdapter);
            mTabLayout.setVisibility(View.GONE);
        }
        // Both branches create the adapter, so it exists before getData can render into it.
        mRecommendServiceAdapter.setStyle(style);
        getData();


    }

    /**
     * Stays true until the first getData with a config has issued its requests; only that call
     * paints the cached response, and onResume reloads only once it is false.
     */
    private boolean isInit=true;
    /**
     * Does nothing without config options. Otherwise it clears the shared request state, resolves
     * the position id, shows cached data on the first call, then fires the requests whose
     * callbacks render.
     */
    private void getData() {

        if(getConfigDto()!=null&&getConfigDto().getOptions()!=null) {
            // Reset before each load so flags left from an earlier load cannot satisfy the merge
            // condition.
            requestTurn = 0;
            isTodoFinish = false;
            isServiceFinish = false;

            String positionId = getConfigDto().getOptions().getPositionId();

            CacheDao cacheDao = CacheDao.get(mContext);
            String areaSelectJson = cacheDao.getByKey(StaticApplication.KEY_AREA_SELECT);
            // The position id is swapped only when an area with a non-empty name is selected and
            // its component map has an entry keyed by this id; e.g. id "P1" with a map entry for
            // "P1" becomes that entry's positionId.
            if (!TextUtils.isEmpty(areaSelectJson)) {
                AreaSelectDTO areaSelectDTO = GsonUtil.jsonToBean(areaSelectJson, AreaSelectDTO.class);
                if (areaSelectDTO != null && !TextUtils.isEmpty(areaSelectDTO.getAreaName())) {
                    Map<String, ComponentConfig> componentMap = areaSelectDTO.getComponentMap();
                    if (componentMap != null && componentMap.containsKey(positionId)) {
                        ComponentConfig config = componentMap.get(positionId);
                        positionId = config.getPositionId();
                    }
                }
            }


            // The full URL doubles as the page-cache key, so each position id has its own cached
            // response.
            final String serviceUrl = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/resource-recommend/list-resource-category-recommend" + "?positionId=" + positionId);
            String cacheDate = PageCache.get(getActivity()).getString(serviceUrl);
            // Cached data is painted only on the first load, so content appears before the network
            // replies; a cache that fails to parse is ignored and the later callbacks render
            // instead.
            if(!StringUtil.isEmpty(cacheDate)&&isInit){
                try {
                    List<ResourceCategoryRcmdDTO>categoryRcmdDTOList = GsonUtil.jsonToBean(cacheDate, new TypeToken<List<ResourceCategoryRcmdDTO>>(){}.getType());
                    // handleData returns the same list; it only queries ServiceTipsWrapper for
                    // each item.
                    categoryRcmdDTOList=handleData(categoryRcmdDTOList);
                    setListFragments(categoryRcmdDTOList);
                    mRecommendServiceAdapter.setNewData(categoryRcmdDTOList);
                    mRecommendNewsRV.scrollToPosition(0);
                }catch (Exception e){

                }
            }

            // Started before the service request so both run at once; their callbacks meet in
            // requestFinishListener.
            if ("3".equals(CommonConfig.getAppType())) {
                doGetTodoCount();
            }

            AppHttpUtils.getJson(mContext, serviceUrl, new AppHttpResultHandler<Object>() {

                @Override
                public void onSuccess(Object data, JsonObject allResult) {
                    super.onSuccess(data, allResult);

                    requestTurn = 2;
                    isServiceFinish = true;

                    if (data == null) {
                        return;
                    }

                    final String dataStr = data.toString();
                    // The raw JSON goes to SharedPreferences for the merge's requestTurn 1 branch
                    // and to the page cache for the next first load; the old cache value is read
                    // first so the non-"3" path can tell whether anything changed.
                    SharedPreferencesUtil.save(getActivity(),"ACComponentItemRecommendImageText_SERVICE_DATA",dataStr);
                    final PageCache pageCache= PageCache.get(getActivity());
                    final String oldCacheDate = pageCache.getString(serviceUrl);
                    pageCache.saveString(serviceUrl,dataStr);
                    categoryDTO =  GsonUtil.jsonToBean(
                            dataStr, new TypeToken<List<ResourceCategoryRcmdDTO>>() {
                            }.getType());

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("categoryDTO",categoryDTO.size()+"");
                            if ("3".equals(CommonConfig.getAppType())) {
                                requestFinishListener.onRequestFinish(categoryDTO,dtoList);
                            }else {
                                if(!pageCache.equals(oldCacheDate,dataStr)){
                                    setListFragments(categoryDTO);
                                    mRecommendServiceAdapter.setNewData(categoryDTO);
                                    mRecommendNewsRV.scrollToPosition(0);
                                }
                            }
                        }
                    },500);
                    // 当appType为3的时候，只有当判断有代办的和服务数据都得到的情况下才更新界面

                }

                // On failure isServiceFinish stays false, so in app type "3" the merge cannot
                // render this round and the view keeps what it last showed.
                @Override
                public boolean onSysFail(JsonObject resultAll) {

                    return true;
                }

                @Override
                public boolean onFail(JsonObject resultAll) {

                    return true;
                }

            });

            // Cleared only after the requests are issued, so the cache is shown once and onResume
            // may refetch from now on.
            isInit=false;
        }
    }

    private OnRequestFinishListener requestFinishListener =new OnRequestFinishListener() {
        @Override
        public void onRequestFinish(List<ResourceCategoryRcmdDTO> categoryDTO, List<TodoCountDTO> dtoList) {

            if (categoryDTO == null) {
                return;
            }
            if (dtoList == null) {
                dtoList = new ArrayList<>();
            }

            if ("3".equals(CommonConfig.getAppType()) && isTodoFinish && isServiceFinish) {
                if (requestTurn == 1) {
                    String serviceString =(String) SharedPreferencesUtil.get(getActivity(),
                            "ACComponentItemRecommendImageText_SERVICE_DATA", "");
                    List<ResourceCategoryRcmdDTO>savecategoryDTO = GsonUtil.jsonToBean(serviceString, new TypeToken<List<ResourceCategoryRcmdDTO>>() {
                    }.getType());
                    if (savecategoryDTO == null) {
                        return;
                    }
                    for (int i = 0; i < savecategoryDTO.size(); i++) {
                        ResourceCategoryRcmdDTO dtoAll = savecategoryDTO.get(i);
                        // A null category ends the whole call without rendering; a category with
                        // no item list is only skipped.
                        if (dtoAll == null) {
                            return;
                        }
                        if (dtoAll.getResourceRecommendList() == null) {
                            continue;
                        }
                        for (int j = 0; j < dtoAll.getResourceRecommendList().size(); j++) {
                            ResourceRecommendManageDTO serviceListDTO = dtoAll.getResourceRecommendList().get(j);
                            // 按 url 匹配代办角标
                            for (int k = 0; k < dtoList.size(); k++) {
                                TodoCountDTO todoCountDTO = dtoList.get(k);
                                if (!TextUtils.isEmpty(todoCountDTO.getUrl()) &&
                                        todoCountDTO.getUrl().equals(serviceListDTO.getUrl())) {
                                    serviceListDTO.setTodoCount(todoCountDTO.getCount());
                                }
                            }
                        }
                    }
                    setListFragments(savecategoryDTO);
                    Log.e("categoryDTO","渲染1:"+savecategoryDTO.size());
                    mRecommendServiceAdapter.setNewData(savecategoryDTO);
                    mRecommendNewsRV.scrollToPosition(0);

                }else{
                    String dtoListString =(String) SharedPreferencesUtil.get(getActivity(),
                            "ACComponentItemRecommendImageText_TODOCOUNT", "");
                    List<TodoCountDTO>saveDtoList = GsonUtil.jsonToBean(dtoListString, new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    for (int i = 0; i < categoryDTO.size(); i++) {
                        ResourceCategoryRcmdDTO dtoAll = categoryDTO.get(i);
                        if (dtoAll == null) {
                            return;
                        }
                        if (dtoAll.getResourceRecommendList() == null) {
                            continue;
                        }
                        for (int j = 0; j < dtoAll.getResourceRecommendList().size(); j++) {
                            ResourceRecommendManageDTO serviceListDTO = dtoAll.getResourceRecommendList().get(j);
                            // 按 url 匹配代办角标
                            if(saveDtoList!=null){
                                for (int k = 0; k < saveDtoList.size(); k++) {
                                    TodoCountDTO todoCountDTO = saveDtoList.get(k);
                                    if (!TextUtils.isEmpty(todoCountDTO.getUrl()) &&
                                            todoCountDTO.getUrl().equals(serviceListDTO.getUrl())) {
                                        serviceListDTO.setTodoCount(todoCountDTO.getCount());
                                    }
                                }
                            }

                        }
                    }
                    setListFragments(categoryDTO);
                    Log.e("categoryDTO","渲染2:"+categoryDTO.size());
                    mRecommendServiceAdapter.setNewData(categoryDTO);
                    mRecommendNewsRV.scrollToPosition(0);
                }
            }
        }
    };

    /**
     * 获取代办数量
     */
    private void doGetTodoCount() {

        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker", new AppHttpResultHandler<JsonArray>() {

            @Override
            public void onSuccess(JsonArray data, JsonObject allResult) {
                hideLoadingView();
                // Success sets requestTurn to 1 so the merge pairs fresh counts with the saved
                // service data; with a null body the flag is set but the merge is not called from
                // here.
                requestTurn = 1;
                isTodoFinish = true;

                if (data != null) {
                    dtoList = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<TodoCountDTO>>() {
                    }.getType());

                    // Saved so a later merge in which the service list arrives last can reuse
                    // these counts.
                    SharedPreferencesUtil.save(getActivity(),"ACComponentItemRecommendImageText_TODOCOUNT",GsonUtil.getJsonStr(dtoList));
                    requestFinishListener.onRequestFinish(categoryDTO,dtoList);

                }

            }

            @Override
            public boolean onSysFail(JsonObject resultAll) {

                // A failure leaves requestTurn unchanged, so if the service side already succeeded
                // (turn 2) the merge uses counts saved by an earlier load.
                isTodoFinish = true;
                requestFinishListener.onRequestFinish(categoryDTO, dtoList);
                return true;
            }

            @Override
            public boolean onFail(JsonObject resultAll) {

                isTodoFinish = true;
                requestFinishListener.onRequestFinish(categoryDTO, dtoList);
                return true;
            }

        });
    }


    /**
     * 获取服务 icon 提示的数量
     *
     * @param categoryDTO
     */
    private List<ResourceCategoryRcmdDTO> handleData(List<ResourceCategoryRcmdDTO> categoryDTO) {
        // Returns the input list unchanged, null included; for each item it calls getRedPoint with
        // this component's instance id and the item id, ignoring the result. It needs a config,
        // which getData checks before calling it.
        if (null != categoryDTO) {
            for (ResourceCategoryRcmdDTO dto : categoryDTO) {
                List<ResourceRecommendManageDTO> serviceList = dto.getResourceRecommendList();
                if (serviceList == null) {
                    continue;
                }
                for (ResourceRecommendManageDTO serviceListDTO : serviceList) {
                    ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), serviceListDTO.getId());
                }
            }
        }

        return categoryDTO;
    }

    /**
     * Public entry point for reloading from outside the fragment; it runs the same full load as
     * the other triggers.
     */
    public void updateData() {
        getData();
    }


    private void setListFragments(List<ResourceCategoryRcmdDTO> resultList) {

        // A null or empty list hides the tab strip and pager and returns before the empty, error
        // and loading views are hidden.
        if (resultList == null || resultList.size() == 0){
            mViewPager.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);
            return;
        }

        int style=1;
        if(getConfigDto()!=null&&getConfigDto().getOptions()!=null){
            style= getConfigDto().getOptions().getStyle();
        }
        // Style 2 shows the tab strip again after an earlier empty result hid it; other styles
        // leave it hidden.
        if (style==2) {
            mTabLayout.setVisibility(View.VISIBLE);
        }


        hideEmptyView();
        hideErrorView();
        hideLoadingView();

        // The pager pages are empty Fragments that exist only to give the tab strip one titled tab
        // per category, while the RecyclerView shows the content.
        List<Fragment> listFragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (ResourceCategoryRcmdDTO appItemModel : resultList) {
            titleList.add(appItemModel.getName());
            listFragments.add(new Fragment());
        }


        // getChildFragmentManager needs the fragment attached, so a late callback after detaching
        // stops here.
        if (!isAdded()){
            return;
        }
        // The pager adapter is created once and refilled afterwards, so the ViewPager keeps the
        // same adapter.
        if (mPagerAdapter == null) {
            mPagerAdapter = new TabViewPagerAdapter(listFragments,
                    titleList, getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.setFragmentsList(listFragments, titleList);
            mPagerAdapter.notifyDataSetChanged();
        }

        // Keeps every placeholder page alive; e.g. 3 categories give a limit of 4.
        mViewPager.setOffscreenPageLimit(titleList.size() + 1);
        mTabLayout.setViewPager(mViewPager, titleList.toArray(new String[titleList.size()]));

        // Selecting tab n moves the indicator and scrolls the RecyclerView to item n, the same
        // index as the category in the list given to setNewData.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mTabLayout.onPageScrolled(position, 0f, 0);
                mTabLayout.onPageSelected(position);
                mRecommendNewsRV.scrollToPosition(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Each render resets the selection to the first tab, matching the scrollToPosition(0) that
        // callers do after setNewData.
        mTabLayout.setCurrentTab(0);
        mTabLayout.notifyDataSetChanged();
        mTabLayout.scrollTo(0, 0);
    }
    /**
     * Callback shape for the merge; the field requestFinishListener is its only implementation
     * here.
     */
    public interface OnRequestFinishListener {

        void onRequestFinish(List<ResourceCategoryRcmdDTO> categoryDTO, List<TodoCountDTO> dtoList);

    }

}
