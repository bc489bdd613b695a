/*
 * Requests a location through the router from the map plug-in id that StaticApplication currently
 * reports, after asking for the fine-location permission, and reports start, success or error to
 * one listener. A handler message posted ten seconds after the start works as a timeout: it
 * reports an error unless the router callback arrives first and removes it. A successful result is
 * kept in static fields shared by every instance, so getCurLocation returns the last fix from any
 * helper until reRenderLocaion clears it.
 */
package com.pelnetro.common.map.location;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;

/**
 * 定位工具类，根据配置的插件进行定位
 */
public class LocationHelper {
    private Activity activity;
    private Context context;
    /**
     * Uptime in milliseconds of the last successful fix; it is static, so it is shared across
     * instances and compared against expireTime in canUserCache.
     */
    private static long locationTime = 0L;
    /**
     * Defaults to 300000 ms (5 × 60 × 1000) and is per instance, while the timestamp it is
     * compared with is shared.
     */
    private long expireTime = 5 * 60 * 1000;// 缓存时间
    private static final int LBS_FAIL = 2;
    private OnLocationListener onLocationListener;
    private static LocationDTO curLocation;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the timeout error
     * is delivered on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LBS_FAIL) {
                onLocationError();
            }
        }
    };

    public LocationHelper(Activity activity, OnLocationListener onLocationListener) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.onLocationListener = onLocationListener;
    }


    /**
     * 缓存时间内,用缓存数据
     * 
     * @return
     */
    private boolean canUserCache() {
        // True when no more than expireTime has passed since the last fix; with locationTime still
        // 0 this measures uptime since boot, e.g. 200000 ms of uptime against the 300000 ms
        // default counts as fresh.
        return SystemClock.uptimeMillis() - locationTime <= expireTime;
    }

    /**
     * 定位
     * 
     */
    public void requestLocation() {
        // Drops any timeout left from an earlier request so it cannot report an error for this
        // one.
        mHandler.removeMessages(LBS_FAIL);
        PermissionUtils.requestPermission(activity, PermissionUtils.ACCESS_FINE_LOCATION,
                new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        onLocationStart();
                        // Arms the 10-second timeout before the invoke; if mapId is empty the
                        // method returns below, and this timeout is what later reports onError.
                        mHandler.sendEmptyMessageDelayed(LBS_FAIL, 10*1000);
                        String mapId = StaticApplication.getCurMapSdkId();
                        if (StringUtil.isEmpty(mapId)) {
                            return;
                        }
                        String uri = mapId+"://method/locationData";
                        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uri),
                            new RouterCallback<LocationDTO>() {
                                @Override
                                public void callback(RouterCallback.Result<LocationDTO> result) {
                                    if (result.getData() != null) {
                                        LocationDTO locationDTO = result.getData();
                                        onLocationSuccess(locationDTO);
                                        // The listener is notified before the shared cache is
                                        // updated, so getCurLocation called inside onSuccess still
                                        // returns the previous fix.
                                        curLocation = locationDTO;
                                        locationTime = SystemClock.uptimeMillis();
                                    } else {
                                        onLocationError();
                                    }
                                    // Runs on both outcomes so the timeout cannot add a second
                                    // onError after this callback.
                                    mHandler.removeMessages(LBS_FAIL);
                                }
                            });
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {
                        // A refused permission reports an error at once; no timeout was armed on
                        // this path.
                        onLocationError();
                    }
                });
    }
    
    /**
     * 重置定位
     */
    public void reRenderLocaion(){
        
        // Clears only the shared fix; locationTime is left as it is, so canUserCache still
        // measures from the last fix.
        curLocation = null;
    }

    private void onLocationSuccess(LocationDTO locationDTO) {
        if (onLocationListener != null) {
            onLocationListener.onSuccess(locationDTO);
        }
    }

    private void onLocationStart() {
        if (onLocationListener != null) {
            onLocationListener.onStart();
        }
    }

    private void onLocationError() {
        if (onLocationListener != null) {
            onLocationListener.onError();
        }
    }

    /**
     * 默认缓存5分钟
     * 
     * @param time
     */
    public void setExpireTime(long time) {
        this.expireTime = time;
    }

    public static LocationDTO getCurLocation() {
        return curLocation;
    }

    /**
     * 判断系统GPS是否打开
     *
     * @param context
     * @return
     */
    public static boolean isLocationEnable(Context context) {
        // From KitKat on, the LOCATION_MODE setting decides, and a missing setting counts as
        // disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Older releases keep a list of allowed providers here; a null or empty value means
            // location is off.
            String providers = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(providers);
        }
    }

    /**
     * 定位回调接口
     *
     */
    public interface OnLocationListener {
        /**
         * 定位开始
         */
        void onStart();

        /**
         * 定位成功
         * 
         * @param location
         */
        void onSuccess(LocationDTO location);

        /**
         * 定位失败
         */
        void onError();
    }
}
