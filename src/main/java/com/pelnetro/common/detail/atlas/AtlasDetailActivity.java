/*
 * Shows an article's picture gallery in a swipeable pager, with a footer for praise, comment,
 * favorite and share, and an extra related-reading page at the end when recommendations exist. The
 * start methods pass either a whole article or an id and URL template. onCreate reads the extras,
 * builds the views and listeners, and either uses the passed article or fetches it, then
 * showDetail fills the pager and starts the count, praise, related-news, favorite and share
 * requests. Page selection swaps the whole screen between a dark image theme and a light
 * related-reading theme. Favorite state is shared through isFavorited, which the router
 * subscription, the share dialog and the passed article all update.
 */
package com.pelnetro.common.detail.atlas;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.github.piasy.biv.view.BigImageView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.bigimage.SavePicToLocalRunable;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.detail.CommentConfigDTO;
import com.pelnetro.common.detail.CommentParams;
import com.pelnetro.common.detail.CommitListActivity;
import com.pelnetro.common.detail.CommitNewsFragment;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.detail.DiscoveryReportActivity;
import com.pelnetro.common.detail.GalleryListDTO;
import com.pelnetro.common.detail.NewsListRefreshEvent;
import com.pelnetro.common.detail.PriseParams;
import com.pelnetro.common.detail.config.NewsConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.UrlCache;
import com.pelnetro.common.share.ShareDialogNew;
import com.pelnetro.common.share.ShareItemBean;
import com.pelnetro.common.share.ShareView;
import com.pelnetro.common.utils.AnimationsContainer;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ColorUtils;
import com.pelnetro.common.utils.DialogUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PraiseUtils;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UUIDGenerator;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.sum.slike.SuperLikeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图片详情
 */
public class AtlasDetailActivity extends CommonActivity {

    /**
     * Intent extra key for the article URL template; onCreate falls back to a default template
     * when it is empty.
     */
    public static final String KEY_URL = "KEY_URL";
    /**
     * Intent extra key for the recommendation id, used for related news, share links, the favorite
     * button and tracking.
     */
    public static final String RECOMMEND_ID = "recommendId";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    /**
     * Random id generated in showDetail and passed to the favorite component, so later calls to
     * changeFavBtnBg and the share dialog can refer to the same favorite button.
     */
    private String fragmentId;
    /**
     * 图集TitleView
     */
    private View headView;
    /**
     * 图集底部View
     */
    private View footView;
    /**
     * 背景View
     */
    private View rootView;
    /**
     * 图集ContentView
     */
    private View contentView;
    /**
     * 图集当前index
     */
    private TextView curImgCount;
    /**
     * 图集总图片数量(图集数量，+1相关阅读)
     */
    private TextView allImgCount;
    /**
     * 标题
     */
    private TextView titleTv;
    /**
     * 图文描述信息
     */
    private TextView contentTv;


    private ArticleDTO articleDTO;
    /**
     * Cover image used for sharing: the cover URL, else the first entry of the cover list, else an
     * empty string.
     */
    private String picUrl;
    private String title;
    private String subContent;
    /**
     * Whether the user has praised this article. getIsPrise sets it from the server and the praise
     * toggle changes it, and page switches read it to pick the icon.
     */
    private boolean isprise;
    TextView tv_prise_count_bot;
    /**
     * Praise icon in the footer. PraiseUtils takes it as both of its first two views, and
     * requestPrise and cancel_requestPrise disable it while their request is running.
     */
    TextView iv_prise_count_bottom;
    private boolean isFavorited;


    private String mID;

    private String articleResourceId;
    /**
     * Raw praise count string from getPriseCount, kept only until it is parsed into currentCount.
     */
    private String count;        //点赞数量
    /**
     * Praise count, changed locally by one after each successful praise or cancel, and never
     * allowed below zero.
     */
    private int currentCount;   //当前点赞数量

    /**
     * URL template with a %1$s placeholder. initData fills it with mID through String.format to
     * fetch the article.
     */
    private String mUrl;
    private String mRecommendId;

    TextView tv_commit_count;
    FontIconText tv_commit_countt;
    FontIconText tv_share;
    TextView edit_comment;
    LinearLayout edit_commit;
    TextView icon_comment;


    /**
     * Gallery pages given to the adapter. When the adapter has related reading, the last entry
     * stands for the related-reading page and not for an image.
     */
    private List<GalleryListDTO> galleryList = new ArrayList<>();
    private FloatViewPager viewPager;
    private AtlasViewPagerAdapter atlasAdapter;

    View footer;

    private ShareDialogNew shareDialog;

    protected String mCategoryId;

    /**
     * Frame animation fields for the praise button; getFramesAnimation builds such sequences.
     */
    private AnimationsContainer.FramesSequenceAnimation bottomPraiseAnimation;
    private AnimationsContainer.FramesSequenceAnimation bottomPraiseCancelAnimation;

    /**
     * Starts the screen for an article id. The article is fetched from the given URL template, or
     * from the default one if the URL is empty.
     */
    public static void startAction(Context context, String id, String url) {
        Intent intent = new Intent(context, AtlasDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String id, String url, String recommendId) {
        Intent intent = new Intent(context, AtlasDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(RECOMMEND_ID, recommendId);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String id, String url, String recommendId, String categoryId) {
        Intent intent = new Intent(context, AtlasDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(RECOMMEND_ID, recommendId);
        intent.putExtra(CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String url) {
        Intent intent = new Intent(context, AtlasDetailActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Passes the whole article as a Serializable under "KEY_DATA", so initData uses it directly
     * and makes no request for the article.
     */
    public static void startAction(Context context, ArticleDTO data){
        Intent intent = new Intent(context, AtlasDetailActivity.class);
        intent.putExtra("KEY_DATA", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas_detail);
        mID = getIntent().getStringExtra("id");
        mUrl = getIntent().getStringExtra(KEY_URL);
        mRecommendId = getIntent().getStringExtra(RECOMMEND_ID);
        // Default template. Its %1$s placeholder is later replaced by mID.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s");
        }
        mCategoryId = getIntent().getStringExtra(CATEGORY_ID);
        // Defaults to an empty string, so setResource never gets a null category.
        if (mCategoryId == null) {
            mCategoryId = "";
        }
        //资讯详情埋点
        setResource(mRecommendId, 1, mCategoryId);
        sendPageEvent(1);
        // The order matters: initView creates the pager and footer that initData's showDetail
        // fills, and initListener hooks up views that initView has already found.
        initView();
        initData();
        initListener();
        // Starts in the dark image theme. onPageSelected switches between this theme and the light
        // related-reading theme.
        setToolBarBackground(getResources().getDrawable(R.drawable.shape_header_dark_atlas));
        setStatusBarTextColor(true, true);
        // Registration lets onEventMainThread get comment refresh events. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        edit_commit = (LinearLayout) findViewById(R.id.edit_commit);
        edit_comment = (TextView) findViewById(R.id.edit_commnent);
        icon_comment = (TextView) findViewById(R.id.icon_comment);
        tv_commit_count = (TextView) findViewById(R.id.tv_commit_count);
        iv_prise_count_bottom = (TextView) findViewById(R.id.iv_prise_count_bottom);
        tv_commit_countt = (FontIconText) findViewById(R.id.tv_commit_countt);
        tv_prise_count_bot = (TextView) findViewById(R.id.tv_prise_count_bot);
        tv_share = (FontIconText) findViewById(R.id.tv_share);

        footer = findViewById(R.id.footer);
        headView = findViewById(R.id.layout_toolbar_normal);
        footView = findViewById(R.id.atlas_detail_footer_ll);
        rootView = findViewById(R.id.rootView);
        contentView = findViewById(R.id.atlas_detail_content_ll);
        curImgCount = (TextView) findViewById(R.id.atlas_detail_current_img_count_tv);
        allImgCount = (TextView) findViewById(R.id.atlas_detail_all_img_count_tv);
        titleTv = (TextView) findViewById(R.id.atlas_detail_title_tv);
        contentTv = (TextView) findViewById(R.id.atlas_detail_content_tv);
        // Lets a long picture description scroll inside its fixed-height text view.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        final TextView leftButton = (TextView) findViewById(R.id.backBtn);
        leftButton.setText(R.string.icon_close);
        leftButton.setTextColor(getResources().getColor(R.color.colorWhite));
        final TextView rightButton = (TextView) findViewById(R.id.right_fit);
        rightButton.setText(R.string.icon_more);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(getResources().getColor(R.color.colorWhite));

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the article has loaded. Passing true lets the dialog offer a
                // favorite item.
                if (articleDTO != null) {
                    initBottomShare(articleDTO, true);
                    shareDialog.show();
                }
            }
        });
        viewPager = (FloatViewPager) findViewById(R.id.atlas_detail_viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Updates the "current/total" counter before choosing which theme to apply.
                changeCurPageIndex(position);
                //是否最后一项相关阅读
                if (galleryList.size() != 0 && position == galleryList.size() - 1 && atlasAdapter.hasRelatedRead()) {
                    setCenterTitle("相关阅读");
                    contentView.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    leftButton.setText(R.string.icon_arrow_left);
                    leftButton.setTextColor(getResources().getColor(R.color.toolbarTextMain));

                    // On the related-reading page the close button becomes a back arrow. It jumps
                    // to size-2, the last real image, and does not finish the activity.
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (galleryList == null || galleryList.size() == 0) {
                                return;
                            }
                            viewPager.setCurrentItem(galleryList.size() - 2);
                        }
                    });
                    // Turns off the drag-to-fade and fling-to-finish behavior on this page, and
                    // makes the interrupt handler always return true.
                    viewPager.setPositionListener(null);
                    viewPager.setDisallowInterruptHandler(new FloatViewPager.DisallowInterruptHandler() {
                        @Override
                        public boolean disallowInterrupt() {
                            return true;
                        }
                    });
                    changeFavBtnBg(false);
                    tv_commit_countt.setTextColor(getResources().getColor(R.color.textDark));
                    edit_commit.setBackground(getResources().getDrawable(R.drawable.shape_comment_box_bg));
                    edit_comment.setTextColor(getResources().getColor(R.color.textDark));
                    icon_comment.setTextColor(getResources().getColor(R.color.textDark));
                    tv_share.setTextColor(getResources().getColor(R.color.textDark));
                    footer.setBackground(getResources().getDrawable(R.drawable.shape_border_top_white));
                    rootView.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));

                    setToolBarBackground(getResources().getDrawable(R.drawable.shape_header_bg));
                    LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
                    if (linear_bar != null) {
                        linear_bar.setBackground(getResources().getDrawable(R.drawable.shape_header_bg));
                    }
                    // Status bar text color follows whether colorPrimary is dark, because the
                    // toolbar now uses the light header background.
                    setStatusBar();
                    onPrise(isprise);
                    iv_prise_count_bottom.setTextColor(getResources().getColorStateList(R.drawable.selector_link_prise_color));

                } else {
                    setCenterTitle("");
                    contentView.setVisibility(View.VISIBLE);
                    leftButton.setText(R.string.icon_close);
                    leftButton.setTextColor(getResources().getColor(R.color.colorWhite));
                    // Back on an image page, the button closes the activity again. This replaces
                    // the back-arrow listener set on the related-reading page.
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    // Reads the page image's scale 200 ms after selection, not right away. If no
                    // view carries the position tag yet, no initial scale is recorded for that
                    // page.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BigImageView imageView = (BigImageView) viewPager.findViewWithTag(position);
                            if (imageView == null) {
                                return;
                            }
                            float initScale = imageView.getSSIV().getScale();
                            createInitScaleList(position, initScale);
                        }
                    }, 200);

                    rightButton.setVisibility(View.VISIBLE);
                    // Returns false only while the image is at its recorded initial scale. A
                    // zoomed image, or a page with no recorded scale, returns true.
                    viewPager.setDisallowInterruptHandler(new FloatViewPager.DisallowInterruptHandler() {
                        @Override
                        public boolean disallowInterrupt() {
                            BigImageView view = (BigImageView) viewPager.findViewWithTag(position);
                            float scale = view.getSSIV().getScale();
                            if (initScaleList.get(position) != null) {

                                return (scale == initScaleList.get(position)) ? false : true;
                            } else {
                                return true;
                            }
                        }
                    });

                    // Puts back the fade and fling-to-finish listener that was cleared on the
                    // related-reading page.
                    viewPager.setPositionListener(new FloatViewPager.OnPositionChangeListener() {
                        @Override
                        public void onPositionChange(int offset, int top, float alphaScale) {
                            // The header and footer fade five times faster than the background.
                            // For alphaScale 0.1, header and footer alpha is 0.5 and background
                            // alpha is 0.9. From 0.2 up, header and footer are fully transparent.
                            float alpha = 1 - Math.min(1, alphaScale * 5);
                            footView.setAlpha(alpha);
                            headView.setAlpha(alpha);
                            rootView.setAlpha(Math.max(0, 1 - alphaScale));
                        }

                        @Override
                        public void onFlingOutFinish() {
                            finish();
                        }
                    });
                    changeFavBtnBg(true);
                    tv_commit_countt.setTextColor(getResources().getColorStateList(R.color.colorWhite));
                    edit_commit.setBackground(getResources().getDrawable(R.drawable.shape_comment_box_bg_inverse));
                    edit_comment.setTextColor(getResources().getColor(R.color.colorWhite));
                    icon_comment.setTextColor(getResources().getColor(R.color.colorWhite));
                    tv_share.setTextColor(getResources().getColor(R.color.colorWhite));
                    footer.setBackgroundColor(getResources().getColor(R.color.atlas_bottom_color));
                    rootView.setBackgroundColor(getResources().getColor(R.color.black_opacity100));
                    setToolBarBackground(getResources().getDrawable(R.drawable.shape_header_dark_atlas));
                    LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
                    if (linear_bar != null) {
                        linear_bar.setBackground(getResources().getDrawable(R.drawable.shape_header_dark_atlas));
                    }
                    setStatusBarTextColor(true, true);

                    // Sets the icon glyph directly to match isprise, because this page uses the
                    // inverse color selector and not onPrise.
                    if (!isprise) {
                        iv_prise_count_bottom.setText(R.string.icon_prise_v2_1);
                    } else {
                        iv_prise_count_bottom.setText(R.string.icon_prise_active_v2_1);
                    }
                    iv_prise_count_bottom.setTextColor(getResources().getColorStateList(R.drawable.selector_link_prise_color_inverse));
                    if (galleryList == null || galleryList.size() == 0) {
                        return;
                    }
                    // Shows the selected page's own description. The guard above stops an index
                    // lookup on an empty list.
                    contentTv.setText(galleryList.get(position).getRemark());
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Passes the pager's scroll state back to FloatViewPager so its own gesture
                // handling can use it.
                viewPager.setScrollState(state);
            }
        });

        // Listener for the first page before any page change. onPageSelected replaces it later.
        viewPager.setPositionListener(new FloatViewPager.OnPositionChangeListener() {
            @Override
            public void onPositionChange(int offset, int top, float alphaScale) {
                float alpha = 1 - Math.min(1, alphaScale * 5);
                footView.setAlpha(alpha);
                headView.setAlpha(alpha);
                rootView.setAlpha(Math.max(0, 1 - alphaScale));
            }

            @Override
            public void onFlingOutFinish() {
                finish();
            }
        });

        // Initial interrupt handler for page 0. On its first call with a view present, it records
        // that view's scale as the reference, and it compares against that value from then on.
        viewPager.setDisallowInterruptHandler(new FloatViewPager.DisallowInterruptHandler() {
            @Override
            public boolean disallowInterrupt() {
                BigImageView imageView = (BigImageView) viewPager.findViewWithTag(0);
                if (imageView == null) {
                    return false;
                }
                float scale;
                if (firstLoad) {
                    scale = imageView.getSSIV().getScale();
                    firstPicInitScale = scale;
                    createInitScaleList(0, firstPicInitScale);
                    firstLoad = false;
                } else {
                    scale = imageView.getSSIV().getScale();
                }
                return (scale == firstPicInitScale) ? false : true;
            }
        });
        setFooterViews();
    }

    /**
     * Scale of the first image when first seen, used by the initial interrupt handler.
     */
    private float firstPicInitScale;
    private boolean firstLoad = true;
    /**
     * Initial zoom scale of each visited page, keyed by pager position. createInitScaleList keeps
     * the first value stored for a position and ignores later ones.
     */
    private HashMap<Integer, Float> initScaleList = new HashMap<Integer, Float>();

    /**
     * Applies the NewsConfig switches. With social off the whole footer is hidden. Comment
     * controls use INVISIBLE rather than GONE, so they keep their layout space.
     */
    private void setFooterViews(){
        if(NewsConfig.isSocial()){
            footer.setVisibility(View.VISIBLE);
            if(NewsConfig.isPraise()){
                findViewById(R.id.layout_praise_button).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.layout_praise_button).setVisibility(View.GONE);
            }
            if(NewsConfig.isFavorite()){
                findViewById(R.id.layout_favorite).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.layout_favorite).setVisibility(View.GONE);
            }
            if(NewsConfig.isComment()){
                edit_commit.setVisibility(View.VISIBLE);
                footer.findViewById(R.id.layout_comment_button).setVisibility(View.VISIBLE);
            }else{
                edit_commit.setVisibility(View.INVISIBLE);
                footer.findViewById(R.id.layout_comment_button).setVisibility(View.INVISIBLE);
            }
        }else{
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * Records a page's initial scale only if that position has no entry yet. Selecting the same
     * page again therefore keeps the first measured value.
     */
    private void createInitScaleList(int index, float initScale) {
        if (initScaleList.size() == 0) {
            initScaleList.put(index, initScale);
        }
        if (initScaleList.size() == 0) {
            return;
        }
        if (initScaleList.get(index) == null) {
            initScaleList.put(index, initScale);
        }
    }

    private void initData() {
        // A passed article takes priority. Otherwise the article is fetched with mID filled into
        // mUrl.
        if (getIntent() != null && getIntent().getSerializableExtra("KEY_DATA") != null) {
            articleDTO = (ArticleDTO) getIntent().getSerializableExtra("KEY_DATA");
            mID = articleDTO.getId();
            showDetail();
        } else {
            IDParams idParams = new IDParams();
            idParams.setId(mID);
            // Removes any cached response for this exact URL before the request, so the detail
            // comes from the network.
            UrlCache.get(this).delete(String.format(mUrl, mID));
            AppHttpUtils.getJson(mCommonActivity, String.format(mUrl, mID), new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object data, JsonObject allResult) {
                    // With a null payload, the loading view is hidden and the screen stays empty.
                    if (data == null) {
                        hideLoadingView();
                        return;
                    }
                    articleDTO = GsonUtil.jsonToBean(data.toString(), ArticleDTO.class);
                    showDetail();
                }

                @Override
                public boolean onFail(JsonObject errorMsg) {
                    hideLoadingView();
                    return super.onFail(errorMsg);
                }
            });
        }
    }

    /**
     * Runs once the article is available. It copies the share fields, builds the pager when there
     * are gallery pages, and then starts the independent requests.
     */
    private void showDetail() {
        articleResourceId = articleDTO.getId();
        title = articleDTO.getTitle();
        titleTv.setText(title);

        //封面
        picUrl = articleDTO.getCoverPicUrl();
        if (StringUtil.isEmpty(picUrl)) {
            if (articleDTO.getCoverPicUrlStr() != null && articleDTO.getCoverPicUrlStr().size() > 0) {
                picUrl = articleDTO.getCoverPicUrlStr().get(0).getFilePath();
            } else {
                picUrl = "";
            }
        }

        articleDTO.getContent();
        subContent = articleDTO.getSummary();

        // galleryList now refers to the article's own list, which is the list the adapter is
        // given. An empty or null gallery leaves atlasAdapter null and creates no pager adapter.
        galleryList = articleDTO.getGalleryList();
        if (galleryList != null && galleryList.size() != 0) {
            contentTv.setText(galleryList.get(0).getRemark());
        }
        if (galleryList != null && galleryList.size() != 0) {
            atlasAdapter = new AtlasViewPagerAdapter(this, galleryList, viewPager);
            viewPager.setAdapter(atlasAdapter);
            changeCurPageIndex(0);
        }

        getCommentConfig();

        getPriseCount();

        getIsPrise();

        getRelatedNewsData();
        // fragmentId must exist before getFavoriteButton and initBottomShare, because both pass it
        // on.
        fragmentId = new UUIDGenerator().generate();
        getFavoriteButton(articleDTO);
        initBottomShare(articleDTO, false);
        subscribeFavStatus();
        hideLoadingView();
    }

    private void subscribeFavStatus(){
        // Subscribes to favorite changes from the favorite component. onDestroy removes the same
        // callback object.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemFavorite", "favoriteStatusChanged", favoriteCallback);
    }

    RouterCallback favoriteCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            // Any message other than "true", including null, sets the state to not favorited.
            if("true".equals(result.getMsg())){
                isFavorited = true;
            }
            else{
                isFavorited = false;
            }

        }
    };

    /**
     * 更新当前图片索引
     */
    private void changeCurPageIndex(int index) {
        // Shows one-based positions. For example, index 0 shows "1". With related reading, the
        // total leaves out the last entry, so 6 entries show "/5".
        curImgCount.setText((index + 1) + "");
        if (atlasAdapter.hasRelatedRead()) {
            allImgCount.setText("/" + (galleryList.size() - 1));
        } else {
            allImgCount.setText("/" + galleryList.size());
        }
    }

    private void initListener() {
        edit_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentView();
            }
        });
        if (tv_share != null) {
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share dialog exists only after showDetail, so taps before the article
                    // loads do nothing.
                    if (shareDialog != null) {
                        initBottomShare(articleDTO, false);
                        shareDialog.show();
                    }
                }
            });
        }

        tv_commit_countt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // When not logged in, this starts the login flow and, on success, clicks the same
                // view again. The second pass is logged in, so it opens the comment list.
                if (!AppSessionUtils.getInstance().isLogin(mCommonActivity)) {

                    //启动登录页面
                    String scheme = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(scheme), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                            // A null result or false data means login did not complete, so the
                            // comment list is not opened.
                            if (result == null || result.getData() == false) {
                                return;
                            }
                            //重新触发自己
                            view.performClick();
                        }
                    });
                } else {
                    Intent intent = new Intent(AtlasDetailActivity.this, CommitListActivity.class);
                    intent.putExtra("id", articleResourceId);
                    startActivity(intent);
                }
            }
        });

        SuperLikeLayout superLikeLayout = (SuperLikeLayout) findViewById(R.id.super_like_layout);


        superLikeLayout.setStartSpeed(700);
        PraiseUtils.initViews(iv_prise_count_bottom, iv_prise_count_bottom, superLikeLayout, new PraiseUtils.OnStatusChangeListener() {
            @Override
            public boolean onStart() {
                // Returning false stops the praise toggle when the user is not logged in, and the
                // login screen opens without any follow-up.
                if (!AppSessionUtils.getInstance().isLogin(mCommonActivity)) {
                    //启动登录页面
                    String scheme = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(scheme), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {

                        }
                    });
                    return false;
                }
                return true;
            }

            @Override
            public void onStatusChanged(boolean selected) {
                // The icon changes at once, before the server answers. The matching request then
                // sends or withdraws the praise.
                isprise = selected;
                if (isprise) {
                    onPrise(true);
                    requestPrise();
                } else {
                    onPrise(false);
                    cancle_requestPrise();
                }
            }
        });
    }


    /**
     * Sets both the selected state, which drives the color selector, and the glyph, so the icon
     * matches the praise state.
     */
    private void onPrise(boolean selected) {
        if (selected) {
            iv_prise_count_bottom.setSelected(true);
            iv_prise_count_bottom.setText(R.string.icon_prise_active_v2_1);
        } else {
            iv_prise_count_bottom.setSelected(false);
            iv_prise_count_bottom.setText(R.string.icon_prise_v2_1);
        }
    }

    /**
     * Builds a new share dialog on each call. It first writes the current favorite state into the
     * article, so the dialog sees the latest value.
     */
    private void initBottomShare(ArticleDTO articleDTO, boolean isContainedFav) {
        articleDTO.setFavorite(isFavorited);
        List<String> list = new ArrayList<>();
        list.add("qq");
        list.add("wechat");
        list.add("wechatCircle");
        list.add("weibo");
        list.add("copyUrl");
        // The favorite item is added only when social and favorite are both enabled, the caller
        // asked for it, and the favorite component answers with code 0.
        if (NewsConfig.isSocial() && NewsConfig.isFavorite() && isContainedFav) {
            String scheme = "ACComponentItemFavorite://method/hasComponent";
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(scheme), new RouterCallback<Fragment>() {
                @Override
                public void callback(Result<Fragment> result) {
                    if (result.getCode() == 0) {
                        list.add("fav");
                    }
                }
            });
        }
        // Web link for sharing, built from the article and recommendation ids. For id "42" and
        // recommendation "7" it is /information/picture-info.html?id=42&articleRecommendId=7.
        String strJumpUrl = "/information/picture-info.html?id=" + mID + "&articleRecommendId="
                + mRecommendId;
        // An empty summary is replaced by a single space before it is passed to the dialog.
        shareDialog = new ShareDialogNew(mCommonContext, title, TextUtils.isEmpty(subContent) ? " " : subContent, picUrl, CommonConfig.getH5Url(strJumpUrl), list, 4, articleDTO, mRecommendId, fragmentId);
        shareDialog.setOnFavSuccessListener(new ShareDialogNew.OnFavSuccessListener() {
            @Override
            public void success(boolean isFav) {
                // Keeps isFavorited in step when the user favorites or unfavorites from the
                // dialog.
                isFavorited = isFav;
            }
        });
        shareDialog.setShareId(articleDTO.getId());
        shareDialog.setShareType("5");
        shareDialog.setCategoryId(articleDTO.getCategoryId());
        ShareItemBean shareItemBean = shareDialog.getReportShareItemBean();
        // Reporting requires login. The report screen opens and the dialog closes only when login
        // returns true.
        shareItemBean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scheme = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(scheme), new RouterCallback<Boolean>() {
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
        shareDialog.addShareItemBean(shareItemBean);
    }

    @NonNull
    private void addShareView() {
        List<String> list = new ArrayList<>();
        list.add("qq");
        list.add("wechat");
        list.add("wechatCircle");
        list.add("weibo");
        ShareView shareView = new ShareView(mCommonContext, list);
        shareView.setLayoutId(R.layout.share_item_layout_notitle);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        String stringSummary = "";
        String strJumpUrl = String.format(mUrl, mID);
        shareView.setParams(title, subContent, stringSummary, strJumpUrl, picUrl);
    }

    //评论
    private void showCommentView() {
        // Same login-then-retry pattern as the comment count button. After a successful login this
        // method calls itself and takes the logged-in branch.
        if (!AppSessionUtils.getInstance().isLogin(mCommonActivity)) {
            //启动登录页面
            String scheme = "ACComponentLogin://method/login";
            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(scheme), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result == null || result.getData() == false) {
                        return;
                    }
                    //重新触发自己
                    showCommentView();
                }
            });
        } else {
            //点击评论框埋点
            String scheme = "ACComponentItemStatistics://method/setEvent?eventId=CLICK_COMMENT_FRAME&extraParamsJsonStr=";
            // Sends a tracking event for the comment box tap. Its result is ignored.
            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(scheme), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
            DialogUtils.getInstance().showCommitDialog(this, "", handler, new DialogUtils.CommentContentDialogInterface() {
                @Override
                public void commetClick(String value) {
                    // Posts the comment on mID, then hides the keyboard and closes the dialog.
                    request(value, mID);
                    SystemUtils.hideSoftInput(mCommonActivity, 0);
                    DialogUtils.getInstance().disMissDialog();
                }
            });
        }
    }

    /**
     * Handler given to the comment dialog.
     */
    Handler handler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the favorite callback registered in subscribeFavStatus, and releases both
        // share dialogs, this screen's and the adapter's.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemFavorite", "favoriteStatusChanged", favoriteCallback);
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.release();
        }

        if (atlasAdapter != null && atlasAdapter.getShareDialog() != null) {
            atlasAdapter.getShareDialog().release();
        }
        DialogUtils.getInstance().destroy();
        EventBus.getDefault().unregister(this);
        StatusBarUtil.destroyImmersionBar();
    }

    //发表评论
    private void request(String value, String id) {
        CommentParams commitDetailParams = new CommentParams();
        commitDetailParams.setResourceId(id);
        commitDetailParams.setContent(value);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_COMMENT, commitDetailParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // On success, posts a CommentRefreshEvent. This activity receives it too and
                // reloads the comment count.
                ToastUtils.show(mCommonActivity, "评论成功");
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

    //点赞
    private void requestPrise() {
        PriseParams priseParams = new PriseParams();
        priseParams.setResourceId(articleResourceId);
        priseParams.setResourceType(2);
        // The icon stays disabled until success or either failure callback turns it back on, so
        // the user cannot send a second request while one is running.
        iv_prise_count_bottom.setEnabled(false);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_PRISE, GsonUtil.objectToJSON(priseParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                iv_prise_count_bottom.setEnabled(true);
                // The local count changes only after the server accepts the praise. The list
                // screens are told to refresh.
                currentCount = currentCount + 1;
                onPrise(true);
                EventBus.getDefault().post(new NewsListRefreshEvent());
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                iv_prise_count_bottom.setEnabled(true);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                iv_prise_count_bottom.setEnabled(true);
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        });

    }

    /**
     * 包装点赞数量显示
     */
    private String getCountHasZero(int count) {
        // Like getCount, but returns "0" where getCount would return an empty string.
        String result = getCount(count);
        if (StringUtil.isEmpty(result)) {
            result = "0";
        }
        return result;
    }

    /**
     * Formats a count for display. Negative values and 0 give an empty string, 1 to 99 give the
     * number, values above 99 give "99+", and values above 10000 give whole ten-thousands with
     * "w", so 25000 gives "2w".
     */
    private String getCount(int count) {
        if (count <= 0) {
            count = 0;
        }
        if (count > 10000) {
            count = count / 10000;
            return count + "w";
        }
        if (count > 99) {
            return "99+";
        }
        if (count == 0) {
            return "";
        } else {
            return count + "";
        }
    }

    private void cancle_requestPrise() {
        PriseParams priseParams = new PriseParams();
        priseParams.setResourceId(articleResourceId);
        priseParams.setResourceType(2);
        iv_prise_count_bottom.setEnabled(false);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_CANCLE_PRISE, GsonUtil.objectToJSON(priseParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                iv_prise_count_bottom.setEnabled(true);
                currentCount = currentCount - 1;
                // Keeps the local count from going negative when a cancel follows a count that is
                // already zero.
                if (currentCount < 0) {
                    currentCount = 0;
                }
                onPrise(false);
                EventBus.getDefault().post(new NewsListRefreshEvent());
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                iv_prise_count_bottom.setEnabled(true);
                hideLoadingView();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                iv_prise_count_bottom.setEnabled(true);
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        });
    }

    //相关阅读
    private void getRelatedNewsData() {
        // Related news is keyed by the recommendation id. Without one, the related-reading page is
        // never added.
        if (TextUtils.isEmpty(mRecommendId)) {
            return;
        }
        String url = ServiceConfig.DISCOVERY_RELATED_NEWS;
        AppHttpUtils.getJson(mCommonActivity, String.format(url, mRecommendId), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                List<ArticleListDTO> articleDTOList = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<ArticleListDTO>>() {
                }.getType());
                // The list is handed over only when there are results and an adapter exists.
                // Setting it makes the adapter report related reading.
                if (articleDTOList != null && articleDTOList.size() > 0 && atlasAdapter != null) {
                    atlasAdapter.setRelaNewsList(articleDTOList);
                }
            }

            @Override
            public boolean onFail(JsonObject errorMsg) {
                hideLoadingView();
                // Returning true here, without calling the parent handler, means failures of this
                // optional request get no default error handling.
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject errorMsg) {
                return onFail(errorMsg);
            }
        });
    }

    /**
     * Builds a frame animation on the image view from a drawable array resource. A cycling
     * animation uses recycle type 1, and a one-shot animation uses 0.
     */
    private AnimationsContainer.FramesSequenceAnimation getFramesAnimation(ImageView iv, int imgArrayRes, boolean isAsc, boolean isCycle) {
        int[] array = getData(imgArrayRes, isAsc);
        AnimationsContainer.FramesSequenceAnimation animation = AnimationsContainer.getInstance(mCommonActivity.getApplicationContext(), 40).createProgressDialogAnim(iv, array);
        if (isCycle) {
            animation.setRecycleType(1);
        } else {
            animation.setRecycleType(0);
        }
        return animation;
    }


    /**
     * Reads the drawable ids from the array resource, reversed when isAsc is false. For 3 entries
     * the order is 2, 1, 0. The TypedArray is recycled after reading.
     */
    private int[] getData(int imgArrayRes, boolean isAsc) {
        TypedArray array = getResources().obtainTypedArray(imgArrayRes);
        int len = array.length();
        int[] intArray = new int[array.length()];

        if (isAsc) {
            for (int i = 0; i < len; i++) {
                intArray[i] = array.getResourceId(i, 0);
            }
        } else {
            for (int i = 0; i < len; i++) {
                intArray[i] = array.getResourceId(len - 1 - i, 0);
            }
        }
        array.recycle();
        return intArray;
    }



    /**
     * 获取点赞总数
     */
    private void getPriseCount() {
        // Skips the request when the praise icon is GONE.
        if (iv_prise_count_bottom != null && iv_prise_count_bottom.getVisibility() == View.GONE) {
            return;
        }
        PriseParams priseParams = new PriseParams();
        priseParams.setResourceId(articleResourceId);
        priseParams.setResourceType(2);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_PRISE_COUNT, GsonUtil.objectToJSON(priseParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                count = result.toString();
                // The response must be an integer string, because it is parsed directly into
                // currentCount.
                currentCount = Integer.valueOf(count);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                hideLoadingView();
                return super.onFail(allResult);
            }
        });
    }

    /**
     * 获取评论设置
     */
    private void getCommentConfig() {
        AppHttpUtils.getJson(mCommonActivity, ServiceConfig.DISCOVERY_COMMENT_CONFIG, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // If the config has no payload, comments are treated as open. showComment can
                // still turn them off through local config.
                if (result != null) {
                    CommentConfigDTO configDTO = GsonUtil.jsonToBean(result.toString(), CommentConfigDTO.class);
                    showComment(configDTO.isOpenComment());
                } else {
                    showComment(true);
                }
            }

            @Override
            public boolean onFail(JsonObject errorMsg) {
                hideLoadingView();
                return super.onFail(errorMsg);
            }
        });
    }

    private void showComment(boolean isOpenComment){
        // The server setting counts only when local config enables both social features and
        // comments. Otherwise comments are shown as closed.
        isOpenComment = NewsConfig.isSocial() && NewsConfig.isComment() ? isOpenComment : false;
        if (isOpenComment) {
            edit_commit.setVisibility(View.VISIBLE);
            footer.findViewById(R.id.layout_comment_button).setVisibility(View.VISIBLE);
            // The comment count is fetched only when comments are visible.
            getCommentCount();
        } else {
            edit_commit.setVisibility(View.INVISIBLE);
            footer.findViewById(R.id.layout_comment_button).setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 获取评论总数
     */
    private void getCommentCount() {
        String url = ServiceConfig.DISCOVERY_COMMENT_COUNT;
        AppHttpUtils.getJson(mCommonActivity, String.format(url, mID), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (TextUtils.isEmpty(result.toString())) {
                    return;
                }
                // A zero count hides the badge. Other values go through getCount, so 250 shows
                // "99+".
                if (result.toString().equals("0")) {
                    tv_commit_count.setVisibility(View.GONE);
                } else {
                    String count = getCount(Integer.valueOf(result.toString()));
                    if (count.equals("0") || count.equals("")) {
                        tv_commit_count.setVisibility(View.GONE);
                    } else {
                        tv_commit_count.setText(count);
                        tv_commit_count.setVisibility(View.VISIBLE);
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
     * 获取是否已点赞
     */

    private void getIsPrise() {
        PriseParams priseParams = new PriseParams();
        priseParams.setResourceId(articleResourceId);
        priseParams.setResourceType(2);
        AppHttpUtils.postJson(mCommonActivity, ServiceConfig.DISCOVERY_ISPRISE, GsonUtil.objectToJSON(priseParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Only the exact string "true" counts as praised. After setting the flag, the icon
                // is updated to match.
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

    /**
     * Called after any CommentRefreshEvent, including the one request posts, and reloads the
     * comment count.
     */
    @Subscribe
    public void onEventMainThread(CommitNewsFragment.CommentRefreshEvent event) {
        getCommentCount();
    }


    /**
     * Adds the favorite button fragment from the favorite component into the favorite container.
     * It does nothing unless social and favorite config are both on.
     */
    private void getFavoriteButton(ArticleDTO articleDTO) {
        if (!NewsConfig.isSocial() || !NewsConfig.isFavorite()) {
            return;
        }
        //获取是否已收藏
        isFavorited = articleDTO.isFavorite();
        final String resourceId = articleDTO.getId();
        //收藏类型resourceType：10000003 图文
        final String resourceType = "10000003";
        final FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_favorite);
        // Clears any earlier button first, so calling this again does not stack fragments in the
        // container.
        frameLayout.removeAllViews();

        // Query string passes the current favorite state, resource, fragmentId and recommendation
        // id. isBlackBackGround=true matches the dark image theme the screen starts in.
        String scheme = "ACComponentItemFavorite://method/getButton?isFavorited="
                + isFavorited
                + "&resourceId=" + resourceId
                + "&resourceType=" + resourceType
                + "&fragmentId=" + fragmentId
                + "&isBlackBackGround=true"
                + "&originId=" + mRecommendId;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(scheme), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                // Shows the container and adds the fragment only when the component returns one.
                if (result.getData() != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                    FragmentTransaction fTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    fTransaction.add(R.id.layout_favorite, result.getData());
                    fTransaction.commit();
                }
            }
        });
    }

    /**
     * Asks the favorite component to restyle the button registered under fragmentId for a dark or
     * light background. Its result is ignored.
     */
    private void changeFavBtnBg(boolean isBlackBackground) {
        String scheme = "ACComponentItemFavorite://method/changeButtonBg?fragmentId="
                + fragmentId
                + "&isBlackBackGround=" + isBlackBackground;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(scheme), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {

            }
        });
    }

    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            // Shows a confirmation toast when the save-picture task reports success. Other message
            // codes are left to the parent.
            case SavePicToLocalRunable.MSG_SAVE_SUCCESS:
                ToastUtils.show(this, getResources().getString(R.string.save_to_local));
                break;
        }
    }

    private void setStatusBar() {
        // From KitKat up, uses the status bar text color variant that matches whether colorPrimary
        // is dark.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            boolean isDark = ColorUtils.isDark(this, R.color.colorPrimary);
            if (isDark) {
                setStatusBarTextColor(true, true);
            } else {
                setStatusBarTextColor(false, true);
            }
        }
    }
}
