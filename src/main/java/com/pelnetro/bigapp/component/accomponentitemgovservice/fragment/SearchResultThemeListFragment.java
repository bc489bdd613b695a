/*
 * Shows theme matches for a search keyword in a pull-down list. getBundle packs the item layout,
 * the theme search address, and the keyword and mode (serialized as JSON default parameters) into
 * a Bundle under "params", and that Bundle becomes the fragment's arguments. setKeyword later
 * replaces those defaults when mParams already exists, and autoRefresh reloads only in that case.
 * A row click opens AllServiceListActivity with the stored mode and area code plus the clicked
 * theme's value.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.GovSearchParams;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

public class SearchResultThemeListFragment extends RecyclerViewFragment implements IAffairsSearchFragment{
    /**参数*/
    private String keyWord = "";
    private String areaCode = "";
    private String mode;

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }
    /**
     * areaCode never enters the request parameters: it lives only in the field and is passed on
     * when a row is clicked. mode goes into both the arguments and the field.
     */
    public static final SearchResultThemeListFragment createNew(String mode,String areaCode,String keywork,String baseUrl) {
        SearchResultThemeListFragment personalWorksFragment = new SearchResultThemeListFragment();
        personalWorksFragment.setArguments(getBundle(mode,keywork,baseUrl));
        personalWorksFragment.setMode(mode);
        personalWorksFragment.setAreaCode(areaCode);
        return personalWorksFragment;
    }

    /**
     * The request address is url with the theme search path appended, and keyword and mode are the
     * only search fields set on GovSearchParams here.
     */
    public static Bundle getBundle(String mode,String keywork,String url) {
        ListParams params = new ListParams();
        //设置R文件
        params.setrClass(R.id.class);
        //设置Item页面
        params.setItemLayoutId(R.layout.item_search_result_theme);
        //设置请求数据地址
        params.setServiceUrl(url+ GovServiceConstants.SEARCH_THEME);
        //设置默认参数
        GovSearchParams govSearchParams = new GovSearchParams();
        govSearchParams.setKeyword(keywork);
        govSearchParams.setForUser(mode);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(govSearchParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    /**
     * If mParams already exists, only its default parameters are replaced and serviceUrl is
     * ignored, so the first address stays in use; otherwise fresh arguments are built from all
     * three values. Nothing reloads here; autoRefresh does that.
     */
    @Override
    public void setKeyword(String mode,String areaCode,String search, String serviceUrl){//关键字与地址
        GovSearchParams govSearchParams = new GovSearchParams();
        govSearchParams.setForUser(mode);
        govSearchParams.setKeyword(search);
        this.mode = mode;
        this.areaCode = areaCode;
        if (mParams != null){
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(govSearchParams));
        } else{
            setArguments(getBundle(mode,search, serviceUrl));
        }
    }

    @Override
    public void autoRefresh() {
        // Without mParams there is nothing to reload yet, so the call does nothing.
        if(mParams != null){
            reloadWithOutAnim();
        }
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
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject o) {

        super.customRenderItem(baseViewHolder, o);
        // Each row's JSON is mapped to GovThemeDTO, and only its name is shown.
        GovThemeDTO dto = GsonUtil.jsonToBean(o.toString(), GovThemeDTO.class);
        baseViewHolder.setText(R.id.search_service_name,dto.getName());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        GovThemeDTO dto = GsonUtil.jsonToBean(t.toString(), GovThemeDTO.class);
        // The theme's value is passed as the selector for the service list, with an empty final
        // argument.
        AllServiceListActivity.startAction(getActivity(),mode,areaCode,dto.getValue(),"");//跳转到多服务列表，传下来地址与mode
    }


}
