/*
 * Shows a two-pane service catalogue: a left RecyclerView of category names, a right
 * SortDetailFragmentV2 holding the services, and a row of promoted service icons above them. After
 * the view is created and measured, getServiceList loads the promoted row (when a positionId is
 * set) and the category list, and draws cached copies first. For app type "3" it also loads to-do
 * counts. The two replies meet in requestFinishListener, which waits for both flags, merges the
 * counts onto services by URL and then draws. Left-list taps and right-pane scrolls are kept in
 * step through setChecked, and router messages, a reconnect broadcast and onResume start reloads.
 */
package com.pelnetro.bigapp.component.accomponentcategory.fragment;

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
import com.pelnetro.bigapp.component.accomponentcategory.v2.SortAdapterV2;
import com.pelnetro.bigapp.component.accomponentcategory.v2.SortDetailFragmentV2;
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
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * Acts as the CheckListener of the detail fragment it creates, so the right pane reports its
 * current category back through check.
 */
public class CategoryFragment extends BaseFragment<ModuleOptionsDTO> implements CheckListener,View.OnClickListener{
    /**
     * Request code that pairs startActivityForResult in goToEditServicePage with the branch in
     * onActivityResult.
     */
    public static final int EDIT_SERVICE = 920;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView rvSort;

    private SortDetailFragmentV2 mSortDetailFragment;
    /**
     * Left-list index last tapped; this class writes it only in the left-list click handler.
     */
    public int targetPosition;
    /**
     * Set when the user taps a left item, so the next setChecked call with isLeft false only
     * clears it and does not move the highlight.
     */
    private boolean isMoved;
    private SortAdapterV2 mSortAdapter;
    private Context mContext;

    private LinearLayout lineTopView;
    View itemView;
    private View line_top_spot;
    /**
     * Measured width of the promoted-icon row and of one icon cell. Both stay 0 until the delayed
     * measurement in onViewCreated, and updateTopList draws nothing while either is 0.
     */
    int  lineTopWidth;
    int tempWidth;
    View tempView;
    /**
     * Promoted services shown above the categories. Filled from the page cache, the network or the
     * edit screen's result, and handed to that screen.
     */
    ArrayList<ServiceListDTO> headSavelist;
    ImageView itemImg;
    /**
     * Each request sets its flag when it ends, whether it succeeds or fails. requestFinishListener
     * acts only once both are true, and allRequest clears them each round.
     */
    private boolean isTodoFinish;
    private boolean isServiceFinish;

    private View mMyServiceView;
    RelativeLayout toolBarSearch;
    private View tv_top_edit;
    /**
     * Promotion position and page size given by setPositionId; an empty positionId skips the
     * promoted-row request entirely.
     */
    private String positionId;
    private int pageSize;

    FrameLayout linFragment;
    LinearLayout linear_bar;
    private TextView tv_title;


    /**
     * 待办事项信息
     */
    private List<TodoCountDTO> todoCountDTOList = new ArrayList<>();

    /**
     * 服务载体
     */
    private List<ServiceCategoryDTO> categoryDTOList;
    /**
     * 是否显示fragmentBar
     */
    boolean isShowFragmentBar = true;

    /**
     * 数据请求完成的回调
     */
    private OnRequestFinishListener requestFinishListener = new OnRequestFinishListener() {
        @Override
        public void onRequestFinish(List<ServiceCategoryDTO> serviceCategoryList, List<TodoCountDTO> todoCountList) {
            // Runs only for app type "3" and only after both requests have ended; the first one to
            // finish just stores its data. For example, if the to-do reply arrives first
            // (requestTurn 1, isServiceFinish false), nothing happens here; when the service reply
            // follows, requestTurn is 2 and this branch runs.
            if ("3".equals(CommonConfig.getAppType()) && isTodoFinish && isServiceFinish) {
                // 以最后完成的请求结果为准，另一份数据取本地保存的
                if (requestTurn == 1) {
                    // The to-do reply came last, so the category list is rebuilt from the copy the
                    // service success handler saved. Red points are re-derived before the counts
                    // are merged on top.
                    String str = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab_SERVICE_DATA", "");
                    categoryDTOList = GsonUtil.jsonToBean(str, new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    handleData();
                    todoCountDTOList = todoCountList;
                } else {
                    // The service reply came last, so the counts come from the copy the to-do
                    // handler saved. After a failed to-do request this key may hold a list from an
                    // earlier round, or nothing.
                    String str = (String) SharedPreferencesUtil.get(getActivity(), "ACComponentContainerServiceCategoryTab_TODOCOUNT", "");
                    todoCountDTOList = GsonUtil.jsonToBean(str, new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    categoryDTOList = serviceCategoryList;
                }
                // Guards the merge loop below against a missing or unparsable saved list.
                if (todoCountDTOList == null) {
                    todoCountDTOList = new ArrayList<>();
                }
                // 将待办数量合并到对应的服务上
                for (int i = 0; categoryDTOList != null && i < categoryDTOList.size(); i++) {
                    ServiceCategoryDTO categoryDTO = categoryDTOList.get(i);
                    if (categoryDTO == null) {
                        // A null category ends the whole callback, so nothing after it is merged
                        // or drawn in this round.
                        return;
                    }
                    // A category without a service list is skipped here, as in handleData.
                    for (int k = 0; categoryDTO.getServiceList() != null && k < categoryDTO.getServiceList().size(); k++) {
                        ServiceListDTO dto = categoryDTO.getServiceList().get(k);
                        for (int j = 0; j < todoCountDTOList.size(); j++) {
                            TodoCountDTO todoCountDTO = todoCountDTOList.get(j);
                            // Matches are by exact URL. Each match overwrites the service's
                            // reminder with type 4 and the count as its content, so a later match
                            // for the same URL wins.
                            if (todoCountDTO.getUrl().equals(dto.getUrl())) {
                                dto.setRemindStyleType(4);
                                dto.setRemindStyleContent(todoCountDTO.getCount());
                            }
                        }
                    }
                }
                if (categoryDTOList != null && categoryDTOList.size() > 0) {
                    // Once the left adapter and the detail fragment exist, only the detail pane
                    // gets the new data; the left list and the selection are built only when
                    // either is missing.
                    if (mSortAdapter != null && mSortDetailFragment != null) {
                        mSortDetailFragment.setServiceCategoryData(categoryDTOList);
                    } else {
                        initLeftList(categoryDTOList);
                        createFragment(categoryDTOList);
                        int i = selectPosition(categoryDTOList);
                        setChecked(i, true);
                    }
                } else {
                    // showEmptyView is overridden below and does nothing while categoryDTOList
                    // still holds items.
                    showEmptyView();
                }
            }
        }
    };
    /**
     * Root view inflated in onCreateCustomView; setShowTitle and serviceAccessCallback return
     * early while it is null.
     */
    private View view;
    /**
     * 当前请求的轮次 0 为默认
     */
    private int requestTurn = 0;

    /**
     * Category id to select first; selectPosition falls back to index 0 when it is empty or
     * matches nothing.
     */
    private String initIndexServiceId;
    /**
     * 第一次进入
     */
    private boolean isInit = true;
    /**
     * Category list URL, also used as the page-cache key. Set in allRequest and read again by
     * showErrorView.
     */
    private String serviceUrl;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delayed by 300 ms so layout has run before lineTopView's measured width is read. The
        // icon template is measured with an AT_MOST spec of the largest size a MeasureSpec can
        // hold, to get its natural width.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec((1<<30)-1,View.MeasureSpec.AT_MOST);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1<<30)-1, View.MeasureSpec.AT_MOST);
                tempView.measure(widthMeasureSpec, heightMeasureSpec);
                L.i("measure : v_view1.getMeasuredWidth():" + tempView.getMeasuredWidth() + "  v_view1.getMeasuredHeight():" + tempView.getMeasuredHeight());
                lineTopWidth = lineTopView.getMeasuredWidth();
                tempWidth = tempView.getMeasuredWidth();
                // Loading starts only after both widths are stored, so a cached promoted row can
                // be drawn on the first pass.
                getServiceList();
            }
        },300);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categoryed, container, false);
        mContext = getActivity();
        // Reset so that allRequest shows the category page cache again for this new view.
        isInit = true;
        // On KitKat and later, the ll_bar strip is sized to the status bar height so the content
        // starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isShowFragmentBar ) {
            LinearLayout linear_bar = (LinearLayout)view.findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            linear_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        }
        initView(view);
        isShowFragmentBarBar(isShowFragmentBar);
        initComponentWithDataConfig();
        // Undone in onDestroyView; the reconnect broadcast starts a full reload.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));

        setShowTitle(isShowTitle());

        // Both subscriptions are removed in onDestroyView with the same callback objects.
        ACRouter.getACRouter().getmClient().subscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService","serviceAccessNew",serviceAccessCallback);
        return view;
    }

    /**
     * 初始化view
     */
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


        // ll_bar is made visible here whatever isShowFragmentBar is; setShowTitle later decides
        // whether it stays.
        linear_bar.setVisibility(View.VISIBLE);
        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
        linFragment = (FrameLayout) view.findViewById(R.id.lin_fragment);
        mMyServiceView.setOnClickListener(this);
        tv_top_edit.setOnClickListener(this);
        lineTopView = (LinearLayout) view.findViewById(R.id.line_topview);
        line_top_spot = view.findViewById(R.id.line_top_spot);
        // Detached copy of one icon cell, used only to measure its width in onViewCreated.
        tempView = View.inflate(mContext, R.layout.item_service_top,null);
    }

    private void isShowFragmentBarBar(boolean isShowFragmentBar) {
        // With the bar hidden, the search area gives way to the my-service entry; the other branch
        // swaps them back.
        if (!isShowFragmentBar) {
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
        // Can run before onCreateCustomView, when nothing is inflated yet; the base class still
        // records the flag.
        if (view == null) {
            return;
        }
        if(showTitle){
            LinearLayout linear_bar = (LinearLayout)view.findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            // Same status-bar sizing as in onCreateCustomView, applied again when the title is
            // shown.
            linear_bar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
            if (toolBarSearch != null) {
                toolBarSearch.setVisibility(View.VISIBLE);
            }
        }else {
            LinearLayout linear_bar = (LinearLayout)view.findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.GONE);
            if (toolBarSearch != null) {
                toolBarSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化自建组件导航条和配置项
     */
    private void initComponentWithDataConfig() {
        ModuleOptionsDTO configDto = getConfigDto();
        // Without a navigation-bar config, the plain title is shown and no module view is
        // requested.
        if (configDto == null || configDto.getOptions() == null || configDto.getOptions().getNavigationBar() == null) {
            tv_title.setVisibility(View.VISIBLE);
            return;
        }
        String moduleId = configDto.getOptions().getNavigationBar().moduleId;
        String instanceId = configDto.getOptions().getNavigationBar().instanceId;
        getToolBarView(moduleId, instanceId);
    }

    /**
     * 根据模块ID获取视图元素
     */
    private void getToolBarView(String moduleId, String mInstanceId) {
        if (moduleId != null) {
            String url = moduleId + "://method/getView?id=" + mInstanceId;
            ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<Fragment>() {

                @Override
                public void callback(Result<Fragment> result) {
                    if (result != null && result.getCode() == 0) {
                        Fragment view = result.getData();
                        addFragmentContent(R.id.relv, view);
                    }
                }
            });
        }
    }

    /**
     * 添加模块视图元素
     */
    public void addFragmentContent(int resId,Fragment mFragmentContent){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(resId, mFragmentContent);
        // commitAllowingStateLoss lets the add go through even if the router answers after state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void getServiceList() {
        // The promoted row is requested only when setPositionId gave a non-empty id; the
        // categories are always reloaded.
        if (!TextUtils.isEmpty(positionId)) {
            getTopRequest();
        }
        allRequest();
    }

    private void allRequest() {
        // Each round starts with both completion flags clear and turn 0, so requestFinishListener
        // waits for this round's replies.
        requestTurn = 0;
        isTodoFinish = false;
        isServiceFinish = false;
            //获取宿主或默认地址
        serviceUrl = ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY;
        String resultCache = PageCache.get(getActivity()).getString(serviceUrl);
        // The cache is shown only on the first load of each view, before the network answers;
        // later rounds wait for the network.
        if (!StringUtil.isEmpty(resultCache) && isInit) {
            // Cached lists get red points from handleData but no to-do counts; those arrive later
            // through requestFinishListener.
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
            // Sent before the service request; for app type "3" the two replies are joined in
            // requestFinishListener.
            doGetTodoCount();
        }

        AppHttpUtils.getJson(mContext, serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Turn 2 marks the service reply as the latest, whether or not it carries data. A
                // null result stops here without drawing and without calling the listener.
                requestTurn = 2;
                isServiceFinish = true;
                if (result == null) {
                    return;
                }
                hideEmptyView();
                hideLoadingView();
                hideErrorView();
                //最近使用的数据
                String resultStr = result.toString();
                // This copy, kept apart from the page cache, is what requestFinishListener reads
                // when the to-do reply finishes last.
                SharedPreferencesUtil.save(getActivity(), "ACComponentContainerServiceCategoryTab_SERVICE_DATA", resultStr);

                //解析并展示数据
                PageCache pageCache = PageCache.get(getActivity());
                String cacheString = pageCache.getString(serviceUrl);
                //如果本地缓存与请求回来的数据相等 就不操作了
                if (!pageCache.equals(resultStr, cacheString)) {
                    // Changed data replaces the page cache and is drawn. For app type "3", drawing
                    // goes through the listener so that the counts are merged in.
                    pageCache.saveString(serviceUrl, resultStr);
                    categoryDTOList = GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    handleData();
                    if (categoryDTOList != null && categoryDTOList.size() > 0) {
                        if ("3".equals(CommonConfig.getAppType())) {
                            // The empty to-do list is ignored here, because requestTurn is 2 and
                            // the listener therefore reads the saved counts.
                            requestFinishListener.onRequestFinish(categoryDTOList, new ArrayList<TodoCountDTO>());
                        } else {
                            initLeftList(categoryDTOList);
                            createFragment(categoryDTOList);
                            int i = selectPosition(categoryDTOList);
                            setChecked(i, true);
                        }
                    } else {
                        showEmptyView();
                    }


                } else {
                    // Unchanged data is still pushed through the listener for app type "3", since
                    // the counts may have changed. Other app types keep what is already shown.
                    if ("3".equals(CommonConfig.getAppType())) {
                        categoryDTOList = GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceCategoryDTO>>() {
                        }.getType());
                        handleData();
                        if (categoryDTOList != null && categoryDTOList.size() > 0) {
                            requestFinishListener.onRequestFinish(categoryDTOList, new ArrayList<TodoCountDTO>());
                        } else {
                            showEmptyView();
                        }

                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                requestTurn = 2;
                isServiceFinish = true;
                // The listener is not called on failure, so a later to-do reply falls back to the
                // saved service data.
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                requestTurn = 2;
                isServiceFinish = true;
                // Sets the same state as onFail, which sets it again and then shows the error.
                return  onFail(allResult);
            }
        });

        // Cleared right after the requests are sent and before they answer, so later rounds skip
        // the category cache.
        isInit = false;

    }

    private void doGetTodoCount() {
        // The request path is appended to the configured service host; the reply is parsed as a
        // JSON array of counts.
        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker", new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result, JsonObject allResult) {
                hideLoadingView();
                // Turn 1 marks this reply as the latest; the empty service list passed below is
                // then replaced by the saved copy.
                requestTurn = 1;
                isTodoFinish = true;
                if (result != null) {
                    List<TodoCountDTO> dtoList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<TodoCountDTO>>() {
                    }.getType());

                    // Saved so that the listener can use these counts if the service reply arrives
                    // after this one.
                    SharedPreferencesUtil.save(getActivity(), "ACComponentContainerServiceCategoryTab_TODOCOUNT", GsonUtil.getJsonStr(dtoList));
                    requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(), dtoList);
                } else {
                    requestFinishListener.onRequestFinish(new ArrayList<ServiceCategoryDTO>(), new ArrayList<TodoCountDTO>());
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A failed count request still completes the pair, with no counts, so the
                // categories are drawn anyway.
                requestTurn = 1;
                isTodoFinish = true;
                //此处忽略待办事项的错误展示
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
     * 处理一下数据
     */
    private void handleData() {
        // Red points come from ServiceTipsWrapper for each service id. A service without one is
        // reset to type 0, which also clears a to-do count merged earlier.
        if (categoryDTOList != null && categoryDTOList.size() > 0) {
            for (ServiceCategoryDTO item : categoryDTOList) {
                int newCount = 0;
                ArrayList<ServiceListDTO> serviceList = item.getServiceList();
                //红点处理
                if (serviceList != null) {
                    for (ServiceListDTO serviceListDTO : serviceList) {
                        RedPointComponentDTO tipsDto = null;
                        // Without a config DTO no lookup is made, and every service ends up with
                        // type 0.
                        if (getConfigDto() != null) {
                            tipsDto = ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), serviceListDTO.getId());
                        }
                        if (tipsDto != null) {
                            //初始化红点
                            serviceListDTO.setRemindStyleType(tipsDto.getRemindType());
                            serviceListDTO.setRemindStylePicUrl(tipsDto.getRemindPicId());
                            serviceListDTO.setRemindStyleContent(tipsDto.getRemindContent());
                        } else {
                            serviceListDTO.setRemindStyleType(0);
                        }


                        // A category is flagged as new when at least one of its services has a
                        // corner-sign reminder. For example, two of five services with CORNER_SIGN
                        // give newCount 2 and hasNew true.
                        if (serviceListDTO.getRemindStyleType() == RemindStyleTypeEnum.CORNER_SIGN.getCode()) {
                            newCount++;
                        }
                    }
                    item.setServiceList(serviceList);
                }
                if (newCount > 0) {

                    item.setHasNew(true);
                } else {
                    item.setHasNew(false);
                }
            }
        }
    }


    private void getTopRequest() {
        // The body carries positionId and pageSize as JSON; the cached list is drawn before the
        // request goes out.
        Map<String, Object> getParam = new HashMap<String, Object>();
        getParam.put("positionId", positionId);//推广位置id
        getParam.put("pageSize", pageSize);//每页大小
        String finalUrl = UrlParam.reqServerList.getFinalUrl();
        String resultCache = PageCache.get(getActivity()).getString(finalUrl);
        // Unlike the category cache in allRequest, any non-null cached value is parsed here on
        // every call, not only the first.
        if (resultCache != null) {
            headSavelist = GsonUtil.jsonToBean(resultCache, new TypeToken<List<ServiceListDTO>>() {
            }.getType());
            if (headSavelist != null && headSavelist.size() > 0) {
                updateTopList();
            }
        }

        // The URL comes from UrlParam.reqServerList, with its host reset to CommonConfig's service
        // URL.
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(), UrlParam.reqServerList.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(getParam).toString(), new RequestComplete() {
            //请求完成回调
            @Override
            public void onRequestComplete(HttpResponse response) {
                try {
                    String resultStr = response.getResponseString();
                    if (TextUtils.isEmpty(resultStr)) {
                        return;
                    }
                    //解析并展示数据
                    String finalUrl = UrlParam.reqServerList.getFinalUrl();
                    PageCache pageCache = PageCache.get(getActivity());
                    String cacheString = pageCache.getString(finalUrl);
                    //如果本地缓存与请求回来的数据相等 就不操作了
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

    /**
     * 判断默认选中的条目
     */
    private int selectPosition(List<ServiceCategoryDTO> list) {
        // For example, with initIndexServiceId "b" and ids [a, b, c] the result is 1. An empty id,
        // no match, or categories without ids all give 0.
        if (TextUtils.isEmpty(initIndexServiceId)) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            ServiceCategoryDTO serviceInfo = list.get(i);
            String typeid = serviceInfo.getId();
            if (!TextUtils.isEmpty(typeid)) {
                if (typeid.equals(initIndexServiceId)) {
                    return i;
                }
            }
        }
        return 0;
    }


    @Override
    public void check(int position, boolean isScroll) {

        // Entry point for the detail fragment, which gets this object through setListener; the
        // flag is passed on as setChecked's isLeft.
        setChecked(position, isScroll);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the top edit link and the my-service entry open the edit screen.
        if (id == R.id.tv_top_edit || id == R.id.my_service_ll) {
            goToEditServicePage();
        }
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reconnect broadcast reloads both the promoted row and the categories.
            getServiceList();
        }
    };

    private RouterCallback routerCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            // Skips the reload once the fragment is no longer attached to an activity.
            if (getActivity() == null) {
                return;
            }
            getServiceList();
        }
    };



    //我的服务跳转编辑页面
    private void goToEditServicePage() {
        // Goes through the login route first; the edit screen opens only if that call returns
        // true.
        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result.getData()) {
                    Intent it = new Intent(mContext, EditServiceActivity.class);
                    it.putExtra("id", positionId);
                    it.putExtra("pageSize", pageSize);
                    // The current categories and promoted row are handed over; the edited row
                    // comes back as SAVE_LIST in onActivityResult.
                    it.putExtra("categoryDTOList",(Serializable)categoryDTOList);
                    it.putExtra("ServiceSubsetList",headSavelist);
                    startActivityForResult(it,EDIT_SERVICE);
                }
            }
        });
    }

    /**
     * Must be called before the delayed load in onViewCreated runs for the promoted row to be
     * requested.
     */
    public void setPositionId(String positionId, int pageSize) {
        this.positionId = positionId;
        this.pageSize = pageSize;
    }

    /**
     * Builds a new layout manager and adapter from scratch, copying only the name and hasNew of
     * each category.
     */
    private void initLeftList(List<ServiceCategoryDTO> serviceLis) {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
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
                // Taps are ignored until createFragment has made the detail pane; isMoved keeps
                // the pane's own scroll report from overriding the tap.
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
     */
    private void refreshLeftList(List<ServiceCategoryDTO> serviceLis) {
        if (serviceLis == null) {
            return;
        }

        //如果列表总数一致顶多就是是否有红点对象
        if (mSortAdapter != null && serviceLis.size() == mSortAdapter.getList().size()) {
            // Equal sizes are taken to mean the same categories, so only the red-point flag is
            // copied and the adapter redrawn; any change in size rebuilds the list.
            List<SortBean> list = mSortAdapter.getList();
            for (int i = 0; i < serviceLis.size(); i++) {
                SortBean sortBean = list.get(i);
                sortBean.setHasNew(serviceLis.get(i).isHasNew());
            }
            mSortAdapter.notifyDataSetChanged();
        } else {
            initLeftList(serviceLis);
        }
    }

    private void setChecked(int position, boolean isLeft) {
        Log.d("p-------->", String.valueOf(position));
        if (isLeft) {
            // With isLeft true the detail pane is scrolled. Its target index counts every service
            // in the earlier categories plus one row per earlier category. For example, service
            // lists of 3 and 5 items with position 2 give 3 + 5 + 2 = 10.
            mSortAdapter.setCheckedPosition(position);
            int count = 0;
            for (int i = 0; i < position; i++) {
                if (categoryDTOList.size()!=0){
                    if (categoryDTOList.get(i)!=null && categoryDTOList.get(i).getServiceList() != null) {
                        count = count + categoryDTOList.get(i).getServiceList().size();
                    }
                }
            }
            count = count + position;
            mSortDetailFragment.setData(count);
            // 添加悬浮头部
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        } else {
            // A report from the detail pane right after a left tap only clears isMoved, so the
            // tapped item stays highlighted.
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(position);
                ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
            }
        }
        // Runs in both branches, so the highlighted left item is scrolled toward the middle.
        moveToCenter(position);
    }

    private void moveToCenter(int position) {
        //将点击的Item滚动至中间位置
        View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Scrolls by the child's top minus half the list height. For example, a top of 600 in
            // an 800-high list scrolls 200 pixels, so that top lands at the centre.
            int y = (childAt.getTop() - rvSort.getHeight() / 2);
            rvSort.smoothScrollBy(0, y);
        }
    }

    private void createFragment(List<ServiceCategoryDTO> categoryDTOList) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each call replaces the detail fragment; the list goes in under the key "right".
        mSortDetailFragment = new SortDetailFragmentV2();
        Bundle bundle = new Bundle();
        // The cast requires the list's runtime type to be Serializable.
        bundle.putSerializable("right",(Serializable) categoryDTOList);
        mSortDetailFragment.setArguments(bundle);
        // Registering this fragment is what lets the detail pane call check.
        mSortDetailFragment.setListener(this);
        mSortDetailFragment.setConfigDto(getConfigDto());
        fragmentTransaction.replace(R.id.lin_fragment, mSortDetailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 设置导航条
     */
    public void setShowFragmentBar(boolean showFragmentBar) {
        // Read in onCreateCustomView, so it only affects views created after this call.
        isShowFragmentBar = showFragmentBar;
    }


    public interface OnRequestFinishListener{
        /**
         * 服务列表和待办数据全部请求回来的回调
         * @param serviceCategoryList 服务列表 数据
         * @param todoCountList 待办
         */
        void onRequestFinish(List<ServiceCategoryDTO> serviceCategoryList, List<TodoCountDTO> todoCountList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit with a non-empty SAVE_LIST redraws the row; an empty list leaves
        // the old icons in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_SERVICE:
                    if (data != null) {
                        headSavelist = (ArrayList<ServiceListDTO>) data.getSerializableExtra("SAVE_LIST");
                        if (headSavelist!=null&&headSavelist.size()>0){
                            updateTopList();
                        }

                    }
                    break;
            }
        }
    }

    private void updateTopList() {
        // The widths come from the delayed measurement in onViewCreated. Until then the row is not
        // drawn, though the data stays in headSavelist.
        if (lineTopWidth<=0||tempWidth<=0){
            return;
        }

        if (headSavelist ==null||headSavelist.size()==0 || lineTopView == null) return;
        lineTopView.removeAllViews();

        // Integer division gives how many cells fit. A 1000-pixel row with 180-pixel cells gives
        // 5, so a list of 8 shows 5 icons plus the overflow dot. A list of 3 shows 3 icons with
        // the dot invisible but still taking space.
        int size = lineTopWidth/tempWidth;

        if (headSavelist.size() > size){
            line_top_spot.setVisibility(View.VISIBLE);
        }else {
            size = headSavelist.size();
            line_top_spot.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < size; i++){
            itemView = View.inflate(mContext, R.layout.item_service_top,null);
            itemImg = (ImageView) itemView.findViewById(R.id.iv_service_top_icon);
            String url = headSavelist.get(i).getIconUrl();
            // Items with an empty icon URL keep the cell layout's own image.
            if (!StringUtil.isEmpty(url)) {
                UniversalImageLoaderUtils.displayImage(url, itemImg, R.drawable.icon_my_custom_default);
            }
            lineTopView.addView(itemView);

        }

    }

    private RouterCallback serviceAccessCallback = new RouterCallback<String>() {
        @Override
        public void callback(Result<String> result) {
            try {
                if (getActivity() == null) {
                    return;
                }
                if (view != null) {
                    // Waits 300 ms, then re-reads red points. For app type "3", handleData is
                    // skipped because it would reset the merged to-do reminders to type 0.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!"3".equals(CommonConfig.appType)) {
                                handleData();
                            }

                            // refreshLeftList returns at once when no categories are loaded yet.
                            refreshLeftList(categoryDTOList);
                        }
                    },300);

                }

            } catch (Exception e) {
            }
        }
    };

    /**
     * 设置无数据
     */
    @Override
    public void showEmptyView() {
        // Keeps the shown list on screen instead of replacing it with the empty state.
        if (categoryDTOList != null&&categoryDTOList.size()>0) {
            return;
        }
        super.showEmptyView();

    }

    @Override
    public void showErrorView() {
        if (categoryDTOList != null && categoryDTOList.size() > 0) {
            //有缓存直接return 不做任何操作
            return;
        }
        HomeNetErrorEvent event = new HomeNetErrorEvent();
        event.setInstanceId(getConfigDto() != null ? getConfigDto().getInstanceId() : null);
        // The event carries the config's instance id when there is one, and whether a cached
        // category list exists for serviceUrl.
        event.setHasCache(!TextUtils.isEmpty(PageCache.get(mContext).getString(serviceUrl)));
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only app type "3" reloads on resume, and not on the first resume, since the delayed load
        // in onViewCreated has not yet cleared isInit.
        if ("3".equals(CommonConfig.appType)) {
            if (!isInit) {
                getServiceList();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes with the same callbacks registered in onCreateCustomView and undoes the
        // receiver registration made there.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentTabbarContainer", "homeRefresh", routerCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService","serviceAccessNew",serviceAccessCallback);
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    public String getInitIndexServiceId() {
        return initIndexServiceId;
    }

    /**
     * 设置初始化服务索引
     */
    public void setInitIndexServiceId(String initIndexServiceId) {
        // Read by selectPosition each time the left list is built.
        this.initIndexServiceId = initIndexServiceId;
    }
}
