/*
 * Passes fragment lists and titles straight through to TabViewPagerAdapter. It only relaxes the
 * generic types so that subclass lists and raw lists are accepted.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * 办件详情、我的办件、收藏分类、推荐资讯页签的ViewPager适配器
 */
public class SearchViewPagerAdapter extends TabViewPagerAdapter {

    @SuppressWarnings("unchecked")
    public SearchViewPagerAdapter(List<? extends Fragment> fragmentsList, List<String> titleList, FragmentManager fm) {
        // The cast is unchecked: generics are erased, so nothing verifies element types at
        // runtime.
        super((List<Fragment>) fragmentsList, titleList, fm);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFragmentsList(List fragmentsList, List titleList) {
        // Overridden only to accept raw List types. The lists are forwarded to the superclass
        // unchanged.
        super.setFragmentsList(fragmentsList, titleList);
    }
}
