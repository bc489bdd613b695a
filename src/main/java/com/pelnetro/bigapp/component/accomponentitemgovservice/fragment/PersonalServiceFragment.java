/*
 * Shows the personal service page: a row of theme categories, a four-column grid of affairs items
 * and a hot news list. Each is loaded by its own request when the view is created and again on
 * swipe-to-refresh. identityType, "1" by default, is substituted into the category and affairs
 * URLs; getInstance sets it, and the saved instance state keeps it across recreation. The refresh
 * spinner starts on in initView and is switched off one second after the affairs request returns,
 * whether it succeeds or fails. The other two requests do not touch the spinner.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.adapter.ServiceAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ServiceBaseDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * 个人服务
 */

public class PersonalServiceFragment extends CommonFragment {
    private View mRootView;
    private RecyclerView maxThemeRv;
    private RecyclerView minServiceRv;
    private RecyclerView newsRv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String identityType = "1";
    /**
     * Hides the spinner; closeRefresh posts it with a delay, and getData cancels it so a hide left
     * over from an earlier load cannot end a new refresh early.
     */
    private final Runnable hideRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * identityType is set through the setter, not through arguments, so onSaveInstanceState is
     * what preserves it when the fragment is recreated.
     */
    public static PersonalServiceFragment getInstance(String identityType) {
        PersonalServiceFragment fragment = new PersonalServiceFragment();
        fragment.setIdentityType(identityType);
        return fragment;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the value saved by onSaveInstanceState; without saved state, the value from
        // getInstance or the default stays.
        if (savedInstanceState != null && savedInstanceState.containsKey("identityType")) {
            identityType = savedInstanceState.getString("identityType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("identityType", identityType);
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_gov_person_sevice, container, false);
        // initView must run first because getData and the callbacks use swipeRefreshLayout and the
        // RecyclerViews it looks up.
        initView();
        getData();
        return mRootView;
    }

    private void getData() {
        // Drops any pending hide from a previous load before the new requests start.
        swipeRefreshLayout.removeCallbacks(hideRefreshTask);
        // The three requests run independently, and each callback fills only its own list.
        getMaxServiceData();
        getMinServiceData();
        getHotNewsdata();
    }

    private void getHotNewsdata() {
        AppHttpUtils.getJson(mContext, InnochinaServiceConfig.GET_HOT_NEWS,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // The result is turned back into JSON text and parsed as a list of
                        // ServiceBaseDTO.
                        List<ServiceBaseDTO> serviceBaseDTOS = GsonUtil.jsonToBean(
                                result.toString(),
                                new TypeToken<List<ServiceBaseDTO>>() {
                                }.getType());
                        renderHostNewData(serviceBaseDTOS);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // System failures get the same handling as ordinary failures.
                        return onFail(allResult);
                    }
                }, "");
    }

    private void renderHostNewData(final List<ServiceBaseDTO> serviceBaseDTOS) {
        // A new adapter is built on every load and replaces the previous list.
        ServiceAdapter serviceAdapter = new ServiceAdapter(mActivity, R.layout.item_hot_new, serviceBaseDTOS);
        newsRv.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(
                new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Uses the list captured at render time; position indexes it directly.
                        ServiceBaseDTO serviceBaseDTO = serviceBaseDTOS.get(position);
                        LinkUtils.handleAdLinks(mActivity, serviceBaseDTO.getUrl());
                    }
                });
    }

    private void getMinServiceData() {
        // "{identityType}" in the URL template is replaced with the current identityType, for
        // example "1".
        AppHttpUtils.getJson(
                mContext,
                InnochinaServiceConfig.GET_OVERNMENT_AFFAIRS.replace("{identityType}",
                        identityType), new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        List<ServiceBaseDTO> serviceBaseDTOS = GsonUtil.jsonToBean(
                                result.toString(),
                                new TypeToken<List<ServiceBaseDTO>>() {
                                }.getType());
                        renderminThemView(serviceBaseDTOS);
                        // Only this request closes the spinner, on success and on both failure
                        // paths.
                        closeRefresh();
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        closeRefresh();
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        closeRefresh();
                        return onFail(allResult);
                    }
                }, "");
    }

    private void closeRefresh() {
        // The spinner stays up one more second after the affairs request returns; the hide task is
        // shared so getData can cancel it.
        swipeRefreshLayout.postDelayed(hideRefreshTask, 1000);
    }

    private void renderminThemView(final List<ServiceBaseDTO> serviceBaseDTOS) {
        ServiceAdapter serviceAdapter = new ServiceAdapter(mActivity, R.layout.item_min_service, serviceBaseDTOS);
        minServiceRv.setAdapter(serviceAdapter);
    }

    private void getMaxServiceData() {
        AppHttpUtils.getJson(mContext,
                InnochinaServiceConfig.GET_LIST_CATEGORY.replace("{identityType}",
                        identityType), new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        List<ServiceBaseDTO> serviceBaseDTOS = GsonUtil.jsonToBean(
                                result.toString(),
                                new TypeToken<List<ServiceBaseDTO>>() {
                                }.getType());
                        renderMaxThemView(serviceBaseDTOS);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        return onFail(allResult);
                    }
                }, null);
    }

    private void getminServiceData() {

    }


    private void initView() {
        maxThemeRv = mRootView.findViewById(R.id.max_theme_rv);
        minServiceRv = mRootView.findViewById(R.id.min_service_rv);
        newsRv = mRootView.findViewById(R.id.news_rv);

        minServiceRv.setLayoutManager(new GridLayoutManager(mContext, 4));//横向4个
        // Both lists have nested scrolling turned off and their size marked as fixed.
        minServiceRv.setNestedScrollingEnabled(false);
        minServiceRv.setHasFixedSize(true);
        newsRv.setNestedScrollingEnabled(false);
        newsRv.setHasFixedSize(true);
        newsRv.setLayoutManager(new LinearLayoutManager(mContext));

        // Opens more hot services through startMoreHostService.
        mRootView.findViewById(R.id.more_service_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看热门事项更多
                startMoreHostService();
            }
        });
        swipeRefreshLayout = mRootView.findViewById(R.id.swipe_ly);
        // A pull restarts all three requests through getData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.brandColor);
        // Shows the spinner for the first load; closeRefresh clears it after the affairs request
        // returns.
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 查看更多热门服务
     */
    public void startMoreHostService() {
        // Uses the link configured on OfficeServiceFragment when its config is loaded; otherwise
        // it opens the search page with 2.
        if (OfficeServiceFragment.getAffairsConfigDTO() != null) {
            LinkUtils.handleAdLinks(mActivity, OfficeServiceFragment.getAffairsConfigDTO().getHostMore());
        } else {
            OfficeServiceFragment.openSearchPage(mActivity, 2);
        }
    }

    /**
     * 渲染主题
     *
     * @param serviceBaseDTOS
     */
    private void renderMaxThemView(final List<ServiceBaseDTO> serviceBaseDTOS) {
        maxThemeRv.setNestedScrollingEnabled(false);
        maxThemeRv.setHasFixedSize(true);
        // The column count follows the item count, capped at 3 and raised to 1: 5 items give 3
        // columns, 2 give 2, and 0 give 1.
        int spanCount = serviceBaseDTOS.size();
        if (spanCount > 3) {
            spanCount = 3;
        }
        // GridLayoutManager needs at least one span
        if (spanCount < 1) {
            spanCount = 1;
        }
        maxThemeRv.setLayoutManager(new GridLayoutManager(mContext, spanCount));//横向最多3个
        ServiceAdapter serviceAdapter = new ServiceAdapter(mActivity, R.layout.item_max_service, serviceBaseDTOS);
        maxThemeRv.setAdapter(serviceAdapter);
    }


}
