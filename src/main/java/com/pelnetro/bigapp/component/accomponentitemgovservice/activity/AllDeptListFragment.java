/*
 * A department list fragment bound to one area code. createNew packs the list parameters and the
 * area code into the fragment's arguments; the parameters are the row layout and the GET URL for
 * that area. Each JSON row is rendered through customRenderItem, and a tap opens the reservation
 * screen for that department with the same area code.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

public class AllDeptListFragment extends RecyclerViewFragment {
    /**
     * Read from the arguments in onCreate and forwarded with each tapped department.
     */
    String areaCode = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so instances must come from createNew; with the bare constructor
        // getArguments() is null and this line throws.
        areaCode = getArguments().getString("areaCode");
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject obj, int position) {
        GovDeptDTO govDeptDTO = GsonUtil.jsonToBean(obj, GovDeptDTO.class);
        Intent intent = new Intent(getContext(), AffairsReservationActivity.class);
        intent.putExtra("id", govDeptDTO.getId());
        intent.putExtra("title", govDeptDTO.getName());
        intent.putExtra("areaCode", areaCode);
        startActivity(intent);
    }

    public static AllDeptListFragment createNew(String areaCode) {
        AllDeptListFragment complainListFragment = new AllDeptListFragment();
        Bundle bundle = AllDeptListFragment.getListParams(areaCode);
        complainListFragment.setArguments(bundle);
        return complainListFragment;
    }


    public static Bundle getListParams(String areaCode) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_gov_dept_list);
        // GET_LIST_DEPT is filled in order with the area code, then the department mode, so the
        // argument order must match the placeholders.
        String url = String.format(InnochinaServiceConfig.GET_LIST_DEPT,areaCode,GovServiceConstants.MODE_TYPE_DEPT);
        params.setServiceUrl(url);
        params.setPost(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        // The area code is stored next to the list parameters so onCreate can read it back under
        // the same key.
        bundle.putString("areaCode",areaCode);
        return bundle;
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        // Each row shows only the department name, in the layout's content view.
        GovDeptDTO item = GsonUtil.jsonToBean(obj, GovDeptDTO.class);
        baseViewHolder.setText(R.id.content,item.getName());

    }
}
