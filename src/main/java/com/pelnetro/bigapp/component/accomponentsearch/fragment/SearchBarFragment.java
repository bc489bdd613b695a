/*
 * Search bar shown on a host page: it inflates a tappable bar, fetches a suggested keyword for the
 * configured position, and shows it as the hint text. A tap opens SearchPageActivity with the
 * keyword, the instance id and the position id when they are known. Fragments requested with a
 * non-empty id are cached in a static map, so the router and ImplementMethod reach the same object
 * for one instance. The configuration DTO comes from the base class, and getData returns early
 * until a config with options is present.
 */
package com.pelnetro.bigapp.component.accomponentsearch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentsearch.R;
import com.pelnetro.bigapp.component.accomponentsearch.SearchPageActivity;
import com.pelnetro.bigapp.component.accomponentsearch.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.KeywordDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SearchBarFragment extends BaseFragment<ComponentNavigationDTO> implements View.OnClickListener {
    LinearLayout mRelativtLayout;

    /**
     * Static map that lives as long as the process, keyed by instance id and holding only
     * non-empty ids.
     */
    private static Map<String, SearchBarFragment> mSearchViewMap = new HashMap<>();

    View mView;

    private TextView home_banner_search_tv;

    private KeywordDTO searchBarText;

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.search_search_bar, null);
        mRelativtLayout = (LinearLayout) mView.findViewById(R.id.top_bar);
        home_banner_search_tv = (TextView) mView.findViewById(R.id.home_banner_search_tv);
        // Only the top bar listens for taps; onClick checks for its id.
        mRelativtLayout.setOnClickListener(this);
        // Loads the hint as soon as the view exists, which only does anything if a config was
        // already set.
        getData();
        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getRootViewParams() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    /**
     * Example: getInstance("a") twice returns the same fragment; getInstance("") or
     * getInstance(null) builds a new, uncached fragment on every call.
     */
    public static SearchBarFragment getInstance(String id) {
        if (!TextUtils.isEmpty(id)) {
            SearchBarFragment searchBarFragment = mSearchViewMap.get(id);
            if (searchBarFragment == null) {
                SearchBarFragment searchBarFragmentNew = getFragment(id);
                mSearchViewMap.put(id,searchBarFragmentNew);
                return searchBarFragmentNew;
            }
            return searchBarFragment;
        }
        return getFragment(id);
    }

    /**
     * Stores the id in the arguments under "id".
     */
    private static SearchBarFragment getFragment(String id) {
        SearchBarFragment searchBarFragmentNew = new SearchBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        searchBarFragmentNew.setArguments(bundle);
        return searchBarFragmentNew;
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.top_bar) {
            Intent intent = new Intent(getActivity(), SearchPageActivity.class);
            // The keyword extra is only present after a fetch was parsed into a KeywordDTO.
            if (searchBarText!=null) {
                intent.putExtra("keyword", searchBarText.getKeyword());
            }
            intent.putExtra("KEY_INSTANCE_ID", getInstanceId());
            // The position id is optional; without a config or options the intent carries only the
            // instance id and maybe the keyword.
            if (getConfigDto() != null && getConfigDto().getOptions() != null) {
                intent.putExtra("positionId", getConfigDto().getOptions().getPositionId());
            }
            startActivity(intent);
        }
    }


    public void getData(){
        if (getConfigDto()==null||getConfigDto().getOptions()==null){
            return;
        }
        getConfigDto().getOptions().getSearchScope();
        // The default hint is set before the request, so it stays if the request fails or returns
        // nothing.
        home_banner_search_tv.setText("搜索感兴趣的内容");
        // The request URL is SEARCH_HEAD, then SEARCH_TEXT, then the position id joined with no
        // separator.
        AppHttpUtils.getJson(getActivity(), ContactsUrl.SEARCH_HEAD+ContactsUrl.SEARCH_TEXT+getConfigDto().getOptions().getPositionId(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result == null) {
                    return;
                }
                try {
                    // The result's string form is parsed as a KeywordDTO; any exception in parsing
                    // or setting the text is swallowed and leaves the previous hint.
                    searchBarText = GsonUtil.jsonToBean(result.toString(), KeywordDTO.class);
                    home_banner_search_tv.setText(searchBarText.getKeyword());
                } catch (Exception e) {

                }
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                return true;
            }
        });

    }
}
