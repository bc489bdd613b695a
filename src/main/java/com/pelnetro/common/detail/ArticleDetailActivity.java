/*
 * Shows one article in a WebView and remembers how far the reader scrolled; the article is either
 * fetched over HTTP or read from an assets HTML file. The static starters pack the article id, a
 * URL template and flags into the Intent. onCreate reads them, sets up the WebView in initView,
 * then loads through initAssetsData or initData, both of which wrap the body in
 * HTML_WORD_BREAK_CSS and HTML_CSS_DIV. String.format(mUrl, mID) serves as both the request URL
 * and the ReadPositionCache key: onPause saves the scroll offset under it, and onPageFinished
 * restores it. For picture articles, injected JavaScript reports image sources and clicks back
 * through the "android" bridge to open an image preview.
 */
package com.pelnetro.common.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.ReadPositionCache;
import com.pelnetro.common.utils.FileUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.view.ObservableScrollView;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ArticleDetailActivity extends CommonActivity {

    public static final String KEY_URL = "KEY_URL";
    private String mID;
    /**
     * Used as a format template. With "…/article/%s" and id "42", String.format yields
     * "…/article/42"; without a placeholder the id is ignored and the URL is used unchanged.
     */
    private String mUrl;
    /**
     * Last vertical offset of the outer scroll view, updated by its scroll listener and saved in
     * onPause.
     */
    private int mScrollY=0;
    /**
     * When true, the images in the loaded page are made clickable once the page finishes loading.
     */
    private boolean mIsPic;
    public static final String IS_ARTICLE="IS_ARTICLE";
    public static final String IS_PIC = "IS_PIC";

    /**
     * No id is passed, so a "%s" in the URL template is filled with "null" by String.format.
     */
    public static void startAction(Activity activity,String url) {
        Intent intent = new Intent(activity,ArticleDetailActivity.class);
        intent.putExtra(KEY_URL, url);

        activity.startActivity(intent);
    }

    public static void startAction(Context context, String id, String url) {
        Intent intent = new Intent(context,ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(KEY_URL, url);

        context.startActivity(intent);
    }

    public static void startAction(Activity activity, String id, String url) {
        Intent intent = new Intent(activity,ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(KEY_URL, url);

        activity.startActivity(intent);
    }

    /**
     * IS_ARTICLE true makes onCreate hide the title and time views.
     */
    public static void startAction(Activity activity, String id,boolean isArticle, String url) {
        Intent intent = new Intent(activity,ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(IS_ARTICLE, isArticle);
        intent.putExtra(KEY_URL, url);

        activity.startActivity(intent);
    }
    public static void startAction(Activity activity, String id,boolean isArticle, boolean isPic, String url) {
        Intent intent = new Intent(activity,ArticleDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(IS_ARTICLE, isArticle);
        intent.putExtra(IS_PIC,isPic);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }


    /**
     * Description 加载assets文件夹下的html
     * @param activity
     * @param isAssets 是否加载assets文件夹下的html
     * @param isArticle 是否隐藏标题和时间
     * @param fileName 文件名
     * @param title 标题
     */
    public static void startAction(Activity activity, boolean isAssets, boolean isArticle, String fileName, String title) {
        // The file name is also stored under KEY_URL, which makes it the read-position cache key
        // for asset pages.
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(IS_ARTICLE, isArticle);
        intent.putExtra(KEY_URL, fileName);
        intent.putExtra("fileName", fileName);
        intent.putExtra("isAssets", isAssets);
        intent.putExtra("key_activity_title", title);
        activity.startActivity(intent);
    }

    public static void startPolicyPage(Activity activity, boolean isArticle, String fileName, String title, String url){
        // isPolicy makes initData fall back to the asset named fileName when the request fails or
        // returns no data; the remote URL is always tried first.
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra(IS_ARTICLE, isArticle);
        intent.putExtra(KEY_URL, url);
        intent.putExtra("fileName", fileName);
        intent.putExtra("isPolicy",true);
        intent.putExtra("key_activity_title", title);
        activity.startActivity(intent);
    }
    private WebView mWebview;
    private TextView titleView;
    private TextView timeView;
    public static final String HTML_WORD_BREAK = "<link rel=\"stylesheet\" type=\"text/css\" />" +
            "<div class=\"content\">";
    /**
     * Prefix for every loaded body: a UTF-8 charset, a fixed device-width viewport, the
     * notifyInfoStyle.css stylesheet from assets and an opening content div that HTML_CSS_DIV
     * closes.
     */
    public static final String HTML_WORD_BREAK_CSS = "<meta charset=\"UTF-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/www/notifyInfoStyle.css\" />" +
            "<div class=\"content\">";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_detail);

        showLoadingView();


        mID = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra(KEY_URL);
        mIsPic = getIntent().getBooleanExtra(IS_PIC,false);

        // initView must run before the title and time views are touched, because it is where they
        // are looked up.
        initView();
        if(getIntent().getBooleanExtra(IS_ARTICLE,false)){
            timeView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
        // 是否加载assets文件夹下
        boolean isAssets = getIntent().getBooleanExtra("isAssets", false);
        // 是否为政策页面，远程获取失败时改为加载assets文件
        isPolicy = getIntent().getBooleanExtra("isPolicy",false);
        // Asset mode never sends a request. Otherwise initData fetches the article and may itself
        // fall back to assets for policy pages.
        if (isAssets) {
            initAssetsData();
        } else {
            initData();
        }

    }

    private boolean isPolicy;

    /**
     * Description 加载assets文件夹的文章
     */
    private void initAssetsData() {
        setCenterTitle(getIntent().getStringExtra("key_activity_title"));
        String fileName = getIntent().getStringExtra("fileName");
        // An empty or missing file leaves the WebView blank, but the loading view is still hidden.
        String content = FileUtil.getFromAssets(mCommonContext,fileName);

        if (!TextUtils.isEmpty(content)) {
            // Every "<img" gets width="100%" so images fit the column width. With a null base URL,
            // relative links in the content resolve against about:blank.
            mWebview.loadDataWithBaseURL(null, HTML_WORD_BREAK_CSS + content.replace("<img",
                    "<img width=\"100%\"  ") + HTML_CSS_DIV, "text/html", "UTF-8", null);


        }
        hideLoadingView();
    }

    public static final String HTML_CSS_DIV = "</div>";

    @SuppressLint("JavascriptInterface")
    private void initView() {

        mWebview= (WebView) findViewById(R.id.content_wb);
        titleView = (TextView) findViewById(R.id.system_message_title);
        timeView = (TextView) findViewById(R.id.system_message_time);

        // The white background is given alpha 0 on the next line, which leaves the WebView
        // transparent over the layout behind it.
        mWebview.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        mWebview.getBackground().setAlpha(0);

        WebSettings ws = mWebview.getSettings();
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setDisplayZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setVerticalScrollbarOverlay(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setHorizontalScrollbarOverlay(false);


        WebSettings webSettings = mWebview.getSettings();
        // A cached copy is used whenever one exists, even if stale; the network is used only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String appCachePath = getFilesDir().getAbsolutePath() + "/webviewcache";
        webSettings.setDatabasePath(appCachePath);
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);// 5.0系统不允许https访问http
        }
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
        mWebview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LinkUtils.handleAdLinks(ArticleDetailActivity.this,url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Sends the rendered body height to the resize method registered below under the
                // name "androidSetting".
                mWebview.loadUrl("javascript:androidSetting.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);

                // Reads the offset saved under the same formatted key that onPause writes. The
                // scroll is applied to the outer ObservableScrollView, not the WebView, 200 ms
                // after the page finishes.
                final long position = ReadPositionCache.get(mCommonActivity).get(String.format(mUrl, mID));
                if (mIsPic) {
                    // If onPageFinished fires again, this runs again and appends the same sources
                    // to images once more; distinctImages removes those repeats.
                    addImageClickListner();
                }
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, (int) position);
                    }
                }, 200);
            }

        });
        mWebview.addJavascriptInterface(new Object()
        {
            @JavascriptInterface
            public void resize(final float height)
            {
                mCommonActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, "androidSetting");
        // Keeps mScrollY in step with the outer scroll view so onPause saves the current offset.
        scrollView.setOnScrollChangeListener(new ObservableScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mScrollY = t;
            }
        });

        // Exposes JavaScriptinterface to page scripts as window.android, which the script in
        // addImageClickListner calls.
        mWebview.addJavascriptInterface(new JavaScriptinterface(), "android");

    }
    /**
     * Image sources in the order the page reported them, possibly with repeats.
     */
    private ArrayList<String> images=new ArrayList<>();
    /**
     * Removes repeats while keeping first-seen order, because HashSet.add returns false for a
     * value already seen: [a, b, a] becomes [a, b].
     */
    private ArrayList<String> distinctImages() {
        ArrayList<String> result = new ArrayList<String>();
        Set<String> seen = new HashSet<String>();
        for (String str : images) {
            if (seen.add(str))
                result.add(str);
        }
        return result;
    }

    private void initData() {
        IDParams idParams = new IDParams();
        idParams.setId(mID);
        // The callback runs after onCreate has returned. The loading view stays up until a branch
        // below hides it or hands off to initAssetsData, which hides it.
        AppHttpUtils.getJson(mCommonActivity, String.format(mUrl, mID), new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object result,JsonObject allResult) {
                // For policy pages a null result falls back to the bundled file; for other pages
                // it only dismisses the loading view.
                if(result==null&&isPolicy) {
                    initAssetsData(); // 远程未获取到数据，加载assets文件
                    return;
                }
                if (result == null) {
                    hideLoadingView();
                    return;
                }
                ArticleDTO articleDTO = GsonUtil.jsonToBean(result.toString(), ArticleDTO.class);
                setCenterTitle(articleDTO.getTitle());
                titleView.setText(articleDTO.getTitle());

                // Falls back to the creation time when the article has no publish time.
                if (StringUtil.isEmpty(articleDTO.getPublishTimeStr())) {
                    articleDTO.setPublishTimeStr(articleDTO.getCreateTimeStr());
                }

                if (TextUtils.isEmpty(articleDTO.getAuthorName())) {
                    timeView.setText(articleDTO.getPublishTimeStr());
                } else {
                    // Author and time share one line, separated by four spaces.
                    timeView.setText(articleDTO.getAuthorName() + "    " + articleDTO.getPublishTimeStr());
                }
                // Uses the same wrapping as initAssetsData: the CSS prefix, full-width images and
                // the closing div.
                mWebview.loadDataWithBaseURL(null, HTML_WORD_BREAK_CSS + articleDTO.getContent().replace("<img",
                        "<img width=\"100%\"  ") + HTML_CSS_DIV, "text/html", "UTF-8", null);


                hideLoadingView();
            }

            @Override
            public boolean onFail(JsonObject result) {
                // Policy pages fall back to the asset and return true without calling
                // super.onFail; other pages leave the result to super.onFail.
                if(isPolicy) {
                    initAssetsData(); // 远程获取失败，加载assets文件
                    return true;
                }
                hideLoadingView();
                return super.onFail(result);
            }
        });

    }

    private void addImageClickListner() {

        if(mWebview != null){

            // For each img, reports its src to readImageUrl and sets an onclick that calls
            // openImage with that src, both through the window.android bridge.
            mWebview.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++)  "
                    + "{window.android.readImageUrl(objs[i].src);   " +
                    "objs[i].onclick=function()   "
                    + "{   "
                    + "window.android.openImage(this.src);  "
                    + "  }  "
                    + "}"
                    + "})()");

        }


    }
    public class JavaScriptinterface{
        @JavascriptInterface
        public void readImageUrl(String img) {
            images.add(img);
        }
        @JavascriptInterface
        public void openImage(String clickimg){
            //调用图片预览，传入当前图片地址和图片组
            ArrayList<String> images = distinctImages();
            // Index of the clicked image in the de-duplicated list. With [a, b, c], clicking b
            // gives 1; if the image is not found this stays 0, so the preview opens at the first
            // image.
            int currentID = 0;
            for(int i=0,len=images.size();i<len;i++){
                String image = images.get(i);
                if(image.equals(clickimg)){
                    currentID = i;
                    break;
                }
            }

            ImagePreviewActivity.startAction(mCommonActivity, currentID,images);
        }
        @JavascriptInterface
        public void resize(final float height)
        {
            mCommonActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * URL-encodes str as UTF-8 form data, so spaces become "+"; returns an empty string if the
     * encoding is rejected.
     */
    private String fmtString(String str){
        String notice = "";
        try {
            notice = URLEncoder.encode(str, "utf-8");

        } catch (UnsupportedEncodingException e1) {
        }
        return notice;
    }


    @Override
    public void onPause() {
        // Saves the scroll offset under the formatted URL before the WebView is paused;
        // onPageFinished reads it back the next time this page is opened.
        ReadPositionCache.get(this).save(String.format(mUrl, mID),mScrollY);
        super.onPause();
        // 暂停当前WebVIew所有页面的布局、解析、JavaScript
        mWebview.onPause();
        // pauseTimers acts on the whole process, so it pauses every WebView in the app; onResume
        // restarts them with resumeTimers.
        mWebview.pauseTimers();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复WebView所有实例的变现、解析、JavaScript
        mWebview.resumeTimers();
        // 与onPause配对使用
        mWebview.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is destroyed.
        ViewParent parent = mWebview.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mWebview);
        }
        mWebview.stopLoading();
        mWebview.getSettings().setJavaScriptEnabled(false);
        // CookieManager is a single instance for the whole process, so these calls clear cookies
        // for every WebView in the app, not just this one.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        mWebview.clearView();
        mWebview.removeAllViews();
        mWebview.destroy();
        mWebview = null;

        // super.onDestroy runs last, after the WebView has been torn down and the field cleared.
        super.onDestroy();
    }
}
