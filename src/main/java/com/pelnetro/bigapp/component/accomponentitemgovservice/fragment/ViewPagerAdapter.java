/*
 * Adapts a fragment list and a tab title list for a ViewPager on the category page. All paging
 * behaviour comes from TabViewPagerAdapter.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * 分类页的ViewPager适配器
 */
public class ViewPagerAdapter extends TabViewPagerAdapter {

    @SuppressWarnings("unchecked")
    public ViewPagerAdapter(List<? extends Fragment> fragmentsList, List<String> titleList, FragmentManager fm) {
        // The unchecked cast lets callers pass a list of any Fragment subclass. The same list
        // object is passed on, not a copy, so anything the parent adds through its List<Fragment>
        // view would break the caller's element type.
        super((List<Fragment>) fragmentsList, titleList, fm);
    }
}
