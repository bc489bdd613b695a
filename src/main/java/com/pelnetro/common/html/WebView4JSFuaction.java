/*
 * Receives a JSON string from page script through doAction and opens the "url" it contains with an
 * ACTION_VIEW intent. doAction only packs the string into a Message, so the intent work runs on
 * the handler's thread. When no installed app can take the URL, a toast chosen by the URL's scheme
 * prefix asks the user to install a map app.
 */
package com.pelnetro.common.html;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.Map;

public class WebView4JSFuaction {
    private Context context;
    private WebView webView;

    /**
     * Built in the constructor without an explicit looper, so the constructing thread must have
     * one.
     */
    private final Handler handler;

    public WebView4JSFuaction(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                String jsResult = data.getString("jsResult");
                // The JSON is parsed into a plain map and only its "url" key is read; a missing or
                // empty url does nothing.
                Map<String, String> dataMap = GsonUtil.jsonToBean(jsResult, Map.class);
                String url = dataMap.get("url");

                if (url != null && !"".equals(url)) {

                    Intent intent = new Intent();
                    // 智能启动该URI
                    // 设置智能启动协议
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    // Starting only when an activity resolves avoids an ActivityNotFoundException
                    // for unhandled schemes.
                    if (SystemUtils.isIntentAvailable(context, intent)) {
                        // 若能通过url启动
                        context.startActivity(intent);
                    }else {
                        // Three scheme prefixes get specific install prompts; any other URL gets
                        // the generic one.
                        if (url.startsWith("baidumap")) {
                            ToastUtils.show(context, "请安装百度地图应用");
                        }else if (url.startsWith("androidamap")) {
                            ToastUtils.show(context, "请安装高德地图应用");
                        }else if(url.startsWith("qqmap")) {
                            ToastUtils.show(context, "请安装腾讯地图应用");
                        }else{
                            ToastUtils.show(context, "请安装地图应用");
                        }
                        return;
                    }

                }
            }
        };
    }

    /**
     * Exposed to page JavaScript; null or empty input is dropped before a message is posted.
     */
    @JavascriptInterface
    public void doAction(String jsResult) throws IllegalArgumentException, IllegalStateException,
            IOException {
        if (jsResult == null || "".equals(jsResult)) {
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("jsResult", jsResult);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

}
