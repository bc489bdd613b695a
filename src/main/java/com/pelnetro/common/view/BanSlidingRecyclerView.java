package com.pelnetro.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that does not scroll: it is as tall as all its rows, for use inside a ScrollView.
 */
public class BanSlidingRecyclerView extends RecyclerView {

    public BanSlidingRecyclerView(Context context) {
        super(context);
    }

    public BanSlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
