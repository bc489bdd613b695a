/*
 * Binds each recommendation category to a list row with two parts: a header (title, icon and a
 * "more" entry) and a body whose layout is picked from the category's list style and filled with
 * its recommended resources. convert runs convertCommon and then convertStyle on every bind, and
 * convertStyle empties the body container before rebuilding it. convertStyle maps the style number
 * to a ListStyleTypeEnum case and passes the resource list to one render method. Most render
 * methods call render1LineMoreCommonView, which cuts the list into fixed-column rows and draws
 * each cell through renderItem or renderItemImg. Every cell click ends in onItemClick, which uses
 * the resource type and URL suffix to open a service, show a toast or do nothing, while the style
 * field, set from outside, switches the header between the title bar and a separate more button.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.R;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.activity.RecommendImageTextMoreListActivity;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ListStyleTypeEnum;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceCategoryRcmdDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceRecommendManageDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.view.BanLinelayout;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Rows are built from one base layout; the body container inside it is emptied and refilled on
 * every bind instead of reusing its children.
 */
public class RecommendImageTextAdapter extends BaseQuickAdapter<ResourceCategoryRcmdDTO, BaseViewHolder> {


    /**
     * Host activity used for inflating, for reading the screen width through the window service,
     * and as the context for launching pages and showing toasts.
     */
    private Activity mActivity;
    /**
     * Base URL passed unchanged to the "more" list page when a category uses the built-in more
     * style.
     */
    private String mBaseUrl;
    /**
     * Header mode read by convertCommon at bind time; value 2 hides the title bar and shows the
     * separate more-button layout instead. It stays 0 until setStyle is called.
     */
    private int style;

    /**
     * The layout given to the superclass must contain every view id looked up in convertCommon and
     * convertStyle.
     */
    public RecommendImageTextAdapter(Activity activity, String baseUrl) {
        super(R.layout.recommend_imgtext_item_base);
        mActivity = activity;
        mBaseUrl=baseUrl;
    }


    @Override
    protected void convert(BaseViewHolder helper, ResourceCategoryRcmdDTO item) {
        // A null entry returns before any view is touched, so the recycled row keeps whatever the
        // previous bind put there.
        if (null == item) {
            return;
        }
        // The header is bound before the body; the two methods look up different view ids, so
        // either can be changed without affecting the other.
        convertCommon(helper, item);
        //样式相关
        convertStyle(helper, item);
    }

    /**
     * Binds the header. The small more indicator follows item.isMore(), the title bar follows
     * showStatus (1 shows it), and the icon follows iconStyle; afterwards style == 2 overrides
     * both the title bar and the more-button layout.
     */
    private void convertCommon(BaseViewHolder helper, ResourceCategoryRcmdDTO item) {
        View lineTitle = helper.getView(R.id.line_title);
        View moreServiceButtonLayout = helper.getView(R.id.layout_more_service_button);
        View moreServiceButton = helper.getView(R.id.button_more_service_button);
        TextView tvGroup = helper.getView(R.id.tv_group);
        View tvMore = helper.getView(R.id.tv_more);
        // Visibility of this small "more" view depends only on isMore, and the style-2 override
        // below does not change it.
        tvMore.setVisibility(item.isMore() ? View.VISIBLE : View.GONE);
        ImageView imageIcon = helper.getView(R.id.image_icon);

        // One listener is shared by the three "more" targets. A null moreStyle is written back
        // into the item as 1, so later clicks and binds also see 1; a value other than 1, 2 or 3
        // makes the click do nothing. Example: moreStyle 2 opens item.getLinkUrl() through
        // LinkUtils, and 3 opens the service for item.getServiceId() with the category name.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == item.getMoreStyle()) {
                    item.setMoreStyle(1);
                }
                if (item.getMoreStyle() == 1) { //1.系统自带：更多为跳转至当前分类下的所有应用列表页。
                    // Built-in more style: opens the full list page for this category, identified
                    // by its name and id, and passes mBaseUrl along.
                    RecommendImageTextMoreListActivity.startAction(mActivity, item.getName(), item.getId(),mBaseUrl);
                } else if (item.getMoreStyle() == 2) { // 2.外链跳转：请输入链接。
                    LinkUtils.handleAdLinks(mActivity, item.getLinkUrl());
                } else if (item.getMoreStyle() == 3) { // 3.应用跳转：直接跳转应用
                    ServiceUtils.accessService(mActivity, "", item.getServiceId(), item.getName());
                }
            }
        };

        // The listener is attached even while its targets are hidden, so making them visible later
        // needs no extra wiring.
        moreServiceButtonLayout.setOnClickListener(onClickListener);
        moreServiceButton.setOnClickListener(onClickListener);
        tvMore.setOnClickListener(onClickListener);

        // The more-button layout starts hidden on every bind; only the style-2 branch below can
        // show it again.
        moreServiceButtonLayout.setVisibility(View.GONE);

        // Only showStatus 1 shows the title; any other value hides the whole title bar and skips
        // the icon logic.
        if (item.getShowStatus() == 1) { //标题显示
            lineTitle.setVisibility(View.VISIBLE);
            tvGroup.setText(item.getName());
            moreServiceButtonLayout.setVisibility(View.GONE);

            // A null iconStyle is stored back as 2, which falls into the default branch. 0 clears
            // both the compound drawable and the custom icon. 1 clears the drawable and loads
            // iconUrl into the icon view. Any other value puts the bundled left-bar drawable
            // before the text and hides the custom icon. Each branch sets both outputs, so a
            // recycled row does not end up showing two icons.
            if (null == item.getIconStyle()) {
                item.setIconStyle(2);
            }
            //0-左侧不显示图标。1-自定义图标。其他－系统默认样式
            if ((item.getIconStyle()) == 0) {
                tvGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                imageIcon.setVisibility(View.GONE);
            } else if ((item.getIconStyle()) == 1) {
                tvGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                UniversalImageLoaderUtils.displayImage(item.getIconUrl(), imageIcon, 0);
                imageIcon.setVisibility(View.VISIBLE);
            } else {
                // mContext comes from BaseQuickAdapter; the drawable is drawn at its intrinsic
                // size to the left of the title text.
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.bitmap_sub_title_left_bar);
                tvGroup.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                imageIcon.setVisibility(View.GONE);
            }
        } else {
            lineTitle.setVisibility(View.GONE);
        }

        //改变布局
        if (style == 2) {
            // Style 2 is applied after the showStatus decision, so the title bar stays hidden even
            // when showStatus is 1, and the more-button layout appears only when isMore is true.
            lineTitle.setVisibility(View.GONE);
            moreServiceButtonLayout.setVisibility(item.isMore() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rebuilds the body. The container is cleared and restyled first, so an empty list or an
     * unrecognised style leaves an empty white body with middle dividers. Otherwise dividers are
     * turned off by default, and the matched case picks a renderer. Some cases turn dividers back
     * on or add padding.
     */
    private void convertStyle(BaseViewHolder helper, ResourceCategoryRcmdDTO item) {

        //清除掉原来的旧数据
        final BanLinelayout dataRootViewLL = helper.getView(R.id.item_home_entry_new_data_ll);
        // Rows are recycled, so the previous item's body views are removed and the padding,
        // dividers and background are reset before anything new is added.
        dataRootViewLL.removeAllViews();
        dataRootViewLL.setPadding(0, 0, 0, 0);
        dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        dataRootViewLL.setBackgroundColor(mActivity.getResources().getColor(R.color.colorWhite));

        //添加新数据
        List<ResourceRecommendManageDTO> serviceList = item.getResourceRecommendList();

        // With no resources, the method stops and leaves the cleared container on screen.
        if (null == serviceList || serviceList.size() == 0) {
            return;
        }

        // The numeric list style picks the ListStyleTypeEnum case; when getType returns null the
        // body stays empty.
        final int type = (item.getListStyle());
        final LayoutInflater inflater = LayoutInflater.from(mActivity);
        final ListStyleTypeEnum emum = ListStyleTypeEnum.getType(type);
        if (null == emum) {
            return;
        }

        // This is the default for every case below; cases that want dividers set them again.
        dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

        switch (emum) {
            case ONE_ROW_ONE_IMAGE:
                render1Line1ImgView(dataRootViewLL, inflater, serviceList);                //1行1列图
                break;
            case ONE_ROW_THREE_COLUMN_IMAGE_TEXT:
                // gridLine 0 draws cells without separators. Any other value shows middle dividers
                // both between rows and between the cells inside each row. Cells use the vertical
                // layout without a subtitle, three per row.
                if (item.getGridLine() == 0) {
                    dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                    render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list,
                            R.layout.recom_imgtext_item_service_type_vertical_nosubtitle, 3, false); //1行3列图
                } else {
                    dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list,
                            R.layout.recom_imgtext_item_service_type_vertical_nosubtitle, 3, true); //1行3列图
                }
                break;
            case ONE_ROW_FOUR_COLUMN_IMAGE_TEXT:
                // Same as the three-column case, with four cells per row.
                if (item.getGridLine() == 0) {
                    dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                    render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list,
                            R.layout.recom_imgtext_item_service_type_vertical_nosubtitle, 4, false); //1行4列图
                } else {
                    dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list,
                            R.layout.recom_imgtext_item_service_type_vertical_nosubtitle, 4, true); //1行4列图
                }
                break;
            case ONE_ROW_TWO_COLUMN_TEXT:
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                render1Line2TextView(dataRootViewLL, inflater, serviceList);  //1行2列文字
                break;
            case ONE_ROW_THREE_COLUMN_TEXT:
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                render1Line3TextView(dataRootViewLL, inflater, serviceList);   //1行3列文字
                break;
            case ONE_ROW_FOUR_COLUMN:
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                // Four boxed cells per row, with no dividers and no computed row height.
                render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_item_service_type_box, 4);  //1行4列
                break;
            case SLIDE:
                // Dividers stay off from the default above; all items go into a single scrolling
                // row.
                render1LineScrollviewView(dataRootViewLL, inflater, serviceList);  //滑动式宫格
                break;
            case SEVEN_MIXED_STYLE:
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                renderMixLine7View(dataRootViewLL, inflater, serviceList);  //7列混合专用
                break;
            case IMAGE_TEXT_MIXED_STYLE:
                //根据数量，分别渲染为5元素、3元素的或者1行2列
                if (serviceList.size() == 5) {
                    // This style depends on the count. Exactly 5 gives one large item plus two
                    // stacked pairs, and exactly 3 gives one large item plus one stacked pair. Any
                    // other count is laid out two per row with the horizontal cell layout.
                    render5Line2View(dataRootViewLL, inflater, serviceList);
                } else if (serviceList.size() == 3) {
                    renderMixLine2View(dataRootViewLL, inflater, serviceList);
                } else {
                    render1Line2View(dataRootViewLL, inflater, serviceList);
                }
                break;
            case ONE_ROW_ONE_IMAGE_MORE:
                // One banner-style cell per row, each row 0.42 of the usable width tall; dividers
                // stay at the default set above.
                render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_banner_holder, 1, false, 0.42);  //1行1图
                break;
            case SLIDE_MORE:
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                //0.44控制图片的纵向比例
                render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_banner_holder_col2, 2, false, 0.44);
                // Casting the layout params to LinearLayout.LayoutParams requires the container's
                // parent to be a LinearLayout; any other parent would throw ClassCastException
                // here. The 6 dp padding then goes on all four sides of the two-column body.
                ViewGroup.LayoutParams layoutParams = dataRootViewLL.getLayoutParams();
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
                dataRootViewLL.setLayoutParams(layoutParams1);
                int padding = SystemUtils.dip2px(mContext, 6);
                dataRootViewLL.setPadding(padding, padding, padding, padding);
                break;
            case PURE_PICTURE_LIMIT_ONE_ROW_THREE_COLUMN:
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                // Image-only cells, three per row; heightTimes 0 means each row keeps the height
                // from its layout.
                render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imagetext_item_service_type_img_col3, 3, false, 0);
                break;
            case PURE_PICTURE_LIMIT_ONE_ROW_TWO_COLUMN:
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                // Uses the same image-only cell layout as the three-column case, with two cells
                // per row.
                render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imagetext_item_service_type_img_col3, 2, false, 0);
                break;
            case PURE_PICTURE_LIMIT_ONE_ROW_AND_IMAGE_TEXT:
                // One image-and-text cell per row, with dividers left off.
                render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_image_text, 1);
                break;
        }
    }


    /**
     * 显示1行1列图
     * <p>
     * 背景 banner
     *
     * @param dataRootViewLL
     * @param inflater
     * @param images
     */
    private void render1Line1ImgView(LinearLayout dataRootViewLL, LayoutInflater inflater, final List<ResourceRecommendManageDTO> images) {// 进行数据的渲染
        // Shows the category as a single banner. The pages are set right away, and the first
        // item's picture is loaded separately only to size the frame. On success, the frame width
        // becomes the screen width and its height follows that picture's aspect ratio. On failure,
        // the pages are set once more. Only images.get(0) decides the height, and every other page
        // shares that frame.
        View horizontalView = inflater.inflate(R.layout.recom_imgrext_banner, dataRootViewLL, false);
        dataRootViewLL.addView(horizontalView);
        final ConvenientBanner convenientBanner = (ConvenientBanner) horizontalView.findViewById(R.id.home_banner);
        // loadImage only fetches the bitmap; the listener callbacks do the resizing, and
        // setBannerView at the end runs without waiting for them.
        ImageLoader.getInstance().loadImage(images.get(0).getPicPath(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load sets the pages again and leaves the frame at the size from its
                // layout.
                setBannerView(convenientBanner, images, horizontalView);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //设置banner宽度为屏幕宽度，高度按图片比例（默认16:9）根据当前的宽度计算
                final int heightTmp = loadedImage == null ? 9 : loadedImage.getHeight();
                // A null bitmap falls back to a 16:9 ratio.
                final int widthTmp = loadedImage == null ? 16 : loadedImage.getWidth();
                // Twice the 12 dp side padding, in pixels; it is taken off the width before
                // scaling and added back onto the height.
                int padding = SystemUtils.dip2px(mContext, 12) * 2;  //默认 12 + 12 padding



                // The callback can arrive after the row was rebound; if the frame view cannot be
                // found, it returns without resizing.
                View flView = horizontalView.findViewById(R.id.layout_homebanner_fl);
                if (flView == null) {
                    return;
                }
                WindowManager wm = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
                int widthTmp2 = wm.getDefaultDisplay().getWidth();
                // Height = (screen width - padding) * picture height / picture width + padding.
                // Example: screen 1080 px, padding 72 px, picture 1600x900 gives (1080 - 72) * 900
                // / 1600 = 567, plus 72 is 639 px.
                int heightTmp2 = (int) (((float) wm.getDefaultDisplay().getWidth() - padding) * heightTmp / widthTmp) + padding;
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(widthTmp2, heightTmp2);
                flView.setLayoutParams(param);
                flView.requestLayout();
                flView.invalidate();
                //延迟后再设置一次尺寸
                flView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs the same size computation again 500 ms later on the frame's message
                        // queue, so the size is applied a second time after any layout that runs
                        // within that delay.
                        WindowManager wm = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
                        int widthTmp2 = wm.getDefaultDisplay().getWidth();
                        int heightTmp2 = (int) (((float) wm.getDefaultDisplay().getWidth() - padding) * heightTmp / widthTmp) + padding;
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(widthTmp2, heightTmp2);
                        flView.setLayoutParams(param);
                        flView.requestLayout();
                        flView.invalidate();
                    }
                }, 500);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // Pages are set at once, so the banner shows content before the size callback arrives; the
        // failure path sets them a second time.
        setBannerView(convenientBanner, images, horizontalView);
    }

    /**
     * Fills the banner with one page per item, using the holder layout and NetworkImageHolderView,
     * and sends each page click to onItemClick by position. Paging depends on the count. An empty
     * list shows a default background, one page turns off looping and the indicator, and more
     * pages turn on looping, the two-state indicator and auto-turning every 5000 ms.
     */
    private void setBannerView(ConvenientBanner convenientBanner, final List<ResourceRecommendManageDTO> images, View horizontalView) {
        convenientBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public NetworkImageHolderView createHolder(View itemView) {
                        return new NetworkImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.recom_imgtext_banner_holder;
                    }
                }, images)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        RecommendImageTextAdapter.this.onItemClick(images.get(position));
                    }
                });

        if (images.size() == 0) {
            // For an empty list, only the background is set; looping and indicator settings are
            // left unchanged.
            horizontalView.findViewById(R.id.layout_homebanner_fl).setBackgroundResource(R.drawable.img_default_banner);
        } else if (images.size() == 1) {
            //设置是否允许自动翻页滚动
            convenientBanner.setCanLoop(false);
            // A single page neither loops nor shows dots.
            convenientBanner.setPointViewVisible(false);
        } else {
            convenientBanner.setCanLoop(true);

            //自定义圆点指示器资源
            convenientBanner.setPageIndicator(new int[]{R.drawable.recom_imgtext_banner_indicator, R.drawable.recom_imgtext_banner_indicator_focused});
            //显示指示器
            convenientBanner.setPointViewVisible(true);


            //开始滚动
            convenientBanner.startTurning(5000);



            // The indicator container from the banner library is lifted 18 dp from the bottom. Its
            // params are cast to RelativeLayout.LayoutParams, so that library view must sit in a
            // RelativeLayout.
            ViewGroup loPageTurningPoint = (ViewGroup) convenientBanner.findViewById(com.bigkoo.convenientbanner.R.id.loPageTurningPoint);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loPageTurningPoint.getLayoutParams();
            layoutParams.bottomMargin = SystemUtils.dip2px(mContext, (float) 18);
            loPageTurningPoint.setLayoutParams(layoutParams);
        }
    }




    // ========================== 横向宫格 ==================================


    /**
     * 显示1行2列
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1Line2View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {        // 进行数据的渲染
        // Two cells per row with the horizontal cell layout; the mixed style uses this when the
        // count is neither 3 nor 5.
        render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_item_service_type_horizontal, 2); //1行2列
    }

    /**
     * 显示1行2列(文字)
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1Line2TextView(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {        // 进行数据的渲染
        // Two text-only cells per row.
        render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_item_service_type_text, 2); //1行2列
    }


    /**
     * (文字+图片类型) 每3个一组：左侧1个，右侧上下2个
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void renderMixLine2View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {
        // Lays out groups of three. The first item of each group goes on the left in the vertical
        // cell layout, and the next two are stacked in a right-hand column, each stretched to full
        // width. A group starts only when three items remain, so with 4 items the fourth is not
        // drawn; the caller passes exactly 3.
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i <= serviceList.size() - 3; i += 3) {
            if (i % 3 == 0) {
                LinearLayout hRootView;
                View horizontalView = inflater.inflate(R.layout.recom_imgtext_horizontal_list, dataRootViewLL, false);
                hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_h_root_view);
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                hRootView.removeAllViews();
                dataRootViewLL.addView(horizontalView);
                hRootView.setPadding(SystemUtils.dip2px(mContext, 6), SystemUtils.dip2px(mContext, 6), SystemUtils.dip2px(mContext, 6), 0);
                // The group's first item goes straight into the horizontal row as the left cell.
                renderItemVerticl(inflater, serviceList.get(i), hRootView);

                LinearLayout layoutRight;
                // Right-hand column; its 6 dp left padding separates it from the left cell.
                View right = inflater.inflate(R.layout.recom_imgtext_vertical_list, dataRootViewLL, false);
                right.setPadding(SystemUtils.dip2px(mContext, 6), 0, 0, 0);
                hRootView.addView(right);
                hRootView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                layoutRight = (LinearLayout) right.findViewById(R.id.recom_imgtext_vertical_list);
                layoutRight.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

                // renderItem appends in order, so children 0 and 1 of the column are the two items
                // just added, and each is widened to fill the column.
                renderItemWrapImage(inflater, serviceList.get(i + 1), layoutRight);
                //一个充满
                layoutRight.getChildAt(0).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                renderItemWrapImage(inflater, serviceList.get(i + 2), layoutRight);
                //一个充满
                layoutRight.getChildAt(1).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * (文字+图片类型) 每5个一组：左侧1个，右侧两列各上下2个
     */
    private void render5Line2View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {
        // Works like the three-item group but adds a second stacked column, giving five items per
        // group. The left cell holds item i, the first column holds i+1 and i+2, and the second
        // column holds i+3 and i+4. The caller passes exactly 5, so one group is drawn.
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i <= serviceList.size() - 5; i += 5) {
            if (i % 5 == 0) {
                LinearLayout hRootView;
                View horizontalView = inflater.inflate(R.layout.recom_imgtext_horizontal_list, dataRootViewLL, false);
                hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_h_root_view);
                dataRootViewLL.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                hRootView.removeAllViews();
                dataRootViewLL.addView(horizontalView);
                hRootView.setPadding(SystemUtils.dip2px(mContext, 6), SystemUtils.dip2px(mContext, 6), SystemUtils.dip2px(mContext, 6), 0);
                renderItemVerticl(inflater, serviceList.get(i), hRootView);

                LinearLayout layoutRight;

                View right = inflater.inflate(R.layout.recom_imgtext_vertical_list, dataRootViewLL, false);
                right.setPadding(SystemUtils.dip2px(mContext, 6), 0, 0, 0);
                hRootView.addView(right);
                hRootView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                layoutRight = (LinearLayout) right.findViewById(R.id.recom_imgtext_vertical_list);
                layoutRight.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

                renderItemWrapImage(inflater, serviceList.get(i + 1), layoutRight);
                //一个充满
                layoutRight.getChildAt(0).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                renderItemWrapImage(inflater, serviceList.get(i + 2), layoutRight);
                //一个充满
                layoutRight.getChildAt(1).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                // Second column, built like the first and added after it in the same horizontal
                // row.
                View right1 = inflater.inflate(R.layout.recom_imgtext_vertical_list, dataRootViewLL, false);
                right1.setPadding(SystemUtils.dip2px(mContext, 6), 0, 0, 0);
                hRootView.addView(right1);
                hRootView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                LinearLayout layoutRight1 = (LinearLayout) right1.findViewById(R.id.recom_imgtext_vertical_list);
                layoutRight1.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

                renderItemWrapImage(inflater, serviceList.get(i + 3), layoutRight1);
                //一个充满
                layoutRight1.getChildAt(0).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                renderItemWrapImage(inflater, serviceList.get(i + 4), layoutRight1);
                //一个充满
                layoutRight1.getChildAt(1).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    /**
     * 显示1行3列
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1Line3View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {// 进行数据的渲染
        render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_item_service_type_vertical_nosubtitle, 3); //1行3列
    }

    /**
     * 显示1行N列(竖)
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1LineMoreVerticalView(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList, int column) {// 进行数据的渲染
        render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_item_service_type_vertical, column);
    }

    /**
     * 显示1行N列 (public n)
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1LineMoreCommonView(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList, int roId, int contentId, int column) {        // 进行数据的渲染
        // Defaults: no dividers inside rows and no computed row height.
        render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, roId, contentId, column, false, 0);        // 进行数据的渲染
    }

    /**
     * 显示1行N列 (public n)
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1LineMoreCommonView(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList, int roId, int contentId, int column, boolean showdivider) {        // 进行数据的渲染
        // Keeps the row height from the layout (heightTimes 0).
        render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, roId, contentId, column, showdivider, 0);        // 进行数据的渲染
    }

    /**
     * 显示1行N列 (public n)
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1LineMoreCommonView(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList, int roId, int contentId, int column, boolean showdivider, double heightTimes) {        // 进行数据的渲染
        // Core grid renderer used by most styles. Rows are inflated from roId, and each row holds
        // column cells inflated from contentId. hRootView stays null until the first row is
        // created at index 0, so column must be at least 1.
        LinearLayout hRootView = null;
        //布局是纵向的
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);
        //补齐空元素，使最后一行满列
        if (serviceList.size() % column != 0) {
            // Pads the list in place with empty DTOs so the last row is full; renderItem shows
            // those as INVISIBLE placeholders. Example: 7 items in 3 columns gives 7 % 3 = 1, so 2
            // are added and three rows of three are drawn. The added entries stay in the
            // category's own list, so a later bind finds it already a multiple of column.
            int moreSize = column - serviceList.size() % column;
            for (int i = 0; i < moreSize; i++) {
                serviceList.add(new ResourceRecommendManageDTO());
            }
        }


        for (int i = 0; i < serviceList.size(); i++) {
            // 每行开头新建一个水平布局
            if (i % column == 0) {
                // A new row starts every column items and receives the renderItem calls that
                // follow.
                View horizontalView = inflater.inflate(roId, dataRootViewLL, false);
                hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_h_root_view);
                hRootView.setShowDividers(showdivider ? LinearLayout.SHOW_DIVIDER_MIDDLE : LinearLayout.SHOW_DIVIDER_NONE);
                hRootView.removeAllViews();
                dataRootViewLL.addView(horizontalView);
                //按配置的比例设置整行的高度
                if (heightTimes > 0) {
                    // With a positive heightTimes, the row gets the screen width and a height of
                    // (width - twice 6 dp) * heightTimes / column. Example: width 1080 px, padding
                    // 36 px, heightTimes 0.44 and 2 columns give 1044 * 0.44 / 2 = 229 px.
                    ViewGroup.LayoutParams layoutParams = horizontalView.getLayoutParams();
                    int padding = SystemUtils.dip2px(mContext, 6) * 2;
                    WindowManager wm = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
                    layoutParams.width = wm.getDefaultDisplay().getWidth();
                    layoutParams.height = (int) (((float) layoutParams.width - padding) * heightTimes / column);
                    horizontalView.setLayoutParams(layoutParams);
                }
            }

            // heightTimes is handed on to renderItem.
            renderItem(inflater, contentId, serviceList.get(i), hRootView, heightTimes);

            //去掉每行第一个元素的分割线
            if (i % column == 0) {
                // The row was just emptied and holds only its first cell at this point, so
                // findViewById finds that cell's divider; only the leading cell of each row loses
                // it.
                View viewDivider = hRootView.findViewById(R.id.divider);
                if (viewDivider != null) {
                    viewDivider.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 显示1行3列(文字)
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1Line3TextView(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {        // 进行数据的渲染
        // Three text-only cells per row.
        render1LineMoreCommonView(dataRootViewLL, inflater, serviceList, R.layout.recom_imgtext_horizontal_list, R.layout.recom_imgtext_item_service_type_text, 3);
    }

    /**
     * 滑动式宫格
     * 显示1行N列
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void render1LineScrollviewView(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {// 进行数据的渲染
        // Puts every item into one horizontally scrolling row with no padding entries. The cell
        // width depends on the count: one item takes about half the screen, and three or more each
        // take 0.47 of the reduced width.
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);
        View horizontalView = inflater.inflate(R.layout.recom_imgtext_horizontal_scrollview, dataRootViewLL, false);
        LinearLayout hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_h_root_view);
        hRootView.removeAllViews();
        dataRootViewLL.addView(horizontalView);

        int size = serviceList.size();
        // The 100 px fallback remains only for an empty list, which convertStyle already filters
        // out.
        int itemWidth = 100;

        WindowManager wm = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        //根据数量计算每项宽度
        if (size == 1) {
            // The offsets here are raw pixels, not dp. Example at 1080 px: one item gives (1080 -
            // 48) / 2 = 516, two give (1080 - 72) / 2 = 504, and three or more give (1080 - 72) *
            // 0.47 = 473 px each.
            itemWidth = (screenWidth - 48) / 2;
        } else if (size == 2) {
            itemWidth = (screenWidth - 72) / 2;
        } else if (size >= 3) {
            itemWidth = (int) ((float) (screenWidth - 72) * 0.47);
        }

        for (int i = 0; i < serviceList.size(); i++) {
            // Every cell uses the 16:7 image layout, whatever the item count.
            renderItemImgScrollview(inflater, R.layout.recom_imgtext_item_service_type_img_16_7, serviceList.get(i), hRootView, itemWidth);
        }
    }


    /**
     * (文字+图片类型) 前3个为图片一行，其余每行2个文字
     *
     * @param dataRootViewLL
     * @param inflater
     * @param serviceList
     */
    private void renderMixLine7View(LinearLayout dataRootViewLL, LayoutInflater inflater, List<ResourceRecommendManageDTO> serviceList) {// 进行数据的渲染
        // The first row holds up to three image cells with a 12 dp left margin, and every later
        // item is a text cell, two per row. If more than three items leave an odd remainder, one
        // empty DTO is appended so the last text row is full. Example: 8 items leave 5 text items,
        // one placeholder is added, and the text rows hold indices 3–4, 5–6 and 7–8.
        dataRootViewLL.setOrientation(LinearLayout.VERTICAL);
        LinearLayout hRootView = null;

        // This append, like the grid padding, changes the category's own list.
        if (serviceList.size() > 3 && (serviceList.size() - 3) % 2 != 0) {
            serviceList.add(new ResourceRecommendManageDTO());
        }

        for (int i = 0; i < serviceList.size(); i++) {
            View horizontalView;
            if (i < 3) {
                if (0 == i) {
                    // Only index 0 creates the image row; indices 1 and 2 are added to the
                    // hRootView made here.
                    horizontalView = inflater.inflate(R.layout.recom_imgtext_horizontal_list, dataRootViewLL, false);
                    hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_h_root_view);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hRootView.getLayoutParams();
                    layoutParams.leftMargin = SystemUtils.dip2px(mContext, 12);
                    hRootView.setLayoutParams(layoutParams);
                    hRootView.removeAllViews();
                    dataRootViewLL.addView(horizontalView);
                }
                // Image cells skip the text-row handling below.
                renderItemImg(inflater, serviceList.get(i), hRootView);
                continue;
            }

            // Text rows start at indices 3, 5, 7 and so on.
            if ((i - 3) % 2 == 0) {
                horizontalView = inflater.inflate(R.layout.recom_imgtext_horizontal_list, dataRootViewLL, false);
                hRootView = (LinearLayout) horizontalView.findViewById(R.id.item_home_entry_list_new_type_h_root_view);
                hRootView.removeAllViews();
                dataRootViewLL.addView(horizontalView);
            }
            renderItem(inflater, R.layout.recom_imgtext_item_service_type_text, serviceList.get(i), hRootView);

            //去掉每行第一个元素的分割线
            if ((i - 3) % 2 == 0) {
                // Same divider rule as the grid: the first cell of each text row hides its
                // divider.
                View viewDivider = hRootView.findViewById(R.id.divider);
                if (viewDivider != null) {
                    viewDivider.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 显示1行N列
     *
     * @param inflater
     * @param serviceListDTO
     * @param hRootView
     */
    private void renderItemImg(LayoutInflater inflater, ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView) {// 进行数据的渲染
        // Uses the generic image cell layout.
        renderItemImg(inflater, R.layout.recom_imgtext_item_service_type_img, serviceListDTO, hRootView);
    }


    /**
     * 滑动图增加滑动效果
     *
     * @param inflater
     * @param resLayoutId
     * @param serviceListDTO
     * @param hRootView
     * @param widthVal
     */
    private void renderItemImgScrollview(LayoutInflater inflater, int resLayoutId, final ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView, int widthVal) {
        // Works like renderItemImg but also sets the cell's width to widthVal before adding it.
        // There is no empty-id check, so every entry gets a visible cell and a click listener.
        View itemView = inflater.inflate(resLayoutId, hRootView, false);

        ImageView picSView = (ImageView) itemView.findViewById(R.id.img_iv);
        String pic = serviceListDTO.getPicPath();
        // The picture URL goes through getFormatUrl with 240 first. An item whose resource type
        // equals the SLIDE number gets a second pass with 540, and one equal to the
        // SEVEN_MIXED_STYLE number gets a second pass with 240. The result is loaded with
        // img_default_16_9 as the default image argument.
        pic = UniversalImageLoaderUtils.getFormatUrl(pic, 240);
        if (serviceListDTO.getResourceType() == ListStyleTypeEnum.SLIDE.getNo()) {
            pic = UniversalImageLoaderUtils.getFormatUrl(pic, 540);
        } else if (serviceListDTO.getResourceType() == ListStyleTypeEnum.SEVEN_MIXED_STYLE.getNo()) {
            pic = UniversalImageLoaderUtils.getFormatUrl(pic, 240);
        }
        picSView.setVisibility(View.VISIBLE);
        UniversalImageLoaderUtils.displayImage(pic, picSView, R.drawable.img_default_16_9);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(serviceListDTO);
            }
        });

        // The inflate call had hRootView as its root, so the cell already carries layout params
        // that can be edited here.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = widthVal;
        itemView.setLayoutParams(layoutParams);

        hRootView.addView(itemView);
    }

    /**
     * 显示1行N列
     *
     * @param inflater
     * @param serviceListDTO
     * @param hRootView
     */
    private void renderItemImg(LayoutInflater inflater, int resLayoutId, final ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView) {// 进行数据的渲染
        // Image-only cell. It has no name, remark or to-do count, and it skips the empty-id check,
        // so every entry gets a visible image and a click listener.
        View itemView = inflater.inflate(resLayoutId, hRootView, false);

        ImageView picSView = (ImageView) itemView.findViewById(R.id.img_iv);
        String pic = serviceListDTO.getPicPath();
        pic = UniversalImageLoaderUtils.getFormatUrl(pic, 240);
        // Same URL rules as renderItemImgScrollview.
        if (serviceListDTO.getResourceType() == ListStyleTypeEnum.SLIDE.getNo()) {
            pic = UniversalImageLoaderUtils.getFormatUrl(pic, 540);
        } else if (serviceListDTO.getResourceType() == ListStyleTypeEnum.SEVEN_MIXED_STYLE.getNo()) {
            pic = UniversalImageLoaderUtils.getFormatUrl(pic, 240);
        }
        picSView.setVisibility(View.VISIBLE);
        UniversalImageLoaderUtils.displayImage(pic, picSView, R.drawable.img_default_16_9);


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(serviceListDTO);
            }
        });
        hRootView.addView(itemView);
    }

    /**
     * 显示1行N列 资讯毛玻璃
     *
     * @param inflater
     * @param serviceListDTO
     * @param hRootView
     */
    private void renderItem(LayoutInflater inflater, ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView) {// 进行数据的渲染
        renderItem(inflater, R.layout.recom_imgtext_item_service_type_horizontal, serviceListDTO, hRootView);
    }


    /**
     * 显示1行N列 资讯毛玻璃
     *
     * @param inflater
     * @param serviceListDTO
     * @param hRootView
     */
    private void renderItemWrapImage(LayoutInflater inflater, ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView) {// 进行数据的渲染
        // Stacked right-column cell; it uses the vertical cell layout, the same layout as the left
        // cell of a group.
        renderItem(inflater, R.layout.recom_imgtext_item_service_type_vertical, serviceListDTO, hRootView);
    }

    /**
     * 显示1行N列 资讯毛玻璃
     *
     * @param inflater
     * @param serviceListDTO
     * @param hRootView
     */
    private void renderItemVerticl(LayoutInflater inflater, ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView) {// 进行数据的渲染
        // Large left cell of the mixed groups, using the vertical cell layout.
        renderItem(inflater, R.layout.recom_imgtext_item_service_type_vertical, serviceListDTO, hRootView);
    }


    /**
     * @param inflater
     * @param resLayoutId    将要替换的布局id
     * @param serviceListDTO
     * @param hRootView
     */
    private void renderItem(LayoutInflater inflater, int resLayoutId, final ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView) {// 进行数据的渲染
        // Height factor defaults to 0.
        renderItem(inflater, resLayoutId, serviceListDTO, hRootView, 0);
    }

    /**
     * @param inflater
     * @param resLayoutId    将要替换的布局id
     * @param serviceListDTO
     * @param hRootView
     */
    private void renderItem(LayoutInflater inflater, int resLayoutId, final ResourceRecommendManageDTO serviceListDTO, LinearLayout hRootView, double heightTimes) {// 进行数据的渲染
        // Inflates one cell and adds it to the row before looking at the data, so empty
        // placeholders still take their slot. An entry with an empty id is made INVISIBLE, so it
        // keeps its space, and gets no text, image or listener. Any other entry fills whichever of
        // the name, remark, picture and to-do count views the layout contains.
        View itemView = inflater.inflate(resLayoutId, hRootView, false);
        hRootView.addView(itemView);

        if (StringUtil.isEmpty(serviceListDTO.getId())) {
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        TextView textName = (TextView) itemView.findViewById(R.id.item_home_entry_list_new_name_tv);
        if (textName != null) {
            textName.setText(serviceListDTO.getName());
        }

        TextView textReamrk = (TextView) itemView.findViewById(R.id.item_home_entry_list_new_content_tv);
        if (textReamrk != null) {
            textReamrk.setText(serviceListDTO.getRemark());
        }

        ImageView picSView = (ImageView) itemView.findViewById(R.id.img_iv);
        if (picSView != null) {
            String pic = serviceListDTO.getPicPath();
            // List cells request the picture through getFormatUrl with 80, lower than the 240 used
            // by image cells, and pass 0 as the default image argument.
            pic = UniversalImageLoaderUtils.getFormatUrl(pic, 80);
            picSView.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(pic, picSView, 0);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(serviceListDTO);
            }
        });

        // A to-do count that is empty or exactly "0" hides the badge; any other string, for
        // example "12", is shown as is.
        TextView countTv = (TextView) itemView.findViewById(R.id.item_home_entry_list_todo_tv);
        if (countTv != null) {
            if (TextUtils.isEmpty(serviceListDTO.getTodoCount()) || "0".equals(serviceListDTO.getTodoCount())) {
                countTv.setVisibility(View.GONE);
            } else {
                countTv.setVisibility(View.VISIBLE);
                countTv.setText(serviceListDTO.getTodoCount());
            }
        }
    }

    /**
     * Decides what a tap does. An item with a null resource type does nothing. A URL ending in
     * "$$$" does nothing, and one ending in "###" shows an under-construction toast. After those
     * checks, type 1 opens the service by resourceId with the item name, type 2 shows a toast
     * asking to upgrade the app, and any other type does nothing. The URL checks come first, so a
     * marked URL stops even a type 1 item.
     */
    private void onItemClick(ResourceRecommendManageDTO serviceListDTO) {
        if (serviceListDTO.getResourceType() == null) {
            return;
        }
        if (serviceListDTO.getUrl().endsWith("$$$")) {
            return;
        } else if (serviceListDTO.getUrl().endsWith("###")) {
            ToastUtils.show(mActivity, "建设中");
            return;
        }
        // resourceId, not the item's id, names the service to open.
        if (serviceListDTO.getResourceType() == 1) { //应用
            ServiceUtils.accessService(mActivity, "", serviceListDTO.getResourceId(), serviceListDTO.getName());
        } else if (serviceListDTO.getResourceType() == 2) {//链接
            ToastUtils.show(mActivity, "请升级APP体验新功能");
        }
    }

    /**
     * Header mode last set through setStyle.
     */
    public int getStyle() {
        return style;
    }

    /**
     * The value is read when a row is bound, so rows already on screen keep their header until
     * they are bound again.
     */
    public void setStyle(int style) {
        this.style = style;
    }

}
