package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ConfigGestureVO;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ResultVerifyVO;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.widget.GestureLockView;

/**
 * 验证手势密码：错误时提示剩余次数，次数用完回调未通过
 */
public class GestureVerifyFragment extends GestureBaseFragment {
    private GestureVerifyListener mListener;
    private ConfigGestureVO mConfig = ConfigGestureVO.defaultConfig();
    private String mGestureCode;
    private TextView mTipView;
    private int mFailTimes;

    public interface GestureVerifyListener {
        void onStartCreate();

        void onVerifyResult(ResultVerifyVO result);

        void closeLayout();

        void onCancel();

        void onEventOccur(int event);
    }

    public void setGestureVerifyListener(GestureVerifyListener listener) {
        mListener = listener;
    }

    /**
     * 已保存的手势密码
     */
    public void setGestureCodeData(String code) {
        mGestureCode = code;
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
        bottom.setText("忘记手势密码？重新登录");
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
        if (GestureUnlockUtils.getInstance().isGestureCodeMatched(mGestureCode, code)) {
            if (mListener != null) {
                mListener.onVerifyResult(new ResultVerifyVO(true, null));
            }
            return;
        }
        mFailTimes++;
        mDrawArrowListener.showError();
        int left = mConfig.getMaxFailTimes() - mFailTimes;
        if (left > 0) {
            mTipView.setText("手势密码错误，还可以再绘制" + left + "次");
        } else {
            String message = "手势密码错误次数过多，请重新登录";
            mTipView.setText(message);
            if (mListener != null) {
                mListener.onVerifyResult(new ResultVerifyVO(false, message));
            }
        }
    }
}
