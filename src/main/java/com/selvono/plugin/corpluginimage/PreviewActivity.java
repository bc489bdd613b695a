/*
 * Shows a swipeable full-screen gallery of image addresses passed in the intent, with a position
 * label kept in step with the page. onCreate reads the list and falls back to an empty one. It
 * then builds a pager whose pages are ImageViews loaded by Glide and removed when the pager drops
 * them, and picks the start page from "current". Both the page listener and the start-up path
 * update the label through showIndex, which reads the shared mImages.
 */
package com.selvono.plugin.corpluginimage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片预览：extra "iamgeList" 为图片地址，"current" 为先显示的一张；点击图片关闭
 */
public class PreviewActivity extends AppCompatActivity {

    private ArrayList<String> mImages;
    private TextView tv_index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        mImages = getIntent().getStringArrayListExtra("iamgeList");
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        String current = getIntent().getStringExtra("current");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        tv_index = (TextView) findViewById(R.id.tv_index);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so a view matches only the
                // object that instantiateItem returned for it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PreviewActivity.this).load(mImages.get(position)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // A missing or unknown "current" gives -1, which is clamped to page 0; for the list [a, b,
        // c] with current b, the start page is 1 and the label reads 2/3.
        int index = current == null ? -1 : mImages.indexOf(current);
        viewPager.setCurrentItem(Math.max(index, 0));
        // Called directly because no page-change event arrives when the start page is already the
        // current one.
        showIndex(Math.max(index, 0));
    }

    private void showIndex(int position) {
        tv_index.setText(mImages.isEmpty() ? "0/0" : (position + 1) + "/" + mImages.size());
    }
}
