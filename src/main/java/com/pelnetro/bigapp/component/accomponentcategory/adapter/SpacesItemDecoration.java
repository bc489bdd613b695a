package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目间距：左右各leftRight，上下各topBottom
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftRight;
    private final int topBottom;

    public SpacesItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(leftRight, topBottom, leftRight, topBottom);
    }
}
