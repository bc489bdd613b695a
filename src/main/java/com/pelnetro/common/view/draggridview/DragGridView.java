/*
 * dispatchTouchEvent sees every gesture. On a down over a movable cell it posts a delayed
 * runnable, and it cancels that runnable if the finger moves more than 20 px or lifts first. When
 * the runnable fires, it marks the drag, fades the cell and asks parent not to intercept. While
 * dragging, onTouchEvent moves the cell by translation. On up it resets the cell and asks the
 * adapter to reorder if the release is over another movable cell. onMeasure lets the grid report
 * the height of all its rows.
 */
package com.pelnetro.common.view.draggridview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * GridView whose cells can be reordered: after a press of dragResponseMS the pressed cell follows
 * the finger, and the data item moves to the cell it is released over. With hasLoadMore the last
 * cell is the "add" cell, which neither moves nor takes a drop. The grid is as tall as all its rows.
 */
public class DragGridView extends GridView {

    /**
     * Press time in milliseconds before a drag starts. A new value applies from the next down
     * event.
     */
    private long dragResponseMS = 1000;
    private boolean hasLoadMore = false;
    /**
     * Optional scrolling ancestor. During a drag it is asked to stop intercepting, so it does not
     * take the gesture.
     */
    private ViewGroup parent;
    private DragGridViewAdapter dragAdapter;
    /**
     * Adapter position under the last down, or INVALID_POSITION when the press missed every cell.
     */
    private int dragPosition = INVALID_POSITION;
    private boolean isDrag = false;
    private View dragView;
    private float downX;
    private float downY;
    /**
     * Bound to the thread that creates the view, so the runnable runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            isDrag = true;
            // Subtracts the first visible position because only visible cells have child views.
            // The result is null if the cell is no longer laid out.
            dragView = getChildAt(dragPosition - getFirstVisiblePosition());
            if (dragView != null) {
                dragView.setAlpha(0.6f);
            }
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    };

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragAdapter(DragGridViewAdapter adapter) {
        this.dragAdapter = adapter;
        setAdapter(adapter);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMS = dragResponseMS;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    private boolean isMovable(int position) {
        if (position == INVALID_POSITION || dragAdapter == null || dragAdapter.getDataList() == null) {
            return false;
        }
        // Positions past the end of the data list cannot move.
        if (position >= dragAdapter.getDataList().size()) {
            return false;
        }
        // With hasLoadMore, the last grid cell stays fixed even if it lies inside the data list.
        return !(hasLoadMore && position == getCount() - 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragPosition = pointToPosition((int) downX, (int) downY);
                if (isMovable(dragPosition)) {
                    // Only movable cells start the long-press timer.
                    handler.postDelayed(longClickRunnable, dragResponseMS);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a 25 px move in x before the timer fires cancels it, so a swipe or
                // scroll never becomes a drag.
                if (!isDrag && (Math.abs(ev.getX() - downX) > 20 || Math.abs(ev.getY() - downY) > 20)) {
                    handler.removeCallbacks(longClickRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longClickRunnable);
                break;
            default:
                break;
        }
        // Every event still goes through the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDrag) {
            // Outside a drag the grid handles touches as a plain GridView, clicks included.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragView != null) {
                    // The translation is the finger's offset from the down point, so the cell
                    // follows the finger without a new layout.
                    dragView.setTranslationX(ev.getX() - downX);
                    dragView.setTranslationY(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drop target is taken from the release point, and is INVALID_POSITION over a
                // gap.
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (dragView != null) {
                    dragView.setTranslationX(0);
                    dragView.setTranslationY(0);
                    dragView.setAlpha(1f);
                }
                // A cancel, the same cell or an immovable target leaves the data unchanged.
                // Example: dragging cell 1 onto cell 4 puts item 1 at index 4 and shifts items 2
                // to 4 back by one.
                if (ev.getAction() == MotionEvent.ACTION_UP && target != dragPosition && isMovable(target)) {
                    dragAdapter.reorderItems(dragPosition, target);
                }
                // Clears the drag state so the next gesture starts fresh.
                isDrag = false;
                dragView = null;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // Consumes the whole drag gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid lay out every row instead of scrolling. The
        // shift by 2 keeps the size within the bits a MeasureSpec can hold.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
