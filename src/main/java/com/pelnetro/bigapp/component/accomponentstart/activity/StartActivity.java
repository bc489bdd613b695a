/*
 * Concrete splash screen that fills in the base class's hooks with router calls. On create it
 * finishes early when it is not the task root, sets a transparent status bar, records the screen
 * size for the image loader and checks the launch intent for a push notification id. A push id
 * routes straight to the main page with the IM module and blocks the normal main route. On each
 * resume it polls until initialization and privacy consent are done, then fires the login,
 * statistics and config routes and sets startPageInit, the flag the base class waits on before
 * calling next(). next() puts a rooted-device warning in front of the base navigation.
 */
package com.pelnetro.bigapp.component.accomponentstart.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentstart.Initializer;
import com.pelnetro.bigapp.component.accomponentstart.R;
import com.pelnetro.bigapp.component.accomponentstart.base.BaseStartActivity;
import com.pelnetro.common.agreement.PrivacyPolicyAssist;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class StartActivity extends BaseStartActivity {

    /**
     * Set only by startMainIMPage; when true, startMainActivity returns at once so a push launch
     * does not also open the plain main page.
     */
    private boolean isStartMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch that lands on top of an existing task finishes at once; the base class's
        // poller, already posted in super.onCreate, sees isFinishing() and stops reposting.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            tintManager.setStatusBarTintEnabled(true);
        }
        setStatusBarTextColor(false,true);
        isStartMain=false;
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        // Screen size is published through static fields of the image loader helper, so it holds
        // the display metrics from when this screen was created.
        UniversalImageLoaderUtils.ScreenWidth = width;
        UniversalImageLoaderUtils.ScreenHeight = height;
        getIntentData(getIntent());
    }

    /**
     * 接收点击推送的通知，点击通知跳转到IM页面
     *
     * @param intent
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            // A default of -1 stands for no push extra; any other id, including 0, opens the IM
            // page.
            int mNotifyId = intent.getIntExtra("_push_notifyid", -1);
            Log.e("TAG", "receive data from push, notifyId = " + mNotifyId);
            if (mNotifyId != -1) {
                startMainIMPage();
            }
        } else {
            Log.e("TAG", "intent = null");
        }
    }

    private void startMainIMPage() {
        isStartMain = true;
        // The router resolves the whole string; extraParams is sent empty.
        String uri = "ACComponentTabbarContainer://method/startMainPage?moduleId=ACComponentItemIMNIM&extraParams=";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 0.5秒后检查初始化状态及隐私协议
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs first after 500 ms and then every 200 ms until both conditions hold;
                // startPageInit is only set on this branch, so the base class's navigation stays
                // blocked until the routes below have been invoked. Each onResume posts its own
                // poll.
                if (Initializer.initSuccess && PrivacyPolicyAssist.with(mCommonActivity).isAggress()) {
                    // 自动登录
                    String uri = "ACComponentLogin://method/autoLogin";
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {
                        }
                    });
                    // 登陆客服
                    String csuri = "ACComponentItemCustomerServiceHuanxin://method/loginCS";
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(csuri), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                    // 登陆IM
                    String imuri = "ACComponentItemIM://method/loginIM";
                    // The IM login is invoked with the application context, while the two logins
                    // above pass the activity.
                    ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(imuri), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                    // 发送开机埋点数据
                    sendStartUpEvent();
                    snapshotInit();
                    appealInit();
                    eceztInit();
                    // This is the flag BaseStartActivity's onCreate poller checks together with
                    // initSuccess, consent and pause before calling next().
                    startPageInit = true;
                } else {
                    getHandler().postDelayed(this, 200);
                }
            }
        }, 500);
    }

    /**
     * 发送启动事件
     */
    private void sendStartUpEvent() {
        // Invoked once for each poll that passes, with an empty extra-parameter string.
        String eventUrl = "ACComponentItemStatistics://method/setEvent?eventId=START_APP&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(eventUrl), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    @Override
    public void startWelcomeActivity() {
        // Writes an empty value under the same file and key that BaseStartActivity.next() set to
        // hasShowed just before calling this, so on the next launch the base check reads the
        // welcome page as not shown.
        SharedPreferencesUtil.save(this, "app_start_config", "welcome", "");
        String uri = "ACComponentWelcome://activity/startPage";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback() {

            @Override
            public void callback(Result result) {
                Log.i("callback", "" + result);
            }
        });
    }

    @Override
    public void startMainActivity() {
        // After a push launch both the normal main route and the unlock route are skipped; the
        // base class still calls finish() afterwards.
        if (isStartMain) {
            return;
        }
        String uri = "ACComponentTabbarContainer://method/startMain";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback() {

            @Override
            public void callback(Result result) {
                Log.i("callback", "" + result);
            }
        });

        String unlockUri = "ACComponentItemSetting://method/unlock";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(unlockUri), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    @Override
    public void showAdBackground(ImageView adImageView) {
        UniversalImageLoaderUtils.displayLoaclImage(adImageView, R.drawable.start_bg_2);
    }

    @Override
    public void showBottomLogo(ImageView adImageView) {
        UniversalImageLoaderUtils.displayLoaclImage(adImageView, R.drawable.start_bg_1);
    }

    /**
     * Left empty, so the market logo view keeps whatever the layout gives it.
     */
    @Override
    public void showMarketLogo(ImageView adImageView) {
    }

    @Override
    public boolean onAdClick(View view, String linkUrl, String title, String linkType) {
        // linkType is ignored; the boolean from LinkUtils goes back to StartAdFragment through the
        // base class's onClickAd listener.
        return LinkUtils.handleAdLinks(this, linkUrl, title);
    }

    private void appealInit() {
        String uri = "ACComponentItemAppeal://method/initConfig";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
            }
        });
    }

    private void snapshotInit() {
        String uri = "ACComponentItemSnapshot://method/initConfig";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
            }
        });
    }

    private void eceztInit() {
        String eceztUri = "ACComponentItemEcezt://method/initData";
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(eceztUri), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    /**
     * 如果ROOT环境进行提示
     */
    @Override
    protected void next() {
        // On a rooted device navigation waits until the user taps the dialog's button; only then
        // does the base next() run, which schedules the welcome or ad step 300 ms later.
        if (SystemUtils.isRooted()) {
            CustomDialog dialog = new CustomDialog.Builder(mCommonContext)
                    .setTitle("目前处于root环境，存在信息泄露风险")
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            StartActivity.super.next();
                        }
                    })
                    .create();
            dialog.show();
        } else {
            super.next();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push tap that reuses this instance is checked the same way as the first launch.
        getIntentData(intent);
    }
}
