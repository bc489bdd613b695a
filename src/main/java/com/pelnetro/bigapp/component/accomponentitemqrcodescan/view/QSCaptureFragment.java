/*
 * Extends the zxing capture fragment with a torch toggle. After the base view is built it looks up
 * tv_light_switch; each tap flips isLight, switches the camera light through CodeUtils and swaps
 * the label and top icon to match.
 */
package com.pelnetro.bigapp.component.accomponentitemqrcodescan.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemqrcodescan.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 自定义扫描Fragment
 */

public class QSCaptureFragment extends CaptureFragment implements View.OnClickListener {

    TextView tv_light_switch;
    Drawable icon_light_on;
    Drawable icon_light_off;

    /**
     * Starts false, so the first tap turns the light on; it records only the taps made in this
     * fragment.
     */
    boolean isLight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tv_light_switch = (TextView) view.findViewById(R.id.tv_light_switch);
        // The view comes from the layout set in the arguments; if that layout has no
        // tv_light_switch, no toggle is wired and the icons stay null, and onClick never sees that
        // id.
        if (tv_light_switch != null){
            tv_light_switch.setOnClickListener(this);

            icon_light_on = ContextCompat.getDrawable(getContext(), R.drawable.qrcode_shape_scan_icon_light_on);
            icon_light_off = ContextCompat.getDrawable(getContext(), R.drawable.qrcode_shape_scan_icon_light_off);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_light_switch){
            // The label always names the next action: after switching off it reads tap to turn on
            // the flashlight, after switching on it reads tap to turn it off.
            if (isLight){
                isLight = !isLight;

                //关闭光源
                CodeUtils.isLightEnable(false);

                tv_light_switch.setCompoundDrawablesWithIntrinsicBounds(null, icon_light_off, null, null);
                tv_light_switch.setText("点击打开手电筒");

            } else {

                isLight = !isLight;
                //打开光源
                CodeUtils.isLightEnable(true);

                tv_light_switch.setCompoundDrawablesWithIntrinsicBounds(null, icon_light_on, null, null);
                tv_light_switch.setText("点击关闭手电筒");
            }
        }
    }
}
