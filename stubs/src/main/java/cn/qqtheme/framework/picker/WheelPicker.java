// Stand-in for AndroidPicker (cn.qqtheme.framework.picker.WheelPicker): the wheel settings the
// subclasses read when they build their WheelViews.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import cn.qqtheme.framework.popup.ConfirmPopup;

public abstract class WheelPicker extends ConfirmPopup<View> {

    protected int textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = 0xFF0288CE;
    protected int lineColor = 0xFF0288CE;
    protected boolean lineVisible = true;
    protected int offset = 2;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
