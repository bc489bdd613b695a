/*
 * Shows a pager of welcome images whose resource ids come from the subclass's getImages(), copied
 * once in onCreate into mImages. The adapter builds a full-screen, center-cropped ImageView for
 * each page and hands it to showImage to fill. Clicks and scroll offsets are routed back to
 * onPageClick and onPageChange. Subclasses supply all four abstract methods; this class owns only
 * the layout, the pager and the page list.
 */
package com.pelnetro.bigapp.component.accomponentwelcome.base;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.bigapp.component.accomponentwelcome.R;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页基类：按getImages()返回的图片逐页显示，子类负责显示图片和页面点击
 */
public abstract class BaseWelcomeActivity extends CommonActivity {

    private ViewPager mViewPager;
    /**
     * Created up front so that a null from getImages leaves an empty list and a zero-page pager
     * instead of a null access.
     */
    private List<Integer> mImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mViewPager = (ViewPager) findViewById(R.id.welcome_pager);
        // getImages is called once. The ids are copied, so later changes to the returned list are
        // not seen.
        List<Integer> images = getImages();
        if (images != null) {
            mImages.addAll(images);
        }
        mViewPager.setAdapter(new WelcomePagerAdapter());
        // Only onPageScrolled is overridden, so onPageChange fires repeatedly during a swipe with
        // the pixel offset rather than once per selected page. When a page settles, the offset is
        // 0.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onPageChange(position, positionOffsetPixels);
            }
        });
    }

    /**
     * 欢迎页图片资源id
     */
    public abstract List<Integer> getImages();

    /**
     * 页面滑动
     */
    public abstract void onPageChange(int position, int positionOffsetPixels);

    /**
     * 点击某一页
     */
    public abstract void onPageClick(int position);

    /**
     * 显示某一页的图片
     */
    public abstract void showImage(ViewHolder holder, int currentPosition, int currentImg);

    public static class ViewHolder {
        public ImageView imageView;
    }

    private class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new holder and ImageView are made each time a page is instantiated, with nothing
            // recycled. showImage therefore runs again whenever the pager recreates a page.
            ViewHolder holder = new ViewHolder();
            holder.imageView = new ImageView(container.getContext());
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final for each page, so every view reports its own
                    // index.
                    onPageClick(position);
                }
            });
            // Filling the image is left to the subclass. The adapter never sets a drawable from
            // the id itself.
            showImage(holder, position, mImages.get(position));
            container.addView(holder.imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity and destroyItem casts the object back to a View.
            return holder.imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
