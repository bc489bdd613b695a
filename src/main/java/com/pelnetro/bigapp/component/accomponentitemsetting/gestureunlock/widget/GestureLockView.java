/*
 * Draws a 3x3 grid of points and records the order in which the finger enters them. A press clears
 * the previous gesture, each move adds newly hit points, and lifting the finger reports the
 * indices, row by row from 0 to 8, as a digit string. showError recolors the current gesture until
 * the next press, and clear wipes it at once.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势绘制视图：手指经过的点按顺序连成手势，抬起时回调点序号串（如 "01258"）
 */
public class GestureLockView extends View {
    private static final int COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each index appears at most once, so a code is 1 to 9 digits long.
     */
    private final List<Integer> mSelected = new ArrayList<>();
    /**
     * -1 means no finger is down, and onDraw then skips the trailing line.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;
    private boolean mError;
    private int mNormalColor;
    private int mSelectedColor;
    private int mErrorColor;
    private OnGestureFinishListener mListener;

    public interface OnGestureFinishListener {
        void onGestureFinish(String code);
    }

    public GestureLockView(Context context, int normalColor, int selectedColor, int errorColor) {
        super(context);
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        mErrorColor = errorColor;
        mPaint.setStrokeWidth(6);
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        mListener = listener;
    }

    /**
     * 以错误颜色显示当前手势，下次按下时清除
     */
    public void showError() {
        mError = true;
        invalidate();
    }

    public void clear() {
        mSelected.clear();
        mError = false;
        mTouchX = mTouchY = -1;
        invalidate();
    }

    /**
     * The grid is a square on the shorter side: a 300 x 450 view gives 100-pixel cells.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / (float) COUNT;
    }

    private float centerX(int index) {
        // The second term centers the square grid on the longer axis; in that view point 4 sits at
        // (150, 225), with 75 pixels of padding above the grid.
        return (index % COUNT + 0.5f) * cellSize() + (getWidth() - cellSize() * COUNT) / 2;
    }

    private float centerY(int index) {
        return (index / COUNT + 0.5f) * cellSize() + (getHeight() - cellSize() * COUNT) / 2;
    }

    private int hit(float x, float y) {
        // The hit radius is a third of a cell, twice the drawn dot and less than half a cell, so
        // at most one point can match a touch.
        float radius = cellSize() / 3;
        for (int i = 0; i < COUNT * COUNT; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break follows, so the move branch hit-tests the press point itself.
                clear();
            case MotionEvent.ACTION_MOVE:
                int index = hit(event.getX(), event.getY());
                // Points the finger skips over are never filled in; only those whose hit circle it
                // actually touches are added.
                if (index >= 0 && !mSelected.contains(index)) {
                    mSelected.add(index);
                }
                mTouchX = event.getX();
                mTouchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mTouchX = mTouchY = -1;
                invalidate();
                // A stroke that touched no point sends nothing.
                if (!mSelected.isEmpty() && mListener != null) {
                    StringBuilder code = new StringBuilder();
                    for (Integer i : mSelected) {
                        code.append(i);
                    }
                    mListener.onGestureFinish(code.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellSize() / 6;
        // Selected dots and connecting lines share one color, which switches to the error color
        // after showError.
        int lineColor = mError ? mErrorColor : mSelectedColor;
        for (int i = 0; i < COUNT * COUNT; i++) {
            mPaint.setStyle(mSelected.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            mPaint.setColor(mSelected.contains(i) ? lineColor : mNormalColor);
            canvas.drawCircle(centerX(i), centerY(i), radius, mPaint);
        }
        mPaint.setColor(lineColor);
        for (int i = 1; i < mSelected.size(); i++) {
            canvas.drawLine(centerX(mSelected.get(i - 1)), centerY(mSelected.get(i - 1)),
                    centerX(mSelected.get(i)), centerY(mSelected.get(i)), mPaint);
        }
        if (!mSelected.isEmpty() && mTouchX >= 0) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
    }
}
