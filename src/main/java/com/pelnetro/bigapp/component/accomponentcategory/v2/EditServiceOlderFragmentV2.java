package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.bigapp.component.accomponentcategory.constant.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.TodoCountDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.adapter.RvListener;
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
import com.pelnetro.common.utils.StringUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * Implements CheckListener so the detail fragment, which receives this instance in createFragment,
 * can report selection changes back through check.
 */
public class EditServiceOlderFragmentV2 extends BaseFragment<ModuleOptionsDTO> implements CheckListener, View.OnClickListener {



    private RecyclerView rvSort;
    private SortAdapterV2 mSortAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Child fragment that shows every category's services; createFragment creates it and
     * setChecked feeds it item offsets.
     */
    private EditSortDetailOlderFragmentV2 mSortDetailFragment;
    private View view;
    /**
     * Current categories, replaced by cache reads, network replies and the app-type "3" merge;
     * setChecked reads it to compute detail offsets.
     */
    private List<ServiceCategoryDTO> categoryDTOList;
    private List<TodoCountDTO> todoCountDTOList = new ArrayList<>();
    private String serviceUrl;
    private int requestTurn = 0;
    /**
     * True only until the first allRequest, so the page-cache category list is rendered once,
     * before the first network reply.
     */
    private boolean isInit = true;
    private boolean isTodoFinish;
    private boolean isServiceFinish;
    /**
     * Set by a tab click so that the following check with isLeft false leaves the tab strip where
     * it is.
     */
    private boolean isMoved;
    private String positionId;
    private int pageSize;
    /**
     * Head services for positionId, from the page cache or the head request; passed to the detail
     * fragment and used by mergeData to mark recommended services.
     */
    ArrayList<ServiceListDTO> headSavelist;

    View tempView;
    int tempWidth;
    ImageView itemImg;
    View itemView;

    int lineTopWidth;

    private String serviceTypeid;
    private Context mContext;
    /**
     * Posted in onViewCreated and removed in onDestroyView, so a pending measure-and-load cannot
     * run after the view is gone.
     */
    private Runnable measureTask;

    /**
     * 请求完成接口
     **/
    public interface OnRequestFinishListener {
        void onRequestFinish(List<ServiceCategoryDTO> serviceCategoryList, List<TodoCountDTO> todoCountList);
    }

    private OnRequestFinishListener requestFinishListener = new OnRequestFinishListener() {
        @Override
        public void onRequestFinish(List<ServiceCategoryDTO> serviceCategoryList, List<TodoCountDTO> todoCountList) {
            if ("3".equals(CommonConfig.getAppType()) && isTodoFinish && isServiceFinish) {
                if (requestTurn == 1) {// 服务数据为缓存
                    String categoryCache = (String) SharedPreferencesUtil.get(EditServiceOlderFragmentV2.this.getActivity(), "ACComponentContainerServiceCategoryTab2_SERVICE_DATA", "");
                    categoryDTOList = GsonUtil.jsonToBean(categoryCache, new TypeToken<List<ServiceCategoryDTO>>() {
                    }.getType());
                    todoCountDTOList = todoCountList;
                } else {// 待办数据为缓存
                    String todoCache = (String) SharedPreferencesUtil.get(EditServiceOlderFragmentV2.this.getActivity(), "ACComponentContainerServiceCategoryTab2_TODOCOUNT", "");
                    todoCountDTOList = GsonUtil.jsonToBean(todoCache, new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    categoryDTOList = serviceCategoryList;
                }

                if (todoCountDTOList == null) {
                    todoCountDTOList = new ArrayList<>();
                }

                for (int i = 0; i < categoryDTOList.size(); i++) {
                    ServiceCategoryDTO serviceInfo = categoryDTOList.get(i);
                    // A null category ends the whole call here, so nothing below is rendered or
                    // shown as empty.
                    if (serviceInfo == null) {
                        return;
                    }
                    for (int m = 0; m < serviceInfo.getServiceList().size(); m++) {// 每个分类的服务列表
                        ServiceListDTO service = serviceInfo.getServiceList().get(m);
                        for (int j = 0; j < todoCountDTOList.size(); j++) {
                            TodoCountDTO count = todoCountDTOList.get(j);
                            if (count.getUrl().equals(service.getUrl())) {

                                service.setRemindStyleType(4);
                                service.setRemindStyleContent(count.getCount());
                            }
                        }
                    }
                }
                if (categoryDTOList != null && categoryDTOList.size() > 0) {
                    // When the tabs and detail fragment already exist, only the detail data is
                    // replaced; the tab strip keeps its names, new-flags and selection.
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

    /**
     * Inflates the layout and registers the reconnect receiver; onDestroyView unregisters it, so
     * the two calls must stay paired.
     */
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_service_v2_older, container, false);//主页 服务下的内容
        mContext = getActivity();
        initView(view);
        bindView();
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        return view;
    }

    @Override
    public void onDestroyView() {
        if (getView() != null) {
            getView().removeCallbacks(measureTask);
        }
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Measures the detached top-item view with a (1 << 30) - 1 = 1073741823 AT_MOST spec in
        // both directions, the largest size a MeasureSpec holds, so it takes its natural size.
        // tempWidth is stored before loading starts.
        measureTask = new Runnable() {
            @Override
            public void run() {
                // 测量顶部item的宽度
                int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                tempView.measure(w, h);
                L.i("measure : v_view1.getMeasuredWidth():" + tempView.getMeasuredWidth() + "  v_view1.getMeasuredHeight():" + tempView.getMeasuredHeight());
                tempWidth = tempView.getMeasuredWidth();

                getServiceList();
            }
        };
        // The 300 ms delay defers the first load until after onViewCreated has returned.
        view.postDelayed(measureTask, 300);

    }


    /**
     * Reloads head and category data on every reconnect broadcast, reusing the views and flags the
     * earlier load left.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getServiceList();
        }
    };


    /**
     * The head request starts first, so its cached list is already in headSavelist when the
     * category reply reaches mergeData; its own network reply may arrive before or after that.
     */
    private void getServiceList() {
        if (!TextUtils.isEmpty(positionId)) {
            getTopRequest();
        }
        allRequest();
    }

    /**
     * 头部请求
     */
    private void getTopRequest() {
        Map<String, Object> getParam = new HashMap<String, Object>();
        getParam.put("positionId", positionId);
        getParam.put("pageSize", pageSize);


        String finalUrl = UrlParam.reqServerList.getFinalUrl();
        // 缓存
        String resultCache = PageCache.get(getActivity()).getString(finalUrl);

        if (resultCache != null) {
            headSavelist = (ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(resultCache, new TypeToken<List<ServiceListDTO>>() {
            }.getType());
        }

        //网络
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(), UrlParam.reqServerList.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(getParam).toString(), new RequestComplete() {

            @Override
            public void onRequestComplete(HttpResponse response) {
                try {
                    String resultStr = response.getResponseString();
                    // An empty reply keeps both the cache and headSavelist as they were.
                    if (TextUtils.isEmpty(resultStr)) {
                        return;
                    }

                    String finalUrl = UrlParam.reqServerList.getFinalUrl();
                    PageCache pageCache = PageCache.get(getActivity());
                    String cacheString = pageCache.getString(finalUrl);

                    // Only a reply that differs from the cached string is saved and parsed; an
                    // unchanged reply leaves headSavelist as read from cache.
                    if (!pageCache.equals(resultStr, cacheString)) {
                        pageCache.saveString(finalUrl, resultStr);
                        headSavelist = GsonUtil.jsonToBean(resultStr,
                                new TypeToken<List<ServiceListDTO>>() {
                                }.getType());
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Marks each category service whose id equals a head service id as recommended, skipping head
     * entries with a null or empty id. For example, head ids [a] against a category holding a and
     * b marks only a. The caller has already checked that categoryDTOList is non-null and
     * non-empty.
     */
    private void mergeData() {
        if (categoryDTOList.size() >0 && headSavelist != null && headSavelist.size() > 0) {
            for(ServiceListDTO subset:headSavelist)
            {
                for(ServiceCategoryDTO info:categoryDTOList)//大类别
                {
                    if(info!=null&&info.getServiceList()!=null){
                        for(ServiceListDTO tempSub:info.getServiceList())//大类别的subset
                        {
                            if(subset!=null&& !StringUtils.isEmpty(subset.getId()))
                            {
                                if(subset.getId().equals(tempSub.getId()))
                                {
                                    tempSub.setIndexRecommend(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    private void allRequest() {
        requestTurn = 0;
        // This page requests no todo counts; the merge reads the ones CategoryFragmentV2 stored.
        isTodoFinish = true;
        // Cleared so onRequestFinish cannot merge until the category request has answered.
        isServiceFinish = false;
        serviceUrl = ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY;
        String resultCache = PageCache.get(getActivity()).getString(serviceUrl);
        // Cache rendering happens only on the first call; later calls wait for the network reply.
        if (!StringUtil.isEmpty(resultCache) && isInit) {
            categoryDTOList = GsonUtil.jsonToBean(resultCache, new TypeToken<List<ServiceCategoryDTO>>() {
            }.getType());
            handleData();//给每一项标注消息提示状态
            if (categoryDTOList != null && categoryDTOList.size() > 0) {
                initLeftList(categoryDTOList);
                createFragment(categoryDTOList);
                int i = selectPosition(categoryDTOList);
                setChecked(i, true);
            } else {
                showEmptyView();
            }
        }
        AppHttpUtils.getJson(mContext,serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // Every outcome path sets requestTurn to 2 and marks the service side done, which
                // is what onRequestFinish checks.
                requestTurn = 2;
                isServiceFinish = true;
                // A null result returns before hiding the loading, empty or error views.
                if(result == null){
                    return;
                }
                hideEmptyView();
                hideLoadingView();
                hideErrorView();
                String resultStr = result.toString();
                categoryDTOList = GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceCategoryDTO>>() {
                }.getType());
                handleData();
                if (categoryDTOList != null && categoryDTOList.size() > 0) {
                    mergeData();
                    if ("3".equals(CommonConfig.getAppType())) {
                        requestFinishListener.onRequestFinish(categoryDTOList, new ArrayList<TodoCountDTO>());
                    } else {
                        // Other app types rebuild the tabs and detail fragment on each successful
                        // reply.
                        initLeftList(categoryDTOList);
                        createFragment(categoryDTOList);
                        int i = selectPosition(categoryDTOList);
                        setChecked(i, true);
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                requestTurn = 2;
                isServiceFinish = true;
                showErrorView();
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                requestTurn = 2;
                isServiceFinish = true;
                // Delegates to onFail, so a system failure also shows the error view.
                return onFail(allResult);
            }
        });
        // Cleared right after the request is sent, whatever its outcome, so later calls skip the
        // cache rendering.
        isInit = false;
    }


    /**
     * Sets each service's remind state from its red point and flags a category as new when any
     * service shows a corner sign. For example, a category of three services, two with CORNER_SIGN
     * red points, gets hasNew true. A service with no red point gets type 0.
     */
    private void handleData() {
        if (categoryDTOList != null && categoryDTOList.size() > 0) {
            for (ServiceCategoryDTO serviceTab : categoryDTOList) {
                int newCount = 0;
                ArrayList<ServiceListDTO> serviceDTOArrayList = serviceTab.getServiceList();
                if (serviceDTOArrayList != null) {
                    for (ServiceListDTO serviceDto : serviceDTOArrayList) {
                        RedPointComponentDTO serviceRedPoint = null;
                        // Without a config dto no red point is looked up, so every service gets
                        // type 0 and every category hasNew false.
                        if(getConfigDto() != null){
                            serviceRedPoint = ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), serviceDto.getId());
                        }
                        if (serviceRedPoint != null) {
                            serviceDto.setRemindStyleType(serviceRedPoint.getRemindType());
                            serviceDto.setRemindStylePicUrl(serviceRedPoint.getRemindPicId());
                            serviceDto.setRemindStyleContent(serviceRedPoint.getRemindContent());
                        }else{
                            serviceDto.setRemindStyleType(0);
                        }
                        if (serviceDto.getRemindStyleType() == RemindStyleTypeEnum.CORNER_SIGN.getCode()){
                            newCount = newCount + 1;
                        }
                    }
                    serviceTab.setServiceList(serviceDTOArrayList);
                }
                serviceTab.setHasNew(newCount > 0?true: false);
            }
        }
    }

    private void bindView() {

    }

    private void initView(View view) {
        rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
        linFragment = (FrameLayout) view.findViewById(R.id.lin_fragment);
        // Inflated with no parent only so measureTask can measure it.
        tempView = View.inflate(mContext, R.layout.item_service_top, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置选择的item
     *
     * @param list
     * @return
     */
    private int selectPosition(List<ServiceCategoryDTO> list) {
        // Returns the index of the first category whose id equals serviceTypeid, or 0 when
        // serviceTypeid is empty or nothing matches. With ids [x, y, z] and serviceTypeid y, it
        // returns 1.
        if (TextUtils.isEmpty(serviceTypeid)) {
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            ServiceCategoryDTO serviceInfo = list.get(i);
            String typeid = serviceInfo.getId();
            if (!TextUtils.isEmpty(typeid)) {
                if (typeid.equals(serviceTypeid)) {
                    return i;
                }
            }

        }
        return 0;
    }

    /**
     * Entry point for the detail fragment; the flag chooses the tab-driven or detail-driven branch
     * of setChecked.
     */
    @Override
    public void check(int leftPosition, boolean istop) {
        //点击每一项事件
        setChecked(leftPosition, istop);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    FrameLayout linFragment;

    private int targetPosition;

    /**
     * Both values are read when getServiceList runs and when createFragment builds the detail
     * fragment, so set them before the delayed first load fires.
     */
    public void setPositionId(String positionId, int pageSize) {
        this.positionId = positionId;
        this.pageSize = pageSize;
    }

    /**
     * Builds a new horizontal layout manager and adapter on each call, copying each category's
     * name and hasNew flag into a SortBean.
     */
    private void initLeftList(List<ServiceCategoryDTO> ServiceLis) {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        //设置此类，实现点击滚动功能
        //只指定方向即可
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSort.setLayoutManager(mLinearLayoutManager);
        List<SortBean> list = new ArrayList<>();
        for (int i = 0; i < ServiceLis.size(); i++) {
            SortBean sortBean = new SortBean();
            sortBean.setName(ServiceLis.get(i).getName());
            sortBean.setHasNew(ServiceLis.get(i).isHasNew());
            list.add(sortBean);
        }
        mSortAdapter = new SortAdapterV2(getContext(), list, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Clicks do nothing until the detail fragment exists, because setChecked hands it
                // the offset.
                if (mSortDetailFragment != null) {
                    isMoved = true;
                    targetPosition = position;
                    setChecked(targetPosition, true);
                }
            }
        });
        rvSort.setAdapter(mSortAdapter);
    }

    /**
     * Updates only the new-flags in place when the tab count matches; a null list is ignored, and
     * an adapter that is missing or of a different size is rebuilt.
     */
    private void refreshLeft(List<ServiceCategoryDTO> ServiceLis) {
        if (ServiceLis == null) {
            return;
        }
        if (mSortAdapter == null || ServiceLis.size() != mSortAdapter.getList().size()) {
            initLeftList(ServiceLis);
            return;
        }

        List<SortBean> list = mSortAdapter.getList();
        for (int i = 0; i < ServiceLis.size(); i++) {
            list.get(i).setHasNew(ServiceLis.get(i).isHasNew());
        }
        mSortAdapter.notifyDataSetChanged();
    }

    /**
     * 设置ParentRv变化
     *
     * @param p
     */
    private void setChecked(int p, boolean isLeft) {
        // On a tab selection, the detail offset is the sum of the service counts of all earlier
        // categories plus p, one header row per category. For example, earlier categories of 3 and
        // 5 services with p = 2 give 3 + 5 + 2 = 10. Null categories or lists add no services.
        Log.d("p-------->", String.valueOf(p));
        if (isLeft) {
            mSortAdapter.setCheckedPosition(p);
            int m = 0;
            for (int i = 0; i < p; i++) {
                if (this.categoryDTOList.get(i) == null
                        || this.categoryDTOList.get(i).getServiceList() == null) {
                    continue;
                }

                m = m + this.categoryDTOList.get(i).getServiceList().size();
            }
            m = m + p;//没移动列，但是会多加这个
            mSortDetailFragment.setData(m);
            ItemHeaderDecoration.setCurrentTag(String.valueOf(p));
        } else {
            // With isLeft false the detail side reports p. A pending tab click only clears
            // isMoved. Otherwise the strip scrolls to p when p is at or before the first visible
            // tab or after the last one, and p is marked checked.
            if (isMoved) {
                // 如果是点击左边移动列表，右边是不用再滚动列表的
                isMoved = false;
            } else {
                //如果是想上滚动列表，就是“要显示的position”<“第一个可见的position”
                // 大于的话就是让其在顶部，否则就是向下滚动列表
                if (p <= mLinearLayoutManager.findFirstVisibleItemPosition()) {
                    //在可视范围内就让其在顶部
                    mLinearLayoutManager.scrollToPosition(p);
                } else if (p > mLinearLayoutManager.findLastVisibleItemPosition()) {
                    mLinearLayoutManager.scrollToPosition(p);
                }
                mSortAdapter.setCheckedPosition(p);
            }
            // The header decoration tag is updated on both branches, including the one that only
            // clears isMoved.
            ItemHeaderDecoration.setCurrentTag(String.valueOf(p));
        }
    }

    /**
     * 开始创建fragment
     */
    private void createFragment(List<ServiceCategoryDTO> categoryDTOList) {
        // Each call creates a fresh detail fragment that replaces whatever sits in lin_fragment;
        // commitAllowingStateLoss lets this run from network callbacks even after the state has
        // been saved.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        mSortDetailFragment = new EditSortDetailOlderFragmentV2();
        mSortDetailFragment.setPositionId(positionId, pageSize);
        Bundle bundle = new Bundle();
        // Categories go under "right" and the head list under "headList"; the head list may still
        // be null at this point.
        bundle.putSerializable("right", (Serializable) categoryDTOList);
        // 传递head数据
        bundle.putSerializable("headList", headSavelist);
        mSortDetailFragment.setArguments(bundle);
        // Registers this fragment as the CheckListener, closing the loop through check and
        // setChecked.
        mSortDetailFragment.setListener(EditServiceOlderFragmentV2.this);
        mSortDetailFragment.setConfigDto(getConfigDto());
        fragmentTransaction.replace(R.id.lin_fragment, mSortDetailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
