/*
 * RecyclerView for the image grid that installs a GridLayoutManager with a chosen column count.
 * setDefaultSpanCount uses three columns. Both setSpanCount forms pass through to the two-argument
 * version.
 */
package com.pelnetro.common.figure9;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class Figure9RecycleView extends RecyclerView {
    private final int mDefaultspanCount = 3;
    private final int mSpacing = 5;// 图片之间的间距
    private final boolean mIncludeEdge = true;// 图片是否包含边缘
    private Context mContext;

    public Figure9RecycleView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public Figure9RecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Figure9RecycleView(Context context) {
        this(context, null);
    }

    /**
     * 默认布局
     */
    public void setDefaultSpanCount() {
        // Gives a three-column grid.
        setSpanCount(mDefaultspanCount, mSpacing);
    }

    /**
     * 设置每行显示图片布局
     *
     * @param spanCount
     */
    public void setSpanCount(int spanCount) {
        setSpanCount(spanCount, mSpacing);
    }

    /**
     * 设置每行显示图片布局，间距参数暂未使用
     *
     * @param spanCount
     * @param space
     */
    public void setSpanCount(int spanCount, int space) {
        // Each call builds a new GridLayoutManager that replaces any earlier one, using the
        // context saved in the constructor and the default vertical orientation.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,
                spanCount);
        setLayoutManager(gridLayoutManager);
    }
}
