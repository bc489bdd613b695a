/*
 * Lists service items from the POST_HOT_NEWS_PAGE endpoint, showing each item's name and opening
 * its URL through LinkUtils when tapped. getBundle starts the request parameters as an empty JSON
 * object. searchKey later adds an "id" property to them and calls autoRefresh, so the list reloads
 * with that key sent.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.ServiceBaseDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

public class HostServiceFragment extends RecyclerViewFragment {

    /**
     * 创建新实例
     */
    public static final HostServiceFragment createNew() {
        HostServiceFragment fragment = new HostServiceFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }

    /**
     * 构建列表参数
     */
    public static Bundle getBundle() {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_hot_new);
        params.setServiceUrl(InnochinaServiceConfig.POST_HOT_NEWS_PAGE);
        // Starting from "{}" lets searchKey parse the current parameters as a JSON object and add
        // to them.
        params.setDefaultVisitorParams("{}");
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }



    @Override
    public void onRecyclerViewItemClick(View view, JsonObject obj, int position) {
        final ServiceBaseDTO serviceBaseDTO = GsonUtil.jsonToBean(obj.toString(), ServiceBaseDTO.class);
        LinkUtils.handleAdLinks(mActivity, serviceBaseDTO.getUrl());
    }

    @Override
    public void customRenderItem(BaseViewHolder viewHolder, JsonObject jsonObject) {
        // The base rendering runs first, then the title text is set from the parsed DTO.
        super.customRenderItem(viewHolder, jsonObject);
        final ServiceBaseDTO serviceBaseDTO = GsonUtil.jsonToBean(jsonObject.toString(), ServiceBaseDTO.class);
        viewHolder.setText(R.id.title_tv, serviceBaseDTO.getName());
    }


    public void searchKey(String serviceKey) {
        // Other properties are kept. Calling this again replaces the previous id rather than
        // adding a second one, because addProperty overwrites an existing key.
        String parmams = getDefaultVisitorParams();
        JsonObject jsonObject = GsonUtil.getJsonObject(parmams);
        jsonObject.addProperty("id", serviceKey);
        setDefaultVisitorParams(GsonUtil.getJsonStr(jsonObject));
        // The refresh runs after the parameters are stored, so the reload uses the new id.
        autoRefresh();

    }
}
