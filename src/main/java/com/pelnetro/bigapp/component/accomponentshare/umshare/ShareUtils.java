/*
 * Builds and launches a Umeng ShareAction for one platform and passes the SDK's start, result,
 * error and cancel events to a ShareResultHandler. The constructor runs init, which creates the
 * single listener that every later share reuses. The image-string share can first let a one-shot
 * ExtraImpl rewrite the content, and it builds the image, falling back to the bundled icon. Both
 * share methods release the previous action and then send one of three things: an empty text with
 * media, a text line for SINA, or a web card. release detaches the listener from the last action.
 */
package com.pelnetro.bigapp.component.accomponentshare.umshare;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnetro.bigapp.component.accomponentshare.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    /**
     * Used for SDK calls, image building and the error toasts.
     */
    private Activity activity;
    /**
     * The action of the latest share; each share replaces it and release clears it.
     */
    private ShareAction mShareAction;
    /**
     * One-shot: the image-string share reads it once and then sets it to null.
     */
    public ExtraImpl extraImpl;

    /**
     * init must run here because both share methods attach shareListener, which only init creates.
     */
    public ShareUtils(Activity activity, ShareResultHandler<Object> resultHandler) {
        this.activity = activity;
        init(resultHandler);
    }


    /**
     * 分享监听
     */
    private UMShareListener shareListener;


    /**
     * Calling init again replaces the listener used by later shares; an action that already exists
     * keeps the old one.
     */
    public void init(final ShareResultHandler<Object> resultHandler) {


        Context mContext = activity.getApplicationContext();
        final UMShareAPI mShareAPI = UMShareAPI.get(mContext);

        shareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // For WeChat, QQ and WeChat Moments, the start event is dropped when the app is
                // not installed. Every other platform always reaches the handler's onStart.
                if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.QQ) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    boolean install = mShareAPI.isInstall(activity, platform);
                    if (!install) {
                        return;
                    }

                }
                resultHandler.onStart();
            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                resultHandler.onSuccess();
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                String errorMsg = t.getMessage();
                // The toast is picked by substring, checked in order: a message that contains both
                // "2004" and "2003" gets the first toast. A message that contains neither gets the
                // last one.
                if (errorMsg.indexOf("2004") != -1) {
                    Toast.makeText(activity,"参数错误或者没有读取存储卡权限", Toast.LENGTH_SHORT).show();
                } else if (errorMsg.indexOf("2003") != -1) {
                    Toast.makeText(activity,"参数错误", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity,"没有安装该应用或者版本过低", Toast.LENGTH_SHORT).show();
                }
                // The boolean onFail returns is not read, so the toast above shows whatever it
                // returns.
                resultHandler.onFail();
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                resultHandler.onCancel();
            }
        };
    }

    /**
     * 分享扩展
     */
    public static abstract class ExtraImpl {
        /**
         * Each hook receives the current values and returns null by default, which leaves them
         * unchanged. A four-element array replaces title, description, image and link, in that
         * order.
         */
        public String[] extraWEIXIN_CIRCLE(String title, String description, String imageUrl, String linkUrl) {
            return null;
        }

        public String[] extraWEIXIN(String title, String description, String imageUrl, String linkUrl) {
            return null;
        }

        public String[] extraQQ(String title, String description, String imageUrl, String linkUrl) {
            return null;
        }

        public String[] extraSINA(String title, String description, String imageUrl, String linkUrl) {
            return null;
        }

        /**
         * Used for every platform except the four named above.
         */
        public String[] extraCopy(String title, String description, String imageUrl, String linkUrl) {
            return null;
        }
    }


    /**
     * 开始分享
     * title, content, image, url
     */
    public void share(SHARE_MEDIA platform, String title, String content, String image, String url) {
        // For SINA an empty content takes the title, so the text line sent later is not just the
        // link.
        if (platform.equals(SHARE_MEDIA.SINA) && TextUtils.isEmpty(content)) {
            content = title;
        }

        if (extraImpl != null) {
            String[] extra = null;
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                extra = extraImpl.extraWEIXIN(title, content, image, url);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                extra = extraImpl.extraWEIXIN_CIRCLE(title, content, image, url);
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                extra = extraImpl.extraQQ(title, content, image, url);
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                extra = extraImpl.extraSINA(title, content, image, url);
            } else {
                extra = extraImpl.extraCopy(title, content, image, url);
            }
            // Only a result of exactly four elements is applied. The media image below is built
            // from the image it gives.
            if (extra != null && extra.length == 4) {
                title = extra[0];
                content = extra[1];
                image = extra[2];
                url = extra[3];
            }
            // Cleared whether or not the hook gave a usable array, so one setExtraImpl affects
            // only one share.
            extraImpl = null;
        }

        // Starts from the bundled icon and is replaced when an image string is given. The thumb is
        // always a SCALE-compressed image from the same source as the main image.
        UMImage umImage = new UMImage(activity, R.drawable.icon);
        if (!TextUtils.isEmpty(image)) {
            umImage = new UMImage(activity, image);
            UMImage thumb = new UMImage(activity, image);
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
            umImage.setThumb(thumb);
        } else {
            UMImage thumb = new UMImage(activity, R.drawable.icon);
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
            umImage.setThumb(thumb);
        }

        // Detaches the listener from the previous action before the new one is created, so only
        // the new action reports to the handler.
        release();

        mShareAction = new ShareAction(activity);
        mShareAction.setPlatform(platform).setCallback(shareListener);

        // With no url, only the image goes out with an empty text; title and content are not sent.
        if (TextUtils.isEmpty(url)) {
            mShareAction.withText("").withMedia(umImage).share();
        } else {

            // SINA gets content and url joined by one space: content "Hi" and url "u" give "Hi u".
            // The method returns before any web card is built.
            if (platform.equals(SHARE_MEDIA.SINA)) {
                mShareAction.withText(content+" "+url).withMedia(umImage).share();
                return;
            }

            // Other platforms get a web card. Its title is set only when non-empty, the image
            // becomes its thumb, and content becomes its description.
            UMWeb web = new UMWeb(url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            web.setThumb(umImage);
            web.setDescription(content);
            mShareAction.withMedia(web).share();
        }
    }


    /**
     * 开始分享
     * title, content, url, image
     */
    public void share(SHARE_MEDIA platform, String title, String content, String url, UMImage umImage) {
        // Same flow as the other share, but the caller supplies the UMImage and extraImpl is
        // neither read nor cleared. An ExtraImpl set earlier therefore waits for the next
        // image-string share.
        if (platform.equals(SHARE_MEDIA.SINA) && TextUtils.isEmpty(content)) {
            content = title;
        }
        release();

        mShareAction = new ShareAction(activity);
        mShareAction.setPlatform(platform).setCallback(shareListener);

        if (TextUtils.isEmpty(url)) {
            mShareAction.withText("").withMedia(umImage).share();
        } else {

            if (platform.equals(SHARE_MEDIA.SINA)) {
                mShareAction.withText(content + " " + url).withMedia(umImage).share();
                return;
            }

            UMWeb web = new UMWeb(url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            web.setThumb(umImage);
            web.setDescription(content);
            mShareAction.withMedia(web).share();
        }
    }

    /**
     * 设置分享扩展
     */
    public void setExtraImpl(ExtraImpl extraImpl) {
        // Takes effect only for the next call of the image-string share.
        this.extraImpl = extraImpl;
    }

    /**
     * 释放
     */
    public void release() {
        if (mShareAction != null) {
            // Clearing the callback stops events from the dropped action from reaching the
            // handler.
            mShareAction.setCallback(null);
            mShareAction = null;
        }
    }
}
