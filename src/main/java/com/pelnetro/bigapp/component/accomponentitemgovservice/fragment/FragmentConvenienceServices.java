/*
 * Lists convenience-service categories from a fixed service endpoint and opens each entry's link
 * when tapped. onCreateCustomView binds the RecyclerView with a vertical linear layout manager
 * before requesting the data. The success callback parses the payload into category DTOs, and
 * renderView installs a new adapter whose click handler reads from that same list.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.pelnetro.bigapp.component.accomponentitemgovservice.adapter.ConvenienceServicesAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ConvenientServiceCategoryListDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * @describe： 便民服务的fragment
 */
public class FragmentConvenienceServices extends CommonFragment {

    private View mRootView;
    private RecyclerView serviceRv;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView =  inflater.inflate(R.layout.fragment_gov_convenience_services, container, false);
        initView();
        getData();
        return mRootView;
    }

    private void getData() {
        AppHttpUtils.getJson(mContext,
                InnochinaServiceConfig.GET_CONVENIENCE_SERVICES,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // The handler hands back the payload as a plain Object, so it is turned
                        // back into JSON text with toString and parsed as a typed list through a
                        // TypeToken.
                        List<ConvenientServiceCategoryListDTO> convenientServiceCategoryListDTOS = GsonUtil.jsonToBean(result.toString(),
                                new TypeToken<List<ConvenientServiceCategoryListDTO>>() {
                                }.getType());
                        renderView(convenientServiceCategoryListDTOS);
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // System failures are routed to onFail, so both kinds of failure end in
                        // the base handler's failure handling.
                        return onFail(allResult);
                    }
                }, "");
    }

    private void renderView(List<ConvenientServiceCategoryListDTO> convenientServiceCategoryListDTOS) {
        ConvenienceServicesAdapter convenienceServicesAdapter = new ConvenienceServicesAdapter(R.layout.item_service_convinience, convenientServiceCategoryListDTOS);
        serviceRv.setAdapter(convenienceServicesAdapter);
        convenienceServicesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes the list passed to this render, and that entry's
                // next url is handed to LinkUtils to be opened.
                ConvenientServiceCategoryListDTO convenientServiceCategoryListDTO = convenientServiceCategoryListDTOS.get(position);
                LinkUtils.handleAdLinks(mActivity, convenientServiceCategoryListDTO.getNexturl());
            }
        });
    }

    private void initView() {
        serviceRv = mRootView.findViewById(R.id.service_rv);
        // The layout manager is set here, before any adapter arrives from the request.
        serviceRv.setLayoutManager(new LinearLayoutManager(mContext));
    }
}
