/*
 * Shows a full-width dialog pinned to the bottom of the screen, holding a grid of share targets
 * and a cancel button; tapping a grid cell runs the click listener stored on that cell's
 * ShareItemBean. Every constructor stores the share text, image and link, and then calls init.
 * Some constructors first build a ThirdShareCreator to turn target names into beans. init creates
 * the creator if it is still missing, copies the fields into it, inflates the layout and wires the
 * grid. Before display, the item list is filtered against the app's third-party config. Edits made
 * through addShareItemBean or remove reach the screen only after notifyDataSetChanged.
 */
package com.pelnetro.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.pelnetro.common.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDTO;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新的分享界面 本地做按钮定制
 */
public class ShareDialogNew extends Dialog {
    /**
     * Root view inflated from getLayoutID in init and set as the dialog content.
     */
    protected View mView;
    protected Context mContext;
    /**
     * Same object as mContext; every constructor casts the context to Activity, so a non-Activity
     * context throws ClassCastException.
     */
    protected Activity mActivity;

    private String title = null;
    private String content = null;
    private String pic = null;
    private String url = null;
    /**
     * No constructor sets this, shareType, categoryId or weiboContent, so init passes null for all
     * four to the creator; their setters later update both the field and the creator.
     */
    private String shareId ;
    private String shareType ;
    private String categoryId ;
    private String weiboContent = null;
    /**
     * Applied to the grid in initView exactly as given, with no cap.
     */
    private int columnNum ;
    /**
     * Backing list of the grid adapter; the constructors taking ShareItemBeans keep the caller's
     * list itself, so filtering and add/remove change that list.
     */
    private List<ShareItemBean> lstImageItem = new ArrayList<>();
    private ShareDialogAdapter adapter;
    private Button shareCancelBtn;
    /**
     * Removes items whose config id is absent from the app config; runs on first display and on
     * each notifyDataSetChanged.
     */
    private ThirdConfigUtils thirdConfigUtils = new ThirdConfigUtils();
    private ThirdShareCreator thirdShareCreator;

    /**
     * userId 与 urlGetCodePic 不再使用
     */
    public ShareDialogNew(Context context, String title, String content,
                          String pic, String url, String userId, String urlGetCodePic,ArrayList<ShareItemBean> listImageItem,int columnNum) {
        super(context, R.style.common_dialog);
        mActivity = (Activity) context;
        mContext = context;
        this.title = title;
        this.content = content;
        this.pic = pic;
        this.url = url;
        // Stored by reference, not copied.
        this.lstImageItem = listImageItem;
        this.columnNum=columnNum;
        init();
    }

    public ShareDialogNew(Context context, String title, String content,
                          String pic, String url,ArrayList<ShareItemBean> listImageItem,int columnNum) {
        super(context, R.style.common_dialog);
        mActivity = (Activity) context;
        mContext = context;
        this.title = title;
        this.content = content;
        this.pic = pic;
        this.url = url;
        this.lstImageItem = listImageItem;
        this.columnNum=columnNum;
        init();
    }

    public ShareDialogNew(Context context, String title, String content,
                          String pic, String url, List<String> listImageItem,int columnNum) {
        super(context, R.style.common_dialog);
        mActivity = (Activity) context;
        mContext = context;
        this.title = title;
        this.content = content;
        this.pic = pic;
        this.url = url;
        // Created before init so getShareItemBeans can turn the names into beans; init then reuses
        // it instead of making another.
        thirdShareCreator = new ThirdShareCreator(mActivity,this, null);
        this.lstImageItem = thirdShareCreator.getShareItemBeans(listImageItem);
        this.columnNum=columnNum;
        init();
    }

    public ShareDialogNew(Context context, String title, String content,
                          String pic, String url, List<String> listImageItem,int columnNum , ArticleDTO detailsResultBean,String mRecommendId,String fragmentId) {
        super(context, R.style.common_dialog);
        mActivity = (Activity) context;
        mContext = context;
        this.title = title;
        if (TextUtils.isEmpty(content)){
            String[] urls = CommonConfig.getServiceUrl().split("://");
            if (null != urls && urls.length > 0){
                content = urls[urls.length -1];
            }
        }
        this.content = content;
        this.pic = pic;
        this.url = url;
        // Only this constructor hands the creator the article, recommend id and fragment id.
        thirdShareCreator = new ThirdShareCreator(mActivity,this,detailsResultBean,mRecommendId,fragmentId, null);
        this.lstImageItem = thirdShareCreator.getShareItemBeans(listImageItem);
        this.columnNum = columnNum;
        init();
    }


    /**
     * Order matters: the creator must exist before the setters run, and setContentView must come
     * before initView, because initView finds the grid through the dialog. initView must also
     * assign shareCancelBtn before its listener is attached.
     */
    public void init() {
        if (thirdShareCreator == null) {
            thirdShareCreator = new ThirdShareCreator(mActivity,this, null);
        }
        thirdShareCreator.setContent(content);
        thirdShareCreator.setPic(pic);
        thirdShareCreator.setShareId(shareId);
        thirdShareCreator.setCategoryId(categoryId);
        thirdShareCreator.setTitle(title);
        thirdShareCreator.setUrl(url);
        thirdShareCreator.setShareType(shareType);
        thirdShareCreator.setWeiboContent(weiboContent);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(getLayoutID(), null);
        setContentView(mView);
        initView(mView);
        shareCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogNew.this.dismiss();
            }
        });
        setGravity();
    }

    /**
     * 设置属性
     */
    protected void setGravity() {
        // Clearing the decor padding and using MATCH_PARENT width lets the dialog span edge to
        // edge, while Gravity.BOTTOM pins it to the bottom.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        // 一定要重新设置, 才能生效
        window.setAttributes(wl);
    }

    /**
     * Finds the cancel button on the given view but the grid through the dialog, so it works only
     * after setContentView. With a null or empty list it returns before creating the adapter,
     * which leaves adapter null.
     */
    protected void initView(View view) {
        shareCancelBtn = (Button) view.findViewById(R.id.share_cancel_btn);
        GridView gridview = (GridView) findViewById(R.id.share_dialog_gridview);
        gridview.setNumColumns(columnNum);
        if (null == lstImageItem || lstImageItem.size() == 0) {
            LogUtils.i("ShareDialogNew", "lstImageItem未初始化或lstImageItem的大小为0");
            return;
        }
        // Filtering runs before the adapter is built, so hidden channels never get a cell; it
        // mutates lstImageItem in place.
        thirdConfigUtils.fliterShareItems(lstImageItem);
        adapter = new ShareDialogAdapter(mContext, lstImageItem);
        // A fully transparent selector hides the default pressed highlight on cells.
        gridview.setSelector(new ColorDrawable(0));
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes lstImageItem directly, which matches the cells because the
                // adapter was built on this same list.
                View.OnClickListener onClickListener = lstImageItem.get(position).getOnClickListener();
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Subclasses can return another layout, but it must contain share_cancel_btn and
     * share_dialog_gridview, since initView uses both without null checks.
     */
    protected int getLayoutID() {
        return R.layout.activity_share_dialog_new;
    }

    protected String getShareSuccessUrl() {
        return "";
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog receives the touches that no view inside it consumed, such as taps outside the
        // content; a press there closes the dialog, and the event still goes to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * Updates only the field; the creator keeps the content that init copied into it.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
        thirdShareCreator.setWeiboContent(weiboContent);
    }

    public void release() {
    }

    public ShareItemBean getWechatShareItemBean() {
        // Each get*ShareItemBean method returns the creator's bean for one channel, for example to
        // pass to addShareItemBean.
        return thirdShareCreator.getWechatShareItemBean();
    }

    public ShareItemBean getWechatCircleShareItemBean() {
        return thirdShareCreator.getWechatCircleShareItemBean();
    }

    public ShareItemBean getQQShareItemBean() {
        return thirdShareCreator.getQQShareItemBean();

    }

    public ShareItemBean getWeiboShareItemBean() {
        return thirdShareCreator.getWeiboShareItemBean();

    }

    public ShareItemBean getReportShareItemBean() {
        return thirdShareCreator.getReportShareItemBean();

    }

    public ShareItemBean getQrcodeShareItemBean(){
        return thirdShareCreator.getQrcodeShareItemBean();
    }

    public ShareItemBean getCopyUrlShareItemBean(){
        return thirdShareCreator.getCopyUrlShareItemBean();
    }

    public ShareItemBean getBlackListShareItemBean() {
        return thirdShareCreator.getBlackListShareItemBean();
    }

    public ShareItemBean getToIMShareItemBean() {
        return thirdShareCreator.getToIMShareItemBean();
    }


    /**
     * 透传id
     */
    public String getShareId() {
        return shareId;
    }

    /**
     * 设置透传id
     */
    public void setShareId(String shareId) {
        this.shareId = shareId;
        thirdShareCreator.setShareId(shareId);
    }

    /**
     * 透传一个类别id
     * @return
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * 设置一个透传的id
     * @param categoryId
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        thirdShareCreator.setCategoryId(categoryId);
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
        thirdShareCreator.setShareType(shareType);
    }

    public void notifyDataSetChanged() {
        // Filters again first, so added items that lack a config are dropped before the grid
        // redraws; with no adapter (list was empty at init) only the filtering happens.
        thirdConfigUtils.fliterShareItems(lstImageItem);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public List<ShareItemBean> getLstImageItem() {
        // Returns the live list, not a copy; changes to it show only after notifyDataSetChanged.
        return lstImageItem;
    }

    public void addShareItemBean(ShareItemBean shareItemBean, int loction) {
        if (lstImageItem == null) return;
        // Removing any bean with the same id first keeps ids unique, and the size check below then
        // uses the shortened list. A location at or below the size inserts there: with size 3,
        // location 1 puts the bean second, while location 5 appends it at index 3. A negative
        // location makes add throw IndexOutOfBoundsException.
        remove(shareItemBean.getId());
        if (lstImageItem.size() >= loction) {
            lstImageItem.add(loction, shareItemBean);
        } else {
            lstImageItem.add(shareItemBean);
        }
    }

    public void addShareItemBean(ShareItemBean shareItemBean) {
        if (lstImageItem == null) return;
        // Moves an existing bean with this id to the end instead of adding a duplicate.
        remove(shareItemBean.getId());
        lstImageItem.add(shareItemBean);

    }

    public void remove(String shareItemBeanId) {
        if (lstImageItem == null) return;
        // The iterator's remove allows deletion during the walk, and every match is removed, not
        // only the first. The id must not be null, because equals is called on it.
        Iterator<ShareItemBean> it = lstImageItem.iterator();
        while (it.hasNext()) {
            ShareItemBean shareItemBean = it.next();
            if (shareItemBeanId.equals(shareItemBean.getId())) {
                it.remove();
            }
        }
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener){
        // Forwarded to the creator; this dialog keeps no copy.
        thirdShareCreator.setOnSuccessListener(onSuccessListener);
    }

    public void setOnFavSuccessListener(OnFavSuccessListener onFavSuccessListener){
        thirdShareCreator.setOnFavSuccessListener(onFavSuccessListener);
    }

    /**
     * Implemented by callers and handed to the creator through the setters above; this class never
     * invokes them itself.
     */
    public interface OnSuccessListener{
        void success(String type);
    }

    public interface OnFavSuccessListener{
        void success(boolean isLike);
    }
}
