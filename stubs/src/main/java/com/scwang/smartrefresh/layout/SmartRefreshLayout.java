// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a
// container of one content view. A refresh (autoRefresh(), or a downward pull while the content is
// at its top) calls the OnRefreshListener and stays on until finishRefresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, no header appears and the content does not follow the finger. At the
 * content's top, a drag more than four touch slops below the down point takes the gesture; a
 * release then refreshes, while a cancel drops it.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    public boolean autoRefresh() {
        if (mRefreshing || mRefreshListener == null) {
            return false;
        }
        mRefreshing = true;
        mRefreshListener.onRefresh(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getChildCount() > 0 ? getChildAt(0) : null;
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (atTop && ev.getY() - mDownY > mTouchSlop * 4) {
                    mPulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPulling = false;
            if (action == MotionEvent.ACTION_UP) {
                autoRefresh();
            }
        }
        return true;
    }
}
