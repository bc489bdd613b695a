/*
 * A search-bar widget driven by a ComponentNavigationDTO config. When its view is created, it
 * picks placeholder text from the configured search scope, then fetches a keyword for the
 * configured positionId that replaces the placeholder. Tapping the bar opens GovSearchPageActivity
 * with that keyword and positionId. getInstance caches instances per instanceId in a static map,
 * so repeated calls with the same id return the same fragment.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.activity.GovSearchPageActivity;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.KeywordDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchBarFragment extends BaseFragment<ComponentNavigationDTO> implements View.OnClickListener {
    View mView;
    LinearLayout mRelativtLayout;
    private  KeywordDTO   searchBarText;
    private TextView home_banner_search_tv;
    /**
     * Entries are only ever added here, so a cached fragment stays reachable for as long as the
     * class is loaded.
     */
    private static Map<String, SearchBarFragment> mSearchViewMap = new HashMap<>();

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_gov_search, null);
        mRelativtLayout = (LinearLayout) mView.findViewById(R.id.top_bar);
        home_banner_search_tv = (TextView) mView.findViewById(R.id.home_banner_search_tv);
        mRelativtLayout.setOnClickListener(this);

            // Runs on every view creation, so each recreation resets the placeholder and fetches
            // the keyword again.
            getData();

        return mView;
    }

    @Override
    public ViewGroup.LayoutParams getRootViewParams() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return params;
    }

    /**
     * 按 instanceId 缓存并返回 SearchBarFragment 实例，instanceId 为空时不缓存
     */
    public static SearchBarFragment getInstance(String instanceId) {
        // With a non-empty id, the first call creates and stores the fragment and later calls
        // return the stored one.
        if (!TextUtils.isEmpty(instanceId)) {
            SearchBarFragment searchBarFragment = mSearchViewMap.get(instanceId);
            if (searchBarFragment == null) {
                SearchBarFragment searchBarFragmentNew = getFragment(instanceId);
                mSearchViewMap.put(instanceId, searchBarFragmentNew);
                return searchBarFragmentNew;
            }
            return searchBarFragment;
        } else {
            // A null or empty id is never cached, so every such call returns a new fragment.
            return getFragment(instanceId);
        }
    }

    private static SearchBarFragment getFragment(String instanceId) {
        SearchBarFragment searchBarFragmentNew = new SearchBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", instanceId);
        searchBarFragmentNew.setArguments(bundle);
        return searchBarFragmentNew;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only taps on the top bar are handled; clicks from other views are ignored.
        if (i == R.id.top_bar) {
            // Without config or options the page opens with an empty positionId.
            String positionId = getConfigDto() != null && getConfigDto().getOptions() != null
                    ? getConfigDto().getOptions().getPositionId() : "";
            // The keyword is the one last fetched by getData, or an empty string if the fetch has
            // not succeeded.
            GovSearchPageActivity.startAction(getActivity(), "", "", "", "", "", "",searchBarText!=null?searchBarText.getKeyword():"",
                    positionId, getInstanceId(),0);
        }
    }

    /**
     * 设置搜索提示文字并获取搜索栏关键字
     */
    public void getData() {
        // Without config options there is no scope or positionId, so the layout's own hint text
        // stays and nothing is fetched.
        if (getConfigDto() == null || getConfigDto().getOptions() == null) {
            return;
        }

        //获取搜索范围
        List<String> mSearchScope= getConfigDto().getOptions().getSearchScope();

        // Picks the hint from the scope list. More than two entries gives the generic text. Two
        // entries with "service" and "news" gives the service-or-news text, and "service" with any
        // other entry gives the generic text. "service" alone gives the service text. "news"
        // without "service" gives the news text, and anything else gives the generic text. A null
        // or empty list leaves the layout text as it is.
        if (mSearchScope!=null&&mSearchScope.size()>0){
            if (mSearchScope.size()>2){
                home_banner_search_tv.setText("输入感兴趣的内容");
            }else if (mSearchScope.size()<=2){
                if (mSearchScope.contains("service")){
                    if (mSearchScope.contains("news")){
                        home_banner_search_tv.setText("输入感兴趣的服务或资讯");
                    }else if (mSearchScope.size() > 1) {
                        home_banner_search_tv.setText("输入感兴趣的内容");
                    } else {
                        home_banner_search_tv.setText("输入感兴趣的服务");
                    }
                }else if (mSearchScope.contains("news")){
                    home_banner_search_tv.setText("输入感兴趣的资讯");
                }else{
                    home_banner_search_tv.setText("输入感兴趣的内容");
                }

            }

        }

    //获取搜索栏文字
        AppHttpUtils.getJson(getActivity(), ContactsUrl.SEARCH_HEAD + ContactsUrl.SEARCH_TEXT + getConfigDto().getOptions().getPositionId(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // A null result keeps the scope-based hint and leaves searchBarText unchanged.
                if (result == null) {
                    return;
                }
                // A failed parse is swallowed and the hint stays. searchBarText may then be null,
                // and onClick then passes an empty keyword.
                try {
                    searchBarText = GsonUtil.jsonToBean(result.toString(), KeywordDTO.class);
                    home_banner_search_tv.setText( searchBarText.getKeyword());
                } catch (Exception e) {
                }
            }
        });



    }




}
