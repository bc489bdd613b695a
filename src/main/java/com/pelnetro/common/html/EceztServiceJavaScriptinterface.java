/*
 * Lets a web page start an online declaration form through the app router and receive the outcome
 * back. The page passes JSON holding catalog and form keys. From these a createMaterial router URI
 * is built and invoked. A non-empty router result is escaped and passed to the page's
 * onLWonlineformFinish JavaScript function.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.common.utils.GsonUtil;
import com.tencent.smtt.sdk.WebView;

public class EceztServiceJavaScriptinterface {

    private Activity mActivity;
    private WebView mWebView;

    /**
     * The activity hosts the router call and the UI-thread post, and the WebView receives the
     * result.
     */
    public EceztServiceJavaScriptinterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * 在线申报
     */
    @JavascriptInterface
    public void LWonlineForm(String paramJson) {
        // A missing "catalogId" or "fromKey" key makes get return null, so getAsString throws a
        // NullPointerException.
        JsonObject jsonObject = GsonUtil.getJsonObject(paramJson);

        String categoryId = jsonObject.get("catalogId").getAsString();
        String formKey = jsonObject.get("fromKey").getAsString();

        // Uri.encode keeps separators in the values from splitting the query, so "a&b" is sent as
        // "a%26b".
        String url = "ACComponentItemEcezt://method/createMaterial?catalogId=" + Uri.encode(categoryId) + "&formKey=" + Uri.encode(formKey) + "&callBackExtraParam=1&requestCode=12";

        ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(final Result result) {
                // An empty result string, or a WebView that was never set, skips the JavaScript
                // callback.
                if (!TextUtils.isEmpty(result.getData().toString()) && mWebView != null) {
                    // loadUrl must run on the UI thread, so the call is posted there from the
                    // router callback.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 转义后再放入 JS 单引号字符串
                            String data = result.getData().toString().replace("\\", "\\\\")
                                    .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
                            mWebView.loadUrl("javascript:onLWonlineformFinish('" + data + "');");
                        }
                    });
                }
            }
        });

    }
}
