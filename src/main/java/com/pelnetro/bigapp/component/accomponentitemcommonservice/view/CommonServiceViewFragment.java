/*
 * Builds a home-screen block with a weather header, search and message entry points, and a grid of
 * shortcut services whose size comes from the configured rows and columns. onCreateCustomView
 * inflates the layout, calls initView and registers a reconnect receiver. initView binds the
 * views, sizes the grid, loads data and subscribes to two router topics; onDestroyView removes
 * both the subscriptions and the receiver. getData asks the router for weather and, when mCount is
 * positive, shows the cached service list at once, then posts for a fresh list and redraws only
 * when the response text differs from the cache. showServiceList adds a "more" entry and red-point
 * reminders before filling the adapter.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.CommonServiceParams;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.R;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.adapter.CommonServiceAdapter;
import com.pelnetro.bigapp.component.accomponentitemcommonservice.dto.CommonServiceDTO;
import com.pelnetro.bigapp.component.accomponentsearch.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.CustomOptionsDTO;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.NowWeatherResultDTo;
import com.pelnetro.bigapp.component.accomponentcategory.dto.TodoCountDTO;
import com.pelnetro.citizencloud.wqbframeworkcommon.utils.ScreenUtils;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.service.tips.RedPointComponentDTO;
import com.pelnetro.common.service.tips.ServiceTipsWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.UUIDGeneratorNew;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonServiceViewFragment extends BaseFragment<CommonServiceDTO> {

    private TextView weatherTopTemperatureTV;
    private ImageView weatherTopPicIV;


    private RecyclerView mRecommendNewsRV;
    private CommonServiceAdapter mCommonServiceAdapter;
    /**
     * Grid size read from the options and raised to at least 1 in initView; mCount is the page
     * size requested from the server.
     */
    private int mColumn = 0;
    private int mRow = 0;
    private int mCount = 0;
    private Activity mContext;

    /**
     * Reloads weather and services whenever the reconnect broadcast registered in
     * onCreateCustomView arrives.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };


    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.accomponent_item_common_service, container, false);
        initView(mContext, view);
        // Registered on every view creation, so it must stay paired with the unregister call in
        // onDestroyView.
        mContext.registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Router subscriptions are dropped before the view is torn down, so refresh and access
        // callbacks stop reaching this fragment's views.
        unSsubscribeSubject();
        mContext.unregisterReceiver(netReceiver);
        super.onDestroyView();
    }

    /**
     * When the config or its options are missing it returns before binding anything, so no
     * listeners, grid, data load or subscriptions are set up for that view.
     */
    public void initView(Activity context, View rootView) {
        mContext = context;

        if (getConfigDto() == null || getConfigDto().getOptions() == null) {
            return;
        }

        weatherTopTemperatureTV = rootView.findViewById(R.id.weather_top_temperature);
        weatherTopPicIV = rootView.findViewById(R.id.weather_top_pic);

        ImageView topBgIV = rootView.findViewById(R.id.top_bg_iv);

        // The large background is loaded only when ScreenUtils.isTablet is true. Otherwise the
        // layout's own background stays.
        if (ScreenUtils.isTablet(mContext)) {
            UniversalImageLoaderUtils.displayLoaclImage(topBgIV, R.drawable.common_service_top_bg_v3_big);
        }

        weatherTopTemperatureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeatherPage();
            }
        });

        rootView.findViewById(R.id.message_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessagePage();
            }
        });

        rootView.findViewById(R.id.search_bar_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensearchPage();
            }
        });

        rootView.findViewById(R.id.search_bar_top_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opensearchPage();
            }
        });

        LinearLayout weatherLL = rootView.findViewById(R.id.weather_top_ll);

        // Pushes the weather row down by the status bar height taken from SystemBarTintManager, so
        // the row starts below the status bar area.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) weatherLL.getLayoutParams();
        layoutParams.setMargins(0, ((new SystemBarTintManager(context)).getConfig()).getStatusBarHeight(), 0, 0);


        //处理显示的列数
        mColumn = getConfigDto().getOptions().getColumn();
        mRow = getConfigDto().getOptions().getRow();

        // Zero or negative options fall back to 1, so GridLayoutManager gets a valid span count
        // and mCount never goes below 0.
        if (mColumn <= 0) {
            mColumn = 1;
        }

        if (mRow <= 0) {
            mRow = 1;
        }

        // One cell fewer than the grid holds, so the page plus the appended "more" entry fills it
        // exactly: 4 columns by 2 rows gives 8 cells and a page size of 7. With a 1 by 1 grid
        // mCount is 0 and getData skips the service request.
        mCount = mColumn * mRow - 1;

        mRecommendNewsRV = rootView.findViewById(R.id.receiver_service);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, mColumn);
        mRecommendNewsRV.setLayoutManager(gridLayoutManager);

        //根据首页模式选择列表项布局
        int mode = (int) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
        // Home mode 1 picks the older item layout; any other stored value, including the default
        // 0, uses the standard one.
        int resId = (mode == 1) ? R.layout.item_common_service_older : R.layout.item_common_service;

        mCommonServiceAdapter = new CommonServiceAdapter(resId);
        mRecommendNewsRV.setAdapter(mCommonServiceAdapter);

        mCommonServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ServiceListDTO info = mCommonServiceAdapter.getData().get(position);
                if (info == null) {
                    return;
                }
                // Regular entries have more equal to 0 and open through ServiceUtils; the
                // synthetic "more" entry and any server entry with another value open the service
                // category page instead.
                if (info.getMore() == 0) {
                    ServiceUtils.accessService(getActivity(), info.getUrl(), info.getId(), info.getName());
                } else {
                    // Passes the same positionId and page size used for the grid request, e.g.
                    // count=7 for a 4 by 2 grid.
                    String uri = "ACComponentContainerServiceCategoryTab://activity/startServiceCategoryPage?positionId=" + getConfigDto().getOptions().getPositionId() + "&count=" + mCount;
                    ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                }
            }
        });

        getData();
        subscribeSubject();
    }

    private void openWeatherPage(){

        // The city is fixed in the URI, and the router result is read without being acted on.
        String uri = "ACComponentItemWeather://method/startAction?city=101180701";
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result != null) {
                    int code = result.getCode();
                }
            }
        });

    }

    private void openMessagePage(){
        //判断是否登录
        String uri = "ACComponentLogin://method/login";
        // The login method returns a Boolean in its data; only true goes on to the message list,
        // and any other result leaves the user on this page.
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result != null) {
                    Boolean isLogin = result.getData();
                    if(isLogin){
                        //已经登录,跳转到消息中心
                        String uri = "ACComponentItemMessage://method/startNotifyMessageListPage?systemId=&title=消息";
                        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                if (result != null) {
                                    int code = result.getCode();
                                }
                            }
                        });

                    }
                }

            }
        });

    }

    private void opensearchPage(){
        // Each tap builds a new search config with a fresh instance id, hot keywords and search
        // history enabled, and a scope of services and news. The config is serialized to JSON and
        // appended as-is to the query string.
        ComponentNavigationDTO componentNavigationDTO = new ComponentNavigationDTO();
        componentNavigationDTO.setInstanceId(UUIDGeneratorNew.getUUID());

        CustomOptionsDTO customOptionsDTO = new CustomOptionsDTO();
        customOptionsDTO.setHotKeyword(true);
        customOptionsDTO.setSearchHistory(true);
        List<String> searchScope = new ArrayList<>();
        searchScope.add("service");//服务
        searchScope.add("news");//新闻
        customOptionsDTO.setSearchScope(searchScope);

        componentNavigationDTO.setOptions(customOptionsDTO);

        String componentConfig = GsonUtil.getJsonStr(componentNavigationDTO);

        String uri = "ACComponentItemSearch://method/startSearchPageByConfig?"+
                "componentConfig="+componentConfig;

        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                if (result != null) {
                    int code = result.getCode();
                }
            }
        });

    }

    /**
     * A "refreshCommonServiceData" event reloads the list, and a "serviceAccess" event clears the
     * reminder of the service that was opened.
     */
    private void subscribeSubject() {
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemCommonService", "refreshCommonServiceData", commonServiceCallback);
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService", "serviceAccess", serviceAccessCallback);
    }

    private void unSsubscribeSubject() {
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemCommonService", "refreshCommonServiceData", commonServiceCallback);
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService", "serviceAccess", serviceAccessCallback);
    }

    /**
     * Reloads only when the published data is true.
     */
    private RouterCallback commonServiceCallback = new RouterCallback<Boolean>() {
        @Override
        public void callback(Result<Boolean> result) {
            Boolean isRefresh = result.getData();
            if(isRefresh){
                getData();
            }
        }
    };

    /**
     * On each service access, the first adapter item with the same id loses its reminder, unless
     * it carries a type 4 count badge. The whole grid is then redrawn. Any exception during the
     * lookup is swallowed, so a malformed event leaves the grid as it was.
     */
    private RouterCallback serviceAccessCallback = new RouterCallback<ServiceListDTO>() {
        @Override
        public void callback(Result<ServiceListDTO> result) {
            try {
                if (result.getData() != null) {
                    ServiceListDTO resultDto = result.getData();
                    if (mCommonServiceAdapter != null) {
                        List<ServiceListDTO> list = mCommonServiceAdapter.getData();
                        if (null == list) {
                            return;
                        }
                        for (ServiceListDTO dto : list) {
                            if (dto.getRemindStyleType() != 4 && dto.getId().equals(resultDto.getId())) {
                                dto.setRemindStyleType(0);
                                break;
                            }
                        }
                        mCommonServiceAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    private void getData(){

        if (getConfigDto() == null || getConfigDto().getOptions() == null) {
            return;
        }

        // Weather is refreshed on every call, even when mCount is 0 and no service list is
        // requested.
        getWeatherData();

        if (mCount > 0) {
            final String serviceUrl = CommonConfig.getServiceUrl() + "/tongplatform/support/service/v1/service/list-index-service";
            // The cache key is the full request URL, so the cached list belongs to this endpoint
            // and no other.
            String resultCache = PageCache.get(getActivity()).getString(serviceUrl);
            // A cached list is shown at once so the grid is not empty while the request is in
            // flight; a parse failure just skips this step.
            if (resultCache != null) {
                try {
                    List<ServiceListDTO> list = (List<ServiceListDTO>) GsonUtil.jsonToBean(resultCache, new TypeToken<List<ServiceListDTO>>() {
                    }.getType());
                    showServiceList(list);
                } catch (Exception e) {
                }
            }
            CommonServiceParams params = new CommonServiceParams();
            params.setPageSize(mCount);
            params.setPositionId(getConfigDto().getOptions().getPositionId());
            AppHttpUtils.postJson(getActivity(), serviceUrl, params, new AppHttpResultHandler<Object>() {

                @Override
                public void onSuccess(Object result, JsonObject allResult) {
                    super.onSuccess(result, allResult);
                    try {
                        String resultStr = result.toString();
                        if (TextUtils.isEmpty(resultStr)) {
                            return;
                        }
                        PageCache pageCache = PageCache.get(getActivity());
                        String cacheString = pageCache.getString(serviceUrl);
                        // The cached text is read before anything is saved, so the comparison
                        // below checks the new response against the previous one.
                        List<ServiceListDTO> list = (List<ServiceListDTO>) GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceListDTO>>() {
                        }.getType());
                        // When the response text equals the cache, the grid drawn from the cache
                        // is kept and nothing is saved or redrawn.
                        if (!pageCache.equals(resultStr, cacheString)) {
                            pageCache.saveString(serviceUrl, resultStr);
                            showServiceList(list);
                        }

                        String appType = CommonConfig.getAppType();
                        if ("3".equals(appType)) {
                            doGetTodoCount(list);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public boolean onFail(JsonObject allResult) {
                    return true;
                }

                @Override
                public boolean onSysFail(JsonObject allResult) {
                    // Posts a HomeNetErrorEvent that carries this block's instance id and whether
                    // a cached service list exists, which tells receivers whether content is still
                    // on screen.
                    HomeNetErrorEvent event = new HomeNetErrorEvent();
                    event.setInstanceId(getConfigDto().getInstanceId());
                    event.setHasCache(!TextUtils.isEmpty(PageCache.get(mContext).getString(serviceUrl)));
                    EventBus.getDefault().post(event);
                    return true;
                }
            });
        }

    }

    private void doGetTodoCount(final List<ServiceListDTO> list) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker";
        AppHttpUtils.getJson(getActivity(), url, new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result, JsonObject allResult) {
                hideLoadingView();
                if (result != null) {
                    String resultJson = result.toString();
                    List<TodoCountDTO> dtoList = (List<TodoCountDTO>) GsonUtil.jsonToBean(resultJson, new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    for (int i = 0; i < list.size(); i++) {
                        ServiceListDTO dto = list.get(i);
                        for (int j = 0; j < dtoList.size(); j++) {
                            TodoCountDTO todoCountDTO = dtoList.get(j);
                            if (todoCountDTO.getUrl().equals(dto.getUrl())) {
                                dto.setRemindStyleType(4); //显示及时数量
                                dto.setRemindStyleContent(todoCountDTO.getCount());
                            }

                        }
                    }
                    showServiceList(list);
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



    /**
     * 判断是否包含 更多 项
     */
    public boolean isContainsMoreItem(List<ServiceListDTO> list) {
        // Stops at the first item whose more flag is 1; an empty list returns false.
        for (int i = 0; i < list.size(); i++) {
            ServiceListDTO moreServiceDto = list.get(i);
            if (moreServiceDto.getMore() == 1) { //是更多项
                return true;
            }
        }
        return false;
    }


    /**
     * A null list becomes an empty one, so the grid can still hold just the "more" entry.
     */
    private void showServiceList(List<ServiceListDTO> list) {
        if (null == list) {
            list = new ArrayList<ServiceListDTO>();
        }
        //查看是否包含 更多
        if (!isContainsMoreItem(list) && "true".equals(getString(R.string.common_service_show_more))) {
            //需要在最后面添加 更多 跳转到快捷服务分类
            ServiceListDTO moreServiceDto = new ServiceListDTO();
            moreServiceDto.setMore(1);
            moreServiceDto.setName("更多");
            list.add(moreServiceDto);
        }

        // Every item except type 4 count badges takes its reminder from the stored red-point data
        // for this instance id and service id. Items without stored data are reset to 0, which
        // also clears reminders left from an earlier draw.
        for (ServiceListDTO serviceListDTO : list) {
            if (serviceListDTO.getRemindStyleType() == 4) {
                continue;
            }
            RedPointComponentDTO tipsDto = ServiceTipsWrapper.getInstance(mContext).getRedPoint(getConfigDto().getInstanceId(), serviceListDTO.getId());
            if (tipsDto != null) {
                serviceListDTO.setRemindStyleType(tipsDto.getRemindType());
                serviceListDTO.setRemindStylePicUrl(tipsDto.getRemindPicId());
                serviceListDTO.setRemindStyleContent(tipsDto.getRemindContent());
            } else {
                //没有默认给0
                serviceListDTO.setRemindStyleType(0);
            }
        }

        // Replaces the adapter's whole data set; items are not merged with the previous list.
        mCommonServiceAdapter.setNewData(list);
    }

    /**
     * Public entry point for a full reload of weather and services.
     */
    public void updateData(){
        getData();
    }

    public void getWeatherData(){
        String uri = "ACComponentItemWeather://method/getData";
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result != null) {
                    int code = result.getCode();
                    // Only result code 0 is parsed. The icon falls back to a bundled weather
                    // drawable while loading or on failure, and the temperature is shown with a ℃
                    // suffix.
                    if(code == 0){
                        NowWeatherResultDTo nowWeatherResultDTo = GsonUtil.jsonToBean(result.getData(),NowWeatherResultDTo.class);
                        UniversalImageLoaderUtils.displayImage(nowWeatherResultDTo.getNow().getPicUrl(),weatherTopPicIV,R.drawable.icon_weather_icon_1);
                        weatherTopTemperatureTV.setText(nowWeatherResultDTo.getNow().getTemperature()+"℃");

                    }
                }
            }
        });
    }

}
