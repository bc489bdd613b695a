/*
 * Shows the device's images (or videos, when the static isVideo flag is set) grouped into albums,
 * lets the user pick one or several, and returns the chosen file paths to the caller under
 * KEY_DATA. onCreate reads the limits and modes from the launching intent, then initView builds a
 * MediaGridAdapter and starts a worker thread that loads the album list through AlbumHelper. The
 * loaded data reaches the main thread through mHandler, which rebuilds the album popup and then
 * fills the grid with the first album. The adapter's selected map is the shared selection state
 * read by the finish button, the menu, the preview screen and saved instance state. Camera,
 * system-gallery, preview and crop results come back through onActivityResult; in cut mode a
 * single pick goes to UCrop for a square crop, and the UCrop result intent is passed back instead
 * of KEY_DATA.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnetro.common.activity.PortraitActivity;
import com.gartalix.sdk.acanalyticssdk.analytics.LogUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 图片选择主界面
 *
 */
public class PhotoChooserActivity extends PortraitActivity {
    /** 是否视频模式 **/
    public static boolean isVideo = false;
    public final String TAG = getClass().getSimpleName();
    public static final String IMAGE_BUKET_INDEX = "imageBucketIndex";

    /**
     * Extra key sent to the preview screen and read back from its result, telling whether the
     * returned item list is the preview's own selection.
     */
    public static final String IS_PREVIEW = "is_preview";

    /**
     * Used when the intent has no KEY_MAX_SELECT_COUNT; an explicit 0 is also accepted, and
     * changeFinishBtnText then shows the count without a limit.
     */
    public static final int DEFAULT_MAX_SELECT_COUNT = 10;
    public static final String KEY_DATA = "key_data";
    public static final String KEY_MAX_SELECT_COUNT = "key_max_select_count";
    /**
     * Read with a default of 0L, then handed to the adapter's setMaxPhotoSize and to the preview
     * screen.
     */
    public static final String KEY_MAX_SINGLE_SIZE = "key_max_single_size";
    /**
     * Written into the static isVideo in onCreate, so it also changes what any other reader of
     * that static sees.
     */
    public static final String KEY_IS_VIDEO = "key_is_video";

    public static final String EXTRA_IMAGE_LIST = "imagelist";
    public static final int REQUEST_CODE = 22;

    /** intent 启动图库携带参数key **/
    public static final String KEY_CUT_MODE = "KEY_CUT_MODE";// 是否进入裁剪模式
    public static final String KEY_SINGLE_MODE = "KEY_SINGLE_MODE";// 是否进入单选模式
    public static final String KEY_SHOW_TAKE_PHOTO = "KEY_SHOW_TAKE_PHOTO";// 是否显示拍照按钮

    /**
     * Request code for the preview screen; onActivityResult branches on it to sync or finish the
     * selection.
     */
    public static final int MEDIA_SELECTOR_ACTIVITY_REQUEST_CODE = 1221 ;
    /**
     * Saved-state key holding the image ids, not the paths, of the selected items.
     */
    private static final String KEY_CHECKED_LIST = "key_checked_list";
    private GridView gridView;
    private MediaGridAdapter adapter;

    private TextView bucketsBtn ;

    private List<ImageItem> dataList;
    private AlbumHelper helper;

    /**
     * Stays 0 only until onCreate reads it from the intent, whose default is
     * DEFAULT_MAX_SELECT_COUNT.
     */
    public int maxSelectedCount = 0;
    public long maxSingleSize = 0;
    /**
     * Index into mBucketList of the album shown in the grid; set by popup clicks and read by
     * updateData.
     */
    private int imageBucketIndex = 0;// default first all photo folder

    private TextView btPreview;
    private TextView rightBtn;

    /**
     * Static, and replaced with a fresh decode of ic_empty each time initView runs.
     */
    public static Bitmap bimap;

    private boolean singleMode = false; // 是否是单选模式，默认多选模式
    private boolean cutMode = false; // 是否是裁剪模式，默认非裁剪模式
    private boolean showCamera = true; // 是否显示拍照按钮，默认显示
    private static final int MSG_UPDATE_GRIDVIEW = 1;
    private static final int MSG_UPDATE_BUCKETS = 2;
    private static final int MSG_NEW_IMAGE = 3;

    /**
     * Assigned on the loader thread and read on the main thread only after the MSG_UPDATE_BUCKETS
     * message; entry 0 is treated as the all-photos album, and destory sets it to null.
     */
    private List<ImageBucket> mBucketList;

    /** 弹出格式化列表窗口 **/
    private ListPopupWindow mFolderPopupWindow;
    /** 弹出列表窗口的mAnchorView */
    private View mPopupAnchorView;
    /** 弹出窗口的图片列表adapter **/
    ImageBucketAdapter imageBucketAdapter;//记得每次notifity adapter时 都要调用 imageBucketAdapter.notifyDataSetChanged();

    private Menu mMenu;

    /**
     * Message codes: 0 shows the over-limit toast, 1 shows a bucket in the grid, 2 rebuilds the
     * bucket list, 3 adds a newly created image. Code 0 and the adapter both go through this
     * handler.
     */
    Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {// 超出可选数量提示
                    // The limit shown comes from the adapter rather than maxSelectedCount, and
                    // isVideo picks the video or photo wording.
                    String tips = String.format(getString(isVideo ? R.string.out_of_video_count_tips : R.string.out_of_count_tips),
                            Integer.valueOf(adapter.getMaxSelectCount()));
                    Toast.makeText(PhotoChooserActivity.this, tips, Toast.LENGTH_SHORT).show();
                    break;
                }
                case MSG_UPDATE_GRIDVIEW: {
                    // destory nulls the adapter, so grid updates that arrive after the user has
                    // left are dropped here.
                    if (adapter == null) {
                        break;
                    }
                    ImageBucket imageBucket = (ImageBucket) msg.obj;
                    dataList = imageBucket.getImageList();
                    // The limits are pushed to the adapter again on every album switch.
                    adapter.setMaxSelectCount(maxSelectedCount);
                    adapter.setMaxPhotoSize(maxSingleSize);
                    // 只有"所有照片"相册才显示拍照按钮
                    if (imageBucket.getBucketId().equals("all_photo_id") && showCamera) {
                        adapter.setmShowCamera(true);
                    } else {
                        adapter.setmShowCamera(false);
                    }
                    // Sorts the album's list by ImageItem's own ordering before handing it to the
                    // adapter.
                    Collections.sort(dataList);
                    adapter.setDataList(dataList);
                    break;
                }
                case MSG_UPDATE_BUCKETS:
                    initBucketsSpinner();
                    break;
                case MSG_NEW_IMAGE: {
                    String path = (String) msg.obj;
                    // Returns null while the new file is not yet known to the helper; the message
                    // is reposted every 100 ms until it is found or onDestroy clears the queue.
                    ImageItem imageItem = helper.getImageByPath(path);
                    if (imageItem == null) {
                        // 新图片尚未入库，稍后重试
                        Message message = mHandler.obtainMessage(MSG_NEW_IMAGE);
                        message.obj = path;
                        mHandler.sendMessageDelayed(message, 100L);
                        break;
                    }
                    imageItem.setSelected(true);
                    // The all-photos list is sorted first so the new item prepended below stays at
                    // its head.
                    Collections.sort(mBucketList.get(0).getImageList());
                    // When an existing album matches, the item is prepended to that album and to
                    // all-photos, the grid is refreshed with all-photos, and the item is added to
                    // the selection keyed by its path; return leaves handleMessage at once.
                    for (ImageBucket bucket : mBucketList) {
                        if (bucket.getBucketId().equals(imageItem.getBucketId())) {
                            List<ImageItem> bucketImages = bucket.getImageList();
                            bucketImages.add(0, imageItem);
                            List<ImageItem> allPhotos = mBucketList.get(0).getImageList();
                            allPhotos.add(0, imageItem);
                            Message message = mHandler.obtainMessage(MSG_UPDATE_GRIDVIEW);
                            message.obj = mBucketList.get(0);
                            mHandler.sendMessage(message);
                            adapter.getSelectedMap().put(path, imageItem);
                            adapter.autoAddOneSelected();
                            return;
                        }
                    }
                    // 没有对应的相册时新建一个
                    ImageBucket newBucket = new ImageBucket();
                    newBucket.setBucketId(imageItem.getBucketId());
                    newBucket.setBucketName(imageItem.getBucketName());
                    List<ImageItem> newImageList = new ArrayList<>();
                    newImageList.add(0, imageItem);
                    newBucket.setImageList(newImageList);
                    mBucketList.add(newBucket);
                    mBucketList.get(0).getImageList().add(0, imageItem);
                    adapter.getSelectedMap().put(path, imageItem);
                    adapter.autoAddOneSelected();
                    Message bucketMessage = mHandler.obtainMessage(MSG_UPDATE_BUCKETS);
                    mHandler.sendMessageDelayed(bucketMessage, 80L);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);

        // The helper is initialised before initView, because initView starts the loader thread
        // that calls it.
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        maxSelectedCount = getIntent().getIntExtra(KEY_MAX_SELECT_COUNT, DEFAULT_MAX_SELECT_COUNT);
        maxSingleSize = getIntent().getLongExtra(KEY_MAX_SINGLE_SIZE, 0L);
        isVideo = getIntent().getBooleanExtra(KEY_IS_VIDEO, false);
        // 是否进入裁剪模式
        cutMode = getIntent().getBooleanExtra(KEY_CUT_MODE, false);
        // 是否显示拍照按钮
        showCamera = getIntent().getBooleanExtra(KEY_SHOW_TAKE_PHOTO, true);
        // 是否进入单选模式
        if (cutMode) {// 裁剪模式的时候默认是进入单选模式的
            singleMode = true;
        } else {
            singleMode = getIntent().getBooleanExtra(KEY_SINGLE_MODE, false);
        }
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setLogo(R.drawable.ic_action_bar_logo);
            actionBar.setTitle(isVideo ? R.string.video : R.string.photo);
        }

        // Runs after the mode flags are read, since the adapter is configured from singleMode and
        // showCamera.
        initView(savedInstanceState);
    }

    /**
     * Stores the ids of selected items so initView can hand them back to the adapter after the
     * activity is recreated.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        ArrayList<String> list = new ArrayList<String>();
        Collection<ImageItem> c = adapter.getSelectedMap().values();
        Iterator<ImageItem> it = c.iterator();
        while (it.hasNext()) {
            list.add(it.next().getImageId());
        }
        outState.putStringArrayList(KEY_CHECKED_LIST, list);
        super.onSaveInstanceState(outState);
    }

    /**
     * Clears the selection before releasing the adapter, since clearSelect needs the adapter;
     * handler code that checks for a null adapter then does nothing.
     */
    private void destory() {
        clearSelect();// 应该在被杀之前清除一下，以免下次进来的时候显示以前选择过的图片状态
        adapter = null;
        mBucketList = null;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override protected void onDestroy() {
        LogUtils.e(TAG, "onDestroy");
        super.onDestroy();
        // Removes every pending message, including MSG_NEW_IMAGE retries and the delayed bucket
        // updates, so none run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void clearSelect() {
        if (null != adapter) {
            adapter.clearSelected();
        }

    }

    /**
     * 返回的时候清除选择状态并释放adapter和相册列表
     */
    @Override public void onBackPressed() {
        destory();
        super.onBackPressed();
    }

    /**
     * Builds the grid, album button, preview button and finish button; the grid starts empty and
     * is filled once the loader thread posts MSG_UPDATE_BUCKETS.
     */
    private void initView(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.gridview);

        if (null == adapter) {
            // mHandler is passed so the adapter can post message 0; in single mode a tap goes
            // straight to handleSingleSeclet with the item's path instead of through the selection
            // map.
            adapter = new MediaGridAdapter(this, new ArrayList<ImageItem>(), mHandler) {
                @Override public void onSingleModeClick(ImageItem item) {
                    handleSingleSeclet(item.getImagePath());
                };
            };
            adapter.setSingleMode(singleMode);
            adapter.setmShowCamera(showCamera);

            initAllPhotoInTHread();
        } else {
            // With an adapter already present, the album list is only redisplayed 80 ms later
            // instead of being reloaded.
            Message message = mHandler.obtainMessage(MSG_UPDATE_BUCKETS);
            mHandler.sendMessageDelayed(message, 80);
        }
        //如果是当程序被强杀后,重新进入时,可以恢复上次未完成的选择状态.
        if (null != savedInstanceState) {
            // Restored ids are given to the adapter before it is attached to the grid.
            ArrayList<String> savedList = savedInstanceState.getStringArrayList(KEY_CHECKED_LIST);
            if (null != savedList && !savedList.isEmpty()) {
                adapter.setSavedSelectList(savedList);
            }
        }
        gridView.setAdapter(adapter);
        // The adapter reports the selected count through this callback; onChange updates the
        // finish and preview buttons.
        adapter.setTextCallback(new MediaGridAdapter.TextCallback() {
            public void onListen(int count) {
                onChange(count);
            }
        });
        mPopupAnchorView = findViewById(R.id.image_grid_footer);
        bucketsBtn = (TextView) findViewById(R.id.bt_buckets);
        bucketsBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicks do nothing until the first MSG_UPDATE_BUCKETS has created the album
                // adapter; the popup itself is built on first use.
                if (imageBucketAdapter == null) {
                    return;
                }
                if (mFolderPopupWindow == null) {
                    createPopupFolderList();
                }

                if (mFolderPopupWindow.isShowing()) {
                    mFolderPopupWindow.dismiss();
                } else {
                    mFolderPopupWindow.show();
                    int index = imageBucketAdapter.getCheckedIndex();
                    // Selects the row above the checked album so it is not flush with the top,
                    // e.g. checked index 3 selects row 2, while 0 stays 0.
                    index = index == 0 ? index : index - 1;
                    mFolderPopupWindow.getListView().setSelection(index);
                    mFolderPopupWindow.getListView().setSelector(R.drawable.listitem_click_selector);
                    mFolderPopupWindow.getListView().setDivider(getResources().getDrawable(R.drawable.padding_divider_line));
                }
            }
        });

        btPreview = (TextView) findViewById(R.id.bt_image_preview);
        // Single mode has no preview button, because a tap returns the item immediately.
        if (singleMode) {
            btPreview.setVisibility(View.GONE);
        } else {
            AgainsterHelper.onChangeBtPreview(this, btPreview, 0);
            btPreview.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The preview list follows the selected map's iteration order.
                    Map<String, ImageItem> map = adapter.getSelectedMap();
                    List<ImageItem> selectDateList = new ArrayList<>();
                    for (Map.Entry<String, ImageItem> entry : map.entrySet()) {
                        selectDateList.add(entry.getValue());
                    }
                    previewImage(selectDateList);
                }
            });
        }

        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_empty);

        rightBtn = (TextView) findViewById(R.id.right_fit);
        // The shared right-hand title button is reshaped here: wrap-content width, a 12 dp right
        // margin and 14 sp text.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.setMargins(0, 0, SystemUtils.dip2px(this, 12), 0);
        rightBtn.setLayoutParams(params);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // In single mode the finish button is hidden, since a tap already ends the screen.
        if (!singleMode) {
            changeFinishBtnText(0);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            changeFinishBtnTextSingleMode();
            rightBtn.setVisibility(View.GONE);
        }

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The result carries the paths of the selected items, unlike onSaveInstanceState,
                // which stores ids.
                ArrayList<String> list = new ArrayList<String>();
                Collection<ImageItem> c = adapter.getSelectedMap().values();
                Iterator<ImageItem> it = c.iterator();
                while (it.hasNext()) {
                    list.add(it.next().getImagePath());
                }
                setResult(list);
            }
        });
    }

    /**
     * 改变完成按钮文字
     */
    private void changeFinishBtnText(int curCount) {
        // Example: 3 selected with a limit of 9 fills finish_select with "3" and "9"; with a limit
        // of 0 only "3" goes into finish_select_type_1; with 0 selected the plain text is shown
        // and the button is disabled.
        String msg = getString(R.string.finish);
        if (curCount > 0) {
            if (maxSelectedCount != 0) {
                msg = String.format(getString(R.string.finish_select), "" + curCount, "" + maxSelectedCount);
            } else {
                msg = String.format(getString(R.string.finish_select_type_1), "" + curCount);
            }
            rightBtn.setEnabled(true);
        } else {
            rightBtn.setEnabled(false);
        }
        rightBtn.setText(msg);
    }

    /**
     * 改变完成按钮文字(单选模式)
     */
    private void changeFinishBtnTextSingleMode() {
        // Single mode keeps the plain text and always leaves the button enabled.
        String msg = getString(R.string.finish);
        rightBtn.setEnabled(true);
        rightBtn.setText(msg);
    }

    /**
     * Single entry point for count changes from the adapter, from updateData and from the preview
     * flow.
     */
    private void onChange(int count) {
        changeFinishBtnText(count);
        AgainsterHelper.onChangeBtPreview(this, btPreview, count);
    }

    /**
     * 点击预览之后处理
     *
     * @param selectDateList
     */
    public void previewImage(List<ImageItem> selectDateList) {
        // Sends the selected items as a serializable list together with both limits; the answer
        // returns under MEDIA_SELECTOR_ACTIVITY_REQUEST_CODE.
        Intent intent = new Intent(this, ResourcePreviewActivity.class);
        intent.putExtra("preview_select_count", selectDateList.size());
        intent.putExtra("image_item_data_list", (Serializable) selectDateList);
        intent.putExtra("key_max_single_size", maxSingleSize);
        intent.putExtra("key_max_select_count", maxSelectedCount);
        intent.putExtra(IS_PREVIEW, true);
        startActivityForResult(intent, MEDIA_SELECTOR_ACTIVITY_REQUEST_CODE);
    }

    private void initAllPhotoInTHread() {
        new Thread(new Runnable() {
            @Override public void run() {
                // The media query runs off the main thread; the grid and popup are built only when
                // the handler receives the message 80 ms later.
                mBucketList = helper.getImagesBucketList(true);
                Message message = mHandler.obtainMessage(MSG_UPDATE_BUCKETS);
                mHandler.sendMessageDelayed(message, 80);
            }
        }).start();
    }

    /**
     * 初始化文件列表spinner
     */
    private void initBucketsSpinner() {
        // A new album adapter is built on each call and swapped into the popup if it already
        // exists; with an empty or null list the grid is left unchanged.
        imageBucketAdapter = new ImageBucketAdapter(this, mBucketList);
        if (null != mFolderPopupWindow) mFolderPopupWindow.setAdapter(imageBucketAdapter);
        imageBucketAdapter.notifyDataSetChanged();
        if (mBucketList != null && mBucketList.size() != 0) {
            ImageBucket imageBucket = mBucketList.get(0);// 文件夹列表中的第一个相册必然是所有照片
            bucketsBtn.setText(imageBucket.getBucketName());

            // Fills the grid with the all-photos album through the same handler path used for
            // album switches.
            Message msg = mHandler.obtainMessage(MSG_UPDATE_GRIDVIEW);
            msg.obj = imageBucket;
            mHandler.sendMessage(msg);
        }
    }

    private void createPopupFolderList() {
        mFolderPopupWindow = new ListPopupWindow(this);
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        mFolderPopupWindow.setAdapter(imageBucketAdapter);
        mFolderPopupWindow.setContentWidth(ListPopupWindow.MATCH_PARENT);
        mFolderPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);

        // Example: a 1920 px tall screen gives a 1152 px popup.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        float multiplier = 0.6f; // 弹出窗口高度为屏幕高度的60%
        mFolderPopupWindow.setHeight(Math.round(multiplier * screenHeight));
        mFolderPopupWindow.setAnchorView(mPopupAnchorView);
        mFolderPopupWindow.setModal(true);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checked row is marked at once; the switch runs 100 ms later on the main
                // thread, dismissing the popup, recording the index and refreshing the grid
                // through MSG_UPDATE_GRIDVIEW, and it stops early if the adapter was released in
                // the meantime.
                imageBucketAdapter.setCheckedIndex(position);
                final int index = position;
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        mFolderPopupWindow.dismiss();
                        imageBucketIndex = index;
                        if (adapter == null) {
                            return;
                        }
                        adapter.setImageBucketIndex(index);
                        ImageBucket imageBucket = mBucketList.get(index);
                        bucketsBtn.setText(imageBucket.getBucketName());

                        Message msg = mHandler.obtainMessage(MSG_UPDATE_GRIDVIEW);
                        msg.obj = imageBucket;
                        mHandler.sendMessage(msg);
                    }
                }, 100L);
            }
        });
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        if (!singleMode) {
            // The menu is built only in multi-select mode, starting from a count of 0.
            AgainsterHelper.onChangeOptionsMenu(this, menu, maxSelectedCount, 0);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // After the home button releases the adapter and finishes, the method still goes on to the
        // title check below.
        if (item.getItemId() == android.R.id.home) {
            destory();
            finish();
        }
        CharSequence title = item.getTitle();
        // The finish item is found by its title containing the R.string.finish text rather than by
        // its id.
        if (title != null && title.toString().contains(getString(R.string.finish))) {
            ArrayList<String> list = new ArrayList<String>();
            Collection<ImageItem> c = adapter.getSelectedMap().values();
            Iterator<ImageItem> it = c.iterator();
            while (it.hasNext()) {
                list.add(it.next().getImagePath());
            }
            setResult(list);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置选择的结果
     *
     * @param list
     */
    private void setResult(ArrayList<String> list) {
        // 返回数据
        Intent intent = new Intent();
        // ArrayList has no dedicated putExtra overload, so the path list is stored as a
        // Serializable extra.
        intent.putExtra(KEY_DATA, list);
        setResult(RESULT_OK, intent);
        // The selection is cleared and the adapter released before the activity closes.
        destory();
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtils.e(TAG, "onActivityResult" + requestCode + " " + resultCode);
        switch (requestCode) {
            // The photo path comes from the adapter, and on Samsung devices the image angle is
            // adjusted before use.
            case AgainsterHelper.REQUEST_CODE_TAKE_PHOTO:

                if (resultCode == RESULT_OK) {
                    // The path of the photo just taken is read from the adapter that launched the
                    // camera.
                    String path = adapter.getCurrentPhotoPath();
                    if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
                        File file = new File(path);
                        AgainsterHelper.changePhotoAngle(this, file, path);
                    }
                    handleSingleSeclet(path);
                    LogUtils.e(TAG, "path" + path);
                }
                break;
            case 1://系统相册

                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        Uri uri = intent.getData();
                        // Turns the returned content URI into a file path by querying the
                        // MediaStore DATA column.
                        String path = new AgainsterHelper().getRealPathFromURI(this, uri, MediaStore.Images.Media.DATA);
                        handleSingleSeclet(path);
                    }
                }
                break;
            case MEDIA_SELECTOR_ACTIVITY_REQUEST_CODE:
                // A result without data is ignored, which leaves the grid as it was.
                if (intent == null) return;
                List<ImageItem> selectDataList = (List<ImageItem>) intent.getSerializableExtra("image_item_data_list");
                boolean isPreview = intent.getBooleanExtra(IS_PREVIEW, false);
                // RESULT_OK only syncs the grid with the preview's changes;
                // PREVIEW_FINISH_RESULT_CODE ends this screen with the selected paths.
                if (resultCode == RESULT_OK) {
                    updateData(isPreview, selectDataList);
                } else if (resultCode == ResourcePreviewActivity.PREVIEW_FINISH_RESULT_CODE) {
                    finish(isPreview, selectDataList);
                }

                break;
            case UCrop.REQUEST_CROP:
                if(resultCode == Activity.RESULT_OK){
                    // UCrop's own intent becomes this screen's result, so the caller reads the
                    // crop output from it and not from KEY_DATA.
                    setResult(Activity.RESULT_OK,intent);
                    destory();
                    finish();
                } else if(resultCode == UCrop.RESULT_ERROR){
                    // On a crop error the screen stays open and the user can pick again.
                    final Throwable cropError = UCrop.getError(intent);
                    Log.e("UCrop", cropError.getMessage());
                    ToastUtils.show(this,"裁剪失败，请重试");
                }
                break;
            default:

                break;
        }
    }

    /**
     * In cut mode the single path is cropped first and the crop result ends the screen; otherwise
     * a one-element list is returned at once.
     */
    private void handleSingleSeclet(String path) {
        ArrayList<String> list = new ArrayList<String>();
        list.add(path);
        if (cutMode) {
            File file = new File(path);
            Uri source =  Uri.fromFile(file);
            startPicUcrop(PhotoChooserActivity.this, source);
        } else {
            setResult(list);
        }
    }

    /**
     * 更新数据
     */
    private void updateData(boolean isPreview, List<ImageItem> selectDataList) {
        // The preview's items replace, by path, the matching entries in every album, so an image
        // listed both in all-photos and in its own album is updated in both; then the current
        // album is shown again.
        if (isPreview) {
            Map<String, ImageItem> map = new HashMap<>();
            for (ImageItem img : selectDataList) {
                map.put(img.getImagePath(), img);
            }
            int len = mBucketList.size();
            for (int i = 0; i < len; i++) {
                List<ImageItem> allList = mBucketList.get(i).getImageList();
                int size = allList.size();
                for (int j = 0; j < size; j++) {
                    ImageItem newImg = map.get(allList.get(j).getImagePath());
                    if (newImg != null) {
                        allList.set(j, newImg);
                    }
                }
            }
            adapter.setDataList(mBucketList.get(imageBucketIndex).getImageList());
        } else {
            // Without preview data the current album is reloaded from AgainsterHelper, and album
            // 0's list becomes the source of the selection.
            List<ImageItem> list = AgainsterHelper.getDataList(getApplicationContext(), imageBucketIndex);
            adapter.setDataList(list);
            selectDataList = AgainsterHelper.getDataList(getApplicationContext(), 0);
        }
        // Only items marked selected enter the new choice map, keyed by path, and its size becomes
        // the displayed count.
        Map<String, ImageItem> map = new HashMap<>();
        for (ImageItem img : selectDataList) {
            if (img.isSelected()) {
                map.put(img.getImagePath(), img);
            }
        }
        adapter.setChoiceMap(map);
        onChange(map.size());
    }

    /**
     * 完成选择
     */
    private void finish(boolean isPreview, List<ImageItem> selectDataList) {
        // Takes the preview's list when it is available, otherwise album 0 from AgainsterHelper,
        // and returns the paths of the items marked selected.
        List<ImageItem> list =
                isPreview ? selectDataList : AgainsterHelper.getDataList(getApplicationContext(), 0);
        ArrayList<String> imagePath = new ArrayList<>();
        for (ImageItem item : list) {
            if (item.isSelected()) {
                imagePath.add(item.getImagePath());
            }
        }
        setResult(imagePath);
    }

    /**
     * 裁剪图片
     *
     * @param source Uri 源图片
     */
    private void startPicUcrop(Activity activity, Uri source) {
        if (null == source) {
            return;
        }
        // 原始图片路径
        String path = source.getPath();
        // The extension keeps its dot, so a source named img.png gives an output file named the
        // prefix, a random UUID, then .png.
        String prefix = path.substring(path.lastIndexOf("."));
        // CUT_RESULT_ROOT is joined without a separator, so it acts as a file-name prefix directly
        // under external storage rather than as a folder.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + CUT_RESULT_ROOT + UUID.randomUUID() + prefix);

        Uri destination = Uri.fromFile(file);
        // The aspect ratio comes from getCutWidthRatio and getCutHeightRatio; UCrop reports back
        // under UCrop.REQUEST_CROP.
        UCrop.of(source, destination).withAspectRatio(getCutWidthRatio(), getCutHeightRatio()).withOptions(getCutOptions()).start(activity);
    }

    /** 裁剪图片根目录 */
    public static final String CUT_RESULT_ROOT = "innochina";


    /**
     * 裁剪参数设置
     */
    public UCrop.Options getCutOptions() {
        // Sets white controls on a toolbar and status bar coloured with brandColor_light.
        UCrop.Options options = new UCrop.Options();
        int activeColor = getResources().getColor(R.color.colorWhite);
        int statusLightColor = getResources().getColor(R.color.brandColor_light);
        options.setActiveWidgetColor(activeColor);
        options.setToolbarTitle("选择图片");
        options.setToolbarWidgetColor(activeColor);
        options.setToolbarColor(statusLightColor);
        options.setStatusBarColor(statusLightColor);
        return options;
    }
    /**
     * 拿到宽高比例
     *
     * @return
     */
    public int getCutWidthRatio() {
        // Both ratio methods return 1, so the crop frame is square.
        return 1;
    }
    public int getCutHeightRatio() {
        return 1;
    }

}
