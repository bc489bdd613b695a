/*
 * Activity form of the same tabbed "my matters" screen. onCreate picks the centre title from the
 * mode extra, then builds one MyMatterListFragment page for each processing-state title.
 * startAction launches it with FLAG_ACTIVITY_CLEAR_TOP, with or without a mode. The layout must be
 * set and the pager and tab views found before initListData builds the adapter. Tab titles come
 * from the config scope list, or from four built-in titles if that list is null or empty.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.ViewPagerAdapter;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMatterListActivity extends CommonActivity{
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * The "01" default is overwritten in onCreate by the intent extra, which is null when the
     * activity starts without a mode.
     */
    private String mode="01";

    /**
     * Without a mode extra, mode becomes null, so the title takes the department branch and every
     * page gets a null mode.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyMatterListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void startAction(Activity activity,String mode) {
        Intent intent = new Intent(activity, MyMatterListActivity.class);
        intent.putExtra("mode", mode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_matter_list);
        mode = getIntent().getStringExtra("mode");
        // "01" and "02" select the personal and legal-person titles; any other value, null
        // included, gets the department title.
        if ("01".equals(mode)){
            setCenterTitle("个人办事");
        }else if ("02".equals(mode)){
            setCenterTitle("法人办事");
        }else {
            setCenterTitle("部门办事");
        }
        initView();
        initListData();
    }
    private void initView() {
        mTabLayout = findViewById(R.id.my_matter_list_tablayout);
        mViewPager = findViewById(R.id.my_matter_list_viewpager);
    }
    private void initListData() {
        List<Fragment> listFragments = new ArrayList<>();
        List<String> titleList = getTitleList();
        // An empty non-null list is filled in place, while a null one is replaced with a new list
        // first.
        if(titleList == null || titleList.size() ==0){
            if(titleList == null){
                titleList = new ArrayList<>();
            }
            titleList.add("办理中");
            titleList.add("已办结");
            titleList.add("补件");
            titleList.add("草稿");
        }
        // Same title-to-state mapping as in the fragment. Because handlestate is declared outside
        // the loop, a title that matches none reuses the previous page's state, or 0 for the first
        // page.
        int handlestate = 0;
            for (int i = 0; i < titleList.size(); i++) {
                if("草稿".equals(titleList.get(i))){
                    handlestate = 2;
                }else if("办理中".equals(titleList.get(i))){
                    handlestate = 0;
                }else if("已办结".equals(titleList.get(i))){
                    handlestate = 1;
                }else if("补件".equals(titleList.get(i))){
                    handlestate = 3;
                }
                listFragments.add(MyMatterListFragment.createNew(mode,handlestate));
            }
            mPagerAdapter = new ViewPagerAdapter(listFragments, titleList, getSupportFragmentManager());
            // A limit equal to the tab count keeps all pages in memory once created.
            mViewPager.setOffscreenPageLimit(titleList.size());
            mViewPager.setAdapter(mPagerAdapter);
            mTabLayout.setViewPager(mViewPager, titleList.toArray(new String[titleList.size()]));
    }


    /**
     * 获取应用配置中的初始化菜单
     */
    private List<String> getTitleList() {
        // Returns null when the config, funcModule, ACComponentItemGovService or scope is absent,
        // because getJSONObject and get throw JSONException for missing keys.
        if (StaticApplication.appConfig != null && StaticApplication.appConfig.has("funcModule")) {
            try {
                JSONObject jsonObject = StaticApplication.appConfig.getJSONObject("funcModule");
                if (jsonObject != null) {
                    JSONObject funcName = jsonObject.getJSONObject("ACComponentItemGovService");
                    if (funcName != null) {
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
}
