/*
 * Draws a drawable divider after each visible child of a RecyclerView and reserves room for it
 * through item offsets. For VERTICAL, the divider sits below each child and spans the padded
 * width. For any other orientation, it sits to the right of each child and spans the padded
 * height. Both paths use size() for the thickness, which is 0 when there is no drawable.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.common.filechoose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线，用传入的drawable绘制
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stays null when ContextCompat finds no drawable for the id, and then nothing is drawn and no
     * space is reserved.
     */
    private Drawable mDivider;
    /**
     * Only LinearLayoutManager.VERTICAL is checked. Every other value is handled as horizontal.
     */
    private int mOrientation;

    public DividerListItemDecoration(Context context, int orientation, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only attached children are visited, so each divider follows its child's current layout
        // position.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // The divider runs from the left padding to width minus right padding, starting at
                // the child's bottom. With a 2px drawable and a child bottom at 100, the bounds
                // span 100 to 102.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, reserves size() pixels below itself, matching the
            // strip drawn in onDraw.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    private int size() {
        if (mDivider == null) {
            return 0;
        }
        int s = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // An intrinsic size of 0 or less becomes 1, so a drawable reporting -1 still yields a 1px
        // divider, while 3 stays 3.
        return s > 0 ? s : 1;
    }
}
