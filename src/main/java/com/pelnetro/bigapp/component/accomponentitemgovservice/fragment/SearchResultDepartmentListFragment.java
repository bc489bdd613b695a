/*
 * Shows department search results in the paged list of the common RecyclerViewFragment base.
 * getBundle packs a ListParams under "params", holding the item layout, a service URL made of
 * baseUrl plus the department search path, and the search as JSON of keyword, area code and mode.
 * setKeyword updates that query in place once the list's params exist, and autoRefresh then
 * reloads. Tapping a department opens AllServiceListActivity for it with the current mode and area
 * code.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.GovSearchParams;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 部门搜索结果列表
 */
public class SearchResultDepartmentListFragment extends RecyclerViewFragment implements IAffairsSearchFragment {

    private String mode;
    private String keyWord = "";
    private String areaCode = "";

    /**
     * Fields are set directly as well as through the arguments, so getMode and getAreaCode return
     * the values before onCreate runs.
     */
    public static final SearchResultDepartmentListFragment createNew(String mode, String areaCode, String keywork, String baseUrl) {
        SearchResultDepartmentListFragment personalWorksFragment = new SearchResultDepartmentListFragment();
        personalWorksFragment.setArguments(getBundle(mode, areaCode, keywork, baseUrl));
        personalWorksFragment.setMode(mode);
        personalWorksFragment.setAreaCode(areaCode);
        return personalWorksFragment;
    }

    public static Bundle getBundle(String mode, String areaCode, String keywork, String baseUrl) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_affairs_hot_matter_list);
        params.setServiceUrl(baseUrl + GovServiceConstants.SEARCH_DEPARTMENT);
        GovSearchParams govSearchParams = new GovSearchParams();
        govSearchParams.setKeyword(keywork);
        govSearchParams.setAreaCode(areaCode);
        // The mode is sent as the forUser field of the search query.
        govSearchParams.setForUser(mode);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(govSearchParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        bundle.putString("mode", mode);
        bundle.putString("areaCode", areaCode);
        return bundle;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }


    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Argument values take precedence; when a key is missing, the current field value is
            // kept.
            mode = args.getString("mode", mode);
            areaCode = args.getString("areaCode", areaCode);
        }
    }

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }

    @Override
    public void setKeyword(String mode, String areaCode, String search, String baseUrl) {
        GovSearchParams govSearchParams = new GovSearchParams();
        govSearchParams.setKeyword(search);
        govSearchParams.setForUser(mode);
        govSearchParams.setAreaCode(areaCode);
        this.mode = mode;
        this.areaCode = areaCode;
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(govSearchParams));
            Bundle args = getArguments();
            if (args != null) {
                args.putString("mode", mode);
                args.putString("areaCode", areaCode);
            }
        } else {
            // Before mParams exists, the whole arguments bundle is rebuilt with the new search.
            setArguments(getBundle(mode, areaCode, search, baseUrl));
        }
    }


    @Override
    public void autoRefresh() {
        // Does nothing until mParams exists; after setKeyword, this reload sends the updated
        // query.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }


    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        super.customRenderItem(baseViewHolder, obj);
        // Each row's JSON is parsed as GovDeptDTO, and only its name is shown.
        GovDeptDTO dto = GsonUtil.jsonToBean(obj.toString(), GovDeptDTO.class);
        baseViewHolder.setText(R.id.item_affairs_hot_matter_list_content_tv, dto.getName());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        GovDeptDTO dto = GsonUtil.jsonToBean(t.toString(), GovDeptDTO.class);
        // Passes an empty string as the fourth argument and the department id as the last.
        AllServiceListActivity.startAction(getActivity(), mode, areaCode, "", dto.getId());
    }
}
