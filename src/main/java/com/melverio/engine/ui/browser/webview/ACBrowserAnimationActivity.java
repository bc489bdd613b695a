/*
 * Shows a loading screen with three frame animations, then launches a mini app after 400 ms
 * through AcWeEngine.startMicroApp. The app id, version and first-no-download flag come from the
 * serializable "microCommDataBean" extra. If that extra is missing, the animations keep running
 * and nothing is launched.
 */
package com.melverio.engine.ui.browser.webview;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melverio.data.model.MicroAnimationFloatData;
import com.melverio.engine.AcWeEngine;
import com.melverio.engine.R;
import com.gyf.barlibrary.ImmersionBar;

public class ACBrowserAnimationActivity extends AppCompatActivity {
    private ImmersionBar mImmersionBar;
    private Handler handler = new Handler();
    private MicroAnimationFloatData microAnimationFloatData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._loading_layout_loading);
        initStatusBar();
        initView();
        // The extra is read after initView but before start, and start's delayed task reads the
        // field when it fires.
        microAnimationFloatData = (MicroAnimationFloatData) getIntent().getSerializableExtra("microCommDataBean");
        start();

    }

    private void initData() {

    }

    private void initView() {
        ImageView img_anim_first = (ImageView) findViewById(R.id.img_anim_first);
        if (img_anim_first != null) {
            img_anim_first.setImageResource(R.drawable.anim_first);
            // The cast relies on each animation resource being a frame animation, and only the
            // ImageView lookup is checked for null.
            AnimationDrawable animationDrawable = (AnimationDrawable) img_anim_first.getDrawable();
            animationDrawable.start();
        }
        ImageView img_anim_second = (ImageView) findViewById(R.id.img_anim_second);
        if (img_anim_second != null) {
            img_anim_second.setImageResource(R.drawable.anim_second);
            AnimationDrawable animationDrawable = (AnimationDrawable) img_anim_second.getDrawable();
            animationDrawable.start();
        }
        ImageView img_anim_third = (ImageView) findViewById(R.id.img_anim_third);
        if (img_anim_third != null) {
            img_anim_third.setImageResource(R.drawable.anim_three);
            AnimationDrawable animationDrawable = (AnimationDrawable) img_anim_third.getDrawable();
            animationDrawable.start();
        }
    }

    private void start() {
        //延迟400毫秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (microAnimationFloatData != null) {
                    AcWeEngine.getInstance().startMicroApp(ACBrowserAnimationActivity.this, microAnimationFloatData.getAppid(), microAnimationFloatData.getVesion(), microAnimationFloatData.isFirstNoDownload());
                }
            }
        }, 400);
    }

    private void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        View view = findViewById(R.id.id_view);
        if (view != null && mImmersionBar != null) {
            // When the layout has an id_view, it becomes the status bar placeholder and the font
            // is switched to dark, as in ACBrowserActivity.
            mImmersionBar.statusBarView(view).init();
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }
}
