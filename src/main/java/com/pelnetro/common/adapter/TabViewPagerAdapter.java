/*
 * Feeds a ViewPager fragments and tab titles from two lists matched by index. A null fragment list
 * means no pages. A missing title gives an empty string: with 2 titles, page 3 gets "".
 */
package com.pelnetro.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles. Pages are rebuilt on notifyDataSetChanged, so a new
 * fragment list shows at once.
 */
public class TabViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentsList;
    private List<String> titleList;

    public TabViewPagerAdapter(List<Fragment> fragmentsList, List<String> titleList, FragmentManager fm) {
        super(fm);
        this.fragmentsList = fragmentsList;
        this.titleList = titleList;
    }

    /**
     * This only swaps the lists; the caller must then call notifyDataSetChanged for the pager to
     * show them.
     */
    public void setFragmentsList(List<Fragment> fragmentsList, List<String> titleList) {
        this.fragmentsList = fragmentsList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList == null ? 0 : fragmentsList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList != null && position < titleList.size() ? titleList.get(position) : "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so after notifyDataSetChanged each page
        // is rebuilt from getItem.
        return POSITION_NONE;
    }
}
