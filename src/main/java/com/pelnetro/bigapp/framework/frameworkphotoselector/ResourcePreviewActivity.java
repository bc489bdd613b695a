/*
 * Full-screen pager that previews images or videos, lets the user tick items within a count limit
 * and a per-item size limit, and returns the selection count, and in preview mode the list, to the
 * caller. onCreate sets up the status bar, back button, image loader and views, then
 * initViewPagerData reads the intent extras. That method either keeps the passed list or reloads a
 * bucket through AgainsterHelper, drops items with empty paths and builds one page per remaining
 * item. Image pages are filled lazily by FinalBitmap as the pager moves, while video pages get a
 * thumbnail at once and open on tap. Selection lives on each ImageItem plus the selectCount tally,
 * which goBack packs into the result intent.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.common.activity.PortraitActivity;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.utils.FileUtil;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.SystemUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片预览
 */
public class ResourcePreviewActivity extends PortraitActivity {
    /**
     * 返回值，完成
     */
    public final static int PREVIEW_FINISH_RESULT_CODE = 2121;
    /**
     * 数据源的key
     */
    public static final String IMAGET_ITEM_LIST = "image_item_data_list";

    /**
     * 当前第几张
     */
    public static final String IMAGET_ITEM_CURRENT_INDEX = "image_item_current_index";
    /**
     * Key read from the incoming intent as the starting count and written back into the result
     * intent by goBack.
     */
    public static final String PREVIEW_SELECT_COUNT = "preview_select_count";
    private ViewPager viewPager;

    private ImageView cBox;// checkbox

    private TextView tvSelect; //勾选

    private List<ImageItem> dataList;

    /**
     * 页面集合
     */
    private List<View> pageView;
    /**
     * 当前页码
     */
    private int curViewPage;

    private Context mContext;
    private LayoutInflater mInflater;
    private TextView title;

    private TextView rightBtn;

    /**
     * Running tally changed only by MyOnClickListener; it is never recomputed from the items'
     * selected flags.
     */
    private int selectCount = 0;
    /**
     * 最多选择张图片
     */
    private int maxSelectCount = PhotoChooserActivity.DEFAULT_MAX_SELECT_COUNT;

    /**
     * 是否是视频
     */
    private boolean isVideo = false;

    /**
     * 单个资源尺寸最大限制
     */
    private long maxSingleSize = 0;

    /**
     * True when the caller passed the list itself; only then is the edited list sent back,
     * otherwise the list is loaded from an image bucket.
     */
    private boolean isPreview = false;

    /**
     * In single mode the bottom bar is hidden and the finish button stays enabled without any
     * selection.
     */
    private boolean singleMode = false;

    private Menu mMenu;

    private FinalBitmap fb = null;

    /**
     * Opens the file of the page currently shown; failures are reported and logged instead of
     * ending the activity.
     */
    private View.OnClickListener onVideoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = viewPager.getCurrentItem();
            ImageItem imageItem = dataList.get(index);
            String path = imageItem.getImagePath();
            try {
                FileUtil.openFile(mContext, new File(path));
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
                LogUtils.e("", "" + e.getMessage());

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableToolbar(false);
        setContentView(R.layout.activity_resource_preview);
        initStatusBar();
        bindCommonView();
        // mContext is the application context, used for inflating pages, the adapter and the
        // bucket load.
        mContext = getApplicationContext();

        mInflater = LayoutInflater.from(mContext);

        fb = FinalBitmap.create(this);
        // The placeholder shows in an image view until FinalBitmap finishes loading its path.
        fb.configLoadingImage(R.drawable.ic_empty);
        // initView must run first, because initViewPagerData uses viewPager, cBox, title and
        // rightBtn.
        initView();

        initViewPagerData();

    }

    /**
     * 初始化试图
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_resource_preview);
        cBox = (ImageView) findViewById(R.id.cb_selected);
        tvSelect = (TextView) findViewById(R.id.tv_preview_choice);
        title = (TextView) this.findViewById(R.id.centerTitle);
        rightBtn = (TextView) this.findViewById(R.id.right_fit);
        // The cast requires right_fit to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(0, 0, SystemUtils.dip2px(this, 12), 0);
        rightBtn.setLayoutParams(params);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(ResourcePreviewActivity.PREVIEW_FINISH_RESULT_CODE);
            }
        });
    }

    /**
     * 初始化viewpager数据
     */
    private void initViewPagerData() {
        pageView = new ArrayList<>();

        Intent intent = getIntent();
        this.dataList = (List<ImageItem>) intent.getSerializableExtra(IMAGET_ITEM_LIST);
        int index = intent.getIntExtra(IMAGET_ITEM_CURRENT_INDEX, 0);
        // A maximum of 0 means no count limit; see changeFinishBtnText and the check in
        // MyOnClickListener.
        this.maxSelectCount = intent.getIntExtra("key_max_select_count", PhotoChooserActivity.DEFAULT_MAX_SELECT_COUNT);
        this.maxSingleSize = intent.getLongExtra("key_max_single_size", 0);
        this.isPreview = intent.getBooleanExtra("is_preview", false);

        this.selectCount = intent.getIntExtra(PREVIEW_SELECT_COUNT, 0);
        changeFinishBtnText(selectCount);

        // Outside preview mode, the serialized list is replaced by the items of the given bucket.
        if (isPreview == false) {
            int imageBucketIndex = intent.getIntExtra("imageBucketIndex", 0);
            dataList = AgainsterHelper.getDataList(mContext, imageBucketIndex);
        }

        //添加pageView，并过滤掉路径为空的项
        Iterator<ImageItem> iterator = dataList.iterator();
        // index is shifted down for each removed item before it, so it still points at the same
        // entry; e.g. items [a, "", b, c] with index 3 lose the item at position 1 and index
        // becomes 2, still c.
        int originalIndex = index;
        int itemPosition = 0;
        while (iterator.hasNext()) {
            ImageItem imageItem = iterator.next();
            int position = itemPosition++;
            if (imageItem.getImagePath().isEmpty()) {
                iterator.remove();
                if (position < originalIndex) {
                    index--;
                }
                continue;
            }

            // Video mode comes from the static flag on PhotoChooserActivity, not from this
            // intent.
            isVideo = PhotoChooserActivity.isVideo;
            View view = mInflater.inflate(R.layout.resource_preview_page, null);
            ImageView image = view.findViewById(R.id.iv_resource_preview_page);
            // Video pages load their thumbnail at once through BitmapCache; image pages stay empty
            // until FinalBitmap fills them.
            if (isVideo) {
                ImageView videoShortCut = (ImageView) view.findViewById(R.id.iv_resource_preview_shortcut);
                videoShortCut.setVisibility(View.VISIBLE);
                videoShortCut.setOnClickListener(onVideoClickListener);
                BitmapCache cahe = new BitmapCache();
                cahe.displaySource(image, imageItem.getImagePath(), isVideo, callback);
            }
            pageView.add(view);
        }

        viewPager.setAdapter(new ResourcePreviewPageAdapter(mContext, pageView));
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // Guards against an index past the end, e.g. when every item had an empty path.
        if (index < dataList.size()) {
            viewPager.setCurrentItem(index);
        }
        // Only the current page and the one before it are loaded eagerly; other pages load as the
        // pager scrolls, through loadImg.
        if (isVideo == false && index < dataList.size()) {
            View view = pageView.get(index);
            ImageView image = view.findViewById(R.id.iv_resource_preview_page);
            fb.display(image, dataList.get(index).getImagePath());
            if (index > 0) {
                view = pageView.get(index - 1);
                image = view.findViewById(R.id.iv_resource_preview_page);
                fb.display(image, dataList.get(index - 1).getImagePath());
            }
        }


        singleMode = getIntent().getBooleanExtra("KEY_SINGLE_MODE", false);
        if (singleMode) {
            findViewById(R.id.bottom_operate_bar).setVisibility(View.GONE);
        } else {
            // cBox toggles selection only outside single mode, while tvSelect toggles it in both
            // modes.
            cBox.setOnClickListener(new MyOnClickListener());
        }

        tvSelect.setOnClickListener(new MyOnClickListener());
    }

    protected void initStatusBar() {
        // Translucent status bars need KitKat or later, and a layout without a toolbar has nothing
        // to pad.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) return;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        if (StatusBarUtil.StatusBarLightMode(this)>0){
            //判断状态栏是否可以设置字体灰色，若可以则设置状态栏颜色为透明
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        }
        tintManager.setStatusBarTintEnabled(true);
        //在toolbar上设置paddingTop属性，让toolbar高度增高到占满通知栏,令其颜色覆盖通知栏
        toolbar.getLayoutParams().height = getAppBarHeight();
        toolbar.setPadding(
                toolbar.getPaddingLeft(),
                tintManager.getConfig().getStatusBarHeight(),
                toolbar.getPaddingRight(),
                toolbar.getPaddingBottom());
    }

    public int getAppBarHeight() {
        // 44 dp converted to pixels, plus the status bar height in pixels.
        int appBarHeight = SystemUtils.dip2px(this, 44) + getStatusBarHeight();
        return appBarHeight;
    }

    public int getStatusBarHeight() {
        int statusBarHeight = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
        return statusBarHeight;
    }

    private void bindCommonView() {
        View backView = this.findViewById(R.id.backBtn);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The back button returns RESULT_OK, while the finish button returns
                    // PREVIEW_FINISH_RESULT_CODE, so the caller can tell the two apart.
                    goBack(Activity.RESULT_OK);
                }
            });
        }

    }

    /**
     * 滑动到的view
     */
    private void loadImg(FinalBitmap fb, List<ImageItem> dataList, List<View> pageView, int curViewPage, int position) {
        // Loads the neighbour in the scroll direction: with curViewPage 2 and position 2 it loads
        // page 3; with curViewPage 3 and position 2 it loads page 1; at position 0 it loads page
        // 0. Pages that already have a drawable are skipped.
        int index = 0;
        if (curViewPage <= position) {
            index = position + 1;
            //如果滑动到了最后一张则返回
            if (index >= pageView.size()) {
                return;
            }
        } else if (curViewPage > position) {
            index = position == 0 ? 0 : position - 1;
        }
        View view = pageView.get(index);
        ImageView image = view.findViewById(R.id.iv_resource_preview_page);
        if (image.getDrawable() == null) {
            fb.display(image, dataList.get(index).getImagePath());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        // Only refreshes the finish button text; the menu itself is stored but nothing else uses
        // it.
        if (singleMode) {
            this.changeFinishBtnTextSingleMode();
        } else {
            changeFinishBtnText(selectCount);
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void changeFinishBtnText(int curCount) {
        String msg = getString(R.string.finish);
        // With no selection the button shows plain finish text and is disabled. With 3 of 9 it
        // formats finish_select with "3" and "9"; with a limit of 0 it formats
        // finish_select_type_1 with the count alone.
        if (curCount > 0) {
            String.format(getString(R.string.finish_select), "" + curCount, "" + maxSelectCount);
            if (maxSelectCount != 0) {
                msg = String.format(getString(R.string.finish_select), "" + curCount, "" + maxSelectCount);
            } else {
                msg = String.format(getString(R.string.finish_select_type_1), "" + curCount);
            }

            rightBtn.setEnabled(true);
        } else {
            rightBtn.setEnabled(false);
        }

        rightBtn.setText(msg);
    }

    private void changeFinishBtnTextSingleMode() {
        String msg = getString(R.string.finish);
        rightBtn.setEnabled(true);
        rightBtn.setText(msg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Any item other than home ends with PREVIEW_FINISH_RESULT_CODE, and home ends with
        // RESULT_OK.
        if (itemId != android.R.id.home) {
            goBack(PREVIEW_FINISH_RESULT_CODE);
        } else {
            goBack(Activity.RESULT_OK);
        }
        return super.onOptionsItemSelected(item);
    }

    public void goBack(int resultCode) {
        Intent intent = new Intent();
        // Only in preview mode is the list, with its selected flags, sent back; the count and mode
        // are always sent.
        if (isPreview) {
            intent.putExtra(IMAGET_ITEM_LIST, (Serializable) dataList);
        }
        intent.putExtra("is_preview", isPreview);
        intent.putExtra(PREVIEW_SELECT_COUNT, selectCount);
        setResult(resultCode, intent);

        this.finish();

        AgainsterHelper.getDataList(mContext, 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted, so the result intent is set before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(Activity.RESULT_OK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationBack() {
        goBack(Activity.RESULT_OK);
        return super.onNavigationBack();
    }


    /**
     * 页面变化监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {
            // This runs repeatedly during a drag; pos is the leftmost visible page, and it updates
            // the lazy load, curViewPage, the title (e.g. "3/10") and the checkbox icon.
            if (isVideo == false) {
                loadImg(fb, dataList, pageView, curViewPage, pos);
            }
            curViewPage = pos;
            title.setText((pos + 1) + "/" + dataList.size());
            // dataList and pageView stay index-aligned, because empty items were removed from the
            // list before their pages would have been built.
            ImageItem curImageItem = dataList.get(pos);
            cBox.setImageResource(curImageItem.isSelected() ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);

        }


        @Override
        public void onPageSelected(int arg0) {

        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Acts on curViewPage, the page last reported by onPageScrolled.
            ImageItem imageItem = dataList.get(curViewPage);
            boolean checked = imageItem.isSelected();
            if (!checked) {

                // An item over the size limit is left unselected, with no change to the count.
                if (AgainsterHelper.isOutOfSizeLimit(ResourcePreviewActivity.this, maxSingleSize, imageItem.getSize())) {
                    return;
                }
                // With a limit of 9 and 9 already selected, a toast naming 9 is shown and the item
                // stays unselected.
                if (selectCount >= maxSelectCount && maxSelectCount != 0) {
                    String tips = String.format(getString(isVideo ? R.string.out_of_video_count_tips : R.string.out_of_count_tips), maxSelectCount);
                    Toast.makeText(ResourcePreviewActivity.this, tips, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    imageItem.setSelected(true);
                    selectCount++;
                }
            } else {
                imageItem.setSelected(false);
                selectCount--;
            }
            // Both the selected state and the icon are set to the opposite of the old state, so
            // they match the item's new flag.
            cBox.setSelected(!checked);
            cBox.setImageResource(checked ? R.drawable.checkbox_unchecked : R.drawable.checkbox_checked);
            changeFinishBtnText(selectCount);
        }
    }

    /**
     * Null bitmaps are ignored, so the image view keeps whatever it showed before.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    };
}
