/*
 * Builds request headers: an optional token plus a "base-params" JSON string that bundles device,
 * app, site and organisation data. The constructor gathers device and app details once into a
 * ClientParams nested in BaseParams. getInstance returns a fresh instance on each call, so
 * timestamp and network type reflect when that instance was created. getHeaderMap then adds the
 * current session token and the stored org code at call time, and serializes the whole BaseParams
 * into one header value.
 */
package com.pelnetro.common.http;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.pelnetro.common.utils.ApkUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;

import java.util.HashMap;

/**
 * 构造base-params
 */
public class HeaderParamsInits {

    private BaseParams baseParams;
    private ClientParams appClientParams = null;
    HashMap<String, String> headerMap;
    private Context context = null;

    private HeaderParamsInits(Context context) {
        // Only the application context is kept, so the instance does not hold on to a passed
        // activity; the raw context is still used for the reads below.
        this.context = context.getApplicationContext();
        headerMap = new HashMap<>();
        baseParams = new BaseParams();
        appClientParams = new ClientParams();
        appClientParams.setDeviceId(SystemUtils.getImei(context));
        appClientParams.setOs("android");
        appClientParams.setAppVersion(ApkUtils.getVerName(context));
        appClientParams.setAppPackageName(context.getPackageName());
        appClientParams.setDeviceType(Build.BRAND + " " + Build.MODEL);
        appClientParams.setSystemVersion(Build.VERSION.RELEASE);
        appClientParams.setCarrierName(getProvidersName(context));
        // Taken at construction rather than when headers are read, so a reused instance keeps
        // sending the same timestamp.
        appClientParams.setTimeStamp(System.currentTimeMillis());
        appClientParams.setNetwork(SystemUtils.getNetConnectType(context));
        baseParams.setClientParams(appClientParams);
        baseParams.setAppId(BaseParamsInits.getAppId());
        baseParams.setAreaCode(BaseParamsInits.getSiteAreaCode());
        baseParams.setLoginTerminal("1");
    }

    public static HeaderParamsInits getInstance(Context context) {
        return new HeaderParamsInits(context);
    }

    public HashMap<String, String> getHeaderMap() {
        String userToken = AppSessionUtils.getInstance().getToken(context);
        // An empty or null token leaves the token header out.
        if (!TextUtils.isEmpty(userToken)) {
            headerMap.put("token", userToken);
        }
        // A missing org code falls back to an empty string and is set again on every call.
        String orgCode = (String) SharedPreferencesUtil
                .get(context, "KEY_ORG_CODE", "");
        baseParams.setOrgCode(orgCode);
        headerMap.put("base-params", GsonUtil.getJsonStr(baseParams));
        return headerMap;
    }


    public static String getProvidersName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperatorName = telephonyManager.getSimOperatorName();
        String proname = Pinyin.toPinyin(simOperatorName, "");
        return proname.toLowerCase();
    }
}
