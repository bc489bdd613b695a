/*
 * Shows a pull-to-refresh list of services that match a search keyword, with the service name in
 * each row and a tap opening that service. getBundle packs a ListParams into the fragment
 * arguments. The ListParams holds the row layout, the request url and the keyword, which is
 * serialized as JSON into the default visitor params. setKeyword later swaps only that keyword
 * JSON if params have already been read into mParams, and rebuilds the arguments otherwise.
 * autoRefresh reloads the list only when params exist.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;

/**
 * Search-result tab listing matching services. Rows come from baseUrl + ContactsUrl.SEARCH_SERVICE,
 * with the keyword sent in the default visitor params.
 */
public class SearchResultServiceListFragment extends RecyclerViewFragment implements ISearchFragment {

    private String keyWord = "";

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    /**
     * 创建实例
     *
     * @param keywork
     * @return
     */
    public static final SearchResultServiceListFragment createNew(String keywork, String baseUrl) {
        // Both arguments go straight to getBundle, so the returned fragment already carries its
        // list setup under "params".
        SearchResultServiceListFragment personalWorksFragment = new SearchResultServiceListFragment();
        personalWorksFragment.setArguments(getBundle(keywork, baseUrl));
        return personalWorksFragment;
    }

    /**
     * Builds the arguments stored under key "params". The url is prefixed as-is, with no separator
     * added before ContactsUrl.SEARCH_SERVICE.
     */
    public static Bundle getBundle(String keywork, String url) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_search_result_service);
        params.setServiceUrl(url + ContactsUrl.SEARCH_SERVICE);
        SearchParams defaultVisitorParams = new SearchParams();
        defaultVisitorParams.setKeyword(keywork);
        // A fresh SearchParams carries only the keyword, and Gson turns it into the JSON text sent
        // as the default visitor params.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(defaultVisitorParams));
        Bundle bundle = new Bundle();
        // putSerializable only accepts a Serializable, so ListParams must stay Serializable for
        // this bundle to compile and survive fragment recreation.
        bundle.putSerializable("params", params);
        return bundle;
    }

    /**
     * 设置关键字
     *
     * @param search
     */
    @Override
    public void setKeyword(String search, String baseUrl,String positionid) {
        // Built anew on every call, so any other search fields go back to their defaults and only
        // the keyword is carried over.
        SearchParams defaultVisitorParams = new SearchParams();
        defaultVisitorParams.setKeyword(search);
        // Once mParams exists, only the keyword JSON is replaced and the earlier url and layout
        // are kept, so baseUrl has no effect on this path.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(defaultVisitorParams));
        } else {
            // Before params exist, the whole argument bundle is rebuilt from this keyword and
            // baseUrl.
            setArguments(getBundle(search, baseUrl));
        }
    }

    @Override
    public void autoRefresh() {
        if (mParams != null) {
            // Without params there is nothing to load, so the call is skipped.
            reloadWithOutAnim();
        }
    }


    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        // The base rendering runs first, and then the name text is set on top of it.
        super.customRenderItem(baseViewHolder, obj);
        // The row's JsonObject is turned back into text and parsed by Gson into a ServiceListDTO,
        // and only its name is shown.
        final ServiceListDTO dto = GsonUtil.jsonToBean(obj.toString(), ServiceListDTO.class);
        baseViewHolder.setText(R.id.search_service_name, dto.getName());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        // The row JSON is parsed again on click, and the DTO's url, id and name are handed to
        // ServiceUtils.accessService together with the hosting activity.
        final ServiceListDTO dto = GsonUtil.jsonToBean(t.toString(), ServiceListDTO.class);
        ServiceUtils.accessService(mActivity, dto.getUrl(), dto.getId(), dto.getName());
    }
}
