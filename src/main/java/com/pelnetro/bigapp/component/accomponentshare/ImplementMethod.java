/*
 * Bridges router calls to Umeng social login and sharing and to the WeChat SDK, and reports
 * outcomes through a RouterCallback.Result whose code is 0 for success, 1 for failure and -1 for a
 * cancelled login. Methods take a Context that must be an Activity wherever it is cast. String
 * arguments that arrive URL-encoded are decoded as UTF-8 before use. The WeChat app id and the
 * mini-program settings are read from StaticApplication and ThirdConfig, which Initializer fills
 * from the third-party configuration, so those launches depend on that setup having run first.
 */
package com.pelnetro.bigapp.component.accomponentshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentshare.thirdlogin.ThirdLoginUtils;
import com.pelnetro.bigapp.component.accomponentshare.umshare.ShareResultHandler;
import com.pelnetro.bigapp.component.accomponentshare.umshare.ShareUtils;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class ImplementMethod {


    public void onReceiveConfigData(Context context,final RouterCallback<View> routerCallback,String arg) {

    }

    public void getView(Context context, final RouterCallback<Fragment> callback, String arg) {

    }

    /**
     * Starts a third-party login for the platform named by type. The listener turns the Umeng
     * outcome into a Result: code 0 with the returned user map, code 1 with the error message and
     * no data, or code -1 on cancel.
     */
    public void thirdLogin(Context context, final RouterCallback<Map<String, String>> routerCallback, String type) {
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                RouterCallback.Result<Map<String, String>> result = new RouterCallback.Result<>(
                        0, "", map);
                routerCallback.callback(result);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                RouterCallback.Result<Map<String, String>> result = new RouterCallback.Result<>(
                        1, throwable.getMessage(), null);
                routerCallback.callback(result);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                RouterCallback.Result<Map<String, String>> result = new RouterCallback.Result<>(
                        -1, "", null);
                routerCallback.callback(result);
            }
        };

        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here.
        ThirdLoginUtils.login((Activity) context, type, umAuthListener);
    }

    /**
     * Forwards an activity result to the login flow. The data is an Intent serialized as JSON and
     * is rebuilt with Gson, while an empty string passes a null Intent.
     */
    public void thirdLoginOnActivityResult(Context context, final RouterCallback<Boolean> callback, int requestCode, int resultCode, String data) {

        Intent intent=null;
        if(!StringUtil.isEmpty(data)) {
            intent=GsonUtil.jsonToBean(data,Intent.class);
        }
        ThirdLoginUtils.onActivityResult((Activity) context,
                requestCode, resultCode, intent);
    }


    /**
     * Shares a link to the platform given by name. An unknown name ends the call silently, and a
     * platform app that is not installed ends it with a toast, both before any share starts.
     * Success reports code 0 with true and failure reports code 1 with false.
     */
    public void share(Context context, final RouterCallback<Boolean> callback, final String platform,
                      final String title, final String content, String imageUrl,final String productUrl) {
        final SHARE_MEDIA shareMedia = SHARE_MEDIA.convertToEmun(platform);
        if(shareMedia==null){
            return;
        }
        final Activity context_ =(Activity) context;
        UMShareAPI mShareAPI = UMShareAPI.get(context);

        if (!mShareAPI.isInstall(context_, shareMedia)) {
            ToastUtils.show(context,"没有安装该应用");
            return;
        }
        ShareUtils shareUtil = new ShareUtils((Activity) context, new ShareResultHandler<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess() {
                RouterCallback.Result<Boolean> result = new RouterCallback.Result<>(
                        0, "", true);
                callback.callback(result);
                super.onSuccess();
            }



            @Override
            public boolean onFail() {
                RouterCallback.Result<Boolean> result = new RouterCallback.Result<>(
                        1, "", false);
                callback.callback(result);
                return super.onFail();
            }
        });
        // Both URLs arrive URL-encoded. If decoding throws, the raw value is kept because each
        // copy was first seeded with it.
        String productUrl_ = productUrl;
        try {
            productUrl_ = URLDecoder.decode(productUrl,  "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();;
        }
        String imageUrl_=imageUrl;
        try {
            imageUrl_=URLDecoder.decode(imageUrl,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A missing image, including the literal text "null", falls back to the app icon as both
        // image and scaled thumbnail. Otherwise the decoded image URL goes to the other share
        // overload.
        if(TextUtils.isEmpty(imageUrl_)||"null".equals(imageUrl_)){

            UMImage imagelocal = new UMImage(context_,
                    com.pelnetro.common.R.drawable.icon);
            UMImage thumblocal = new UMImage(context_, com.pelnetro.common.R.drawable.icon);
            thumblocal.compressStyle = UMImage.CompressStyle.SCALE;
            imagelocal.setThumb(thumblocal);
            shareUtil.share(shareMedia, title, content, productUrl_,imagelocal);

        }else{
            shareUtil.share(shareMedia, title, content, imageUrl_,productUrl_);
        }

    }


    /**
     * Shares a single image given as Base64 text, with an empty title, content and link. The
     * platform check and the callback codes are the same as in share.
     */
    public void shareBitmap(Context context, final RouterCallback<Boolean>callback,String platform,final String bitmap){

        SHARE_MEDIA shareMedia = SHARE_MEDIA.convertToEmun(platform);
        if(shareMedia==null){
            return;
        }
        final Activity context_ =(Activity) context;
        UMShareAPI mShareAPI = UMShareAPI.get(context);

        if (!mShareAPI.isInstall(context_, shareMedia)) {
            ToastUtils.show(context,"没有安装该应用");
            return;
        }
        ShareUtils shareUtil = new ShareUtils((Activity) context, new ShareResultHandler<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess() {
                RouterCallback.Result<Boolean> result = new RouterCallback.Result<>(
                        0, "", true);
                callback.callback(result);
                super.onSuccess();
            }



            @Override
            public boolean onFail() {
                RouterCallback.Result<Boolean> result = new RouterCallback.Result<>(
                        1, "", false);
                callback.callback(result);
                return super.onFail();
            }
        });
        // stringToBitmap yields null for text that is not a decodable image.
        Bitmap bitmap_ = stringToBitmap(bitmap);
        UMImage imagelocal = new UMImage(context_, bitmap_);
        UMImage thumblocal = new UMImage(context_, bitmap_);
        thumblocal.compressStyle = UMImage.CompressStyle.SCALE;
        imagelocal.setThumb(thumblocal);
        shareUtil.share(shareMedia, "", "", "",imagelocal);
    }

    /**
     * Decodes Base64 with the default flags and then decodes the bytes as an image. Malformed
     * Base64 is caught and yields null, and so does a byte array that BitmapFactory cannot read.
     * Below API level 8 the array stays empty, so the result is null.
     */
    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {

            byte[] bitmapArray = new byte[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                bitmapArray = Base64.decode(string, Base64.DEFAULT);
            }
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Logs out of the platform named by type, using the same 0, 1 and -1 codes as thirdLogin,
     * except that an error carries an empty message.
     */
    public void thirdLoginOut(Context context, final RouterCallback<Map<String, String>> routerCallback, String type) {
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                RouterCallback.Result<Map<String, String>> result = new RouterCallback.Result<>(
                        0, "", map);
                routerCallback.callback(result);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                RouterCallback.Result<Map<String, String>> result = new RouterCallback.Result<>(
                        1, "", null);
                routerCallback.callback(result);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                RouterCallback.Result<Map<String, String>> result = new RouterCallback.Result<>(
                        -1, "", null);
                routerCallback.callback(result);
            }
        };
        SHARE_MEDIA media=SHARE_MEDIA.convertToEmun(type);
        ThirdLoginUtils.loginOut((Activity) context,media,umAuthListener);
    }





    /**
     * Opens a WeChat mini program after checking that WeChat is installed. When WeChat is missing,
     * only a toast is shown and no request is sent.
     */
    public void launchWXMiniProgram(Context context, RouterCallback<Map<String,String>> routerCallback,String wxminiUserName, String wxminiAuthPersonalPath,int miniProgramType) {

        try {
            wxminiAuthPersonalPath= URLDecoder.decode(wxminiAuthPersonalPath,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();;
        }
        // The app id comes from StaticApplication, which Initializer.initWehcat sets from the
        // wechat configuration entry.
        IWXAPI mWXApi = WXAPIFactory.createWXAPI(context, StaticApplication.getWechatAppId());
        if (mWXApi == null || !mWXApi.isWXAppInstalled()) {// 判断微信是否安装
            ToastUtils.show(context,"没有安装微信");
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                // Brings the WeChat app itself to the front through its launch intent before the
                // mini-program request is sent.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                context.startActivity(intent);
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = wxminiUserName; // 填小程序原始id
            req.path = wxminiAuthPersonalPath; ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // Type 1 selects the test build, 2 the preview build, and any other value the release
            // build. For example, type 0 parsed from a missing config value opens the release
            // version.
            if(miniProgramType==1){
                req.miniprogramType=WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
            }else if(miniProgramType==2){
                req.miniprogramType=WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
            }else {
                req.miniprogramType=WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            }
            mWXApi.sendReq(req);
        }

    }


    /**
     * Works like launchWXMiniProgram but takes an optional app id, falling back to the configured
     * WeChat app id when it is empty. It skips the install check and does not launch the WeChat
     * app first.
     */
    public void launchMiniProgram(Context context, RouterCallback<Boolean> callback,String appid,
                                    String userName, String path,int miniptogramType) {

        try {
            path=URLDecoder.decode(path,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(context, TextUtils.isEmpty(appid)?StaticApplication.getWechatAppId():appid);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Case 0 falls into the default branch, so both 0 and any unlisted value select the
        // release build.
        switch (miniptogramType){
            case 1:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
                break;
            case 2:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
                break;
            case 0:
            default:
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        }

        api.sendReq(req);
    }

    /**
     * Opens the decoded URL inside WeChat's web view. The app id falls back to the configured one
     * when empty and is registered with the SDK before the request is sent.
     */
    public static void wechatWithholding(Context context,RouterCallback<Boolean> callback,String appid,String url) throws Exception {
        try {
            url=URLDecoder.decode(url,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();;
        }
        String APP_ID = TextUtils.isEmpty(appid)?StaticApplication.getWechatAppId():appid;
        IWXAPI sWXAPI = WXAPIFactory.createWXAPI(context, APP_ID);
        sWXAPI.registerApp(APP_ID);
        OpenWebview. Req req = new OpenWebview. Req();
        req.url= url;
        sWXAPI.sendReq(req);
    }

    /**
     * Opens the login page of the configured mini program, using the settings that
     * Initializer.initWXMini stored in ThirdConfig.
     */
    public void launchWXMiniLogin(Context context, RouterCallback<Map<String, String>> callback) {
        String wxminiUserName = ThirdConfig.getWxminiUserName();
        String wxminiLoginPath = ThirdConfig.getWxminiLoginPath();
        int wxminiProgramType = ThirdConfig.getWxminiProgramType();
        launchWXMiniProgram(context, callback, wxminiUserName, wxminiLoginPath, wxminiProgramType);
    }

    /**
     * Picks the face-auth path when arg starts with the given prefix and the personal-auth path
     * otherwise; both come from ThirdConfig.
     */
    public void launchWXMiniAuth(Context context, RouterCallback<Map<String, String>> callback, String arg) {
        String wxminiUserName = ThirdConfig.getWxminiUserName();
        String wxminiAuthPersonalPath = ThirdConfig.getWxminiAuthPersonalPath();
        if(arg.startsWith("ACComponentItemAuthFaceWXMini")){
            wxminiAuthPersonalPath = ThirdConfig.getWxminiAuthFacePath();
        }
        int wxminiProgramType = ThirdConfig.getWxminiProgramType();
        launchWXMiniProgram(context, callback, wxminiUserName, wxminiAuthPersonalPath, wxminiProgramType);
    }
}
