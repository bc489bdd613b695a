/*
 * Fetches, caches and reads back the start-up banner. Both requests post a START_UP_BANNER type to
 * the static url. getAdFromServer hands the reply to the caller, while preloadAd stores the banner
 * as JSON in shared preferences only once its image is in the image loader's cache, and clears the
 * stored entry when the reply or the parsed banner is null. getCachedAd reads that entry back for
 * the start screen, so a banner saved during a preload can be shown on a later launch without
 * waiting for the network.
 */
package com.pelnetro.bigapp.component.accomponentstart.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.IImageloader;
import com.pelnetro.common.interfaces.ImageLoaderCreater;
import com.pelnetro.common.interfaces.OnLoadListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.dto.generalconfig.appbanner.AppBannerDTO;
import com.pelnetro.innochina.entity.params.generalconfig.appbanner.AppBannerTypeParams;
import com.pelnetro.innochina.entity.type.generalconfig.appbanner.AppBannerType;

public class AdUtils {

    /**
     * Assigned from BaseStartActivity.onResume via getStartBannerUrl; both requests use whatever
     * value it holds at the moment they are called.
     */
    public static String url = "";

    /**
     * 广告缓存键
     */
    public static final String APP_START_PAGE_BANNER = "APP_START_PAGE_BANNER";

    public static void getAdFromServer(final Context context, final AppHttpResultHandler handler) {
        AppBannerTypeParams params = new AppBannerTypeParams();
        params.setType(AppBannerType.START_UP_BANNER.getCode());
        // 请求开屏广告数据
        AppHttpUtils.postJson(context, url,
                params,
                handler);
    }

    public static void preloadAd(final Context context) {
        AppBannerTypeParams params = new AppBannerTypeParams();
        params.setType(AppBannerType.START_UP_BANNER.getCode());
        AppHttpUtils.postJson(context, url,
                params,
                new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(final JsonObject result, JsonObject allResult) {
                        // A null payload means no banner, so the stored one is dropped and the
                        // next launch shows none from cache.
                        if (result == null) {
                            removeCache(context);
                            return;
                        }
                        final AppBannerDTO appStartPageBannerDTO = GsonUtil.jsonToBean(result, AppBannerDTO.class);
                        if (appStartPageBannerDTO != null) {
                            IImageloader iImageloader = ImageLoaderCreater.getInstance().getImageLoader();
                            // With no image loader registered nothing is saved or removed, and any
                            // earlier cache stays in place.
                            if (iImageloader != null) {
                                if (iImageloader.isCached(appStartPageBannerDTO.getImgUrl())) {
                                    saveCache(context, appStartPageBannerDTO);
                                } else {
                                    // On failure or cancellation the previously cached banner is
                                    // kept; only a completed load replaces it.
                                    iImageloader.preloadImage(appStartPageBannerDTO.getImgUrl(), new OnLoadListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, String failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view) {
                                            saveCache(context, appStartPageBannerDTO);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {

                                        }
                                    });
                                }
                            }
                        } else {
                            removeCache(context);
                        }
                    }
                });


    }

    public static AppBannerDTO getCachedAd(Context context) {
        String bannerStr =
                (String) SharedPreferencesUtil.get(context, APP_START_PAGE_BANNER, "");
        // An empty or missing entry yields null without parsing; a parse exception is reported and
        // also yields null.
        if (!TextUtils.isEmpty(bannerStr)) {
            try {
                AppBannerDTO appStartPageBannerDTO = GsonUtil.jsonToBean(bannerStr, AppBannerDTO.class);
                if (appStartPageBannerDTO != null) {
                    return appStartPageBannerDTO;
                }

            } catch (Exception e) {
                // 上报异常
                BugReporter.getInstance().postException(e);
            }
        }

        return null;
    }

    public static void saveCache(Context context, AppBannerDTO appBannerDTO) {
        // Stored under its own key in the default preferences; getCachedAd reads the same key.
        SharedPreferencesUtil.save(context, APP_START_PAGE_BANNER, GsonUtil.getJsonStr(appBannerDTO));
    }

    public static void removeCache(Context context) {
        SharedPreferencesUtil.remove(context, APP_START_PAGE_BANNER);
    }

}
