/*
 * Base activity for in-app web pages built on the X5 WebView. onCreate reads the title and link
 * from the Intent, falling back to initLinkUrl, and shows the share button only when KEY_SHARE is
 * "true" and share data exists. It then creates the WebView inside h5_webview_container and routes
 * page navigation through openUrl and file-input requests through openPictureChoose. Subclasses
 * fill in the empty hooks; a picked photo returns in onActivityResult and goes to whichever upload
 * callback the page left pending. onDestroy detaches and destroys the WebView and clears the
 * field, which loadUrl checks before use.
 */
package com.pelnetro.common.html;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.StringUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页容器基类（X5 WebView）：读取 linkUrl/title 参数，加载页面，处理回退、链接跳转和网页选图
 */
public abstract class H5ActivityCommon extends CommonActivity {

    public static final String KEY_LINK_URL = "linkUrl";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHARE = "KEY_SHARE";
    public static final String KEY_SHARE_DATA = "KEY_SHARE_DATA";
    /**
     * Request code passed by both file-chooser callbacks and checked in onActivityResult;
     * openPictureChoose must start the picker with the code it receives, or the result never
     * reaches the page.
     */
    protected static final int REQUEST_CODE_CHOOSE_PHOTO = 2001;

    protected WebView webView;
    protected String mLinkUrl;
    protected boolean useJsBack = false;
    /**
     * 分享内容：链接、标题、摘要
     */
    protected String[] mShareData;
    private String mTitle;
    /**
     * Single-file callback stored by openFileChooser and answered once in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-file callback stored by onShowFileChooser; onActivityResult answers it, with null when
     * nothing was picked, and then clears it.
     */
    private ValueCallback<Uri[]> mUploadMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_common, R.layout.layout_toolbar_normal);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(KEY_TITLE);
        // The title is shown at once; when none was passed, onPageFinished later replaces it with
        // the page's own title.
        setCenterTitle(mTitle == null ? "" : mTitle);
        mLinkUrl = intent.getStringExtra(KEY_LINK_URL);
        if (StringUtil.isEmpty(mLinkUrl)) {
            mLinkUrl = initLinkUrl();
        }
        // A null from initLinkUrl becomes empty, which loadUrl then skips, so the WebView stays
        // blank instead of failing.
        if (mLinkUrl == null) {
            mLinkUrl = "";
        }
        mShareData = intent.getStringArrayExtra(KEY_SHARE_DATA);
        View shareBtn = findViewById(R.id.h5_share_btn);
        // The flag is read as a string extra and compared with "true", so a boolean extra under
        // the same key does not enable sharing.
        if ("true".equals(intent.getStringExtra(KEY_SHARE)) && mShareData != null) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mShareData is read at click time, so a subclass that replaces it afterwards
                    // shares the new data.
                    shareNative(mShareData);
                }
            });
        } else {
            shareBtn.setVisibility(View.GONE);
        }

        FrameLayout container = findViewById(R.id.h5_webview_container);
        // Created in code rather than inflated; onDestroy removes it from this same container
        // before calling destroy().
        webView = new WebView(this);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Runs after the settings exist and before the first load, so the first request already
        // carries the app marker.
        setUserAgent();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the url itself, which openUrl allows only
                // for http, https and file links.
                return openUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 没有传标题时用网页标题
                if (StringUtil.isEmpty(mTitle) && view.getTitle() != null && !url.endsWith(view.getTitle())) {
                    setCenterTitle(view.getTitle());
                }
                onPageFinish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                // Single-file chooser path: the callback is stored and the picker started; the
                // answer comes in onActivityResult.
                openPictureChoose(REQUEST_CODE_CHOOSE_PHOTO);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                mUploadMessages = filePathCallback;
                openPictureChoose(REQUEST_CODE_CHOOSE_PHOTO);
                // Returning true tells the WebView a value will arrive later through
                // mUploadMessages.
                return true;
            }
        });
        // Interfaces are attached before the first load, so scripts on the first page can already
        // see them.
        addJavascriptInterface(webView);
        loadUrl(mLinkUrl);
    }

    /**
     * 加载地址或执行 javascript:，可在任意线程调用（JS 回调在 JavaBridge 线程）
     */
    public void loadUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // runOnUiThread runs at once on the UI thread and posts otherwise; the null and
        // isFinishing check skips a load that arrives after onDestroy cleared webView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null && !isFinishing()) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 在默认 UA 后加上应用标识，网页据此判断运行在 APP 中
     */
    public void setUserAgent() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        if (userAgent == null) {
            userAgent = "";
        }
        // The contains check stops the marker being appended twice if setUserAgent is called
        // again.
        if (!userAgent.contains(" citizencloud")) {
            settings.setUserAgentString(userAgent + " citizencloud");
        }
    }

    /**
     * @return true 已处理（网页回退或关闭）
     */
    public boolean onBackPress() {
        // Back first walks the page's own history and finishes the activity only at its start. It
        // returns true in both cases, so onBackPressed never reaches super.onBackPressed unless a
        // subclass overrides this.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void goBack() {
        // Sends CommonActivity's goBack through the same history-first rule as the back key.
        onBackPress();
    }

    /**
     * 网页内跳转：http(s) 在当前页加载，电话/短信/邮件交给系统，组件路由和其他 scheme 交给 LinkUtils
     *
     * @return true 已处理，不在当前页加载
     */
    public boolean openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // Empty urls are reported as handled, so the WebView does nothing with them.
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            return false;
        }
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
            // tel: opens the dialer without placing the call, while sms: and mailto: use
            // ACTION_VIEW; a failure to start an app is ignored.
            Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        // Other links, such as module routes or pageId parameters, are tried by LinkUtils first
        // and then offered to the system. The method returns true either way, so the WebView never
        // loads them itself.
        if (!LinkUtils.handleAdLinks(this, url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * 打开登录页，登录成功后以 requestCode 回到 onActivityResult
     */
    public void openLoginActivity(int requestCode) {
    }

    /**
     * 分享：链接、标题、内容、图片、分享id、分享类型
     */
    public void shareNative(String... params) {
    }

    protected void addJavascriptInterface(WebView webView) {
    }

    /**
     * 未传 linkUrl 时由子类给出地址
     */
    protected String initLinkUrl() {
        return "";
    }

    public void onPageFinish() {
    }

    /**
     * 网页 input[type=file] 选图，结果经 handlePhotoResult 交回网页
     */
    public void openPictureChoose(int requestCode) {
    }

    public Uri handlePhotoResult(Intent data) {
        // Default takes the Uri from the picker's result Intent; a subclass can override it to
        // supply a different Uri.
        return data == null ? null : data.getData();
    }

    public void close() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                uri = handlePhotoResult(data);
            }
            if (mUploadMessages != null) {
                // The array callback gets null rather than an empty array when nothing was picked
                // or the pick was cancelled.
                mUploadMessages.onReceiveValue(uri == null ? null : new Uri[]{uri});
                // Each callback is cleared after one answer, so a stale callback is never reused
                // by the next chooser.
                mUploadMessages = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            FrameLayout container = findViewById(R.id.h5_webview_container);
            if (container != null) {
                // The view is detached before destroy(), and the field is then nulled, so loadUrl
                // runnables still pending find null and skip.
                container.removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 网页可调用的公共方法，各 JS 接口由此扩展
     */
    public class JavaScriptinterface {
        /**
         * The activity that created this interface; each JS call reaches the activity through this
         * reference.
         */
        private H5ActivityCommon mH5Activity;

        public JavaScriptinterface(H5ActivityCommon activity) {
            this.mH5Activity = activity;
        }

        @JavascriptInterface
        public void close() {
            // JS bridge methods run off the UI thread, so closing is posted to the UI thread.
            mH5Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mH5Activity.close();
                }
            });
        }
    }
}
