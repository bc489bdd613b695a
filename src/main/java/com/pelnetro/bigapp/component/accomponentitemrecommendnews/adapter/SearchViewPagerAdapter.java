package com.pelnetro.bigapp.component.accomponentitemrecommendnews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * 推荐资讯页签的ViewPager适配器
 */
public class SearchViewPagerAdapter extends TabViewPagerAdapter {

    @SuppressWarnings("unchecked")
    public SearchViewPagerAdapter(List<? extends Fragment> fragmentsList, List<String> titleList, FragmentManager fm) {
        super((List<Fragment>) fragmentsList, titleList, fm);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFragmentsList(List fragmentsList, List titleList) {
        super.setFragmentsList(fragmentsList, titleList);
    }
}
