/*
 * Hosts a tab strip over a ViewPager, with one "my matters" list page for each processing state.
 * Tab titles come from the scope array of the ACComponentItemGovService entry in the app config,
 * or from four built-in titles if that yields nothing. Each title maps to a handle-state code,
 * which is passed with the mode argument to MyMatterListFragment. Tabs and pages are built in
 * onCreateCustomView only after the pager and tab views are found, because initDefaultFragment
 * uses both. createSearchNew marks search mode and stores the keywords in a static field that all
 * instances share.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.CategoryDTO;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：我的办事
 */
public class MyMatterFragment extends CommonFragment {

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private List<String> idList = new ArrayList<>();
    private List<Fragment> listFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<CategoryDTO> categoryDTOList = new ArrayList<>();
    private SearchViewPagerAdapter mPagerAdapter;


    /**
     * Set from the arguments in onCreateCustomView and false until then.
     */
    public boolean isSearchMode;
    /**
     * Static, so the most recent createSearchNew call sets the keywords seen by every instance.
     */
    public static String keywords = "";

    public static final MyMatterFragment createNew(String mode) {
        MyMatterFragment frag = new MyMatterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchMode", false);
        bundle.putString(GovServiceConstants.MODE_TYPE,mode);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * No mode is stored here, so in search mode every list page is created with a null mode.
     */
    public static final MyMatterFragment createSearchNew(String keywords) {
        MyMatterFragment frag = new MyMatterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearchMode", true);
        frag.setArguments(bundle);
        MyMatterFragment.keywords = keywords;
        return frag;
    }

    public void setSearchModeView(String keywords) {
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 加载布局
        View view = inflater.inflate(R.layout.fragment_my_matter, container, false);
        mViewPager = view.findViewById(R.id.my_matter_viewpager);
        mTabLayout = view.findViewById(R.id.my_matter_tablayout);
        // 初始化views
        initView();
        // Both factories set arguments, so getArguments is non-null when the fragment is built
        // through them.
        isSearchMode = getArguments().getBoolean("isSearchMode");
        initDefaultFragment();
        return view;
    }
    private void initView() {
    }


    public void initDefaultFragment() {
        List<Fragment> listFragments = new ArrayList<>();
        List<CategoryDTO> categoryDTOList = new ArrayList<>();
        List<String> titleList = getTitleList();
        // A null or empty config list is replaced by the four built-in titles.
        if(titleList== null || titleList.size() ==0){
            titleList = new ArrayList<>();
            titleList.add("办理中");
            titleList.add("已办结");
            titleList.add("补件");
            titleList.add("草稿");
        }
        // Titles map to states as 办理中 0, 已办结 1, 草稿 2 and 补件 3, so the default list gives pages
        // with states 0, 1, 3, 2 in tab order. A title that matches none keeps the previous page's
        // state, or 0 for the first page.
        int handlestate=0;
        for (int i = 0; i < titleList.size(); i++) {
            if("草稿".equals(titleList.get(i))){
                handlestate = 2;
            }
            if("办理中".equals(titleList.get(i))){
                handlestate = 0;
            }
            if("已办结".equals(titleList.get(i))){
                handlestate = 1;
            }
            if("补件".equals(titleList.get(i))){
                handlestate = 3;
            }
            listFragments.add(MyMatterListFragment.createNew(getArguments().getString(GovServiceConstants.MODE_TYPE),handlestate));
        }

        mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // does not rebuild the lists.
        mViewPager.setOffscreenPageLimit(titleList.size());
        mViewPager.setAdapter(mPagerAdapter);
        // Titles are passed as an array in the same order as the pages, so tab i labels page i.
        mTabLayout.setViewPager(mViewPager, titleList.toArray(new String[titleList.size()]));
    }
    /**
     * 获取应用配置中的初始化菜单
     */
    private List<String> getTitleList() {
        // Returns null when the config is absent or lacks funcModule. It also returns null when a
        // lookup throws JSONException, such as a missing ACComponentItemGovService entry or scope
        // key. The caller treats null like an empty list.
        if (StaticApplication.appConfig != null && StaticApplication.appConfig.has("funcModule")) {
            try {
                JSONObject jsonObject = StaticApplication.appConfig.getJSONObject("funcModule");
                if (jsonObject != null) {
                    JSONObject funcName = jsonObject.getJSONObject("ACComponentItemGovService");
                    if (funcName != null) {
                        // The scope value is turned back into text with toString and then parsed
                        // by Gson as a JSON array of strings.
                        List<String> scope = (List<String>) GsonUtil.jsonToBean(funcName.get("scope").toString(), new TypeToken<List<String>>() {
                        }.getType());
                        return scope;
                    }
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
