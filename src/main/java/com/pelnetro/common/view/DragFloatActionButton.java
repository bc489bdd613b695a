/*
 * An image view that follows the finger inside its parent by changing its own X and Y, kept within
 * the parent's bounds. Finger positions are read in raw screen coordinates. downX/downY hold the
 * first point of a gesture and lastX/lastY the last point handled. A move that changes the
 * position consumes the event. On release, a finger that ended fewer than 30 px from the start
 * counts as a tap, and the event goes on to ImageView so normal clicks still work.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Extend the ImageView to support event dragging FloatActionButton.
 */
public class DragFloatActionButton extends ImageView {

    private int lastX;

    private int lastY;

    private boolean isFirst = true;

    private int downX;
    private int downY;

    private boolean isDrag;

    private int parentHeight;
    private int parentWidth;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        // isFirst is set back to true on ACTION_UP, so the first event of each gesture records its
        // start point.
        if (isFirst) {
            isFirst = false;
            downX = rawX;
            downY = rawY;
            lastX = downX;
            lastY = downY;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                isDrag = false;
                // Stops the parent, such as a scrolling container, from taking over the move
                // events.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;

                if (getParent() != null) {
                    ViewGroup parentViewGroup = (ViewGroup) getParent();
                    parentHeight = parentViewGroup.getHeight();
                    parentWidth = parentViewGroup.getWidth();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // A parent size of zero means the parent's size is not yet known, so moves are
                // ignored.
                if(parentHeight<=0||parentWidth==0){
                    isDrag=false;
                    break;
                }
                isDrag = true;
                int differX = rawX - lastX;
                int differY = rawY - lastY;
                // Distance since the last event that was handled. Zero means the finger has not
                // moved, and the event falls through to ImageView.
                int differSqrt = (int) Math.sqrt(differX * differX + differY * differY);
                if (differSqrt == 0) {
                    isDrag = false;
                    break;
                }
                float x = getX() + differX;
                float y = getY() + differY;
                // Example: a parent 1080 wide and a view 150 wide keep x within 0..930.
                if (x < 0) {
                    x = 0;
                }else if (x > parentWidth - getWidth()){
                    x = parentWidth - getWidth();
                }
                // y is kept within 0 to parentHeight - getHeight().
                if (y < 0) {
                    y = 0;
                } else if (y + getHeight() > parentHeight) {
                    y = parentHeight - getHeight();
                }

                setX(x);
                setY(y);

                lastX = rawX;
                lastY = rawY;

                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only ACTION_MOVE updates lastX/lastY, so this measures from the start to the
                // last move. From (100,100) to (118,124) the distance is 30, which is a drag. To
                // (110,110) it is 14, which is a tap.
                int differDownX = downX - lastX;
                int differDownY = downY - lastY;
                int differDownSqrt = (int) Math.sqrt(differDownX * differDownX + differDownY * differDownY);
                if(differDownSqrt < 30){
                    isDrag = false;
                }else {
                    isDrag = true;
                    // Clears the pressed state set on ACTION_DOWN, since a drag is not handed to
                    // ImageView for a click.
                    setPressed(false);
                }
                isFirst = true;
                break;
            }
            default:
                break;
        }

        // While dragging, the event is consumed here and ImageView never sees it, so no click
        // fires.
        return isDrag || super.onTouchEvent(event);
    }

    private boolean isNotDrag() {
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }

}
