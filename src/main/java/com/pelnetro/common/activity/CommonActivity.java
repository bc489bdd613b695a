/*
 * Base activity that adds status bar styling, a back button, timed loading, error and empty
 * placeholder views, request-code result listeners and a static tag-keyed callback registry on top
 * of PortraitActivity. Both setContentView overloads restyle the status bar and wire the backBtn
 * view after the layout is set. showLoadingView arms a timer on mHandler that swaps in the error
 * view unless hideLoadingView cancels it first. hideLoadingView itself delays the real hide by 500
 * ms. onDestroy clears the result listeners and all pending mHandler tasks, while the router
 * callback map is static and outlives any instance.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.RouterCallback;
import com.pelnetro.common.R;
import com.pelnetro.common.utils.ColorUtils;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CommonActivity extends PortraitActivity {

  /**
   * These extra keys are shared with callers and subclasses; none of them is read inside this
   * class.
   */
  public static final String KEY_DATA = "KEY_DATA";
  public static final String KEY_ID = "id";
  public static final String KEY_INSTANCE_ID = "KEY_INSTANCE_ID";
  /**
   * Static, so all activities in the process share it and entries stay until removeRouterCallback
   * is called with the same tag; putting a tag again replaces the earlier callback.
   */
  private static Map<String, RouterCallback> routerCallbackHashMap = new HashMap<>();
  protected Activity mCommonActivity;
  protected Context mCommonContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The toolbar is off by default; only the two-argument setContentView turns it on.
    setEnableToolbar(false);
    super.onCreate(savedInstanceState);
    // initStatusBar uses mCommonActivity and initEmptyView uses mCommonContext, so both only work
    // after super.onCreate has returned here.
    mCommonActivity = this;
    mCommonContext = this;
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Runs after the layout is set because both steps look up views of the new content;
    // bindCommonView does nothing when the layout has no backBtn.
    initStatusBar();
    bindCommonView();
  }

  @Override
  public void setContentView(int layoutResID, int toolbarResId) {
    setEnableToolbar(true);
    super.setContentView(layoutResID, toolbarResId);
    initStatusBar();
    bindCommonView();
  }

  protected void initStatusBar() {
    // Below KitKat nothing changes; otherwise a dark toolbarBGColorLeft selects StatusBarDarkMode
    // and a light one StatusBarLightMode, both not full-screen.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (ColorUtils.isDark(mCommonActivity, R.color.toolbarBGColorLeft)) {
        StatusBarUtil.StatusBarDarkMode(mCommonActivity, false);
      } else {
        StatusBarUtil.StatusBarLightMode(mCommonActivity, false);
      }
      setStatusBarBg();
    }
  }

  public void setToolBarBackground(Drawable drawable) {
    // Requires a view with id toolbar in the current layout; without one findViewById returns null
    // and setBackground throws.
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setBackground(drawable);
  }

  @Override
  public void setStatusBarTextColor(boolean isStatusDark, boolean isFullScreen) {
    if (isStatusDark) {
      StatusBarUtil.StatusBarDarkMode(mCommonActivity, isFullScreen);
    } else {
      StatusBarUtil.StatusBarLightMode(mCommonActivity, isFullScreen);
    }
    // ll_bar works as a spacer: in full-screen it gets the status bar height so content sits below
    // the bar, otherwise its height is zero and the usual background is applied.
    if (isFullScreen) {

      LinearLayout linear_bar = findViewById(R.id.ll_bar);
      if (linear_bar != null) {
        linear_bar.setVisibility(View.VISIBLE);
        linear_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(this);
      }
    } else {
      LinearLayout linear_bar = findViewById(R.id.ll_bar);
      if (linear_bar != null) {
        linear_bar.setVisibility(View.VISIBLE);
        linear_bar.getLayoutParams().height = 0;
      }
      setStatusBarBg();
    }
  }

  private void bindCommonView() {
    View backView = findViewById(R.id.backBtn);
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonActivity.this.goBack();

        }
      });
    }
  }

  public void goBack() {
    SystemUtils.hideSoftInput(this, 0);
    finish();
  }

  @Override
  public void hideLoadingView() {
    // A pending timeout is cancelled first, then the real hide runs 500 ms later; a
    // showLoadingView inside that window is still hidden by this delayed call.
    mHandler.removeCallbacks(loadingRunnable);
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        hideLoadingViewSuper();
      }
    }, 500);

  }

  /**
   * Hides at once, skipping the 500 ms delay, and leaves any pending timeout runnable in place.
   */
  public void hideLoadingViewSuper() {
    super.hideLoadingView();
  }

  @Override
  public void setCenterTitle(int stringResId) {
    TextView textView = findViewById(R.id.centerTitle);
    if (textView != null) {
      textView.setText(stringResId);
    }
  }

  @Override
  public void setCenterTitle(String stringTitle) {
    TextView textView = findViewById(R.id.centerTitle);
    if (textView != null) {
      textView.setText(stringTitle);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    initStatusbarSetCount();
    setStatusBarBg();

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public View initLoadingView() {
    LayoutInflater inflater = LayoutInflater.from(this);
    View loadingView = inflater.inflate(
        R.layout.loading, null, false);
    GifImageView gifImageView = loadingView.findViewById(R.id.image_loading);
    // If the GIF cannot be decoded or its native library fails to link, the error is printed and
    // the loading view is returned without an image.
    try {
      GifDrawable gifDrawable = new GifDrawable(getResources(), com.pelnetro.common.R.drawable.img_loading);
      gifImageView.setImageDrawable(gifDrawable);
    } catch (Exception e) {
      e.printStackTrace();
    } catch (LinkageError e) {
      // android-gif-drawable's native library cannot load under Robolectric
      e.printStackTrace();
    }
    return loadingView;
  }

  @Override
  public View initErrorView() {
    LayoutInflater inflater = LayoutInflater.from(this);
    View view = inflater.inflate(
        R.layout.layout_error_tip, null, false);
    ImageView image = view.findViewById(R.id.recycleview_view_error_tip_img);
    image.setImageResource(com.pelnetro.common.R.drawable.img_blank_network_error);
    // Tapping calls refresh, which is empty in this class, so a retry only happens where a
    // subclass overrides it.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        refresh();
      }
    });
    return view;
  }

  public void refresh() {
  }

  @Override
  public View initEmptyView() {
    View view =
        LayoutInflater.from(mCommonContext).inflate(R.layout.recycler_view_blank_tip, null, false);
    view.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));
    ImageView imageView = view.findViewById(R.id.blank_iv);
    imageView.setImageResource(com.pelnetro.common.R.drawable.img_blank_common);
    TextView blankTipTv = view.findViewById(R.id.blank_tip_tv);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        refresh();
      }
    });
    return view;
  }

  /**
   * Runs when loading outlasts its timeout; hideLoadingView removes it, and onDestroy drops it
   * with every other pending task.
   */
  private Runnable loadingRunnable = new Runnable() {
    @Override
    public void run() {
      showErrorView();
    }
  };

  @Override
  public void showLoadingView() {
    super.showLoadingView();
    // Each call posts another copy of the same runnable; hideLoadingView's removeCallbacks removes
    // all of them at once.
    mHandler.postDelayed(loadingRunnable, 10000);
  }

  /**
   * timeOut is in milliseconds, so 3000 shows the error view after three seconds unless
   * hideLoadingView runs first.
   */
  public void showLoadingView(int timeOut) {
    super.showLoadingView();
    mHandler.postDelayed(loadingRunnable, timeOut);
  }

  public int getAppBarHeight() {
    // 44 dp of toolbar plus the status bar; for example 132 px from dip2px at density 3 plus a 72
    // px status bar gives 204.
    return SystemUtils.dip2px(this, 44) + getStatusBarHeight();
  }

  public int getStatusBarHeight() {
    return new SystemBarTintManager(this).getConfig().getStatusBarHeight();
  }

  /**
   * The no-argument constructor binds it to the looper of the thread that builds the activity;
   * each message goes to the onHandlerMessage hook first.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      onHandlerMessage(msg);
      super.handleMessage(msg);
    }
  };

  @Override
  protected void onDestroy() {
    resultListenerHashMap.clear();
    // Clearing all callbacks stops the delayed hide and the timeout runnable from touching views
    // after destruction.
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The lookup is by request code; a code with no listener is ignored, and a listener stays
    // registered after firing until onDestroy clears the map.
    OnResultListener onResultListener = resultListenerHashMap.get(requestCode);
    if (onResultListener != null) {
      onResultListener.onResult(requestCode, resultCode, data);
    }

  }

  public interface OnResultListener {
    void onResult(int requestCode, int resultCode, Intent data);
  }

  ///////////////////////////////////callback////////////////////////////////////////

  private boolean remainCallBack = false;

  /**
   * This flag is only stored and returned in this class.
   */
  public boolean isRemainCallBack() {
    return remainCallBack;
  }

  public void setRemainCallBack(boolean remainCallBack) {
    this.remainCallBack = remainCallBack;
  }

  /**
   * Per instance; adding an existing request code replaces the earlier listener.
   */
  public Map<Integer, OnResultListener> resultListenerHashMap = new HashMap<>();

  public void addOnResultListener(int requestCode, OnResultListener onResultListener) {
    resultListenerHashMap.put(requestCode, onResultListener);
  }

  /**
   * 添加回调接口
   *
   * @param tag            注册名
   * @param routerCallback 回调接口
   */
  public static void addRouterCallback(String tag, RouterCallback routerCallback) {
    routerCallbackHashMap.put(tag, routerCallback);
  }

  /**
   * 取出回调接口
   */
  public static RouterCallback getRouterCallback(String tag) {
    return routerCallbackHashMap.get(tag);
  }

  /**
   * 移除
   */
  public static void removeRouterCallback(String tag) {
    routerCallbackHashMap.remove(tag);
  }

  ///////////////////////////////////callback////////////////////////////////////////

  public ProgressDialog createProgressDialog(Activity acitvity, String loadingMsg) {
    final Activity finalAcitvity = acitvity;
    // cancel, including the back-key cancel that setCancelable allows, is swallowed once the
    // activity is null or finishing; dismiss is not overridden.
    ProgressDialog mDialog = new ProgressDialog(acitvity) {
      @Override
      public void cancel() {
        if (finalAcitvity == null || finalAcitvity.isFinishing()) {
        } else {
          super.cancel();
        }
      }
    };
    mDialog.setMessage(loadingMsg);
    mDialog.setCanceledOnTouchOutside(false);
    mDialog.setCancelable(true);
    return mDialog;
  }

  public void onHandlerMessage(Message msg) {

  }

  public Handler getHandler() {
    return mHandler;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void startActivity(Intent intent) {
    // An intent with no matching activity is dropped silently instead of throwing, so the caller
    // gets no sign that nothing started.
    if (SystemUtils.isIntentAvailable(mCommonContext, intent)) {
      super.startActivity(intent);
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    // A dropped request never produces onActivityResult, so a listener added for that code is not
    // called.
    if (SystemUtils.isIntentAvailable(mCommonContext, intent)) {
      super.startActivityForResult(intent, requestCode);
    }
  }
}
