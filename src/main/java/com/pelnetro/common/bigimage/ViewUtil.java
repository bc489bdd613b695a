/*
 * Fills the views of an activity's window from a bean's fields, and releases an ImageView's
 * bitmap. setViewValue walks the bean's declared fields by reflection. For each field it asks
 * SystemUtils.getStringUnid for a view id, using rIDClass and the prefix plus the field name.
 * TextViews get the field's string form, and ImageViews load that string through
 * UniversalImageLoader.
 */
package com.pelnetro.common.bigimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.utils.SystemUtils;

import java.lang.reflect.Field;

public class ViewUtil {

    public static<T> void setViewValue(Activity pActivity, Class rIDClass, String viewIDString, T pBaseBean) {
        View rootView = pActivity.getWindow().getDecorView();
        if (pBaseBean == null) {
            return;
        }
        // getDeclaredFields returns only fields declared on the bean's own class, so inherited
        // fields are never shown.
        Field[] fieldArray = pBaseBean.getClass().getDeclaredFields();
        for (Field field : fieldArray) {
            String fieldName = field.getName();
            field.setAccessible(true);
            int viewId = 0;
            try {
                // If the lookup throws or gives 0, no matching view exists and the field is
                // skipped.
                viewId = SystemUtils.getStringUnid(rIDClass, viewIDString + fieldName);
            } catch (Exception e) {
                // 找不到对应的控件id时跳过该字段
            }
            if (viewId == 0) {
                continue;
            }
            try {
                // Concatenating with "" turns a null field into the text "null", which is why the
                // check below treats "null" like an empty value and shows the blank_data string.
                String newString = field.get(pBaseBean) + "";
                View view = rootView.findViewById(viewId);
                if (view instanceof TextView) {
                    if (TextUtils.isEmpty(newString) || newString.equals("null")) {
                        newString = pActivity.getString(R.string.blank_data);
                    }
                    ((TextView) view).setText(newString);
                } else if(view instanceof ImageView){
                    // If findViewById finds nothing, or the view is neither kind, it fails both
                    // instanceof tests and is left unchanged.
                    UniversalImageLoader.displayImage(newString, (ImageView) view);
                }
            } catch (IllegalArgumentException e) {
                BugReporter.getInstance().postException(e);
            } catch (IllegalAccessException e) {
                BugReporter.getInstance().postException(e);
            }
        }
    }

    public static void releaseImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // The isRecycled check keeps a bitmap from being recycled twice. Once recycled, the
            // bitmap can no longer be drawn.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
