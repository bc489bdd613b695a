/*
 * Renders one news list row into a caller-supplied or freshly inflated item view and opens the
 * matching detail screen when the row is tapped. Each render call runs initView, renderCommonView,
 * renderStyleView and onRead in that order, on the wrapper's view fields. initView rebinds those
 * fields to the current row, so one wrapper can serve many rows only if each row is fully rendered
 * before the next starts. A tap either goes to an injected click listener or, by default, fetches
 * the article by id, opens the screen for its type, records it in the read cache and greys the
 * row. NewsConfig switches decide the layout, which counters are visible and whether read rows are
 * greyed.
 */
package com.pelnetro.common.module.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDTO;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.detail.ArticleTypeEnum;
import com.pelnetro.common.detail.DiscoveryDetailActivity;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.detail.atlas.AtlasDetailActivity;
import com.pelnetro.common.detail.config.NewsConfig;
import com.pelnetro.common.detail.video.VideoDetailActivity;
import com.pelnetro.common.detail.video.VideoListUtils;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.pageCache.ReadCache;
import com.pelnetro.common.pageCache.UrlCache;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.CenterAlignImageSpan;
import com.pelnetro.innochina.core.entity.params.base.IDParams;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共新闻列表视图封装类
 */
public class NewsViewWrapper {

    /**
     * Supplies resources and is cast to Activity when a detail screen is started, so click
     * handling needs an Activity context.
     */
    protected Context mContext;
    /**
     * When set, this listener replaces the default onItemClick for both row clicks and taps on the
     * image grid.
     */
    protected View.OnClickListener onClickListener;
    /**
     * The view fields below point into the row most recently passed to initView and are
     * overwritten on every render.
     */
    private RecyclerView mRecyclerView;
    private ImageView mImageLeft;
    private ImageView mImageRight;
    private RelativeLayout mRecyclerViewRl;
    private View mImageVideoPlay;
    private View layoutVideo;
    /**
     * Created on the first inline video render and then reused for every later video row this
     * wrapper renders.
     */
    private VideoListUtils videoUtils;
    /**
     * Resource type key under which ReadCache records and looks up read news ids.
     */
    public static final String RES_TYPE_NEWS = "typeNews";//阅读标志
    /**
     * Only a fallback: onRead overwrites it with the config's turn-gray flag whenever NewsConfig
     * has a config object loaded.
     */
    private boolean handleRead = true;//是否处于置灰
    /**
     * Values of ArticleListDTO.listStyle that renderStyleView switches on; a null listStyle is
     * treated as KEY_STYLE_1.
     */
    public static final int KEY_STYLE_1 = 1;//无图
    public static final int KEY_STYLE_2 = 2;//左边图
    public static final int KEY_STYLE_3 = 3;//右边图
    public static final int KEY_STYLE_4 = 4;//单张图
    public static final int KEY_STYLE_5 = 5;//三张图

    /**
     * Leaves NewsConfig uninitialised, unlike the two-argument constructor.
     */
    public NewsViewWrapper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Also initialises the shared NewsConfig, so the isSocial/isBrowse style switches used during
     * rendering read loaded values.
     */
    public NewsViewWrapper(Context mContext, boolean handleRead) {
        this.mContext = mContext;
        this.handleRead = handleRead;
        NewsConfig.getInstance(mContext).init();
    }

    /**
     * 渲染新闻列表项
     */
    public void renderView(LayoutInflater inflater, ArticleListDTO articleListDTO, LinearLayout hRootView) {
        // Layout choice comes from NewsConfig.isSocial(); the two layouts differ in which views
        // they hold, which is why later lookups such as tv_views and layout_video are
        // null-checked.
        View itemView = inflater.inflate(NewsConfig.isSocial() ? R.layout.item_home_recommend_news : R.layout.item_home_recommend_news_2, hRootView, false);
        initView(itemView);
        renderCommonView(itemView, articleListDTO);
        // Position -1 makes a video article render as a right-hand thumbnail with a play icon
        // instead of an inline player.
        renderStyleView(itemView, articleListDTO, -1, "");
        hRootView.addView(itemView);
        // Greying runs last so it colours the text that renderCommonView has just written.
        onRead(articleListDTO.getId(), itemView);
    }

    /**
     * 渲染新闻列表项
     */
    public void renderView(LayoutInflater inflater, ArticleListDTO articleListDTO, LinearLayout hRootView, int position, String tag) {
        // Same as the overload above, but position and tag are passed on so video articles get an
        // inline player bound to that list position.
        View itemView = inflater.inflate(NewsConfig.isSocial() ? R.layout.item_home_recommend_news : R.layout.item_home_recommend_news_2, hRootView, false);
        initView(itemView);
        renderCommonView(itemView, articleListDTO);
        renderStyleView(itemView, articleListDTO, position, tag);
        hRootView.addView(itemView);
        onRead(articleListDTO.getId(), itemView);
    }

    /**
     * 渲染新闻列表项
     */
    public void renderView(ArticleListDTO articleListDTO, View itemView, int position, String tag) {
        // For a view the caller already inflated and attached; nothing is added to a parent here.
        initView(itemView);
        renderCommonView(itemView, articleListDTO);
        renderStyleView(itemView, articleListDTO, position, tag);
        onRead(articleListDTO.getId(), itemView);
    }

    /**
     * 渲染新闻列表项
     */
    public void renderView(ArticleListDTO articleListDTO, View itemView) {
        initView(itemView);
        renderCommonView(itemView, articleListDTO);
        renderStyleView(itemView, articleListDTO, -1, "");
        onRead(articleListDTO.getId(), itemView);
    }

    /**
     * 渲染关联信息列表项
     */
    public void renderRelativeView(ArticleListDTO articleListDTO, View itemView) {
        // Mutates the caller's DTO: pinning is cleared and the style is forced to a right-hand
        // thumbnail, so related items never show the pinned prefix or grid images.
        articleListDTO.setHasSetTop(false);
        articleListDTO.setListStyle(KEY_STYLE_3);
        initView(itemView);
        renderCommonView(itemView, articleListDTO);
        renderStyleView(itemView, articleListDTO, -1, "");
        onRead(articleListDTO.getId(), itemView);
    }

    /**
     * Must run before renderStyleView, because the style methods and initStyleView use these
     * fields without null checks (except layoutVideo).
     */
    private void initView(View itemView) {
        mRecyclerViewRl = itemView.findViewById(R.id.grid_recycle_rl);
        mRecyclerView = itemView.findViewById(R.id.grid_recycle);
        mImageLeft = itemView.findViewById(R.id.iv_imgIcon_left);
        mImageRight = itemView.findViewById(R.id.iv_imgIcon);
        mImageVideoPlay = itemView.findViewById(R.id.img_video_play);
        layoutVideo = itemView.findViewById(R.id.layout_video);
    }

    /**
     * Fills title, date, source, category and counters, and installs the row click handler; image
     * areas are left to renderStyleView.
     */
    protected void renderCommonView(View itemView, ArticleListDTO articleListDTO) {
        TextView tv_content = itemView.findViewById(R.id.tv_content);
        // A pinned article gets a red prefix built as HTML, so a title containing HTML markup is
        // interpreted as markup in this branch only.
        if (articleListDTO.isHasSetTop()) {
            String color = "#ff3b30";
            String keyWord = "<font color='" + color + "'>【置顶】</font>";
            tv_content.setText(Html.fromHtml(keyWord + articleListDTO.getTitle()));
        } else {
            String title = articleListDTO.getTitle();
            if (TextUtils.isEmpty(articleListDTO.getNewFlag())) {
                tv_content.setText(title);
            } else {
                // The two leading spaces give the span a character to replace: the image span
                // covers index 0 to 1, so the new-icon drawable stands in for the first space and
                // the second separates it from the title.
                SpannableString spannableString = new SpannableString("  " + title);
                Drawable d = mContext.getResources().getDrawable(R.drawable.article_icon_new);
                // An ImageSpan draws nothing useful without bounds, so the drawable is sized to
                // its own minimum size.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); //设置边界
                spannableString.setSpan(new CenterAlignImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spannableString);
            }
        }
        if (!StringUtil.isEmpty(articleListDTO.getPublishTimeStr())) {
            // The category text is shown before the date, so the date gets a " · " separator only
            // when a category name exists.
            if (!StringUtil.isEmpty(articleListDTO.getArticleCategoryName())) {
                ((TextView) itemView.findViewById(R.id.tv_date)).setText(" · " + articleListDTO.getPublishTimeStr());
            } else {
                ((TextView) itemView.findViewById(R.id.tv_date)).setText(articleListDTO.getPublishTimeStr());
            }
        } else {
            ((TextView) itemView.findViewById(R.id.tv_date)).setText("");
        }
        TextView tv_views = itemView.findViewById(R.id.tv_views);
        // Null-checked because not every row layout contains this view; visibility follows the
        // browse switch but the text is always set.
        if (tv_views != null) {
            tv_views.setVisibility(NewsConfig.isBrowse() ? View.VISIBLE : View.GONE);
            tv_views.setText(" · 阅读数" + articleListDTO.getAccessCount());
        }
        TextView tv_count = itemView.findViewById(R.id.tv_count);
        if (tv_count != null) {
            // Always hidden here; the text is still filled.
            tv_count.setVisibility(View.GONE);
            tv_count.setText(articleListDTO.getAccessCount() + "浏览");
        }
        // Link articles skip this block, so their favourite, like and reply views are not updated.
        if (articleListDTO.getType() == null || articleListDTO.getType() != ArticleTypeEnum.LINK.getNo()) {
            TextView tv_favor_count = itemView.findViewById(R.id.tv_favor_count);
            if (tv_favor_count != null) {
                tv_favor_count.setVisibility(NewsConfig.isFavorite() ? View.VISIBLE : View.GONE);
                tv_favor_count.setText(articleListDTO.getFavoriteCount() + "收藏");
            }
            TextView tv_prise_count = itemView.findViewById(R.id.tv_prise_count);
            if (tv_prise_count != null) {
                tv_prise_count.setVisibility(NewsConfig.isPraise() ? View.VISIBLE : View.GONE);
                tv_prise_count.setText(articleListDTO.getPraiseCount() + "赞");
            }
            TextView tv_reply_count = itemView.findViewById(R.id.tv_reply_count);
            if (tv_reply_count != null) {
                tv_reply_count.setVisibility(NewsConfig.isComment() ? View.VISIBLE : View.GONE);
                tv_reply_count.setText(articleListDTO.getReplyCount() + "评论");
            }
        }
        if (!StringUtil.isEmpty(articleListDTO.getSourceName())) {
            ((TextView) itemView.findViewById(R.id.tv_source)).setText(" · " + articleListDTO.getSourceName());
        } else {
            ((TextView) itemView.findViewById(R.id.tv_source)).setText("");
        }
        if (!StringUtil.isEmpty(articleListDTO.getArticleCategoryName())) {
            ((TextView) itemView.findViewById(R.id.tv_category)).setText(articleListDTO.getArticleCategoryName());
        } else {
            ((TextView) itemView.findViewById(R.id.tv_category)).setText("");
        }
        // Captures itemView and this DTO, so the handler always acts on the row it was rendered
        // for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                } else {
                    onItemClick(itemView, articleListDTO);
                }
            }
        });
    }

    /**
     * Default tap action: starts the detail fetch, records the id as read, then greys this row at
     * once instead of waiting for a re-render.
     */
    public void onItemClick(View itemView, ArticleListDTO articleListDTO) {
        // The URL keeps its %1$s placeholder; openDetail(String, String) fills in the id itself.
        openDetail(articleListDTO.getId(),
                CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
        ReadCache.get(mContext).read(articleListDTO.getId(), RES_TYPE_NEWS);
        onRead(articleListDTO.getId(), itemView);
    }

    /**
     * 直接打开详情页面，跟details页面数据一致
     */
    public void openDetail(ArticleListDTO articleListDTO) {
        if (articleListDTO.getType() == null) {
            return;
        }
        if (articleListDTO.getType() == ArticleTypeEnum.ARTICLE.getNo()) {
            // Article, gallery and video screens receive the id, the URL template, the recommend
            // id and the category id.
            DiscoveryDetailActivity.startAction((Activity) mContext, articleListDTO.getId(),
                    CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"), articleListDTO.getArticleRecommendId(), articleListDTO.getCategoryId());
        } else if (articleListDTO.getType() == ArticleTypeEnum.GALLERY.getNo()) {
            AtlasDetailActivity.startAction((Activity) mContext, articleListDTO.getId(),
                    CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"), articleListDTO.getArticleRecommendId(), articleListDTO.getCategoryId());
        } else if (articleListDTO.getType() == ArticleTypeEnum.VIDEO.getNo()) {
            VideoDetailActivity.startAction((Activity) mContext, articleListDTO.getId(),
                    CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"), articleListDTO.getArticleRecommendId(), articleListDTO.getCategoryId());
        } else if (articleListDTO.getType() == ArticleTypeEnum.LINK.getNo()) {
            LinkUtils.handleAdLinks(((Activity) mContext), articleListDTO.getLinkUrl());
        } else if (articleListDTO.getType() == ArticleTypeEnum.FILE.getNo()) {
            // File articles open the PDF viewer with the file's name and path, and do nothing when
            // the DTO carries no file.
            FileListDTO fileListDTO = articleListDTO.getOpenFile();
            if (fileListDTO == null) {
                return;
            }
            DocumentMaterialPDFActivity.startAction(mContext,
                    fileListDTO.getFileName(),
                    fileListDTO.getFilePath());
        } else if (articleListDTO.getType() == ArticleTypeEnum.LINK_SHARE.getNo()) {
            // Share payload order is URL, title, summary; an empty summary is replaced by two
            // spaces so the share screen gets a non-empty string.
            String[] mShareData = new String[3];
            mShareData[0] = articleListDTO.getLinkUrl();
            mShareData[1] = articleListDTO.getTitle();
            mShareData[2] = TextUtils.isEmpty(articleListDTO.getSummary()) ? "  " : articleListDTO.getSummary();
            Intent intent = LinkUtils.getOutLinkIntent((Activity) mContext, articleListDTO.getLinkUrl(), "");
            intent.putExtra("KEY_SHARE", "true");
            intent.putExtra("KEY_SHARE_DATA", mShareData);
            mContext.startActivity(intent);
        }
    }

    /**
     * 请求详情数据后打开详情页面
     */
    public void openDetail(String id, String url) {
        //清除缓存
        IDParams idParams = new IDParams();
        idParams.setId(id);
        // The cached response for this exact URL is deleted first so the fetch returns fresh data.
        // Example: with id "42" both calls use the template with %1$s replaced by "42".
        UrlCache.get(mContext).delete(String.format(url, id));
        AppHttpUtils.getJson(mContext, String.format(url, id), new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // A null payload opens nothing.
                if (result == null) {
                    return;
                }
                // The same JSON is parsed twice: ArticleDTO drives the type dispatch, while the
                // file branch reads getOpenFile from the ArticleListDTO copy.
                ArticleDTO articleDTO = GsonUtil.jsonToBean(result.toString(), ArticleDTO.class);
                ArticleListDTO articleListDTO = GsonUtil.jsonToBean(result.toString(), ArticleListDTO.class);
                if (articleDTO.getType() == null) {
                    return;
                }
                if (articleDTO.getType() == ArticleTypeEnum.ARTICLE.getNo()) {
                    // Article and gallery screens receive the whole fetched DTO.
                    DiscoveryDetailActivity.startAction(mContext, articleDTO);
                } else if (articleDTO.getType() == ArticleTypeEnum.GALLERY.getNo()) {
                    AtlasDetailActivity.startAction((Activity) mContext, articleDTO);
                } else if (articleDTO.getType() == ArticleTypeEnum.VIDEO.getNo()) {
                    // Video gets only the id and the URL template again, not the fetched DTO.
                    VideoDetailActivity.startAction((Activity) mContext, articleDTO.getId(),
                            CommonConfig.getUrl("/tongplatform/business/content/v1/article-recomm/%1$s"));
                } else if (articleDTO.getType() == ArticleTypeEnum.LINK.getNo()) {
                    LinkUtils.handleAdLinks(((Activity) mContext), articleDTO.getLinkUrl());
                } else if (articleDTO.getType() == ArticleTypeEnum.FILE.getNo()) {
                    FileListDTO fileListDTO = articleListDTO.getOpenFile();
                    if (fileListDTO == null) {
                        return;
                    }
                    DocumentMaterialPDFActivity.startAction(mContext,
                            fileListDTO.getFileName(),
                            fileListDTO.getFilePath());
                } else if (articleDTO.getType() == ArticleTypeEnum.LINK_SHARE.getNo()) {
                    // Built the same way as in openDetail(ArticleListDTO): URL, title, summary,
                    // with an empty summary becoming two spaces.
                    String[] mShareData = new String[3];
                    mShareData[0] = articleDTO.getLinkUrl();
                    mShareData[1] = articleDTO.getTitle();
                    mShareData[2] = TextUtils.isEmpty(articleDTO.getSummary()) ? "  " : articleDTO.getSummary();
                    Intent intent = LinkUtils.getOutLinkIntent((Activity) mContext, articleDTO.getLinkUrl(), "");
                    intent.putExtra("KEY_SHARE", "true");
                    intent.putExtra("KEY_SHARE_DATA", mShareData);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Failures go to the base handler's default behaviour; no screen is opened.
                return super.onFail(allResult);
            }
        });
    }

    /**
     * 根据 listStyle 样式显示图片，通过添加多种布局不同展示形式
     */
    private void renderStyleView(View itemView, ArticleListDTO articleListDTO, int position, String tag) {
        // Video type wins over listStyle, so a video article never uses the five picture styles.
        if (articleListDTO.getType() != null && articleListDTO.getType() == ArticleTypeEnum.VIDEO.getNo()) {
            renderVideo(itemView, articleListDTO, position, tag);
        } else {
            int style = KEY_STYLE_1;
            if (articleListDTO.getListStyle() != null) {
                style = articleListDTO.getListStyle();
            }
            // An unrecognised style value matches no case and leaves the image areas as they are.
            switch (style) {
                case KEY_STYLE_1:
                    renderNoPic(itemView, articleListDTO);
                    break;
                case KEY_STYLE_2:
                    renderLeftPic(itemView, articleListDTO);
                    break;
                case KEY_STYLE_3:
                    renderRightPic(itemView, articleListDTO);
                    break;
                case KEY_STYLE_4:
                    renderSinglePic(itemView, articleListDTO);
                    break;
                case KEY_STYLE_5:
                    renderThreePic(itemView, articleListDTO);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示三张图片
     */
    private void renderThreePic(View itemView, ArticleListDTO articleListDTO) {
        // Every style method first resets all image areas to hidden, so a reused row keeps nothing
        // from its previous style.
        initStyleView();
        // Shown before the list is checked, then hidden again when there are no images, so an
        // article without images renders as the no-picture style.
        mRecyclerViewRl.setVisibility(View.VISIBLE);
        List<FileResultDTO> imageList = getFileList(articleListDTO);
        if (imageList == null || imageList.size() == 0) {
            mRecyclerViewRl.setVisibility(View.GONE);
            return;
        }
        // Three-column grid; setColumn(3) makes the adapter load 128-wide images instead of 540.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        NewsImageAdapter mAdapter = new NewsImageAdapter(R.layout.item_recommend_news_image, imageList);
        mAdapter.setColumn(3);
        mRecyclerView.setAdapter(mAdapter);
        // The RecyclerView takes touches that would otherwise reach the row's click listener, so
        // ACTION_UP is forwarded as a click here. Returning false in every case lets the
        // RecyclerView still handle the event.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                        return false;
                    }
                    onItemClick(itemView, articleListDTO);
                }
                return false;
            }
        });
        //处理图集图标数量显示
        if (articleListDTO.getType() != null
                && articleListDTO.getType() == ArticleTypeEnum.GALLERY.getNo()
                && articleListDTO.getGalleryList() != null && articleListDTO.getGalleryList().size() != 0) {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setText(articleListDTO.getGalleryList().size() + "图");
        } else {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.GONE);
        }

    }

    /**
     * 显示一张图片
     **/
    private void renderSinglePic(View itemView, ArticleListDTO articleListDTO) {
        // Same flow as renderThreePic, but one full-width image.
        initStyleView();
        mRecyclerViewRl.setVisibility(View.VISIBLE);
        List<FileResultDTO> imageList = getFileList(articleListDTO);
        if (imageList == null || imageList.size() == 0) {
            mRecyclerViewRl.setVisibility(View.GONE);
            return;
        }
        // Only the first image is kept. Example: three URLs give a one-element view of the list
        // containing the first URL.
        if (imageList.size() > 1) {
            imageList = imageList.subList(0, 1);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter's column stays at its default 1, so the image loads at width 540.
        mRecyclerView.setAdapter(new NewsImageAdapter(R.layout.item_recommend_news_image_single, imageList));
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                        return false;
                    }
                    onItemClick(itemView, articleListDTO);
                }
                return false;
            }
        });
        //处理图集图标数量显示
        if (articleListDTO.getType() != null
                && articleListDTO.getType() == ArticleTypeEnum.GALLERY.getNo()
                && articleListDTO.getGalleryList() != null && articleListDTO.getGalleryList().size() != 0) {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setText(articleListDTO.getGalleryList().size() + "图");
        } else {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.GONE);
        }
    }

    /**
     * 左边侧显示一张图片
     */
    private void renderLeftPic(View itemView, ArticleListDTO articleListDTO) {
        // Left thumbnail: only the first image is shown, at width 128, and the gallery count goes
        // in the single-image label.
        initStyleView();
        List<FileResultDTO> imageList = getFileList(articleListDTO);
        if (imageList != null && imageList.size() > 0) {
            mImageLeft.setVisibility(View.VISIBLE);
            showImage(imageList.get(0).getFilePath(), mImageLeft, 128);
        }
        //处理图集图标数量显示
        if (articleListDTO.getType() != null
                && articleListDTO.getType() == ArticleTypeEnum.GALLERY.getNo()
                && articleListDTO.getGalleryList() != null && articleListDTO.getGalleryList().size() != 0) {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setText(articleListDTO.getGalleryList().size() + "图");
        } else {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.GONE);
        }
    }

    /**
     * 右边侧显示一张图片
     */
    private void renderRightPic(View itemView, ArticleListDTO articleListDTO) {
        // Mirror of renderLeftPic using the right-hand image view.
        initStyleView();
        List<FileResultDTO> imageList = getFileList(articleListDTO);
        if (imageList != null && imageList.size() > 0) {
            mImageRight.setVisibility(View.VISIBLE);
            showImage(imageList.get(0).getFilePath(), mImageRight, 128);
        }
        //处理图集图标数量显示
        if (articleListDTO.getType() != null
                && articleListDTO.getType() == ArticleTypeEnum.GALLERY.getNo()
                && articleListDTO.getGalleryList() != null && articleListDTO.getGalleryList().size() != 0) {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.VISIBLE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setText(articleListDTO.getGalleryList().size() + "图");
        } else {
            ((TextView) itemView.findViewById(R.id.tv_imgcount_multi)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.tv_imgcount)).setVisibility(View.GONE);
        }
    }

    /**
     * 没有图片
     */
    private void renderNoPic(View itemView, ArticleListDTO articleListDTO) {
        // Only hides every image area; the text rendered by renderCommonView is all the row shows.
        initStyleView();
    }

    /**
     * 显示视频
     */
    private void renderVideo(View itemView, ArticleListDTO articleListDTO, int position, String tag) {
        // A negative position means there is no list slot to bind a player to, so a thumbnail with
        // a play overlay is shown instead.
        initStyleView();
        if (position < 0) {
            renderRightPic(itemView, articleListDTO);
            // Set after renderRightPic, because renderRightPic calls initStyleView, which hides
            // the play icon.
            mImageVideoPlay.setVisibility(View.VISIBLE);
        } else {
            // Looked up again from this row, and null-checked because only some row layouts
            // contain the inline player.
            View layoutVideo = itemView.findViewById(R.id.layout_video);
            if (layoutVideo != null) {
                layoutVideo.setVisibility(View.VISIBLE);
                StandardGSYVideoPlayer gsyVideoPlayer = layoutVideo.findViewById(R.id.video_player);
                if (videoUtils == null) {
                    videoUtils = new VideoListUtils();
                }
                List<FileResultDTO> imageList = getFileList(articleListDTO);
                String thumbUrl = "";
                // The thumbnail is the first image formatted at width 128, or an empty string when
                // there is no usable image path.
                if (imageList != null && imageList.size() > 0 && !StringUtil.isEmpty(imageList.get(0).getFilePath())) {
                    thumbUrl = UniversalImageLoaderUtils.getFormatUrl(imageList.get(0).getFilePath(), 128);
                }
                // The article's link URL is passed to the player as the video source, along with
                // title, thumbnail, list position and tag.
                videoUtils.init(mContext, gsyVideoPlayer, articleListDTO.getLinkUrl(),
                        articleListDTO.getTitle(), thumbUrl, position, tag);
            }
        }
    }


    /**
     * Hides all image areas; all but layoutVideo must exist in the row layout, since only
     * layoutVideo is null-checked.
     */
    private void initStyleView() {
        mImageLeft.setVisibility(View.GONE);
        mImageRight.setVisibility(View.GONE);
        mRecyclerViewRl.setVisibility(View.GONE);
        mImageVideoPlay.setVisibility(View.GONE);
        if (layoutVideo != null) {
            layoutVideo.setVisibility(View.GONE);
        }
    }

    /**
     * An empty path hides the view instead of showing a placeholder; otherwise the URL is
     * reformatted for the requested width and loaded with a default 1:1 image until it arrives.
     */
    private static void showImage(String formatUrl, ImageView imageCover, int width) {
        if (StringUtil.isEmpty(formatUrl)) {
            imageCover.setVisibility(View.GONE);
        } else {
            imageCover.setVisibility(View.VISIBLE);
            String pic = UniversalImageLoaderUtils.getFormatUrl(formatUrl, width);
            UniversalImageLoaderUtils.displayImage(pic, imageCover,
                    R.drawable.img_default_1_1);
        }
    }

    /**
     * Returns null when there is no DTO or no imageUrl, an empty list when the parsed array is
     * null, and null if building the list throws. Every caller treats null and empty the same way.
     */
    private List<FileResultDTO> getFileList(ArticleListDTO articleListDTO) {
        if (articleListDTO == null) {
            return null;
        }
        if (StringUtil.isEmpty(articleListDTO.getImageUrl())) {
            return null;
        }
        try {
            List<FileResultDTO> result = new ArrayList<>();
            if (articleListDTO.getImageUrlArray() == null) {
                return result;
            }
            // Each URL becomes a FileResultDTO whose id and path are both the URL. Example: an
            // array of two URLs gives two entries.
            for (String imageUrl : articleListDTO.getImageUrlArray()) {
                FileResultDTO dto = new FileResultDTO();
                dto.setFileId(imageUrl);
                dto.setFilePath(imageUrl);
                result.add(dto);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 图片Adapter
     */
    public static class NewsImageAdapter extends BaseQuickAdapter<FileResultDTO, BaseViewHolder> {

        /**
         * 3 selects 128-wide thumbnails for the grid; any other value selects 540-wide images.
         */
        private int column = 1;

        /**
         * The list is taken untyped but is used as FileResultDTO items in convert.
         */
        public NewsImageAdapter(int layoutResId, @Nullable List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FileResultDTO item) {
            // Each item layout used with this adapter must contain an image view with id
            // iv_imgIcon_1.
            ImageView imageView = helper.getView(R.id.iv_imgIcon_1);
            if (column == 3) {
                showImage(item.getFilePath(), imageView, 128);
            } else {
                showImage(item.getFilePath(), imageView, 540);
            }
        }

        /**
         * Call before the adapter binds items, since convert reads this value while binding.
         */
        public void setColumn(int column) {
            this.column = column;
        }
    }

    /**
     * 置灰
     */
    protected void onRead(String itemId, View itemView) {
        // Returns early on a null view so rows from layouts that failed to inflate are skipped.
        if (itemView == null) {
            return;
        }
        // The loaded config's turn-gray flag replaces the constructor flag each time, so greying
        // can be switched off globally.
        if (NewsConfig.getInstance(mContext).getNewsConfigDto() != null) {
            handleRead = NewsConfig.getInstance(mContext).getNewsConfigDto().isTurnGray();
        }
        if (!handleRead) {
            return;
        }
        // Lookups are null-safe through setColor, so a layout missing any of these views still
        // works.
        boolean isRead = ReadCache.get(mContext).isRead(itemId, RES_TYPE_NEWS);
        TextView tv_content = itemView.findViewById(R.id.tv_content);
        TextView tv_date = itemView.findViewById(R.id.tv_date);
        TextView tv_views = itemView.findViewById(R.id.tv_views);
        TextView tv_count = itemView.findViewById(R.id.tv_count);
        TextView tv_favor_count = itemView.findViewById(R.id.tv_favor_count);
        TextView tv_prise_count = itemView.findViewById(R.id.tv_prise_count);
        TextView tv_source = itemView.findViewById(R.id.tv_source);
        TextView tv_category = itemView.findViewById(R.id.tv_category);
        TextView tv_reply_count = itemView.findViewById(R.id.tv_reply_count);
        // Read rows use the lightest grey for all text; unread rows use dark for the title and
        // light grey for the rest, which also resets a reused view that was read before.
        int unreadColor = R.color.textLightGrey;
        int readColor = R.color.textLighestGrey;
        if (isRead) {
            setColor(tv_content, readColor);
            setColor(tv_date, readColor);
            setColor(tv_views, readColor);
            setColor(tv_count, readColor);
            setColor(tv_favor_count, readColor);
            setColor(tv_prise_count, readColor);
            setColor(tv_source, readColor);
            setColor(tv_category, readColor);
            setColor(tv_reply_count, readColor);
        } else {
            setColor(tv_content, R.color.textDark);
            setColor(tv_date, unreadColor);
            setColor(tv_views, unreadColor);
            setColor(tv_count, unreadColor);
            setColor(tv_favor_count, unreadColor);
            setColor(tv_prise_count, unreadColor);
            setColor(tv_source, unreadColor);
            setColor(tv_category, unreadColor);
            setColor(tv_reply_count, unreadColor);
        }
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the context's
     * resources.
     */
    private void setColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(mContext.getResources().getColor(color));
        }
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Pass null to restore the default onItemClick behaviour; only rows rendered after this call
     * are affected, because click handlers read this field when the click happens.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
