/*
 * Hosts a configurable home page built from module fragments fetched through the router, inside a
 * pull-to-refresh list with an optional floating title bar. Module configuration comes from
 * getConfigDto: a single module fills the page directly, while several modules each become a
 * header view of the list that holds one child fragment. Pull-to-refresh, login-change callbacks
 * and the error view all go through getAlldata, which asks each module to update and notifies the
 * tab container. The id lists, moduleMap and mFragmentMap are filled during setup and then read by
 * the event handlers, the auto-retry loop, onHiddenChanged and setExtraParams. A timed retry loop
 * re-requests updates for module fragments whose views still have no height.
 */
package com.pelnetro.bigapp.component.accommponentcontainerlisttab.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.adapter.ComponentHomeAdapter;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.dto.NavigationItemDTO;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.utils.HoverButtonUtils;
import com.pelnetro.bigapp.component.accommponentcontainerlisttab.utils.NavigationBarUtils;
import com.pelnetro.bigapp.component.accomponentcontainerlisttab.R;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.bean.HomeInforData;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.bean.event.OrgSwitchEmptyEvent;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.module.home.HomeScrollListenerManager;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.pulllistview.CurPtrHouseHeader;
import com.pelnetro.common.pulllistview.FixRequestDisallowTouchEventPtrFrameLayout;
import com.pelnetro.common.utils.IdiUtils;
import com.pelnetro.common.utils.StringUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The generic argument ModuleOptionsDTO is the type getConfigDto returns; it supplies the module
 * list, navigation bar, top title and hover button settings.
 */
public class HomeFragment extends BaseFragment<ModuleOptionsDTO> {
    private Context mContext;
    /**
     * 主页
     */
    View rootView;
    FixRequestDisallowTouchEventPtrFrameLayout mPtrClassicFrameLayout;
    private RelativeLayout rl_root;
    private RecyclerView mRecyclerView;
    NavigationBarUtils navigationBarUtils;
    private HoverButtonUtils hoverButtonUtils;
    /**
     * Instance ids of the configured modules; HomeNetErrorEvent is only acted on for ids in this
     * list.
     */
    private List<String> instanceIdList;
    /**
     * Module ids of the page modules plus those from the navigation bar's add-function items;
     * OrgSwitchEmptyEvent is only acted on for ids in this list.
     */
    private List<String> moduleIdList;
    private View toolbar_all;
    private View layout_error;
    private View layout_empty;
    private LinearLayout ll_fixedView;
    /**
     * True when the title bar floats over the content; it decides whether the reconnect receiver
     * and cached-data events hide toolbar_all.
     */
    private boolean suspend;
    /**
     * Gates pull-to-refresh, the floating toolbar on scroll and the suspend toolbar after refresh;
     * to hide the toolbar at creation it must be set before onCreateCustomView runs.
     */
    private boolean refreshEnable = true;
    /**
     * Sum of every dy from onScrolled, so it tracks how far the list has scrolled from the top and
     * drives the toolbar alpha.
     */
    int mDistance = 0;//滑动距离
    int distanceheight = 0;//高度
    /**
     * Maps instance id to module id, so onHiddenChanged can build each module's route.
     */
    private HashMap<String, String> moduleMap = new HashMap<>();
    private ComponentHomeAdapter componentHomeAdapter;
    /**
     * Each child fragment added to the page, keyed to its updateData route; autoUpdate and
     * setExtraParams walk this map.
     */
    private Map<Fragment, String> mFragmentMap = new HashMap<>();
    /**
     * Stays false until the first refresh callback, so the automatic refresh started in initView
     * does not fetch data.
     */
    private boolean isInit = false;
    private Button join_club;

    /**
     * Reloads every module whenever the login component reports a login status change.
     */
    private RouterCallback loginCallback = new  RouterCallback<String>(){
        @Override
        public void callback(RouterCallback.Result<String> result) {
            getAlldata();
        }
    };

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_view, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.view);
        // The listener is attached before initView, which later calls it by hand with zero deltas.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mContext = getActivity();
        // The two toolbar containers hold the normal and floating title bars that
        // NavigationBarUtils fills and switches between.
        navigationBarUtils = new NavigationBarUtils(this, (ViewGroup) rootView.findViewById(R.id.toolbar_all), (ViewGroup) rootView.findViewById(R.id.toolbar_all_suspend));
        hoverButtonUtils = new HoverButtonUtils(this);
        // initView needs rootView, mContext and navigationBarUtils, so it runs only after they are
        // set.
        initView();
        if (!refreshEnable) {
            navigationBarUtils.hideToolBarView();
        }
        // EventBus and the reconnect receiver are registered on the first view creation and
        // released in onDestroy with the same context.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        }
        // Starts the first of the timed retries; mFragmentMap is still empty here, as fragments
        // arrive later through router callbacks.
        startAutoUpdate();
        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("yy","");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("yy","");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("yy","");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("yy","");
    }

    private void initView() {
        //标题栏显示控制
        toolbar_all = rootView.findViewById(R.id.toolbar_all);
        layout_error = rootView.findViewById(R.id.layout_error);
        layout_empty = rootView.findViewById(R.id.layout_empty);
        join_club = (Button) rootView.findViewById(R.id.join_club);
        rl_root = (RelativeLayout) rootView.findViewById(R.id.demo_textview);
        ll_fixedView = (LinearLayout) rootView.findViewById(R.id.ll_fixedView);
        join_club.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAddActivity();
            }
        });
        ImageView image = (ImageView) rootView.findViewById(R.id.recycleview_view_error_tip_img);
        image.setImageResource(R.drawable.img_blank_network_error);
        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAlldata();
            }
        });
        //下拉刷新偏移量调整
        View linear_bar = rootView.findViewById(R.id.relv);
        if (linear_bar != null) {
            linear_bar.setVisibility(View.VISIBLE);
            // The two status bar spacers are sized to the status bar height, so the toolbars and
            // the refresh header sit below it.
            linear_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        }
        View linear_bar_suspend = rootView.findViewById(R.id.relv_suspend);
        if (linear_bar_suspend != null) {
            linear_bar_suspend.setVisibility(View.VISIBLE);
            linear_bar_suspend.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        }
        //下拉刷新
        mPtrClassicFrameLayout = (FixRequestDisallowTouchEventPtrFrameLayout) rootView.findViewById(R.id.frame_home);
        initFresh();
        // This first automatic refresh reaches onRefreshBegin while isInit is false, so it only
        // shows the header and closes it after about 2.1 seconds.
        mPtrClassicFrameLayout.autoRefresh(true);

        // The adapter holds the list header views into which getModleView places module fragments.
        if (mContext != null) {
            List<HomeInforData> homeInforDataList = getInforDataList();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            componentHomeAdapter = new ComponentHomeAdapter(homeInforDataList);

            if (mRecyclerView != null) {
                mRecyclerView.setAdapter(componentHomeAdapter);
            }
            componentHomeAdapter.addData(homeInforDataList);
        }

        // Configuration runs after the adapter exists, because the multi-module path adds header
        // views to it.
        initComponentWithDataConfig();
        //滑动主动触发
        mOnScrollListener.onScrolled(mRecyclerView, 0, 0);
        //添加登陆监听

        if (!EventBus.getDefault().isRegistered(this)) {
            // initView runs before onCreateCustomView registers EventBus, so on first view
            // creation this check passes and the login subscription is made once.
            ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        }
    }

    private void startAddActivity() {
        // Router URI of the join-club page; the click result is not used.
        String addStr  = "ACComponentItemTradeClub://activity/startJoinClub";
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(addStr), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {

            }
        });

    }

    @Override
    public void onDestroy() {
        //取消注册登陆监听
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin","loginStatusChanged",loginCallback);
        super.onDestroy();
        // Unregistering EventBus and the receiver mirrors the registration done on first view
        // creation, with the same mContext.
        EventBus.getDefault().unregister(this);
        mContext.unregisterReceiver(netReceiver);
    }

    private void initFresh() {
        // The header shows the floating toolbar again once the refresh resets or completes, but
        // only when refreshing is enabled.
        CurPtrHouseHeader ptrClassicHeader = new CurPtrHouseHeader(mContext, new CurPtrHouseHeader.OnUIEventListener() {
            @Override
            public void onUIRefreshPrepare() {

            }

            @Override
            public void onUIRefreshBegin() {

            }

            @Override
            public void onUIReset() {
                if (refreshEnable) {
                    navigationBarUtils.showToolbarSuspend();
                }
            }

            @Override
            public void onUIRefreshComplete() {
                //下拉刷新完毕后执
                if (refreshEnable) {
                    navigationBarUtils.showToolbarSuspend();
                }
            }
        });
        // Both close animations take 200 ms.
        mPtrClassicFrameLayout.setDurationToClose(200);
        mPtrClassicFrameLayout.setDurationToCloseHeader(200);
        mPtrClassicFrameLayout.addPtrUIHandler(ptrClassicHeader);
        mPtrClassicFrameLayout.setHeaderView(ptrClassicHeader);

        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only while refreshing is enabled and the RecyclerView is
                // already scrolled to its top.
                return refreshEnable && PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Data is fetched 100 ms after the pull starts.
                mPtrClassicFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only refreshes after the first one reload data; the first one just
                        // closes the header 2 seconds later.
                        if (isInit) {
                            getAlldata();
                        } else {
                            mPtrClassicFrameLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mPtrClassicFrameLayout.refreshComplete();
                                }
                            }, 2000);
                        }
                        // Set after the check, so every later pull goes through getAlldata.
                        isInit = true;
                    }
                }, 100);
            }
        });
    }

    /**
     * 获取子模块的所有数据
     */
    private void getAlldata() {
        // The error view is hidden up front; a later HomeNetErrorEvent can show it again.
        layout_error.setVisibility(View.GONE);
        ModuleOptionsDTO moduleOptionsDTO = getConfigDto();
        if (moduleOptionsDTO != null) {
            if (moduleOptionsDTO.getOptions() != null && moduleOptionsDTO.getOptions().getNavigationBar() != null) {
                //更新标题栏配置
                navigationBarUtils.update(moduleOptionsDTO.getOptions().getNavigationBar());
            } else {
                //头部悬停title影藏(锁头部)
                navigationBarUtils.hideToolBarView();

            }

            List<ModuleDTO> moduleList = moduleOptionsDTO.getModuleList();

            // instanceIdList is rebuilt on each refresh, while moduleIdList keeps growing and so
            // must already exist from initComponentWithDataConfig.
            instanceIdList = new ArrayList<>();
            if (moduleList != null) {
                for (int i = 0; i < moduleList.size(); i++) {
                    String moduleId = moduleList.get(i).getModuleId();
                    String instanceId = moduleList.get(i).getInstanceId();
                    //集合ID
                    instanceIdList.add(instanceId);
                    moduleIdList.add(moduleId);
                    //刷新数据
                    updateData(moduleId, instanceId);

                }
            }

        }

        //主页总刷新结束后结束
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The header closes on a fixed 2 second timer, not when the modules report back.
                mPtrClassicFrameLayout.refreshComplete();
            }
        }, 2000);
        //主页刷新后主动通知
        Subject<String> refreshChange = SubjectTable.getInstance().getSubject("ACComponentTabbarContainer", "homeRefresh");
        // Result code 0 with empty message and data, sent to anything subscribed to the tab
        // container's homeRefresh subject.
        RouterCallback.Result refreshData = new RouterCallback.Result<>(0, "", "");
        refreshChange.notify(refreshData);
    }

    /**
     * 刷新模块数据
     *
     * @param moduleId
     * @param instanceId
     */
    private void updateData(String moduleId, String instanceId) {
        try {
            String url = moduleId + "://method/updateData?instanceId=" + instanceId;
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    if (result != null) {
                        int code = result.getCode();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 初始化子模块配置
     */
    private void initComponentWithDataConfig() {
        // Without a configuration the page stays empty, and neither the id lists nor moduleMap are
        // created.
        ModuleOptionsDTO moduleOptionsDTO = getConfigDto();
        if (moduleOptionsDTO == null) {
            return;
        }
        List<ModuleDTO> moduleList = moduleOptionsDTO.getModuleList();
        //保存所有子模块instanceId
        instanceIdList = new ArrayList<>();
        moduleIdList = new ArrayList<>();
        moduleMap = new HashMap<>();
        // Floating defaults to true; a non-empty suspend value replaces it with suspend equal to
        // "true", a non-empty style then replaces that with style equal to "1", and fewer than two
        // modules force false.
        suspend = true;
        if (moduleOptionsDTO.getOptions() != null && moduleOptionsDTO.getOptions().getNavigationBar() != null) {
            //标题栏是否悬停
            if (!StringUtil.isEmpty(moduleOptionsDTO.getOptions().getNavigationBar().getSuspend())) {
                suspend = "true".equals(moduleOptionsDTO.getOptions().getNavigationBar().getSuspend());
            }
            if (!StringUtil.isEmpty(moduleOptionsDTO.getOptions().getNavigationBar().getStyle())) {
                // Because style is checked last it wins: suspend "true" with style "2" and three
                // modules gives false.
                suspend = "1".equals(moduleOptionsDTO.getOptions().getNavigationBar().getStyle());
            }
            if (moduleList == null || moduleList.size() <= 1) {
                //单模块不做悬停
                suspend = false;
            }
            navigationBarUtils.addNavagationBar(moduleOptionsDTO.getOptions().getNavigationBar(), suspend);

            getNavigationItems(moduleOptionsDTO.getOptions().getNavigationBar());

        } else {
            //头部悬停title影藏(锁头部)
            navigationBarUtils.hideToolBarView();
        }

        if (moduleList != null) {
            if (moduleList.size() == 1) {
                // A single module replaces the pull-to-refresh list, so it gets no header views,
                // no pull refresh and no hover button, since the method returns early.
                mPtrClassicFrameLayout.setVisibility(View.GONE);
                String moduleId = moduleList.get(0).getModuleId();
                String instanceId = moduleList.get(0).getInstanceId();
                instanceIdList.add(instanceId);
                moduleIdList.add(moduleId);
                //缓存模块model
                moduleMap.put(instanceId, moduleId);
                String topTitle = moduleOptionsDTO.getOptions() != null ? moduleOptionsDTO.getOptions().getTopTitle() : null;
                // The module shows its own title only when the home page has no toolbar.
                boolean showTitle = !navigationBarUtils.isHasToolbar();
                getSingleView(moduleId, instanceId, topTitle, showTitle);
                return;
            } else {
                for (int i = 0; i < moduleList.size(); i++) {
                    String moduleId = moduleList.get(i).getModuleId();
                    String instanceId = moduleList.get(i).getInstanceId();
                    instanceIdList.add(instanceId);
                    moduleIdList.add(moduleId);
                    //缓存模块model
                    moduleMap.put(instanceId, moduleId);
                    // The index is the position of the module in the configuration, used as the
                    // header position in the adapter.
                    getModleView(moduleId, instanceId, i);
                }
            }

        }
        //可拖动按钮初始化处理
        if (moduleOptionsDTO.getOptions() != null) {
            // The hover button is attached to rl_root for multi-module pages or pages with no
            // module list.
            hoverButtonUtils.showHoverButton(moduleOptionsDTO.getOptions().getHoverButton(), rl_root);
        }

    }


    /**
     * 加入navigationBar上的按钮到id集合中，为加载数据做准备
     *
     * @param navigationDTO
     */
    private void getNavigationItems(ComponentNavigationDTO navigationDTO) {
        // Navigation bars with no add-function items add nothing to moduleIdList.
        if (navigationDTO.getAddFunction() == null) {
            return;
        }
        List<NavigationItemDTO> addFunction = navigationDTO.getAddFunction();
        for (NavigationItemDTO navigationItemDTO : addFunction) {
            String navigationModuleId = navigationItemDTO.getModuleId();
            // Lets OrgSwitchEmptyEvent from a navigation-bar module toggle the empty view too.
            moduleIdList.add(navigationModuleId);
        }
    }

    /**
     * 展示单模块内容
     *
     * @param moduleId   会根据不同的moudleId执行不同模块代码
     * @param instanceId 实例id,不同数据的唯一标识
     */
    private void getSingleView(String moduleId, String instanceId, final String topTitle, final boolean showTitle) {
        // The instance id goes in both the instanceId and id parameters; the update route is
        // stored with the fragment for later retries.
        String url = moduleId + "://method/getInstanceView?instanceId=" + instanceId + "&id=" + instanceId;
        final String update = moduleId + "://method/updateData?instanceId=" + instanceId;
        //删除旧模块数据
        ModuleManager.removeModule(instanceId);
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {
            @Override
            public void callback(RouterCallback.Result<Fragment> result) {
                // Only a result with code 0 adds a fragment; any other result leaves the page
                // blank.
                if (result != null && result.getCode() == 0) {
                    final Fragment fragment = result.getData();
                    if (fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).setShowTitle(showTitle);
                        ((BaseFragment) fragment).setTopTitle(topTitle);
                    }
                    // The single fragment fills R.id.content directly rather than a list header.
                    addFragmentContent(R.id.content, fragment, update);

                }
            }
        });
    }

    /**
     * 加入模块
     */
    private void getModleView(String moduleId, String instanceId, final int index) {

        // Multi-module pages ask for getView, not getInstanceView, and the module shows no title
        // settings here.
        String url = moduleId + "://method/getView?instanceId=" + instanceId;
        final String update = moduleId + "://method/updateData?instanceId=" + instanceId;
        ModuleManager.removeModule(instanceId);
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {
            @Override
            public void callback(RouterCallback.Result<Fragment> result) {
                if (result != null && result.getCode() == 0) {
                    final Fragment fragment = result.getData();
                    // Each module gets its own inflated wrapper whose first child is given a fresh
                    // id, so several child fragments can share the same layout without id clashes.
                    final View view = View.inflate(mContext, R.layout.frame_layout, null);
                    final int fragmentViewID = IdiUtils.generateViewId();
                    LinearLayout rootView = (LinearLayout) view.findViewById(R.id.frameLayout_root);
                    View fragmentView = rootView.getChildAt(0);
                    fragmentView.setId(fragmentViewID);
                    // The wrapper becomes a list header at the module's configured position.
                    componentHomeAdapter.addHeaderView(view, index);
                    // The fragment is added only after the wrapper has been through layout, and
                    // the listener removes itself so the fragment is added once.
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // The container is found by the generated id given to the wrapper's
                            // first child.
                            addFragmentContent(fragmentViewID, fragment, update);
                        }
                    });
                }
            }
        });
    }


    /**
     * 加入fragment
     *
     * @param resourceId
     * @param mFragmentContent
     */
    public void addFragmentContent(int resourceId, Fragment mFragmentContent, String updateUrl) {
        // A fragment that is already added is skipped, so it is neither committed again nor put in
        // mFragmentMap twice.
        if (mFragmentContent.isAdded()) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(resourceId, mFragmentContent);
        // Allows the commit after state is saved, since it is called from asynchronous router and
        // layout callbacks.
        ft.commitAllowingStateLoss();
        //保存fragment和模块刷新路由
        mFragmentMap.put(mFragmentContent, updateUrl);
        // A new fragment gets the current extraParams, or an empty string when none is set.
        if (mFragmentContent instanceof BaseFragment) {
            //设置额外参数
            if (!StringUtil.isEmpty(extraParams)) {
                ((BaseFragment) mFragmentContent).setExtraParams(extraParams);
            } else {
                ((BaseFragment) mFragmentContent).setExtraParams("");
            }
        }
    }

    private List<HomeInforData> getInforDataList() {
        List<HomeInforData> homeInforDataList = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            new HomeInforData();
        }
        return homeInforDataList;
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    /**
     * 设置是否更新
     */
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    /**
     * Becomes true the first time any module reports cached data, and nothing shown resets it, so
     * later events without cache no longer show the error view.
     */
    private boolean isAnyOneHasCache;

    @Subscribe
    public void onEventMainThread(HomeNetErrorEvent event) {
        boolean hasCache = event.isHasCache();
        String instanceId = event.getInstanceId();
        // The error view appears only if no module has reported cache, this event has none, and it
        // comes from one of this page's instances.
        if (!isAnyOneHasCache && !hasCache && instanceIdList.contains(instanceId)) {
            toolbar_all.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.VISIBLE);
        }
        // Cached data from one of this page's instances hides the error view, and hides
        // toolbar_all when the bar floats.
        if (hasCache && instanceIdList.contains(instanceId)) {
            isAnyOneHasCache = true;
            if (suspend) {
                toolbar_all.setVisibility(View.GONE);
            }
            layout_error.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(OrgSwitchEmptyEvent event) {
        String moduleId = event.getModuleId();
        // Module ids not in moduleIdList are ignored; showing the empty view also hides the error
        // view.
        if (moduleIdList.contains(moduleId)) {
            if (event.isShow()) {
                layout_empty.setVisibility(View.VISIBLE);
                layout_error.setVisibility(View.GONE);
            } else {
                layout_empty.setVisibility(View.GONE);
            }
        }
    }

    private int autoUpdateTimes = 0;

    /**
     * 定时重试刷新尚未显示内容的模块
     */
    private void startAutoUpdate() {
        // autoUpdateTimes 0 to 3 schedule runs after 3000, 4500, 6000 and 7500 ms; at 4 nothing is
        // scheduled, so there are at most four runs.
        if (autoUpdateTimes > 3) {
            return;
        }
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoUpdate();
            }
        }, 3000 + autoUpdateTimes * 1500);
        autoUpdateTimes++;

    }

    private void autoUpdate() {
        // Stays true when no fragment needs a retry, including an empty mFragmentMap, which ends
        // the loop.
        boolean isFail = true;
        for (Map.Entry<Fragment, String> entry : mFragmentMap.entrySet()) {
            Fragment fragment = entry.getKey();
            if (fragment == null) {
                continue;
            }
            if (fragment.getView() == null) {
                continue;
            }
            // Only fragments whose view exists but has zero height are asked to update again;
            // fragments with no view yet are skipped.
            if (fragment.getView().getHeight() > 0) {
                continue;
            }
            isFail = false;
            String url = entry.getValue();
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    if (result != null) {
                        int code = result.getCode();
                    }
                }
            });
        }

        // The next run is scheduled only when this run sent at least one update.
        if (isFail) {
            return;
        }

        startAutoUpdate();
    }

    //网络监听处理
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reconnect broadcast hides the error view, and hides toolbar_all when the bar
            // floats.
            layout_error.setVisibility(View.GONE);
            if (suspend) {
                toolbar_all.setVisibility(View.GONE);
            }
        }
    };


    /**********************************到头部的滑动处理********************************************/
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("percent", "percent onScrollStateChanged" + newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //对外公布RecycleView滑动监听
            HomeScrollListenerManager.getInstance().setOnscroll(dx, dy);

            // Without refreshing enabled or a toolbar, the floating toolbar is hidden instead.
            if (refreshEnable && navigationBarUtils.isHasToolbar()) {
                //只有存在头部的情况下才处理
                View toolbarSuspend = navigationBarUtils.getToolbarAllSuspend();
                if (toolbarSuspend == null) {
                    return;
                }
                // The height of the floating toolbar is the scroll distance over which its
                // background fades in.
                distanceheight = toolbarSuspend.getHeight();
                //记录滑动距离
                mDistance += dy;
                int color = mContext.getResources().getColor(R.color.brandColor);
                int red = Color.red(color);
                int blue = Color.blue(color);
                int green = Color.green(color);
                //mDistance此时对应改变的距离
                if (mDistance <= 0) {
                    //当前为初始位置，透明
                    Log.e("percent", "percentmDistance 透明=");
                    toolbarSuspend.setBackgroundColor(Color.argb(0, red, green, blue));
                } else if (mDistance > 0 && mDistance <= distanceheight) {
                    //滑动距离小于头部高度时，设置背景透明度渐变
                    float scale = (float) mDistance / distanceheight;
                    // For example, mDistance 40 with a toolbar 100 pixels high gives scale 0.4 and
                    // alpha 102 of 255.
                    float alpha = 255 * scale;
                    //设置头部背景色
                    toolbarSuspend.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
                } else {
                    //滑动超过头部高度设置普通颜色
                    toolbarSuspend.setBackgroundColor(Color.argb(255, red, green, blue));
                }
            } else {
                navigationBarUtils.hideToolbarSuspend();
            }
        }
    };

    @Override
    public void setExtraParams(String params) {
        // Stored so fragments added later get it in addFragmentContent, then pushed to every
        // BaseFragment already added.
        extraParams = params;
        for (Map.Entry<Fragment, String> entry : mFragmentMap.entrySet()) {
            Fragment fragment = entry.getKey();
            if (fragment == null || !(fragment instanceof BaseFragment)) {
                continue;
            }

            ((BaseFragment) fragment).setExtraParams(params);
        }
    }

    private String extraParams;

    /**
     * 通知 组件是否隐藏状态发生改变
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // moduleMap has an entry for each configured instance, so each one hears the hidden change
        // through its hiddenIsChanged route, with hidden sent as "true" or "false".
        if (instanceIdList != null && instanceIdList.size() > 0) {
            if (moduleMap.size() > 0) {
                for (String instanceId : instanceIdList) {
                    String moduleId = moduleMap.get(instanceId);
                    if (!TextUtils.isEmpty(moduleId)) {
                        String url = moduleId + "://method/hiddenIsChanged?instanceId=" + instanceId + "&hidden=" + hidden;
                        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {

                            @Override
                            public void callback(RouterCallback.Result<Fragment> result) {
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 获取 HomePage 固定于顶部的View
     *
     * @return
     */
    public LinearLayout getFixedView() {
        // The layout's fixed top container, returned as is; this class does not put anything into
        // it.
        return ll_fixedView;
    }
}
