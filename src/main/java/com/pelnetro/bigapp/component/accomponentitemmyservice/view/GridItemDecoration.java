/*
 * Draws grid lines for a RecyclerView whose rows are ApplicationCategoryRcmdDTO entries. A Builder
 * collects the sizes, color, last-line flag and data list, and build copies them into final
 * fields. getItemOffsets reserves room to the right of and below each non-header row, and onDraw
 * paints lines into that room. Both methods look rows up by adapter position in the same list, so
 * that list must match the adapter's order.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemmyservice.bean.ApplicationCategoryRcmdDTO;

import java.util.List;

/**
 * 我的服务网格分割线：分组标题不画线，应用条目右边和下边各画一条
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final float horizontalSpan;
    private final float verticalSpan;
    private final boolean showLastLine;
    private final List<ApplicationCategoryRcmdDTO> data;
    /**
     * Its color is set once in the constructor; if setColorResource was never called, the color
     * stays 0, which Android reads as fully transparent.
     */
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        this.horizontalSpan = builder.horizontalSpan;
        this.verticalSpan = builder.verticalSpan;
        this.showLastLine = builder.showLastLine;
        this.data = builder.data;
        paint.setColor(builder.color);
    }

    /**
     * A null list and any out-of-range position, including RecyclerView.NO_POSITION (-1) for a
     * view being removed, count as non-header, so those views still get offsets and lines.
     */
    private boolean isHeader(int position) {
        return data != null && position >= 0 && position < data.size() && data.get(position).isHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isHeader(position)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Only the final list position counts as last, and with showLastLine false its bottom gap
        // is 0. Example: with 5 rows, position 4 and showLastLine false, right = (int)
        // verticalSpan and bottom = 0. The spans are truncated here, so 2.7f reserves 2 pixels
        // while onDraw paints 2.7.
        boolean last = data != null && position == data.size() - 1;
        outRect.set(0, 0, (int) verticalSpan, last && !showLastLine ? 0 : (int) horizontalSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isHeader(position)) {
                continue;
            }
            boolean last = data != null && position == data.size() - 1;
            // The bottom line runs past the child's right edge by verticalSpan, so it also fills
            // the corner under the right-hand line.
            if (!last || showLastLine) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + verticalSpan, child.getBottom() + horizontalSpan, paint);
            }
            // Every non-header row gets the right-hand line, including the last one.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + verticalSpan, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private final Context context;
        private float horizontalSpan;
        private float verticalSpan;
        private int color;
        /**
         * Defaults to true, so the last row gets a bottom line unless this is turned off.
         */
        private boolean showLastLine = true;
        private List<ApplicationCategoryRcmdDTO> data;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHorizontalSpan(float horizontalSpan) {
            this.horizontalSpan = horizontalSpan;
            return this;
        }

        public Builder setVerticalSpan(float verticalSpan) {
            this.verticalSpan = verticalSpan;
            return this;
        }

        /**
         * Resolves the color immediately through the Builder's context, so the resource id must be
         * valid at call time; the context is used nowhere else.
         */
        public Builder setColorResource(int colorResource) {
            this.color = context.getResources().getColor(colorResource);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        /**
         * The list is kept by reference, so later changes to it are seen by the built decoration.
         */
        public Builder setData(List<ApplicationCategoryRcmdDTO> data) {
            this.data = data;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
