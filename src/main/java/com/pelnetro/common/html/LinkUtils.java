/*
 * Decides how a link is opened. Web links (http, https, file) start H5Activity with the url and
 * title, links containing the router's module separator are invoked through ACRouter, and anything
 * else is parsed into a JsonObject whose pageId goes to InnerLinkUtils. urlToJsonObject turns
 * either a JSON string or a query string into that object. The Intent-building methods apply the
 * same web-link test but return an Intent instead of starting one.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 链接处理：网页链接打开 H5Activity，组件地址（Module://method/...）交给路由，pageId 形式的内部链接交给 InnerLinkUtils
 */
public class LinkUtils {

    /**
     * 打开链接
     *
     * @return false 没有能处理该链接的页面或组件
     */
    public static boolean handleAdLinks(Activity activity, String url) {
        return handleAdLinks(activity, url, "");
    }

    public static boolean handleAdLinks(Activity activity, String url, String title) {
        // A null activity or a null, empty or blank url fails at once; the url is trimmed before
        // every later check.
        if (activity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return false;
        }
        url = url.trim();
        if (isWebLink(url)) {
            activity.startActivity(getOutLinkIntent(activity, url, title));
            return true;
        }
        if (url.contains(ACUri.MODULE_SEPARATOR)) {
            // 路由对缺少的组件同步回调 code 2
            final boolean[] missing = {false};
            // The flag is read right after invoke returns, so only a callback made during invoke
            // can mark the component missing; a later callback has no effect on the result.
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                    if (result != null && result.getCode() == 2) {
                        missing[0] = true;
                    }
                }
            });
            return !missing[0];
        }
        JsonObject jsonObject = urlToJsonObject(url);
        String pageId = JsonObjectGetValueUtils.getString(jsonObject, "pageId", "");
        // A link with no pageId, or one InnerLinkUtils declines, returns false, which lets
        // H5ActivityCommon.openUrl offer it to the system.
        return !TextUtils.isEmpty(pageId) && InnerLinkUtils.handleInnerLink(activity, pageId, jsonObject);
    }

    /**
     * 在线填表：网页以 requestCode 1 打开，position 放在 KEY_SHARE_DATA 中，页面提交（callJava）时随 "position" 带回
     */
    public static boolean handleAdLinks(Activity activity, String url, String title, String position) {
        // Empty or non-web links ignore position and fall back to the plain handleAdLinks.
        if (TextUtils.isEmpty(url) || !isWebLink(url.trim())) {
            return handleAdLinks(activity, url, title);
        }
        Intent intent = getOutLinkIntent(activity, url.trim(), title);
        intent.putExtra(H5ActivityCommon.KEY_SHARE_DATA, new String[]{position});
        // The caller's onActivityResult must match request code 1 to receive the form's result.
        activity.startActivityForResult(intent, 1);
        return true;
    }

    /**
     * 把 json 串或 url 的查询参数（a=1&b=2）转成 JsonObject；无法解析时返回空对象
     */
    public static JsonObject urlToJsonObject(String url) {
        JsonObject jsonObject = new JsonObject();
        if (TextUtils.isEmpty(url)) {
            return jsonObject;
        }
        String str = url.trim();
        // Input starting with { is parsed as JSON, and a null parse result gives the empty object
        // instead of null.
        if (str.startsWith("{")) {
            JsonObject json = GsonUtil.getJsonObject(str);
            return json == null ? jsonObject : json;
        }
        int index = str.indexOf('?');
        if (index >= 0) {
            // Only the part after the first ? is parsed. A bare string like a=1&b=2 is accepted as
            // it is, but one with neither ? nor = yields an empty object.
            str = str.substring(index + 1);
        } else if (!str.contains("=")) {
            return jsonObject;
        }
        int hash = str.indexOf('#');
        // The fragment is cut off: "x?pageId=7&t=a%20b#top" gives pageId "7" and t "a b".
        if (hash >= 0) {
            str = str.substring(0, hash);
        }
        for (String pair : str.split("&")) {
            if (TextUtils.isEmpty(pair)) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without = becomes a key with an empty value. Empty keys, as in "=5", are
            // dropped, and a repeated key keeps its last value because addProperty replaces it.
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            try {
                // Values are percent-decoded as UTF-8, with + becoming a space; a malformed escape
                // keeps the raw value. Keys are not decoded.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            }
            if (!TextUtils.isEmpty(key)) {
                jsonObject.addProperty(key, value);
            }
        }
        return jsonObject;
    }

    /**
     * 消息/通知的打开方式：网页链接打开 H5Activity，其余按内部链接处理
     */
    public static Intent getLinkIntent(Context context, String openType, String openParams) {
        if (TextUtils.isEmpty(openParams)) {
            // Null is returned for empty openParams, and also for every non-web link, since
            // getInnerLinkIntent returns null for those; openType is not consulted.
            return null;
        }
        if (isWebLink(openParams.trim())) {
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra(H5ActivityCommon.KEY_LINK_URL, openParams.trim());
            return intent;
        }
        return getInnerLinkIntent(context, urlToJsonObject(openParams), openParams);
    }

    /**
     * 外部链接：网页容器
     */
    public static Intent getOutLinkIntent(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, H5Activity.class);
        intent.putExtra(H5ActivityCommon.KEY_LINK_URL, url);
        intent.putExtra(H5ActivityCommon.KEY_TITLE, title);
        return intent;
    }

    /**
     * 内部链接：网页链接返回网页容器；带 pageId 的页面由 InnerLinkUtils 直接打开（返回 null）
     */
    public static Intent getInnerLinkIntent(Context context, JsonObject jsonObject, String url) {
        // A web url takes precedence over the JsonObject; url may be null or empty here.
        if (!TextUtils.isEmpty(url) && isWebLink(url.trim())) {
            Intent intent = new Intent(context, H5Activity.class);
            intent.putExtra(H5ActivityCommon.KEY_LINK_URL, url.trim());
            return intent;
        }
        if (jsonObject == null) {
            return null;
        }
        String pageId = JsonObjectGetValueUtils.getString(jsonObject, "pageId", "");
        if (!TextUtils.isEmpty(pageId)) {
            // The page is opened here as a side effect, so a null return does not mean nothing was
            // opened.
            InnerLinkUtils.handleInnerLink(context, pageId, jsonObject);
        }
        return null;
    }

    private static boolean isWebLink(String url) {
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://");
    }
}
