/*
 * Asks a remote service whether a newer app version exists and shows an update dialog when one is
 * offered. getInstance sets the base URL that every request uses and returns the shared instance.
 * The check methods derive the version to report from the installed version name and the value
 * stored under KEY_CACHE_VERSION, then call getAppLastVersion. That method parses the reply to
 * AppUpgradeDTO, caches it on the instance and routes it to an AppVersionResultHandler by
 * upgradeType, sending every failure to onNewest.
 */
package com.pelnetro.common.versionupdater;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ApkUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.innochina.entity.dto.generalconfig.appversion.AppUpgradeDTO;

public class AppVersionAPI {
    /**
     * Holds the last parsed response, stored on each successful parse whatever its upgradeType;
     * checkVersionUpdateForService reuses it instead of asking again.
     */
    private AppUpgradeDTO appUpgradeDTO;
    public void checkVersionUpdate(final Activity context) {
        String curVersion = ApkUtils.getVerName(context, context.getPackageName());
        // A test build drops everything after the last underscore, e.g. "2.3.1_test" becomes
        // "2.3.1", so the server sees a plain version.
        if (curVersion.contains("_test")) {
            curVersion = curVersion.substring(0, curVersion.lastIndexOf("_"));
        }
        // The stored value falls back to the installed version, so with nothing saved both
        // arguments below are the same string.
        String ignoreVersion = (String)SharedPreferencesUtil.get(context, KEY_CACHE_VERSION, curVersion);
        if (ApkUtils.compareVersion(ignoreVersion, curVersion)) {
            // 历史忽略升级的版本大于当前安装版本，则以历史忽略版本为准
            curVersion = ignoreVersion;
        }
        // onNewest is left empty, so the up-to-date and failure cases leave the screen unchanged.
        getAppLastVersion(context, curVersion, new AppVersionResultHandler<AppUpgradeDTO>() {
            @Override
            public void onUpdate(AppUpgradeDTO appUpgradeDTO) {
                UpdateVersion update = new UpdateVersion(context);
                update.showAutoUpdateDialog(appUpgradeDTO);
            }

            @Override
            public void onNewest() {
            }
        });
    }

   public void checkVersionUpdateForService(final Activity context, final String tips) {
        // Once any response has been parsed, the dialog is built from that cached DTO with tips
        // and no request is sent.
        if (appUpgradeDTO!=null){
            UpdateVersion update = new UpdateVersion(context);
            update.showAutoUpdateDialog(appUpgradeDTO,tips);

            return;
        }
        String curVersion = ApkUtils.getVerName(context, context.getPackageName());
        if (curVersion.contains("_test")) {
            curVersion = curVersion.substring(0, curVersion.lastIndexOf("_"));
        }
        String ignoreVersion = (String)SharedPreferencesUtil.get(context, KEY_CACHE_VERSION, curVersion);
        if (ApkUtils.compareVersion(ignoreVersion, curVersion)) {
            // 历史忽略升级的版本大于当前安装版本，则以历史忽略版本为准
            curVersion = ignoreVersion;
        }
        getAppLastVersion(context, curVersion, new AppVersionResultHandler<AppUpgradeDTO>() {
            @Override
            public void onUpdate(AppUpgradeDTO appUpgradeDTO) {
                UpdateVersion update = new UpdateVersion(context);
                update.showAutoUpdateDialog(appUpgradeDTO,tips);
            }

            @Override
            public void onNewest() {
            }
        });
    }

    private static String mServiceUrl;
    private static AppVersionAPI instance = new AppVersionAPI();
    private AppVersionAPI(){}
    /**
     * Overwrites the static base URL on each call, so the URL passed most recently is the one all
     * requests use.
     */
    public static AppVersionAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }
    private final static String KEY_CACHE_VERSION = "cacheVersion";

    public static String getVersion(Context context) {
        return (String)SharedPreferencesUtil.get(context, KEY_CACHE_VERSION, "1.0.0");
    }

    /**
     * Writes the value that the check methods compare against the installed version.
     */
    public static void seVersion(Context context, String version) {
        SharedPreferencesUtil.save(context, KEY_CACHE_VERSION, version);
    }

    /**
     * 获取指定版本之后的升级信息
     *
     */
    public static final String GET_UPDATE_VERSION = "/tongplatform/common/generalconfig/v1/app-versions/update-version";
    /**
     * Only the first loading message is used, and null is passed when none is given. T must be
     * AppUpgradeDTO for the unchecked casts below to hold.
     */
    public <T> void getAppLastVersion(final Context context, final String version, final AppVersionResultHandler<T> appResultHandler,
                                      final String... loadingMsgs) {
        String loadingMsg = null;
        if (loadingMsgs != null && loadingMsgs.length > 0) {
            loadingMsg = loadingMsgs[0];
        }
        AppHttpUtils.getJson(context, mServiceUrl + GET_UPDATE_VERSION + "?appVersion="+version, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                try {
                    AppUpgradeDTO appUpgradeDTO = GsonUtil.jsonToBean(result.toString(), AppUpgradeDTO.class);
                     AppVersionAPI.this.appUpgradeDTO =appUpgradeDTO;
                    int upgradeType = appUpgradeDTO.getUpgradeType();
                    // upgradeType 0 calls onNewest then onNoPrompt, 1 and 2 both go to onUpdate,
                    // and any other value calls no handler method.
                    switch (upgradeType) {
                        case 0: // 最新版本
                            appResultHandler.onNewest();
                            appResultHandler.onNoPrompt((T) appUpgradeDTO);
                            break;
                        case 1:
                        case 2:
                            appResultHandler.onUpdate((T) appUpgradeDTO);
                            break;
                    }
                } catch (Exception e) {
                    // A null result or a parse error is reported and treated as up to date.
                    BugReporter.getInstance().postException(e);
                    appResultHandler.onNewest();
                }
            }

            @Override
            public void onFail(String message) {
                // Request failures and system failures both fall back to onNewest, so callers see
                // no error.
                appResultHandler.onNewest();
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                appResultHandler.onNewest();
                return true;
            }
        }, loadingMsg);
    }

    /**
     * 获取指定版本之后的升级信息
     */
    public <T> void getAppLastVersion(final Context context, final AppVersionResultHandler<T> appResultHandler,
                                      final String... loadingMsgs) {
        // Reports the stored version rather than the installed one.
        String version = getVersion(context);
        getAppLastVersion(context, version, appResultHandler, loadingMsgs);
    }
}
