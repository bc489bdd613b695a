/*
 * Paged service search results, built on RecyclerViewFragment: the keyword and service URL are
 * packed into a ListParams object in the fragment arguments, and the base class loads and binds
 * rows from it. setKeyword changes the request body, or the arguments before params exist, and
 * autoRefresh reloads. Tapping a row hands that service's URL, id and name straight to
 * ServiceUtils, with no login step.
 */
package com.pelnetro.bigapp.component.accomponentsearch.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentsearch.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;

public class SearchResultServiceListFragment extends RecyclerViewFragment implements ISearchFragment {

    private String keyWord = "";

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }


    public static final SearchResultServiceListFragment createNew(String keywork, String baseurl) {
        SearchResultServiceListFragment personalWorksFragment = new SearchResultServiceListFragment();
        personalWorksFragment.setArguments(getBundle(keywork, baseurl));
        return personalWorksFragment;
    }

    /**
     * The URL is baseurl plus SEARCH_SERVICE, and the body is the JSON of a SearchParams holding
     * the keyword; the result is stored under "params".
     */
    public static Bundle getBundle(String keywork, String baseurl) {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_search_result_service);
        listParams.setServiceUrl(baseurl + ContactsUrl.SEARCH_SERVICE);
        SearchParams articleAppPageSearchParams = new SearchParams();
        articleAppPageSearchParams.setKeyword(keywork);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(articleAppPageSearchParams));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public void setKeyword(String search, String baseurl, String id) {
        SearchParams articleAppPageSearchParams = new SearchParams();
        articleAppPageSearchParams.setKeyword(search);
        // With params already in place only the body changes and baseurl is ignored; otherwise the
        // arguments are rebuilt from both values.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(articleAppPageSearchParams));
        } else {
            setArguments(getBundle(search, baseurl));
        }
    }

    @Override
    public void autoRefresh() {
        // No-op until params exist.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        super.customRenderItem(baseViewHolder, obj);
        // Only the service's name is bound, to search_service_name in the shared result layout.
        ServiceListDTO serviceListDTO = GsonUtil.jsonToBean(obj.toString(), ServiceListDTO.class);
        baseViewHolder.setText(R.id.search_service_name, serviceListDTO.getName());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        // The tapped row's JSON is parsed again into a ServiceListDTO so its URL, id and name can
        // be passed on.
        ServiceListDTO serviceListDTO = GsonUtil.jsonToBean(t.toString(), ServiceListDTO.class);
        ServiceUtils.accessService(mActivity, serviceListDTO.getUrl(), serviceListDTO.getId(), serviceListDTO.getName());
    }
}
