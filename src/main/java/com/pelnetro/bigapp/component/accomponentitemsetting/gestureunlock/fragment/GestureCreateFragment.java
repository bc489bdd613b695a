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
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ResultVerifyVO;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.widget.GestureLockView;

/**
 * 创建手势密码：绘制两次，两次一致才算设置成功
 */
public class GestureCreateFragment extends GestureBaseFragment {
    private GestureCreateListener mListener;
    private ConfigGestureVO mConfig = ConfigGestureVO.defaultConfig();
    private TextView mTipView;
    /**
     * 第一次绘制的手势，为null时等待第一次绘制
     */
    private String mFirstCode;

    public interface GestureCreateListener {
        void onCreateFinished(String code);

        void onCreateFailed(ResultVerifyVO result);

        void closeLayout();

        void onCancel();

        void onEventOccur(int event);
    }

    public void setGestureCreateListener(GestureCreateListener listener) {
        mListener = listener;
    }

    @Override
    public void setData(ConfigGestureVO data) {
        super.setData(data);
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
        setParentViewFrameLayout((FrameLayout) layout.findViewById(R.id.gesture_container));
        mDrawArrowListener.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void onGestureFinish(String code) {
                onGestureDrawn(code);
            }
        });
        TextView bottom = (TextView) layout.findViewById(R.id.gesture_bottom);
        bottom.setText("取消");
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

    private void onGestureDrawn(String code) {
        if (mFirstCode == null) {
            if (code.length() < mConfig.getMinPointCount()) {
                mDrawArrowListener.showError();
                mTipView.setText("至少连接" + mConfig.getMinPointCount() + "个点，请重新绘制");
                return;
            }
            mFirstCode = code;
            mDrawArrowListener.clear();
            mTipView.setText("请再次绘制手势密码");
            return;
        }
        if (!mFirstCode.equals(code)) {
            mFirstCode = null;
            mDrawArrowListener.showError();
            String message = "与上次绘制不一致，请重新绘制";
            mTipView.setText(message);
            if (mListener != null) {
                mListener.onCreateFailed(new ResultVerifyVO(false, message));
            }
            return;
        }
        if (mListener != null) {
            mListener.onCreateFinished(code);
        }
    }
}
