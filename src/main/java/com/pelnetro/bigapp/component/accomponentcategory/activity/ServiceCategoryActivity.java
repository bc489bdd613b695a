/*
 * Shows a service category fragment in fl_content and, the first time, a guide view laid over it.
 * onCreate reads the stored main mode and the "positionId" and "count" extras, then initView picks
 * the fragment class and sets up the guide. Both fragment classes get the same setup: the bar
 * hidden and the position id with its count. A flag in shared preferences starts true and is
 * cleared as soon as the guide is shown, so later launches hide it; tapping the guide also hides
 * it.
 */
package com.pelnetro.bigapp.component.accomponentcategory.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.fragment.CategoryFragment;
import com.pelnetro.bigapp.component.accomponentcategory.v2.CategoryFragmentV2;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;

/**
 * Describe: 更多服务/新版分类
 */
public class ServiceCategoryActivity extends CommonActivity {

  private String mPositionId;
  private int mCount;
  /**
   * 引导页图片
   */
  View mGuideEditServiveView;
  public static String style = "1";
  private static final String SHOW_GUIDE = "SHOW_GUIDE";
  private int mode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be read before initView, because the mode helps pick the fragment class; it is 0 when
    // KEY_MAIN_MODEL was never saved.
    mode = (int) SharedPreferencesUtil
        .get(mCommonContext, "KEY_MAIN_MODEL", 0);
    setContentView(R.layout.activity_service_category);
    setCenterTitle("更多服务");
    mPositionId = getIntent().getStringExtra("positionId");
    // "count" arrives as a string extra and is parsed here, so the caller must pass a decimal
    // number; a missing or non-numeric value throws NumberFormatException.
    mCount = Integer.valueOf(getIntent().getStringExtra("count"));
    initView();
  }

  private void initView() {
    mGuideEditServiveView = findViewById(R.id.guide_edit_service);
    FragmentManager fragmentManage = getSupportFragmentManager();
    if (fragmentManage.getFragments() == null ||
        fragmentManage.getFragments().size() == 0) {
      FragmentTransaction fTransaction = getSupportFragmentManager()
          .beginTransaction();
      // Example: style "1" with mode 0 gives CategoryFragment; mode 1 gives CategoryFragmentV2
      // whatever the style is, and so does style "2".
      if ("2".equals(style) || mode == 1) {
        CategoryFragmentV2 operatorListFragment = new CategoryFragmentV2();
        operatorListFragment.setShowFragmentBar(false);
        operatorListFragment.setPositionId(mPositionId, mCount);
        fTransaction.add(R.id.fl_content, operatorListFragment);
      } else {
        CategoryFragment operatorListFragment = new CategoryFragment();
        operatorListFragment.setShowFragmentBar(false);
        operatorListFragment.setPositionId(mPositionId, mCount);
        fTransaction.add(R.id.fl_content, operatorListFragment);
      }
      fTransaction.commit();
    }

    // Defaults to true, so the guide appears on the very first launch.
    boolean showGuide = (boolean) SharedPreferencesUtil
        .get(mCommonContext, SHOW_GUIDE, true);
    if (showGuide) {
      // Top padding is the app bar height plus 8dp minus the status bar height, e.g. 168px + 24px
      // (8dp at density 3) - 72px = 120px.
      mGuideEditServiveView
          .setPadding(0, getAppBarHeight() + SystemUtils.dip2px(mCommonContext, 8) - getStatusBarHeight(), 0,
              0);
      mGuideEditServiveView.setVisibility(View.VISIBLE);
      // The flag is cleared as soon as the guide is shown, not when it is tapped, so it appears
      // only once even if the user never dismisses it.
      SharedPreferencesUtil.save(mCommonContext, SHOW_GUIDE, false);
    } else {
      mGuideEditServiveView.setVisibility(View.GONE);
    }
    mGuideEditServiveView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mGuideEditServiveView.setVisibility(View.GONE);
      }
    });
  }
}
