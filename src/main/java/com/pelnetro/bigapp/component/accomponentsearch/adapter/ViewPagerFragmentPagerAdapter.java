/*
 * Pager adapter for a fixed list of result fragments with optional tab titles; the list and array
 * are stored as given, not copied.
 */
package com.pelnetro.bigapp.component.accomponentsearch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 搜索结果页签
 */
public class ViewPagerFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public ViewPagerFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null array or a position past its end gives an empty title; for example, three
        // fragments with two titles leave the third tab blank.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
