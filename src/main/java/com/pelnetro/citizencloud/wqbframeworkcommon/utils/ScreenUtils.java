/*
 * Decides whether the device is a tablet. It first checks whether brand plus model contains any
 * name from a resource list of devices. Failing that, it computes the physical diagonal of the
 * default display and compares it with 7 inches.
 */
package com.pelnetro.citizencloud.wqbframeworkcommon.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pelnetro.citizencloud.wqbframeworkcommon.R;

public class ScreenUtils {

	/**
	 * 判断当前设备是手机还是平板
	 * 
	 * @param context
	 * @return 平板返回 True，手机返回 False
	 */
	public static boolean isTablet(Context context) {

		String strBase = Build.BRAND + Build.MODEL;
		String[] screens = context.getResources().getStringArray(R.array.screen_device);
		for (String s_device : screens) {
			// Brand and model are joined with no separator. Any listed entry found as a substring
			// returns true before the screen is measured.
			if (strBase.contains(s_device)) {
				return true;
			}
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();

		// 计算出手机屏幕显示面积所对应的英寸数
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Pixels divided by dpi gives inches per axis. For example, 1080x1920 at 480 dpi gives
		// 2.25 and 4, a diagonal of about 4.59, so the result is false.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		// 屏幕尺寸大于等于7.0
		return screenInches >= 7.0;
	}
}
