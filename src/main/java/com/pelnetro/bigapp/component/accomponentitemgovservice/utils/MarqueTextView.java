/*
 * Displays a single-line TextView that scrolls its text as a marquee forever. It reports itself as
 * focused at all times, so the marquee runs without real focus.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字，不获取焦点也滚动
 */
public class MarqueTextView extends TextView {

    public MarqueTextView(Context context) {
        this(context, null);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Returning true makes TextView treat the view as focused, which lets the marquee run;
        // real focus state is ignored.
        return true;
    }
}
