/*
 * SlidingTabLayout calls onTabSelect for a newly tapped tab and onTabReselect for the current one.
 */
package com.pelnetro.common.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
