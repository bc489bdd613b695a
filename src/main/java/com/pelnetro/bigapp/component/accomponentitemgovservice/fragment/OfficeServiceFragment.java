/*
 * Hosts the office-service page, which has a search field and a pager with three fixed tabs: two
 * PersonalServiceFragment pages for types "1" and "2" and a CategoryFragment. openSearchPage
 * fetches a government-affairs config and caches it in the static affairsConfigDTO, which every
 * instance shares. Type 0 only caches, type 1 then opens the search-bar link and type 2 the
 * host-more link. Creating the view prefetches with type 0, so a later search tap can open the
 * cached link directly or, if nothing is cached yet, fetch with type 1.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.AffairsConfigDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class OfficeServiceFragment extends CommonFragment {

    private ViewPager mContentVp;
    private SlidingTabLayout mTablayout;
    private View mRootView;
    /**
     * Static, so it outlives any one fragment and is shared with every caller of
     * getAffairsConfigDTO; it is null until the first successful config request.
     */
    private static AffairsConfigDTO affairsConfigDTO;

    public static AffairsConfigDTO getAffairsConfigDTO() {
        return affairsConfigDTO;
    }

    public static void setAffairsConfigDTO(AffairsConfigDTO affairsConfigDTO) {
        OfficeServiceFragment.affairsConfigDTO = affairsConfigDTO;
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_affairs_service, container, false);
        // Type 0 caches the config without opening any link.
        openSearchPage(mActivity, 0);
        initView();

        return mRootView;

    }

    private void initView() {
        mTablayout = (SlidingTabLayout) mRootView.findViewById(R.id.m_tablayout);
        mContentVp = (ViewPager) mRootView.findViewById(R.id.content_vp);
        EditText searchET = (EditText) mRootView.findViewById(R.id.common_search_tv);
        // An unfocusable field never takes input focus, so a tap only triggers the click handler
        // below.
        searchET.setFocusable(false);
        searchET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//搜索页
                if (affairsConfigDTO != null) {
                    LinkUtils.handleAdLinks(mActivity, affairsConfigDTO.getSearchBar());
                } else {
                    // With no cached config, the request is made now with type 1, and the
                    // search-bar link opens once it succeeds.
                    openSearchPage(mActivity, 1);
                }
            }
        });

        // fragment

        List<Fragment> listFragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        titleList.add("个人办事");
        listFragments.add(PersonalServiceFragment.getInstance("1"));

        titleList.add("企业办事");
        listFragments.add(PersonalServiceFragment.getInstance("2"));

        titleList.add("便民服务");
        listFragments.add(new CategoryFragment());

        // With three tabs the limit is 2, so all pages stay loaded whichever tab is showing.
        mContentVp.setOffscreenPageLimit(titleList.size()-1);
        SearchViewPagerAdapter mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
        mContentVp.setAdapter(mPagerAdapter);
        mTablayout.setViewPager(mContentVp);

    }

    public static void openSearchPage(Activity activity, int type) {
        // The handler captures type and activity, so the branch taken depends on the type given at
        // call time; the last argument is null for type 0 and "" for any other type.
        AppHttpUtils.getJson(activity, CommonConfig.getUrl("/tongplatform/projects/nanyang/v1/government-affairs/config"), new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Each success replaces the shared cache, whichever type triggered the request.
                affairsConfigDTO = GsonUtil.jsonToBean(result.toString(), AffairsConfigDTO.class);
                // Types other than 1 and 2, including 0, only refresh the cache.
                if (type == 1) {
                    LinkUtils.handleAdLinks(activity, affairsConfigDTO.getSearchBar());
                } else if (type == 2) {
                    LinkUtils.handleAdLinks(activity, affairsConfigDTO.getHostMore());
                }
            }
        }, type == 0 ? null : "");
    }

}
