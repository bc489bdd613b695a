/*
 * Serves a list of views built by the caller as ViewPager pages; the page object for each position
 * is the view itself, so instantiateItem hands back the view and isViewFromObject matches by
 * identity.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 预览页的 ViewPager 适配器，页面由调用方创建
 */
public class ResourcePreviewPageAdapter extends PagerAdapter {

    private Context context;
    private List<View> pageViews;

    public ResourcePreviewPageAdapter(Context context, List<View> pageViews) {
        this.context = context;
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pageViews == null ? 0 : pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        // A view still attached elsewhere is detached first, since ViewGroup.addView throws for a
        // child that already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
