/*
 * Shows one service topic. startAction puts the topic id in the "id" extra, and onCreate reads it,
 * wires the RecyclerView to a CategoryTopicAdapter, then requests the topic detail at
 * SERVICE_TOPIC plus the id. On success the result is parsed into ServiceTopicAppDTO: its name
 * becomes the centered title, a cover header is added when showCover equals BooleanType.YES's
 * code, and its module list fills the adapter. initView has to run before initData because the
 * request callback writes into homeEntryAdapter.
 */
package com.pelnetro.bigapp.compoent.accomponentitemservicetopic.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.R;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.adapter.CategoryTopicAdapter;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.bean.BooleanType;
import com.pelnetro.bigapp.compoent.accomponentitemservicetopic.bean.ServiceTopicAppDTO;
import com.pelnetro.common.ServiceConfig;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

public class CategoryTopicActivity extends CommonActivity {

    private static String BASE = ServiceConfig.BASE;

    /**
     * initData appends the topic id directly after this prefix to form the request URL.
     */
    public static final String SERVICE_TOPIC = BASE + "/tongplatform/support/service/v1/" + "/service-topic/detail/";


    private RecyclerView recyclerView;

    private CategoryTopicAdapter homeEntryAdapter;

    private String mId;

    private ImageView categoryImg;

    /**
     * 打开当前页
     *
     * @param activity 当前页面
     * @param id       专题id
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, CategoryTopicActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_topic);
        mId = getIntent().getStringExtra("id");
        // Order matters: the adapter must exist before the request callback calls addHeaderView
        // and setNewData on it.
        initView();
        initData();
    }

    private void initData() {
        showLoadingView();
        AppHttpUtils.getJson(mCommonActivity, SERVICE_TOPIC + mId, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                hideLoadingView();
                // The result object is turned back into a JSON string and parsed into the DTO.
                final ServiceTopicAppDTO serviceTopicAppDTO = GsonUtil.jsonToBean(result.toString(), ServiceTopicAppDTO.class);
                setCenterTitle(serviceTopicAppDTO.getName());
                // The header is added only when showCover is 1; a value of 2 (NO) or any other
                // value leaves the list without a cover.
                if (serviceTopicAppDTO.getShowCover() == BooleanType.YES.getCode()) {
                    // getHeadView is evaluated first and assigns categoryImg, which the image
                    // loader on the next line then fills.
                    homeEntryAdapter.addHeaderView(getHeadView());
                    UniversalImageLoaderUtils.displayImage(serviceTopicAppDTO.getCoverPicUrl(), categoryImg, R.drawable.img_default_16_9);
                }
                homeEntryAdapter.setNewData(serviceTopicAppDTO.getModuleList());
            }
        });
    }

    private View getHeadView() {
        // The layout is inflated with a null parent, so its root layout params from XML are not
        // applied; the adapter places it as a header.
        View view = LayoutInflater.from(mCommonContext).inflate(R.layout.item_category_topic_head, null);
        categoryImg = (ImageView) view.findViewById(R.id.category_topic_img);
        return view;
    }


    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.receiver_entry);
        homeEntryAdapter = new CategoryTopicAdapter(mCommonActivity);
        LinearLayoutManager linearmanager = new LinearLayoutManager(mCommonActivity);
        recyclerView.setLayoutManager(linearmanager);
        recyclerView.setAdapter(homeEntryAdapter);
    }
}
