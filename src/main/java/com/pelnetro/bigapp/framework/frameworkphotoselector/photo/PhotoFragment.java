/*
 * Shows a draggable grid of photos, lets the user add more through a photo chooser, a crop flow or
 * the camera, and uploads each local file on its own while tracking progress. Photos enter through
 * addPhotoResult, either from the factory arguments in bindViews or from onActivityResult. It
 * appends them to the adapter's list, refreshes the grid through initPhotoResult and passes the
 * files that exist on disk to uploadPhoto. uploadPhoto raises uploadingThreadCount by the batch
 * size, and each file later lowers it once through onUploadSuccess or onUploadFail, which report
 * to the OnPhotoUploadListener. Grid refreshes go through mHandler, so they run on its looper.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.framework.frameworkphotoselector.AgainsterHelper;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.R;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.view.draggridview.DragGridView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoFragment extends Fragment {

  public static final String KEY_OLD_PHOTO_LIST = "KEY_OLD_PHOTO_LIST";

  public static final String KEY_SHOW_GUIDE = "KEY_SHOW_GUIDE";

  public static final String KEY_SHOW_COVER = "KEY_SHOW_COVER";

  public static final String KEY_BAN_MOVE = "KEY_BAN_MOVE";

  public static final String KEY_ADD_RES_ID = "KEY_ADD_RES_ID";

  public static final String KEY_NUM_COLUMNS = "KEY_NUM_COLUMNS";


  /**
   * Default limit of 4. bindPhotoResultAdapter copies it into the adapter, and openPhotoChooser
   * uses it to size the chooser's selection.
   */
  protected int maxPhotoCount = 4;

  private OnPhotoUploadListener onPhotoUploadListener;

  /**
   * Photos queued for upload but not yet reported. uploadPhoto adds the batch length, and each
   * onUploadSuccess or onUploadFail call subtracts one, so the value returns to 0 only after every
   * queued file has reported once.
   */
  private int uploadingThreadCount = 0;

  private String lock = "LOCK_THREAD";

  private DragGridView gridView;

  private PhotoResultAdapter mPhotoResultAdapter;

  private Activity mActivity;

  /**
   * Null until the first initPhotoResult, which makes it point at the adapter's own list.
   * onAllComplete receives this reference.
   */
  private List<File> mFiles;

  private int parentId;

  /**
   * The chooser is launched with this code and onActivityResult compares against it, so a change
   * through setRequestCodeSelectPhoto must happen before openPhotoChooser runs.
   */
  private int requestCodeSelectPhoto = 22;

  //是否是单张照片模式 裁剪
  private boolean singleMode = false;

  private boolean uploadEnable = true;

  //是否要显示照相机 默认显示
  private boolean showCamera = true;

  //创建数据
  public static final PhotoFragment newInstance(ArrayList<String> oldList) {
    // Every factory sets arguments, even with a null list. Because Bundle.getBoolean returns false
    // for a missing key, factories that omit KEY_SHOW_COVER or KEY_BAN_MOVE leave cover off and
    // drag slowed in bindViews.
    PhotoFragment f = new PhotoFragment();
    Bundle bundle = new Bundle(1);
    if (oldList != null) {
      bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, oldList);
    }
    f.setArguments(bundle);
    return f;
  }

  /**
   * @param oldList 传入的照片
   * @param showCover 是否显示封面
   * @param showGuide 是否显示提示蒙层
   * @param banMove 是否允许拖拽 为false时拖拽响应被禁用
   * @return
   */
  public static final PhotoFragment newInstance(ArrayList<String> oldList, boolean showCover,
      boolean showGuide, boolean banMove) {
    PhotoFragment f = new PhotoFragment();
    Bundle bundle = new Bundle(1);
    if (oldList != null) {
      bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, oldList);
    }
    bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
    bundle.putBoolean(KEY_SHOW_COVER, showCover);
    bundle.putBoolean(KEY_BAN_MOVE, banMove);
    f.setArguments(bundle);
    return f;
  }

  /**
   * @param oldList 传入的照片
   * @param showCover 是否显示封面
   * @param showGuide 是否显示提示蒙层
   * @param banMove 是否允许拖拽 为false时拖拽响应被禁用
   * @param numColumns 列数
   * @return
   */
  public static final PhotoFragment newInstance(ArrayList<String> oldList, boolean showCover,
      boolean showGuide, boolean banMove, int numColumns) {
    PhotoFragment f = new PhotoFragment();
    Bundle bundle = new Bundle(1);
    if (oldList != null) {
      bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, oldList);
    }
    bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
    bundle.putBoolean(KEY_SHOW_COVER, showCover);
    bundle.putBoolean(KEY_BAN_MOVE, banMove);
    bundle.putInt(KEY_NUM_COLUMNS, numColumns);
    f.setArguments(bundle);
    return f;
  }

  /**
   * @param oldList
   * @param showGuide
   * @param drawable
   * @return
   */
  public static final PhotoFragment newInstance(ArrayList<String> oldList, boolean showGuide,
      int drawable) {
    PhotoFragment f = new PhotoFragment();
    Bundle bundle = new Bundle(1);
    if (oldList != null) {
      bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, oldList);
    }
    bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
    bundle.putInt(KEY_ADD_RES_ID, drawable);
    f.setArguments(bundle);
    return f;
  }

  /**
   * @param oldList
   * @param showGuide
   * @return
   */
  public static final PhotoFragment newInstance(ArrayList<String> oldList, boolean showGuide) {
    PhotoFragment f = new PhotoFragment();
    Bundle bundle = new Bundle(1);
    if (oldList != null) {
      bundle.putStringArrayList(KEY_OLD_PHOTO_LIST, oldList);
    }
    bundle.putBoolean(KEY_SHOW_GUIDE, showGuide);
    f.setArguments(bundle);
    return f;
  }

  protected View view;

  /**
   * Inflates the grid and wires it at once. bindViews needs mActivity, which onCreate sets earlier
   * in the fragment lifecycle.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_photo_grid, container, false);
    bindViews();
    return view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivity = getActivity();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for this code come from the chooser launched in openPhotoChooser. Results for
    // REQUEST_CODE_TAKE_PHOTO come from the direct camera flow in onAddButtonClick.
    if (requestCode == requestCodeSelectPhoto) {
      //代表从相册中选择 或者从照相机拍照
      if (resultCode == Activity.RESULT_OK) {
        //如果是单张拍摄模式 返回的是裁剪后的url
        if (singleMode) {
          // In single mode the chooser runs in CUT mode, so the result carries a crop output Uri
          // rather than a "key_data" list. The Uri is converted through java.net.URI to reach a
          // File.
          final Uri resultUri = UCrop.getOutput(data);
          try {
            File file = new File(new URI(resultUri.toString()));
            // Uploading first marks the file as uploading. The addPhotoResult call below then sees
            // that status in uploadPhoto and only schedules the delayed completion instead of a
            // second upload.
            uploadPhoto(new File[]{file});
            addPhotoResult(new ArrayList<String>() {{
              add(file.getAbsolutePath());
            }});
          } catch (URISyntaxException e) {
            BugReporter.getInstance().postException(e);
            e.printStackTrace();
          }
        } else {//从相册中选择
          ArrayList<String> lists = data.getStringArrayListExtra("key_data");
          addPhotoResult(lists);
        }
      }
    } else if (requestCode == AgainsterHelper.REQUEST_CODE_TAKE_PHOTO &&
        resultCode == Activity.RESULT_OK) {
      // currentPhotoPath is set by takePhoto in onAddButtonClick. If it is still empty, the camera
      // result is ignored.
      if (!StringUtil.isEmpty(currentPhotoPath)) {
        //从照相机拍照
        File file = new File(currentPhotoPath);
        uploadPhoto(new File[]{file});
        addPhotoResult(new ArrayList<String>() {{
          add(file.getAbsolutePath());
        }});
      }

    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops pending refresh messages and the delayed completion runnables from uploadPhoto, so
    // none of them touch the adapter or listener after destruction.
    mHandler.removeCallbacksAndMessages(null);
  }

  private static final int MSG_REFRESH_PHOTO = 0;

  /**
   * Created with no Looper argument, so it is bound to the thread that constructs the fragment.
   * Refreshes sent from upload callbacks therefore run there.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_REFRESH_PHOTO:
          // Inserting a placeholder at the head and removing it at once leaves the list unchanged.
          // The actual redraw comes from notifyDataSetChanged.
          mPhotoResultAdapter.getDataList().add(0, new File(""));
          mPhotoResultAdapter.getDataList().remove(0);
          mPhotoResultAdapter.notifyDataSetChanged();
          break;
      }
    }
  };

  private View findViewById(int resId) {
    return view.findViewById(resId);
  }

  public void bindViews() {

    Bundle params = getArguments();
    int res = 0;
    // 空指针
    if (params != null) {
      // Bundle.getInt gives 0 when KEY_ADD_RES_ID is absent, and that 0 is passed to the adapter
      // as its res value.
      res = params.getInt(KEY_ADD_RES_ID);
    }
    gridView = (DragGridView) findViewById(R.id.gridview);
    //添加适配器
    bindPhotoResultAdapter(res);
    gridView.setDragAdapter(mPhotoResultAdapter);
    // parentId takes effect only if setParentId was called before the view was created. It is
    // looked up in the activity's decor view.
    if (parentId != 0) {
      gridView.setParent((ViewGroup) mActivity.getWindow().getDecorView().findViewById(parentId));
    }
    if (params != null) {
      ArrayList<String> oldList = params.getStringArrayList(KEY_OLD_PHOTO_LIST);
      // Initial paths go through the normal add path, so any that exist locally are uploaded as
      // soon as the view is built.
      addPhotoResult(oldList);
      Boolean b = params.getBoolean(KEY_BAN_MOVE);
      if (!b) {
        // When drag is not allowed, the long-press delay is set to 1,000,000 ms, about 16.7
        // minutes, so a drag practically never starts.
        gridView.setDragResponseMS(1000000);
      }
    }
    // A missing or non-positive column count keeps the layout's default column count.
    int numColumns = params != null ? params.getInt(KEY_NUM_COLUMNS, 0) : 0;
    if (numColumns > 0) {
      gridView.setNumColumns(numColumns);
    }
  }

  /**
   * 设置parentId
   *
   * @param resId
   */
  public void setParentId(@IdRes int resId) {
    parentId = resId;
  }

  /**
   * 设置parent
   *
   * @param viewGroup
   */
  public void setParent(ViewGroup viewGroup) {
    // Before onCreateView, gridView is null and the call is ignored. Use setParentId for setup
    // done ahead of view creation.
    if (gridView != null) {
      gridView.setParent(viewGroup);
    }
  }

  /**
   * 设置回调
   */
  public void setOnPhotoUploadListener(OnPhotoUploadListener onPhotoUploadListener) {
    this.onPhotoUploadListener = onPhotoUploadListener;
  }

  /**
   * 获取上传的回调监听
   */
  public OnPhotoUploadListener getOnPhotoUploadListener() {
    return onPhotoUploadListener;
  }



  /**
   * 追加图片结果 并上传本地存在的图片
   */
  public void addPhotoResult(List<String> lists) {
    // A null or empty list returns before the adapter is touched, so no refresh or upload happens.
    if (lists == null || lists.size() == 0) {
      return;
    }
    List<File> oldList = mPhotoResultAdapter.getDataList();
    List<File> newList = new ArrayList<>();
    List<File> uploadList = new ArrayList<>();
    for (String path : lists) {
      File file = new File(path);
      newList.add(file);
      // Paths that do not exist as local files, such as remote URLs, are shown but never uploaded.
      if (file.exists()) {
        uploadList.add(file);
      }
    }
    oldList.addAll(newList);
    initPhotoResult(oldList);
    uploadPhoto(uploadList.toArray(new File[]{}));
  }

  /**
   * 追加图片结果 并设置对应的文件id
   */
  public void addPhotoResult(List<String> lists, List<String> ids) {
    if (lists == null || lists.size() == 0) {
      return;
    }
    // Adds and uploads first, then pairs the same paths, rebuilt as Files, with the given ids
    // through setImageUrls.
    addPhotoResult(lists);
    List<File> files = new ArrayList<>();
    for (String path: lists) {
      files.add(new File(path));
    }
    mPhotoResultAdapter.setImageUrls(files, ids);
  }



  private void bindPhotoResultAdapter(int res) {
    // mFiles is null on first binding and becomes the adapter's list after the first
    // initPhotoResult.
    mPhotoResultAdapter = new PhotoResultAdapter(mActivity, mFiles, res) {
      private static final String SHARE_KEY_PHOTO_PATH = "share_key_photo_path";

      @Override
      public void onCloseClick(View v, int position) {
        List<File> lists = mPhotoResultAdapter.getDataList();
        // closeFile runs before removal, so the position and file still match the list the
        // subclass sees.
        closeFile(lists.get(position) , position);
        lists.remove(position);
        initPhotoResult(lists);
        if (onPhotoUploadListener != null) {
          onPhotoUploadListener.closeComplete(lists);
        }
      }

      @Override
      public void onAddClick() {
        onAddButtonClick(mActivity);

      }

      @Override
      public void onItemClick(View v, int position) {

        List<File> lists = mPhotoResultAdapter.getDataList();
        //上传失败则重新上传 否则预览图片
        int status = mPhotoResultAdapter.getUploadStatus(lists.get(position).getPath());
        // The refresh then shows the new status.
        if (status == PhotoResultAdapter.STATUS_FAIL) {
          // A retry goes through uploadPhoto, which accepts the file because its status is
          // STATUS_FAIL.
          uploadPhoto(new File[]{lists.get(position)});
          mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);

        } else {
          ArrayList<String> imageUrlList = new ArrayList<>();
          for (File item : lists) {
            if (item.exists()) {
              imageUrlList.add(item.getPath());
            } else {
              imageUrlList.add(item.getPath().replaceAll(":/", "://"));
            }
          }
          ImagePreviewActivity.startAction(mActivity, position, imageUrlList);
        }
      }
    };

    mPhotoResultAdapter.setMaxCount(maxPhotoCount);
    // Cover display starts on but is overwritten below whenever arguments exist. It stays on only
    // for a fragment created without arguments.
    mPhotoResultAdapter.setShowCover(true);
    mPhotoResultAdapter.setUploadEnable(uploadEnable);
    Bundle params = getArguments();
    if (params != null) {
      Boolean showGuide = params.getBoolean(KEY_SHOW_GUIDE);
      Boolean showCover = params.getBoolean(KEY_SHOW_COVER);
      if (showGuide) {
        mPhotoResultAdapter.setShowGuide(true);
      } else {
        mPhotoResultAdapter.setShowGuide(false);
      }
      if (showCover) {
        mPhotoResultAdapter.setShowCover(true);
      } else {
        mPhotoResultAdapter.setShowCover(false);
      }
    }
    mPhotoResultAdapter.setHint("上传图片\n（可选）");
  }

  /**
   * Empty hook for subclasses, called from onCloseClick before the item leaves the list.
   */
  protected void closeFile(File file , int position) {

  }

  /**
   * 初始化图片结果 扩展用
   */
  protected void initPhotoResult(List<File> lists) {
    mPhotoResultAdapter.setData(lists);
    mPhotoResultAdapter.notifyDataSetChanged();
    // The add tile is enabled while the list is below the limit. With a maximum of 4, three photos
    // give true and four give false.
    gridView.setHasLoadMore(mPhotoResultAdapter.getDataList().size() < mPhotoResultAdapter
        .getMaxCount());
    mFiles = mPhotoResultAdapter.getDataList();
  }

  /**
   * 选择图片
   */
  public void openPhotoChooser(final Activity activity) {

    PermissionUtils.requestPermission(activity, PermissionUtils.WRITE_EXTERNAL_STORAGE,
        new PermissionUtils.OnPermissionResultListener() {
          @Override
          public void onSuccess(int requestCode, @NonNull String[] permissions) {
            if (singleMode) {
              PhotoChooser.create(activity)
                  .setMode(PhotoChooser.Mode.CUT)
                  .setTargetClass(PhotoChooserActivity.class)
                  .setMaxSingleSize(10 * 1024 * 1024)
                  .showCamera(showCamera)
                  .show(requestCodeSelectPhoto);
            } else if (maxPhotoCount == 1) {
              PhotoChooser.create(activity)
                  .setMode(PhotoChooser.Mode.SINGLE_PHOTO)
                  .setTargetClass(PhotoChooserActivity.class)
                  .setMaxSingleSize(10 * 1024 * 1024)
                  .showCamera(showCamera)
                  .show(requestCodeSelectPhoto);
            } else {
              // Remaining capacity is requested. With a maximum of 4 and 1 photo shown, the
              // chooser allows 3 more. mPhotoResultAdapter is null only before the view is
              // created.
              int size = 0;
              if (mPhotoResultAdapter != null) {
                size = mPhotoResultAdapter.getDataList().size();
              }
              PhotoChooser.create(activity)
                  .setMode(PhotoChooser.Mode.MULTIPLE_PHOTO)
                  .setTargetClass(PhotoChooserActivity.class)
                  .setMaxSelectCount(maxPhotoCount - size)
                  .setMaxSingleSize(10 * 1024 * 1024)
                  .showCamera(showCamera)
                  .show(requestCodeSelectPhoto);
            }
          }

          @Override
          public void onCancel(int requestCode, @NonNull String[] permissions) {
          }
        });
  }

  /** 重新上传图 */
  public void reUpload() {
    // Re-queues only the files the adapter reports as not uploaded. uploadPhoto still skips any of
    // them whose status is neither -1 nor STATUS_FAIL.
    uploadPhoto(mPhotoResultAdapter.getNotUploadedList().toArray(new File[]{}));
  }


  /**
   * 上传图片
   * 支持批量上传
   * 增加回调监听 方便处理
   */
  public void uploadPhoto(final File[] files) {
    // With uploads disabled, the counter stays unchanged and no listener callback fires.
    if (!uploadEnable) {
      return;
    }
    if (files == null || files.length == 0) {
      return;
    }
    // Raised by the full batch before the loop. Each file then brings exactly one decrement: from
    // the upload callbacks, or from the delayed success for files already handled. For example, a
    // batch of 2 goes from 0 to 2 and back to 0.
    uploadingThreadCount += files.length;
    if (onPhotoUploadListener != null) {
      onPhotoUploadListener.onStart(files);
    }
    for (final File file : files) {
      //是否文件不存在 或者 上传失败
      if ((mPhotoResultAdapter.getUploadStatusReal(file.getPath()) == -1 || mPhotoResultAdapter
          .getUploadStatusReal(file.getPath()) == PhotoResultAdapter.STATUS_FAIL)) {

        //标记为上传中
        mPhotoResultAdapter.setUploadStatus(file.getPath(), PhotoResultAdapter.STATUS_UPLOADING);
        final File[] uploadFiles =  new File[]{file};

        List<File> f = new ArrayList<>();
        f.add(file);

        // Each file is sent in its own request, so one failure does not affect the rest of the
        // batch.
        FileUploadUtils.uploadPics(mActivity, f,  new UploadResultHandler<Object>() {

          @Override
          public boolean onSuccess(Object allResult, List<FileResultDTO> fileIdList) {

            //更新stausUrl
            if (fileIdList == null) {
              // A null id list is handled like a failed upload, so the item can be retried.
              onUploadFail(files);
              mPhotoResultAdapter.setImageUrl(file.getPath(), "");
              mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
              return true;
            }
            Log.e("test", "onSuccess 下载线程: " + uploadingThreadCount);
            StringBuffer filesBuffer = new StringBuffer();
            if (fileIdList != null && fileIdList.size() > 0) {
              boolean first = true;

              List<String> fileidList = new ArrayList<>();
              for (FileResultDTO file : fileIdList) {
                if (first) {
                  filesBuffer.append(file.getFileId());
                  first = false;
                } else {
                  filesBuffer.append("," + file.getFileId());
                }
                fileidList.add(file.getFileId());
              }
              // Ids from this response are attached to this single file, not to the whole batch.
              mPhotoResultAdapter.setImageUrls(Arrays.asList(uploadFiles), fileidList);
            }
            //回调
            onUploadSuccess(files);
            return true;
          }

          @Override
          public boolean onFail(Object allResult, String code, String message) {

            onUploadFail(files);
            Log.e("test", "onFail 下载线程: " + uploadingThreadCount);
            // Clearing the stored url and refreshing lets the grid show the failed state, which
            // onItemClick turns into a retry.
            mPhotoResultAdapter.setImageUrl(file.getPath(), "");
            mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
            return false;
          }
        });
      } else {
        //已上传或正在上传 延迟回调
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            onUploadSuccess(files);
          }
        },500);
      }
    }
  }

  private void onUploadSuccess(final File[] files) {
    synchronized (lock) {
      // The decrement and the listener calls happen on the UI thread. The synchronized block
      // covers only the posting of this runnable.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          uploadingThreadCount--;
          // onAllComplete fires only when no uploads remain counted and the adapter reports every
          // item uploaded. Otherwise the batch is reported as a partial completion.
          if (uploadingThreadCount <= 0 && mPhotoResultAdapter.isAllUpload()) {
            if (onPhotoUploadListener != null) {
              onPhotoUploadListener.onAllComplete(mFiles);
            }
          } else {
            if (onPhotoUploadListener != null) {
              onPhotoUploadListener.onComplete(files);
            }
          }
          //刷新列表
          mHandler.sendEmptyMessage(MSG_REFRESH_PHOTO);
        }
      });

    }
  }

  /**
   * Runs on the thread of the upload callback and lowers the counter directly. It does not
   * refresh, so callers send MSG_REFRESH_PHOTO themselves.
   */
  private void onUploadFail(File[] files) {
    synchronized (lock) {
      uploadingThreadCount--;
      if (onPhotoUploadListener != null) {
        onPhotoUploadListener.onError(files);
      }

    }
  }

  /**
   * 是否正在上传
   */
  public boolean isUploading() {
    return uploadingThreadCount > 0;
  }

  /**
   * 是否全部上传成功
   */
  public boolean isAllUploadSuccess() {
    // Both conditions are needed: the adapter state can read all uploaded while later retries are
    // still counted.
    boolean mapSuccess = mPhotoResultAdapter.isAllUpload();
    return mapSuccess && uploadingThreadCount <= 0;
  }

  /**
   * 得到照片数量
   */
  public int getPhotoSize() {
    return mPhotoResultAdapter.getDataList().size();
  }

  /**
   * 得到适配器
   */
  public PhotoResultAdapter getPhotoResultAdapter() {
    return mPhotoResultAdapter;
  }

  /**
   * 设置最大照片总数
   */
  public void setMaxPhotoCount(int maxPhotoCount) {
    // Before the view exists, the value is stored and applied in bindPhotoResultAdapter. After
    // that, it is forwarded to the adapter at once.
    this.maxPhotoCount = maxPhotoCount;
    if (mPhotoResultAdapter != null) {
      mPhotoResultAdapter.setMaxCount(maxPhotoCount);
    }
  }

  public void setUploadEnable(boolean uploadEnable) {
    // Also blocks uploadPhoto, so files added while disabled stay unuploaded until reUpload runs
    // after re-enabling.
    this.uploadEnable = uploadEnable;
    if (mPhotoResultAdapter != null) {
      mPhotoResultAdapter.setUploadEnable(uploadEnable);
    }
  }

  public boolean isShowCamera() {
    return showCamera;
  }

  public void setShowCamera(boolean showCamera) {
    this.showCamera = showCamera;
  }

  public void setRequestCodeSelectPhoto(int requestCodeSelectPhoto) {
    this.requestCodeSelectPhoto = requestCodeSelectPhoto;
  }

  public void setSingleMode(boolean singleMode) {
    // Switches both the chooser mode in openPhotoChooser and how onActivityResult reads the
    // result, so it must not change while the chooser is open.
    this.singleMode = singleMode;
  }

  //是否要开启图片选择器 默认打开
  private boolean openPhotoSelector = true;

  private String currentPhotoPath;

  public void setOpenPhotoSelector(boolean openPhotoSelector) {
    this.openPhotoSelector = openPhotoSelector;
  }

  public void onAddButtonClick(final Activity activity) {
    // With the selector disabled, the camera opens directly. The returned path is kept for the
    // REQUEST_CODE_TAKE_PHOTO result.
    if (!openPhotoSelector) {
      PermissionUtils.requestPermission(activity, PermissionUtils.WRITE_EXTERNAL_STORAGE,
          new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] permissions) {
              currentPhotoPath = new AgainsterHelper().takePhoto(activity);
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] permissions) {
            }
          });
    } else {
      openPhotoChooser(activity);
    }
  }

  /**
   * 上传图片回调监听
   */
  public interface OnPhotoUploadListener {

    /**
     * Called after an item is removed, with the remaining list.
     */
    void closeComplete(List<File> lists);

    /**
     * 上传开始
     */
    void onStart(final File[] files);

    /**
     * 上传完毕 还有图片未上传完毕
     */
    void onComplete(File[] files);

    /**
     * 上传完毕 全部图片上传完毕
     */
    void onAllComplete(List<File> files);

    /**
     * 上传失败
     */
    void onError(File[] files);

  }
}
