/*
 * Displays one article together with its social features inside a single activity. The article
 * arrives either as a serializable extra or from a GET on a URL template filled with the article
 * id. showDetail then renders the HTML body in a WebView and starts separate requests for the
 * praise count and state, the comment settings and pages, related articles, attachments, the
 * favourite button and the previous/next neighbours. NewsConfig flags decide which of these parts
 * are shown, and the request callbacks share praise, paging and favourite state through activity
 * fields. The WebView talks back through a JavaScript bridge named android, and the scroll
 * position is saved on pause and restored once the page finishes loading.
 */
package com.pelnetro.common.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;
import com.pelnetro.common.bigimage.ImagePreviewActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.atlas.AtlasDetailActivity;
import com.pelnetro.common.detail.config.NewsConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.pageCache.ReadPositionCache;
import com.pelnetro.common.pageCache.UrlCache;
import com.pelnetro.common.pulllistview.CustomLoadMoreView;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.share.ForwardActivity;
import com.pelnetro.common.share.ShareDialogNew;
import com.pelnetro.common.share.ShareItemBean;
import com.pelnetro.common.share.ShareView;
import com.pelnetro.common.utils.AnimationsContainer;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.DialogUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PraiseUtils;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UUIDGeneratorNew;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.DragFloatActionButton;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.RecyclerScrollview;
import com.pelnetro.innochina.core.entity.params.base.IDAppPageParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.sum.slike.SuperLikeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the comment adapter's load-more listener, so onLoadMoreRequested drives paging. It is
 * also the click listener for the two floating previous/next buttons handled in onClick.
 */
public class DiscoveryDetailActivity extends CommonActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    /**
     * Extra key for a URL template. The template's %1$s placeholder is filled with mID by
     * String.format before each fetch, and the same formatted string keys the read-position and
     * URL caches.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String RECOMMEND_ID = "recommendId";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String SERVICE_PROTOCOL_ID = ServiceConfig.serviceProtocolId;
    public static final String ABOUT_US_ID = ServiceConfig.aboutUsId;
    public static final String CERTIFICATION_PROTOCOL_ID = ServiceConfig.userAuthProtocolId;

    /**
     * Boolean extra; when it is true, onCreate hides the title view and the time view.
     */
    public static final String IS_ARTICLE = "IS_ARTICLE";
    /**
     * Created again on every initBottomShare call, so it stays null until showDetail has run at
     * least once.
     */
    protected ShareDialogNew shareDialog;
    /**
     * Kept unformatted; every use applies String.format(mUrl, mID). For example, a template ending
     * in /%1$s with id 42 becomes a URL ending in /42.
     */
    private String mUrl;
    protected String mID;
    protected String mCategoryId;
    protected String mRecommendId;

    WebView mWebview;
    RecyclerView mRecyclerview;
    /**
     * Null until the article is passed in or fetched; the share and favourite handlers check it or
     * run only after showDetail.
     */
    public ArticleDTO articleDTO;
    /**
     * Raw praise count string exactly as the server returned it, later parsed into currentCount.
     */
    private String count;
    /**
     * Whether the current user has praised the article. Set from the server in getIsPrise and
     * flipped locally by the two praise controls.
     */
    private boolean isprise;
    /**
     * Praise total shown on screen. It is adjusted by one after each successful praise or cancel
     * so the label can update without another count request.
     */
    private int currentCount;
    private RecyclerScrollview scrollView;

    /**
     * HTML prefix for articles whose cssName is "mss". It links a stylesheet from the app assets,
     * fixes the viewport scale and opens a content div that HTML_CSS_DIV later closes.
     */
    public static final String HTML_MSS_CSS = "<meta charset=\"UTF-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/www/mss.css\" />" +
            "<div class=\"content\">";

    /**
     * Default HTML prefix, used for every article whose cssName is not "mss". It has the same
     * structure as HTML_MSS_CSS but links a different asset stylesheet.
     */
    public static final String HTML_WORD_BREAK_CSS = "<meta charset=\"UTF-8\">" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />" +
            "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/www/notifyInfoStyle.css\" />" +
            "<div class=\"content\">";
    /**
     * Closes the content div opened by either CSS prefix, so content is always wrapped as prefix +
     * body + this tag.
     */
    public static final String HTML_CSS_DIV = "</div>";

    private LinearLayout related_news_ll;
    View related_news_title;
    private View ll_files;

    /**
     * Opens the detail page for an id and a URL template; the recommend and category extras are
     * left unset, so onCreate turns them into empty strings.
     */
    public static void startAction(Context context, String id, String url) {
        Intent goIntent = new Intent(context, DiscoveryDetailActivity.class);
        goIntent.putExtra("id", id);
        goIntent.putExtra(KEY_URL, url);
        context.startActivity(goIntent);
    }

    /**
     * Same as the two-argument id form, but also passes the recommend id, which getRelatedNewsData
     * needs before it will request related articles.
     */
    public static void startAction(Context context, String id, String url, String recommendId) {
        Intent goIntent = new Intent(context, DiscoveryDetailActivity.class);
        goIntent.putExtra("id", id);
        goIntent.putExtra(KEY_URL, url);
        goIntent.putExtra(RECOMMEND_ID, recommendId);
        context.startActivity(goIntent);
    }

    /**
     * Also passes a category id, which becomes the second path segment of the previous/next
     * request.
     */
    public static void startAction(Context context, String id, String url, String recommendId, String categoryId) {
        Intent goIntent = new Intent(context, DiscoveryDetailActivity.class);
        goIntent.putExtra("id", id);
        goIntent.putExtra(KEY_URL, url);
        goIntent.putExtra(RECOMMEND_ID, recommendId);
        goIntent.putExtra(CATEGORY_ID, categoryId);
        context.startActivity(goIntent);
    }

    /**
     * Passes only a URL template, so mID stays null unless other extras supply it.
     */
    public static void startAction(Context context, String url) {
        Intent goIntent = new Intent(context, DiscoveryDetailActivity.class);
        goIntent.putExtra(KEY_URL, url);
        context.startActivity(goIntent);
    }

    /**
     * Passes a whole article under "KEY_DATA". initData then renders it directly and makes no
     * network fetch for the body.
     */
    public static void startAction(Context context, ArticleDTO data) {
        Intent goIntent = new Intent(context, DiscoveryDetailActivity.class);
        goIntent.putExtra("KEY_DATA", data);
        context.startActivity(goIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById in initView, and the loading view stays
        // up until showDetail or a failure handler hides it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discovery_detail, R.layout.layout_toolbar_normal);
        setCenterTitle("资讯详情");
        showLoadingView();
        mID = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra(KEY_URL);
        mRecommendId = getIntent().getStringExtra(RECOMMEND_ID);
        // A missing recommend id becomes an empty string, so later string concatenation and
        // String.format never produce the text "null".
        if (mRecommendId == null) mRecommendId = "";
        mCategoryId = getIntent().getStringExtra(CATEGORY_ID);
        // Normalised in the same way, because getPreviousAndNext puts it straight into a URL path.
        if (mCategoryId == null) mCategoryId = "";
        setResource(mRecommendId, 1, mCategoryId);
        sendPageEvent(1);
        // A passed-in article takes priority over the "id" extra, and its own id replaces mID.
        if (getIntent() != null && getIntent().getSerializableExtra("KEY_DATA") != null) {
            articleDTO = (ArticleDTO) getIntent().getSerializableExtra("KEY_DATA");
            mID = articleDTO.getId();
        }
        // Fallback template when no URL extra is given; its path keeps a %1$s placeholder that
        // String.format later fills with mID.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s");
        }
        // initView has to run before initData, because showDetail writes into the WebView and the
        // text views it looks up.
        initView();
        // Hides the header lines when the caller asked for article mode. The time view is
        // null-checked because not every layout has it.
        if (getIntent().getBooleanExtra(IS_ARTICLE, false)) {
            if (timeView != null) {
                timeView.setVisibility(View.GONE);
            }
            titleView.setVisibility(View.GONE);
        }
        initData();
        initListener();
        // Registers for CommentRefreshEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    TextView titleView;
    TextView timeView;
    View edit_commit;
    View footer;
    RelativeLayout relv_prise;
    FontIconText tv_share;
    TextView tv_prise_count;
    TextView tv_commit_count;
    TextView text_comment_count;
    TextView tv_prise_count_bot;
    FontIconText tv_commit_countt;
    View iv_prise_count;
    TextView iv_prise_count_bottom;
    TextView text_prise_icon;
    View commentLL;

    /**
     * Shared with the comment adapter and the comment input dialog, so both post their work on the
     * main thread's looper.
     */
    Handler handler = new Handler();
    private TextView tv_source_name;
    private TextView tv_source_url;
    private LinearLayout ll_source, ll_files_list;

    /**
     * Looks up every view, wires the comment list and the scroll listener, then applies the
     * NewsConfig visibility flags. Lookups for views that not every layout has are null-checked
     * further on.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        mWebview = (WebView) findViewById(R.id.content_wb);
        titleView = (TextView) findViewById(R.id.system_message_title);
        timeView = (TextView) findViewById(R.id.system_message_time);
        edit_commit = findViewById(R.id.edit_commit);
        tv_share = (FontIconText) findViewById(R.id.tv_share);
        relv_prise = (RelativeLayout) findViewById(R.id.relv_prise);
        tv_prise_count = (TextView) findViewById(R.id.tv_prise_count);
        tv_commit_count = (TextView) findViewById(R.id.tv_commit_count);
        text_comment_count = (TextView) findViewById(R.id.text_comment_count);
        iv_prise_count = findViewById(R.id.iv_prise_count);
        iv_prise_count_bottom = (TextView) findViewById(R.id.iv_prise_count_bottom);
        text_prise_icon = (TextView) findViewById(R.id.img_prise);
        tv_commit_countt = (FontIconText) findViewById(R.id.tv_commit_countt);
        tv_prise_count_bot = (TextView) findViewById(R.id.tv_prise_count_bot);
        footer = findViewById(R.id.footer);
        ll_source = (LinearLayout) findViewById(R.id.ll_source);
        tv_source_name = (TextView) findViewById(R.id.tv_source_name);
        tv_source_url = (TextView) findViewById(R.id.tv_source_url);
        commentLL = findViewById(R.id.detail_comment_ll);
        mRecyclerview = (RecyclerView) findViewById(R.id.detail_comment_rv);
        scrollView = (RecyclerScrollview) findViewById(R.id.scall_view);
        related_news_ll = (LinearLayout) findViewById(R.id.related_news_ll);
        related_news_title = findViewById(R.id.related_news_title);
        ll_files = findViewById(R.id.ll_files);
        ll_files_list = (LinearLayout) findViewById(R.id.ll_files_list);
        imageArticleLoading = (ImageView) findViewById(R.id.image_article_loading);
        iv_hover_next = (DragFloatActionButton) findViewById(R.id.iv_hover_next);
        iv_hover_prev = (DragFloatActionButton) findViewById(R.id.iv_hover_prev);
        iv_hover_prev = (DragFloatActionButton) findViewById(R.id.iv_hover_prev);
        // Both navigation buttons start hidden, next as INVISIBLE and prev as GONE. They become
        // visible only when getPreviousAndNext finds a neighbouring article.
        iv_hover_next.setVisibility(View.INVISIBLE);
        iv_hover_prev.setVisibility(View.GONE);
        iv_hover_next.setOnClickListener(this);
        iv_hover_prev.setOnClickListener(this);
        initWebview();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCommonActivity);
        mRecyclerview.setLayoutManager(layoutManager);
        // The adapter starts with an empty list; getCommentList fills it with setNewData for the
        // first page and addData for later pages.
        discoveryDetailCommentAdapter = new DiscoveryDetailCommentAdapter(mCommonActivity, new ArrayList<CommentListDTO>(), handler);
        discoveryDetailCommentAdapter.setOnLoadMoreListener(this);
        // Nested scrolling is turned off so the outer RecyclerScrollview moves the comment list
        // together with the WebView above it.
        mRecyclerview.setNestedScrollingEnabled(false);
        discoveryDetailCommentAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerview.setAdapter(discoveryDetailCommentAdapter);

        // Tracks only the latest vertical offset of the outer scroll view; onPause stores it as
        // the read position.
        scrollView.setScrollViewListener(new RecyclerScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                mScrollY = y;
            }
        });

        // The more button exists only in some toolbar layouts, hence the null check.
        TextView rightButton = (TextView) findViewById(R.id.right_fit);
        if (rightButton != null) {
            if (NewsConfig.isMore()) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(R.string.icon_more);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps made before the article has loaded. The share dialog is
                        // rebuilt with the favourite option requested (hasFav true).
                        if (articleDTO != null) {
                            initBottomShare(articleDTO, true);
                            shareDialog.show();
                        }
                    }
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }

        // Sets the first visibility of the footer from static flags only; showComment later
        // applies the server's comment switch as well.
        setFooterViews();

        // The top praise block needs both the social flag and the praise flag.
        if (NewsConfig.isSocial() && NewsConfig.isPraise()) {
            relv_prise.setVisibility(View.VISIBLE);
        } else {
            relv_prise.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the NewsConfig flags to the footer. Without the social flag both the footer and the
     * comment area are hidden whatever the other flags say.
     */
    private void setFooterViews() {
        if (NewsConfig.isSocial()) {
            footer.setVisibility(View.VISIBLE);
            if (NewsConfig.isPraise()) {
                findViewById(R.id.layout_praise_button).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_praise_button).setVisibility(View.GONE);
            }
            if (NewsConfig.isFavorite()) {
                findViewById(R.id.layout_favorite).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_favorite).setVisibility(View.GONE);
            }
            if (NewsConfig.isComment()) {
                edit_commit.setVisibility(View.VISIBLE);
                footer.findViewById(R.id.layout_comment_button).setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
                commentLL.setVisibility(View.VISIBLE);
            } else {
                // With comments off, the whole footer is hidden too, even when praise or favourite
                // is on; the input is INVISIBLE so it keeps its layout space.
                edit_commit.setVisibility(View.INVISIBLE);
                footer.findViewById(R.id.layout_comment_button).setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
                commentLL.setVisibility(View.GONE);
            }
        } else {
            commentLL.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the WebView once: zoom is off, pages fit the width in a single column, the cache
     * is used before the network and JavaScript is on so the injected image script and the bridge
     * work.
     */
    private void initWebview() {
        if (mWebview == null) return;
        mWebview.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // The background is set to white and then made fully transparent, so whatever lies behind
        // the WebView shows through.
        mWebview.getBackground().setAlpha(0);
        mWebview.setWebViewClient(new webViewClient());
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources whenever they exist, even stale ones, and
        // goes to the network only on a miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Database and app-cache files go to a webviewcache folder in the app's private files
        // directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webviewcache";
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setVerticalScrollbarOverlay(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setHorizontalScrollbarOverlay(false);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The name "android" matches window.android in the injected script, which calls
        // readImageUrl, openImage and resize on this object.
        mWebview.addJavascriptInterface(new JavaScriptinterface(), "android");
    }

    @Override
    public View initEmptyView() {
        return super.initEmptyView();
    }

    private DragFloatActionButton iv_hover_next, iv_hover_prev;

    /**
     * Handles the two floating buttons. Each opens the neighbouring article from pervNextDto with
     * no transition animation and finishes this page, so only one detail page stays on the stack.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_hover_prev) {
            // Drops the tap when PreventFastClickUtils reports a click that came too soon after
            // the last one.
            if (!PreventFastClickUtils.isFastClick()) {
                if (pervNextDto != null && pervNextDto.getPrevious() != null) {
                    ArticleListDTO previous = pervNextDto.getPrevious();
                    new NewsViewWrapper(mCommonActivity).openDetail(previous);
                    mCommonActivity.overridePendingTransition(0, 0);
                    mCommonActivity.finish();
                }
            }
        } else if (v.getId() == R.id.iv_hover_next) {
            if (!PreventFastClickUtils.isFastClick()) {
                if (pervNextDto != null && pervNextDto.getNext() != null) {
                    ArticleListDTO next = pervNextDto.getNext();
                    new NewsViewWrapper(mCommonActivity).openDetail(next);
                    mCommonActivity.overridePendingTransition(0, 0);
                    mCommonActivity.finish();
                }
            }
        }
    }

    protected ImageView imageArticleLoading;

    /**
     * Keeps navigation inside the page and runs the post-load steps: restoring the scroll
     * position, injecting the image hooks and hiding the loading image.
     */
    class webViewClient extends WebViewClient {
        /**
         * Returning true tells the WebView not to load the tapped URL itself, so links inside the
         * article body do not navigate away.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            // Asks the page for its body height through the bridge's resize method.
            mWebview.loadUrl("javascript:android.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
            // Reads the position saved by onPause under the same key that onPause builds, the
            // formatted article URL.
            final long position = ReadPositionCache.get(mCommonActivity).get(String.format(mUrl, mID));
            mWebview.setVisibility(View.VISIBLE);
            addImageClickListner();
            // The restore is posted with a 200 ms delay instead of running at once, and it scrolls
            // the outer scroll view, the same view whose offset mScrollY records.
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, (int) position);
                }
            }, 200);
            // The drawable is cleared as well as the view being hidden, so the loading image is
            // not kept in memory.
            imageArticleLoading.setVisibility(View.GONE);
            imageArticleLoading.setImageDrawable(null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Removes repeated image URLs but keeps the order of first appearance. For example, [a, b, a]
     * becomes [a, b], so the preview index matches each image's first position.
     */
    private ArrayList<String> distinctImages() {
        ArrayList<String> result = new ArrayList<>();
        Set<String> cs = new HashSet<>();
        for (String str : images) {
            if (cs.add(str)) {
                result.add(str);
            }
        }
        return result;
    }

    /**
     * The injected script walks every img element, reports each src through readImageUrl and gives
     * each image an onclick that passes its src to openImage.
     */
    private void addImageClickListner() {
        if (mWebview != null)
            mWebview.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); "
                    + "for(var i=0;i<objs.length;i++)  "
                    + "{"
                    + "window.android.readImageUrl(objs[i].src);   objs[i].onclick=function()   "
                    + "{   "
                    + "window.android.openImage(this.src);    "
                    + "}" + "  }})()");
    }

    /**
     * Filled from the JavaScript bridge each time the image script runs; it can hold duplicates,
     * which distinctImages removes when an image is opened.
     */
    private ArrayList<String> images = new ArrayList<>();


    public class JavaScriptinterface {
        @JavascriptInterface
        public void readImageUrl(String img) {
            images.add(img);
        }

        @JavascriptInterface
        public void openImage(String clickimg) {
            ArrayList<String> images = distinctImages();
            int len = images.size();
            int clickIndex = 0;
            for (int i = 0; i < len; i++) {
                String url = images.get(i);
                if (url.equals(clickimg)) {
                    clickIndex = i;
                    break;
                }
            }
            ImagePreviewActivity.startAction(mCommonActivity, clickIndex, images);
        }

        @JavascriptInterface
        public void resize(final float height) {
            mCommonActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * Takes the article from the intent when one was passed; otherwise it fetches it. refresh
     * calls this again, so it must be safe to run more than once.
     */
    private void initData() {
        if (getIntent() != null && getIntent().getSerializableExtra("KEY_DATA") != null) {
            articleDTO = (ArticleDTO) getIntent().getSerializableExtra("KEY_DATA");
            mID = articleDTO.getId();
            showDetail();
            return;
        }
        IDParams params = new IDParams();
        params.setId(mID);
        // Removes any cached copy stored under the request URL before the request is made.
        UrlCache.get(this).delete(String.format(mUrl, mID));
        Log.e("test", Thread.currentThread().getStackTrace()[2].getMethodName());
        // The request URL is the template with mID filled in. A null result means the article is
        // gone and shows the deleted page.
        AppHttpUtils.getJson(mCommonActivity, String.format(mUrl, mID), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result == null) {
                    onDeleted();
                    return;
                }

                // The parsed article replaces any earlier one, and showDetail redraws everything
                // from it.
                articleDTO = GsonUtil.jsonToBean(result.toString(), ArticleDTO.class);
                showDetail();
                // When the voice assistant is enabled, the body is turned from HTML into plain
                // text and sent with the title in the query of a router URI. Any fragment that
                // comes back is added to voice_root_view.
                if (NewsConfig.isVoiceAssistant()) {
                    Spanned spanned = Html.fromHtml(articleDTO.getContent());
                    String uri = "ACComponentItemVoiceAssistant://method/getArticleVoiceAssistantView?content=" + spanned.toString() + "&title=" + articleDTO.getTitle();
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Fragment>() {
                        @Override
                        public void callback(Result<Fragment> result) {
                            if (result != null && result.getCode() == 0) {
                                Fragment fragment = result.getData();
                                if (fragment != null) {
                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    transaction.add(R.id.voice_root_view, fragment, "ACComponentItemVoiceAssistant_discovery").show(fragment);
                                    // commitAllowingStateLoss lets the fragment be added even if
                                    // the router answers after the activity state has been saved.
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Both failure paths swap the loading view for the error view, from which refresh
                // can run initData again.
                hideLoadingView();
                showErrorView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(allResult);
            }
        });
    }

    private String picUrl;
    private String title;
    private String subContent;
    private String articleResourceId;
    private boolean isFavorited;
    private String fragmentId;

    /**
     * Renders the loaded article and starts every follow-up request. Deleted articles and gallery
     * articles leave before anything is drawn.
     */
    public void showDetail() {
        // An isDeleted value of 1 marks a removed article and shows the deleted page instead of
        // content.
        if (articleDTO.getIsDeleted() == 1) {
            onDeleted();
            return;
        }
        // Gallery articles are handed to AtlasDetailActivity, and this page finishes so it does
        // not stay under it.
        if (articleDTO.getType() == ArticleTypeEnum.GALLERY.getNo()) {
            AtlasDetailActivity.startAction(mCommonActivity, articleDTO);
            finish();
            return;
        }

        if (mWebview != null) {
            String css = HTML_WORD_BREAK_CSS;
            String cssName = articleDTO.getCssName();
            // Only the exact cssName "mss" picks the other stylesheet; a null, empty or different
            // name keeps the default.
            if (!TextUtils.isEmpty(cssName) && cssName.equals("mss")) {
                css = HTML_MSS_CSS;
            }
            if (!TextUtils.isEmpty(articleDTO.getContent())) {
                // Each "<img" gets a full-width attribute, so "<img src=x>" becomes "<img
                // width=\"100%\" src=x>". The base URL is null, and the asset stylesheet is linked
                // by an absolute file URL.
                mWebview.loadDataWithBaseURL(null, css + articleDTO.getContent().replace("<img", "<img width=\"100%\"") + HTML_CSS_DIV, "text/html", "UTF-8", null);
            } else {
                // Even an empty body loads the wrapper, so onPageFinished still runs and hides the
                // loading image.
                mWebview.loadDataWithBaseURL(null, css + HTML_CSS_DIV, "text/html", "UTF-8", null);
            }
        }

        // Praise requests use articleResourceId, which is set here before getPriseCount and
        // getIsPrise are called below.
        articleResourceId = articleDTO.getId();
        title = articleDTO.getTitle();
        picUrl = articleDTO.getCoverPicUrl();
        // If there is no direct cover URL, the first entry of the cover list is used, formatted by
        // UniversalImageLoaderUtils with 240; with no entries the share image becomes an empty
        // string.
        if (StringUtil.isEmpty(picUrl)) {
            if (articleDTO.getCoverPicUrlStr() != null && articleDTO.getCoverPicUrlStr().size() > 0) {
                picUrl = articleDTO.getCoverPicUrlStr().get(0).getFilePath();
                picUrl = UniversalImageLoaderUtils.getFormatUrl(picUrl, 240);
            } else {
                picUrl = "";
            }
        }
        // subContent, which the share dialog and share view use as their text, ends up holding the
        // article summary.
        subContent = articleDTO.getContent();
        subContent = articleDTO.getSummary();
        titleView.setText(title);
        getCommentConfig();
        getPriseCount();
        getIsPrise();
        getRelatedNewsData();
        setFilesList();
        // A new fragment id is made before getFavoriteButton and initBottomShare so both pass the
        // same value.
        fragmentId = new UUIDGeneratorNew().getUUID();
        getFavoriteButton(articleDTO);
        initBottomShare(articleDTO, false);
        subscribeFavStatus();
        if (timeView != null) {
            timeView.setText(articleDTO.getPublishDateTime());
        }
        TextView authorView = (TextView) findViewById(R.id.tv_author);
        if (authorView != null) {
            if (TextUtils.isEmpty(articleDTO.getAuthorName())) {
                authorView.setVisibility(View.GONE);
            } else {
                authorView.setText(articleDTO.getAuthorName());
            }
        }
        TextView accessCountView = (TextView) findViewById(R.id.tv_access_acount);
        if (accessCountView != null) {
            // The access count is shown followed by a fixed text suffix.
            accessCountView.setText(articleDTO.getAccessCount() + "浏览");
        }
        setSourceView();
        hideLoadingView();
        // Requested last, after the main content and the loading view are done, so the navigation
        // buttons appear only once the article is visible.
        getPreviousAndNext();
    }

    /**
     * Latest previous/next response; onClick reads it, so the buttons do nothing until it has been
     * set.
     */
    private ArticlePreviousAndNextDTO pervNextDto;

    /**
     * Runs only when at least one of the prev and next flags is on. Each button becomes visible
     * only when its own flag is on and the neighbour has a non-empty id.
     */
    private void getPreviousAndNext() {
        if (NewsConfig.isPrev() || NewsConfig.isNext()) {
            String format = "/tongplatform/business/content/v1/article-recomm/getPreviousAndNext/%1$s/%2$s";
            // For example, article id 42 and category 5 give a path ending in
            // /getPreviousAndNext/42/5; with no category the last segment is empty.
            String url = CommonConfig.getUrl(String.format(format, articleDTO.getId(), mCategoryId));
            AppHttpUtils.getJson(mCommonContext, url, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    if (result == null) {
                        return;
                    }
                    pervNextDto = GsonUtil.jsonToBean(result.toString(), ArticlePreviousAndNextDTO.class);
                    if (pervNextDto != null) {
                        if (NewsConfig.isPrev() && pervNextDto.getPrevious() != null && !TextUtils.isEmpty(pervNextDto.getPrevious().getId())) {
                            iv_hover_prev.setVisibility(View.VISIBLE);
                        }
                        if (NewsConfig.isNext() && pervNextDto.getNext() != null && !TextUtils.isEmpty(pervNextDto.getNext().getId())) {
                            iv_hover_next.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    return true;
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    return true;
                }
            });
        }
    }

    /**
     * Shows the source block only when a flag allows it. Each line is shown when its own flag is
     * on and its value is non-empty, and the block is hidden again when both values are empty.
     */
    private void setSourceView() {
        if (NewsConfig.isSource() || NewsConfig.isSourceAddress()) {
            if (ll_source != null) {
                ll_source.setVisibility(View.VISIBLE);
            } else {
                return;
            }
        } else {
            if (ll_source != null) {
                ll_source.setVisibility(View.GONE);
            }
            return;
        }
        String sourceName = articleDTO.getSourceName();
        String sourceUrl = articleDTO.getSourceUrl();

        // The block's visibility was set earlier, so this re-hides it when the article carries
        // neither a source name nor a source URL.
        if (TextUtils.isEmpty(sourceName) && TextUtils.isEmpty(sourceUrl)) {
            if (ll_source != null) {
                ll_source.setVisibility(View.GONE);
            }
        } else {
            if (NewsConfig.isSource() && !TextUtils.isEmpty(sourceName)) {
                tv_source_name.setVisibility(View.VISIBLE);
                tv_source_name.setText("来源：" + sourceName);
            }
            if (NewsConfig.isSourceAddress() && !TextUtils.isEmpty(sourceUrl)) {
                tv_source_url.setVisibility(View.VISIBLE);
                tv_source_url.setText("来源地址：" + sourceUrl);
            }
        }
    }

    /**
     * Hides the attachment area when the article has no attachments; otherwise it shows the area
     * and builds one row per file.
     */
    private void setFilesList() {
        List<FileListDTO> enclosureList = articleDTO.getEnclosureList();
        if (enclosureList == null || enclosureList.size() == 0) {
            if (ll_files != null) {
                ll_files.setVisibility(View.GONE);
            }
            return;
        }

        if (ll_files != null) {
            ll_files.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        setFilesListView(enclosureList);
    }

    /**
     * Clears old rows first, so a refresh that calls this again does not add the same attachments
     * twice.
     */
    private void setFilesListView(List<FileListDTO> enclosureList) {
        if (ll_files_list == null) {
            return;
        }
        ll_files_list.removeAllViews();
        int length = enclosureList.size();
        for (int i = 0; i < length; i++) {
            final FileListDTO fileListDTO = enclosureList.get(i);
            View view = LayoutInflater.from(mCommonContext).inflate(R.layout.common_item_append_file, ll_files_list, false);
            ImageView img_icon_type = view.findViewById(R.id.img_icon_type);
            TextView tv_file_name = view.findViewById(R.id.tv_file_name);
            TextView tv_file_size = view.findViewById(R.id.tv_file_size);
            String fileName = fileListDTO.getFileName();
            tv_file_name.setText(fileName);
            tv_file_size.setText(fileListDTO.getSize());
            String format = fileListDTO.getFormat();
            // Each format is compared with equals, so every attachment is expected to carry a
            // non-null format. Unknown formats get the default icon.
            if (format.equals((FilePrexTypeEnum.PIC.getName()))) {
                img_icon_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_img));
            } else if (format.equals(FilePrexTypeEnum.PDF.getName())) {
                img_icon_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_pdf));
            } else if (format.equals(FilePrexTypeEnum.EXCEL.getName())) {
                img_icon_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_excel));
            } else if (format.equals(FilePrexTypeEnum.WORD.getName())) {
                img_icon_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_word));
            } else if (format.equals(FilePrexTypeEnum.PPT.getName())) {
                img_icon_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_ppt));
            } else {
                img_icon_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_file_default));
            }
            ll_files_list.addView(view);
            // The row listener captures the final loop variable, so each row opens its own
            // attachment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectChild(fileListDTO);
                }
            });
        }
    }

    /**
     * Opens one attachment. An empty path does nothing. The article-wide open type "H5" sends
     * every file to the link-handling screen; otherwise the file format picks the viewer.
     */
    private void setSelectChild(FileListDTO fileListDTO) {
        String url = fileListDTO.getFilePath();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileOpenType = articleDTO.getFileOpenType();
        // The link intent is started only when some activity can handle it, using request code 1
        // and no transition animation.
        if (!TextUtils.isEmpty(fileOpenType) && fileOpenType.equals("H5")) {
            Intent GoIntent = LinkUtils.getOutLinkIntent(mCommonActivity, url, "");
            if (GoIntent != null) {
                boolean intentAvailable = SystemUtils.isIntentAvailable(mCommonActivity, GoIntent);
                if (intentAvailable) {
                    GoIntent.putExtra("KEY_FROM_DISCOVERY_DOWNLOAD", true);
                    startActivityForResult(GoIntent, 1);
                    mCommonActivity.overridePendingTransition(0, 0);
                }
            }
        } else {
            String format = fileListDTO.getFormat();
            // Pictures open in the image preview as a one-item list starting at index 0, PDFs in
            // the PDF viewer, and any other format goes to the system ACTION_VIEW chooser.
            if (format.equals(FilePrexTypeEnum.PIC.getName())) {
                List<String> picList = new ArrayList<>();
                picList.add(url);
                ImagePreviewActivity.startAction(mCommonActivity, 0, picList);
            } else if (format.equals(FilePrexTypeEnum.PDF.getName())) {
                DocumentMaterialPDFActivity.startAction(mCommonActivity, "查看附件", url);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the empty view once and attaches it to the status root, then reuses it to show the
     * deleted-article image and text and hide the toolbar's more button.
     */
    private void onDeleted() {
        if (emptyView == null) {
            emptyView = initEmptyView();
            getStatusRootView().addView(emptyView);
        }
        showEmptyView();
        ((ImageView) emptyView.findViewById(R.id.blank_iv)).setImageResource(R.drawable.img_blank_article);
        ((TextView) emptyView.findViewById(R.id.blank_tip_tv)).setText("你访问的文章已删除");
        ((TextView) findViewById(R.id.right_fit)).setVisibility(View.GONE);
    }

    /**
     * Kept in a field so that unSubscribeFavStatus can pass the same instance that
     * subscribeFavStatus registered. Only the message "true" counts as favourited.
     */
    private RouterCallback favoriteCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            if ("true".equals(result.getMsg())) {
                isFavorited = true;
            } else {
                isFavorited = false;
            }
        }
    };

    /**
     * Called from showDetail; isFavorited then follows favourite changes made elsewhere until
     * onDestroy unsubscribes.
     */
    private void subscribeFavStatus() {
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemFavorite", "favoriteStatusChanged", favoriteCallback);
    }

    private void unSubscribeFavStatus() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemFavorite", "favoriteStatusChanged", favoriteCallback);
    }

    /**
     * Related articles are looked up by recommend id, so pages opened without one skip this
     * request entirely.
     */
    private void getRelatedNewsData() {
        if (TextUtils.isEmpty(mRecommendId)) return;
        String format = ServiceConfig.DISCOVERY_RELATED_NEWS;
        AppHttpUtils.getJson(mCommonActivity, String.format(format, mRecommendId), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // The result is parsed as a list of articles; the section title is shown only when
                // the list has at least one item.
                List<ArticleListDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ArticleListDTO>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    related_news_title.setVisibility(View.VISIBLE);
                    setRelatedNewsList(list);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return onFail(allResult);
            }
        });
    }

    /**
     * Adds one inflated row per related article under the related-news container, and each row's
     * click opens that article.
     */
    private void setRelatedNewsList(List<ArticleListDTO> list) {
        String strHandleRead = getString(R.string.relative_news_handle_read);
        // Whether rows handle read state comes from a string resource that must equal "true"
        // exactly.
        boolean handleRead = "true".equals(strHandleRead);
        NewsViewWrapper wrapper = new NewsViewWrapper(mCommonActivity, handleRead);
        for (final ArticleListDTO bean : list) {
            // The social flag chooses between two row layouts.
            View view = getLayoutInflater().inflate(NewsConfig.isSocial() ? R.layout.item_home_recommend_news : R.layout.item_home_recommend_news_2, null);
            wrapper.renderRelativeView(bean, view);
            related_news_ll.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toNextNews(bean, v);
                }
            });
        }
    }

    /**
     * Opens the tapped article and finishes this page, so detail pages replace one another instead
     * of stacking.
     */
    private void toNextNews(ArticleListDTO bean, View view) {
        NewsViewWrapper wrapper = new NewsViewWrapper(mCommonActivity);
        wrapper.openDetail(bean);
        mCommonActivity.finish();
    }

    /**
     * Wires the comment input, share icon, both praise controls and the comment count icon. It
     * must run after initView because it uses the views looked up there.
     */
    private void initListener() {

        edit_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentView();
            }
        });
        // The share icon only reopens a dialog that already exists, rebuilt without the favourite
        // option.
        if (tv_share != null) {
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog != null) {
                        initBottomShare(articleDTO, false);
                        shareDialog.show();
                    }
                }
            });
        }
        SuperLikeLayout like = (SuperLikeLayout) findViewById(R.id.super_like_layout);
        like.setStartSpeed(700);
        // PraiseUtils drives the bottom praise icon and the like animation. onStart acts as a
        // login gate, and onStatusChanged receives the new praised state.
        PraiseUtils.initViews(iv_prise_count_bottom, iv_prise_count_bottom, like, new PraiseUtils.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(boolean show) {
                isprise = show;
                // The UI changes first through onPrise, then the request is sent. Its success
                // handler calls onPrise again with the count increased by one.
                if (isprise) {
                    onPrise(true);
                    requestPrise(false);
                } else {
                    onPrise(false);
                    cancle_requestPrise(false);
                }
            }

            @Override
            public boolean onStart() {
                if (!AppSessionUtils.getInstance().isLogin(DiscoveryDetailActivity.this)) {
                    String uri = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                }
                            });
                    return false;
                }
                return true;
            }
        });


        // The top praise block toggles on each multi-click. A logged-out tap only starts login and
        // leaves the praised state unchanged.
        relv_prise.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!AppSessionUtils.getInstance().isLogin(DiscoveryDetailActivity.this)) {
                    String uri = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                }
                            });
                } else {
                    // isprise is flipped right after the request is sent, not when it succeeds, so
                    // a failed request leaves the flag flipped.
                    if (!isprise) {
                        requestPrise(false);
                        isprise = true;
                    } else {
                        cancle_requestPrise(false);
                        isprise = false;
                    }
                }
            }
        });


        tv_commit_countt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!AppSessionUtils.getInstance().isLogin(mCommonActivity)) {
                    String uri = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                    // After a successful login the same click is performed again,
                                    // so the user goes on to the comment list or input without
                                    // tapping twice.
                                    if (result != null && result.getData()) {
                                        v.performClick();
                                    }
                                }
                            });
                    return;
                }

                // With no comments loaded, the icon opens the comment input; otherwise it opens
                // the full comment list for the article.
                if (discoveryDetailCommentAdapter.getData().size() == 0) {
                    showCommentView();
                } else {
                    Intent intent = new Intent(DiscoveryDetailActivity.this, CommitListActivity.class);
                    intent.putExtra("id", articleResourceId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Rebuilds the share dialog from the current article state. It offers five fixed targets, plus
     * favourite when requested and allowed, report when comments are on and forward when the to-IM
     * flag is on.
     */
    protected void initBottomShare(final ArticleDTO articleDTO, boolean hasFav) {
        // The article's favourite field is updated from the value the router callback and dialog
        // keep current, before the dialog receives the article.
        articleDTO.setFavorite(isFavorited);

        final List<String> list = new ArrayList<>();
        list.add("qq");
        list.add("wechat");
        list.add("wechatCircle");
        list.add("weibo");
        list.add("copyUrl");

        // The favourite option is never offered unless both the social and favourite flags are on,
        // whatever the caller passed.
        if (!NewsConfig.isSocial() || !NewsConfig.isFavorite()) {
            hasFav = false;
        }

        // "fav" is added to the same list object the dialog receives, and only when the router
        // reports code 0 for the favourite component.
        if (hasFav) {
            String uri = "ACComponentItemFavorite://method/hasComponent";
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Fragment>() {
                @Override
                public void callback(Result<Fragment> result) {
                    if (result.getCode() == 0) {
                        list.add("fav");
                    }
                }
            });
        }

        String url = getShareUrl();
        shareDialog = new ShareDialogNew(mCommonContext, title, subContent, picUrl, CommonConfig.getH5Url(url), list, 4, articleDTO, mRecommendId, fragmentId);
        // Favouriting from the dialog updates isFavorited, so the next rebuild passes the new
        // state.
        shareDialog.setOnFavSuccessListener(new ShareDialogNew.OnFavSuccessListener() {
            @Override
            public void success(boolean isFavorite) {
                isFavorited = isFavorite;
            }
        });
        shareDialog.setShareId(articleDTO.getId());
        shareDialog.setShareType("5");
        shareDialog.setCategoryId(articleDTO.getCategoryId());

        // The report item first goes through the login route; only a true result opens the report
        // page for mID and dismisses the dialog.
        if (NewsConfig.isComment()) {
            ShareItemBean reportShareItemBean = shareDialog.getReportShareItemBean();
            reportShareItemBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                    if (result.getData()) {
                                        DiscoveryReportActivity.startAction(mCommonContext, mID, articleDTO.getTitle(), DiscoveryReportActivity.TYPE_ARTICLE);
                                        shareDialog.dismiss();
                                    }
                                }
                            });
                }
            });
            shareDialog.addShareItemBean(reportShareItemBean);
        }


        // The forward item uses the same login-then-act pattern, opening ForwardActivity with the
        // whole article.
        if (NewsConfig.isToIm()) {
            ShareItemBean toIMShareItemBean = shareDialog.getToIMShareItemBean();
            toIMShareItemBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uri = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(
                            mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                    if (result.getData()) {
                                        ForwardActivity.startAction(mCommonContext, 1, articleDTO);
                                        shareDialog.dismiss();
                                    }
                                }
                            });
                }
            });
            shareDialog.addShareItemBean(toIMShareItemBean);
        }

    }

    /**
     * Relative page path used as the share link, for example id 42 and recommend id 7 give
     * /information/article.html?id=42&articleRecommendId=7. It is protected so subclasses can
     * point shares at another page.
     */
    protected String getShareUrl() {
        return "/information/article.html?id=" + mID + "&articleRecommendId=" + mRecommendId;
    }

    @NonNull
    private void addShareView() {
        final List<String> list = new ArrayList<>();
        list.add("qq");
        list.add("wechat");
        list.add("wechatCircle");
        list.add("weibo");
        ShareView shareView = new ShareView(mCommonContext, list);
        shareView.setLayoutId(R.layout.share_item_layout_notitle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        String url = getShareUrl();
        shareView.setParams(title, subContent, "", CommonConfig.getH5Url(url), picUrl);
    }

    /**
     * Requires login first. After a successful login it calls itself again, which then logs a
     * statistics event and opens the comment input dialog.
     */
    private void showCommentView() {
        if (!AppSessionUtils.getInstance().isLogin(mCommonActivity)) {
            String uri = "ACComponentLogin://method/login";
            ACRouter.getACRouter().getmClient().invoke(
                    mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            if (result != null && result.getData()) {
                                showCommentView();
                            }
                        }
                    });
            return;
        }
        // The statistics event is sent through the router with an empty extra-params value, and
        // its callback ignores the result.
        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=CLICK_COMMENT_FRAME&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });

        DialogUtils.getInstance().showCommitDialog(this, "", handler, new DialogUtils.CommentContentDialogInterface() {
            @Override
            public void commetClick(String commitContent) {
                // Posts the comment for mID, then hides the keyboard and closes the shared dialog
                // instance.
                request(commitContent, mID);
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                DialogUtils.getInstance().disMissDialog();
            }
        });
    }

    /**
     * URL-encodes a string as UTF-8, so "a b" becomes "a+b". If the encoding were unsupported, the
     * empty starting value would be returned.
     */
    private String fmtString(String str) {
        String notice = "";
        try {
            notice = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return notice;
    }

    /**
     * Latest outer scroll offset, updated by the scroll listener in initView.
     */
    private int mScrollY = 0;

    @Override
    public void onPause() {
        // The offset is saved before super.onPause, under the same formatted URL key that
        // onPageFinished reads when the article is opened again.
        ReadPositionCache.get(this).save(String.format(mUrl, mID), mScrollY);
        super.onPause();
        if (mWebview != null) {
            mWebview.onPause();
            // pauseTimers applies to every WebView in the process, which is why onResume resumes
            // them before the view itself.
            mWebview.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebview != null) {
            mWebview.resumeTimers();
            mWebview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        unSubscribeFavStatus();
        if (mWebview != null) {
            // The WebView is removed from its parent before destroy is called, and the field is
            // nulled so later null checks skip it.
            ViewParent parent = mWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebview);
            }
            mWebview.stopLoading();
            mWebview.getSettings().setJavaScriptEnabled(false);
            mWebview.clearView();
            mWebview.removeAllViews();
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.release();
        }
        DialogUtils.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a new comment for the given resource id. On success it resets paging and broadcasts
     * CommentRefreshEvent, which this activity also receives, so the list reloads from its first
     * page.
     */
    private void request(String commitContent, String id) {
        final CommentParams params = new CommentParams();
        params.setResourceId(id);
        params.setContent(commitContent);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_COMMENT, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                ToastUtils.show(mCommonActivity, "评论成功");
                // Setting the date back to 0 and clearing the loading flag make the refresh that
                // follows a fresh first-page load.
                mLoadMoreDate = 0l;
                isLoadingMore = false;
                EventBus.getDefault().post(new CommitNewsFragment.CommentRefreshEvent());
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Disables both praise controls until the request ends. Only success adds one to currentCount
     * and redraws; every failure path re-enables the controls.
     */
    private void requestPrise(final boolean isTap) {
        final PriseParams params = new PriseParams();
        params.setResourceId(articleResourceId);
        params.setResourceType(2);
        enablePrise(false);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_PRISE, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                enablePrise(true);
                currentCount++;
                onPrise(true);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                enablePrise(true);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                enablePrise(true);
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        });
    }


    /**
     * Enables or disables the bottom icon and the top block together, so neither can start a
     * second praise request while one is pending.
     */
    private void enablePrise(boolean enable) {
        iv_prise_count_bottom.setEnabled(enable);
        relv_prise.setEnabled(enable);
    }

    /**
     * Redraws both praise areas from currentCount and posts NewsListRefreshEvent. The top label
     * always shows a number, while the bottom label is hidden when the unpraised count is 0.
     */
    private void onPrise(boolean isTap) {
        if (isTap) {
            relv_prise.setSelected(true);
            tv_prise_count.setText(getCountHasZero(currentCount));
            tv_prise_count_bot.setText(getCount(currentCount));
            iv_prise_count.setSelected(true);
            iv_prise_count_bottom.setSelected(true);
            iv_prise_count_bottom.setText(R.string.icon_prise_active_v2_1);
            text_prise_icon.setText(R.string.icon_prise_active_v2_1);
            tv_prise_count_bot.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new NewsListRefreshEvent());
        } else {
            relv_prise.setSelected(false);
            tv_prise_count.setText(getCountHasZero(currentCount));
            iv_prise_count.setSelected(false);
            iv_prise_count_bottom.setSelected(false);
            // In the unpraised state a zero count hides the bottom label instead of showing an
            // empty string.
            if (currentCount == 0) {
                tv_prise_count_bot.setVisibility(View.GONE);
            } else {
                tv_prise_count_bot.setText(getCount(currentCount));
            }
            EventBus.getDefault().post(new NewsListRefreshEvent());
            iv_prise_count_bottom.setText(R.string.icon_prise_v2_1);
            text_prise_icon.setText(R.string.icon_prise_v2_1);
        }
    }


    /**
     * Same as getCount, but shows "0" where getCount would return an empty string.
     */
    private String getCountHasZero(int i) {
        String s = getCount(i);
        if (StringUtil.isEmpty(s)) s = "0";
        return s;
    }

    /**
     * Compact count label. 12345 becomes "1w" (12345/10000 = 1), 150 and exactly 10000 become
     * "99+", 42 stays "42", and 0 or any negative becomes "".
     */
    private String getCount(int count) {
        if (count <= 0) count = 0;
        if (count > 10000) {
            return (count / 10000) + "w";
        }
        if (count > 99) {
            return "99+";
        }
        if (count == 0) return "";
        return count + "";
    }

    /**
     * Mirror of requestPrise for cancelling. Success lowers currentCount by one but never below
     * zero, then redraws as unpraised.
     */
    private void cancle_requestPrise(final boolean isTap) {
        final PriseParams params = new PriseParams();
        params.setResourceId(articleResourceId);
        params.setResourceType(2);
        enablePrise(false);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_CANCLE_PRISE, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                enablePrise(true);
                // The count is clamped at zero, so cancelling with a count of 0 keeps it at 0.
                int mCurrentCount = currentCount - 1;
                if (mCurrentCount < 0) {
                    mCurrentCount = 0;
                }
                currentCount = mCurrentCount;

                onPrise(false);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                enablePrise(true);
                hideLoadingView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                enablePrise(true);
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        });
    }


    private AnimationsContainer.FramesSequenceAnimation praiseAnimation;
    private AnimationsContainer.FramesSequenceAnimation praiseCancelAnimation;


    private AnimationsContainer.FramesSequenceAnimation bottomPraiseAnimation;
    private AnimationsContainer.FramesSequenceAnimation bottomPraiseCancelAnimation;


    /**
     * Builds a frame animation from a typed-array resource of drawables. With isRepeat the recycle
     * type is 1, otherwise 0.
     */
    private AnimationsContainer.FramesSequenceAnimation getFramesAnimation(ImageView imageView, int imageres, boolean isAsc, boolean isRepeat) {
        int[] data = getData(imageres, isAsc);
        AnimationsContainer.FramesSequenceAnimation framesSequenceAnimation = AnimationsContainer.getInstance(mCommonActivity.getApplicationContext(), 40).createProgressDialogAnim(imageView, data);
        if (isRepeat) framesSequenceAnimation.setRecycleType(1);
        else
            framesSequenceAnimation.setRecycleType(0);
        return framesSequenceAnimation;
    }

    /**
     * Reads the frame resource ids in order, or in reverse when isAsc is false. For example, with
     * three frames, index 0 of the result holds the array's last entry.
     */
    private int[] getData(int res, boolean isAsc) {
        TypedArray typedArray = getResources().obtainTypedArray(res);
        int len = typedArray.length();
        int[] resId = new int[typedArray.length()];
        if (isAsc) {
            for (int i = 0; i < len; i++) resId[i] = typedArray.getResourceId(i, 0);
        } else {
            for (int i = 0; i < len; i++) resId[i] = typedArray.getResourceId((len - 1 - i), 0);
        }
        // The TypedArray is recycled once all ids are copied out; the returned array does not
        // depend on it.
        typedArray.recycle();
        return resId;
    }

    /**
     * Loads the praise total. currentCount is set from it, so the later local +1/-1 adjustments
     * start from the server value.
     */
    private void getPriseCount() {
        final PriseParams params = new PriseParams();
        params.setResourceId(articleResourceId);
        params.setResourceType(2);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_PRISE_COUNT, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                count = result.toString();
                // The result is expected to be a plain integer string; a string of exactly "0"
                // hides the bottom count.
                currentCount = Integer.valueOf(count);
                tv_prise_count.setText(getCountHasZero(Integer.valueOf(count)));
                if (count.equals("0")) {
                    tv_prise_count_bot.setVisibility(View.GONE);
                } else {
                    tv_prise_count_bot.setText(getCount(Integer.valueOf(count)));
                    tv_prise_count_bot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }
        });
    }


    /**
     * Reads the server switch for comments. A null result is treated as comments being open.
     */
    private void getCommentConfig() {
        AppHttpUtils.getJson(mCommonActivity, ServiceConfig.DISCOVERY_COMMENT_CONFIG, new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result != null) {
                    CommentConfigDTO commentConfigDTO = GsonUtil.jsonToBean(result.toString(), CommentConfigDTO.class);
                    showComment(commentConfigDTO.isOpenComment());
                } else {
                    showComment(true);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }
        });
    }

    /**
     * Comments show only when the social flag, the comment flag and the server switch are all
     * true. Showing them also loads the first comment page.
     */
    private void showComment(boolean isShow) {
        boolean isShowComment = NewsConfig.isSocial() && NewsConfig.isComment() && isShow;
        if (isShowComment) {
            edit_commit.setVisibility(View.VISIBLE);
            footer.findViewById(R.id.layout_comment_button).setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            commentLL.setVisibility(View.VISIBLE);
            getCommentList();
        } else {
            edit_commit.setVisibility(View.INVISIBLE);
            footer.findViewById(R.id.layout_comment_button).setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            commentLL.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the comment badge and the heading from the server's count, using getCount's compact
     * format for the badge and the raw number for the heading.
     */
    private void getCommentCount() {
        String format = ServiceConfig.DISCOVERY_COMMENT_COUNT;
        AppHttpUtils.getJson(mCommonActivity, String.format(format, mID), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (!TextUtils.isEmpty(result.toString())) {
                    if (result.toString().equals("0")) {
                        tv_commit_count.setVisibility(View.GONE);
                        text_comment_count.setText("全部评论(0)");
                    } else {
                        String count1 = getCount(Integer.valueOf(result.toString()));
                        // getCount returns "" for zero or negative values, so those also hide the
                        // badge and show a zero heading.
                        if (count1.equals("0") || count1.equals("")) {
                            tv_commit_count.setVisibility(View.GONE);
                            text_comment_count.setText("全部评论(0)");
                        } else {
                            tv_commit_count.setText(count1);
                            tv_commit_count.setVisibility(View.VISIBLE);
                            text_comment_count.setText("全部评论(" + result.toString() + ")");
                        }
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }
        });
    }


    /**
     * Asks the server whether the user has praised the article; only the result string "true"
     * counts, and onPrise redraws to match.
     */
    private void getIsPrise() {
        PriseParams params = new PriseParams();
        params.setResourceId(articleResourceId);
        params.setResourceType(2);

        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_ISPRISE, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result.toString().equals("true")) {
                    isprise = true;
                } else {
                    isprise = false;
                }
                onPrise(isprise);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }
        });
    }


    private DiscoveryDetailCommentAdapter discoveryDetailCommentAdapter;
    /**
     * Paging cursor for comments. 0 means the first page; after each page it holds the last
     * comment's lastdate, which is sent with the next request.
     */
    private long mLoadMoreDate = 0l;

    /**
     * Received after a comment is posted. Resetting the cursor makes the next load replace the
     * list instead of appending to it.
     */
    @Subscribe
    public void onEventMainThread(CommitNewsFragment.CommentRefreshEvent event) {
        mLoadMoreDate = 0l;
        getCommentList();
    }

    /**
     * Guards against overlapping load-more requests; cleared on success, on an empty page and on
     * either failure.
     */
    private boolean isLoadingMore = false;

    /**
     * Ignores the adapter's request while a page is already in flight, so one cursor value is
     * never fetched twice.
     */
    @Override
    public void onLoadMoreRequested() {
        if (isLoadingMore) return;
        isLoadingMore = true;
        getCommentList();
    }

    /**
     * Loads one comment page after mLoadMoreDate. The first page replaces the list and later pages
     * are appended; a page shorter than PAGE_SIZE marks the end.
     */
    private void getCommentList() {
        IDAppPageParams params = new IDAppPageParams();
        params.setId(mID);
        params.setLastdate(mLoadMoreDate);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_COMMENT_LIST, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // An empty first page shows a tappable blank header, added only once, clears the
                // list and footers, and shows a zero count.
                if (mLoadMoreDate == 0 && (result == null || result.toString().equals("[]"))) {
                    if (discoveryDetailCommentAdapter.getHeaderLayoutCount() == 0) {
                        discoveryDetailCommentAdapter.addHeaderView(getBlankHeaderView(), 1);
                    }
                    discoveryDetailCommentAdapter.setNewData(null);
                    tv_commit_count.setVisibility(View.GONE);
                    text_comment_count.setText("全部评论(0)");
                    if (discoveryDetailCommentAdapter.getFooterLayoutCount() > 0) {
                        discoveryDetailCommentAdapter.removeAllFooterView();
                    }
                    return;
                }
                // Any non-empty page removes the blank header left from an earlier empty first
                // page.
                if (discoveryDetailCommentAdapter.getHeaderLayoutCount() > 0) {
                    discoveryDetailCommentAdapter.removeAllHeaderView();
                }
                if (result == null || result.toString().equals("[]")) {
                    // no further page: stop loading more, there is no last item to read a date from
                    discoveryDetailCommentAdapter.loadMoreEnd();
                    isLoadingMore = false;
                    return;
                }
                List<CommentListDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<CommentListDTO>>() {
                }.getType());
                // The cursor was still 0 for this request, so the page replaces the data;
                // otherwise it is appended.
                if (mLoadMoreDate == 0) {
                    discoveryDetailCommentAdapter.setNewData(list);
                } else {
                    discoveryDetailCommentAdapter.addData(list);
                    discoveryDetailCommentAdapter.notifyDataSetChanged();
                }
                // The next cursor is the last item's date. This relies on the list being
                // non-empty, which the empty check above ensures.
                mLoadMoreDate = list.get(list.size() - 1).getLastdate();
                // A page with fewer items than PAGE_SIZE tells the adapter there is nothing more
                // to load.
                if (list.size() < RecyclerViewFragment.PAGE_SIZE) {
                    discoveryDetailCommentAdapter.loadMoreEnd();
                }
                isLoadingMore = false;
                // The counts show how many comments are loaded in the adapter, not the server
                // total, so they grow as pages are appended.
                List<CommentListDTO> data = discoveryDetailCommentAdapter.getData();
                if (data == null || data.size() == 0) {
                    tv_commit_count.setVisibility(View.GONE);
                    text_comment_count.setText("全部评论(0)");
                } else {
                    tv_commit_count.setText("" + data.size());
                    tv_commit_count.setVisibility(View.VISIBLE);
                    text_comment_count.setText("全部评论(" + data.size() + ")");
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Clears the flag on failure so a later scroll can retry the same cursor.
                isLoadingMore = false;
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                isLoadingMore = false;
                return super.onSysFail(allResult);
            }
        });
    }

    private View mBlankView;

    /**
     * Inflates a new blank tip each time it is called, with a white background and a click that
     * opens the comment input.
     */
    private View getBlankHeaderView() {
        mBlankView = View.inflate(mCommonActivity, R.layout.recycler_view_blank_tip, null);
        mBlankView.findViewById(R.id.recycler_view_blank_ll).setBackgroundColor(mCommonActivity.getResources().getColor(R.color.colorWhite));
        TextView textView = mBlankView.findViewById(R.id.blank_tip_tv);
        textView.setText("来，客官请坐！");
        mBlankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentView();
            }
        });
        return mBlankView;
    }

    /**
     * Shows the loading view and runs initData again, which either re-renders the passed article
     * or refetches it.
     */
    @Override
    public void refresh() {
        super.refresh();
        showLoadingView();
        initData();
    }

    /**
     * Adds the favourite button fragment from the router, only when the social and favourite flags
     * are both on.
     */
    private void getFavoriteButton(final ArticleDTO articleDTO) {
        if (!NewsConfig.isSocial() || !NewsConfig.isFavorite()) {
            return;
        }

        isFavorited = articleDTO.isFavorite();
        final String resourceId = articleDTO.getId();
        String resourceType = "10000003";
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_favorite);
        // The container is emptied first, so each showDetail replaces the button instead of adding
        // a second one.
        frameLayout.removeAllViews();
        if (mRecommendId == null) mRecommendId = "";
        // The query carries the current favourite state, the resource id and type, the shared
        // fragment id and the recommend id, which is set to an empty string if null.
        String uri = "ACComponentItemFavorite://method/getButton?isFavorited=" + isFavorited + "&resourceId=" + resourceId + "&resourceType=" + resourceType + "&fragmentId=" + fragmentId + "&isBlackBackGround=false&originId=" + mRecommendId;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                // The fragment is added only when the router returns one; otherwise the favourite
                // slot keeps the visibility set by setFooterViews.
                if (result.getData() != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().add(R.id.layout_favorite, result.getData()).commit();
                }
            }
        });
    }
}
