/*
 * Paged result list for matter searches, built on RecyclerViewFragment: the keyword and service
 * URL are packed into a ListParams object in the fragment arguments, and the base class loads and
 * binds rows from it. A keyword change either rewrites the request body on the params the base
 * class already holds or, before those exist, replaces the arguments; autoRefresh then reloads.
 * Tapping a row first invokes the login component through the router and opens the matter's link
 * only when that call reports true.
 */
package com.pelnetro.bigapp.component.accomponentsearch.fragment;

import android.os.Bundle;
import android.view.View;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentsearch.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentsearch.dto.MatterListDTO;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;

public class SearchResultMattersListFragment extends RecyclerViewFragment implements ISearchFragment {

    private String keyWord = "";

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }


    public static final SearchResultMattersListFragment createNew(String keywork, String baseurl) {
        SearchResultMattersListFragment personalWorksFragment = new SearchResultMattersListFragment();
        personalWorksFragment.setArguments(getBundle(keywork, baseurl));
        return personalWorksFragment;
    }

    /**
     * ListParams travels as a Serializable under "params", with the URL set to baseurl plus
     * SEARCH_MATTER and the body set to the JSON of a SearchParams holding the keyword.
     */
    public static Bundle getBundle(String keywork, String baseurl) {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_search_result_service);
        listParams.setServiceUrl(baseurl + ContactsUrl.SEARCH_MATTER);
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
        // Once mParams exists only the request body changes, so a new baseurl has no effect on the
        // URL already in use.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(articleAppPageSearchParams));
        } else {
            // Before mParams exists the whole bundle is rebuilt, which picks up both the keyword
            // and the baseurl.
            setArguments(getBundle(search, baseurl));
        }
    }

    @Override
    public void autoRefresh() {
        // Before params exist this does nothing, so a keyword set through arguments is loaded by
        // the base class's own first load.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        super.customRenderItem(baseViewHolder, obj);
        // Each row's JSON is parsed into a MatterListDTO, and only its name is bound, to
        // search_service_name.
        MatterListDTO serviceListDTO = GsonUtil.jsonToBean(obj.toString(), MatterListDTO.class);
        baseViewHolder.setText(R.id.search_service_name, serviceListDTO.getName());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
        // Declared final so the router callback below can read the tapped item's URL.
        final MatterListDTO matterListDTO = GsonUtil.jsonToBean(t.toString(), MatterListDTO.class);

        String uri = "ACComponentLogin://method/login";
        ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                // A null or false result leaves the tap without effect.
                if (result.getData()!=null&&result.getData()){
                    LinkUtils.handleAdLinks(getActivity(),matterListDTO.getUrl());
                }
            }
        });



    }
}
