package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceActivity;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceOlderActivity;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.bigapp.component.accomponentcategory.constant.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.TodoCountDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.RemindStyleTypeEnum;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.RedPointComponentDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * Implements CheckListener so the detail fragment can report the category it has scrolled to
 * through check(). Implements the click listener for the two entries that open the service edit
 * page.
 */
public class CategoryFragmentV2 extends BaseFragment<ModuleOptionsDTO> implements CheckListener, View.OnClickListener {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to read back
     * the edited top list.
     */
    public static final int EDIT_SERVICE = 920;
    private Context mContext;
    /**
     * Current category list. It is replaced from the page cache, from the network response, or
     * from SharedPreferences during the merge. setChecked, showEmptyView and showErrorView read
     * it, and it is passed to the edit activity.
     */
    private List<ServiceCategoryDTO> categoryDTOList;
    private List<TodoCountDTO> todoCountDTOList = new ArrayList<>();
    private TextView tv_title;
    LinearLayout linear_bar;
    private RecyclerView rvSort;
    FrameLayout linFragment;
    private LinearLayoutManager mLinearLayoutManager;
    private SortAdapterV2 mSortAdapter;
    /**
     * Recreated by each createFragment call. setChecked dereferences it, so categories must be
     * built before any check.
     */
    private SortDetailFragmentV2 mSortDetailFragment;
    private View view;
    /**
     * Set when a strip item is tapped. The next setChecked call with isLeft false only clears it,
     * instead of scrolling the strip and moving its selection.
     */
    private boolean isMoved;
    /**
     * Set through setPositionId. While empty, getServiceList skips the top "my service" request.
     */
    private String positionId;
    private int pageSize;
    private String serviceTypeid;
    private TextView mTv_my_service;
    private View mMyServiceView;
    private View tv_top_edit;
    private View line_top_spot;
    boolean isShowFragmentBar = true;
    /**
     * Services shown in the top icon row. They come from the cache, the network response or the
     * edit activity's "SAVE_LIST" result.
     */
    ArrayList<ServiceListDTO> headSavelist;
    RelativeLayout toolBarSearch;
    private int mode;
    /**
     * Each callback overwrites this value, so once both requests are done it names the one that
     * finished last. The merge listener uses it to decide which list to read back from
     * SharedPreferences.
     */
    private int requestTurn = 0;// 0 为都没请求完，1为接口1 2为接口2
    /**
     * Together with isServiceFinish, this gates requestFinishListener. Both flags are reset at the
     * start of each allRequest round.
     */
    private boolean isTodoFinish;
    private boolean isServiceFinish;
    /**
     * True from view creation until allRequest first runs. It allows the cached list to be shown
     * and stops onResume from issuing its own request.
     */
    private boolean isInit = true;

    private LinearLayout lineTopView;
    View itemView, tempView;
    ImageView itemImg;
    /**
     * Measured in onViewCreated. Until both are positive, updateTopList draws nothing.
     */
    int lineTopWidth,tempWidth;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored value 1 selects the older layout here and EditServiceOlderActivity in
        // goToEditServicePage. Any other value uses the standard ones.
        mode = (int) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
        if (mode == 1) {
            view = inflater.inflate(R.layout.servicetab_v2_fragment_categoryed_older, container, false);
        } else {
            view = inflater.inflate(R.layout.servicetab_v2_fragment_categoryed, container, false);
        }

        mContext = getActivity();
        isInit = true;
        // The status-bar spacer is sized to the status bar height only on KitKat and later, and
        // only when the fragment bar is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isShowFragmentBar) {
            LinearLayout linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            //通过代码将View状态栏的高度
            linear_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        }
        // initView must run first, because isShowFragmentBarBar, initComponentWithDataConfig and
        // setShowTitle use the views it looks up.
        initView(view);
        bindView();
        isShowFragmentBarBar(isShowFragmentBar);
        initComponentWithDataConfig();
        // Each reconnect broadcast reloads the lists through getServiceList. The receiver is
        // unregistered in onDestroyView, matching this registration for every created view.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        setShowTitle(isShowTitle());
        //订阅首页刷新和服务接入通知
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService", "serviceAccessNew", serviceAccessCallback);
        return view;
    }

    @Override
    public void onDestroyView() {
        // These unsubscribe calls mirror the two subscriptions made in onCreateCustomView, using
        // the same component names, events and callback objects.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService", "serviceAccessNew", serviceAccessCallback);
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }
    /**
     * 重新请求回调
     */
    private RouterCallback routerCallback = new RouterCallback<String>() {
        @Override
        public void callback(RouterCallback.Result<String> result) {
            //判断是否销毁
            if (getActivity() == null) {
                return;
            }
            getServiceList();
        }
    };

    /**
     * 服务接入回调
     */
    private RouterCallback serviceAccessCallback = new RouterCallback<String>() {
        @Override
        public void callback(RouterCallback.Result<String> result) {
            try {
                if (getActivity() == null) {
                    return;
                }
                if(view!=null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!"3".equals(CommonConfig.appType)) {
                                handleData();
                            }
                            // refreshLeft returns at once when no list has loaded yet.
                            refreshLeft(categoryDTOList);
                        }
                    }, 300);
                }
            } catch (Exception e) {

            }

        }
    };

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getServiceList();
        }
    };


    /**
     * A false value shows the my-service entry and hides the toolbar container, but only when the
     * container was found. A true value hides the entry and shows the container.
     */
    private void isShowFragmentBarBar(boolean isShowFragmentBar) {
        if (isShowFragmentBar == false) {
            if (toolBarSearch != null) {
                toolBarSearch.setVisibility(View.GONE);
                mMyServiceView.setVisibility(View.VISIBLE);
            }
        } else {
            mMyServiceView.setVisibility(View.GONE);
            toolBarSearch.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setShowTitle(boolean showTitle) {
        super.setShowTitle(showTitle);
        if (view == null) {
            return;
        }
        if (showTitle) {
            LinearLayout linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            //通过代码将View状态栏的高度
            linear_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
            if (null != toolBarSearch) {
                toolBarSearch.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.GONE);
            if (null != toolBarSearch) {
                toolBarSearch.setVisibility(View.GONE);
            }
        }

    }


    //加载自定义顶部
    private void initComponentWithDataConfig() {
        // Without a navigation-bar entry in the config, the plain title text is shown. Otherwise
        // the toolbar is fetched as a fragment from the named module.
        ModuleOptionsDTO configDto = getConfigDto();
        if (configDto == null || configDto.getOptions() == null || configDto.getOptions().getNavigationBar() == null) {
            tv_title.setVisibility(View.VISIBLE);
        } else {
            String moduleId = configDto.getOptions().getNavigationBar().moduleId;
            String mInstanceId = configDto.getOptions().getNavigationBar().instanceId;
            getToolBarView(moduleId, mInstanceId);

        }
    }

    private void getToolBarView(String moduleId, String mInstanceId) {
        if (moduleId != null) {
            String url = moduleId + "://method/getView?id=" + mInstanceId;
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {
                @Override
                public void callback(RouterCallback.Result<Fragment> result) {
                    if (result != null) {
                        // Only a non-null result with code 0 adds its fragment, into the R.id.relv
                        // container that also serves as toolBarSearch.
                        if (result.getCode() == 0) {
                            Fragment contentFragment = result.getData();
                            addFragmentContent(R.id.relv, contentFragment);
                        }
                    }
                }
            });
        }
    }

    public void addFragmentContent(int resId, Fragment mFragmentContent) {

        // commitAllowingStateLoss lets the add go through even after the host state has been
        // saved, at the cost of the fragment not being restored from that state.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(resId, mFragmentContent);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delay lets lineTopView be laid out before its width is read. tempView has no parent,
        // so it is measured by hand with AT_MOST and (1 << 30) - 1, the largest size a MeasureSpec
        // can hold, which yields its natural width. The first data load starts here, so both
        // widths are known before updateTopList runs.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int unit = View.MeasureSpec.AT_MOST;
                int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, unit);
                int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, unit);
                tempView.measure(w, h);
                L.i("measure : v_view1.getMeasuredWidth():" + tempView.getMeasuredWidth() + "  v_view1.getMeasuredHeight():" + tempView.getMeasuredHeight());

                lineTopWidth = lineTopView.getMeasuredWidth();
                tempWidth = tempView.getMeasuredWidth();
                getServiceList();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        //移动项目需要每次都请求列表
        if ("3".equals(CommonConfig.appType) && !isInit) {
            getServiceList();
        }
    }

    /**
     * 获取网络数据
     */
    private void getServiceList() {
        // The top list and the category list load independently. The top request needs positionId.
        if (!TextUtils.isEmpty(positionId)) {
            getTopRequest();
        }
        allRequest();
    }

    private String serviceUrl;
    //移动项目有两个请求 todo获取数量 和 服务列表
    private void allRequest() {
        // Resetting both flags makes the merge wait for fresh answers from this round rather than
        // reusing the state of the previous one.
        requestTurn = 0;
        isTodoFinish = false;
        isServiceFinish = false;
        // This URL is also the PageCache key, and showErrorView checks it to report whether cached
        // data exists.
        serviceUrl = ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY;
        String resultCache = PageCache.get(getActivity()).getString(serviceUrl);
        // The cached list is shown only on the first load of each view, to fill the page before
        // the network answers; later rounds rely on the response.
        if (!StringUtil.isEmpty(resultCache) && isInit) {
            categoryDTOList = GsonUtil.jsonToBean(resultCache, new TypeToken<List<ServiceCategoryDTO>>() {
            }.getType());
            handleData();
            if (categoryDTOList != null && categoryDTOList.size() > 0) {
                initLeftList(categoryDTOList);
                createFragment(categoryDTOList);
                int i = selectPosition(categoryDTOList);
                setChecked(i, true);
            } else {
                showEmptyView();
            }
        }
        if ("3".equals(CommonConfig.getAppType())) {
            doGetTodoCount();
        }
        AppHttpUtils.getJson(mContext, serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // The flags are set before the null check, so a null result still counts as
                // finished for the merge.
                requestTurn = 2;
                isServiceFinish = true;
                if (result == null) {
                    return;
                }
                hideEmptyView();
                hideLoadingView();
                hideErrorView();
                String resultStr = result.toString();
                SharedPreferencesUtil.save(getActivity(),"ACComponentContainerServiceCategoryTab2_SERVICE_DATA", resultStr);
                PageCache pageCache = PageCache.get(getActivity());
                String cacheString = pageCache.getString(serviceUrl);
                // PageCache is written only when the response differs. For other app types an
                // unchanged response leaves the current screen as it is.
                if (!pageCache.equals(resultStr, cacheString)) {
                    pageCache.saveString(serviceUrl, resultStr);
                    categoryDTOList = GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    handleData();
                    if(categoryDTOList!=null&&categoryDTOList.size()>0){
                        if ("3".equals(CommonConfig.getAppType())) {
                            requestFinishListener.onRequestFinish(categoryDTOList, new ArrayList<TodoCountDTO>());
                        } else {
                            initLeftList(categoryDTOList);
                            createFragment(categoryDTOList);
                            int i = selectPosition(categoryDTOList);
                            setChecked(i, true);
                        }
                    }else{
                        showEmptyView();
                    }
                } else {
                    //如果是移动端就比较todo数量
                    if ("3".equals(CommonConfig.getAppType())) {
                        categoryDTOList = GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceCategoryDTO>>() {
                        }.getType());
                        handleData();
                        if(categoryDTOList!=null&&categoryDTOList.size()>0){
                            requestFinishListener.onRequestFinish(categoryDTOList, new ArrayList<TodoCountDTO>());
                        }else{
                            showEmptyView();
                        }
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                requestTurn = 2;
                isServiceFinish = true;
                // showErrorView does nothing while a list is already displayed, so a failed
                // refresh keeps the old data on screen.
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                requestTurn = 2;
                isServiceFinish = true;
                // onSysFail sets the same flags and then reuses onFail.
                return onFail(allResult);
            }
        });
        // This runs right after the requests start, before any response arrives, so only the first
        // round of each view uses the cache.
        isInit = false;
    }

    /**
     * 移动用 获取todo数量
     */
    private void doGetTodoCount() {
        // The response is a JSON array of entries, each holding a URL and a count. The merge
        // listener matches entries to services by URL.
        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker", new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result, JsonObject allResult) {
                hideLoadingView();
                requestTurn = 1;
                isTodoFinish = true;
                if (result != null) {
                    List<TodoCountDTO> dtoList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    // Saved so the listener can read the counts back when the category request
                    // finishes last.
                    SharedPreferencesUtil.save(getActivity(),"ACComponentContainerServiceCategoryTab2_TODOCOUNT", GsonUtil.getJsonStr(dtoList));
                    requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(), dtoList);
                } else {
                    requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(), new ArrayList<TodoCountDTO>());
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                requestTurn = 1;
                isTodoFinish = true;
                requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(), new ArrayList<TodoCountDTO>());
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                requestTurn = 1;
                isTodoFinish = true;
                requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(), new ArrayList<TodoCountDTO>());
                return true;
            }
        });
    }

    /**
     * 根据红点配置设置服务角标，并标记分类是否有新服务
     */
    private void handleData() {
        // For each service, the red point is looked up by the config instance id and the service
        // id. When found, its type, picture and content are copied onto the service; otherwise the
        // type is reset to 0. A category's hasNew becomes true when at least one service ends up
        // with the CORNER_SIGN code. For example, 3 services with one corner sign gives hasNew
        // true. With no config, every service resets to 0.
        if (categoryDTOList == null || categoryDTOList.size() <= 0) {
            return;
        }
        for (ServiceCategoryDTO item : categoryDTOList) {
            int newCount = 0;
            boolean hasNew = false;
            ArrayList<ServiceListDTO> serviceList = item.getServiceList();
            if (serviceList != null) {
                for (ServiceListDTO serviceListDTO : serviceList) {
                    RedPointComponentDTO dto = null;
                    if (getConfigDto() != null) {
                        dto = ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), serviceListDTO.getId());
                    }
                    if (dto != null) {
                        serviceListDTO.setRemindStyleType(dto.getRemindType());
                        serviceListDTO.setRemindStylePicUrl(dto.getRemindPicId());
                        serviceListDTO.setRemindStyleContent(dto.getRemindContent());
                    } else {
                        serviceListDTO.setRemindStyleType(0);
                    }
                    if (serviceListDTO.getRemindStyleType() == RemindStyleTypeEnum.CORNER_SIGN.getCode()) {
                        newCount++;
                    }
                }
                // The same list object is stored back after being modified in place.
                item.setServiceList(serviceList);
            }
            if (newCount > 0) {
                hasNew = true;
            }
            item.setHasNew(hasNew);
        }
    }


    /**
     * 我的服务
     */

    private void getTopRequest() {
        // The request body is a JSON map holding positionId and pageSize.
        Map<String, Object> getParam = new HashMap<>();
        getParam.put("positionId", positionId);
        getParam.put("pageSize", pageSize);
        String finalUrl = UrlParam.reqServerList.getFinalUrl();
        String resultCache = PageCache.get(getActivity()).getString(finalUrl);
        // The cached top list is drawn first. updateTopList still returns when the widths are not
        // measured yet.
        if (resultCache != null) {
            headSavelist = GsonUtil.jsonToBean(resultCache, new TypeToken<List<ServiceListDTO>>() {
            }.getType());
            if (headSavelist != null && headSavelist.size() > 0) {
                updateTopList();
            }
        }
        // The request is posted to the service host. The row is redrawn and the cache written only
        // when the response differs from the cache. Empty responses and any exception leave the
        // row unchanged.
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(), UrlParam.reqServerList.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(getParam).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse response) {
                try {
                    String resultStr = response.getResponseString();

                    if (TextUtils.isEmpty(resultStr)) {
                        return;
                    }
                    String finalUrl = UrlParam.reqServerList.getFinalUrl();
                    PageCache pageCache = PageCache.get(getActivity());
                    String cacheString = pageCache.getString(finalUrl);
                    if (!pageCache.equals(resultStr, cacheString)) {
                        pageCache.saveString(finalUrl, resultStr);
                        headSavelist = GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceListDTO>>() {
                        }.getType());
                        if (headSavelist != null && headSavelist.size() > 0) {
                            updateTopList();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    private void bindView() {
        // The check keeps registration to a single instance. Registration stays until onDestroy,
        // across view recreation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void initView(View view) {
        linear_bar = (LinearLayout) view.findViewById(R.id.ll_bar);
        mMyServiceView = view.findViewById(R.id.my_service_ll);
        toolBarSearch = (RelativeLayout) view.findViewById(R.id.relv);
        tv_top_edit = view.findViewById(R.id.tv_top_edit);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        String topTitle = getTopTitle();
        if (!TextUtils.isEmpty(topTitle)) {
            tv_title.setText(topTitle);
        }
        linear_bar.setVisibility(View.VISIBLE);
        mTv_my_service = (TextView) view.findViewById(R.id.tv_my_service);
        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
        linFragment = (FrameLayout) view.findViewById(R.id.lin_fragment);
        mMyServiceView.setOnClickListener(this);
        tv_top_edit.setOnClickListener(this);
        lineTopView =  (LinearLayout) view.findViewById(R.id.line_topview);
        line_top_spot = view.findViewById(R.id.line_top_spot);
        // This template is never attached; it exists only so its natural width can be measured in
        // onViewCreated.
        tempView = View.inflate(mContext, R.layout.item_service_top, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(String event) {
        event.equals("requestCallBack");
    }

    /**
     * 通过传递过来的id确定当前position
     *
     * @param list
     */
    private int selectPosition(List<ServiceCategoryDTO> list) {
        // This returns the index of the first category whose id equals serviceTypeid, skipping
        // empty ids. For example, ids "a", "b", "c" with serviceTypeid "b" give 1. An empty
        // serviceTypeid, or no match, selects index 0.
        if (TextUtils.isEmpty(serviceTypeid)) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            ServiceCategoryDTO serviceInfo = list.get(i);
            String typeid = serviceInfo.getId();
            if (TextUtils.isEmpty(typeid)) {
                continue;
            }
            if (typeid.equals(serviceTypeid)) {
                return i;
            }
        }
        return 0;
    }


    public static class CagetoryFragmentEvent {

    }

    private int targetPosition;

    @Override
    public void check(int position, boolean isScroll) {
        setChecked(position, isScroll);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the edit label and the my-service entry open the same edit page.
        if (id == R.id.tv_top_edit) {
            goToEditServicePage();
        } else if (id == R.id.my_service_ll) {
            goToEditServicePage();
        }
    }

    private void goToEditServicePage() {
        // The login route is invoked first. The edit activity opens only when it reports true.
        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                if (result.getData()) {
                    Intent it = new Intent();
                    if (mode == 1) {
                        it.setClass(mContext, EditServiceOlderActivity.class);
                    } else {
                        it.setClass(mContext, EditServiceActivity.class);
                    }
                    // The activity receives positionId, pageSize, the current categories and the
                    // top list. Its result arrives in onActivityResult under "SAVE_LIST".
                    it.putExtra("id", positionId);
                    it.putExtra("pageSize", pageSize);
                    it.putExtra("categoryDTOList", (Serializable) categoryDTOList);
                    it.putExtra("ServiceSubsetList", headSavelist);
                    startActivityForResult(it, EDIT_SERVICE);
                }
            }
        });
    }

    /**
     * Must be called before the first load for the top row to be requested at all.
     */
    public void setPositionId(String positionId, int pageSize) {
        this.positionId = positionId;
        this.pageSize = pageSize;
    }

    /**
     * 左边列表
     *
     * @param serviceLis
     */
    private void initLeftList(List<ServiceCategoryDTO> serviceLis) {
        // The layout manager and adapter are rebuilt on every call. Each SortBean carries only a
        // category's name and hasNew flag, at the same index as the category.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSort.setLayoutManager(mLinearLayoutManager);
        List<SortBean> list = new ArrayList<>();
        for (int i = 0; i < serviceLis.size(); i++) {
            SortBean sortBean = new SortBean();
            sortBean.setName(serviceLis.get(i).getName());
            sortBean.setHasNew(serviceLis.get(i).isHasNew());
            list.add(sortBean);
        }

        mSortAdapter = new SortAdapterV2(getContext(), list, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Taps are ignored until the detail fragment exists. A tap marks isMoved so the
                // detail fragment's following scroll report does not move the strip again.
                if (mSortDetailFragment != null) {
                    isMoved = true;
                    targetPosition = position;
                    setChecked(position, true);
                }

            }
        });
        rvSort.setAdapter(mSortAdapter);
    }

    /**
     * 刷新左侧列表
     *
     * @param serviceLis
     */
    private void refreshLeft(List<ServiceCategoryDTO> serviceLis) {
        if (serviceLis == null) {
            return;
        }
        // When there is no adapter, or the category count changed, the strip is rebuilt. Otherwise
        // only the hasNew flags are copied by index, which relies on the category order being
        // unchanged.
        if (mSortAdapter == null || serviceLis.size() != mSortAdapter.getList().size()) {
            initLeftList(serviceLis);
            return;
        }
        List<SortBean> list = mSortAdapter.getList();
        for (int i = 0; i < serviceLis.size(); i++) {
            list.get(i).setHasNew(serviceLis.get(i).isHasNew());
        }
        mSortAdapter.notifyDataSetChanged();
    }

    /**
     * With isLeft true, the strip marks the position and the detail list scrolls to a flat index.
     * That index counts every service of the earlier categories plus one per earlier category. For
     * example, position 2 with 3 and 4 services before it gives 3 + 4 + 2 = 9. With isLeft false,
     * the call comes from detail scrolling: after a tap it only clears isMoved; otherwise the
     * strip scrolls when the position is at or before the first visible item or past the last
     * visible one, and then marks it.
     */
    private void setChecked(int position, boolean isLeft) {
        Log.d("p-------->", String.valueOf(position));
        if (isLeft) {
            mSortAdapter.setCheckedPosition(position);
            int count = 0;
            for (int i = 0; i < position; i++) {
                if (categoryDTOList.get(i) == null || categoryDTOList.get(i).getServiceList() == null) {
                    continue;
                }
                int size = categoryDTOList.get(i).getServiceList().size();
                count = count + size;
            }
            count = count + position;
            mSortDetailFragment.setData(count);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        } else {
            if (isMoved) {
                isMoved = false;
            } else {
                if (position <= mLinearLayoutManager.findFirstVisibleItemPosition()) {
                    mLinearLayoutManager.scrollToPosition(position);
                } else if (position > mLinearLayoutManager.findLastVisibleItemPosition()) {
                    mLinearLayoutManager.scrollToPosition(position);
                }
                mSortAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
    }

    private void moveToCenter(int position) {
        // The child index is relative to the first visible item. The strip is then scrolled
        // vertically by the child's top minus half the strip height.
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            rvSort.smoothScrollBy(0, y);
        }
    }

    private void createFragment(List<ServiceCategoryDTO> categoryDTOList) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // A new detail fragment replaces the previous one on each call and receives the whole
        // category list under "right".
        mSortDetailFragment = new SortDetailFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("right", (Serializable) categoryDTOList);
        mSortDetailFragment.setArguments(bundle);
        mSortDetailFragment.setListener(CategoryFragmentV2.this);
        // The detail fragment receives the same config, so it can look up the same
        // instance-specific data.
        mSortDetailFragment.setConfigDto(getConfigDto());
        fragmentTransaction.replace(R.id.lin_fragment, mSortDetailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * This is read only in onCreateCustomView, so it takes effect only when set before the view is
     * created.
     */
    public void setShowFragmentBar(boolean showFragmentBar) {
        isShowFragmentBar = showFragmentBar;
    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for EDIT_SERVICE is handled. A null or empty saved list leaves the
        // current row as drawn.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_SERVICE:
                    if (data != null) {
                        Serializable serializableExtra = data.getSerializableExtra("SAVE_LIST");
                        headSavelist = (ArrayList<ServiceListDTO>) serializableExtra;
                        if (headSavelist != null && headSavelist.size() > 0) {
                            updateTopList();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateTopList() {
        // fitCount uses integer division. For example, 1080 / 200 = 5, so 7 saved services show 5
        // icons with the spot visible, while 3 show all 3 with the spot invisible. INVISIBLE still
        // keeps the spot's space in the layout.
        if (lineTopWidth <= 0 || tempWidth <= 0) {
            return;
        }
        if (headSavelist == null || headSavelist.size() == 0) {
            return;
        }

        if (lineTopView != null) {
            lineTopView.removeAllViews();
            int fitCount=lineTopWidth / tempWidth;
            //动态获取加载多少个条目
            int size;
            if(headSavelist.size() > fitCount){
                line_top_spot.setVisibility(View.VISIBLE);
                size = fitCount;
            }else{
                size = headSavelist.size();
                line_top_spot.setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < size; i++) {
                itemView = View.inflate(mContext, R.layout.item_service_top, null);
                itemImg = (ImageView) itemView.findViewById(R.id.iv_service_top_icon);
                String url = headSavelist.get(i).getIconUrl();
                if (!StringUtil.isEmpty(url)) {
                    // Items with an empty icon URL keep whatever image the item layout defines.
                    UniversalImageLoaderUtils.displayImage(url, itemImg, R.drawable.icon_my_custom_default);
                }
                lineTopView.addView(itemView);
            }
        }
    }

    @Override
    public void showEmptyView() {
        // The empty view is suppressed whenever a list is already shown.
        if (categoryDTOList != null && categoryDTOList.size() > 0) {
            return;
        }
        super.showEmptyView();
    }

    @Override
    public void showErrorView() {
        // No error view is drawn here. A HomeNetErrorEvent is posted instead, carrying the config
        // instance id and whether a cached category response exists.
        if (categoryDTOList != null && categoryDTOList.size() > 0) {
            return;
        }
        HomeNetErrorEvent event = new HomeNetErrorEvent();
        if (getConfigDto() != null) {
            event.setInstanceId(getConfigDto().getInstanceId());
        }
        event.setHasCache(!TextUtils.isEmpty(PageCache.get(mContext).getString(serviceUrl)));
        EventBus.getDefault().post(event);
    }

    /**
     * 请求手机端请求完毕的回调
     */
    private OnRequestFinishListener requestFinishListener = new OnRequestFinishListener() {
        @Override
        public void onRequestFinish(List<ServiceCategoryDTO> serviceCategoryList, List<TodoCountDTO> todoCountList) {
            if (!"3".equals(CommonConfig.getAppType())) {
                return;
            }
            if (isTodoFinish && isServiceFinish) {
                //先取出第一次返回的数据处理
                if (requestTurn == 1) {
                    String str = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab2_SERVICE_DATA", "");
                    categoryDTOList = GsonUtil.jsonToBean(str, new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    todoCountDTOList = todoCountList;
                } else {
                    String str = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab2_TODOCOUNT", "");
                    todoCountDTOList = GsonUtil.jsonToBean(str, new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    categoryDTOList = serviceCategoryList;
                }
                if(todoCountDTOList == null){
                    todoCountDTOList = new ArrayList<>();
                }
                //手机端todo服务列表并行 先判空
                if (categoryDTOList != null) {
                    for (int i = 0; i < categoryDTOList.size(); i++) {
                        ServiceCategoryDTO categoryDTO = categoryDTOList.get(i);
                        // A null category entry ends the whole merge, so the screen is not updated
                        // in that round.
                        if (categoryDTO == null) {
                            return;
                        }
                        if (categoryDTO.getServiceList() == null) {
                            continue;
                        }
                        for (int k = 0; k < categoryDTO.getServiceList().size(); k++) {
                            ServiceListDTO dto = categoryDTO.getServiceList().get(k);
                            for (int j = 0; j < todoCountDTOList.size(); j++) {
                                TodoCountDTO todoCountDTO = todoCountDTOList.get(j);
                                if (todoCountDTO.getUrl().equals(dto.getUrl())) {
                                    dto.setRemindStyleType(4);
                                    dto.setRemindStyleContent(todoCountDTO.getCount());
                                }
                            }
                        }
                    }
                }
                if (categoryDTOList != null && categoryDTOList.size() > 0) {
                    // When the strip and the detail fragment already exist, only the detail
                    // fragment gets the merged data. Otherwise the full screen is built as in the
                    // non-merge path.
                    if (mSortAdapter != null && mSortDetailFragment != null) {
                        mSortDetailFragment.setServiceCategoryData(categoryDTOList);
                    } else {
                        initLeftList(categoryDTOList);
                        createFragment(categoryDTOList);
                        int i = selectPosition(categoryDTOList);
                        setChecked(i, true);
                    }
                } else {
                    showEmptyView();
                }
            }

        }
    };

    public interface OnRequestFinishListener {
        public void onRequestFinish(List<ServiceCategoryDTO> serviceCategoryList, List<TodoCountDTO> todoCountList);
    }


}
