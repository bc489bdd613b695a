/*
 * Shared base for the create and verify screens. onCreateView inflates the layout, hands the
 * gesture container to the base fragment and routes each finished drawing from mDrawArrowListener
 * to the subclass's onGestureDrawn. The bottom button reports onCancel whatever text the subclass
 * gives it. mConfig supplies the limits subclasses check and starts as the default configuration.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ConfigGestureVO;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.widget.GestureLockView;

/**
 * 手势绘制页（创建、验证共用）：提示语、手势区和底部按钮，绘制完的手势交给子类判断
 */
public abstract class GestureDrawFragment<L extends GestureDrawFragment.GestureListener> extends GestureBaseFragment {
    /**
     * Typed by L, so each subclass stores its own listener kind here through its setter; it may
     * stay null, and each use checks for that.
     */
    protected L mListener;
    protected ConfigGestureVO mConfig = ConfigGestureVO.defaultConfig();
    protected TextView mTipView;

    /**
     * 创建、验证的回调共有的部分
     */
    public interface GestureListener {
        void closeLayout();

        void onCancel();

        void onEventOccur(int event);
    }

    @Override
    public void setData(ConfigGestureVO data) {
        super.setData(data);
        // A null config keeps the current one, so mConfig is never null.
        if (data != null) {
            mConfig = data;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_gesture_unlock, container, false);
        mTipView = (TextView) layout.findViewById(R.id.gesture_tip);
        mTipView.setText("请绘制手势密码");
        // The container is handed over before mDrawArrowListener is used on the next line.
        setParentViewFrameLayout((FrameLayout) layout.findViewById(R.id.gesture_container));
        mDrawArrowListener.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void onGestureFinish(String code) {
                onGestureDrawn(code);
            }
        });
        TextView bottom = (TextView) layout.findViewById(R.id.gesture_bottom);
        bottom.setText(getBottomText());
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        return layout;
    }

    /**
     * 底部按钮的文字
     */
    protected abstract String getBottomText();

    protected abstract void onGestureDrawn(String code);
}
