/*
 * Exposes native functions to JavaScript running in an ACBrowserActivity's web view: page
 * navigation, notices and events sent as broadcasts, back-button visibility, closing the mini-app,
 * and pull-down refresh and scroll handling. Each JS-facing method takes a String array whose
 * first entry is a JSON string or a callback id; when the array has exactly two entries, the
 * second replaces the first as the callback id. The constructor registers this object with the
 * activity's presenter as its refresh listener. Registration methods store ids in fields, and the
 * overridden reachBottom and pull-down methods later report to JavaScript through callbackToJs
 * using those ids. Most methods answer a null or empty array with errorCallback.
 */
package com.melverio.engine.plugin;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melverio.data.ACDataService;
import com.melverio.engine.AcWeEngine;
import com.melverio.engine.CacheActivity;
import com.melverio.engine.ui.browser.webview.ACBrowserActivity;
import com.melverio.engine.ui.browser.webview.EBrowserView;
import com.melverio.engine.ui.pullrefresh.OnRefreshWebViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.common.utils.GsonUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginAc extends ACPluginBase implements OnRefreshWebViewListener {


    public static final String PLUGINAC_KEY = "com.pelnetro.pluginac";
    public static final String function_navigateTo = "acNative.cbNavigateTo";
    public static final String function_navigateBack = "acNative.cbNavigateBack";
    public static final String function_switchTab = "acNative.cbSwitchTab";
    public static final String function_redirectTo = "acNative.cbRedirectTo";
    public static final String function_getUrlQuery = "acNative.getUrlQuery";
    public static final String tag = "acNative";

    /**
     * Static, so every PluginAc instance shares it; the latest registration from any page replaces
     * it. startPullDown and stopPullDown fall back to it when they have no id of their own.
     */
    public static String callbackOnPullDownId;
    private String getUrlParams;
    private String callbackStartPullDownId;
    private String callbackStopPullDownId;
    private String callbackPageScrollToId;
    private String callbackReachBottomId;
    private String callbackKeyPressedId;
    private  NavigateParam navigateParam;
    private  Params params;
    private PluginAcInterface mPluginAcInterface;
    ACBrowserActivity mContext;

    private static final String CONFIG_NAGIVATION = "navigateToConfig_";

    public PluginAc(ACBrowserActivity context, EBrowserView inParent) {
        super(context, inParent);
        this.mContext = context;
        // mPresenter must already exist when the plugin is built; from here on the presenter
        // treats this plugin as its refresh listener.
        mContext.mPresenter.setOnRefreshWebViewListener(this);
    }

    @CorWeEngineAPI
    public boolean navigateTo(String[] parm) {
        // parm must hold at least one entry: the JSON described on NavigateParam, for example
        // {"url":"/wd/osf","config":{...}}. The parsed request and its params are kept in the
        // fields.
        navigateParam = new Gson().fromJson(parm[0], NavigateParam.class);
        params = navigateParam.getParams();
        // A missing config is replaced by an empty ConfigBean, so startWidget always gets a
        // non-null config, with false booleans and null strings.
        if (navigateParam.getConfig()==null) {
           NavigateParam.ConfigBean configBean =new NavigateParam.ConfigBean();
           navigateParam.setConfig(configBean);
        }
        // When an index URL is set, one leading slash is stripped before the index URL is
        // prefixed: index "base/" and url "/wd/osf" give "base/wd/osf". Without an index URL, the
        // url passes through unchanged.
        if(!(TextUtils.isEmpty(AcWeEngine.getInstance().getIndexUrl()))){
            if((!TextUtils.isEmpty(navigateParam.url))&&navigateParam.url.indexOf("/")==0){
                 navigateParam.url = navigateParam.url.substring(1,navigateParam.url.length());
            }
            navigateParam.url = AcWeEngine.getInstance().getIndexUrl()+navigateParam.url;
        }
        AcWeEngine.getInstance().startWidget(mContext, navigateParam.url, navigateParam.getConfig());
        // The callback always carries 1.
        jsCallback(function_navigateTo, 0, 2, 1);
        return false;
    }

    @CorWeEngineAPI
    public boolean redirectTo(String[] parm) {
        // A null array skips all work but still returns true.
        if(parm!=null){
            String parmt =  parm[0];
            try {
                JSONObject jsonObject = new JSONObject(parmt);
                // optString returns "" for a missing url, so the indexOf call below never sees
                // null.
                String redirectUrl = jsonObject.optString("url");
                JSONObject config = jsonObject.optJSONObject("config");
                // The toolbar title changes only when config has a non-empty
                // navigationBarTitleText; otherwise the current title stays.
                String navigationBarTitleText = config != null ? config.optString("navigationBarTitleText") : "";
                if(!TextUtils.isEmpty(navigationBarTitleText)){
                    mContext.toolbar_title.setText(navigationBarTitleText);
                }
                // With an index URL set, the page loads only if that URL contains "http"; any
                // other non-empty index URL leaves the page as it is. Example: index "http-base/"
                // and url "/list" load "http-base/list".
                if(!(TextUtils.isEmpty(AcWeEngine.getInstance().getIndexUrl()))){
                    if(AcWeEngine.getInstance().getIndexUrl().contains("http")){
                        if(redirectUrl.indexOf("/")==0){
                            redirectUrl = redirectUrl.substring(1,redirectUrl.length());
                        }
                        mContext.mWebWindow.getEBrowserView().loadUrl(AcWeEngine.getInstance().getIndexUrl()+redirectUrl);
                    }
                }else{
                    // Without an index URL, the route goes into the hash of the mini-app's local
                    // dist/index.html. A url of "/detail" ends the string with index.html#/detail,
                    // and an empty url ends it with #/.
                    String widgetPathStr = "file:///"+ ACDataService.getMicroAppFullPath(AcWeEngine.getInstance().getAppId(), AcWeEngine.getInstance().getVersion()) +File.separator+"dist/index.html"+"#"+(!TextUtils.isEmpty(redirectUrl)?redirectUrl:"/");
                    mContext.mWebWindow.getEBrowserView().clearHistory();
                    mContext.mWebWindow.getEBrowserView().loadUrl(widgetPathStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Flattens a JSON object into string pairs. Primitive values lose their JSON quoting (3
     * becomes "3", "a" becomes a), while objects and arrays keep their JSON text. microAppid is
     * put last, so it overwrites any incoming key of that name. Any exception during parsing gives
     * an empty map, which then has no microAppid entry.
     */
    private Map<String, String> getExtraMap(String extraParams) {
        try {
            Map<String, String> map = new HashMap<>();
            JsonObject jsonObject = GsonUtil.getJsonObject(extraParams);
            List<String> keys = GsonUtil.getKeys(jsonObject);
            for (String k : keys) {
                JsonElement el = jsonObject.get(k);
                String val = el.isJsonPrimitive() ? el.getAsString() : el.toString();
                map.put(k, val);
            }
            map.put("microAppid", AcWeEngine.getInstance().getAppId());
            return map;
        } catch (Exception e) {
            return new HashMap<>();
        }
    }



    /**
     * Starts the url through the startWidget overload that takes two strings, passing the url as
     * both. The toast is shown whether or not parm was null or held valid JSON.
     */
    @CorWeEngineAPI
    public boolean switchTab(String[] parm) {
        if(parm!=null){
            String parmt =  parm[0];
            try {
                JSONObject jsonObject = new JSONObject(parmt);
                String uriStr = jsonObject.optString("url");
                AcWeEngine.getInstance().startWidget(mContext, uriStr, uriStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(mContext, "原生switchTab被调用", Toast.LENGTH_SHORT).show();
        return false;
    }

    @CorWeEngineAPI
    public boolean navigateBack(String[] parm) {
        // Pops no page itself: it only shows a toast and sends the navigateBack callback with the
        // same numeric arguments navigateTo uses.
        Toast.makeText(mContext, "原生navigateBack被调用", Toast.LENGTH_SHORT).show();
        jsCallback(function_navigateBack, 0, 2, 1);
        return false;
    }

    @CorWeEngineAPI
    public void acNotice(String[] params) {
        if (params != null && params.length >= 1) {
            String arr = params[0];
            try {
                JSONObject json = new JSONObject(arr);
                // Missing keys take org.json defaults (0 for index, "" for the strings, false for
                // animation), so the broadcast carries every extra on each call.
                int index = json.optInt("index");
                String type = json.optString("type");
                String text = json.optString("text");
                String noticeName = json.optString("noticeName");
                String color = json.optString("color");
                String selectedColor = json.optString("selectedColor");
                String backgroundColor = json.optString("backgroundColor");
                String borderStyle = json.optString("borderStyle");
                boolean animation = json.optBoolean("animation");
                Intent intent = new Intent();
                // Receivers must register for exactly this action string, spelled as written.
                intent.setAction("BROADCASET_KE");
                intent.putExtra("index", index);
                intent.putExtra("type", type);
                intent.putExtra("text", text);
                intent.putExtra("noticeName", noticeName);
                intent.putExtra("color", color);
                intent.putExtra("selectedColor", selectedColor);
                intent.putExtra("backgroundColor", backgroundColor);
                intent.putExtra("borderStyle", borderStyle);
                intent.putExtra("animation", animation);
                mContext.sendBroadcast(intent);
            } catch (JSONException e) {
                // JSON errors are logged and shown as a toast; they are not reported through
                // errorCallback.
                Log.i("acNotice",e.getMessage());
                Toast.makeText(mContext, "cor_acNotice_json_format_error", Toast.LENGTH_SHORT).show();
            }

        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * pageScrollTo 使窗体滚动到指定位置
     */
    public void pageScrollTo(String[] params) {
        // params[0] is both the scroll offset and the default callback id; a second entry replaces
        // only the id. ["300"] scrolls to y 300 with id "300", while ["300","7"] scrolls to 300
        // with id "7". A non-numeric first entry makes parseInt throw NumberFormatException.
        if (params != null && params.length >= 1) {
            String param = params[0];
            callbackPageScrollToId = param;
            if (params.length == 2) {
                callbackPageScrollToId = params[1];
            }
            mContext.mWebWindow.getEBrowserView().setAnimitionDuration(5000);
            mContext.mWebWindow.getEBrowserView().scrollTo(0, Integer.parseInt(param));
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    @Override
    public void onRefresh() {
    }

    /**
     * startPullDownRefresh 开启下拉刷新
     */
    @CorWeEngineAPI
    public void startPullDownRefresh(String[] params) {
        // The override needs exactly two entries: with three, params[1] is ignored and the id
        // stays params[0]. The id is stored before startPullDown posts its delayed work, which
        // reads the field a second later.
        if (params != null && params.length >= 1) {
            String param = params[0];
            callbackStartPullDownId = param;
            if (params.length == 2) {
                callbackStartPullDownId = params[1];
            }
            startPullDown();
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * onPullDownRefresh下拉刷新
     */
    @CorWeEngineAPI
    public void onPullDownRefresh(String[] params) {
        // Writes the shared static id, which is also the fallback for the start and stop
        // callbacks.
        if (params != null && params.length >= 1) {
            String param = params[0];
            callbackOnPullDownId = param;
            if (params.length == 2) {
                callbackOnPullDownId = params[1];
            }
            onPullDown();
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * stopPullDownRefresh 停止下拉刷新
     */
    @CorWeEngineAPI
    public void stopPullDownRefresh(String[] params) {
        // Same id handling as startPullDownRefresh; stopPullDown reports with this id after its
        // delay.
        if (params != null && params.length >= 1) {
            String param = params[0];
            callbackStopPullDownId = param;
            if (params.length == 2) {
                callbackStopPullDownId = params[1];
            }
            stopPullDown();
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * onReachBottom 滑动到底部触发
     */
    @CorWeEngineAPI
    public void onReachBottom(String[] params) {
        // Only registers the id; nothing is scrolled or reported at this point.
        if (params != null && params.length >= 1) {
            String param = params[0];
            callbackReachBottomId = param;
            if (params.length == 2) {
                callbackReachBottomId = params[1];
            }
            // reachBottom reports to this id when the page is scrolled to its end.
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * onKeyPressed 监听特殊的按键事件
     */
    @CorWeEngineAPI
    public void onKeyPressed(String[] params) {
        // Keeps its own id, separate from the field that reachBottom reports to.
        if (params != null && params.length >= 1) {
            String param = params[0];
            callbackKeyPressedId = param;
            if (params.length == 2) {
                callbackKeyPressedId = params[1];
            }
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * 小程序开关显示返回按钮
     * @param params
     */
    @CorWeEngineAPI
    public void showMicroAppBackButton(String[] params) {
        // optBoolean returns false when backButton is missing, so such a call hides img_left.
        if (params != null && params.length >= 1) {
            String param = params[0];
            try {
                JSONObject jsonObject = new JSONObject(param);
                boolean value = jsonObject.optBoolean("backButton");
                if(value){
                    mContext.img_left.setVisibility(View.VISIBLE);
                }else{
                    mContext.img_left.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            errorCallback(0, 0, "error params!");
        }

    }

    /**
     * 关闭 小程序 回调通知
     * @param params
     */
    @CorWeEngineAPI
    public void closeCurrentMicroApp(String[] params) {
        // The activity is finished first, and then JavaScript gets the false flag and the message.
        // The id must be numeric for parseInt, and both steps are skipped only when the array
        // entry itself is null.
        if (params != null && params.length >= 1) {
            String param = params[0];
            callbackReachBottomId = param;
            if (params.length == 2) {
                callbackReachBottomId = params[1];
            }
            if (callbackReachBottomId != null) {
                CacheActivity.finishActivity();
                callbackToJs(Integer.parseInt(callbackReachBottomId), false, 0, "关闭了微应用");
            }
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * 小程序 拿到相关参数 可自行判断执行相关逻辑
     * @param params
     */
    @CorWeEngineAPI
    public void setEvent(String[] params) {
        // attri is expected to be a JSON object string. getExtraMap flattens it and Gson
        // serialises the result again, so when getExtraMap fails, attri is sent as {}.
        if (params != null && params.length >= 1) {
            String param = params[0];
            try {
                JSONObject jsonObject = new JSONObject(param);
                Gson gson = new Gson();
                String eventId = jsonObject.optString("eventId");
                String attri = jsonObject.optString("attri");
                String paramMap = gson.toJson(getExtraMap(attri));
                Intent intent = new Intent();
                intent.setAction(PLUGINAC_KEY);
                // setPackage limits delivery to receivers in this app's own package.
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("eventId", eventId);
                intent.putExtra("attri", paramMap);
                mContext.sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            errorCallback(0, 0, "error params!");
        }
    }

    /**
     * 滑到底部回调
     */
    @Override
    public void reachBottom() {
        // Reports only after an id has been stored, sending the true flag with the message.
        if (callbackReachBottomId != null) {
            callbackToJs(Integer.parseInt(callbackReachBottomId), true, 0, "滑到底部");
        }
    }

    @Override
    public void startPullDown() {
        // new Handler() binds to the calling thread's Looper, so the caller must run on a thread
        // that has one, such as the UI thread. The web view work and the callback run there 1000
        // ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.mWebWindow.startPullDownRefresh();
                if (callbackStartPullDownId != null) {
                    callbackToJs(Integer.parseInt(callbackStartPullDownId), true, 0, "开始下拉");
                } else {
                    // With no start id, falls back to the shared onPullDownRefresh id and keeps it
                    // for later starts.
                    callbackStartPullDownId = callbackOnPullDownId;
                    callbackToJs(Integer.parseInt(callbackStartPullDownId), true, 0, "开始下拉");
                }
            }
        }, 1000);
    }

    @Override
    public void onPullDown() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.mWebWindow.onPullDownRefresh();
                // Without an id, the refresh still runs but nothing is reported to JavaScript.
                if (callbackOnPullDownId != null) {
                    callbackToJs(Integer.parseInt(callbackOnPullDownId), true, 0, "刷新中");
                }
            }
        }, 1000);
    }

    @Override
    public void stopPullDown() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.mWebWindow.stopPullDownRefresh();
                // Mirrors startPullDown: the stop id falls back to the shared pull-down id and
                // keeps it afterwards.
                if (callbackStopPullDownId != null) {
                    callbackToJs(Integer.parseInt(callbackStopPullDownId), true, 0, "停止下拉");
                } else {
                    callbackStopPullDownId = callbackOnPullDownId;
                    callbackToJs(Integer.parseInt(callbackStopPullDownId), true, 0, "停止下拉");
                }
            }
        }, 1000);
    }

    @Override
    protected boolean clean() {
        return false;
    }


    /**
     * Gson target for navigateTo's JSON, filled by field name, so the JSON keys must be url,
     * params and config. url is a public field that navigateTo rewrites directly.
     */
    public static class NavigateParam {
        /**
         * url : /wd/osf
         * params : {"k1":"v1"}
         * config : {"navigationBarTitleText":"办事标题","navigationBarBackgroundColor":"#FBF000","navigationBarTextStyle":"#000000"}
         */

        public String url;
        private Params params;
        private NavigateParam.ConfigBean config;

        public String getUrl() {
            return url;
        }

        public Params getParams() {
            return params;
        }

        public void setParams(Params params) {
            this.params = params;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public NavigateParam.ConfigBean getConfig() {
            return config;
        }

        public void setConfig(NavigateParam.ConfigBean config) {
            this.config = config;
        }

        /**
         * Window options passed to startWidget; Gson fills them by field name, and booleans that
         * are absent stay false.
         */
        public static class ConfigBean implements Serializable {
            /**
             * navigationBarTitleText : 办事标题
             * navigationBarBackgroundColor : #FBF000
             * navigationBarTextStyle : #000000
             */

            private String childUrl;
            private String navigationBarTitleText;
            private String navigationBarBackgroundColor;
            private String navigationBarTextStyle;
            private String navigationStyle;
            private boolean sideSlip;
            private boolean pullDownRefresh;

            public boolean isPullDownRefresh() {
                return pullDownRefresh;
            }

            public void setPullDownRefresh(boolean pullDownRefresh) {
                this.pullDownRefresh = pullDownRefresh;
            }

            public String getNavigationStyle() {
                return navigationStyle;
            }

            public void setNavigationStyle(String navigationStyle) {
                this.navigationStyle = navigationStyle;
            }

            public boolean isSideSlip() {
                return sideSlip;
            }

            public void setSideSlip(boolean sideSlip) {
                this.sideSlip = sideSlip;
            }

            public String getChildUrl() {
                return childUrl;
            }

            public void setChildUrl(String childUrl) {
                this.childUrl = childUrl;
            }

            public String getNavigationBarTitleText() {
                return navigationBarTitleText;
            }

            public void setNavigationBarTitleText(String navigationBarTitleText) {
                this.navigationBarTitleText = navigationBarTitleText;
            }

            public String getNavigationBarBackgroundColor() {
                return navigationBarBackgroundColor;
            }

            public void setNavigationBarBackgroundColor(String navigationBarBackgroundColor) {
                this.navigationBarBackgroundColor = navigationBarBackgroundColor;
            }

            public String getNavigationBarTextStyle() {
                return navigationBarTextStyle;
            }

            public void setNavigationBarTextStyle(String navigationBarTextStyle) {
                this.navigationBarTextStyle = navigationBarTextStyle;
            }
        }
    }

}
