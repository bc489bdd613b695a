/*
 * Builds and starts launch Intents for the image browser from a plain list of image URLs.
 * getActionIntent derives thumbnail and original URL lists by appending resize suffixes to each
 * input URL. How the suffix is joined depends on whether the URL already carries the
 * image-processing query, some other query, or no query; with ori set, every list gets the URL
 * unchanged. The four startAction overloads differ only in the context type and in whether ori is
 * passed; when it is left out, it is false.
 */
package com.pelnetro.common.bigimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.common.utils.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends ImageBrowserActivity
{
    /**
     * Readable resize parameters: S_446 fits the image within 446×446, S_SOURCE_PIC within
     * 4096×4096 as JPEG at quality 100, and S_PIC is 656 wide, centre-cropped to 2562 high, at
     * quality 50.
     */
    public  static final String S_446 = "/resize,m_lfit,limit_1,w_446,h_446";
    public  static final String S_SOURCE_PIC = "/resize,m_lfit,limit_1,w_4096,h_4096/format,jpg/quality,Q_100";
    public  static final String S_PIC = "/resize,m_lfit,limit_1,w_656,h_4096/crop,g_center,w_656,h_2562/format,jpg/quality,Q_50";



    public static void startAction(Context activity, int curPosition, List<String> imageUrlList)
    {
        activity.startActivity(getActionIntent(activity, ImagePreviewActivity.class, curPosition,
            imageUrlList, false));
    }
    public static void startAction(Context activity, int curPosition, List<String> imageUrlList,boolean ori)
    {
        activity.startActivity(
                getActionIntent(activity, ImagePreviewActivity.class, curPosition, imageUrlList,ori));
    }
    public static void startAction(Activity activity, int curPosition, List<String> imageUrlList)
    {
        activity.startActivity(getActionIntent(activity, ImagePreviewActivity.class, curPosition,
                imageUrlList, false));
    }
    public static void startAction(Activity activity, int curPosition, List<String> imageUrlList,boolean ori)
    {
        activity.startActivity(
                getActionIntent(activity, ImagePreviewActivity.class, curPosition, imageUrlList,ori));
    }

    public static Intent getActionIntent(Context activity, Class classz, int curPosition,
                                         List<String> imageUrlList,boolean ori)
    {

        // The three lists are built in step, one entry per input URL, so the pager can read them
        // at the same index.
        List<String> imageUrls = new ArrayList<String>();
        List<String> imageThumbUrls = new ArrayList<String>();

        // 原图地址
        List<String> imageOriUrlList = new ArrayList<String>();

        Intent intent = new Intent(activity, classz);

        // 处理服务器裁剪高清图片
        for (String imgUrl : imageUrlList)
        {

            //直接使用原图
            if(ori){
                imageUrls.add(imgUrl);
                imageThumbUrls.add(imgUrl);
                imageOriUrlList.add(imgUrl);
                continue;
            }

            // If the processing query is already present, suffixes are appended directly; in this
            // branch only, a Wi-Fi connection (matched case-insensitively) gets source-size
            // thumbnails instead of S_PIC.
            if (imgUrl.contains("?x-oss-process=image")){
                // 加载446地址
                imageUrls.add(imgUrl + S_446);

                // 如果在WIFI环境下，默认显示原图
                if(SystemUtils.getNetConnectType(activity).equalsIgnoreCase("wifi")){
                    imageUrls.add(imgUrl + S_SOURCE_PIC);
                    imageThumbUrls.add(imgUrl + S_SOURCE_PIC);

                }else{

                    imageUrls.add(imgUrl + S_446);

                    imageThumbUrls.add(imgUrl + S_PIC);
                }

                // 此处点击大图的原图地址。
                imageOriUrlList.add(imgUrl + S_SOURCE_PIC);
            }else if(imgUrl.contains("?"))
            {
                // When the URL already has some other query, replace turns the leading "?" into
                // "&", so "a.jpg?v=1" becomes "a.jpg?v=1&x-oss-process=image/resize,...".
                imageUrls.add(imgUrl + "?x-oss-process=image".replace("?", "&")
                        + S_446);

                imageThumbUrls.add(imgUrl + "?x-oss-process=image".replace("?", "&")
                        + S_PIC);
                imageOriUrlList.add(imgUrl + "?x-oss-process=image".replace("?", "&")
                        + S_SOURCE_PIC);
            }
            else
            {
                // A URL with no query starts one with "?".
                imageUrls.add(imgUrl + "?x-oss-process=image" + S_446);
                imageThumbUrls.add(imgUrl + "?x-oss-process=image" + S_PIC);
                imageOriUrlList.add(imgUrl + "?x-oss-process=image" + S_SOURCE_PIC);
            }
        }

        // Negative positions clamp to 0; positions past the end are not clamped.
        if (curPosition < 0)
        {
            curPosition = 0;
        }

        intent.putExtra(IMAGE_POSITION_PARAM, curPosition);

        // The display-URL extra carries the caller's list unchanged, while the thumbnail and
        // original extras carry the suffixed lists; no size or type extras are set, so the browser
        // shows no size label.
        intent.putExtra(IMAGE_URL_PARAM, (Serializable)imageUrlList);
        intent.putExtra(IMAGE_THUMB_URL_PARAM, (Serializable)imageThumbUrls);
        intent.putExtra(IMAGE_ORI_URL_PARAM, (Serializable)imageOriUrlList);

        return intent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Reassigns the save file name after the base onCreate has finished.
        mDownFileName = "citizencloud";
    }

}
