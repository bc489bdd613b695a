/*
 * Pages through gallery images, with an optional last page that lists related articles.
 * instantiateItem builds one page per position: either an image from a local file or a parsed URI,
 * or, for the last item when related articles exist, a scrolling list of them. setRelaNewsList
 * stores the articles and appends a placeholder item so the related page gets its own position. A
 * long press on a non-local image opens a share/save menu, depending on the FloatViewPager's touch
 * state. Tapping an image, or opening a related article, finishes the activity.
 */
package com.pelnetro.common.detail.atlas;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.piasy.biv.view.BigImageView;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.bigimage.ImageBrowserActivity;
import com.pelnetro.common.bigimage.SavePicToLocalRunable;
import com.pelnetro.common.bigimage.ViewUtil;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.detail.GalleryListDTO;
import com.pelnetro.common.detail.config.NewsConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.share.ShareDialogNew;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AtlasViewPagerAdapter extends PagerAdapter {

    private CommonActivity mActivity;
    /**
     * Replaced by the list given to the constructor and used directly, so changes made here, such
     * as appending releDto, also show in the caller's list.
     */
    private List<GalleryListDTO> mData = new ArrayList<>();
    private ImageBrowserActivity.ViewPagerListener mViewPagerListener;
    private int mItemImageLayoutId;
    private List<ArticleListDTO> relaNewsList = new ArrayList<ArticleListDTO>();  // 相关阅读
    /**
     * Placeholder that setRelaNewsList appends so the related-reading page takes the last
     * position.
     */
    GalleryListDTO   releDto = new GalleryListDTO();
    /**
     * Holds the most recent share dialog so getShareDialog() can return it; it is null until Share
     * is tapped.
     */
    private ShareDialogNew shareDialog;
    private FloatViewPager viewPager;

    /**
     * This constructor leaves viewPager null, so long presses skip the pager checks and go
     * straight to the menu; the listener hears about each page built.
     */
    public AtlasViewPagerAdapter(CommonActivity activity, List<GalleryListDTO> data, ImageBrowserActivity.ViewPagerListener viewPagerListener) {
        mActivity = activity;
        mData = data;
        this.mViewPagerListener = viewPagerListener;
    }

    /**
     * This constructor leaves the listener null, so no page-built callback is made, and long
     * presses check this pager's state.
     */
    public AtlasViewPagerAdapter(CommonActivity activity, List<GalleryListDTO> data, FloatViewPager viewPagers) {
        mActivity = activity;
        mData = data;
        this.viewPager = viewPagers;
    }

    public void setRelaNewsList(List<ArticleListDTO> articleListDTOS){
        this.relaNewsList = articleListDTOS;
        // Removing first means repeated calls move releDto to the end instead of adding another
        // copy. Example: three images become four items, and position 3 is the related page.
        mData.remove(releDto);
        mData.add(releDto);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_atlas_page, container, false);
        BigImageView photoView = (BigImageView) view.findViewById(R.id.big_image);
        photoView.setTag(position);
        ScrollView  rela_sv = view.findViewById(R.id.atlas_detail_related_news_sv);
        LinearLayout  rela_ll = view.findViewById(R.id.atlas_detail_related_news_ll);
        // Only the last position becomes the related page, and only while relaNewsList is
        // non-empty; with an empty list the last item is shown as an ordinary image.
        if(position==mData.size()-1 && hasRelatedRead()){
            photoView.setVisibility(View.GONE);
            rela_sv.setVisibility(View.VISIBLE);
            //相关阅读列表
            renderRelatedNewsList(rela_ll,this.relaNewsList);
        }
       else {
            final String imagePath = mData.get(position).getFilePath();
            photoView.setVisibility(View.VISIBLE);
            rela_sv.setVisibility(View.GONE);
            photoView.setOptimizeDisplay(false);

            // new File throws NullPointerException for a null path; it is reported, file stays
            // null, and the URI branch runs.
            File file = null;
            try {
                file = new File(imagePath);
            } catch (NullPointerException e) {
                BugReporter.getInstance().postException(e);
            }
            // An existing local file is shown from a file URI with no long-press menu; any other
            // path is parsed as a URI and gets the menu.
            if ((file != null) && file.exists()) {
                // 显示加载到本地的图片
                photoView.showImage(SystemUtils.getUriFromDrawableRes(mActivity, R.drawable.img_default_4_3),
                        Uri.fromFile(file));
            } else {
                photoView.showImage(SystemUtils.getUriFromDrawableRes(mActivity, R.drawable.img_default_4_3),
                        Uri.parse(imagePath));
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // An idle scroll state first resets the touch state to NONE. Any remaining
                        // touch state, or an image drag, consumes the long press without opening
                        // the menu.
                        if (viewPager != null && viewPager.getScrollState() == FloatViewPager.SCROLL_STATE_IDLE) {
                            viewPager.setTouchState(FloatViewPager.TouchState.NONE);
                        }
                        if (viewPager != null && viewPager.getTouchState() != FloatViewPager.TouchState.NONE) {
                            return true;
                        }
                        if(viewPager != null && viewPager.getIsDragPic()){
                            return true;
                        }
                        // The menu is skipped while the activity is finishing, and false is
                        // returned even after it opens, so the long press is not marked as
                        // consumed.
                        if (!mActivity.isFinishing()) {
                            showOperateDialog(imagePath);
                        }
                        return false;
                    }

                });
            }

            photoView.setOnClickListener(photoOnclickListener);

      }

        // Called for image and related pages alike, after the page is built but before it is
        // attached.
        if (null != mViewPagerListener) {
            mViewPagerListener.onchange(view, position);
        }
        // The inflated root is both added and returned as the page key, which isViewFromObject
        // matches by identity.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * 渲染相关阅读列表
     * @param list
     */
    private  void renderRelatedNewsList(LinearLayout   view,List<ArticleListDTO> list) {
        String handleReadStr = mActivity.getString(R.string.relative_news_handle_read);
        // A string resource switches read handling on or off; only the exact text "true" turns it
        // on.
        boolean handleRead = "true".equals(handleReadStr);
        NewsViewWrapper   newsViewWrapper = new NewsViewWrapper(mActivity,handleRead);
        for(ArticleListDTO a:list){
            // The row layout depends on NewsConfig.isSocial(); each article gets its own inflated
            // row added to the list.
            View item = LayoutInflater.from(mActivity).inflate((NewsConfig.isSocial()?R.layout.item_home_recommend_news:R.layout.item_home_recommend_news_2), null);
            newsViewWrapper.renderRelativeView(a,item);
            view.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toNextNews(a,view);
                }
            });
        }
    }

    /**
     * 跳转到对应的新闻详情页
     * @param articleListDTO
     */
    private void toNextNews(ArticleListDTO articleListDTO,View  view) {
        // Opens the article's detail and then finishes this activity, so going back does not
        // return to the gallery.
        new NewsViewWrapper(mActivity).openDetail(articleListDTO);
        mActivity.finish();
    }


    private View.OnClickListener photoOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any tap on an image closes the viewer.
            mActivity.finish();
        }

    };

    private void showOperateDialog(final String imagePath) {
        List<PopItemsBottomDialog.DialogBean> lists = new ArrayList<PopItemsBottomDialog.DialogBean>();
        PopItemsBottomDialog.DialogBean dialogBeanShare = new PopItemsBottomDialog.DialogBean();
        dialogBeanShare.setText(mActivity.getResources().getString(R.string.share_pic));
        dialogBeanShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> showList = new ArrayList<>();
                showList.add("qq");
                showList.add("wechat");
                showList.add("wechatCircle");
                showList.add("weibo");
                showList.add("copyUrl");
                // The channel list and image path go to the dialog, which is kept in shareDialog
                // for getShareDialog().
                shareDialog = new ShareDialogNew(mActivity, " ", " ", imagePath, "", showList, 4);
                shareDialog.show();
            }
        });
        lists.add(dialogBeanShare);

        PopItemsBottomDialog.DialogBean dialogBeanSave = new PopItemsBottomDialog.DialogBean();
        dialogBeanSave.setText(mActivity.getResources().getString(R.string.save_pic));
        dialogBeanSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving waits for write-storage permission and then runs on a new thread that
                // gets the activity's handler; a cancelled request does nothing.
                PermissionUtils.requestPermission(mActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        new Thread(new SavePicToLocalRunable(mActivity, mActivity.getHandler(), imagePath, "citizencloud")).start();
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {
                    }
                });
            }

        });
        lists.add(dialogBeanSave);

        PopItemsBottomDialog mPopItemsDialog = new PopItemsBottomDialog(mActivity, lists);
        mPopItemsDialog.show();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Release happens only when the page root itself is an ImageView.
        if (view instanceof ImageView) {
            ViewUtil.releaseImageView((ImageView) view);
        }
    }

    /**
     * 是否有相关阅读新闻
     * @return
     */
  public boolean  hasRelatedRead(){
          // False for a null or empty list, which keeps the last position an image page.
          return   (relaNewsList!=null && relaNewsList.size()>0);
  }

  public ShareDialogNew getShareDialog(){return this.shareDialog;}
}
