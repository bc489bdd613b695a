/*
 * Checks each drawing against the saved gesture hash through GestureUnlockUtils. A match reports
 * success at once. Each miss increments mFailTimes, shows the error and updates the tip, and once
 * the misses reach the configured limit the listener gets a failed result.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.fragment;

import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.util.GestureUnlockUtils;
import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ResultVerifyVO;

/**
 * 验证手势密码：错误时提示剩余次数，次数用完回调未通过
 */
public class GestureVerifyFragment extends GestureDrawFragment<GestureVerifyFragment.GestureVerifyListener> {
    private String mGestureCode;
    /**
     * Counts misses for the lifetime of the fragment; a successful match does not reset it.
     */
    private int mFailTimes;

    public interface GestureVerifyListener extends GestureListener {
        void onStartCreate();

        void onVerifyResult(ResultVerifyVO result);
    }

    public void setGestureVerifyListener(GestureVerifyListener listener) {
        mListener = listener;
    }

    /**
     * 已保存的手势密码
     */
    public void setGestureCodeData(String code) {
        // With a null code every drawing is a miss, since isGestureCodeMatched rejects a null
        // saved code.
        mGestureCode = code;
    }

    @Override
    protected String getBottomText() {
        return "忘记手势密码？重新登录";
    }

    @Override
    protected void onGestureDrawn(String code) {
        if (GestureUnlockUtils.getInstance().isGestureCodeMatched(mGestureCode, code)) {
            if (mListener != null) {
                mListener.onVerifyResult(new ResultVerifyVO(true, null));
            }
            return;
        }
        mFailTimes++;
        mDrawArrowListener.showError();
        // With the default limit of 5, the first miss leaves 4 and the fifth leaves 0, which ends
        // verification; any later miss goes negative and reports failure again.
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
