/*
 * Opens a picture preview screen for a list of image URLs. Both startAction overloads delegate to
 * getActionIntent, which derives preview and original variants of each URL by appending
 * image-processing parameters after an x-oss-process=image query, then packs those lists and the
 * start index into the Intent extras.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.common.bigimage.ImageBrowserActivity;
import com.pelnetro.common.utils.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */

public class ImagePreviewActivity extends ImageBrowserActivity {

    /**
     * Fits into 656 by 4096, center-crops to 656 by 2562 and re-encodes as JPEG at quality 50;
     * used for previews off Wi-Fi.
     */
    public static final String S_PIC = "/resize,m_lfit,limit_1,w_656,h_4096/crop,g_center,w_656,h_2562/format,jpg/quality,Q_50";
    public static final String S_446 = "/resize,m_lfit,limit_1,w_446,h_446";
    /**
     * Largest variant, fit into 4096 by 4096 at JPEG quality 100; used for originals and, on
     * Wi-Fi, for previews.
     */
    public static final String S_SOURCE_PIC = "/resize,m_lfit,limit_1,w_4096,h_4096/format,jpg/quality,Q_100";
    /**
     * Passes ori as false, so compressed variants are built.
     */
    public static void startAction(Activity activity, int curPosition, List<String> imageUrlList){
        activity.startActivity(getActionIntent(activity,ImagePreviewActivity.class,
                curPosition,imageUrlList,false));
    }

    public static void startAction(Activity activity, int curPosition, List<String> imageUrlList,boolean ori){
        activity.startActivity(getActionIntent(activity,ImagePreviewActivity.class,
                curPosition,imageUrlList,ori));
    }

    public static Intent getActionIntent(Activity activity, Class classz, int curPosition, List<String> imageUrlList, boolean ori) {
        List<String> imageUrls = new ArrayList<>();
        List<String> imageThumbUrls = new ArrayList<>();
        List<String> imageOriUrlList = new ArrayList<>();
        Intent intent = new Intent(activity,classz);
        for(String imgUrl : imageUrlList){
            // With ori set, every list gets the URL unchanged.
            if(ori){//设置源图
                imageUrls.add(imgUrl);
                imageThumbUrls.add(imgUrl);
                imageOriUrlList.add(imgUrl);
            }else {
                // A URL already carrying the processing query only gets the suffix appended;
                // otherwise the query is added first, so a.jpg becomes a.jpg?x-oss-process=image
                // plus the suffix.
                if (imgUrl.contains("?x-oss-process=image")) {//设置压缩图
                    imageUrls.add(imgUrl + S_446);
                    // The preview size depends on the connection at call time: Wi-Fi gets the
                    // full-size variant, other connections the cropped medium one.
                    if (SystemUtils.getNetConnectType(activity).equalsIgnoreCase("wifi")) {//设置高清源图
                        imageUrls.add(imgUrl + S_SOURCE_PIC);
                        imageThumbUrls.add(imgUrl + S_SOURCE_PIC);
                    } else {
                        imageUrls.add(imgUrl + S_446);
                        //设置中图
                        imageThumbUrls.add(imgUrl + S_PIC);
                    }
                    //设置源图
                    imageOriUrlList.add(imgUrl + S_SOURCE_PIC);
                } else {
                    imageUrls.add(imgUrl + "?x-oss-process=image" + S_446);
                    //设置中图
                    imageThumbUrls.add(imgUrl+"?x-oss-process=image"+S_PIC);
                    //设置源图
                    imageOriUrlList.add(imgUrl+"?x-oss-process=image"+S_SOURCE_PIC);
                }
            }
        }
        // Negative positions are clamped to 0, so -1 becomes 0; positions past the list end pass
        // through unchanged.
        intent.putExtra("imagePosition",curPosition<0?0:curPosition);
        intent.putExtra("imageUrls", (Serializable) imageUrlList);
        intent.putExtra("imageThumbUrls", (Serializable) imageThumbUrls);
        intent.putExtra("imageOriUrls", (Serializable) imageOriUrlList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, replacing the inherited download file name for this screen.
        mDownFileName = "citizencloud";
    }
}
