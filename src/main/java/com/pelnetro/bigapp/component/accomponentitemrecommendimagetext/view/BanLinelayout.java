/*
 * A LinearLayout subclass that adds no behavior. Its two constructors let it be built in code or
 * inflated from XML with attributes.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 推荐图文一行数据的容器
 */
public class BanLinelayout extends LinearLayout {

    public BanLinelayout(Context context) {
        super(context);
    }

    public BanLinelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
