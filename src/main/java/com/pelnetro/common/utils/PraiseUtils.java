/*
 * Wires a touch listener onto a view so that pressing it plays a like animation on a
 * SuperLikeLayout and reports the resulting selected state through OnStatusChangeListener. The
 * listener keeps its own press time, last-launch time and selection flag across the events of a
 * gesture. A press asks onStart whether to proceed and reads the current state from markView.
 * Holding past one second keeps relaunching the animation, and release decides the new state and
 * passes it to onStatusChanged.
 */
package com.pelnetro.common.utils;

import android.view.MotionEvent;
import android.view.View;

import com.sum.slike.SuperLikeLayout;

public class PraiseUtils {

    public static void initViews(final View view, final View markView, final SuperLikeLayout
            superLikeLayout, final OnStatusChangeListener onStatusChangeListener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            // duration is the minimum gap in milliseconds between repeated launches while held,
            // and LONG_CLICK_DURATION is the hold time after which a press counts as long.
            long duration = 100;
            long startClickTime = System.currentTimeMillis();
            long lastEventTime = System.currentTimeMillis();
            long LONG_CLICK_DURATION = 1000 ;
            private boolean isSelected = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // If onStart refuses, the press returns false, leaving it to the view's own
                    // handling, and no state is read and nothing is animated.
                    if (!onStatusChangeListener.onStart()) return false;
                    isSelected = markView.isSelected();
                    startClickTime = System.currentTimeMillis();
                    // The animation starts on press only for a view that is not already selected,
                    // so pressing a selected view does not replay it.
                    if (!isSelected) {
                        int[] position = new int[2];
                        int[] superLikePosition = new int[2];
                        v.getLocationOnScreen(position);
                        superLikeLayout.getLocationOnScreen(superLikePosition);
                        //计算中心位置
                        int x = position[0] - superLikePosition[0] + v.getWidth() / 2;
                        // Both x and y are relative to superLikeLayout.
                        // For a view at screen (100, 500), 80x40 in size, with the layout at
                        // screen (0, 200): x=140, y=320.
                        int y = position[1] - superLikePosition[1] + v.getHeight() / 2;
                        superLikeLayout.launch(x, y);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A hold longer than one second always ends selected, whatever the starting
                    // state; a shorter tap toggles the state read on press, e.g. pressed while
                    // selected and released after 300 ms gives false.
                    if (System.currentTimeMillis() - startClickTime > LONG_CLICK_DURATION) {
                        isSelected = true;
                    } else {
                        isSelected = !isSelected;
                    }
                    if (onStatusChangeListener != null) {
                        onStatusChangeListener.onStatusChanged(isSelected);
                    }
                } else {
                    // Any other action, such as a move or cancel, acts only once the press has
                    // lasted over one second: it forces the selected state and relaunches the
                    // animation at the view's centre.
                    if (System.currentTimeMillis() - startClickTime > LONG_CLICK_DURATION) {
                        isSelected = true;
                        // Events within 100 ms of the last launch are consumed without
                        // relaunching, e.g. after a launch at 1200 ms an event at 1250 ms is
                        // skipped and one at 1310 ms fires.
                        if (System.currentTimeMillis() - lastEventTime <= duration) {
                            return true;
                        }
                        lastEventTime = System.currentTimeMillis();
                        int[] position = new int[2];
                        int[] superLikePosition = new int[2];
                        v.getLocationOnScreen(position);
                        superLikeLayout.getLocationOnScreen(superLikePosition);
                        //计算中心位置
                        int x = position[0] - superLikePosition[0] + v.getWidth() / 2;
                        int y = position[1] - superLikePosition[1] + v.getHeight() / 2;
                        superLikeLayout.launch(x, y);
                    }
                }
                // Returning true consumes every event that passed onStart, so the view's own touch
                // handling never sees them.
                return true;
            }
        });
    }

    public interface OnStatusChangeListener {

        void onStatusChanged(boolean mark);

        boolean onStart();
    }
}
