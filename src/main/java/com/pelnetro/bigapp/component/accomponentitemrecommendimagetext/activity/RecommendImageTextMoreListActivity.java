/*
 * Shows the recommended resources of one category as a list. The category id, title and a URL
 * arrive in the launch intent, and the category's data is fetched from the general-config
 * resource-recommend endpoint. On the first load, a copy cached under the request URL is shown at
 * once and later replaced by the network result. When the app type is "3", a to-do marker request
 * runs alongside it; both responses save their JSON in SharedPreferences, and whichever arrives
 * second reads the other's saved copy, merges counts into items by matching URL and shows the
 * result. Every display path ends in showData.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.R;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.adapter.RecommendImageTextAdapter;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceCategoryRcmdDTO;
import com.pelnetro.bigapp.component.accomponentitemrecommendimagetext.dto.ResourceRecommendManageDTO;
import com.pelnetro.bigapp.component.accomponentcategory.dto.TodoCountDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendImageTextMoreListActivity extends CommonActivity {


    private RecommendImageTextAdapter adapter;
    private RecyclerView recyclerView;

    private String typeid;//分类id
    private String baseUrl;
    /**
     * Set only when the service request returns a non-null result. Together with isTodoFinish it
     * gates the merge in requestFinishListener, and both are reset at the start of every
     * getServiceCategoryDTO call.
     */
    private boolean isServiceFinish;
    /**
     * Set when the to-do request ends, whether it succeeded or failed.
     */
    private boolean isTodoFinish;
    /**
     * 可能需要处理待办数目的时候,如果请求待办数目返回慢，那么需要解决哪个请求先数据完成加载，然后根据不同请求的的结果显示待办
     * 如果待办数目请求不影响资源数据请求，那么就根据需要来定
     */
    private int requestTurn = 0;
    /**
     * Stays true until the first getServiceCategoryDTO call has issued its requests, so the
     * PageCache copy is shown only on that first load.
     */
    private boolean isInit = true;

    /**
     * Packs the title, category id and URL under the extra keys that initData reads back. KEY_URL
     * is a static constant, so it can be used here although it is declared below.
     */
    public static void startAction(Activity mCommonActivity, String title, String id, String url) {
        Intent intent = new Intent(mCommonActivity, RecommendImageTextMoreListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("key_activity_title", title);
        intent.putExtra(KEY_URL, url);
        mCommonActivity.startActivity(intent);
    }

    private static final String KEY_URL = "KEY_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_imgtext_activity_more);
        // initData must run before initView, because initView ends by starting the request that
        // needs typeid.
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
        adapter = new RecommendImageTextAdapter(this, CommonConfig.getServiceUrl());
        recyclerView = (RecyclerView) findViewById(R.id.recycle_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCommonActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResourceRecommendManageDTO item = (ResourceRecommendManageDTO) adapter.getItem(position);
                // Items without a resource type are ignored. Type 1 opens the resource through
                // ServiceUtils with an empty first argument, type 2 only shows a toast asking the
                // user to upgrade, and any other value does nothing.
                if (item.getResourceType() == null) {
                    return;
                } else {
                    if (item.getResourceType() == 1) {
                        ServiceUtils.accessService(mCommonActivity, "", item.getResourceId(), item.getName());
                    } else if (item.getResourceType() == 2) {
                        ToastUtils.show(mCommonActivity, "请升级APP体验新功能");
                    }
                }

            }
        });
        recyclerView.setAdapter(adapter);
        // The request starts only after the adapter is attached, since every response ends in
        // adapter.setNewData.
        getServiceCategoryDTO();
    }

    /**
     * 获取服务推荐列表DTO
     */
    private void getServiceCategoryDTO() {
        // Without a category id nothing is requested and the list stays empty; isInit also stays
        // true.
        if (StringUtils.isEmpty(typeid)) {
            return;
        }
        // Resetting the turn and both flags drops state left by an earlier call, so the merge
        // waits for both responses of this round.
        requestTurn = 0;
        isTodoFinish = false;
        isServiceFinish = false;
        // The category id is part of the URL, so each category gets its own PageCache entry.
        final String serviceUrl = CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/resource-recommend/more" + "?categoryId=" + typeid);

        PageCache pageCache = PageCache.get(this);
        String resultCache = pageCache.getString(serviceUrl);
        // The cached copy is shown immediately on the first load only. A parse failure is
        // swallowed, and the page then waits for the network result.
        if (!StringUtil.isEmpty(resultCache) && isInit) {
            try {
                ResourceCategoryRcmdDTO dtoList = GsonUtil.jsonToBean(resultCache,
                        ResourceCategoryRcmdDTO.class);
                showData(dtoList);
            } catch (Exception e) {
            }
        }
        // For app type "3" the to-do request is started before the service request, but the two
        // can complete in either order.
        if ("3".equals(CommonConfig.getAppType())) {
            doGetTodoCount();
        }

        AppHttpUtils.getJson(mCommonActivity, serviceUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);

                // requestTurn is set before the null check. The service request counts as
                // finished only once data came back.
                requestTurn = 2;
                if (result == null) {
                    return;
                }
                isServiceFinish = true;
                String resultStr = result.toString();
                //保存到sp
                SharedPreferencesUtil.save(RecommendImageTextMoreListActivity.this, RecommendImageTextMoreListActivity.this.getClass().getName() + "_SERVICE_DATA", resultStr);

                PageCache pageCache = PageCache.get(mCommonActivity);
                // The PageCache copy, keyed by the full request URL, feeds the next first load.
                pageCache.saveString(serviceUrl, resultStr);

                ResourceCategoryRcmdDTO dtoList = GsonUtil.jsonToBean(result.toString(),
                        ResourceCategoryRcmdDTO.class);
                // For app type "3" the data is not shown here. It goes to the listener with an
                // empty count list, and the listener shows it only once the to-do request has also
                // ended.
                if ("3".equals(CommonConfig.getAppType())) {
                    requestFinishListener.onRequestFinish(dtoList, new ArrayList<TodoCountDTO>());
                } else {
                    showData(dtoList);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        });

        // Cleared after the requests are issued, so later calls skip the cache and show only
        // network data.
        isInit = false;

    }

    private OnRequestFinishListener requestFinishListener = new OnRequestFinishListener() {
        @Override
        public void onRequestFinish(ResourceCategoryRcmdDTO resourceCategoryRcmdDTO, List<TodoCountDTO> todoCountList) {
            if ("3".equals(CommonConfig.getAppType())) {

                // Nothing happens until both flags are true, so the first response to arrive is
                // ignored here and the second one does the merge.
                if (isTodoFinish && isServiceFinish) {
                    // requestTurn names the last response to arrive: 1 for the to-do request, 2
                    // for the service request. Example: service returns first (turn 2, to-do flag
                    // still false, nothing shown), then to-do returns (turn 1), so this branch
                    // runs. The service data then comes from SharedPreferences, and the passed
                    // DTO, an empty new instance, is not used.
                    if (requestTurn == 1) {
                        //待办数据后返回时，读取已保存的服务数据
                        String str = (String) SharedPreferencesUtil.get(RecommendImageTextMoreListActivity.this, RecommendImageTextMoreListActivity.this.getClass().getName() +
                                "_SERVICE_DATA", "");
                        ResourceCategoryRcmdDTO dto = null;

                        dto = GsonUtil.jsonToBean(str,
                                ResourceCategoryRcmdDTO.class);
                        //这里获取数据以后需要处理待办数据
                        for (int h = 0; h < dto.getResourceRecommendList().size(); h++) {
                            ResourceRecommendManageDTO item = dto.getResourceRecommendList().get(h);
                            for (int j = 0; j < todoCountList.size(); j++) {
                                TodoCountDTO dto1 = todoCountList.get(j);
                                if (dto1.getUrl().equals(item.getUrl())) {
                                    item.setTodoCount(dto1.getCount());
                                }
                            }
                        }
                        showData(dto);
                    } else {
                        //处理数据
                        String countStr = (String) SharedPreferencesUtil.get(RecommendImageTextMoreListActivity.this,
                                RecommendImageTextMoreListActivity.this.getClass().getName() + "_TODOCOUNT", "");
                        List<TodoCountDTO> dto = null;
                        dto = GsonUtil.jsonToBean(countStr, new TypeToken<List<TodoCountDTO>>() {
                        }.getType());
                        for (int i = 0; i < resourceCategoryRcmdDTO.getResourceRecommendList().size(); i++) {
                            ResourceRecommendManageDTO item = resourceCategoryRcmdDTO.getResourceRecommendList().get(i);
                            if (dto != null) {
                                for (int j = 0; j < dto.size(); j++) {
                                    TodoCountDTO dto1 = dto.get(j);
                                    if (dto1.getUrl().equals(item.getUrl())) {
                                        item.setTodoCount(dto1.getCount());
                                    }
                                }
                            }

                        }
                        showData(resourceCategoryRcmdDTO);
                    }
                }
            }
        }



    };


    /**
     * Gives both response handlers one place to deliver results. Each handler passes an empty DTO
     * or an empty list for the side it does not carry.
     */
    public interface OnRequestFinishListener {
        void onRequestFinish(ResourceCategoryRcmdDTO resourceCategoryRcmdDTO, List<TodoCountDTO> todoCountList);
    }

    /**
     * 请求待办标记
     */
    private void doGetTodoCount() {
        AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker", new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result, JsonObject allResult) {
                hideLoadingView();
                // Marked before parsing, so that the listener treats the to-do response as the
                // later one if the service data is already there.
                requestTurn = 1;
                isTodoFinish = true;
                if (result != null) {
                    List<TodoCountDTO> dto = GsonUtil.jsonToBean(result.toString(),
                            new TypeToken<List<TodoCountDTO>>() {
                            }.getType());
                    //保存到sp

                    SharedPreferencesUtil.save(RecommendImageTextMoreListActivity.this, RecommendImageTextMoreListActivity.this.getClass().getName() + "_TODOCOUNT", GsonUtil.getJsonStr(dto));
                    requestFinishListener.onRequestFinish(new ResourceCategoryRcmdDTO(), dto);
                } else {
                    // A null array still ends the request, with no counts to merge.
                    requestFinishListener.onRequestFinish(new ResourceCategoryRcmdDTO(), new ArrayList<TodoCountDTO>());
                }
            }
            @Override
            public boolean onFail(JsonObject allResult) {
                // A failure still counts as finished, so the service data can be shown without
                // counts. requestTurn is set to 1, which sends the listener to the saved
                // service data.
                requestTurn = 1;
                isTodoFinish = true;
                requestFinishListener.onRequestFinish(new ResourceCategoryRcmdDTO(), new ArrayList<TodoCountDTO>());
                return true;
            }
            @Override
            public boolean onSysFail(JsonObject allResult) {
                // A system failure is handled like a plain failure: the request counts as
                // finished, without counts.
                requestTurn = 1;
                isTodoFinish = true;
                requestFinishListener.onRequestFinish(new ResourceCategoryRcmdDTO(), new ArrayList<TodoCountDTO>());
                return true;
            }
        });
    }


    /**
     * 请求待办标记并写入给定数据后显示
     *
     * @param dtoList 数据
     */
    private void doGetTodoCount(final ResourceCategoryRcmdDTO dtoList) {
        // The item list is captured before the request; counts are set on those same objects, and
        // the whole DTO is then shown.
        final List<ResourceRecommendManageDTO> list = dtoList.getResourceRecommendList();
        AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/index/marker", new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result, JsonObject allResult) {
                hideLoadingView();
                // Only a non-null result leads to display. A null result or a failure shows
                // nothing, and the failure handlers return true.
                if (result != null) {
                    List<TodoCountDTO> dto = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<TodoCountDTO>>() {
                    }.getType());
                    for (int i = 0; i < list.size(); i++) {
                        ResourceRecommendManageDTO item = list.get(i);
                        for (int j = 0; j < dto.size(); j++) {
                            TodoCountDTO dto1 = dto.get(j);
                            if (dto1.getUrl().equals(item.getUrl())) {
                                item.setTodoCount(dto1.getCount());
                            }
                        }

                    }
                    showData(dtoList);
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
     * 显示数据
     *
     * @param dto
     */
    private void showData(ResourceCategoryRcmdDTO dto) {
        dto.setShowStatus(0);
        //样式有变化100，老版本样式，这里统一做样式处理
        if (dto.getListStyle() != null && dto.getListStyle() <= 100) {
            dto.setListStyle(dto.getListStyle() + 100);
        }
        dto.setMore(false);
        // The whole category becomes a single adapter entry, and setNewData replaces what was
        // shown, so a network response overwrites the cached first display.
        List<ResourceCategoryRcmdDTO> dataList = new ArrayList<ResourceCategoryRcmdDTO>();
        dataList.add(dto);
        adapter.setNewData(dataList);

    }

}
