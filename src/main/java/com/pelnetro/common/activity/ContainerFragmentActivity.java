/*
 * Hosts a single support Fragment whose class is chosen at launch. startAction sends the Class and
 * an optional argument Bundle in the intent. On a fresh create the class is instantiated, given
 * the bundle and added to frame_layout. ImmersionBar makes the status bar transparent and is
 * destroyed in onDestroy.
 */
package com.pelnetro.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.common.R;

public class ContainerFragmentActivity extends CommonActivity {

  /**
   * The Class travels as a Serializable extra, which works because Class implements Serializable.
   */
  private static String FRAGMENTTAG = "fragmenttag";

  private static String BUNDLETAG = "bundletag";

  public static void startAction(Bundle bundle, Class<? extends Fragment> fragmentClass, Context mContext) {

    Intent intent = new Intent(mContext, ContainerFragmentActivity.class);
    intent.putExtra(FRAGMENTTAG, fragmentClass);
    intent.putExtra(BUNDLETAG, bundle);
    mContext.startActivity(intent);

  }

  ImmersionBar mImmersionBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_container_fragment);
    mImmersionBar = ImmersionBar.with(this);
    mImmersionBar.transparentStatusBar().init();
    // Skipped on recreation because the fragment manager restores the earlier fragment, and adding
    // it again would create a second copy.
    if (savedInstanceState == null) {
      initView();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
      mImmersionBar.destroy();
    }
  }

  private void initView() {
    //获取传递过来的需要显示的Fragment
    Intent intent = getIntent();
    //获得Fragment的class类
    Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) intent.getSerializableExtra(FRAGMENTTAG);
    //获得数据
    Bundle bundle = intent.getBundleExtra(BUNDLETAG);

    //加载指定的Fragment
    try {
      // Needs a public no-argument constructor; if that fails the exception is only printed and
      // the container stays empty.
      Fragment fragment = fragmentClass.newInstance();
      if (bundle != null) {
        fragment.setArguments(bundle);
      }

      addFragmentContent(R.id.frame_layout, fragment);

    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  public void addFragmentContent(int resId, Fragment mFragmentContent) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(resId, mFragmentContent);
    // Allows the add even after state was saved, but the add is then lost if the activity is
    // restored from that state.
    transaction.commitAllowingStateLoss();
  }
}
