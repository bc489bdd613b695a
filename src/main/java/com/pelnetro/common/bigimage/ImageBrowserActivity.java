/*
 * A full-screen pager shows the images named in the launching Intent, one page per display URL,
 * with an "n/total" counter and a bottom sheet that offers to save the current image. onCreate
 * reads the URL, thumbnail, original, size and type lists from extras and hands them to the nested
 * adapter. For each page, the adapter picks between the display URL, a cached or Wi-Fi original,
 * and an on-demand "view original" button. Page changes update mDownImage through setCurImage. The
 * save action reads that field and runs SavePicToLocalRunable on a worker thread, which reports
 * back through mHandle. mDialog and canImageLongClick are static, so every instance shares them.
 */
package com.pelnetro.common.bigimage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator;
import com.github.piasy.biv.view.BigImageView;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.PortraitActivity;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>图片浏览 </p>
 */
public class ImageBrowserActivity extends   PortraitActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Extra carrying original file sizes in bytes; the adapter formats them with getDataSize for
     * the "view original" label.
     */
    public static final String IMAGE_ORI_SIZE_PARAM = "imageOriSize";

    public static final String IMAGE_TYPE_PARAM = "IMAGE_TYPE_PARAM";

    public static final String IMAGE_POSITION_PARAM = "imagePosition";

    public static final String IMAGE_URL_PARAM = "imageUrls";

    public static final String IMAGE_THUMB_URL_PARAM = "imageThumbUrls";

    public static final String IMAGE_ORI_URL_PARAM = "imageOriUrls";

    /**
     * Index of the page to open at; it defaults to 0 and also seeds the counter text.
     */
    protected int imagePosition;

    /**
     * Display URLs; their count sets the adapter's page count and the counter total, and the other
     * lists are read at the same indexes.
     */
    private List<String> imageUrls;

    private List<String> imageThumbUrls;

    private List<String> imageOriUrls;

    private ArrayList<Double> mPicSizeList;

    private ArrayList<Boolean> mPicTypeList;

    protected SlideViewPager mViewPager;

    protected TextView pageText;

    /**
     * URL of the selected page that the save action downloads; setCurImage keeps it in step.
     */
    private String mDownImage;
    /**
     * Subclasses may reassign this file name, which is passed to SavePicToLocalRunable.
     */
    protected String mDownFileName = "citizencloud";

    private String mCurImage;

    private View mSaveToLocalView;

    /**
     * Static so that the adapter's long-press listener, in a static nested class, can store the
     * dialog it opens; onDestroy clears it.
     */
    private static PopItemsBottomDialog mDialog;

    /**
     * Static and rewritten from the Intent on each onCreate, so the most recently created
     * browser's setting applies to any page built afterwards.
     */
    protected static boolean canImageLongClick = true;

    /**
     * Subclasses can return another layout, but it must contain id_viewpager, page_text and
     * more_btn, which onCreate looks up.
     */
    protected int getLayoutId()
    {
        return R.layout.activity_image_browser;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setEnableToolbar(false);
        super.onCreate(savedInstanceState);
        setTitle("");


        // The window is made full screen before setContentView inflates the layout.
        final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = getWindow();
        window.setFlags(flag, flag);
        setContentView(getLayoutId());
        setCenterTitle(R.string.photo_browser);

        Intent intent = getIntent();
        imagePosition = intent.getIntExtra(IMAGE_POSITION_PARAM, 0);
        // These are unchecked casts of Serializable extras; a missing extra gives null, and
        // imageUrls and imageOriUrls are dereferenced below, so callers must supply them.
        imageUrls = (List<String>)intent.getSerializableExtra(IMAGE_URL_PARAM);
        imageThumbUrls = (List<String>)intent.getSerializableExtra(IMAGE_THUMB_URL_PARAM);
        imageOriUrls = (List<String>)intent.getSerializableExtra(IMAGE_ORI_URL_PARAM);
        mPicTypeList = (ArrayList<Boolean>)intent.getSerializableExtra(IMAGE_TYPE_PARAM);
        mPicSizeList = (ArrayList<Double>)intent.getSerializableExtra(IMAGE_ORI_SIZE_PARAM);
        // This key has no constant; the default true leaves long-press saving on.
        canImageLongClick = intent.getBooleanExtra("canImageLongClick", true);

        mViewPager = (SlideViewPager)findViewById(R.id.id_viewpager);
        // getViewPagerListener() is read only once here, so a listener set later with
        // setViewPagerListener never reaches the adapter; subclasses can override the getter
        // instead.
        mViewPager.setAdapter(new ViewPagerAdapter(this, imageUrls, imageThumbUrls,
            imageOriUrls, mPicSizeList, mPicTypeList,getItemImageLayoutId(),getViewPagerListener()));
        mViewPager.setOnPageChangeListener(this);
        pageText = (TextView)findViewById(R.id.page_text);
        // The counter shows only with more than one original URL, and it is 1-based: opening at
        // position 2 of 5 shows "3/5", with the total taken from imageUrls.
        if (imageOriUrls.size() > 1)
        {
            pageText.setText(imagePosition + 1 + "/" + imageUrls.size());
            pageText.setVisibility(View.VISIBLE);
        }
        else
        {
            pageText.setVisibility(View.GONE);
        }
        mViewPager.setCurrentItem(imagePosition);
        // Seeds mDownImage for the opening page, so saving works before any swipe.
        setCurImage(imagePosition);



        View moreBtn = findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(mMoreBtnOnclickListener);

    }
    /**
     * Each tap builds a new bottom sheet and stores it in mDialog, so the save listener can
     * dismiss whichever sheet is open.
     */
    private View.OnClickListener mMoreBtnOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            mDialog = new PopItemsBottomDialog(ImageBrowserActivity.this);
            mDialog.show();
        }
    };
    /**
     * Created during field initialisation on the UI thread, so the worker's success message is
     * handled, and its toast shown, on the UI thread; returning false leaves the message
     * unconsumed.
     */
    private Handler mHandle = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            if (msg.what == SavePicToLocalRunable.MSG_SAVE_SUCCESS)
            {
                ToastUtils.show(ImageBrowserActivity.this,
                    getResources().getString(R.string.save_to_local));
            }
            return false;
        }
    });

    //保存图片
    private View.OnClickListener mSavePicToLocalOnclickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The sheet closes before the storage permission request; saving starts only in
            // onSuccess, and a cancelled request does nothing.
            if(mDialog!=null){
                mDialog.dismiss();
            }
            PermissionUtils.requestPermission(ImageBrowserActivity.this,
                PermissionUtils.WRITE_EXTERNAL_STORAGE,new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permissions) {
                        // mDownImage is read when permission is granted, so the page selected at
                        // that moment is the one saved.
                        new Thread(new SavePicToLocalRunable(ImageBrowserActivity.this,
                            mHandle, mDownImage,mDownFileName))
                            .start();
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permissions) {
                    }
                });

        }
    };

    /**
     * Full-width bottom sheet with save and cancel buttons; its save button reuses the activity's
     * mSavePicToLocalOnclickListener through the weak reference.
     */
    private static class PopItemsBottomDialog extends Dialog
    {
        private Context mContext;
        private WeakReference<ImageBrowserActivity> activityWeakReference;

        public PopItemsBottomDialog(ImageBrowserActivity context)
        {
            super(context, R.style.common_dialog);
            mContext = context;
            activityWeakReference = new WeakReference<>(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            init();
        }

        private void init()
        {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.pop_items_bottom, null);
            setContentView(view);
            //点击了保存按钮
            View saveView = view.findViewById(R.id.pop_items_bottom_save_btn);
            saveView.setOnClickListener(
                activityWeakReference.get().mSavePicToLocalOnclickListener);
            //点击了取消按钮
            View cancleView = view.findViewById(R.id.pop_items_bottom_cancle_btn);
            cancleView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
            // Removing the decor padding and setting full width with bottom gravity makes the
            // sheet span the screen edge to edge at the bottom.
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;

            window.setAttributes(params);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            // Touches that no button consumed reach this method, so a press anywhere else on the
            // dialog closes it.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                dismiss();
            }
            return super.onTouchEvent(event);
        }
    }
    @Override
    protected void onDestroy() {
        // Dropping queued messages keeps a late save result from toasting against a destroyed
        // activity; clearing the static mDialog releases this activity's sheet.
        mHandle.removeCallbacksAndMessages(null);
        mDialog = null;
        super.onDestroy();
    }
    /**
     * Decodes a local file as RGB_565; it returns null for an empty path, a missing file or a
     * failed decode, and any exception is only printed.
     */
    @Nullable
    private Bitmap getDiskBitmap(String pathString){
        if(TextUtils.isEmpty(pathString)){
            return null;
        }
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if(file.exists())
            {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inPurgeable = true;
                opt.inInputShareable = true;
                bitmap = BitmapFactory.decodeFile(pathString,opt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * mDownImage always takes the display URL, while mCurImage prefers the thumbnail at the same
     * index and falls back to the display URL when the thumbnail list is null or too short.
     */
    private void setCurImage(int position)
    {
        mDownImage = imageUrls.get(position);
        if (imageThumbUrls != null && imageThumbUrls.size() > position)
        {
            mCurImage = imageThumbUrls.get(position);
        }
        else
        {
            mCurImage = imageUrls.get(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {}

    @Override
    public void onPageSelected(int position)
    {
        // Keeps the 1-based counter current even while it is hidden.
        pageText.setText(position + 1 + "/" + imageUrls.size());
        setCurImage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {}

    /**
     * The item layout must contain big_image and button_check_ori, which instantiateItem looks up.
     */
    protected int getItemImageLayoutId(){
        return R.layout.item_image_browser;
    }

    /** * 转换文件大小  格式化文件大小 */
    private static String getDataSize(double size)
    {

        // Input is in bytes; negative sizes clamp to 0.
        if (size < 0)
        {
            size = 0;
        }
        // The "####" pattern prints no decimals, so values round with DecimalFormat's half-even
        // default: 1,572,864 bytes is 1.5 and prints "2M", while 512 bytes is 0.5 and prints
        // "0KB".
        DecimalFormat formater = new DecimalFormat("####");
        // Below 1 MiB the size is shown in KB, below 1 GiB in M, and otherwise in G; 1024 * 1024 *
        // 1024 still fits in an int.
        if (size < 1024 * 1024)
        {
            double kbsize = size / 1024;
            return  formater.format(kbsize) + "KB";
        }
        else if (size < 1024 * 1024 * 1024)
        {
            double mbsize = size / 1024 / 1024;
            return formater.format(mbsize) + "M";

        }
        else if (size >= 1024 * 1024 * 1024)
        {
            double gbsize = size / 1024 / 1024 / 1024;
            return formater.format(gbsize) + "G";
        }
        else
        {
            return "0";
        }

    }
    /**
     * Builds one page per display URL; isViewFromObject compares the page view itself, so
     * instantiateItem returns the inflated view as its key.
     */
    private static class ViewPagerAdapter extends PagerAdapter
    {
        private ImageBrowserActivity mActivity;

        private List<String> mImageUrls;

        private List<String> mThumbUrls;

        private List<String> mOriUrls;

        private ArrayList<Double> mPicSizeList;

        private ArrayList<Boolean> mPicTypeList;

        private int mItemImageLayoutId;
        private ViewPagerListener mViewPagerListener;


        /**
         * The shorter constructors leave the original, size and listener fields unset;
         * instantiateItem treats null original and thumbnail lists as absent.
         */
        public ViewPagerAdapter(ImageBrowserActivity mActivity, List<String> mImageUrls,
                                List<String> mThumbUrls, ArrayList<Boolean> picTypeList)
        {
            this.mImageUrls = mImageUrls;
            this.mActivity = mActivity;
            this.mThumbUrls = mThumbUrls;
            this.mPicTypeList = picTypeList;
        }
        public ViewPagerAdapter(ImageBrowserActivity mActivity, List<String> mImageUrls,
                                List<String> mThumbUrls, List<String> mOriUrls,
                                ArrayList<Double> picSizeList, ArrayList<Boolean> picTypeList,int mItemImageLayoutId,ViewPagerListener mViewPagerListener)
        {
            this.mImageUrls = mImageUrls;
            this.mActivity = mActivity;
            this.mThumbUrls = mThumbUrls;
            this.mPicTypeList = picTypeList;
            this.mPicSizeList = picSizeList;
            this.mOriUrls = mOriUrls;
            this.mItemImageLayoutId=mItemImageLayoutId;
            this.mViewPagerListener=mViewPagerListener;
        }

        public ViewPagerAdapter(ImageBrowserActivity mActivity, List<String> ids, List<String> mImageUrls)
        {
            this.mImageUrls = mImageUrls;
            this.mActivity = mActivity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Without originals, oriUrl equals the display URL, which later also keeps the "view
            // original" button hidden.
            final String imagePath = mImageUrls.get(position);

            final String oriUrl;

            if(mOriUrls == null || mOriUrls.size() == 0){
                oriUrl = imagePath;
            }else{
                oriUrl = mOriUrls.get(position);
            }

            // The thumbnail stays empty when none exists for this index.
            String thumb = "";
            if (mThumbUrls != null && mThumbUrls.size() > position)
            {
                thumb = mThumbUrls.get(position);
            }

            View view = LayoutInflater.from(mActivity).inflate(
                mItemImageLayoutId, container, false);

            // 显示普通图片
            final BigImageView photoView = (BigImageView) view.findViewById(R.id.big_image);

            //是否采取优化加载
            photoView.setOptimizeDisplay(false);

            final Button buttonChekcOri = (Button) view.findViewById(R.id.button_check_ori);

            // Looks up the original in Fresco's main disk cache, keyed by its URL string; a hit
            // means it can be shown without a new download.
            boolean isCacheInDisk = Fresco.getImagePipelineFactory().getMainFileCache().hasKey(
                new SimpleCacheKey(Uri.parse(oriUrl).toString()));

            // Only the exact lowercase "wifi" counts as Wi-Fi here.
            boolean isWifi = SystemUtils.getNetConnectType(mActivity).equals("wifi");

            // 1. 本地缓存优先显示
            // 2. wifi环境优先显示原图
            // 3. 默认显示占位图，用户点击后可以查看原图
            String pathYet = imagePath;
            // Either a cache hit or Wi-Fi switches the page to the original, but only Wi-Fi adds a
            // progress pie; for example, a cache hit on mobile data shows the original with no
            // indicator and no button.
            if(isCacheInDisk){
                //缓存大图
                pathYet = oriUrl;
            }
            if(isWifi){
                //wifi网络，加载大图
                pathYet = oriUrl;
                photoView.setProgressIndicator(new ProgressPieIndicator());
            }

            File pathFile = null;
            // A File is built so that local paths load through a file Uri; for a remote URL the
            // file does not exist and the string is parsed as a Uri instead. A null path throws,
            // and the exception is reported rather than crashing.
            try {
                pathFile = new File(pathYet);
            }catch (NullPointerException e){
                BugReporter.getInstance().postException(e);
            }

            if(pathFile != null && pathFile.exists()){
                // BigImageView gets the thumbnail Uri first and the full image second.
                photoView.showImage(Uri.parse(thumb),Uri.fromFile(pathFile));
            }else {
                photoView.showImage(Uri.parse(thumb),Uri.parse(pathYet));
            }

            // 添加长按事件
            if(canImageLongClick){
                // The long-press sheet is attached only when the static flag allows it.
                photoView.setOnLongClickListener(photoViewOnLongclickListener);
            }
            // A single tap on the image closes the browser.
            photoView.setOnClickListener(photoOnclickListener);

            // The button is offered only when an original exists for this index and differs from
            // what is loading, for example on mobile data with no cached original; if the size
            // list is null or empty, the label keeps its layout text.
            if(mOriUrls != null && mOriUrls.size() > position && !StringUtil.isEmpty(oriUrl) && !oriUrl.equals(pathYet)){
                //原路地址不为空，并且原图不等于加载地址
                if(mPicSizeList != null && mPicSizeList.size()>0){
                    // A positive size is put into the image_brower_look_size label, such as "2M";
                    // zero or a negative size uses the plain label.
                    if(mPicSizeList.get(position) > 0){
                        buttonChekcOri.setText(ResourceStringUtils.getResourceStringValue(mActivity,R.string.image_brower_look_size, getDataSize(mPicSizeList.get(position))));
                    }else{
                        buttonChekcOri.setText(R.string.image_brower_look);
                    }
                }
                buttonChekcOri.setVisibility(View.VISIBLE);
                buttonChekcOri.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping loads the original with a progress pie and hides the button for
                        // the life of this page.
                        photoView.setProgressIndicator(new ProgressPieIndicator());
                        photoView.showImage(Uri.parse(oriUrl));
                        buttonChekcOri.setVisibility(View.GONE);
                    }
                });
            }else{
                buttonChekcOri.setVisibility(View.GONE);
            }

            // The listener receives each page after it is set up and before it is attached, so it
            // can adjust the item view.
            if (mViewPagerListener !=null){
                mViewPagerListener.onchange(view,position);
            }
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.MATCH_PARENT);
           return view;
        }


        /** * 图片点击事件 */
        private View.OnClickListener photoOnclickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mActivity.finish();
            }
        };

        /** * 图片长按事件 */
        private View.OnLongClickListener photoViewOnLongclickListener = new View.OnLongClickListener()
        {

            @Override
            public boolean onLongClick(View v)
            {
                // The sheet goes into the activity's static mDialog, so the save listener can
                // dismiss it; it is shown only while the activity is not finishing.
                mDialog = new PopItemsBottomDialog(mActivity);
                if (!mActivity.isFinishing())
                {
                    mDialog.show();
                }
                return false;
            }
        };


        @Override
        public int getCount()
        {
            // The page count comes from the display URLs alone.
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            View view = (View)object;
            container.removeView(view);
            // The page root is the inflated item layout, so the ViewUtil release runs only if that
            // root is itself an ImageView.
            if (view instanceof ImageView)
            {
                ViewUtil.releaseImageView((ImageView)view);
            }
        }
    }

    /**
     * Hook that lets a subclass or caller customise each page after instantiateItem builds it.
     */
    public interface ViewPagerListener {
        public abstract void onchange(View view,int position);
     }


     public void setViewPagerListener(ViewPagerListener mViewPagerListener){
        this.mViewPagerListener=mViewPagerListener;
     }

    public ViewPagerListener getViewPagerListener() {
        return mViewPagerListener;
    }

    private ViewPagerListener mViewPagerListener;
}
