// Stand-in for ImmersionBar (com.gyf.barlibrary.BarParams): the settings one ImmersionBar applies.
package com.gyf.barlibrary;

import android.graphics.Color;
import android.view.View;

public class BarParams {
    public int statusBarColor = Color.TRANSPARENT;
    public boolean darkFont = false;
    public float statusBarAlpha = 0.0f;
    public View statusBarView;
    public View titleBarView;
}
