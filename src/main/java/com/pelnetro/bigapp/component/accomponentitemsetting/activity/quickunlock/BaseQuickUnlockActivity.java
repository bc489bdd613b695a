/*
 * Base page for the quick-unlock screens. onCreate sets the shared layout, reads KEY_DATA to show
 * or hide the back button, and sets the static isShow flag, which onDestroy clears. Subclasses add
 * their unlock views through safeAddFragment.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 快捷解锁（手势、指纹）页面基类。
 * "KEY_DATA" 为 true 时由设置页打开，可返回；为 false 时是启动或回到前台时的解锁，不能返回。
 */
public class BaseQuickUnlockActivity extends CommonActivity {
    /**
     * 解锁页正在显示，unlock 路由不再叠加第二个
     */
    public static boolean isShow = false;
    /**
     * Set once in onCreate from the intent, and false when the extra is missing.
     */
    protected boolean isNeedShowBackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_unlock);
        isNeedShowBackBtn = getIntent().getBooleanExtra(KEY_DATA, false);
        findViewById(R.id.backBtn).setVisibility(isNeedShowBackBtn ? View.VISIBLE : View.GONE);
        // A static field, so the flag is shared by every instance and resets when the process
        // restarts.
        isShow = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    @Override
    public void onBackPressed() {
        if (isNeedShowBackBtn) {
            super.onBackPressed();
        } else {
            // 未解锁不能回到应用
            moveTaskToBack(true);
        }
    }

    /**
     * 同一tag的fragment已添加时不再重复添加
     */
    protected void safeAddFragment(Fragment fragment, int containerId, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if (fragment.isAdded() || fm.findFragmentByTag(tag) != null) {
            return;
        }
        // commitAllowingStateLoss lets the add go through even after state was saved, but the add
        // can then be lost if the activity is recreated.
        fm.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
