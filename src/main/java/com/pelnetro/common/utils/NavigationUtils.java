/*
 * Opens navigation to a destination in whichever of three third-party map apps is installed.
 * openThirdNavi checks each app's package with the PackageManager-based isPackageInstalled and
 * builds one tappable row per installed app. Each row's click passes the coordinates to
 * startBaidu, startTencent or startGaode, which fire a URI-scheme intent, and then dismisses the
 * dialog. With no app installed it shows a toast, with one it launches that app directly, and only
 * with two or more does it show a bottom chooser.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.custom.CustomDialog;

import java.io.File;

public class NavigationUtils {


    /**
     * 调用第三方地图导航
     */
    public static void openThirdNavi(final Activity activity, final String startLat, final String startLng,
    final String endLat, final String endLng) {
        final LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog is created and styled up front, even though it is shown only in the
        // two-or-more case, because every row's click listener captures it to dismiss it.
        final CustomDialog dialog = new CustomDialog(activity, R.style
                .curDialogBottom);
        Window window = dialog.getWindow();
        // Clearing the decor padding and setting MATCH_PARENT width with BOTTOM gravity makes the
        // sheet span the full screen width along the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        final View layout = inflater.inflate(R.layout.more_operates_bottom, null);
        LinearLayout layoutItems = (LinearLayout) layout.findViewById(R.id.layout_items);
        TextView viewItem = null;
        // viewItem ends up holding the last row created and itemCounts the number of installed
        // apps, and the branch at the end depends on both.
        int itemCounts = 0;
        //判断安装所有地图客户端
        //百度地图
        if (isPackageInstalled(activity, "com.baidu.BaiduMap")) {
            viewItem = (TextView) inflater.inflate(R.layout.more_operates_bottom_item,
                    layoutItems, false);
            viewItem.setText("百度地图");
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.startBaidu(activity, endLat, endLng);
                    dialog.dismiss();
                }
            });
            // Inserting at index 0 puts each newly found app above the earlier ones, so rows
            // appear in reverse order of these checks, with the last-checked app on top.
            layoutItems.addView(viewItem, 0);
            itemCounts++;
        }
        //腾讯地图
        if (isPackageInstalled(activity, "com.tencent.map")) {
            viewItem = (TextView) inflater.inflate(R.layout.more_operates_bottom_item,
                    layoutItems, false);
            viewItem.setText("腾讯地图");
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.startTencent(activity, startLat, startLng, endLat, endLng);
                    dialog.dismiss();
                }
            });
            layoutItems.addView(viewItem, 0);
            itemCounts++;
        }
        //高德地图
        if (isPackageInstalled(activity, "com.autonavi.minimap")) {
            viewItem = (TextView) inflater.inflate(R.layout.more_operates_bottom_item,
                    layoutItems, false);
            viewItem.setText("高德地图");
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationUtils.startGaode(activity, startLat, startLng, endLat, endLng);
                    dialog.dismiss();
                }
            });
            layoutItems.addView(viewItem, 0);
            itemCounts++;
        }

        layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        //一个地图都没有,提示下载地图
        if (itemCounts == 0) {
            ToastUtils.show(activity, "请下载高德地图");
        } else if (itemCounts == 1) {
            //只有一个处理直接打开
            if (viewItem != null) {
                // With exactly one app installed, viewItem is that app's row, so simulating its
                // click launches navigation at once and calls dismiss on a dialog that was never
                // shown.
                viewItem.performClick();
            }
        } else {
            //多余1个,弹框选择
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.show();
        }
    }

    public static void startBaidu(Activity activity, String lat, String lng) {
        Intent intent = new Intent();
        // Only the destination goes into the URI; coord_type=gcj02 declares the coordinates to be
        // in the GCJ-02 system, and src carries this app's package name.
        intent.setData(Uri.parse("baidumap://map/navi?location=" + lat + "," + lng +
                "&coord_type=gcj02&src=" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void startGaode(Activity activity, String slat, String slng, String lat, String lng) {
        // Only the destination lat and lon are passed, with the app name from resources as
        // sourceApplication.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=" + activity.getString(R.string.app_name) + "&lat=" + lat + "&lon=" + lng + "&dev=0&style=0"));
        activity.startActivity(intent);
    }

    public static void startTencent(Activity activity, String slat, String slng, String lat,
                                     String lng) {
        String from = "";
        if (!StringUtil.isEmpty(slat) && !StringUtil.isEmpty(slng)) {
        }
        // Requests a driving route plan with the destination as tocoord in lat,lng order and the
        // app name as referer.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=" + from + "&tocoord=" + lat + "," + lng + "&policy=0&referer=" + activity.getString(R.string.app_name)));
        activity.startActivity(intent);
    }

    public static boolean isPackageInstalled(String packagename) {
        // Infers installation from whether a directory named after the package exists under
        // /data/data.
        File file = new File("/data/data/" + packagename);
        return file.exists();
    }

    public static boolean isPackageInstalled(Context mContext, String packagename) {
        boolean available = false;
        try {
            // Asks the PackageManager for the package's info with no flags. A missing package
            // throws NameNotFoundException, which is logged and yields false, so the method
            // returns true only when info comes back non-null.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
            if (packageInfo != null) {
                available = true;
            } else {
                available = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            available = false;
        } finally {
            return available;
        }
    }


}
