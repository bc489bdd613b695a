/*
 * Hosts web pages in a Tencent X5 WebView on top of H5ActivityCommon and exposes native features
 * to them through several JavaScript bridge objects. Most bridge calls from the page start a
 * router route or activity and either answer at once through loadUrl("javascript:callback(...)")
 * or first store the page's callback name in callbackMap under the request code as a decimal
 * string. onActivityResult later reads that name back by code and passes the returned data into
 * the page. Back presses go through onBackPress, which checks a one-shot useJsBack flag, the
 * canGoBack flag that openUrl sets, and the last history entry before it hands off to the
 * superclass. A login-status subscription is registered in onCreate and removed in onDestroy, both
 * with the same loginCallback instance.
 */
package com.pelnetro.common.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.SelectLocationListActivity;
import com.pelnetro.common.bean.SearchLocalBean;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.params.FaceAuthParams;
import com.pelnetro.common.share.ShareDialogNew;
import com.pelnetro.common.utils.ColorUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.NavigationUtils;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * webView, mLinkUrl, useJsBack, mShareData, loadUrl and setUserAgent are not declared in this
 * class, so their setup and lifetime are governed by H5ActivityCommon.
 */
public class H5Activity extends H5ActivityCommon {

    /**
     * Holds the dialog from the latest shareNative call so that onDestroy can release it; each
     * share call replaces the reference.
     */
    private ShareDialogNew mShareDialog;
    /**
     * These codes serve as activity request codes and as requestCode query values in route URIs,
     * and their decimal strings are the callbackMap keys, so each must stay distinct for
     * onActivityResult to dispatch correctly; codes 100 and 1 are also used below as literals.
     */
    public static final int REQUEST_CODE_VALIDATE_ALI_FACE = 1006;
    public static final int REQUEST_CODE_OPEn_ALI_FACE = 1005;
    public static final int REQUEST_CODE_OPEn_BAIDU_FACE = 1004;
    public static final int REQUEST_CODE_SELECT_ADDRESS = 1002;//地址选择
    public static final int REQUEST_CODE_SELECTLOCATION = 1003;//地址选择
    public static final int REQUEST_CODE_MATERIAL_SELECT = 9999;//材料选择
    public static final int REQUEST_CODE_MATERIAL_ADD = 9998;//材料生成
    public static final int REQUEST_CODE_AGENT_SELECT = 9997;
    public static final int REQUEST_CODE_FACE_AUTH = 9996;
    public static final int REQUEST_CODE_ENTERPRISE_INFO = 9995;
    public static final int REQUEST_CODE_PERSONAL_INFO = 9994;
    /**
     * Starts false and is only read, through the bridge's isStatusBarTransparent.
     */
    private boolean mStatusBarTransparent = false;
    /**
     * openUrl rewrites this on every URL it opens, and onBackPress closes the activity instead of
     * stepping back in history whenever it is false.
     */
    private boolean canGoBack = true;//为false时禁止H5回退
    /**
     * 执行的js方法map
     */
    public Map<String, String> callbackMap = new HashMap<>();

    /**
     * The picker's result carries a list of file paths under "key_data", and only the first path
     * is used; data must not be null, because getStringArrayListExtra is called on it directly.
     */
    @Override
    public Uri handlePhotoResult(Intent data) {
        Uri imaUri = null;
        String KEY_DATA = "key_data";
        // A missing or empty list skips the whole lookup, and null is returned.
        ArrayList<String> lists = data.getStringArrayListExtra(KEY_DATA);
        if (lists != null && lists.size() > 0) {
            String filePath = lists.get(0);
            File file = new File(filePath);
            //此处查询后得到imgId，在通过Uri.parse 出来
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.
                            EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int imgId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                imaUri = Uri.withAppendedPath(baseUri, "" + imgId);
            } else {
                // With no matching row, a new MediaStore row is inserted only when the file really
                // exists, and its returned URI is used; otherwise imaUri stays null.
                if (file.exists()) {
                    //查询不到时直接加到媒体库中
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    imaUri = getContentResolver().insert(MediaStore.Images.Media
                            .EXTERNAL_CONTENT_URI, values);
                }
            }
            // The cursor is closed on both the found and the not-found path, because the query ran
            // in either case.
            if (cursor != null) {
                cursor.close();
            }
        }
        return imaUri;
    }

    /**
     * The picker starts only after the storage permission is granted; on cancel nothing is
     * started, so no result for REQUEST_CODE_PHOTO ever arrives.
     */
    @Override
    public void openPictureChoose(final int REQUEST_CODE_PHOTO) {
        PermissionUtils.requestPermission(this, PermissionUtils.WRITE_EXTERNAL_STORAGE, new
                PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permission) {
                        selectPicture(REQUEST_CODE_PHOTO);
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permission) {

                    }
                });
    }

    /**
     * 选择图片
     */
    private void selectPicture(int REQUEST_CODE_PHOTO) {
        // The picker is started by a class-name string, not a class reference, so that class must
        // be present in the installed app at runtime; the extra keys are the literal strings the
        // picker reads.
        String KEY_SINGLE_MODE = "KEY_SINGLE_MODE";
        String KEY_MAX_SINGLE_SIZE = "key_max_single_size";
        Intent intent = new Intent();
        intent.setClassName(this, "com.pelnetro.bigapp.framework.frameworkphotoselector" +
                ".PhotoChooserActivity");
        //单选
        intent.putExtra(KEY_SINGLE_MODE, true);
        //最大单选10M
        intent.putExtra(KEY_MAX_SINGLE_SIZE, 1024 * 1024 * 5 * 2L);
        // The size extra above works out to 1024*1024*5*2L = 10,485,760 bytes, the 10M limit in
        // the comment, and the L suffix makes it a long extra.
        startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }

    /**
     * The order here matters: window flags and the status bar mode are set before super.onCreate,
     * and the WebView settings after it, because webView is not assigned in this class and must
     * already exist by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Together these flags let the layout extend under the status and navigation bars and keep
        // that layout stable when the bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents follows the app's FLAG_DEBUGGABLE bit, so it is on
            // for debuggable builds only.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            // StatusBarDarkMode is called when ColorUtils.isDark reports the toolbar's left colour
            // as dark, and StatusBarLightMode is called otherwise.
            if (ColorUtils.isDark(this, R.color.toolbarBGColorLeft)) {
                StatusBarUtil.StatusBarDarkMode(this, false);
            } else {
                StatusBarUtil.StatusBarLightMode(this, false);
            }
        }
        // loginCallback is a field initializer, and those run at construction, before onCreate, so
        // it is already non-null here even though it is declared lower in the file.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin","loginStatusChanged",loginCallback);
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Mixed content mode exists only from API 21, hence the version guard.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // LOAD_NO_CACHE makes every page load go to the network instead of using cached responses.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不启用缓存
    }

    /**
     * Every close path in this class, the bridge close methods included, ends in finish, so the
     * soft keyboard is always hidden before the activity goes away.
     */
    @Override
    public void finish() {
        SystemUtils.hideSoftInput(this,0);
        super.finish();
    }

    /**
     * Empty override, so the superclass's page-finished hook does nothing for this activity.
     */
    @Override
    public void onPageFinish() {
    }

    /**
     * Returning true means the press is consumed; the checks run in order, and the first one that
     * matches decides the outcome.
     */
    @Override
    public boolean onBackPress() {
        // The page's own back handler runs once, and the flag is cleared so that the next press
        // uses native handling again unless the page calls useJsBack("true") again.
        if (useJsBack) {
            loadUrl("javascript:mui.nativeBack()");
            useJsBack = false;
            return true;
        }

        //空地址、T=CITY 页面或禁止回退时直接关闭
        String url = webView.getUrl();
        // An empty URL, a URL containing "T=CITY", or a URL opened while canGoBack is false closes
        // the activity at once instead of walking history.
        if (TextUtils.isEmpty(url) || url.contains("T=CITY") || !canGoBack) {
            finish();
            return true;
        }

        // Index getSize()-1 is the last entry in the copied list; with three entries that is index
        // 2, and the page is closed if that entry's original URL ends with "login".
        WebBackForwardList history = webView.copyBackForwardList();
        try {
            if (history.getSize() > 1) {
                // Any exception in this block, such as a null original URL, is swallowed, and
                // control falls through to the superclass's back handling.
                WebHistoryItem webHistoryItem = history.getItemAtIndex(history.getSize() - 1);
                if (webHistoryItem.getOriginalUrl().endsWith("login")) {
                    finish();
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return super.onBackPress();
    }

    @Override
    public boolean openUrl(String url) {
        if(url.contains("oauth/")){
            canGoBack =false;
        }else{
            canGoBack =true;
        }

        return super.openUrl(url);
    }

    /**
     * Only a true result from the login route does anything: the user agent is refreshed, then
     * onActivityResult is called with the caller's requestCode, RESULT_OK and an empty Intent, as
     * though an activity had returned.
     */
    @Override
    public void openLoginActivity(final int requestCode) {
        Log.d("openLoginActivity","openLoginActivity: " +requestCode);
        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                if(result.getData()){
                    setUserAgent();
                    onActivityResult(requestCode,Activity.RESULT_OK,new Intent());
                }
            }
        });


    }

    /**
     * 分享
     *
     * @param params 依次为分享链接、标题、内容、图片、分享id、分享类型
     */
    @Override
    public void shareNative(String... params) {
        // Parameters are positional, and missing trailing ones stay empty; for example, ("u","t")
        // gives url "u" and title "t" with everything else "". A null array shows no dialog at
        // all.
        String url = "", title = "", content = "", pic = "",shareId = "",shareType = "";
        if (params != null) {
            int length = params.length;
            if (length > 0) {
                url = params[0];
            }
            if (length > 1) {
                title = params[1];
            }
            if (length > 2) {
                content = params[2];
            }
            if (length > 3) {
                pic = params[3];
            }
            if (length > 4) {
                shareId = params[4];
            }
            if (length > 5) {
                shareType = params[5];
            }
            // Five channel keys are passed in this order, which is the order the share dialog
            // receives them.
            List<String> list = new ArrayList<>();
            list.add("wechatCircle");
            list.add("wechat");
            list.add("qq");
            list.add("weibo");
            list.add("copyUrl");
            mShareDialog = new ShareDialogNew(this, title, content, pic, url, list,4);
            mShareDialog.setOnSuccessListener(new ShareDialogNew.OnSuccessListener() {
                @Override
                public void success(String data) {
                    // data is inserted without quotes, so the page's shareOkBox receives it as a
                    // JavaScript expression and it must already be valid JavaScript, such as a
                    // JSON object or a quoted string.
                    webView.loadUrl("javascript:shareOkBox(" + data + ")");
                }
            });
            // Type and id are set after construction and before show, so the dialog has them when
            // it appears.
            mShareDialog.setShareType(shareType);
            mShareDialog.setShareId(shareId);
            mShareDialog.show();
        }
    }


    /**
     * The superclass's bridges are registered first, then each object here under its own name;
     * pages reach them as window.android, window.JSCallJava and so on.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void addJavascriptInterface(WebView webView) {
        super.addJavascriptInterface(webView);
        webView.addJavascriptInterface(new JavaScriptinterfaceNew(this), "android");
        webView.addJavascriptInterface(new JSCallJavaInterface(this), "JSCallJava");
        webView.addJavascriptInterface(new JSCallJavaInterfaceApp(this), "app");
        webView.addJavascriptInterface(new MZTJavaScriptinterface(this), "fjbsHtmlMobileSdk");
        webView.addJavascriptInterface(new WebView4JSFuaction(this, webView), "webViewFuaction");

        // The router-supplied object is registered under the same "fjbsHtmlMobileSdk" name as the
        // MZTJavaScriptinterface above, so the two share one JavaScript name.
        String uri = "ACComponentItemAuthMZT://method/getJavascriptInterface";
        ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Object>() {
            @Override
            public void callback(RouterCallback.Result<Object> result) {
                Object javaScriptinterface = result.getData();
                if (javaScriptinterface != null) {
                    // A String result is taken to mean that no bridge object is available, and
                    // nothing is registered.
                    if (javaScriptinterface instanceof String) {
                        return;
                    }
                    try {

                        // getDeclaredMethod finds setWebView(WebView) only if the object's own
                        // runtime class declares it, not an inherited one; any failure is printed,
                        // and the object is still registered below.
                        Class<?> interfaceClass = javaScriptinterface.getClass();
                        Method setWebViewMethod = interfaceClass.getDeclaredMethod("setWebView", WebView.class);
                        setWebViewMethod.setAccessible(true);
                        setWebViewMethod.invoke(javaScriptinterface, webView);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    webView.addJavascriptInterface(javaScriptinterface, "fjbsHtmlMobileSdk");
                }
            }
        });

        // The "LWonline" bridge also receives the WebView so that it can act on the page itself.
        webView.addJavascriptInterface(new EceztServiceJavaScriptinterface(this, webView),
                "LWonline");

        // Only pages whose link URL contains this host get the extra "AppMallJavaScript" bridge;
        // mLinkUrl must be non-null at this point.
        if (mLinkUrl.contains("fpdk.jss.com.cn")) {
            webView.addJavascriptInterface(new FpdkJavaScriptinterface(this), "AppMallJavaScript");
        }
    }

    /**
     * Supplies an empty string to the superclass's link-URL hook.
     */
    @Override
    protected String initLinkUrl() {
        return "";
    }


    /**
     * Bridge registered as "android". Methods that need a later answer save the page's callback
     * name in callbackMap under a request code, and since HashMap.put replaces, only the latest
     * callback per code is kept.
     */
    public class JavaScriptinterfaceNew extends JavaScriptinterface {
        private H5ActivityCommon mActivity;

        public JavaScriptinterfaceNew(H5ActivityCommon mActivity) {
            super(mActivity);
            this.mActivity = mActivity;
        }


        /**
         * Expects JSON such as {"index":1,"pictures":["a","b"]}, which opens the preview with
         * position 1 and the list [a, b]. Unparseable input returns quietly, but missing keys
         * throw.
         */
        @JavascriptInterface
        public void photoBroswer(String data) {
            JsonObject jsonObject = GsonUtil.getJsonObject(data);
            if (jsonObject == null) {
                return;
            }
            List<String> picUrlList = new ArrayList<>();
            int position = jsonObject.get("index").getAsInt();
            JsonArray strList = jsonObject.get("pictures").getAsJsonArray();
            Iterator it = strList.iterator();
            while (it.hasNext()) {
                JsonElement obj = (JsonElement) it.next();
                picUrlList.add(obj.getAsString());
            }
            ImagePreviewActivity.startAction(mActivity,position,picUrlList);
        }


       /**
        * Reports the activity's mStatusBarTransparent field to the page.
        */
       @JavascriptInterface
        public boolean isStatusBarTransparent() {
            return mStatusBarTransparent;
        }

        /**
         * 地址选择bean
         *
         * @param callback
         */
        @JavascriptInterface
        public void selectAddress(String callback) {
            // Opens the address page with KEY_TYPE=1 and request code 1002; the chosen address
            // comes back in onActivityResult as the KEY_USER_ADDRESS_DTO string, passed to the
            // callback in single quotes.
            String uri = "ACComponentItemAddress://activity/startPage?KEY_TYPE=1" +
                    "&requestCode=" + REQUEST_CODE_SELECT_ADDRESS;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {
                    result.getData().equals("");
                }
            });
            callbackMap.put("" + REQUEST_CODE_SELECT_ADDRESS, callback);

        }

        /**
         * 地址选择 返回 poi JsonStr
         *
         * @param callback
         */
        @JavascriptInterface
        public void selectLocalAddress(String address, String callback) {
            // The page's text becomes the search keyword; this method shares
            // REQUEST_CODE_SELECTLOCATION with selectLocalAddressByLatAndLng, so whichever ran
            // last owns the callback.
            SearchLocalBean searchLocalBean = new SearchLocalBean();
            searchLocalBean.setKeyName(address);
            SelectLocationListActivity.startAction(mActivity, REQUEST_CODE_SELECTLOCATION,
                    searchLocalBean);
            callbackMap.put("" + REQUEST_CODE_SELECTLOCATION, callback);
        }


        /**
         * 地址选择 返回 poi JsonStr
         *
         * @param callback
         */
        @JavascriptInterface
        public void selectLocalAddressByLatAndLng(String callback, double lng, double lat) {
            // The page passes callback, longitude, latitude in that order, and the bean is built
            // with an empty keyword, those coordinates and the request code.
            SearchLocalBean searchLocalBean = new SearchLocalBean("", lng, lat,
                    REQUEST_CODE_SELECTLOCATION);
            SelectLocationListActivity.startAction(mActivity, REQUEST_CODE_SELECTLOCATION,
                    searchLocalBean);
            callbackMap.put("" + REQUEST_CODE_SELECTLOCATION, callback);
        }

        /**
         * 材料选择
         *
         * @param callback
         */
        @JavascriptInterface
        public void selectMaterial(String callback) {
            // Passes Long.MAX_VALUE (9223372036854775807) as KEY_DATA, where the overload below
            // passes a number the caller supplies.
            String uri = "ACComponentItemMaterial://activity/startMaterialSelectListActivity" +
                    "?KEY_DATA=" + Long.MAX_VALUE + "&requestCode=" + REQUEST_CODE_MATERIAL_SELECT;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
            callbackMap.put("" + REQUEST_CODE_MATERIAL_SELECT, callback);
        }

        /**
         * 材料选择
         *
         * @param callback
         */
        @JavascriptInterface
        public void selectMaterial(String callback,String length) {
            // Long.valueOf throws NumberFormatException for null or non-numeric text; "5" gives 5
            // and "abc" throws before any route starts.
            long len = Long.valueOf(length);
            String uri = "ACComponentItemMaterial://activity/startMaterialSelectListActivity" +
                    "?KEY_DATA=" + len + "&requestCode=" + REQUEST_CODE_MATERIAL_SELECT;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
            callbackMap.put("" + REQUEST_CODE_MATERIAL_SELECT, callback);
        }

        /**
         * 材料生成
         *
         * @param callback
         */
        @JavascriptInterface
        public void generateMaterial(String callback,String length) {
            // Differs from createMaterial only in its flags: KEY_OPEN_ADD=true and
            // KEY_OPEN_ADD_NAME_EDIT=false. Both use REQUEST_CODE_MATERIAL_ADD, so their results
            // arrive in the same branch.
            long len = Long.valueOf(length);
            String uri = "ACComponentItemMaterial://activity/startMaterialListActivity" +
                    "?KEY_OPEN_ADD=true&KEY_OPEN_ADD_NAME_EDIT=false&KEY_DATA=" + len + "&requestCode=" + REQUEST_CODE_MATERIAL_ADD;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
            callbackMap.put("" + REQUEST_CODE_MATERIAL_ADD, callback);
        }

        /**
         * 材料生成
         *
         * @param callback
         */
        @JavascriptInterface
        public void createMaterial(String callback,String length) {
            // Opens the same list page with the flags reversed: KEY_OPEN_ADD=false and
            // KEY_OPEN_ADD_NAME_EDIT=true.
            long len = Long.valueOf(length);
            String uri = "ACComponentItemMaterial://activity/startMaterialListActivity" +
                    "?KEY_OPEN_ADD=false&KEY_OPEN_ADD_NAME_EDIT=true&KEY_DATA=" + len + "&requestCode=" + REQUEST_CODE_MATERIAL_ADD;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
            callbackMap.put("" + REQUEST_CODE_MATERIAL_ADD, callback);
        }


        /**
         * 复制到粘贴板
         */
        @SuppressWarnings("deprecation")
        @JavascriptInterface
        public boolean copyToClipboard(String content) {
            // Uses android.content.ClipboardManager.setText, which is deprecated, hence the
            // suppression. Null or empty content copies nothing and returns false.
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService
                    (Context.CLIPBOARD_SERVICE);
            if (!TextUtils.isEmpty(content)) {
                cmb.setText(content);
                return true;
            }
            return false;
        }

        /**
         * 获取app名称
         */
        @JavascriptInterface
        public String getAppName() {
            // A fixed value, independent of any configuration.
            return "citizencloud";
        }

        /**
         * 获取基础变量
         */
        @JavascriptInterface
        public String getBaseParams() {
            // BaseParamsInits fills a full BaseParams, and only site area code, app id and site id
            // are copied over; authType comes from CommonConfig and orgCode from preferences,
            // defaulting to "". The result goes back to the page as a JSON string.
            BaseParams baseParams = new BaseParams();
            BaseParamsInits.getInstance(H5Activity.this).initParms(baseParams);
            CitizenBaseParams citizenBaseParams = new CitizenBaseParams();
            citizenBaseParams.setSiteAreaCode(baseParams.getSiteAreaCode());
            citizenBaseParams.setAppId(baseParams.getAppId());
            citizenBaseParams.setSiteId(baseParams.getSiteId());
            citizenBaseParams.setAuthType(CommonConfig.H5_T_CONFIG_VALUE);
            //用户所属单位
            String orgCode = (String) SharedPreferencesUtil.get(mActivity, "KEY_ORG_CODE", "");
            citizenBaseParams.setOrgCode(orgCode);
            return GsonUtil.getJsonStr(citizenBaseParams);
        }

        /**
         * 导航
         */
        @JavascriptInterface
        public void navigation(String jsonStr) {
            // All four keys must be present, since a missing key or a failed parse is swallowed
            // and no navigation starts; note that openThirdNavi takes latitude before longitude.
            try {
                JsonObject jsonObject = GsonUtil.getJsonObject(jsonStr);
                String startLng = jsonObject.get("startLng").getAsString();
                String startLat = jsonObject.get("startLat").getAsString();
                String endLng = jsonObject.get("endLng").getAsString();
                String endLat = jsonObject.get("endLat").getAsString();
                NavigationUtils.openThirdNavi(mActivity, startLat, startLng, endLat, endLng);
            } catch (Exception e) {

            }
        }

        /**
         * 打开拨号页面
         */
        @JavascriptInterface
        public void openDial(String number) {
            // ACTION_DIAL only fills in the dialer and never places the call, so no call
            // permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /**
         * 企业选择代办
         */
        @JavascriptInterface
        public void selectAgentEnterprise(String callback) {
            // Opens the agent list with request code 9997, and the choice returns through
            // onActivityResult as the KEY_DATA string.
            String uri = "ACComponentItemEnterpriseAgent://activity/startAgentSelectListPage?requestCode=" + REQUEST_CODE_AGENT_SELECT;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
            callbackMap.put("" + REQUEST_CODE_AGENT_SELECT, callback);
        }

        /**
         * 根据url打开页面
         */
        @JavascriptInterface
        public void openActivityByRoute(String url) {
            // The page supplies a whole router URI, which is handed on as is; no callback is
            // stored.
            ACUri acUri = new ACUri(url);
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, acUri, new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });

        }

        @JavascriptInterface
        public void appointmentService(String thirdAppId, String appDepartId, String itemId) {
            // The three values are joined into the query without URL encoding, so they must not
            // contain '&', '=' or '#' if the parameters are to stay separate.
            String uri = "ACComponentItemReservation://method/startReservationDetailAction?thirdAppId=" + thirdAppId +
                    "&appDepartmentId=" + appDepartId + "&id=" + itemId;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
        }


        @JavascriptInterface
        public void onlineProcessing(String serviceId, String formType) {
            // formType is sent as the "mode" parameter and serviceId as "serviceId", neither of
            // them encoded.
            String uri = "ACComponentItemGovService://method/onlineProcessing?mode=" + formType +
                    "&serviceId=" + serviceId;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
        }
        @JavascriptInterface
        public void openPDF(String title, String filePath){

            // title and filePath go into KEY_DATA and key_activity_title without encoding.
            String uri = "ACComponentItemMaterial://activity/startPDFActivity?KEY_DATA=" + filePath
                    + "&key_activity_title=" + title;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
        }

        @JavascriptInterface
        public void useJsBack(String useJsBackStr) {
            // "true" sets the flag, any other non-empty text clears it, and empty input leaves it
            // unchanged; onBackPress consumes it once.
            if (!StringUtil.isEmpty(useJsBackStr)) {
                if ("true".equals(useJsBackStr)) {
                    H5Activity.this.useJsBack = true;
                } else {
                    H5Activity.this.useJsBack = false;
                }
            }
        }
        /**
         * 弹起位置服务
         */
        @JavascriptInterface
        public void getLocationCoordinate(final String callback) {
            // A LocationHelper is created for each call. Success passes seven measurements plus
            // isSuccess:true; course is the bearing, and both accuracy fields carry the same
            // getAccuracy value.
            LocationHelper locationHelper = new LocationHelper(mActivity, new LocationHelper
                    .OnLocationListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(LocationDTO bdLocation) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("latitude",bdLocation.getLatitude());
                    jsonObject.addProperty("longitude",bdLocation.getLongitude());
                    jsonObject.addProperty("course",bdLocation.getBearing());
                    jsonObject.addProperty("speed",bdLocation.getSpeed());

                    jsonObject.addProperty("altitude",bdLocation.getAltitude());
                    jsonObject.addProperty("horizontalAccuracy",bdLocation.getAccuracy());
                    jsonObject.addProperty("verticalAccuracy",bdLocation.getAccuracy());

                    jsonObject.addProperty("isSuccess",true);

                    // The JSON is wrapped in single quotes, so the page's callback receives a
                    // string to parse, not an object.
                    String url = "javascript:" + callback + "('" + GsonUtil
                            .getJsonStr(jsonObject) + "');";
                    loadUrl(url);

                }



                @Override
                public void onError() {
                    // The settings dialog is shown only when location services are off, but
                    // isSuccess:false is sent in every error case.
                    if (!LocationHelper.isLocationEnable(mActivity)) {
                        showLocationSettingDialog();
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("isSuccess",false);

                    String url = "javascript:" + callback + "('" + GsonUtil
                            .getJsonStr(jsonObject) + "');";
                    loadUrl(url);
                }

            });
            locationHelper.requestLocation();
        }




        /**
         * 弹起位置服务
         */
        @JavascriptInterface
        public void getLocationInfo(final String callback) {
            // Same flow as getLocationCoordinate, with the reverse-geocoded fields added:
            // province, city, district, street, street number, POI name, country and address.
            LocationHelper locationHelper = new LocationHelper(mActivity, new LocationHelper
                    .OnLocationListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(LocationDTO bdLocation) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("latitude",bdLocation.getLatitude());
                    jsonObject.addProperty("longitude",bdLocation.getLongitude());
                    jsonObject.addProperty("course",bdLocation.getBearing());
                    jsonObject.addProperty("speed",bdLocation.getSpeed());

                    jsonObject.addProperty("altitude",bdLocation.getAltitude());
                    jsonObject.addProperty("horizontalAccuracy",bdLocation.getAccuracy());
                    jsonObject.addProperty("verticalAccuracy",bdLocation.getAccuracy());

                    // The page-side keys are fixed names, each filled from the matching
                    // LocationDTO getter; administrativeArea comes from the province and locality
                    // from the city.
                    jsonObject.addProperty("administrativeArea",bdLocation.getProvince());
                    jsonObject.addProperty("locality",bdLocation.getCity());
                    jsonObject.addProperty("subLocality",bdLocation.getDistrict());
                    jsonObject.addProperty("thoroughfare",bdLocation.getStreet());
                    jsonObject.addProperty("subThoroughfare",bdLocation.getStreetNum());
                    jsonObject.addProperty("name",bdLocation.getPoiName());
                    jsonObject.addProperty("isoCountryCode",bdLocation.getCountry());
                    jsonObject.addProperty("address",bdLocation.getAddress());

                    jsonObject.addProperty("isSuccess",true);

                    String url = "javascript:" + callback + "('" + GsonUtil
                            .getJsonStr(jsonObject) + "');";
                    loadUrl(url);

                }

                @Override
                public void onError() {
                    if (!LocationHelper.isLocationEnable(mActivity)) {
                        showLocationSettingDialog();
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("isSuccess",false);

                    String url = "javascript:" + callback + "('" + GsonUtil
                            .getJsonStr(jsonObject) + "');";
                    loadUrl(url);
                }

            });
            locationHelper.requestLocation();
        }
        @JavascriptInterface
        public void openActivityAndClose(String url) {
            try {
                // The URL is turned into an intent by LinkUtils; only when that yields an intent
                // is it started, and this page then closed. Any exception leaves the page open.
                JsonObject bannerObj = LinkUtils.urlToJsonObject(url);
                Intent intent = LinkUtils.getInnerLinkIntent(mActivity, bannerObj, url);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                    finish();
                }
            } catch (Exception e) {
            }

        }
        @JavascriptInterface
        public void downFile(String filePath){
            // The system chooses a handler for the URI; if no app handles it, startActivity throws
            // ActivityNotFoundException.
            Uri fileUrl = Uri.parse(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW, fileUrl);
            startActivity(intent);
        }

        @JavascriptInterface
        public void faceAuth(String callback) {
            // The callback is invoked without arguments when the route reports true, and it is
            // also stored under REQUEST_CODE_FACE_AUTH, whose onActivityResult branch invokes it
            // the same way.
            String uri = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthFace";
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    if(result.getData()){
                        String url = "javascript:" + callback + "();";
                        loadUrl(url);
                    }
                }
            });
            callbackMap.put("" + REQUEST_CODE_FACE_AUTH, callback);
        }

        @JavascriptInterface
        public void enterpriseInfo(String callback) {

            // guide simulates a RESULT_OK for 9995 when its dialog route reports true, and that
            // branch then invokes the callback stored under 9995.
            guide("ACComponentItemAuthEnterprise",REQUEST_CODE_ENTERPRISE_INFO);

            callbackMap.put("" + REQUEST_CODE_ENTERPRISE_INFO, callback);
        }

        @JavascriptInterface
        public void enterpeiseAuth(String callback) {
            // Uses the same code 9995 as enterpriseInfo, so the two share one callbackMap slot,
            // and the later call's callback wins.
            String uri = "ACComponentItemAuthCenter://method/startPageFromNotify?moduleId=ACComponentItemAuthEnterprise";
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
            callbackMap.put("" + REQUEST_CODE_ENTERPRISE_INFO, callback);
        }

        @JavascriptInterface
        public void personalInfo(String callback) {
            // Same pattern as enterpriseInfo, for the personal module under code 9994.
            guide("ACComponentItemAuthPersonal",REQUEST_CODE_PERSONAL_INFO);

            callbackMap.put("" + REQUEST_CODE_PERSONAL_INFO, callback);
        }

        private void guide(String modelId,final int requestCode) {
            // modelId is appended to the query as given; a true result makes the matching
            // onActivityResult branch call the stored callback with no arguments.
            String uri = "ACComponentItemAuthCenter://method/showGuideDialog?moduleId="+modelId;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    if(result.getData()){
                        onActivityResult(requestCode,Activity.RESULT_OK,new Intent());
                    }
                }
            });
        }

        @JavascriptInterface
        public void personalGuide() {

            // Role type 1 here and 2 in legalGuide; once the dialog succeeds, the login page route
            // runs, and a true result is reported as request code 100, the same code loginCallback
            // uses.
            ServiceUtils.showRolesDialog(mActivity, 1, new ServiceUtils.OnServiceAccessListener() {
                @Override
                public void success() {
                     String uri = "ACComponentLogin://method/startLoginPage";
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(RouterCallback.Result<Boolean> result) {
                            if (result != null && result.getData()) {
                                onActivityResult(100,RESULT_OK,new Intent());
                            }
                        }
                    });

                }
            });
        }

        @JavascriptInterface
        public void legalGuide() {

            ServiceUtils.showRolesDialog(mActivity, 2, new ServiceUtils.OnServiceAccessListener() {
                @Override
                public void success() {
                    String uri = "ACComponentLogin://method/startLoginPage";
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(RouterCallback.Result<Boolean> result) {
                            if (result != null && result.getData()) {
                                onActivityResult(100,RESULT_OK,new Intent());
                            }
                        }
                    });

                }
            });
        }

        @JavascriptInterface
        public void showCheckInBox(final String callback) {
            // The page always receives a fixed JSON string in single quotes: {"isSuccess":true}
            // when the route reports true, {"isSuccess":false} otherwise.
            String uri = "ACComponentItemUserInfo://method/signin";
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    if(result.getData()){
                        String json = "{\"isSuccess\":true}";
                        String url = "javascript:" + callback + "('" + json + "');";
                        loadUrl(url);
                    }else{
                        String json = "{\"isSuccess\":false}";
                        String url = "javascript:" + callback + "('" + json + "');";
                        loadUrl(url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void TVPay(String json, final String callback) {
            String uri = null;
            try {
                // The page's JSON is UTF-8 URL-encoded into jsonStr; the route's message text goes
                // to the callback in single quotes whether the result is true or false, and an
                // exception while building or invoking is swallowed.
                uri = "ACComponentItemTVPay://method/pay?jsonStr=" + URLEncoder.encode(json, "UTF-8");
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>(){
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        if(result.getData()){
                            String json = result.getMsg();
                            String url = "javascript:" + callback + "('" + json + "');";
                            loadUrl(url);
                        }else{
                            String json = result.getMsg();
                            String url = "javascript:" + callback + "('" + json + "');";
                            loadUrl(url);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void abcPay(String json, final String callback) {
            String uri = null;
            try {
                uri = "ACComponentItemABCPay://method/callPay?payParams=" + URLEncoder.encode(json, "UTF-8");
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>(){
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        // String.valueOf turns the route's data into "true", "false" or "null",
                        // and that text goes to the callback.
                        String json = String.valueOf(result.getData());
                        String url = "javascript:" + callback + "('" + json + "');";
                        loadUrl(url);
                    }
                });


            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void TVQuery(String json, final String callback) {
            // The input is parsed by LinkUtils.urlToJsonObject, serialized back to JSON, then
            // encoded by encodeParam before it goes into jsonStr.
            JsonObject jsonObject = LinkUtils.urlToJsonObject(json);
            json = GsonUtil.getJsonStr(jsonObject);
            String uri = "ACComponentItemTVPay://method/query?jsonStr=" + encodeParam(json);
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    if(result.getData()){
                        String json = result.getMsg();
                        String url = "javascript:" + callback + "('" + json + "');";
                        loadUrl(url);
                    }else{
                        String json = result.getMsg();
                        String url = "javascript:" + callback + "('" + json + "');";
                        loadUrl(url);
                    }
                }
            });
        }


        @JavascriptInterface
        public void openScanningWithBlock(final String callback) {
            String uri = "ACComponentItemQrcodeScan://mehtod/startQrcodeActivity";
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    Log.i("callback",""+ result);
                    // Only a true result calls back, passing the route's message in single quotes;
                    // otherwise the page gets no answer.
                    if(result.getData()){
                        String json = result.getMsg();
                        String url = "javascript:" + callback + "('" + json + "');";
                        loadUrl(url);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openBaiduFace(final String callback) {
            //区分启用百度或支付宝实名认证
            if (ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemAuthFaceBaidu") !=
                    null) {
                // The AuthFaceBaidu service is preferred when it is registered, then AuthFaceAli;
                // with neither registered, nothing starts and the callback is never called.
                String uri = "ACComponentItemAuthFaceBaidu://activity/startFaceAuth?requestCode="
                        + REQUEST_CODE_OPEn_BAIDU_FACE;
                ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new
                        RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                    }
                });
                callbackMap.put("" + REQUEST_CODE_OPEn_BAIDU_FACE, callback);
            } else if (ServiceProxyManager.getInstance().getServiceProxy(
                    "ACComponentItemAuthFaceAli") != null) {
                String uri = "ACComponentItemAuthFaceAli://activity/startValidateAuth?name=&idCard=&" +
                        "requestCode=" + REQUEST_CODE_OPEn_ALI_FACE;
                ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Object>() {
                    @Override
                    public void callback(RouterCallback.Result<Object> result) {
                        JsonObject jsonObject = new JsonObject();
                        // Code 1 is treated as success. Both content branches add data.toString(),
                        // so any non-null data, even an empty String, ends up as content; failure
                        // yields {"result":false}.
                        if (result.getCode() == 1) {
                            jsonObject.addProperty("result", true);
                            if (result.getData() != null && result.getData() instanceof
                                    String && !TextUtils.isEmpty(result.getData().toString())) {
                                jsonObject.addProperty("content", result.getData().toString());
                            } else if (result.getData() != null) {
                                jsonObject.addProperty("content", result.getData().toString());
                            }
                        } else {
                            jsonObject.addProperty("result", false);
                        }
                        String json = GsonUtil.getJsonStr(jsonObject);
                        // This JSON is passed unquoted, so the callback receives an object, unlike
                        // the single-quoted string in most other methods here.
                        json = "javascript:" + callback + "(" + json + ");";
                        loadUrl(json);
                    }
                });
                callbackMap.put("" + REQUEST_CODE_OPEn_ALI_FACE, callback);
            }
        }

        @JavascriptInterface
        public void appSelectPhoneBook(final String callback, String excludeUsers) {
            // An empty exclusion list is sent as "-1".
            excludeUsers = TextUtils.isEmpty(excludeUsers) ? "-1" : excludeUsers;
            String uri = "ACComponentItemEntPhoneBook://method/selectEntUsers?existMembers=" +
                    excludeUsers;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<String>(){
                @Override
                public void callback(RouterCallback.Result<String> result) {
                    Log.i("callback",""+result);
                    // Here code 0 is success, and empty data produces no callback.
                    if(result.getCode() == 0){
                        String json = result.getData();
                        if(!TextUtils.isEmpty(json)) {
                            String url = "javascript:" + callback + "('" + json + "');";
                            loadUrl(url);
                        }
                    }
                }
            });
        }

        /**
         * @param callback
         * @param packname 跳转包名
         */
        @JavascriptInterface
        public void startOtherApp(String callback, String packname) {

            // The callback always gets 'true' or 'false' for whether the package is installed,
            // even when no launch intent exists and nothing is started.
            boolean isInstall = SystemUtils.checkPackInfo(mActivity, packname);
            if (isInstall) {
                Intent appIntent = getPackageManager().getLaunchIntentForPackage(packname);
                if (appIntent != null) {
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(appIntent);
                }
            }
            String url = "javascript:" + callback + "('" + isInstall + "');";
            loadUrl(url);
        }

        /**
         * 发送自定义UI消息到群组
         *
         * @param sessionId 会话id
         * @param sessionType 会话类型
         * @param title 标题
         * @param subTitle 副标题
         * @param openParam 打开路由
         */
        @JavascriptInterface
        public void sendCustomMessage(String sessionId, int sessionType, String title, String subTitle, String openParam) {

            // All five values go into the query unencoded, and the route's result is ignored.
            String uri = "ACComponentItemIMNIM://method/startChatSeedCustomMsg?userId=" + sessionId + "&sessionType=" + sessionType + "&title=" + title + "&subTitle=" + subTitle + "&openParam=" + openParam;
            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri),
                    new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {

                        }
                    });
        }

        @JavascriptInterface
        public void notification(String notification) {
            // The page's text is returned to the caller as the "notification" extra with
            // RESULT_OK, and this page is closed.
            Intent intent = new Intent();
            intent.putExtra("notification", notification);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }

        @JavascriptInterface
        public void launchMiniProgram(String originId,String accountID,String path,int visible)
        {
            try {
                // Only path is URL-encoded; if encoding fails, the raw path is used. visible is
                // sent as miniptogramType.
                path=URLEncoder.encode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String uri = "ACComponentShare://method/launchMiniProgram?appid="+originId+"&userName="+accountID+"&path="+path+"&miniptogramType="+visible;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
        }


        @JavascriptInterface
        public void wechatWithholding(String appId,String signContract) {
            try {
                // Only signContract is encoded before it is sent as the url parameter; appId is
                // appended as given.
                signContract=URLEncoder.encode(signContract, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String uri = "ACComponentShare://method/wechatWithholding?appid="+appId+"&url="+signContract;
            ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    result.getData().booleanValue();
                }
            });
        }

        @JavascriptInterface
        public void openAliFaceWithIDcard(String json, final String callback) {

            // name and idCard are optional and default to empty strings; the result arrives in
            // onActivityResult under REQUEST_CODE_VALIDATE_ALI_FACE, and nothing happens when the
            // AuthFaceAli service is not registered.
            JsonObject jsonObject = GsonUtil.getJsonObject(json);
            String userName = "";
            if(jsonObject.get("name")!=null){
                userName = jsonObject.get("name").getAsString();
            }
            String idCard = "";
            if(jsonObject.get("idCard")!=null){
                idCard = jsonObject.get("idCard").getAsString();
            }

            if (ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemAuthFaceAli") != null) {
                String uri = "ACComponentItemAuthFaceAli://activity/startValidateAuth?name="+userName+"&idCard="+idCard+"&requestCode=" + REQUEST_CODE_VALIDATE_ALI_FACE;
                ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Object>() {
                    @Override
                    public void callback(RouterCallback.Result<Object> result) {
                    }
                });
                callbackMap.put("" + REQUEST_CODE_VALIDATE_ALI_FACE, callback);
            }

        }

        @JavascriptInterface
        public void openAliFaceWithCurrentUser(final String callback) {

            if (ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemAuthFaceAli") != null) {
                // The same route as openAliFaceWithIDcard, but with name and idCard left empty;
                // the router callback does nothing, and the page is answered from
                // onActivityResult.
                String uri = "ACComponentItemAuthFaceAli://activity/startValidateAuth?name=&idCard=&requestCode=" + REQUEST_CODE_VALIDATE_ALI_FACE;
                ACRouter.getACRouter().getmClient().invoke(H5Activity.this, new ACUri(uri), new RouterCallback<Object>() {
                    @Override
                    public void callback(RouterCallback.Result<Object> result) {
                        JsonObject jsonObject = new JsonObject();
                    }
                });
                callbackMap.put("" + REQUEST_CODE_VALIDATE_ALI_FACE, callback);
            }

        }

        @JavascriptInterface
        public void aliPay(String uri){
            // Whatever the URI, a new instance of this activity opens with it as linkUrl and with
            // KEY_OPEN_ZFB_IS_CLOSE_PAGE set to true.
            Intent intent = new Intent();
            if(uri.contains("https://qr.alipay.com")){

            }else{

            }
            intent.setClass(mActivity,H5Activity.class);
            intent.putExtra("linkUrl",uri);
            intent.putExtra("KEY_OPEN_ZFB_IS_CLOSE_PAGE",true);
            mActivity.startActivity(intent);
        }

    }


    /**
     * 和H5交互增加JS交互，
     */
    private class JSCallJavaInterface extends JavaScriptinterface {
        private H5ActivityCommon mActivity;

        public JSCallJavaInterface(H5ActivityCommon mActivity) {
            super(mActivity);
            this.mActivity = mActivity;
        }

        /**
         * JSCallJavaInterface, registered as "JSCallJava", overrides the inherited close so it
         * goes through this activity's finish, which hides the soft keyboard first.
         */
        @Override
        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void callJava(String data) {
            // Returns the page's data as "result" and the inherited mShareData as "position" to
            // the caller with RESULT_OK, then closes.
            Intent intent = new Intent();
            intent.putExtra("result", data);
            intent.putExtra("position", mShareData);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 和APP交互增加JS交互，
     * 重复接口  {@link  com.pelnetro.common.html.H5ActivityCommon #JavaScriptinterface}
     */
    private class JSCallJavaInterfaceApp extends JavaScriptinterface {
        private H5ActivityCommon mActivity;

        public JSCallJavaInterfaceApp(H5ActivityCommon mActivity) {
            super(mActivity);
            this.mActivity = mActivity;
        }

        /**
         * The argument is ignored; any call closes the page.
         */
        @JavascriptInterface
        public void closeWebview(Object object) {
            mActivity.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback name is looked up before dispatch and may be null; entries are never
        // removed in this class, so a later result with the same code reuses the same name.
        String callback = callbackMap.get("" + requestCode);
        // This if stands apart from the else-if chain below, but since the codes differ, at most
        // one branch runs for a given result.
        if (requestCode == REQUEST_CODE_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK && !StringUtil.isEmpty(callback)) {
                if (data == null) {
                    return;
                }
                String json = data.getStringExtra("KEY_USER_ADDRESS_DTO");
                String result = "javascript:" + callback + "('" + json + "');";
                loadUrl(result);
            }
        }

        // Branches that return early on null data also skip super.onActivityResult at the end.
        if (requestCode == REQUEST_CODE_MATERIAL_SELECT || requestCode == REQUEST_CODE_MATERIAL_ADD) {
            if (resultCode == Activity.RESULT_OK && !StringUtil.isEmpty(callback)) {
                if (data == null) {
                    return;
                }
                String str = "javascript:" + callback + "('" + data.getStringExtra("KEY_DATA") + "');";
                loadUrl(str);
            }
        } else if (requestCode == REQUEST_CODE_AGENT_SELECT) {
            if (resultCode == Activity.RESULT_OK && !StringUtil.isEmpty(callback)) {
                if (data == null) {
                    return;
                }
                String str = "javascript:" + callback + "('" + data.getStringExtra("KEY_DATA") + "');";
                loadUrl(str);
            }

        } else if (requestCode == REQUEST_CODE_FACE_AUTH) {
            // The three auth codes only signal completion, so their callbacks are called with no
            // arguments and the Intent is not read.
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {

                String str = "javascript:" + callback + "();";
                loadUrl(str);
            }

        } else if (requestCode == REQUEST_CODE_ENTERPRISE_INFO) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {

                String str = "javascript:" + callback + "();";
                loadUrl(str);
            }

        } else if (requestCode == REQUEST_CODE_PERSONAL_INFO) {
            if (resultCode == RESULT_OK && !StringUtil.isEmpty(callback)) {

                String str = "javascript:" + callback + "();";
                loadUrl(str);
            }

        } else if (requestCode == REQUEST_CODE_SELECTLOCATION) {
            // Adds orgCode from adCode, address from title, and districtDetail from snippet,
            // falling back to title when the snippet is empty; {"title":"A","snippet":""} gains
            // orgCode "", address "A" and districtDetail "A".
            if (resultCode == Activity.RESULT_OK) {
                String string = data.getStringExtra("KEY_DATA");
                JsonObject jsonObject = GsonUtil.getJsonObject(string);
                jsonObject.addProperty("orgCode",jsonObject.get("adCode") != null?jsonObject.get("adCode").getAsString() : "");
                jsonObject.addProperty("address", jsonObject.get("title") != null ?
                        jsonObject.get("title").getAsString() : "");
                jsonObject.addProperty("districtDetail", jsonObject.get("snippet") != null && !TextUtils.isEmpty(jsonObject.get("snippet").getAsString()) ?
                        jsonObject.get("snippet").getAsString() : jsonObject.get("title").getAsString());
                string = jsonObject.toString();
                String str = "javascript:" + callback + "(" + string + ");";
                loadUrl(str);
            }
        } else if (requestCode ==  REQUEST_CODE_OPEn_BAIDU_FACE){
            // KEY_DATA carries the captured pictures; the page receives an object such as
            // {"result":true}.
            if (resultCode == Activity.RESULT_OK) {

                final JsonObject jsonObject = new JsonObject();
                ArrayList<String> datas = data.getStringArrayListExtra("KEY_DATA");
                if (datas != null && datas.size() > 0) {
                    jsonObject.addProperty("result",true);
                    String baiduFaceUrl = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baiduface-recognition");
                    FaceAuthParams faceAuthParams = new FaceAuthParams();
                    faceAuthParams.setPicList(datas);
                    // result starts as true and is then replaced by the server's Boolean from the
                    // POST; the prompt text and 20000 are passed on to AppHttpUtils.
                    AppHttpUtils.postJson(this,baiduFaceUrl, faceAuthParams, new AppHttpResultHandler<Boolean>() {
                        @Override
                        public void onSuccess(  Boolean result, JsonObject object) {
                            jsonObject.addProperty("result",result);
                            String json = "javascript:" + callback + "(" + GsonUtil
                                    .getJsonStr(jsonObject) + ");";
                            loadUrl(json);
                        }
                    },"正在进行证件识别",20000);

                } else {

                    // With no pictures, the page is told {"result":false} at once, without any
                    // request.
                    jsonObject.addProperty("result",false);
                    String json = "javascript:" + callback + "(" + GsonUtil
                            .getJsonStr(jsonObject) + ");";
                    loadUrl(json);
                }
            }
        } else if (requestCode == REQUEST_CODE_VALIDATE_ALI_FACE) {
            // Null data tells the page {"isInstall":false}; otherwise KEY_DATA is parsed and
            // isInstall:true is added, so {"passed":true} becomes
            // {"passed":true,"isInstall":true}.
            if (resultCode == Activity.RESULT_OK) {
                JsonObject jsonObject = new JsonObject();
                if (data == null) {
                    jsonObject.addProperty("isInstall",false);
                } else {
                    jsonObject = GsonUtil.jsonToBean(data.getStringExtra("KEY_DATA"), JsonObject.class);
                    jsonObject.addProperty("isInstall",true);
                }
                String json = "javascript:" + callback + "(" + GsonUtil.getJsonStr(jsonObject) + ");";
                loadUrl(json);
            }
        }
        // Runs after this class's branches, so the superclass sees every code, including 100 and
        // REQUEST_CODE_PHOTO, which have no branch here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Released before the WebView work and before super.onDestroy.
        if (mShareDialog != null) {
            mShareDialog.release();
        }
        // Cleared before super.onDestroy, which destroys the WebView and drops the field.
        clearWebViewCache();
        super.onDestroy();
        // Runs after super.onDestroy; the unsubscribe below passes the same loginCallback instance
        // given to subscribe in onCreate.
        SystemUtils.hideSoftInput(this,0);
        //退出销毁注册
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin","loginStatusChanged",loginCallback);
    }

    /**
     * 清理WebView缓存数据
     */
    private void clearWebViewCache() {
        // clearCache(true) removes disk-cached files as well as memory caches; this relies on
        // webView still being set.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text "null" before encoding; the catch returns
            // the raw text, though UTF-8 is a charset every Java platform supports.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }




    @Override
    public void onBackPressed() {
        // Only delegates; back handling specific to this class lives in onBackPress.
        super.onBackPressed();
    }

    public void showLocationSettingDialog() {
        // The check avoids showing a dialog on a destroyed activity, since location errors can
        // arrive after the page has closed.
        if (isDestroyed()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("定位权限被拒绝，请在设置中开启");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消什么都不用操作
            }
        });
        // Cancel does nothing, while the positive button opens the system location-source
        // settings; failing to start that screen is ignored.
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转系统手机定位设置界面
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        builder.create().show();
    }

    /**
     * 登录状态变化监听
     */
    private RouterCallback loginCallback = new RouterCallback<String>(){
        // Any login status change is replayed as request code 100 with RESULT_OK, which this class
        // has no branch for and so passes to the superclass; the user agent is then refreshed.
        @Override
        public void callback(RouterCallback.Result<String> result) {
            onActivityResult(100, Activity.RESULT_OK,new Intent());
            setUserAgent();
        }
    };



    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a WebView that has not been set or has already been dropped;
        // resumeTimers restarts the WebView's JavaScript timers.
        if (webView!=null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
