// Stand-in for lib_zxing (com.uuzuche.lib_zxing, not served): only the members the app calls.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The camera scanner screen. This stand-in has no camera: it inflates the caller's layout
 * (CodeUtils.setFragmentArgs) as a plain view, never delivers a scan result, and reports through
 * the camera-init callback that no camera is available.
 */
public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private CameraInitCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        int layoutId = bundle == null ? 0 : bundle.getInt(CodeUtils.LAYOUT_ID, 0);
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callBack != null) {
            callBack.callBack(new Exception("camera not available"));
        }
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack callBack) {
        this.callBack = callBack;
    }

    public interface CameraInitCallBack {
        void callBack(Exception e);
    }
}
