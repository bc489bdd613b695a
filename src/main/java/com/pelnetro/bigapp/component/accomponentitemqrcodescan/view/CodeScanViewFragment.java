/*
 * Renders the home-screen scan entry as a fragment view and opens the scanner when it is tapped.
 * The layout depends on a mode stored in shared preferences, and a tap requests camera permission
 * before starting CaptureActivity.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;

/***
 *  首页二维码扫描View
 */
public class CodeScanViewFragment extends BaseFragment<ModuleDTO> {

    public static int REQUEST_CODE = 2018;

    private int mode;
    private RelativeLayout scanView;


    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView;

        // KEY_MAIN_MODEL defaults to 0; only the value 1 picks the _older layout. Both layouts
        // must contain home_banner_code_scan_rl, since the listener is set on it without a null
        // check.
        mode = (int) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
        if (mode == 1){
            mView = inflater.inflate(R.layout.layout_item_code_scan_view_older, null);
        } else {
            mView = inflater.inflate(R.layout.layout_item_code_scan_view, null);
        }

        scanView = (RelativeLayout) mView.findViewById(R.id.home_banner_code_scan_rl);

        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionUtils.requestPermission(getActivity(), PermissionUtils.READ_CAMERA,  new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permission) {
                        // getActivity() is an Activity, so startAction adds no new-task flag; if
                        // permission is denied, the home view stays as it is.
                        CaptureActivity.startAction(getActivity());
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permission) {
                    }
                });
            }
        });


        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getRootViewParams() {
        // Wraps the content width and fills the parent's height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

}
