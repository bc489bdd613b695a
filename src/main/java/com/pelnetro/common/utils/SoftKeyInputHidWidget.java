/*
 * Resizes an activity's content view so it stays above the soft keyboard. assistActivity attaches
 * a global-layout listener to the first child of the window's content frame. On each pass the
 * listener compares the visible display height with the root view height. If more than a quarter
 * is covered, it sets the child's height to the visible part; otherwise it uses the full root
 * height. It then reports shown or hidden to the listener. The instance is referenced only by that
 * layout listener.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时把内容区高度缩到可见区域，避免输入框被遮挡
 */
public class SoftKeyInputHidWidget {

    public interface SoftKeyInputVisibleListener {
        void isShow();

        void isHide();
    }

    private View mChildOfContent;
    /**
     * Visible height from the previous pass. It starts at 0, so the first pass with a nonzero
     * visible height always sets a height and fires a callback.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private SoftKeyInputVisibleListener listener;

    public static void assistActivity(Activity activity, SoftKeyInputVisibleListener listener) {
        new SoftKeyInputHidWidget(activity, listener);
    }

    private SoftKeyInputHidWidget(Activity activity, SoftKeyInputVisibleListener listener) {
        this.listener = listener;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // With no child there is nothing to resize, and no layout listener is registered.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast relies on the child sitting directly in the content FrameLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Only a change in visible height does any work. Because of this, the layout pass that
        // requestLayout triggers below does not start another resize.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A covered height above a quarter of the root height counts as the keyboard. With a
            // 1920 px root and 1100 px visible, the difference 820 exceeds 480, so the height
            // becomes 1100. Callbacks fire on every change of visible height, so isShow can repeat
            // while the keyboard stays up.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                if (listener != null) {
                    listener.isShow();
                }
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
                if (listener != null) {
                    listener.isHide();
                }
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
