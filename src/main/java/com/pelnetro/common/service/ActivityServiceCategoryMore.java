/*
 * Activity that lists the services of one category. startAction packs the category id, title and
 * base URL into the intent; onCreate reads them back before building the list, whose setup then
 * requests the category's services over HTTP and hands the parsed list to the adapter. Tapping an
 * item tags the source module and opens that service through ServiceUtils.
 */
package com.pelnetro.common.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.StringUtils;

import java.util.List;

/**
 * 分类下的更多应用页面
 */

public class ActivityServiceCategoryMore extends CommonActivity {
    private RecyclerView recyclerView;
    private ServiceListMoreAdapter adapter;
    private String typeid;
    private static final String KEY_URL = "KEY_URL";
    private String baseUrl;

    /**
     * The extra keys here must match the ones read in initData; baseUrl becomes the prefix of the
     * list request.
     */
    public static void startAction(Activity activity, String serviceName, String id, String baseUrl) {
        Intent intent = new Intent(activity, ActivityServiceCategoryMore.class);
        intent.putExtra("id", id);
        intent.putExtra("key_activity_title", serviceName);
        intent.putExtra(KEY_URL,baseUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_service_more);
        // initData must run first, because initView starts the request that uses typeid and
        // baseUrl.
        initData();
        initView();
    }

    private void initData() {
        String title = getIntent().getStringExtra("key_activity_title");
        typeid = getIntent().getStringExtra("id");
        baseUrl = getIntent().getStringExtra(KEY_URL);
        setCenterTitle(title);
    }

    private void initView() {
        adapter = new ServiceListMoreAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycle_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCommonActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter's own data, so the item is the
                // ServiceListDTO shown in that row.
                ServiceListDTO serviceListDTO = (ServiceListDTO) adapter.getItem(position);
                ServiceUtils.setSourseModule("ACComponentItemServiceTopic");
                ServiceUtils.accessService(mCommonActivity,serviceListDTO.getUrl(),serviceListDTO.getId(),serviceListDTO.getName());
            }
        });
        recyclerView.setAdapter(adapter);
        getServiceCategoryDTO();
    }


    /**
     * 获取该分类下的应用列表
     */
    private void getServiceCategoryDTO() {
        // Without a category id no request is sent and the list stays empty.
        if (StringUtils.isEmpty(typeid)) {
            return;
        }
        // The request URL is the base URL, then a fixed path, then the category id as the
        // categoryId query value.
        AppHttpUtils.getJson(mCommonActivity, baseUrl + "/tongplatform/support/service/v1/service/category-list-service?categoryId=" + typeid,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // A null result leaves whatever the adapter already shows.
                        if (result == null) {
                            return;
                        }
                        // The result is turned back into a JSON string and parsed with a
                        // TypeToken, which keeps the List<ServiceListDTO> element type that plain
                        // class-based parsing would lose.
                        List<ServiceListDTO> categoryDTO = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ServiceListDTO>>() {
                        }.getType());
                        // setNewData replaces the whole list rather than appending.
                        adapter.setNewData(categoryDTO);
                    }
                });
    }


}
