/*
 * A RecyclerView whose measured height can be capped, for a dropdown list of filters.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 可限制最大高度的RecyclerView（筛选下拉列表用）
 */
public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * A value of zero or less means no cap, and 0 is the starting value.
     */
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        // Calling requestLayout makes the new cap take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // The incoming height spec is replaced by AT_MOST with the cap. With a 600 px cap, 900
            // px of content measures 600 px and then scrolls, while 300 px of content measures 300
            // px.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
