/*
 * Scales the text of views found under a parent view, using the resource ids listed in a
 * TextAttribute and the global font multiple held by ViewAttributeHelper. modifyStyle looks up
 * each id under the parent and picks a path by view type: TextViews get a new pixel size, and
 * WebViews get a text zoom percentage. Both paths do nothing until ViewAttributeHelper has loaded
 * its configuration.
 */
package com.pelnetro.common.viewhelper;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.viewhelper.bean.TextAttribute;

/**
 * Describe:文字
 */
public class TextHelper implements ViewHelper {

    /**
     * Tag key that stores each TextView's base text size in pixels, the size before any scaling.
     */
    private static final int TRUE_FONT_SIZE_TAG = R.id.tag_text_size;
    TextAttribute textAttribute;

    public void init(Context context) {
        idStrConverIdInteger();
    }

    private void idStrConverIdInteger() {
    }


    public TextHelper() {
    }


    public TextAttribute getTextAttribute() {
        return textAttribute;
    }

    /**
     * conver() runs at once, so the id names are turned into integer ids here; the argument must
     * not be null.
     */
    public void setTextAttribute(TextAttribute textAttribute) {
        this.textAttribute = textAttribute;
        this.textAttribute.conver();
    }

    @Override
    public void modifyStyle(View parent) {
        // With no attribute or no resolved ids there is nothing to restyle.
        if (textAttribute == null || textAttribute.getTextIds() == null) {
            return;
        }

        for (Integer id : textAttribute.getTextIds()) {
            if (id != null) {
                View tagertView = parent.findViewById(id);
                // A null from findViewById, for an id not in this layout, fails both instanceof
                // checks, so that id is skipped.
                if (tagertView instanceof TextView) {
                    setTextSize((TextView) tagertView);
                } else if (tagertView instanceof WebView) {
                    setTextSize((WebView) tagertView);
                }
            }

        }

    }

    private void setTextSize(WebView tagertView) {
        if (!ViewAttributeHelper.isIsValid()) {
            return;
        }
        WebSettings settings = tagertView.getSettings();
        // The multiple becomes a percentage. For example, 1.25 gives a zoom of 125, and because
        // the cast truncates, 1.234 gives 123.
        settings.setTextZoom((int)(ViewAttributeHelper.getFontMultiple()*100));
    }

    public static void setTextSize(TextView tagertView) {
        if (!ViewAttributeHelper.isIsValid()) {
            return;
        }
        // Original size is cached in a tag so repeated scaling stays relative to it
        Object textSizeValue=tagertView.getTag(TRUE_FONT_SIZE_TAG);
        // A missing tag reads as 0, and the next check treats 0 as "no base size recorded yet".
        float textSize = textSizeValue == null ? 0 : (float) textSizeValue;
        // The first call records the current size as the base, and later calls reuse it. With a
        // 20px base and a multiple of 1.5, every call sets 30px, not 30, then 45, and so on.
        if (textSize <=0) {
            textSize = tagertView.getTextSize();//px
            tagertView.setTag(TRUE_FONT_SIZE_TAG,textSize);
        }
        float fontMultiple= ViewAttributeHelper.getFontMultiple();
        // getTextSize returned pixels, so the size is set in pixels; a unit such as sp would scale
        // it by density a second time.
        tagertView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontMultiple *textSize);
    }

}
