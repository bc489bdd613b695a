/*
 * Runs the settings screen: it looks up its rows, hides the ones the module config turns off, and
 * wires each row's click to a local screen, a confirm dialog or a router call. onCreate runs
 * initView, initData, a version lookup and bindViews in that order, because the later steps read
 * the view fields the first one fills. The version callbacks set isCanUpdate and mAppUpgradeDTO,
 * which the check-update row reads when tapped, and they show or hide the red dot. Logging out
 * goes through the static LogOut, which notifies other components through the router and finishes
 * the given activity once the login component reports success. The screen registers with EventBus
 * on create and unregisters on destroy, so a successful account cancellation event closes it.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.config.SettingConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.pageCache.readCache.ReadCacheDao;
import com.pelnetro.common.pageCache.urlcache.UrlCacheDao;
import com.pelnetro.common.utils.ApkUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.versionupdater.AppVersionResultHandler;
import com.pelnetro.common.versionupdater.UpdateVersion;
import com.pelnetro.innochina.entity.dto.generalconfig.appversion.AppUpgradeDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设置
 */
public class SettingActivity extends CommonActivity {
    private static final int REQUEST_CODE_LOGIN = 10001;

    View buttonLoginOut;//退出登录

    View layoutAccountSecurity;//账号与安全
    View layoutAdvice;//意见建议
    View layoutClearCache;//清除缓存
    View layoutCheckUpdate;//检查更新
    View layoutAboutUs;//关于我们
    View layoutFontSize;//字体大小

    TextView textCache;//清除缓存 - 文字
    TextView textVersion;//检查更新 - 文字

    /**
     * Created in onCreate and reused by the check-update click to show the manual update dialog,
     * so it is only usable after onCreate has run.
     */
    private UpdateVersion mUpdateVersion; //检查更新

    /**
     * Shown when a version callback decides a newer version exists and hidden when it decides
     * otherwise; until a callback arrives it keeps the visibility the layout gives it.
     */
    View checkUpdateFit; //检查更新 - 小红点，标示有更新

    /**
     * Written only by the version callbacks; together with a non-null mAppUpgradeDTO it decides
     * whether a tap on the row shows the update dialog or the newest-version toast.
     */
    private boolean isCanUpdate = false; //检查更新 - 是否有更新
    /**
     * Can be set even when no update is offered, because onNoPrompt stores the DTO before
     * comparing versions, so a non-null value alone does not mean an update exists.
     */
    private AppUpgradeDTO mAppUpgradeDTO; //检查更新 - 版本信息
    /**
     * Developer row, shown or hidden on every onResume from a stored preference rather than from
     * SettingConfig.
     */
    private LinearLayout layout_developer_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must run first, because initData and bindViews dereference the fields it fills.
        initView();

        initData();

        //判断是否登录
        if (AppSessionUtils.getInstance().isLogin(mCommonActivity)){
            // Checked once here and not again in onResume, so a login made from this screen does
            // not change the button until the activity is created again.
            buttonLoginOut.setVisibility(View.VISIBLE);
        } else {
            buttonLoginOut.setVisibility(View.GONE);
        }

        //1.获取最新的版本号信息
        mUpdateVersion = new UpdateVersion(this);
        // The installed version name is sent as the current version, and the answer arrives
        // through one of the two callbacks below.
        String version = ApkUtils.getVerName(mCommonActivity, mCommonActivity.getPackageName());
        mUpdateVersion.getNewestVersion(version, new AppVersionResultHandler<AppUpgradeDTO>() {
            @Override
            public void onUpdate(AppUpgradeDTO appUpgradeDTO) {
                // Here a non-null DTO is treated as an update without comparing versions; a null
                // DTO leaves the flag and the dot as they were.
                if (appUpgradeDTO != null) {
                    isCanUpdate = true;
                    mAppUpgradeDTO = appUpgradeDTO;
                    checkUpdateFit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNoPrompt(AppUpgradeDTO appUpgradeDTO) {
                // On this path the DTO is kept and the versions are compared locally to decide the
                // dot; a null DTO clears both the flag and the dot.
                if (appUpgradeDTO != null) {
                    mAppUpgradeDTO = appUpgradeDTO;
                    //2.判断是否需要更新
                    String cur = ApkUtils.getVerName(mCommonContext, mCommonActivity.getPackageName());
                    String upgrade = mAppUpgradeDTO.getVersion();
                    // The local of the same name shadows the field, which is why the field is
                    // written through SettingActivity.this below; a true result from
                    // compareVersion is taken to mean the server version is newer.
                    boolean isCanUpdate = ApkUtils.compareVersion(upgrade, cur);
                    if (isCanUpdate) {
                        SettingActivity.this.isCanUpdate = true;
                        checkUpdateFit.setVisibility(View.VISIBLE);
                    } else {
                        SettingActivity.this.isCanUpdate = false;
                        checkUpdateFit.setVisibility(View.GONE);
                    }
                } else {
                    isCanUpdate = false;
                    checkUpdateFit.setVisibility(View.GONE);
                }
            }
        }, null);

        // The click handlers read the update flag only when tapped, so a version callback that
        // arrives after binding still affects the next tap.
        bindViews();
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    private void initView() {
        buttonLoginOut = findViewById(R.id.button_login_out);//退出登录

        layoutAccountSecurity = findViewById(R.id.layout_account_security);//账号与安全
        layoutAdvice = findViewById(R.id.layout_advice);//意见建议
        layoutClearCache = findViewById(R.id.layout_clear_cache);//清除缓存
        layoutCheckUpdate = findViewById(R.id.layout_check_update);//检查更新
        layoutAboutUs = findViewById(R.id.layout_about_us);//关于我们

        textCache = (TextView) findViewById(R.id.text_cache);//清除缓存 - 文字
        textVersion = (TextView) findViewById(R.id.text_version);//检查更新 - 文字

        checkUpdateFit = findViewById(R.id.layout_check_update_fit); //检查更新 - 小红点
        layout_developer_model = (LinearLayout) findViewById(R.id.layout_developer_model);
        layoutFontSize = findViewById(R.id.layout_font_size);
    }
    /**
     * 隐藏不需要显示的模块
     */
    private void initData() {
        // Each row is guarded for null so a layout without that id does not crash here; bindViews
        // sets listeners on these views without such checks, so in practice the layout has to
        // provide them.
        if (layoutAboutUs != null) {
            layoutAboutUs.setVisibility(SettingConfig.showAboutUs() ? View.VISIBLE : View.GONE);
        }
        if (layoutClearCache != null) {
            layoutClearCache.setVisibility(SettingConfig.showClearCache() ? View.VISIBLE : View.GONE);
        }
        if (layoutCheckUpdate != null) {
            layoutCheckUpdate.setVisibility(SettingConfig.showCheckUpdate() ? View.VISIBLE : View.GONE);
        }
        if (layoutAccountSecurity != null) {
            layoutAccountSecurity.setVisibility(SettingConfig.showAccountSecurity() ? View.VISIBLE : View.GONE);
        }
        if (layoutAdvice != null) {
            layoutAdvice.setVisibility(SettingConfig.showFeedback() ? View.VISIBLE : View.GONE);
        }
        if(layoutFontSize != null){
            layoutFontSize.setVisibility(SettingConfig.showFontSize() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the title, attaches the click listeners and fills the cache-size and version texts; it
     * assumes initView has already filled the fields.
     */
    private void bindViews() {
        setCenterTitle("设置");

        //关于我们
        layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        //检查更新
        layoutCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed, because the DTO alone may come from the no-prompt
                // path, where the versions were found not to need an update.
                if (mAppUpgradeDTO != null && isCanUpdate) {
                    mUpdateVersion.showManualUpdateDialog(mAppUpgradeDTO);
                } else {
                    ToastUtils.show(mCommonContext, R.string.update_version_newest_version);
                }
            }
        });

        //清除缓存
        layoutClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this)
                        .setTitle("清除缓存")
                        .setMessage("将会清除所有的缓存（包括离线内容及图片），是否清除？")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("清除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the app cache, the image loader's disk and memory caches
                                // and the three page cache tables, then asks other components
                                // through the router to clear their own data, without waiting for
                                // any of them.
                                SystemUtils.cleanCache(SettingActivity.this);

                                ImageLoader.getInstance().clearDiskCache();
                                ImageLoader.getInstance().clearMemoryCache();

                                UrlCacheDao.get(mCommonContext).deleteAll();
                                CacheDao.get(mCommonContext).deleteAll();
                                ReadCacheDao.get(mCommonContext).deleteAll();

                                // The router callbacks here ignore their results, so a failure in
                                // another component does not stop the label reset or the success
                                // toast.
                                String imuri = "ACComponentItemIM://method/clearCache";
                                ACRouter.getACRouter().getmClient().invoke(SettingActivity.this,
                                        new ACUri(imuri), new RouterCallback<Object>() {
                                            @Override
                                            public void callback(RouterCallback.Result<Object> result) {

                                            }
                                        });

                                String uri = "ACComponentEngine://method/unInstallMicroApp";

                                ACRouter.getACRouter().getmClient().invoke(SettingActivity.this,
                                        new ACUri(uri), new RouterCallback<Object>() {
                                            @Override
                                            public void callback(RouterCallback.Result<Object> result) {

                                                if (result != null) {
                                                    result.getCode();
                                                }

                                            }
                                        });


                                //初始化文字
                                textCache.setText("0KB");

                                // The label is set to "0KB" and the toast shown at once, before
                                // the router calls report back, so the text is not a recomputed
                                // size.
                                ToastUtils.show(getApplicationContext(), "缓存清除成功");
                            }
                        });

                builder.create().show();
            }
        });

        //清除缓存 - 获取缓存信息
        long fileSize = 0;
        String cacheSize = "0KB";
        // Adds the app cache size and the size of the image loader's disk cache directory; if
        // either call throws, the exception is swallowed and whatever was added so far is kept.
        try {
            fileSize += SystemUtils.calculateCacheSizeLong((this));
            fileSize += SystemUtils.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        } catch (Exception ignored) {
        }
        // Only a positive total is formatted; zero, or a failure before anything was added, keeps
        // the "0KB" label.
        if (fileSize > 0)
            cacheSize = SystemUtils.formatFileSize(fileSize);
        textCache.setText(cacheSize);

        //意见建议
        layoutAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "ACComponentItemFeedback://activity/startPage";
                 // Opens the feedback page through the router; the result is only written to the
                 // log.
                 ACRouter.getACRouter().getmClient().invoke(SettingActivity.this,new ACUri(uri), new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {
                        Log.i("callback",""+result);
                    }

                });
            }
        });
        //账号与安全
        layoutAccountSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uri = "ACComponentLogin://method/login";
                // Goes through the login component first; the account security screen opens only
                // when the result data is Boolean.TRUE, so false or null data does nothing.
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity,new ACUri(uri),new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        if(result.getData() != null && result.getData()){
                            Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                            startActivity(intent);
                        }
                    }

                });

            }
        });

        //退出登录
        buttonLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this)
                        .setTitle("是否退出当前账号？")
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The settings activity passes itself both as the context for the
                                // router calls and as the activity to close after logout.
                                LogOut(mCommonActivity, mCommonActivity);
                            }
                        });

                builder.create().show();
            }
        });

        //版本号
        textVersion.setText(ApkUtils.getVerName(SettingActivity.this));

        //语音设置
        findViewById(R.id.layout_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three rows only show a placeholder toast and open nothing.
                ToastUtils.show(mCommonActivity, "建设中");
            }
        });

        //视频播放设置
        findViewById(R.id.layout_play_vedio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(mCommonActivity, "建设中");
            }
        });

        //消息通知设置
        findViewById(R.id.layout_message_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show(mCommonActivity, "建设中");
            }
        });

        //字体大小
        findViewById(R.id.layout_font_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FontSizeActivity.startAction(mCommonContext);
            }
        });

        // Opens a scanner through the router; the row is only visible when onResume finds the
        // developer flag set.
        layout_developer_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "ACComponentItemQrcodeScan://mehtod/startQrcodeScan";
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {

                    }
                });
            }
        });
    }

    /**
     * 退出登录
     * @param activity 上下文
     * @param finishActivity 关闭的activity
     */
    public static void LogOut(final Activity activity, @Nullable final Activity finishActivity){
        // Static so other screens can call it; passing null as finishActivity logs out without
        // closing a page. If a subject is registered under that component and key, it is first
        // notified with a Result built from code 0; with no subject this step is skipped.
        Subject<String> homeInitPersonalAuth = SubjectTable.getInstance()
                .getSubject("ACComponentTabbarContainer", "homeInitNeedPersonalAuth");
        RouterCallback.Result<String> result = new RouterCallback.Result(0,"","");
        if (homeInitPersonalAuth != null) {
            homeInitPersonalAuth.notify(result);
        }
        //退出 ACComponentItemQTTC
        String qttcLogout = "ACComponentItemQTTC://method/logout";
        // This and the next three invocations tell other components to log out; each callback is
        // empty, so their outcome is not checked and they do not hold back the final
        // login-component call.
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(qttcLogout), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });
        //退出IM
        String imuri = "ACComponentItemIM://method/loginOutIM";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(imuri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });
        //退出 ACComponentItemEcezt
        String ecerturi = "ACComponentItemEcezt://method/loginOutEcezt";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(ecerturi), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        //退出客服系统
        String csuri = "ACComponentItemCustomerServiceHuanxin://method/loginOutCS";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(csuri), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });

        // Only this call's result is acted on: when its data is Boolean.TRUE the login flow is
        // started again and finishActivity is closed, while false or null data leaves the current
        // page open.
        String uri = "ACComponentLogin://method/loginOut";
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                if (result.getData() != null && result.getData()) {


                    // Starts the login component again right after a successful logout and ignores
                    // its result.
                    String uri = "ACComponentLogin://method/login";
                    ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(uri), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(RouterCallback.Result<Boolean> result) {

                        }
                    });

                    //关闭当前页面
                    if (finishActivity != null) {
                        finishActivity.finish();
                    }

                }
            }
        });
    }

    /**
     * Pairs with the register call at the end of onCreate; without it EventBus would keep a
     * reference to this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 注销账号成功时，直接关闭该页面
     *
     * @param event 事件
     */
    @Subscribe
    public void onEventMainThread(AccountCancellationVerificationActivity.AccountCancellSuccessEvent event) {
        // Posted when account cancellation succeeds, so the settings page does not stay open for a
        // cancelled account.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so a developer flag changed elsewhere shows or hides the row when
        // the user returns; the stored value defaults to false and is cast straight to boolean.
        boolean isDeveloperModel = (boolean) SharedPreferencesUtil.get(mCommonContext, "SP_KEY_DEVELOPER_MODEL", false);
        if(isDeveloperModel){
            layout_developer_model.setVisibility(View.VISIBLE);
        }else {
            layout_developer_model.setVisibility(View.GONE);
        }
    }
}
