/*
 * Shows the user's recommended services as sections of list rows or grid cells, loaded from a
 * service endpoint for a configured position. getMyService first renders any response cached in
 * PageCache under the request URL, then fetches that URL, re-rendering and re-caching on success.
 * initView turns the JSON into the flat header-plus-item list the adapter needs, and rebuilds the
 * adapter, grid and divider each time. Tapping the error view or calling updateData repeats the
 * fetch.
 */
package com.pelnetro.bigapp.component.accomponentitemmyservice.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemmyservice.R;
import com.pelnetro.bigapp.component.accomponentitemmyservice.adapter.MyServiceAdapter;
import com.pelnetro.bigapp.component.accomponentitemmyservice.bean.ApplicationCategoryRcmdDTO;
import com.pelnetro.bigapp.component.accomponentitemmyservice.bean.ApplicationRecommendDTO;
import com.pelnetro.bigapp.component.accomponentitemmyservice.bean.MyServiceConfigDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyServiceFragment extends BaseFragment<MyServiceConfigDTO> {
    private static final String TAG = "MyServiceFragment";
    private RecyclerView mRecyclerView;
    List<ApplicationCategoryRcmdDTO> listNew;
    /**
     * Grid width in cells. initView pads grid sections to a multiple of it and builds the
     * GridLayoutManager with it, and the adapter's span sizes of 5 assume this value.
     */
    private int column = 5;
    private String mPositionId;
    private View layout_error;
    /**
     * The divider currently attached, kept so it can be removed before a new one is added and
     * decorations do not stack.
     */
    private GridItemDecoration mDivider;

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_service, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle_service);
        // The error view must be found before the first getMyService call below, which sets its
        // visibility.
        layout_error = view.findViewById(R.id.layout_error);
        ImageView image = (ImageView) view.findViewById(R.id.recycleview_view_error_tip_img);
        image.setImageResource(R.drawable.img_blank_network_error);
        layout_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyService();
            }
        });
        // Read before the first fetch, because getMyService puts this id into the default URL.
        mPositionId = getConfigDto().getOptions().getPositionId();
        getMyService();
        return view;
    }

    private void getMyService() {
        layout_error.setVisibility(View.GONE);
        String url = CommonConfig.getServiceUrl() + "/tongplatform/support/service/v1/application-recommend/list-resource-category-recommend?positionId=" + mPositionId;
        // A non-empty serviceUrl option replaces the whole path and query, so the position id is
        // not sent in that case.
        if (!TextUtils.isEmpty(getConfigDto().getOptions().getServiceUrl())) {
            url = CommonConfig.getServiceUrl() + getConfigDto().getOptions().getServiceUrl();
        }
        final String serviceUrl = url;
        // Cached JSON is rendered at once, before the network answer arrives. A parse failure here
        // is swallowed, so the fetch still runs.
        String resultCache = PageCache.get(getContext()).getString(url);
        if (resultCache != null) {
            try {
                initView(resultCache);
            } catch (Exception e) {
            }
        }

        AppHttpUtils.getJson(getContext(),
                url, new AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        // Renders the fresh result first, then caches its string form under the
                        // same URL key that the cache read above uses.
                        initView(result);
                        try {
                            PageCache pageCache = PageCache.get(getContext());
                            pageCache.saveString(serviceUrl, result.toString());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // The error view is shown only when nothing was cached, so an earlier
                        // cached render stays on screen after a failed request.
                        String resultCache = PageCache.get(getContext()).getString(serviceUrl);
                        if (resultCache == null) {
                            layout_error.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return true;
                    }
                });
    }


    private void initView(Object result) {

        List<ApplicationCategoryRcmdDTO> list = (List<ApplicationCategoryRcmdDTO>) GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ApplicationCategoryRcmdDTO>>() {
        }.getType());
        listNew = new ArrayList<>();
        listNew.clear();
        for (int i = 0; i < list.size(); i++) {
            int listStyle = list.get(i).getListStyle();
            if (listStyle == 1) {
            } else {
                // Grid sections are padded up to a multiple of column. For example, 7 items give 7
                // % 5 = 2, so 5 - 2 = 3 blanks are added for a total of 10, while 10 items get
                // none. List-style sections (style 1) are left as they are. The padding is added
                // to the parsed list itself, so the header count below includes the blanks.
                if (list.get(i).getApplicationRecommendList().size() % column == 0) {
                } else {
                    //补齐空项，使网格的最后一行填满
                    int i1 = column - list.get(i).getApplicationRecommendList().size() % column;
                    for (int i2 = 0; i2 < i1; i2++) {
                        ApplicationRecommendDTO applicationRecommendDTO = new ApplicationRecommendDTO();
                        list.get(i).getApplicationRecommendList().add(applicationRecommendDTO);
                    }
                }
            }

            // Each section becomes a header entry carrying its name, style and padded item count.
            // It is followed by one entry per item, typed as a list row for style 1 or as a grid
            // cell otherwise.
            ApplicationCategoryRcmdDTO data = new ApplicationCategoryRcmdDTO(true, list.get(i).getName(), list.get(i).getListStyle(), list.get(i).getApplicationRecommendList().size());
            data.setDisplayed(list.get(i).getDisplayed());
            listNew.add(data);
            for (int j = 0; j < list.get(i).getApplicationRecommendList().size(); j++) {
                if (list.get(i).getListStyle() == 1) {
                    ApplicationCategoryRcmdDTO data2 = new ApplicationCategoryRcmdDTO(MyServiceAdapter.TYPE_ITEM_LIST, list.get(i).getApplicationRecommendList().get(j), listStyle);
                    listNew.add(data2);
                } else {
                    ApplicationCategoryRcmdDTO data2 = new ApplicationCategoryRcmdDTO(MyServiceAdapter.TYPE_ITEM_GRID, list.get(i).getApplicationRecommendList().get(j), listStyle);
                    listNew.add(data2);
                }

            }

        }


        // A new adapter and layout manager are created on every render, so a network render fully
        // replaces an earlier cached render.
        MyServiceAdapter myServiceAdapter = new MyServiceAdapter(listNew);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        mRecyclerView.setAdapter(myServiceAdapter);
        // Removing the previous divider first keeps each render from adding another decoration on
        // top of the old ones.
        if (mDivider != null) {
            mRecyclerView.removeItemDecoration(mDivider);

        }
        mDivider = new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(1f).setVerticalSpan(1f)
                .setColorResource(R.color.splitColor)
                .setShowLastLine(false).setData(listNew).build();
        mRecyclerView.addItemDecoration(mDivider);
        myServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ApplicationCategoryRcmdDTO item = (ApplicationCategoryRcmdDTO) adapter.getData().get(position);
                // Headers are ignored, and items without a resource id do nothing. Otherwise the
                // id is passed to ServiceUtils.accessService with the support-service access path,
                // and its success callback does nothing further.
                if (!item.isHeader) {
                    if (StringUtil.isEmpty(item.t.getResourceId())) {
                        return;
                    }
                    ServiceListDTO dto = new ServiceListDTO();
                    dto.setId(item.t.getResourceId());
                    ServiceUtils.accessService(getActivity(), "/tongplatform/support/service/v1/service/access-support-service/", dto, new ServiceUtils.OnServiceAccessListener() {
                        @Override
                        public void success() {
                        }
                    });
                }
            }
        });

    }

    public void updateData() {
        // Removes the current divider before refetching; initView also removes it when it
        // rebuilds.
        mRecyclerView.removeItemDecoration(mDivider);
        getMyService();
    }
}
