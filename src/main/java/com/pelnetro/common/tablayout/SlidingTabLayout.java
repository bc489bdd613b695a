/*
 * Builds one TextView tab per ViewPager page inside a LinearLayout that is this scroll view's
 * child, colors the selected tab, and draws an indicator under it. setViewPager stores the pager
 * and optional titles, registers this view as the pager's page-change listener, and rebuilds the
 * tabs through notifyDataSetChanged. While a page is swiped, onPageScrolled stores the page index
 * and fraction in mCurrentTab and mCurrentPositionOffset, scrolls the strip and requests a redraw;
 * onDraw reads the same two fields to slide the indicator toward the next tab. Tab taps go to the
 * pager and to the optional OnTabSelectListener.
 */
package com.pelnetro.common.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.tablayout.listener.OnTabSelectListener;

/**
 * Tab strip over a ViewPager: one text tab per page with an indicator line under the current one.
 * Tapping a tab turns the pager; turning the pager moves the indicator.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private String[] mTitles;
    /**
     * Index of the tab the indicator starts from. It is set from the pager's current item, from
     * setCurrentTab, and from onPageScrolled during a swipe.
     */
    private int mCurrentTab;
    /**
     * Fraction from 0 to 1 of the way from mCurrentTab toward the next tab. Only onPageScrolled
     * writes it; notifyDataSetChanged and setCurrentTab leave it unchanged.
     */
    private float mCurrentPositionOffset;
    /**
     * Only read when a tab is built, which is why setTabSpaceEqual rebuilds every tab.
     */
    private boolean mTabSpaceEqual = false;
    private OnTabSelectListener mListener;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private final int mSelectColor;
    private final int mUnselectColor;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the view's width when the tabs are narrower, so equal-weight
        // tabs can share the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this line the indicator would never be
        // drawn.
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        // The container is the scroll view's single child, and its child index must equal the page
        // index.
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels with truncation; at density 3, 2 dp gives 6 px and 15 dp gives 45
        // px.
        mIndicatorHeight = (int) (2 * density);
        mTabPadding = (int) (15 * density);
        mSelectColor = context.getResources().getColor(R.color.brandColor);
        mUnselectColor = context.getResources().getColor(R.color.textDark);
        mIndicatorPaint.setColor(mSelectColor);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    /**
     * titles null: the pager adapter's page titles.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        this.mViewPager = viewPager;
        this.mTitles = titles;
        // Removing before adding keeps this view from being registered twice when setViewPager is
        // called again with the same pager. viewPager must be non-null, because it is dereferenced
        // here.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // The old tabs are cleared even when there is no pager, so an unbound strip ends up empty.
        mTabsContainer.removeAllViews();
        if (mViewPager == null) {
            return;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        // Explicit titles decide the count, whatever the adapter holds; for example, three titles
        // give three tabs. Without titles the adapter's count is used, and with no adapter the
        // count is 0, so getPageTitle is never called on a null adapter.
        int count = mTitles != null ? mTitles.length : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < count; i++) {
            CharSequence title = mTitles != null ? mTitles[i] : adapter.getPageTitle(i);
            // A null page title becomes an empty tab label.
            addTab(i, title == null ? "" : title.toString());
        }
        // The tab colors follow the pager's page, but the indicator keeps the last swipe offset
        // until onPageScrolled runs again.
        mCurrentTab = mViewPager.getCurrentItem();
        updateTabSelection(mCurrentTab);
    }

    private void addTab(final int position, String title) {
        TextView tabView = new TextView(getContext());
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setSingleLine(true);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tabView.setPadding(mTabPadding, 0, mTabPadding, 0);
        // mListener and mViewPager are read at tap time, so a listener set after the tabs were
        // built still receives calls.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a different page turns the pager and reports onTabSelect; a tap on the
                // page already shown only reports onTabReselect.
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        LinearLayout.LayoutParams params = mTabSpaceEqual
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Tabs are added in page order into a container cleared just before. That keeps child
        // index equal to page index, which updateTabSelection, scrollToCurrentTab and onDraw rely
        // on.
        mTabsContainer.addView(tabView, position, params);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            // Every child must be a TextView, as addTab creates them; any other view added through
            // getTabsContainer would make this cast throw.
            TextView tabView = (TextView) mTabsContainer.getChildAt(i);
            // Changes text color only. A position outside the tab range leaves every tab in the
            // unselected color.
            tabView.setTextColor(i == position ? mSelectColor : mUnselectColor);
        }
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.mTabSpaceEqual = tabSpaceEqual;
        notifyDataSetChanged();
    }

    public void setCurrentTab(int currentTab) {
        this.mCurrentTab = currentTab;
        if (mViewPager != null) {
            // With a pager attached, the pager's own page-change callbacks to this view may follow
            // and set the same state again.
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabSelection(currentTab);
        invalidate();
    }

    public LinearLayout getTabsContainer() {
        return mTabsContainer;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The position is the page on the left of the swipe, so a swipe from page 2 back to page 1
        // reports 1, with an offset falling from 1 toward 0.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Text colors switch when a page becomes selected, not during the drag.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // Before layout, or when there are no tabs, there is nothing to scroll to.
        if (tab == null) {
            return;
        }
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        // Centers the tab in the view, shifted by the swipe fraction of the tab's own width. For
        // example, with the tab's left at 300, width 100, offset 0.5 and view width 400: 300 + 50
        // − (400 − 100) / 2 = 200.
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        // Negative positions near the first tab are clamped to 0 here, and HorizontalScrollView
        // clamps the far end itself.
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        // Each edge moves toward the matching edge of the next tab by the swipe fraction. For
        // example, with the current tab spanning 0..100, the next tab 100..250 and an offset of
        // 0.4, the span becomes 40..160.
        if (next != null && mCurrentPositionOffset > 0) {
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        // Trims a quarter from each side, so the line covers the middle half of the span; a 120 px
        // span gives an inset of 30.
        float inset = (right - left) / 4;
        // Drawn over the bottom mIndicatorHeight pixels of this view.
        canvas.drawRect(left + inset, getHeight() - mIndicatorHeight, right - inset, getHeight(), mIndicatorPaint);
    }
}
