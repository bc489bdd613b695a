/*
 * Shows a tabbed pager of recommended news categories for a position id passed in the arguments,
 * with one RecommendNewsListFragment per category. onCreateCustomView wires the tabs and the
 * pager, then schedules the first getData call 200 ms later. getData maps the position id through
 * the cached area selection and requests the categories. On a non-empty result, setListFragments
 * builds new list fragments, each configured by getListParams with its category id and the list
 * endpoint. A reconnect broadcast, an area-select change from ACRouter and updateData reload the
 * same way, and indexId is kept across reloads so the previously selected tab reopens.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.AppRecommendNewsAPI;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.AppResultHandler;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.AreaSelectDTO;
import com.pelnetro.common.dto.ComponentConfig;
import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.tablayout.listener.OnTabSelectListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.component.accomponentitemrecommendnews.R;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：首页推荐新闻列表
 */

public class RecommendNewsViewFragmentNewTab extends BaseRecommendNewsViewFragment {
    private SlidingTabLayout mTabLayout;
    private SearchViewPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Selected page index. It starts from the "indexId" argument, follows onPageSelected and is
     * reapplied after every rebuild.
     */
    private int indexId = 0;
    private Context mContext;
    List<RecommendNewsListFragment> listFragments;
    View mView;
    private View moreTV;
    private int mode;
    /**
     * Unmapped position id from the arguments. getData reads it on every call and never overwrites
     * it.
     */
    private String positionId = "";

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        mode = (int) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
        // A stored value of 1 uses the same fragment_new_recommend_news_older layout as the
        // non-tab variant; any other value uses fragment_new_recommend_news_tab.
        if (mode == 1) {
            mView = inflater.inflate(R.layout.fragment_new_recommend_news_older, container, false);
        } else {
            mView = inflater.inflate(R.layout.fragment_new_recommend_news_tab, container, false);
        }
        indexId = getArguments().getInt("indexId", 0);
        positionId = getArguments().getString("positionId");

        initView(mContext, mView);
        // Paired with unregisterReceiver in onDestroyView, which uses the same stored context.
        mContext.registerReceiver(netReceiver,new IntentFilter("com.pelnetro.bigapp.net.reconnect"));

        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemAreaSelect", "AreaSelectChange", areaSelectChangeCallback);
        return mView;
    }

    /**
     * Only a result code of 0 triggers a reload, and it passes isLoadCache true.
     */
    private RouterCallback areaSelectChangeCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if (result.getCode() == 0) {
                getData(true);
            }
        }
    };

    //网络重连后刷新数据
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        // A reconnect reloads with isLoadCache false.
        @Override
        public void onReceive(Context context, Intent intent) {
            getData(false);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(netReceiver);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemAreaSelect", "AreaSelectChange", areaSelectChangeCallback);
    }

    public void initView(Context context, View view) {
        mContext = context;
        moreTV = view.findViewById(R.id.more_tv);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.m_viewpager);

        //稍微延迟一下再加载数据
        new Handler().postDelayed(new Runnable() {
            // The first load runs 200 ms after the view is wired and passes isLoadCache true.
            @Override
            public void run() {
                getData(true);
            }
        }, 200);

        //切换标签时重新布局
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.requestLayout();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        //滑动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // listFragments stays null until the first successful load, so video is paused
                // only once pages exist. The position is kept for the next rebuild.
                if (listFragments != null) {
                    GSYVideoManager.onPause();
                }
                indexId = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * 获取提前加载数据
     * @param isLoadCache
     */
    private void getData(boolean isLoadCache) {
        AppRecommendNewsAPI appRecommendNewsAPI = AppRecommendNewsAPI.getInstance(CommonConfig.getServiceUrl());

        // Local copy, so the area mapping affects only this request.
        String requestPositionId = positionId;
        CacheDao cacheDao = CacheDao.get(mContext);
        String resultStr = cacheDao.getByKey(StaticApplication.KEY_AREA_SELECT);
        // The mapping applies only when the cached selection parses, has a non-empty area name and
        // contains the argument's id in its component map.
        if (!TextUtils.isEmpty(resultStr)) {
            AreaSelectDTO areaSelectDTO = GsonUtil.jsonToBean(resultStr, AreaSelectDTO.class);
            if (areaSelectDTO != null && !TextUtils.isEmpty(areaSelectDTO.getAreaName())) {
                Map<String, ComponentConfig> componentMap = areaSelectDTO.getComponentMap();
                if (componentMap != null && componentMap.containsKey(positionId)) {
                    ComponentConfig componentConfig = componentMap.get(positionId);
                    // This sets only the requested id, so every load looks up the original
                    // argument. If the argument is "A" and "A" maps to "B", each load requests "B".
                    requestPositionId = componentConfig.getPositionId();
                }
            }
        }

        appRecommendNewsAPI.getData(mContext, isLoadCache,requestPositionId,"", new AppResultHandler<List<ArticleCategoryRcmdDTO>>() {
            @Override
            public void onSuccess(List<ArticleCategoryRcmdDTO> result) {
                // A null or empty result hides the whole view. A non-empty list shows the view and
                // rebuilds the pages.
                if (result != null && result.size() > 0) {
                    mView.setVisibility(View.VISIBLE);
                    setListFragments(result);
                } else {
                    mView.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 绑定Fragment数据
     */
    private void setListFragments(List<ArticleCategoryRcmdDTO> resultList) {
        if (resultList == null || resultList.size() == 0) {
            showEmptyView();
            return;
        }

        hideEmptyView();
        hideErrorView();
        hideLoadingView();

        // Cleared first, so the null check below always creates a fresh adapter for the new
        // fragment list.
        mPagerAdapter = null;
        List<String> titleList = new ArrayList<>();
        listFragments = new ArrayList<>();
        for (ArticleCategoryRcmdDTO info : resultList) {
            titleList.add(info.getName());
            // Each category gets its own list fragment, and the fragment's arguments carry
            // everything it needs to load.
            RecommendNewsListFragment recommendNewsListFragment = new RecommendNewsListFragment();
            Bundle bundle = new Bundle();
            // The endpoint is the service base URL plus the list path. Rows use
            // item_home_recommend_news, and the category id becomes the request's id parameter.
            bundle.putSerializable("params", getListParams(CommonConfig.getServiceUrl()+"/tongplatform/business/content/v1/article-recomm/list-index-article",
                    com.pelnetro.common.R.layout.item_home_recommend_news, info.getId()));
            // The base URL is passed separately from the full endpoint held in params.
            bundle.putString("KEY_URL", CommonConfig.getServiceUrl());
            // Bundle keys are matched by exact string, so this spelling must stay as the reading
            // side expects.
            bundle.putBoolean("isSavaCache", true);
            recommendNewsListFragment.setArguments(bundle);
            listFragments.add(recommendNewsListFragment);
        }

        // If the fragment is detached, it stops after building the list, because
        // getChildFragmentManager requires an attached fragment.
        if (!isAdded()) {
            return;
        }

        if (mPagerAdapter == null) {
            mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.setFragmentsList(listFragments, titleList);
        }

        // With n categories the limit is n+1, which is more than the n-1 other pages, so every
        // page stays alive.
        mViewPager.setOffscreenPageLimit(titleList.size() + 1);
        mTabLayout.setViewPager(mViewPager, titleList.toArray(new String[titleList.size()]));

        // ViewPager clamps the stored index if the new list has fewer pages.
        mViewPager.setCurrentItem(indexId);
        mTabLayout.setCurrentTab(indexId);
        mTabLayout.notifyDataSetChanged();
        mViewPager.requestLayout();
    }
    /**
     * serviceUrl receives a full endpoint URL. The category id is wrapped in IDParams and stored
     * as JSON in the default visitor params.
     */
    public ListParams getListParams(String serviceUrl, int layoutId,String articleColumnId) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(layoutId);
        params.setServiceUrl(serviceUrl);
        IDParams idParams = new IDParams();
        idParams.setId(articleColumnId);
        // Serialized here, so the list fragment receives a JSON string rather than the IDParams
        // object.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(idParams));
        return params;
    }
    @Override
    public void updateData() {
        // Reloads with isLoadCache false, the same as a reconnect.
        getData(false);
    }

    @Override
    public void setHidden(boolean hidden) {
        // Only hiding pauses video; becoming visible again does not resume it.
        if (hidden) {
            GSYVideoManager.onPause();
        }
    }
}
