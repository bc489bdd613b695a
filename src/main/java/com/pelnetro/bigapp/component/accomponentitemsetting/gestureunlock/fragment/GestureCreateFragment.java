/*
 * Runs the two-step creation of a gesture. The first drawing is checked for length and held in
 * mFirstCode, and the second must equal it. A mismatch drops the first drawing, so the user starts
 * again from step one, and the listener hears of it. On a match the raw point string goes to
 * onCreateFinished.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.fragment;

import com.pelnetro.bigapp.component.accomponentitemsetting.gestureunlock.vo.ResultVerifyVO;

/**
 * 创建手势密码：绘制两次，两次一致才算设置成功
 */
public class GestureCreateFragment extends GestureDrawFragment<GestureCreateFragment.GestureCreateListener> {
    /**
     * 第一次绘制的手势，为null时等待第一次绘制
     */
    private String mFirstCode;

    public interface GestureCreateListener extends GestureListener {
        void onCreateFinished(String code);

        void onCreateFailed(ResultVerifyVO result);
    }

    public void setGestureCreateListener(GestureCreateListener listener) {
        mListener = listener;
    }

    @Override
    protected String getBottomText() {
        return "取消";
    }

    @Override
    protected void onGestureDrawn(String code) {
        if (mFirstCode == null) {
            // The code has one digit per point, so its length is the point count: with the default
            // minimum of 4, 0124 passes and 012 is rejected.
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
            // Clearing it sends the next drawing back to the first-drawing branch.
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
