/*
 * Shows a paged, filterable list of government service items, with a pull-to-refresh header, a
 * carousel fragment fetched through the router, and a scrolling banner of special-item counts.
 * Filter state is held in fields: mode, area code, department id, special type and four checkbox
 * flags. getServiceList sends all of them on every request, so a filter change takes effect on the
 * next refreshData call. A first-page load sends cursor 0 and bumps mListRequestId; later pages
 * send the lastdate of the last loaded item, and any load-more response whose captured id no
 * longer matches is dropped. One popup, rebuilt on each opening, serves three filter modes chosen
 * by the tapped label, while a login-status subscription and a reconnect broadcast drive reload
 * and getAreaList.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.FilterCityDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.FilterDeptDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.FilterScreenDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.OnlineAffairsBaseInfoActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SelectIdentityActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovFilterDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.SpecialCountDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.SpecialCountParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.utils.MarqueTextView;
import com.pelnetro.bigapp.component.accomponentitemgovservice.widget.MaxHeightRecyclerView;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.BaseParamsInits;
import com.pelnetro.common.pulllistview.CurPtrHouseHeader;
import com.pelnetro.common.pulllistview.CustomLoadMoreView;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * description:全部服务列表
 */
public class AllServiceFragment extends BaseFragment {

    /**
     * Read from the fragment arguments and passed only into the carousel router URI.
     */
    private String mPositionId;
    private View mEmptyView;
    private RecyclerView mAllServiceList;
    private PtrClassicFrameLayout mPtrClassicFrameLayout;
    /**
     * Items requested per page; a page shorter than this is taken as the last one, so 30 requested
     * and 12 returned ends load-more.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Set by onLoadMore and cleared by every outcome of a load-more or first-page request, so at
     * most one load-more request is pending at a time.
     */
    private boolean isLoadingMore;
    // Incremented on each first-page request, so an older load-more response can be recognised.
    private int mListRequestId;
    /**
     * Holds GovAffairListDTO items, as the casts in the click listeners show.
     */
    private AllServiceAdapter mAllServiceAdapter;

    /**
     * Pagination cursor: the lastdate of the last item received, set by initList and advanced by
     * getMoreData, then sent as lastdate for the next page.
     */
    private long mLoadMoreDate;

    // 部门数据
    private List<GovDeptDTO> mDepartmentList = new ArrayList<>();
    // 城市数据
    private List<AreaConfigDTO> mAreaList = new ArrayList<>();
    // 城市id
    private String mAreaCode = "";
    // 部门id
    private String deptId = "";
    // 专项类型
    private int mSpecialType = 3;
    // 可邮递
    private boolean isBoxExpress;
    // 在线办理
    private boolean isBoxOL;
    // 一趟不用跑
    private boolean selectBoxToWinZero;
    // 最多跑一趟
    private boolean selectBoxToWinOne;

    /**
     * The three filter labels double as the popup triggers; their selected state marks which popup
     * mode is open.
     */
    private TextView mFilterCityTv;
    private TextView mFilterDepartmentTv;
    private TextView mFilterScreenTv;
    /**
     * Anchor view the filter popup drops down from, also used to measure the popup height on API
     * 24 and above.
     */
    private View mFilter;
    private View mSearchView;
    private AppBarLayout mAppBarLayout;
    /**
     * True only while the app bar is fully expanded (offset 0); pull-to-refresh is refused
     * otherwise so it does not fight the collapsing bar.
     */
    private boolean canRefresh;
    /**
     * Recreated each time showPopWindow opens, so item listeners dismiss whichever instance is
     * current.
     */
    private PopupWindow mPopupWindow;

    /**
     * Belongs to the current popup; the city, department or screen adapter is swapped into it
     * depending on which label was tapped.
     */
    private MaxHeightRecyclerView mPopWindowRecycler;
    private FilterCityDataListAdapter mFilterCityAdapter;
    private FilterScreenDataListAdapter mFilterScreenAdapter;
    private FilterDeptDataListAdapter mFilterDepartmentAdapter;
    /**
     * Built once and kept across popup openings so the checked state of the four options survives
     * closing the popup.
     */
    private List<GovFilterDTO> mScreenList;
    /**
     * Stops a second popup from being built while one is open; set after showing and cleared by
     * the dismiss listener.
     */
    private boolean isPopWindowShowing;
    /**
     * Fixed in initView and sent as forUser in list requests, search and work-guide links.
     */
    private String mode;
    private TextView mCloseAd;
    private MarqueTextView mMarqueeText;
    private RelativeLayout mMarqueRl;

    /**
     * Reloads only the area list on the reconnect action; the service list is not refreshed here.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAreaList();
        }
    };

    /**
     * Kept in a field because unSubscribe in onDestroy must receive the same instance that was
     * subscribed.
     */
    private RouterCallback loginCallback = new RouterCallback<String>() {
        @Override
        public void callback(RouterCallback.Result<String> result) {
            reload();
        }
    };

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_service, null);
        // Registered on mContext and paired with unregisterReceiver in onDestroy.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));

        ACRouter.getACRouter().getmClient().subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        // Arguments must have been set through createNew or getBundle; without them getArguments()
        // returns null and this call throws.
        mPositionId = getArguments().getString("positionId");
        // initView starts the carousel, area, count and first-page requests, so they begin while
        // the view is still being created.
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the subscription made in onCreateCustomView; the receiver is unregistered on the
        // same context it was registered on.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
        mContext.unregisterReceiver(netReceiver);
    }

    /**
     * Attaches arguments to the given instance instead of creating one, and returns that same
     * instance.
     */
    public static AllServiceFragment createNew(AllServiceFragment fragment, String positionId) {
        fragment.setArguments(getBundle(positionId));
        return fragment;
    }

    public static Bundle getBundle(String positionId) {
        Bundle args = new Bundle();
        args.putString("positionId", positionId);
        return args;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // Set before any request or listener reads it, since every list query and link includes
        // it.
        mode = GovServiceConstants.MODE_TYPE_DEPT;
        // 初始化轮播图
        addFragment(R.id.layout_homebanner_fl, "ACComponentItemCarousel://method/getViewByPosition?instanceId=ACComponentItemCarousel2&positionId=" + mPositionId);

        mEmptyView=view.findViewById(R.id.ll_empty);
        mAllServiceList = view.findViewById(R.id.recycle);
        mPtrClassicFrameLayout = view.findViewById(R.id.store_house_ptr_frame);
        mFilterCityTv =view.findViewById(R.id.all_service_list_filter_city_tv);
        mFilterDepartmentTv = view.findViewById(R.id.all_service_list_filter_department_tv);
        mFilterScreenTv = view.findViewById(R.id.all_service_list_filter_screen_tv);
        mAppBarLayout = (AppBarLayout)view.findViewById(R.id.appbar_layout);
        mFilter = view.findViewById(R.id.filter);
        mSearchView = view.findViewById(R.id.layout_search_input);
        // 搜索
        mSearchView.setOnClickListener(v -> {
            // Passes the current mode, area code and special type to the search component; the
            // other query keys are sent empty.
            String uri = "ACComponentItemSearchGov://activity/startAction?mode="+mode+"&areaCode="+mAreaCode
                    +"&specialType="+mSpecialType+"&type=2&keyword=&baseUrl=&positionId=&instanceId=&themeValue=&deptId=&titleName=";
            ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback<Boolean>(){
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                    boolean b=result.getData();
                }
            });
        });
        mCloseAd = (TextView)view.findViewById(R.id.close_ad);
        mMarqueRl =(RelativeLayout)view.findViewById(R.id.marquee_rl);
        mMarqueeText = (MarqueTextView)view.findViewById(R.id.marquee_text);
        // The offset is 0 only when the bar is fully expanded, which is the only state in which
        // checkPanCanDoRefresh-style pulls are allowed below.
        mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
                canRefresh = (verticalOffset == 0 ? true : false));
        mCloseAd.setOnClickListener(v -> mMarqueRl.setVisibility(View.GONE));
        // All three labels go through showPopWindow, which picks the list to show from the view
        // id.
        mFilterScreenTv.setOnClickListener(view1 ->showPopWindow(view1));
        mFilterDepartmentTv.setOnClickListener(view1 ->showPopWindow(view1));
        mFilterCityTv.setOnClickListener(view1 ->showPopWindow(view1));

        // Load-more is enabled here so the adapter reports scroll-to-end; pageRefresh switches it
        // off during a refresh and initList switches it back on.
        mAllServiceAdapter = new AllServiceAdapter();
        mAllServiceList.setAdapter(mAllServiceAdapter);
        mAllServiceList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAllServiceAdapter.setEnableLoadMore(true);
        mAllServiceAdapter.setOnLoadMoreListener(getRequestLoadMoreListener(), mAllServiceList);
        // Keeps load-more from firing when the first page does not fill the screen.
        mAllServiceAdapter.disableLoadMoreIfNotFullPage();
        mAllServiceAdapter.setLoadMoreView(new CustomLoadMoreView());
        // initHeadRefresh ends by scheduling autoRefresh, which is what triggers the first page
        // request.
        itemClick();
        initHeadRefresh();

        // These run alongside the first list request with no ordering between them; if the list
        // request goes out before getAreaList answers, it sends the initial empty area code.
        getAreaList();
        getSpecialCount();
    }

    /**
     * 列表点击事件
     */
    private void itemClick() {
        // item点击
        mAllServiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter data directly; a null item is ignored.
            GovAffairListDTO dto = (GovAffairListDTO) adapter.getData().get(position);
            if (dto != null) {
                // Opens the work guide page for the item, passing the item id and the current
                // mode.
                LinkUtils.handleAdLinks(getActivity(), CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + dto.getId() + "&forUser=" + mode);
            }
        });
        // item内部控件点击
        mAllServiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GovAffairListDTO dto = (GovAffairListDTO) adapter.getData().get(position);
            // Both online-handle buttons share one path, chosen by the item's handleRole.
            if (view.getId()==R.id.item_all_matter_list_handle_online ||
                    view.getId()==R.id.item_all_matter_list_pretrial_handle_online){
                // Roles 1 and 2 open online handling as personal or legal entity, 3 asks the user
                // to pick an identity, 4 starts login, 5 and 6 show the personal or enterprise
                // auth guide; other values do nothing.
                switch (dto.getHandleRole()) {
                    case 1:
                        OnlineAffairsBaseInfoActivity.startAction(getActivity(), dto.getId(), GovServiceConstants.MODE_TYPE_PERSONAL);
                        break;
                    case 2:
                        OnlineAffairsBaseInfoActivity.startAction(getActivity(), dto.getId(), GovServiceConstants.MODE_TYPE_LEAGAL);
                        break;
                    case 3:
                        SelectIdentityActivity.startAction(getActivity(), dto.getId());
                        break;
                    case 4:
                        login();
                        break;
                    case 5:
                        guide("ACComponentItemAuthPersonal");
                        break;
                    case 6:
                        guide("ACComponentItemAuthEnterprise");
                        break;
                    default:
                        break;
                }
            }else if(view.getId()==R.id.item_all_matter_list_work_guide){
                LinkUtils.handleAdLinks(getActivity(), CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + dto.getId() +"&forUser="+mode);

            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void initHeadRefresh() {
        // Lets the header keep its last-update time per fragment instance.
        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        mPtrClassicFrameLayout.setPullToRefresh(false);
        // Durations are in milliseconds: 2000 ms for the content to return and 200 ms for the
        // header to close.
        mPtrClassicFrameLayout.setDurationToClose(2000);
        mPtrClassicFrameLayout.setDurationToCloseHeader(200);
        // Installs the custom header before the handler so auto refresh shows it.
        setHeadView(mPtrClassicFrameLayout);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only if the app bar is expanded and the list itself is
                // scrolled to its top.
                return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, mAllServiceList, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Starts the request 100 ms after the header begins refreshing.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下拉刷新
                        pageRefresh();
                    }
                }, 100);
            }
        });
        //自动刷新
        autoRefresh();
    }

    /**
     * 下拉刷新
     */
    private void pageRefresh() {
        // With no network, a toast is shown and the header is closed at once so it does not spin
        // with no request to end it.
        if(!SystemUtils.isNetConnected(getContext())){
            ToastUtils.show(getContext(),getString(R.string.network_error));
            mPtrClassicFrameLayout.refreshComplete();
            return ;
        }
        // Load-more is turned off while the first page reloads so a scroll to the end cannot
        // request a page from the old cursor.
        isLoadingMore = false;
        mAllServiceAdapter.setEnableLoadMore(false);
        refresh();
    }

    /**
     * 设置空缺省
     */
    private void setEmptyView() {
        // Paired with hideEmptyView; initList is the only place that shows it.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏缺省
     */
    @Override
    public void hideEmptyView() {
        // Called by refresh and by initList when a non-empty page arrives.
        mEmptyView.setVisibility(View.GONE);
    }

    @NonNull
    private BaseQuickAdapter.RequestLoadMoreListener getRequestLoadMoreListener() {
        // Wraps onLoadMore so the in-flight guard applies to every adapter trigger.
        return () -> onLoadMore();
    }

    private void onLoadMore() {
        // The adapter can fire load-more repeatedly while a request is in flight. This flag drops
        // those extra calls until the request succeeds or fails.
        if (isLoadingMore) {
            return;
        }
        // Cleared again by the success or failure callbacks in loadMoreData, or by a first-page
        // response.
        isLoadingMore = true;
        hideErrorView();
        // Uses the cursor left by the previous page.
        loadMoreData();
    }

    @Override
    public void refresh() {
        // Hides the error and empty views before the request so a stale state is not shown over
        // new data.
        super.refresh();
        hideErrorView();
        hideEmptyView();
        refreshData();
    }

    private void loadMoreData() {
        // Captures the generation this page belongs to; refreshData increments mListRequestId, so
        // a load-more started before a refresh is recognised when it answers later.
        final int requestId = mListRequestId;
        getServiceList(mLoadMoreDate, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A stale page is dropped without touching the adapter or the flag, so it is not
                // appended to the new list.
                if (requestId != mListRequestId) {
                    return;
                }
                isLoadingMore = false;
                getMoreData(result);
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // Only the current generation resets the flag and shows the load-more failure
                // state; a stale failure leaves the newer list alone.
                if (requestId == mListRequestId) {
                    isLoadingMore = false;
                    mAllServiceAdapter.loadMoreFail();
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (requestId == mListRequestId) {
                    isLoadingMore = false;
                    mAllServiceAdapter.loadMoreFail();
                }
                return super.onSysFail(allResult);
            }
        });
    }

    private void getMoreData(Object result) {
        // The response is parsed as a list of GovAffairListDTO from its JSON text.
        List<GovAffairListDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovAffairListDTO>>() {
        }.getType());

        // An empty or unparsable page ends load-more without changing the cursor or the data.
        if (list == null || list.size() == 0) {
            mAllServiceAdapter.loadMoreEnd();
        } else {
            int size = list.size();
            // Moves the cursor to the last item of this page before the items are appended, so the
            // next call continues after it.
            mLoadMoreDate = list.get(size - 1).getLastdate();
            // For example 30 items returned means more may follow and load-more stays open; 29 or
            // fewer marks the end.
            if (size < PAGE_SIZE) {
                //数据全加载完
                mAllServiceAdapter.loadMoreEnd();
            } else {
                mAllServiceAdapter.loadMoreComplete();
            }
            mAllServiceAdapter.addData(list);
        }
    }

    public void setHeadView(PtrClassicFrameLayout mPtrFrameLayout) {
        // Added both as the header view and as a UI handler so it follows pull progress and
        // refresh state.
        final CurPtrHouseHeader header = new CurPtrHouseHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
    }

    public void autoRefresh() {
        // Guards calls made before the view is created.
        if (mPtrClassicFrameLayout == null) {
            return;
        }
        // Posted 100 ms later so the layout exists before the automatic refresh starts.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh();
            }
        }, 100);
    }

    public void reload() {
        // The adapter exists only after initView, so a login event before the view is built is
        // ignored.
        if (mAllServiceAdapter == null) {
            return;
        }
        // Re-enables load-more in case a refresh left it off, then refreshes through the header.
        mAllServiceAdapter.setEnableLoadMore(true);
        autoRefresh();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Starting a new generation makes any in-flight load-more response stale.
        mListRequestId++;
        // Cursor 0 requests the first page.
        getServiceList(0, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // Clears the guard so load-more can start on the new list even if a stale request
                // had set it.
                isLoadingMore = false;
                mPtrClassicFrameLayout.refreshComplete();
                initList(result);
            }

            // A system failure closes the header and shows the error view.
            @Override
            public boolean onSysFail(JsonObject allResult) {
                isLoadingMore = false;
                mPtrClassicFrameLayout.refreshComplete();
                showErrorView();
                return super.onSysFail(allResult);
            }
        });
    }

    private void initList(Object result) {
        // Parsed the same way as getMoreData pages.
        List<GovAffairListDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovAffairListDTO>>() {
        }.getType());
        // An empty or unparsable first page replaces the list and shows the empty view; the cursor
        // and load-more state are left as they were.
        if (list == null || list.size() == 0) {
            mAllServiceAdapter.setNewData(list);
            setEmptyView();
            return;
        }
        hideEmptyView();
        int size = list.size();
        if (size > 0) {
            // Seeds the cursor from the last item, for example the thirtieth item of a full page.
            mLoadMoreDate = list.get(size - 1).getLastdate();
        }
        // Turns load-more back on after pageRefresh switched it off.
        mAllServiceAdapter.setEnableLoadMore(true);
        mAllServiceAdapter.setNewData(list);
        // A first page of 10 items ends load-more at once; a full 30 leaves it open for the next
        // page.
        if (size < PAGE_SIZE) {
            //数据全加载完
            mAllServiceAdapter.loadMoreEnd();
        } else {
            mAllServiceAdapter.loadMoreComplete();
        }
    }

    /**
     * 获取列表数据
     *
     * @param lastdate：分页游标, 0为未传
     */
    private void getServiceList(long lastdate, AppHttpResultHandler httpResultHandler) {
        JsonObject listVisitorParams = new JsonObject();
        // Pagination cursor; 0 asks for the first page, any other value continues after the item
        // carrying that lastdate.
        listVisitorParams.addProperty("lastdate", lastdate);
        listVisitorParams.addProperty("pageSize", PAGE_SIZE);
        listVisitorParams.addProperty("forUser", mode);
        // Sends the current filter fields as they stand at call time, including an empty area or
        // department code.
        listVisitorParams.addProperty("affairsAreaCode", mAreaCode);
        listVisitorParams.addProperty("specialType", mSpecialType);
        listVisitorParams.addProperty("deptId", deptId);
        // The four screen options are sent as booleans under their own keys.
        listVisitorParams.addProperty("selectBoxExpress", isBoxExpress);
        listVisitorParams.addProperty("selectBoxToWinZero", selectBoxToWinZero);
        listVisitorParams.addProperty("selectBoxOL", isBoxOL);
        listVisitorParams.addProperty("selectBoxToWinOne", selectBoxToWinOne);
        // Adds the shared request parameters on top of the filter fields before posting.
        BaseParamsInits.getInstance(getContext()).initParms(listVisitorParams);
        AppHttpUtils.postJson(getActivity(), CommonConfig.getServiceUrl() +
                "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search", listVisitorParams, httpResultHandler);
    }

    /**
     * 加载轮播图
     *
     * @param resId
     * @param uri
     */
    private void addFragment(int resId, String uri) {
        // The router builds the carousel fragment and hands it back through the callback.
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri),
                new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        // Code 0 is taken as success; any other result leaves the banner container
                        // empty.
                        if (result != null && result.getCode() == 0) {
                            Fragment fragment = result.getData();
                            FragmentManager fragMgr = getChildFragmentManager();
                            FragmentTransaction transaction = fragMgr.beginTransaction();
                            transaction.add(resId, fragment);
                            // commitAllowingStateLoss lets the add go through even if the router
                            // answers after the fragment's state was saved.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });
    }

    /**
     * 获取滚动提示条数据
     */
    private void getSpecialCount(){
        // Sent with no fields set here.
        SpecialCountParams specialCountParams=new SpecialCountParams();
        AppHttpUtils.postJson(mContext, InnochinaServiceConfig.SPECIAL_COUNT,
                specialCountParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        SpecialCountDTO specialCountDTO=GsonUtil.jsonToBean(result.toString(),
                                SpecialCountDTO.class);
                        // Four cases: both counts nonzero shows both, one zero shows only the
                        // other (zero-trip 0 and one-trip 5 shows just the 5), both zero hides the
                        // banner.
                        if(specialCountDTO.getToWinZeroNum()!=0&&specialCountDTO.getToWinOneNum()!=0){
                            mMarqueeText.setText("截止今日，公布：一趟不用跑"+specialCountDTO.getToWinZeroNum()
                                    +"项，最多跑一趟"+specialCountDTO.getToWinOneNum()+"项。");
                        }else if(specialCountDTO.getToWinZeroNum()==0&&specialCountDTO.getToWinOneNum()!=0){
                            mMarqueeText.setText("截止今日，公布：最多跑一趟"+specialCountDTO.getToWinOneNum()+"项。");
                        }else if(specialCountDTO.getToWinZeroNum()!=0&&specialCountDTO.getToWinOneNum()==0){
                            mMarqueeText.setText("截止今日，公布：一趟不用跑"+specialCountDTO.getToWinZeroNum()+"项。");
                        }else if(specialCountDTO.getToWinZeroNum()==0&&specialCountDTO.getToWinOneNum()==0){
                            mMarqueRl.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // A failed count request hides the banner rather than leave it empty.
                        mMarqueRl.setVisibility(View.GONE);
                        return super.onSysFail(allResult);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        mMarqueRl.setVisibility(View.GONE);
                        return super.onFail(allResult);
                    }


                });

    }

    /**
     * 获取城市列表数据
     */
    private void getAreaList() {
        // Loaded at start and again on each reconnect broadcast.
        String url = CommonConfig.getServiceUrl() +
                "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area";
        AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A null result leaves the previous area list unchanged.
                if (result == null) {
                    return;
                }
                // Cleared first so repeated loads, such as after a reconnect, do not duplicate
                // entries.
                mAreaList.clear();
                GovAreaListDTO govAreaListDTO = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                // 添加当前地区选项
                AreaConfigDTO areaConfigDTO = new AreaConfigDTO();
                // The top-level area becomes the first entry; its code is stored as both city code
                // and region id because initAreaList matches selections by region id.
                areaConfigDTO.setCityCode(govAreaListDTO.getAreaCode());
                areaConfigDTO.setRegionInfoId(govAreaListDTO.getAreaCode());
                areaConfigDTO.setName(govAreaListDTO.getAreaName());
                mAreaList.add(areaConfigDTO);
                // Only fills the area when none has been chosen yet, so a later reload does not
                // overwrite the user's pick.
                if (TextUtils.isEmpty(mAreaCode)) {
                    mFilterCityTv.setText(govAreaListDTO.getAreaName());
                    mAreaCode = govAreaListDTO.getAreaCode();
                }
                // A missing sub-list is replaced by an empty one so addAll below has a list to
                // add.
                if (govAreaListDTO.getSubList() == null) {
                    govAreaListDTO.setSubList(new ArrayList<>());
                }
                mAreaList.addAll(govAreaListDTO.getSubList());
            }
        }, "");
    }

    /**
     * 地区筛选
     */
    private void initAreaList() {
        // Built from whatever mAreaList holds now; if the area request has not answered, the popup
        // shows no entries.
        mFilterCityAdapter = new FilterCityDataListAdapter(getContext(), mAreaList);
        mPopWindowRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mPopWindowRecycler.setAdapter(mFilterCityAdapter);
        mFilterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int pos, String item, String cityCode) {
                // Choosing a different area empties the department cache and clears deptId, so the
                // next department popup fetches the list for the new area.
                if (!mAreaCode.equals(cityCode)) {
                    mDepartmentList.clear();
                    deptId = "";
                    mFilterDepartmentTv.setText("全部部门");
                }
                mAreaCode = cityCode;
                mFilterCityTv.setText(item);
                mFilterCityTv.setSelected(false);
                mPopupWindow.dismiss();
                // Reloads the first page with the new area right away; no confirm step is needed
                // in this mode.
                refreshData();
            }
        });
        // Highlights the entry whose region id equals the current area code and syncs the label;
        // without a break, a later duplicate code would win.
        for (int i=0;i<mAreaList.size();i++){
            if(mAreaCode.equals(mAreaList.get(i).getRegionInfoId())){
                mFilterCityTv.setText(mAreaList.get(i).getName());
                mFilterCityAdapter.setSelectPosition(i);
            }
        }
    }

    /**
     * 获取部门列表数据
     */
    private void initmDepartmentList() {
        // An empty cache triggers a fetch for the current area and special type; otherwise the
        // cached list is reused.
        if(mDepartmentList.size()==0){
            // The all-departments entry with an empty id goes in first so it sits at index 0 and
            // selecting it clears the department filter.
            GovDeptDTO govDeptDTO = new GovDeptDTO();
            govDeptDTO.setName("全部部门");
            govDeptDTO.setId("");
            mDepartmentList.add(govDeptDTO);
            // Area code and special type are path segments here, not query parameters.
            String url = CommonConfig.getServiceUrl() +
                    "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-special-dept/" + mAreaCode + "/" +
                    mSpecialType;
            AppHttpUtils.getJson(getContext(), url, new AppHttpResultHandler<Object>() {
                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    if (result == null) {
                        return;
                    }
                    List<GovDeptDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovDeptDTO>>() {
                    }.getType());
                    mDepartmentList.addAll(list);
                    // The department adapter is only built once the fetch answers, so the popup is
                    // empty until then.
                    initDeptList();
                }
            });
        }else{
            initDeptList();
        }
    }

    /**
     * 部门筛选
     */
    private void initDeptList(){
        // A fresh adapter is built on each opening over the shared department list.
        mFilterDepartmentAdapter = new FilterDeptDataListAdapter(getContext(), mDepartmentList);
        mPopWindowRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mPopWindowRecycler.setAdapter(mFilterDepartmentAdapter);
        // Restores the highlight for a previously chosen department; setSelectPosition also
        // returns the matching name for the label.
        if(!TextUtils.isEmpty(deptId)){
            String deptName=mFilterDepartmentAdapter.setSelectPosition(deptId);
            mFilterDepartmentTv.setText(deptName);
        }
        mFilterDepartmentAdapter.setOnItemClickListener(new FilterDeptDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int pos, String item, String id) {
                // An empty id, from the all-departments entry, sends an empty deptId and so no
                // department filter.
                deptId = id;
                mFilterDepartmentTv.setText(item);
                mFilterDepartmentTv.setSelected(false);
                mPopupWindow.dismiss();
                refreshData();
            }
        });
    }

    /**
     * 条件筛选
     */
    private void initmScreenList(){
        // The four options are built only on the first opening; later openings reuse mScreenList
        // so the checks remain.
        if (mFilterScreenAdapter==null){
            mScreenList=new ArrayList<>();
            GovFilterDTO govFilterDTO=new GovFilterDTO();
            govFilterDTO.setName("一趟不用跑");
            govFilterDTO.setSelect(false);
            mScreenList.add(govFilterDTO);
            govFilterDTO=new GovFilterDTO();
            govFilterDTO.setName("最多跑一趟");
            govFilterDTO.setSelect(false);
            mScreenList.add(govFilterDTO);
            govFilterDTO=new GovFilterDTO();
            govFilterDTO.setName("在线办理");
            govFilterDTO.setSelect(false);
            mScreenList.add(govFilterDTO);
            govFilterDTO=new GovFilterDTO();
            govFilterDTO.setName("可邮寄");
            govFilterDTO.setSelect(false);
            mScreenList.add(govFilterDTO);
        }
        // The adapter is recreated each time but shares the same list, so its check state carries
        // over.
        mFilterScreenAdapter = new FilterScreenDataListAdapter(getContext(), mScreenList);
        mPopWindowRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        mPopWindowRecycler.setAdapter(mFilterScreenAdapter);
        mFilterScreenAdapter.setOnItemClickListener(new FilterScreenDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int pos, String item, boolean select) {
                // Options are matched by their label text; tapping only updates a flag, and the
                // list is reloaded when confirm is pressed.
                if ("可邮寄".equals(item)) {
                    isBoxExpress = select;
                }else if ("在线办理".equals(item)) {
                    isBoxOL = select;
                }else if ("一趟不用跑".equals(item)) {
                    selectBoxToWinZero = select;
                }else if ("最多跑一趟".equals(item)) {
                    selectBoxToWinOne=select;
                }
            }
        });
    }

    /***
     * 登录回调
     */
    private void login() {
        // A true result from the login component reloads the list; false leaves it as is.
        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(getContext(), new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                boolean b = result.getData();
                if (b) {
                    reload();
                }
            }
        });
    }

    /***
     * 在线办理权限回调
     */
    private void guide(String moduleId) {
        // Shows the auth guide for the given module and reloads the list when the callback reports
        // true.
        String uri = "ACComponentItemAuthCenter://method/showGuideDialog?" +
                "moduleId=" + moduleId;
        ACRouter.getACRouter().getmClient().invoke(getContext(), new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                boolean b = result.getData();
                if (b) {
                    reload();
                }
            }
        });
    }

    /**
     * 筛选条件弹窗展示
     * @param view
     */
    private void showPopWindow(View view){
        // Ignored while a popup is already open, so taps on another label do nothing until it is
        // dismissed.
        if(!isPopWindowShowing){
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_filter_top_layout, null);
            mPopWindowRecycler = (MaxHeightRecyclerView) contentView.findViewById(R.id.all_service_list_screen_rv);
            Button confirm=(Button)contentView.findViewById(R.id.all_service_list_screen_confirm);
            Button reset=(Button)contentView.findViewById(R.id.all_service_list_screen_reset);
            LinearLayout bottom_ll =contentView.findViewById(R.id.bottom_ll);
            View grayLayout =contentView.findViewById(R.id.gray_layout);
            mPopupWindow = new PopupWindow(getContext());
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Caps the list at a third of the screen height, for example 640 px on a 1920 px
            // screen.
            mPopWindowRecycler.setMaxHeight(SystemUtils.getScreenHeight(getContext())/3);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            // On API 24 and above the popup is sized from the bottom of the filter bar to the
            // screen bottom, for example 1920 - 600 = 1320 px, so the gray area covers the rest;
            // below that the height stays WRAP_CONTENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect rect = new Rect();
                mFilter.getGlobalVisibleRect(rect);
                int h = mFilter.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                mPopupWindow.setHeight(h);
                mPopupWindow.showAsDropDown(mFilter, 0, 0);
            } else {
                mPopupWindow.showAsDropDown(mFilter,0,0);
            }
            // Every dismissal, by item choice, confirm, gray area or outside touch, clears the
            // guard and unselects all three labels.
            mPopupWindow.setOnDismissListener(() -> {
                isPopWindowShowing=false;
                mFilterScreenTv.setSelected(false);
                mFilterCityTv.setSelected(false);
                mFilterDepartmentTv.setSelected(false);
            });
            //确认按钮
            confirm.setOnClickListener(v -> {
                // Confirm applies whatever filter fields are set at that moment by reloading the
                // first page.
                mPopupWindow.dismiss();
                refreshData();
            });
            //重置按钮
            reset.setOnClickListener(v -> {
                //地区筛选，不在此处清空
                isBoxExpress=false;
                // Reset clears only the four screen flags and their check marks; area and
                // department stay, and nothing reloads until confirm.
                selectBoxToWinOne=false;
                isBoxOL=false;
                selectBoxToWinZero=false;
                for(int i=0;i<mScreenList.size();i++){
                    mScreenList.get(i).setSelect(false);
                }
                mFilterScreenAdapter.notifyDataSetChanged();
            });
            // Tapping the gray area closes without reloading; screen flags already toggled stay in
            // the fields and apply on the next refreshData.
            grayLayout.setOnClickListener(v -> {
                mPopupWindow.dismiss();
            });
            // Fills the popup after it is shown; the tapped view's id decides which list goes into
            // it.
            popviewClick(view,bottom_ll);
            isPopWindowShowing=true;
        }
    }

    /**
     * 设置弹出列表类型，
     */
    private void popviewClick(View view,LinearLayout bottom_ll){
        // The bottom bar with confirm and reset is shown only in screen mode; area and department
        // choices reload the list as soon as an item is tapped.
        int i = view.getId();
        if (i == R.id.all_service_list_filter_screen_tv) {
            mFilterScreenTv.setSelected(true);
            mFilterCityTv.setSelected(false);
            mFilterDepartmentTv.setSelected(false);
            bottom_ll.setVisibility(View.VISIBLE);
            initmScreenList();
        } else if (i == R.id.all_service_list_filter_department_tv) {
            mFilterScreenTv.setSelected(false);
            mFilterCityTv.setSelected(false);
            mFilterDepartmentTv.setSelected(true);
            bottom_ll.setVisibility(View.GONE);
            initmDepartmentList();
        } else if (i == R.id.all_service_list_filter_city_tv) {
            mFilterScreenTv.setSelected(false);
            mFilterCityTv.setSelected(true);
            mFilterDepartmentTv.setSelected(false);
            bottom_ll.setVisibility(View.GONE);
            initAreaList();
        }
    }
}
