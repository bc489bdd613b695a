/*
 * Shows short or long toasts, optionally centered, through static methods that all use the one
 * Context stored by init, so init must run before any show call.
 */
package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.log;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

public class PToast {
    private static Context context;

    public static void init(Context context) {
        PToast.context = context;
    }

    public static void showShort(String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * The int overloads take a string resource id, which Toast resolves through the stored
     * context.
     */
    public static void showShort(@StringRes int tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    public  static void showLong(@StringRes int tip) {
        Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
    }

    /**
     * 中间短时间显示
     */
    public static void showCenterShort(String tip){
        Toast toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        // Zero offsets place the toast exactly at the screen center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
