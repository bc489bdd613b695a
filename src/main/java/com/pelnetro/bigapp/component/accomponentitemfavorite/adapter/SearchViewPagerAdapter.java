package com.pelnetro.bigapp.component.accomponentitemfavorite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * 收藏分类页的ViewPager适配器
 */
public class SearchViewPagerAdapter extends TabViewPagerAdapter {

    @SuppressWarnings("unchecked")
    public SearchViewPagerAdapter(List<? extends Fragment> fragmentsList, List<String> titleList, FragmentManager fm) {
        super((List<Fragment>) fragmentsList, titleList, fm);
    }
}
