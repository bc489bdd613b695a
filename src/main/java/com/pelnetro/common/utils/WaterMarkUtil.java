/*
 * Overlays a text watermark on an Activity. Each call inflates R.layout.layout_watermark, gives
 * its water_mark_text view a WaterMarkBg background built from the text, angle, font size and
 * color string, and adds the inflated layout to either the window's content view or a ViewGroup
 * the caller passes in. Shorter overloads fill in an angle of -30, a font size of 20 and the color
 * "#10000000". The user-info helpers read the login record from AppSessionUtils and build the text
 * from the nickname and phone, or from the department and nickname. They draw only when
 * CommonConfig.watermark is true and return whether they drew.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.view.WaterMarkBg;

public class WaterMarkUtil {

    /**
     * Every overload here forwards to the five-argument form, filling in any value the caller
     * leaves out.
     */
    public static void showWatermarkView(Activity activity, String content) {
        showWatermarkView(activity, content, -30, 20, "#10000000");
    }

    public static void showWatermarkView(Activity activity, String content, int degress) {
        showWatermarkView(activity, content, degress, 20, "#10000000");
    }

    public static void showWatermarkView(Activity activity, String content, int degress, int fontSize) {
        showWatermarkView(activity, content, degress, fontSize, "#10000000");
    }


    /**
     * @param activity
     * @param content    内容
     * @param degress    角度 -30
     * @param fontSize
     * @param colorString
     */
    public static void showWatermarkView(Activity activity, String content, int degress, int fontSize, String colorString) {
        // Nothing removes an earlier layer, so calling this twice on one Activity stacks two
        // watermark views.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with a null parent, so the XML root's layout_ attributes are ignored and
        // addView gives the view the content view's default layout parameters.
        View framView = LayoutInflater.from(activity).inflate(R.layout.layout_watermark, null);

        View view = framView.findViewById(R.id.water_mark_text);
        view.setBackground(new WaterMarkBg(activity, content, degress, fontSize,colorString));
        // Added as the last child, so it is drawn above the content that is already there.
        rootView.addView(framView);
    }

    public static void showWatermarkViewWithLayout(Activity activity,ViewGroup  viewGroup , String content) {
        showWatermarkViewWithLayout(activity, viewGroup, content, -30, 20, "#10000000");
    }

    public static void showWatermarkViewWithLayout(Activity activity,ViewGroup  viewGroup , String content, int degress) {
        showWatermarkViewWithLayout(activity, viewGroup, content, degress, 20, "#10000000");
    }

    public static void showWatermarkViewWithLayout(Activity activity,ViewGroup  viewGroup , String content, int degress, int fontSize) {
        showWatermarkViewWithLayout(activity, viewGroup, content, degress, fontSize, "#10000000");
    }


    /**
     * @param content    内容
     * @param degress    角度 -30
     * @param fontSize
     * @param colorString
     */
    public static void showWatermarkViewWithLayout(Activity activity,ViewGroup  viewGroup, String content, int degress, int fontSize, String colorString) {
       // framView is final so the anonymous Runnable below can capture it.
       final  View framView = LayoutInflater.from(activity).inflate(R.layout.layout_watermark, null);

        View view = framView.findViewById(R.id.water_mark_text);
       view.setBackground(new WaterMarkBg(activity, content, degress, fontSize,colorString));
        // A null target falls back to the window's content view, and the view is added at once.
        if (viewGroup == null){
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);

            rootView.addView(framView);
        }else {
            // With a non-null target the add is posted with a 100 ms delay on the target's message
            // queue, so the watermark appears only after this method has returned.
            viewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewGroup.addView(framView);
                }
            } , 100);
        }

    }

    /** 使用手机账号加姓名的 水印，
     * @param activity
     * @return   是否成功使用了该水印
     */
    public static boolean useUserInfoShowWatermarkView(Activity activity) {
        boolean isSuccess = false;
        // If there is no login record, this returns false without touching the UI. The record is
        // fetched again on each later line.
        if (AppSessionUtils.getInstance().getLoginInfo(activity) == null) return isSuccess;
        String name = AppSessionUtils.getInstance().getLoginInfo(activity).getNickname();
        String phone = AppSessionUtils.getInstance().getLoginInfo(activity).getPhone();
        // Only when appType equals "3" is a phone value longer than 11 characters cut down. For
        // example, a 14-character value keeps only its first 11 characters.
        if ("3".equals(CommonConfig.appType)){
            if (!TextUtils.isEmpty(phone) && phone.length() >11){
               phone = phone.substring(0,11) ;
            }
        }
        // The text is the nickname and phone joined with no separator, and a null part is written
        // as "null" by string concatenation.
        if (CommonConfig.watermark && AppSessionUtils.getInstance().getLoginInfo(activity) != null) {
            WaterMarkUtil.showWatermarkView(activity, name + phone);
            isSuccess = true;
        }
        return isSuccess;
    }
    /** 使用部门加姓名的 水印
     * @param activity
     * @return   是否成功使用了该水印
     */
    public static boolean useUserInfo2ShowWatermarkView(Activity activity) {
        boolean isSuccess = false;
        if (AppSessionUtils.getInstance().getLoginInfo(activity) == null) return isSuccess;
        // The cast assumes the login record is a MobileLoginResultDTO and throws
        // ClassCastException if it is not.
        MobileLoginResultDTO userInfo =(MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(activity);
        String name = userInfo.getNickname();
        String deptName = userInfo.getDeptName();
        if (CommonConfig.watermark && AppSessionUtils.getInstance().getLoginInfo(activity) != null) {
            // The text is the department name followed directly by the nickname.
            WaterMarkUtil.showWatermarkView(activity, deptName + name);
            isSuccess = true;
        }
        return isSuccess;
    }
    /** 使用手机账号加姓名的 水印，添加到传入的 ViewGroup
     * @param activity
     * @return   是否成功使用了该水印
     */
    public static boolean useUserInfoShowWatermarkViewWithLayout(Activity activity ,ViewGroup  viewGroup) {
        // Same rules as useUserInfoShowWatermarkView, but the view goes to viewGroup (with the
        // delayed add), or to the content view when viewGroup is null.
        boolean isSuccess = false;
        if (AppSessionUtils.getInstance().getLoginInfo(activity) == null) return isSuccess;
        String name = AppSessionUtils.getInstance().getLoginInfo(activity).getNickname();
        String phone = AppSessionUtils.getInstance().getLoginInfo(activity).getPhone();
        if ("3".equals(CommonConfig.appType)){
            if (!TextUtils.isEmpty(phone) && phone.length() >11){
                phone = phone.substring(0,11) ;
            }
        }
        if (CommonConfig.watermark && AppSessionUtils.getInstance().getLoginInfo(activity) != null) {
            WaterMarkUtil.showWatermarkViewWithLayout(activity,viewGroup, name + phone);
            isSuccess = true;
        }
        return isSuccess;
    }
    /** 使用部门和姓名的 水印，添加到传入的 ViewGroup
     * @param activity
     * @return   是否成功使用了该水印
     */
    public static boolean useUserInfo2ShowWatermarkViewWithLayout(Activity activity,ViewGroup  viewGroup) {
        // Same as useUserInfo2ShowWatermarkView, but targets viewGroup through
        // showWatermarkViewWithLayout.
        boolean isSuccess = false;
        if (AppSessionUtils.getInstance().getLoginInfo(activity) == null) return isSuccess;
        MobileLoginResultDTO userInfo =(MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(activity);
        String name = userInfo.getNickname();
        String deptName = userInfo.getDeptName();
        if (CommonConfig.watermark && AppSessionUtils.getInstance().getLoginInfo(activity) != null) {
            WaterMarkUtil.showWatermarkViewWithLayout(activity, viewGroup, deptName + name);
            isSuccess = true;
        }
        return isSuccess;
    }

}
