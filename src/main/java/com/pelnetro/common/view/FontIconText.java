/*
 * Text view that applies an icon typeface loaded once per process and shared by every instance
 * through static fields. Each constructor calls init, which loads the font on first use and then
 * applies it if it exists.
 */
package com.pelnetro.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView drawing its text with the app's icon font (assets/iconfont.ttf); without that file the
 * text shows in the default font.
 */
public class FontIconText extends AppCompatTextView {

    private static Typeface iconTypeface;
    private static boolean typefaceLoaded = false;

    public FontIconText(Context context) {
        super(context);
        init(context);
    }

    public FontIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (!typefaceLoaded) {
            // The flag is set before the attempt, so a missing or unreadable font is tried only
            // once. Later views then keep the default font.
            typefaceLoaded = true;
            try {
                iconTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
            } catch (Exception e) {
                // createFromAsset throws for a missing asset; leaving the typeface null makes the
                // check below skip setTypeface.
                iconTypeface = null;
            }
        }
        if (iconTypeface != null) {
            setTypeface(iconTypeface);
        }
    }
}
