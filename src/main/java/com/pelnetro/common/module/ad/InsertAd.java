/*
 * Fetches interstitial banner entries from a server endpoint and shows each eligible one as a
 * full-width image dialog, one after another. A shared-preferences flag gates the whole flow:
 * getInsertAd returns at once when it is true, showAdDialog sets it once any dialog is built, and
 * null or empty responses set it back to false. Responses are cached per URL in PageCache, and
 * when the device is offline the cached copy is shown while the network request is still sent.
 * Dialogs are held in dialogList and walked by index: the first opens when an image finishes
 * loading, and closing one opens the next.
 */
package com.pelnetro.common.module.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.generalconfig.appbanner.AppBannerDTO;
import com.pelnetro.innochina.entity.params.generalconfig.appbanner.AppBannerTypeParams;
import com.pelnetro.innochina.entity.type.generalconfig.appbanner.AppBannerType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告
 */
public class InsertAd {

    private Activity mActivity;
    private Context mContext;
    /**
     * 广告是否已经显示过
     */
    public static final String KEY_IS_SHOWED_INSERT_AD = "KEY_IS_SHOWED_INSERT_AD";
    /**
     * Dialogs built by the latest showAdDialog call, in list order; index points at the one
     * currently meant to be visible.
     */
    private ArrayList<Dialog> dialogList;
    private int index;

    public InsertAd(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    /**
     * 插屏广告
     */
    public void getInsertAd() {
        // Once the flag is true no request is made, until setShowed(false) or an empty response
        // resets it.
        if (isShowed()) {
            return;
        }
        final String url = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/app-banners/get-interstitial");

        // When offline, the last cached response for this URL is shown; there is no return here,
        // so the POST below still runs and its callbacks still follow.
        if (!SystemUtils.isNetConnected(mContext)) {
            String result = PageCache.get(mContext).getString(url);
            if (result != null) {
                setAdData(result);
            }
        }
        AppBannerTypeParams appBannerTypeParams = new AppBannerTypeParams();
        appBannerTypeParams.setType(AppBannerType.INTERSTITIAL_BANNER.getCode());
        AppHttpUtils.postJson(mContext, url, appBannerTypeParams,
            new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    if (result != null) {
                        String ad = result.toString();
                        PageCache pageCache = PageCache.get(mContext);
                        String oldCache = pageCache.getString(url);
                        // Writes the cache only when the new JSON string differs from the stored
                        // one.
                        if (!pageCache.equals(ad, oldCache)) {
                            pageCache.saveString(url, ad);
                        }
                        setAdData(ad);
                    } else {
                        // A null result clears the flag so a later call tries again.
                        SharedPreferencesUtil.save(mContext,
                            KEY_IS_SHOWED_INSERT_AD, false);
                    }

                }

                @Override
                public void onFail(String message) {
                    super.onFail(message);
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    return true;
                }
            });
    }

    private void setAdData(String result) {
        List<AppBannerDTO> appBannerDTOList = GsonUtil.jsonToBean(result,
            new TypeToken<List<AppBannerDTO>>() {
            }.getType());
        // Goes on only for a non-null, non-empty list; a null or empty list clears the flag
        // instead.
        if (appBannerDTOList != null && (appBannerDTOList == null || appBannerDTOList.size() != 0)) {
            showAdDialog(appBannerDTOList);
        } else {
            SharedPreferencesUtil.save(mContext,
                KEY_IS_SHOWED_INSERT_AD, false);
        }
    }

    private void showAdDialog(List<AppBannerDTO> appBannerDTOList) {
        // Starts a fresh list and resets index to 0 so the close-button chain walks only the
        // dialogs built in this call.
        dialogList = new ArrayList<>();
        index = 0;
        for (AppBannerDTO appBannerDTO : appBannerDTOList) {
            // showObject 0 is shown to everyone, 1 only to a logged-in user and 2 only to a
            // logged-out user; other values, or a null session, skip the entry, and the flag
            // becomes true as soon as one dialog is built.
            if (appBannerDTO.getShowObject() == 0) {
                showInsertAdDialog(mActivity, appBannerDTO);
                SharedPreferencesUtil.save(mContext,
                    KEY_IS_SHOWED_INSERT_AD, true);
            } else if (appBannerDTO.getShowObject() == 1) {
                if (AppSessionUtils.getInstance() != null
                    && AppSessionUtils.getInstance().isLogin(mActivity)) {
                    showInsertAdDialog(mActivity, appBannerDTO);
                    SharedPreferencesUtil.save(mContext,
                        KEY_IS_SHOWED_INSERT_AD, true);
                }
            } else if (appBannerDTO.getShowObject() == 2) {
                if (AppSessionUtils.getInstance() != null
                    && !AppSessionUtils.getInstance().isLogin(mActivity)) {
                    showInsertAdDialog(mActivity, appBannerDTO);
                    SharedPreferencesUtil.save(mContext,
                        KEY_IS_SHOWED_INSERT_AD, true);
                }
            }
        }
    }

    private void showInsertAdDialog(Activity activity, AppBannerDTO appBannerDTO) {
        LayoutInflater inflater = (LayoutInflater)
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog is only built here; it is shown later by the image-load callback or by the
        // previous dialog's close button.
        final CustomDialog dialog = new CustomDialog(activity, R.style.curDialog);
        View layout = inflater.inflate(R.layout.dialog_insert_ad, null);
        Window win = dialog.getWindow();
        //去除dialog在屏幕之外的padding
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
         // Full screen width, with the height following the content.
         lp.width = WindowManager.LayoutParams.MATCH_PARENT;
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT;    // 设置宽度（若有宽高的需求则添加）
        win.setAttributes(lp);
        // The position in the list follows the order of eligible entries, which is what the close
        // handler's index walk relies on.
        dialogList.add(dialog);
        layout.findViewById(R.id.dialog_insert_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog at index rather than the one holding this button, then
                // advances; e.g. with three dialogs, closes go 0→1→2 and the third close only
                // dismisses.
                dialogList.get(index).dismiss();
                if (index < dialogList.size() - 1) {
                    index = index + 1;
                    dialogList.get(index).show();
                }
            }
        });
        ImageView adView = (ImageView) layout.findViewById(R.id.dialog_insert_ad_img);
        // The first call sets the image with a placeholder; the second loads the same URL with the
        // listener that opens the first dialog.
        UniversalImageLoaderUtils.displayImage(appBannerDTO.getImgUrl(),adView ,R.drawable.img_default_1_1);
        UniversalImageLoader.displayImage(appBannerDTO.getImgUrl(),
            adView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A finished image opens dialog 0 only while index is still 0, so the image of
                    // any entry can trigger it; later dialogs open only through the close chain.
                    if (index == 0) {
                        dialogList.get(index).show();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the image follows the entry's link, logs a PLUG_IN_ADVERTISING
                // statistics event through the router with the entry's id and title as JSON, then
                // dismisses only this dialog without advancing index.
                LinkUtils.handleAdLinks(activity, appBannerDTO.getLinkUrl());
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("resourceId", appBannerDTO.getId());
                jsonObject.addProperty("resourceName", appBannerDTO.getTitle());
                String json = GsonUtil.getJsonStr(jsonObject);
                String uri = "ACComponentItemStatistics://method/setEvent?eventId=PLUG_IN_ADVERTISING&extraParamsJsonStr=" + json;
                ACRouter.getACRouter().getmClient().invoke(activity,
                    new ACUri(uri),
                    new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {

                        }
                    });
                dialog.dismiss();
            }
        });
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // A touch outside also dismisses the dialog, and this path does not open the next one
        // either.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 广告是否显示过
     */
    public boolean isShowed() {
        // The stored value is cast to boolean, with false as the default when nothing has been
        // saved.
        return (boolean) SharedPreferencesUtil.
            get(mContext, KEY_IS_SHOWED_INSERT_AD, false);
    }

    /**
     * 设置广告是否已经显示（防止多次显示）
     */
    public void setShowed(boolean isShowed) {
        // Lets callers reset or force the flag that getInsertAd checks first.
        SharedPreferencesUtil.save(mContext,
            KEY_IS_SHOWED_INSERT_AD, isShowed);
    }
}
