/*
 * Hosts the app's home screen: a bottom tab bar built from a JSON tab configuration, with the
 * selected tab's page shown in a fragment container above it. Tabs come from one of two themed
 * configurations, optionally filtered by the instance ids the current user may see; each tab's
 * page is fetched from its component through the router and swapped in by switchFragmentContent.
 * Selecting a tab can be held back by login or personal-auth checks whose flags are filled
 * asynchronously per tab index, and "plus" tabs open a page instead of being selected. Broadcasts,
 * router subscriptions and EventBus events refresh tab visibility, unread counts, red dots and the
 * whole bar while the activity lives.
 */
package com.melverio.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melverio.component.accomponenttabbar.R;
import com.melverio.router.ACRouter;
import com.melverio.router.ProxyEntity;
import com.melverio.router.RouterCallback;
import com.melverio.router.ServiceProxyManager;
import com.melverio.router.uri.ACUri;
import com.dto.PrivacyStatusDTO;
import com.dto.PrivacyStatusParams;
import com.dto.TabbarContainerDTO;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.bigapp.config.Config;
import com.pelnetro.bigapp.event.MainPageEvent;
import com.pelnetro.bigapp.event.MainPageModelEvent;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.PortraitActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.config.NewsConfig;
import com.pelnetro.common.event.MainTabClickEvent;
import com.pelnetro.common.event.MainTabSelectEvent;
import com.pelnetro.common.event.TabFastClickEvent;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.module.ad.InsertAd;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.RedPointDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.LocalBroadcastManagerUtils;
import com.pelnetro.common.utils.MetaDataUtils;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.versionupdater.AppVersionAPI;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;
import com.utils.BadgeUtil;
import com.pelnetro.common.utils.EUExUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：APP首页
 */
public class MainActivity extends PortraitActivity implements View.OnClickListener {
    /**
     * Request code matched in onRequestPermissionsResult; a grant under this code starts the MDM
     * component.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;
    /**
     * Tab icons and titles in tab order, kept parallel to tabViews so the same index addresses one
     * tab in all three lists.
     */
    private List<ImageView> imageViewList = new ArrayList<>();
    private List<TextView> textViewList = new ArrayList<>();
    private ImmersionBar mImmersionBar; //沉浸状态栏
    private FrameLayout frameLayout;
    protected Fragment mFragmentContent;
    /**
     * Every tab of the chosen configuration, before the per-user instance-id filter is applied.
     */
    private List<TabbarContainerDTO.SubModuleListBeanDTO> allmoduleDTOList;
    /**
     * Tabs actually shown, in bar order; its indexes match tabViews, needLoginMap and
     * needPersonalAuthMap.
     */
    private List<TabbarContainerDTO.SubModuleListBeanDTO> moduleDTOList = new ArrayList<>();
    //底部布局container
    private LinearLayout container_bottom;
    private List<View> tabViews = new ArrayList<>();
    /**
     * Index of the selected tab; generalAddView first sets it to the tab flagged as start page,
     * and initListener updates it on each selection.
     */
    private int index = 0;
    /**
     * Tab that was selected before the latest selection; compared with the new index to detect
     * repeated taps on the same tab.
     */
    private int lastIndex = -1;
    /**
     * True until the first login callback in non-custom mode has selected a tab.
     */
    private boolean isFirst;
    /**
     * Mirrors the "customerMode" app config; when false, tabs cannot be selected and the activity
     * closes on resume unless the user is logged in.
     */
    private boolean customMode;
    /**
     * Lets the first onResume after onCreate skip the logged-out finish check.
     */
    private boolean isInit;

    /**
     * Per tab index, whether opening the tab requires login; defaults to false and is raised to
     * true when the tab's component answers asynchronously.
     */
    private Map<Integer, Boolean> needLoginMap = new HashMap<>();
    /**
     * Per tab index, whether opening the tab requires personal authentication; filled the same way
     * as needLoginMap and cleared once the check passes.
     */
    private Map<Integer, Boolean> needPersonalAuthMap = new HashMap<>();

    private boolean isToHome;  //点击首页返回键
    private View layout_foot_bared, layout_foot_bared_older;//底部导航栏布局
    public static final String KEY_MAIN_MODEL = "KEY_MAIN_MODEL";//切换主题样式key
    public static final int KEY_MAIN_MODEL_NORMAL = 0;//默认主题
    public static final int KEY_MAIN_MODEL_OTHER = 1;//其他主题
    /**
     * Current theme, either KEY_MAIN_MODEL_NORMAL or KEY_MAIN_MODEL_OTHER, read from shared
     * preferences.
     */
    private int model;

    /**
     * Intent extra naming a module id; scrollToPage selects the first tab containing that module.
     */
    public static final String KEY_PAGE_ID = "KEY_PAGE_ID";//页面id
    /**
     * Intent extra passed on to the selected tab's fragment as its extra parameters.
     */
    public static final String KEY_EXTRA_PARAMS = "KEY_EXTRA_PARAMS";//额外参数

    private BroadcastReceiver closeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    /**
     * =========================相关方法===============================
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setEnableToolbar(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page);
        mImmersionBar = ImmersionBar.with(this);
        //初始化沉浸式
        mImmersionBar.transparentStatusBar().init();

        // Both flags start true on every creation; isFirst gates the first login-driven tab
        // selection, isInit gates the first resume.
        isFirst = true;
        isInit = true;
        //1.每次启动应用都会重置模块
        ModuleManager.clearModule();
        //2.读取保存的主题样式
        model = (int) SharedPreferencesUtil.get(this, KEY_MAIN_MODEL, KEY_MAIN_MODEL_NORMAL);
        //注册EventBus
        EventBus.getDefault().register(this);
        EUExUtil.init(this);
        frameLayout = findViewById(R.id.frameLayout);
        layout_foot_bared = findViewById(R.id.layout_foot_bared);
        layout_foot_bared_older = findViewById(R.id.layout_foot_bared_older);
        container_bottom = findViewById(R.id.container_bottom);
        if (container_bottom != null) {
            container_bottom.removeAllViews();
        }
        // Defaults to custom mode; only an app config whose "customerMode" value is something
        // other than "true" turns it off.
        customMode = true;
        if (StaticApplication.appConfig != null) {
            if (StaticApplication.getString(StaticApplication.appConfig, "customerMode", "true").equals("true")) {
                customMode = true;
            } else {
                customMode = false;
            }
        }
        //读取当前用户可见的底部导航实例
        LoginResultDTO loginInfo = AppSessionUtils.getInstance().getLoginInfo(this);
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUserId())) {
            String userId = loginInfo.getUserId();
            String instanceIds = (String) SharedPreferencesUtil.get(this, "MAIN_PAGE" + userId, "");
            authInstanceIdList.clear();
            if (!TextUtils.isEmpty(instanceIds)) {
                String[] split = instanceIds.split(",");
                authInstanceIdList.addAll(Arrays.asList(split));
            }
        }
        // Marks the interstitial ad as not yet shown for this run, so the first selection of tab 0
        // can display it.
        new InsertAd(this).setShowed(false);
        //初始化布局
        initComponentWithDataConfig();
        //判断是否自动登陆
        autoLogin();
        //检测最新隐私政策
        checkPrivacyPolicy();
        //检车是否有新版本
        checkVersion();
        //监听器
        subscribes();
        //注册网络改变监听
        registerNetReceiver();
        //注册APP关闭监听
        registerCloseReceiver();
        //注册消息变化监听
        registerMsgCountReceiver();
        // Stays false while this activity exists and is set back to true in onDestroy.
        StaticApplication.isFirst = false;
        //初始化小红点
        initTips();
        //初始化mdm管控
        checkCanInitMdm();
        //消息推送点击消息跳转
        Intent intent = getIntent();
        // Runs last so a page id carried by a push-notification intent can select a tab that
        // already exists.
        scrollToPage(intent);
    }

    /**
     * Posts the last known policy update time (omitted while still 0) and stores the time the
     * server returns; when the server reports an update, the saved privacy-agreement flag is reset
     * to false.
     */
    private void checkPrivacyPolicy() {
        PrivacyStatusParams privacyStatusParams = new PrivacyStatusParams();
        long updateTime = (long) SharedPreferencesUtil.get(this, "PRIVACY_POLICY_UPDATETIME", 0l);
        if(updateTime != 0){
            privacyStatusParams.setUpdateTime(updateTime);
        }
        String url = CommonConfig.getUrl("/tongplatform/common/article/v1/articles/privacy-status");
        AppHttpUtils.postJson(this, url, privacyStatusParams, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result, JsonObject allResult) {
                if (result != null) {
                    PrivacyStatusDTO dto = GsonUtil.jsonToBean(result.toString(), PrivacyStatusDTO.class);
                    if (dto != null) {
                        boolean updated = dto.isUpdated();
                        if(updated){
                            SharedPreferencesUtil.save(MainActivity.this, "USE_IS_AGGRESS__PRIVACY_POLICY_TAG", false);
                        }
                        SharedPreferencesUtil.save(MainActivity.this, "PRIVACY_POLICY_UPDATETIME", dto.getUpdateTime());
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return true;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        scrollToPage(intent);
    }

    /**
     * 根据资源id指定跳转页面
     *
     * @param intent
     */
    private void scrollToPage(Intent intent) {
        // Nothing happens without an intent or with an empty page id.
        if (intent == null) {
            return;
        }
        String pageId = intent.getStringExtra(KEY_PAGE_ID);
        String extraParams = intent.getStringExtra(KEY_EXTRA_PARAMS);
        if (StringUtil.isEmpty(pageId)) {
            return;
        }

        // Checks each visible tab's own module id and its sub-module ids through containsModule;
        // the first matching tab is selected with the intent's extra params, and later tabs are
        // not checked.
        for (int i = 0; i < moduleDTOList.size(); i++) {
            TabbarContainerDTO.SubModuleListBeanDTO moduleDto = moduleDTOList.get(i);
            TabbarContainerDTO.SubModuleListBeanDTO.OptionsBeanDTO options = moduleDto.getOptions();
            TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean subModuleListBean = containsModule(moduleDto, pageId);
            if (subModuleListBean != null) {
                initListener(i, tabViews.get(i), extraParams);
                return;
            }
        }
    }

    /**
     * 注册网络监听的广播
     */
    private void registerNetReceiver() {
        LocalBroadcastManagerUtils.registerReceiver(MainActivity.this, networkReceiver, ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * 注册消息数量更新的广播
     */
    private void registerMsgCountReceiver() {
        // Other components post unread counts on this action with "moduleId" and "count" extras,
        // handled by msgCountReceiver.
        LocalBroadcastManagerUtils.registerReceiver(MainActivity.this, msgCountReceiver, "com.pelnetro.bigapp.component.accomponent.base.TAB_MSG_COUNT");
    }

    /**
     * 注册App关闭的广播
     */
    private static final String BROADCAST_ACTION_DISC = "com.nwwl.exhibition.action.APP_ACTION";

    private void registerCloseReceiver() {
        LocalBroadcastManagerUtils.registerReceiver(MainActivity.this, closeBroadcastReceiver, BROADCAST_ACTION_DISC);
    }

    //基于tim未开发之前 消息类型数量
    public void setMsgCount(String moduleId, int count) {
        TextView tv_msg_count = msgCountMap.get(moduleId);
        if (tv_msg_count == null) {
            return;
        }
        if (count != 0) {
            tv_msg_count.setText("" + count);
            tv_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
            mImmersionBar.destroy();
        }
        StatusBarUtil.destroyImmersionBar();
        unSubscribes();
        super.onDestroy();
        StaticApplication.isFirst = true;
        LocalBroadcastManagerUtils.unRegisterReceiver(MainActivity.this, networkReceiver);
        LocalBroadcastManagerUtils.unRegisterReceiver(MainActivity.this, closeBroadcastReceiver);
        LocalBroadcastManagerUtils.unRegisterReceiver(MainActivity.this, msgCountReceiver);
        PageCache.get(this).clear();
    }

    private void getManifestData(){
        ArrayList<String> list = new ArrayList<>();
        list.add("UMENG_APPKEY");
        list.add("PUSH_APPID");
        list.add("PUSH_APPKEY");
        list.add("PUSH_APPSECRET");
        list.add("PUSH_APPSECRET");
        list.add("com.baidu.lbsapi.API_KEY");
        list.add("com.amap.api.v2.apikey");
        StringBuilder sb = new StringBuilder();
        for(String key : list){
            Object value = MetaDataUtils.getAppMetaData(this,key);
            if(value != null){
                sb.append(key).append(":").append(value).append("\n");
                Log.e("TAG",key+" is configured");
            }
        }
        new CustomDialog.Builder(this).setTitle("test").setMessage(sb.toString()).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * ========================监听器放置地========================================
     */
    /**
     * 监听广播，重新构建组件
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intentNet = new Intent();
            intentNet.setAction("com.pelnetro.bigapp.net.change");
            intentNet.setComponent(new ComponentName(MainActivity.this.getApplication().getPackageName(), "com.pelnetro.bigapp.component.accomponentstart.base.NetChangeReceiver"));
            LocalBroadcastManagerUtils.sendBroadcast(MainActivity.this, intentNet);
            prepareModules(moduleDTOList);
        }
    };

    private List<String> moduleIdList = new ArrayList<>();
    private List<View> newTipsList = new ArrayList<>();
    private Map<String, TextView> msgCountMap = new HashMap<>();
    /**
     * Both message module ids are routed to setIMMsgCount, which totals stored counts; any other
     * module takes the "count" extra directly, defaulting to 0.
     */
    private BroadcastReceiver msgCountReceiver = new BroadcastReceiver() {
        //消息数量，需要单独接收处理消息
        @Override
        public void onReceive(Context context, Intent intent) {
            String moduleId = intent.getStringExtra("moduleId");
            if (TextUtils.isEmpty(moduleId)) {
                return;
            }
            if (moduleId.equals("ACComponentItemMessage") || moduleId.equals("ComponentItemMessage")) {
                setIMMsgCount();
            } else {
                int count = intent.getIntExtra("count", 0);
                setMsgCount(moduleId, count);
            }
        }
    };

    /**
     * Runs when the login component reports a status change: re-checks plus-tab visibility,
     * selects the current tab once in non-custom mode (tab selection is refused while logged out
     * there), resets the ad and shows it on tab 0, then refreshes red dots and counts.
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            prepareModules(moduleDTOList);
            if (isFirst && !customMode) {
                if (!isDestroyed() && tabViews.size() > 0) {
                    isFirst = false;
                    initListener(index);
                }
            }

            InsertAd initInsertAd = new InsertAd(MainActivity.this);
            //重置开屏广告
            initInsertAd.setShowed(false);
            if (index == 0) {
                //广告
                initInsertAd.getInsertAd();
            }
            initTips();
            getMsgCount();
        }

    };

    /**
     * Recomputes the personal-auth flag of every visible tab; needPersonalAuth resets each to
     * false before asking again.
     */
    private RouterCallback initNeedPersonalAuthCallback = new RouterCallback() {
        @Override
        public void callback(Result result) {
            for (int i = 0; i < moduleDTOList.size(); i++) {
                needPersonalAuth(i,moduleDTOList.get(i));
            }
        }
    };

    private RouterCallback homeCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            prepareModules(moduleDTOList);
        }
    };

    private RouterCallback serviceAccessCallback = new RouterCallback<ServiceListDTO>() {
        @Override
        public void callback(Result<ServiceListDTO> result) {
            try {
                if (result.getData() != null) {
                    //更新小红点
                    initTips();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Each subscription pairs a component name and an event name with a callback field;
     * unSubscribes passes the same field instances so the router can match and remove them.
     */
    private void subscribes() {
        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", homeCallback);
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeInitNeedPersonalAuth", initNeedPersonalAuthCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService", "serviceAccess", serviceAccessCallback);
    }

    private void unSubscribes() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", homeCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeInitNeedPersonalAuth", initNeedPersonalAuthCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService", "serviceAccess", serviceAccessCallback);
    }

    /**
     * ========================相关处理方法====================================
     */

    /**
     * 判断是否自动登陆
     */
    private void autoLogin() {
        // Automatic login is attempted only when custom mode is off.
        if (!customMode) {
            // 发起自动登录
            final String uri = "ACComponentLogin://method/login";
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result.getData()) {
                    }
                }
            });
        }
    }

    /**
     * 检车是否有新版本
     */
    private void checkVersion() {
        AppVersionAPI.getInstance(CommonConfig.getServiceUrl()).checkVersionUpdate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkCanInitMdm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first resume, a non-custom-mode app that is no longer logged in closes the
        // home screen; isInit is cleared afterwards so only the resume right after onCreate skips
        // this.
        if (!isInit && !CommonConfig.customerMode && !AppSessionUtils.getInstance().isLogin(this)) {
            finish();
        }
        NewsConfig.getInstance(this).init();
        //重新拉取消息数量
        getMsgCount();
        isInit = false;
    }

    /**
     * 获取tabbarcontainer本地配置文件，本地没有配置文件的话获取默认的配置文件
     */
    private void initComponentWithDataConfig() {
        // 首页使用配置文件，文件若不存在，则使用默认配置文件
        if (Config.tabbarContainerDTO == null && model == KEY_MAIN_MODEL_NORMAL) {
            String tabbarContainerConfig = ModuleManager.getConfigStr("ACComponentTabbarContainer0");
            Config.tabbarContainerDTO = GsonUtil.jsonToBean(tabbarContainerConfig, TabbarContainerDTO.class);
        }

        // 首页使用配置文件，文件若不存在，则使用默认配置文件
        if (Config.tabbarContainerOtherDTO == null && model == KEY_MAIN_MODEL_OTHER) {
            String tabbarContainerOtherConfig = ModuleManager.getConfigStr("ACComponentTabbarContainer1");
            Config.tabbarContainerOtherDTO = GsonUtil.jsonToBean(tabbarContainerOtherConfig, TabbarContainerDTO.class);

            if (Config.tabbarContainerDTO == null && Config.tabbarContainerOtherDTO == null) {
                String tabbarContainerConfig = ModuleManager.getConfigStr("ACComponentTabbarContainer0");
                Config.tabbarContainerDTO = GsonUtil.jsonToBean(tabbarContainerConfig, TabbarContainerDTO.class);
            }
        }
        //基于主题样式判断使用不同的主题
        TabbarContainerDTO tabbarContainerDTO = null;
        // The other theme is used only if its configuration exists; it switches to the alternate
        // bar container and reserves 64dp at the bottom of the content frame, while the normal bar
        // reserves 48dp.
        if (model == KEY_MAIN_MODEL_OTHER && Config.tabbarContainerOtherDTO != null) {
            tabbarContainerDTO = Config.tabbarContainerOtherDTO;
            container_bottom = findViewById(R.id.container_bottom_older);
            layout_foot_bared.setVisibility(View.GONE);
            layout_foot_bared_older.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, SystemUtils.dip2px(this, 64));
            frameLayout.setLayoutParams(lp);
        } else {
            tabbarContainerDTO = Config.tabbarContainerDTO;
            container_bottom = findViewById(R.id.container_bottom);
            layout_foot_bared.setVisibility(View.VISIBLE);
            layout_foot_bared_older.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, 0, SystemUtils.dip2px(this, 48));
            frameLayout.setLayoutParams(lp);
        }

        // Seeds moduleDTOList with every tab; generalAddView then refills it according to the
        // instance-id filter.
        allmoduleDTOList = tabbarContainerDTO.getSubModuleList();
        moduleDTOList.clear();
        moduleDTOList.addAll(allmoduleDTOList);
        generalAddView();

        // Selects the start tab chosen by generalAddView (its "isIndex" option), or tab 0 when no
        // tab is flagged.
        initListener(index);
    }

    /**
     * 动态加载布局
     */
    private void generalAddView() {
        // With no allowed-id list every configured tab is shown; otherwise tabs are appended
        // inside the loop only when their instance id is listed, so tempIndex counts shown tabs
        // and indexes stay aligned: configured [A,B,C] with allowed "A,C" gives tab 0 = A and tab
        // 1 = C.
        moduleDTOList.clear();
        if (authInstanceIdList.size() <= 0) {//判断集合是否为空
            moduleDTOList.addAll(allmoduleDTOList);
        }
        tabViews.clear();
        imageViewList.clear();
        textViewList.clear();
        msgCountMap.clear();
        moduleIdList.clear();
        container_bottom.removeAllViews();
        int tempIndex = 0;
        index = 0;
        TabbarContainerDTO.SubModuleListBeanDTO moduleDto;
        TabbarContainerDTO.SubModuleListBeanDTO.OptionsBeanDTO options;
        for (int i = 0; i < allmoduleDTOList.size(); i++) {
            //tab下面的tab
            moduleDto = allmoduleDTOList.get(i);
            options = moduleDto.getOptions();
            if (authInstanceIdList.size() > 0) {
                if (!authInstanceIdList.contains(moduleDto.getInstanceId())) {
                    continue;
                }
                moduleDTOList.add(moduleDto);
            }
            // The item layout depends on three choices: prominent or not, icon-only (empty title)
            // or titled, and normal or other theme, giving eight possible layouts; a prominent tab
            // also sets a 20dp home bottom padding.
            int resId = R.layout.foot_bar_item_text;
            //底部导航
            if ("true".equals(options.getProminent())) {
                StaticApplication.homePaddingBottom = SystemUtils.dip2px(this, 20);
                if (StringUtil.isEmpty(options.getTitle())) {//展示主题
                    resId = R.layout.foot_bar_item_prominent;
                    if (model == KEY_MAIN_MODEL_OTHER && Config.tabbarContainerOtherDTO != null) {
                        resId = R.layout.foot_bar_item_prominent_older;
                    }
                } else {//展示文字
                    resId = R.layout.foot_bar_item_prominent_text;
                    if (model == KEY_MAIN_MODEL_OTHER && Config.tabbarContainerOtherDTO != null) {
                        resId = R.layout.foot_bar_item_prominent_text_older;
                    }
                }
            } else {
                if (StringUtil.isEmpty(options.getTitle())) {//展示主题
                    resId = R.layout.foot_bar_item;
                    if (model == KEY_MAIN_MODEL_OTHER && Config.tabbarContainerOtherDTO != null) {
                        resId = R.layout.foot_bar_item_older;
                    }
                } else {//展示文字
                    resId = R.layout.foot_bar_item_text;
                    if (model == KEY_MAIN_MODEL_OTHER && Config.tabbarContainerOtherDTO != null) {
                        resId = R.layout.foot_bar_item_text_older;
                    }
                }
            }
            //启动页
            String isIndex = options.getIsIndex();
            if (!TextUtils.isEmpty(isIndex) && isIndex.equals("1")) {
                // Refers to the field index, because the local index declared further down is not
                // yet in scope; the last tab with isIndex "1" becomes the start tab.
                index = tempIndex;
            }

            View view = LayoutInflater.from(MainActivity.this).inflate(resId, container_bottom, false);
            RelativeLayout ll = view.findViewById(R.id.linear_id_container);
            //根据图片解析配置文件获取defaultImage和对应的resId，在根据selectedImage获取selectresId
            ImageView imageView = ll.findViewById(R.id.image_foot_bar_item);
            TextView textView = ll.findViewById(R.id.text_foot_bar_item);
            View newTipsView = ll.findViewById(R.id.view_new_tips);
            TextView tv_msg_count = ll.findViewById(R.id.tv_msg_count);
            // Red-dot views are tagged with the tab's instance id, which initTips later uses to
            // look up the dot state.
            if (newTipsView != null) {
                newTipsView.setTag(moduleDto.getInstanceId());
                newTipsList.add(newTipsView);
            }
            // The tab's own module id and each sub-module id are all mapped to this tab's badge
            // label, so a count for any of them appears on this tab.
            if (tv_msg_count != null) {
                String moduleId = moduleDto.getModuleId();
                addModuleIdData(tv_msg_count, moduleId);
                List<TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean> subModuleList = moduleDto.getSubModuleList();
                if (subModuleList != null && subModuleList.size() > 0) {
                    for (TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean subModuleListBean : subModuleList) {
                        String subModuleId = subModuleListBean.getModuleId();
                        addModuleIdData(tv_msg_count, subModuleId);
                    }
                }
            }
            imageViewList.add(imageView);
            textViewList.add(textView);
            container_bottom.addView(view);
            int id = EUExUtil.getResDrawableID(options.getImage());
            imageView.setImageResource(id);
            if (StringUtil.isEmpty(options.getTitle())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(options.getTitle());
            }
            // Captures this tab's position for the click listener and the auth checks, shadowing
            // the field index inside this loop body.
            final int index = tempIndex;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection runs first and sets lastIndex to the previous selection, so a fast
                    // repeated tap on the already selected tab finds lastIndex equal to its own
                    // index and posts TabFastClickEvent.
                    initListener(index, v);
                    if (PreventFastClickUtils.isFastClick()) {
                        if (lastIndex == index) {
                            EventBus.getDefault().post(new TabFastClickEvent());
                        }
                    }
                }
            });
            tabViews.add(view);

            // Flags are stored under the shown-tab index, matching the index that initListener
            // later reads.
            needLogin(index,moduleDto);
            needPersonalAuth(index, moduleDto);
            //控制tab+的显示
            prepareModule(moduleDto, view);
            tempIndex++;
        }
        // Counts are fetched only after moduleIdList has been rebuilt for the new tabs.
        getMsgCount();
    }

    /**
     * Any id containing "ACComponentItemIM" or "ACComponentItemMessage" is reduced to
     * "ACComponentItemMessage", so IM and message counts share one label; the first label
     * registered for an id keeps it.
     */
    private void addModuleIdData(TextView tv_msg_count, String moduleId) {
        if (moduleId.contains("ACComponentItemIM") || moduleId.contains("ACComponentItemMessage")) {
            moduleId = "ACComponentItemMessage";
        }
        if (!msgCountMap.containsKey(moduleId)) {
            msgCountMap.put(moduleId, tv_msg_count);
            moduleIdList.add(moduleId);
        }
    }

    private boolean isHasIM;

    /**
     * 获取消息数量，个性化部分 放在组件里面实现
     */
    private void getMsgCount() {
        // Only one source is queried, in this order: the phone-book-org module if a tab holds it,
        // else the message module, else the message service when a proxy for it is registered.
        if (moduleIdList.contains("ACComponentItemEntPhoneBookOrg")) {
            String uri = "ACComponentItemEntPhoneBookOrg://method/getMsgCount";
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Integer>() {
                @Override
                public void callback(Result<Integer> result) {
                    if (result != null) {
                        Integer data = result.getData();
                        if (data == null) {
                            data = 0;
                        }
                        setMsgCount("ACComponentItemEntPhoneBookOrg", data);
                    }
                }
            });
        } else if (moduleIdList.contains("ACComponentItemMessage")) {
            // Logged-out users get a hidden message badge; otherwise the message count is
            // refreshed, then the IM count, and their callback totals both through setIMMsgCount.
            if (!AppSessionUtils.getInstance().isLogin(this)) {
                setMsgCount("ACComponentItemMessage", 0);
            } else {
                String uri = "ACComponentItemMessage://method/getMsgCount";
                ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        String uri = "ACComponentItemIM://method/refreshMsgCount";
                        ACRouter.getACRouter().getmClient().invoke(MainActivity.this, new ACUri(uri), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                if (result != null && result.getData()) {
                                    isHasIM = true;
                                }
                                setIMMsgCount();

                            }
                        });
                    }
                });
            }
        } else {
            ProxyEntity moudleEntity = ServiceProxyManager.getInstance().getServiceProxy("ACComponentItemMessage");
            if (moudleEntity != null) {
                String uri = "ACComponentItemMessage://method/getMsgCount";
                ACRouter.getACRouter().getmClient().invoke(MainActivity.this, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                    }
                });
            }
        }
    }

    /**
     * Adds the stored message count to the stored IM count when IM is present, e.g. 3 + 2 = 5, and
     * shows the total both on the tab label and as the launcher badge.
     */
    private void setIMMsgCount() {
        int count = (int) SharedPreferencesUtil.get(MainActivity.this, "MESSAGE_MSG_COUNT", 0);
        int imCount = 0;
        if (isHasIM) {
            imCount = (int) SharedPreferencesUtil.get(MainActivity.this, "IM_MSG_COUNT", 0);
        }
        int countTotal = count + imCount;
        setMsgCount("ACComponentItemMessage", countTotal);
        BadgeUtil.setBadgeCount(MainActivity.this, countTotal);
    }

    /**
     * Allowed tab instance ids for the current user; an empty list means no filtering.
     */
    private List<String> authInstanceIdList = new ArrayList<>();

    /**
     * Walks the given tabs against tabViews by position and stops at the first index that has no
     * view.
     */
    private void prepareModules(List<TabbarContainerDTO.SubModuleListBeanDTO> moduleDTOList) {
        if (moduleDTOList == null) {
            return;
        }
        TabbarContainerDTO.SubModuleListBeanDTO moduleDto;
        TabbarContainerDTO.SubModuleListBeanDTO.OptionsBeanDTO options;
        for (int i = 0; i < moduleDTOList.size(); i++) {
            moduleDto = moduleDTOList.get(i);
            options = moduleDto.getOptions();
            //控制tab+的显示
            if (tabViews.size() <= i) {
                break;
            }
            View view = tabViews.get(i);
            prepareModule(moduleDto, view);
        }
    }

    /**
     * Only tabs holding a plus module are handled: that module's initModule call reports with code
     * 0 whether the tab should show, and the view's visibility is changed 200 ms later on its own
     * queue.
     */
    private void prepareModule(TabbarContainerDTO.SubModuleListBeanDTO subModuleListBeanDTO, View view) {
        if (subModuleListBeanDTO == null) {
            return;
        }
        TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean specialModuleBean = containsPlus(subModuleListBeanDTO);
        if (specialModuleBean != null) {  //只在需要控制显示时进行处理
            String instanceId = specialModuleBean.getInstanceId();
            String moudleId = specialModuleBean.getModuleId();
            String url = moudleId + "://method/initModule?id=" + instanceId;
            ACRouter.getACRouter().getmClient().invoke(MainActivity.this, new ACUri(url), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result != null && result.getCode() == 0) {
                        if (result.getData()) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        } else {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setVisibility(View.GONE);
                                }
                            }, 200);
                        }
                    }
                }
            });
        }
    }

    /**
     * 检查是否包含tab+
     *
     * @param subModuleListBeanDTO
     */
    private TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean containsPlus(TabbarContainerDTO.SubModuleListBeanDTO subModuleListBeanDTO) {
        String plusModuleId = "ACComponentContainerPlusTab";
        return containsModule(subModuleListBeanDTO, plusModuleId);
    }

    /**
     * A module id starting with "ACComponent" is also matched without its first two characters,
     * e.g. "ACComponentContainerPlusTab" matches "ComponentContainerPlusTab". A tab matching
     * directly is returned as a new bean copying its instance id, module id and sub-modules;
     * otherwise the first matching sub-module is returned, or null.
     */
    private TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean containsModule(TabbarContainerDTO.SubModuleListBeanDTO subModuleListBeanDTO, String moduleId) {
        String moduleIdNew = moduleId;
        if (moduleId.startsWith("ACComponent")) {
            moduleIdNew = moduleId.substring(2);
        }
        if (subModuleListBeanDTO.getModuleId().equals(moduleId) || subModuleListBeanDTO.getModuleId().equals(moduleIdNew)) {
            //判断单独的
            TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean subModuleListBean = new TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean();
            subModuleListBean.setInstanceId(subModuleListBeanDTO.getInstanceId());
            subModuleListBean.setModuleId(subModuleListBeanDTO.getModuleId());
            subModuleListBean.setSubModuleList(subModuleListBeanDTO.getSubModuleList());
            return subModuleListBean;
        } else {
            //判断组合的
            if (subModuleListBeanDTO.getSubModuleList() != null && subModuleListBeanDTO.getSubModuleList().size() > 0) {
                for (TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean item : subModuleListBeanDTO.getSubModuleList()) {
                    if (item.getModuleId().equals(moduleId) || item.getModuleId().equals(moduleIdNew)) {
                        return item;
                    }
                }
            }
            return null;
        }
    }


    /**
     * 检查是否包含个人认证
     *
     * @param index
     * @param subModuleListBeanDTO
     */
    private void needPersonalAuth(final int index, TabbarContainerDTO.SubModuleListBeanDTO subModuleListBeanDTO) {
        //默认可以点击
        needPersonalAuthMap.put(index, false);
        // Tabs without sub-modules and tabs with two or more keep the default false; only a single
        // sub-module is asked, and its true answer arrives asynchronously.
        if (subModuleListBeanDTO.getSubModuleList() != null && subModuleListBeanDTO.getSubModuleList().size() > 0) {
            if (subModuleListBeanDTO.getSubModuleList().size() > 1) {
                return;
            }
            for (TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean item : subModuleListBeanDTO.getSubModuleList()) {
                String url = item.getModuleId() + "://method/needPersonalAuth";
                ACRouter.getACRouter().getmClient().invoke(MainActivity.this, new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result != null && result.getCode() == 0 && result.getData()) {
                            needPersonalAuthMap.put(index, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 检查是否登录
     *
     * @param index
     * @param subModuleListBeanDTO
     */
    private void needLogin(final int index, TabbarContainerDTO.SubModuleListBeanDTO subModuleListBeanDTO) {
        // Same rule as needPersonalAuth: false by default, and only a tab with exactly one
        // sub-module can be switched to true by its component's answer.
        needLoginMap.put(index, false);
        if (subModuleListBeanDTO.getSubModuleList() != null && subModuleListBeanDTO.getSubModuleList().size() > 0) {
            if (subModuleListBeanDTO.getSubModuleList().size() > 1) {
                return;
            }
            for (TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean item : subModuleListBeanDTO.getSubModuleList()) {
                String url = item.getModuleId() + "://method/needLogin";
                ACRouter.getACRouter().getmClient().invoke(MainActivity.this, new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result != null && result.getCode() == 0 && result.getData()) {
                            needLoginMap.put(index, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 监听器
     *
     * @param index
     */
    private void initListener(final int index) {
        // Fails with an index error when the index is outside tabViews, e.g. when the bar has no
        // tabs.
        initListener(index, tabViews.get(index));
    }

    private void initListener(final int index, final View view) {
        initListener(index, view, "");
    }

    private void initListener(final int index, final View view, final String extraParams) {
        // Every selection request for tab 0 asks for the interstitial ad, even when the request is
        // later stopped by a login or auth check.
        if (index == 0) {
            //广告
            new InsertAd(MainActivity.this).getInsertAd();
        }
        TabbarContainerDTO.SubModuleListBeanDTO subModuleListBeanDTO = moduleDTOList.get(index);
        TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean specialModuleBean = containsPlus(subModuleListBeanDTO);
        // A plus tab opens its start page and never becomes the selected tab, so index and the
        // highlighted tab stay unchanged.
        if (specialModuleBean != null) {
            onPlusClick(specialModuleBean);
            return;
        }
        if (!customMode && !AppSessionUtils.getInstance().isLogin(this)) {
            return;
        }
        // If the tab needs login and the user is logged out, the login page is opened and
        // selection is retried only when login reports true.
        if (needLoginMap.get(index) != null && needLoginMap.get(index) && !AppSessionUtils.getInstance().isLogin(MainActivity.this)) {
            String uri = "ACComponentLogin://method/login";
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result.getData()) {
                        initListener(index, view);
                    }
                }
            });
            return;
        }

        // If personal auth is required, the auth-center result decides; on success the flag is
        // cleared before retrying, which lets the retry pass this check.
        if (needPersonalAuthMap.get(index) != null && needPersonalAuthMap.get(index) && AppSessionUtils.getInstance().isLogin(MainActivity.this)) {
            String uri = "ACComponentItemAuthCenter://method/getPersonalAuthInfo";
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    if (result.getData()) {
                        needPersonalAuthMap.put(index, false);
                        initListener(index, view);
                    }
                }
            });
            return;
        }
        // From here on the selection is committed: indexes are updated, listeners are notified,
        // the tab title is saved, the tab's page is requested and the status bar mode follows the
        // tab's "dark" option.
        lastIndex = this.index;
        this.index = index;
        EventBus.getDefault().post(new MainTabSelectEvent(index));
        String selectedImage = moduleDTOList.get(index).getOptions().getSelectedImage();
        String selectedTabName = moduleDTOList.get(index).getOptions().getTitle();
        if (!TextUtils.isEmpty(selectedTabName)) {
            SharedPreferencesUtil.save(this, "ACComponentTabbarContainer_MAIN_ACTIVITY_SELECTED_TAB_NAME", selectedTabName);
        }
        initAccomponentRelative(getUri(index), null, null, moduleDTOList.get(index).getInstanceId(), extraParams);
        //状态栏切换
        String isDark = moduleDTOList.get(index).getOptions().getDark();
        if ("true".equals(isDark)) {
            StatusBarUtil.StatusBarDarkMode(this, true);
        } else {
            StatusBarUtil.StatusBarLightMode(this, true);
        }

        //所有tab恢复为未选中状态
        for (int imgaeIndex = 0; imgaeIndex < imageViewList.size(); imgaeIndex++) {
            ImageView imageView = imageViewList.get(imgaeIndex);
            TextView textView = textViewList.get(imgaeIndex);
            // 底部导航默认背景修改
            String imageName = moduleDTOList.get(imgaeIndex).getOptions().getImage();
            int defautDrawableId = EUExUtil.getResDrawableID(imageName);
            imageView.setImageResource(defautDrawableId);
            textView.setTextColor(getResources().getColor(R.color.textGrey));
        }

        RelativeLayout relativeLayout = view.findViewById(R.id.linear_id_container);
        ImageView imageView = relativeLayout.findViewById(R.id.image_foot_bar_item);
        TextView textView = relativeLayout.findViewById(R.id.text_foot_bar_item);
        //底部导航选中背景修改为selectedImage图标
        int selectDrawableId = EUExUtil.getResDrawableID(selectedImage);
        imageView.setImageResource(selectDrawableId);
        textView.setTextColor(getResources().getColor(R.color.brandColor));

    }

    private void onPlusClick(TabbarContainerDTO.SubModuleListBeanDTO.SubModuleListBean subModuleListBeanDTO) {
        String instanceId = subModuleListBeanDTO.getInstanceId();
        String moudleId = subModuleListBeanDTO.getModuleId();
        String url = moudleId + "://activity/startPage?id=" + instanceId;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(url), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                if (result != null && result.getCode() == 0) {

                }
            }
        });
    }

    /**
     * 切换Fragment显示的方法
     *
     * @param resId
     * @param to
     * @param tag
     */
    public void switchFragmentContent(int resId, Fragment to, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mFragmentContent != null) {
            if (mFragmentContent != to) {
                if (!to.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
                    transaction.hide(mFragmentContent).add(resId, to, tag);
                } else {
                    transaction.hide(mFragmentContent).show(to);
                }
            }
        } else {
            if (!to.isAdded() && getSupportFragmentManager().findFragmentByTag(tag) == null) {
                transaction.add(resId, to, tag);
            } else {
                transaction.show(to);
            }
        }
        transaction.commitAllowingStateLoss();
        mFragmentContent = to;

    }

    @Override
    public void onClick(View v) {

    }

    /**************************** 中转逻辑 *****************************/
    /**
     * 初始化组件
     *
     * @param url url
     */
    private void initAccomponentRelative(String url, final ImageView imgHeaderRight, final TextView textView, final String instanceId, final String extraParams) {
        ACRouter.getACRouter().getmClient().invoke(MainActivity.this, new ACUri(url), new RouterCallback<Fragment>() {
            @Override
            public void callback(Result<Fragment> result) {
                if (result != null && result.getCode() == 0) {
                    Fragment fragment = result.getData();
                    if (fragment instanceof BaseFragment) {
                        if (!StringUtil.isEmpty(extraParams)) {
                            ((BaseFragment) fragment).setExtraParams(extraParams);
                        } else {
                            ((BaseFragment) fragment).setExtraParams("");
                        }
                    }
                    switchFragmentContent(R.id.frameLayout, fragment, instanceId);
                }
            }
        });
    }

    /**
     * 获取URL
     *
     * @return string
     */
    private String getUri(int index) {
        String instanceId = moduleDTOList.get(index).getInstanceId();
        String moudleId = moduleDTOList.get(index).getModuleId();
        final String uri = moudleId + "://method/getView?id=" + instanceId;
        return uri;
    }


    private long exitTime = 0;

    /**
     * 两次点击系统返回键退出
     *
     * @param keyCode keyCode
     * @param event   event
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a hint and records the time; a second press within 2000 ms
        // closes the activity, e.g. presses at 10000 ms and 11500 ms (1500 ms apart) finish it.
        // Back is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isToHome) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(MainActivity.this, R.string.exit_tip, Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 已登录时初始化ac_mdm
     */
    private void checkCanInitMdm() {
        // MDM starts only for a logged-in user, checked at creation and on every restart.
        if (AppSessionUtils.getInstance().isLogin(this)) {
            initACComponentMDM("");
        }
    }


    /**
     * APP授权时候调用
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BAIDU_READ_PHONE_STATE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initACComponentMDM("");
        }
    }

    /**
     * APP MDM初始化
     */
    private void initACComponentMDM(String isCommond) {
        // Only an empty argument produces a request URI.
        String uri = null;
        if (TextUtils.isEmpty(isCommond)) {
            uri = "ACComponentMDM://method/getView?appid=11&appkey=11&iscommond=0";
        }
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri), new RouterCallback<Object>() {
            @Override
            public void callback(Result<Object> result) {
                if (result != null && result.getCode() == 0) {

                }
            }
        });
    }

    /**
     * After red-point data loads, each red dot is shown or hidden by the instance id stored in its
     * tag; a failure on one view is caught so the rest are still updated.
     */
    private void initTips() {
        ServiceTipsWrapper.getInstance(this).init(new AppHttpResultHandler<RedPointDTO>() {
            @Override
            public void onSuccess(RedPointDTO result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                for (View view : newTipsList) {
                    try {
                        String tag = view.getTag().toString();
                        boolean hasTips = ServiceTipsWrapper.getInstance(getApplicationContext()).hasRedPoint(tag);
                        view.setVisibility(hasTips ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                    }
                }

            }
        });
    }

    /**
     * 屏蔽fragment重叠问题的关键代码
     *
     * @param outState outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the saved fragment state stops the system from restoring old tab fragments on
        // recreation, which would otherwise overlap the fragments added again by the new bar.
        outState.putParcelable("android:support:fragments", null);
    }


    @Subscribe
    public void onEventMainThread(MainPageEvent event) {
        //数据变化时候 重置底部导航
        String instanceIds = event.getInstanceIds();
        // Replaces the allowed-id list with the event's comma-separated ids, or empties it, and
        // rebuilds the whole bar from it.
        authInstanceIdList.clear();
        if (!TextUtils.isEmpty(instanceIds)) {
            String[] split = instanceIds.split(",");
            authInstanceIdList.addAll(Arrays.asList(split));
        }
        initComponentWithDataConfig();
    }

    @Subscribe
    public void onEventMainThread(MainPageModelEvent event) {
        //更换主题布局 刷新
        model = (int) SharedPreferencesUtil.get(this, KEY_MAIN_MODEL, KEY_MAIN_MODEL_NORMAL);
        initComponentWithDataConfig();
    }

    /**
     * 选中某个tab
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MainTabClickEvent event) {
        // An index of -1 means no tab should be selected.
        if (event.getSelectTabIndex() != -1) {
            initListener(event.getSelectTabIndex());
        }
    }


}
