/*
 * Shows one government-affairs theme screen. It reads a theme object from the launching intent and
 * fills a title, description and two images from it. It then posts a search for that theme's
 * affairs and lists the results. Tapping a child view in a row opens that affair's work-guide
 * page, and the back view closes the screen. The adapter is built on the list field, which the
 * network success callback refills in place.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.qingdao.adapter.PublicServiceEntryAdapter;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class NewbornActivity extends CommonActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    PublicServiceEntryAdapter publicServiceEntryAdapter;
    TextView descriptionTv;
    RecyclerView entryRecycle;
    ImageView topIv;
    ImageView bottomIv;
    GovThemeDTO govThemeDTO;
    ArrayList<GovAffairListDTO> govAffairListDTOS = new ArrayList<>();
    /**
     * Intent extra key shared by startAction and initData; both must use the same key for the
     * theme to arrive.
     */
    private static String DATAATG = "dataTag";

    /**
     * Passing a null theme leaves govThemeDTO null, so iniView throws when it reads the name.
     */
    public static void startAction(Context context, GovThemeDTO dataTag) {
        Intent intent = new Intent(context, NewbornActivity.class);
        intent.putExtra(DATAATG, dataTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newborn);
        // The order matters: iniView and getData both dereference the theme that initData reads,
        // so it must run first.
        initData();
        iniView();
        getData();
    }

    private void initData() {
        Intent intent = getIntent();
        govThemeDTO = (GovThemeDTO) intent.getSerializableExtra(DATAATG);
    }

    private void iniView() {
        // The adapter wraps the list field, which stays empty until getData's success callback
        // fills it.
        publicServiceEntryAdapter = new PublicServiceEntryAdapter(govAffairListDTOS);
        publicServiceEntryAdapter.setOnItemChildClickListener(this);
        entryRecycle = findViewById(R.id.entry_recycle);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(govThemeDTO.getName());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mCommonContext);
        entryRecycle.setHasFixedSize(true);
        entryRecycle.setNestedScrollingEnabled(false);
        entryRecycle.setLayoutManager(layoutManager);
        entryRecycle.setAdapter(publicServiceEntryAdapter);
        descriptionTv = findViewById(R.id.description_tv);
        topIv = findViewById(R.id.top_iv);
        bottomIv = findViewById(R.id.bottom_iv);
        descriptionTv.setText(govThemeDTO.getIntroduceTitle());
        findViewById(R.id.back_fit).setOnClickListener(this);
        UniversalImageLoader.displayImage(govThemeDTO.getAdIconUrl(), topIv);
        UniversalImageLoader.displayImage(govThemeDTO.getIntroduceIconUrl(), bottomIv);
    }

    public void getData() {
        // The request body carries the theme's value and the personal-user mode, so the server
        // returns only the affairs for this theme.
        String serviceUrl = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search";
        AllMatterListParams allMatterListParams = new AllMatterListParams();
        allMatterListParams.setThemeValue(govThemeDTO.getValue());
        allMatterListParams.setForUser(GovServiceConstants.MODE_TYPE_PERSONAL);
        JsonObject jsonObject = GsonUtil.objectToJSON(allMatterListParams);
        AppHttpUtils.postJson(this, serviceUrl, jsonObject, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject allResult) {
                super.onSuccess(data, allResult);
                // The callback's data is turned back into a JSON string and parsed as a list of
                // affair objects.
                List<GovAffairListDTO> list = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<GovAffairListDTO>>() {
                }.getType());
                // Clearing before adding replaces the rows instead of appending, so calling
                // getData again does not duplicate entries. The notify call then redraws the whole
                // list.
                govAffairListDTOS.clear();
                govAffairListDTOS.addAll(list);
                publicServiceEntryAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                return super. onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return super.onSysFail(allResult);
            }
        }, "");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes govAffairListDTOS, so rows must stay in that list's order. For
        // example, a row whose id is 57 opens the third-party H5 base URL followed by
        // "/gov-affairs/work-guide.html?id=57&forUser=01".
        String typeUrl = CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + govAffairListDTOS.get(position).getId() + "&forUser=01";
        LinkUtils.handleAdLinks(mCommonActivity, typeUrl);
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the back view finish the screen; clicks from any other view are
        // ignored.
        if (v.getId() == R.id.back_fit) {
            finish();
        }
    }
}
