/*
 * Shows the government-affairs screen for one mode, filtered by an area. In personal mode or
 * legal-person mode it shows that title, and in any other mode it shows the department title.
 * Startup first fetches the area list. Its success callback fills the city dropdown, settles
 * areaCode (the root area, or the intent's areaServiceCode when the list contains it), and only
 * then calls refreshData. refreshData loads the hot-matter list and rebuilds the two category
 * tabs. Picking a city sets areaCode and calls refreshData again. The mode and areaCode fields
 * feed every request, the tab fragments, and the search and "more" navigation in onClick, so both
 * must be set before refreshData runs.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.DepartmentCategoryFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.ThemeCategoryFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.ViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.GovSearchParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.widget.MaxHeightRecyclerView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：政务办事
 */
public class AffairsActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Tab strip that initListData binds to mViewPager; each refresh gives the pager a new adapter.
     */
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;

    private RecyclerView recyclerView;
    /**
     * Replaced by a new adapter on every hot-matter response rather than updated in place.
     */
    private HotMatterListAdapter hotMatterListAdapter;

    private TextView hotMatterMoreTv;
    private View hotMatterTitleView;

    /**
     * Without an areaServiceCode extra, the screen settles on the root area that the server
     * returns.
     */
    public static void startAction(Activity activity, String mode) {
        Intent intent = new Intent(activity, AffairsActivity.class);
        intent.putExtra("KEY_DATA", mode);
        activity.startActivity(intent);
    }

    /**
     * areaCode preselects an area only if it is non-empty, is not "-1", and equals a regionInfoId
     * in the fetched area list; otherwise the root area is used.
     */
    public static void startAction(Activity activity, String mode, String areaCode) {
        Intent intent = new Intent(activity, AffairsActivity.class);
        intent.putExtra("KEY_DATA", mode);
        intent.putExtra("areaServiceCode", areaCode);
        activity.startActivity(intent);
    }

    /**
     * Read from "KEY_DATA" and sent as forUser in the hot-matter request, the fragments and the
     * search URL; a missing extra leaves it null.
     */
    private String mode;

    private View areaView;
    /**
     * Current area code; it stays null until the area response arrives, which is why nothing else
     * loads before then.
     */
    private String areaCode;
    private String areaServiceCode;
    private TextView cityTv;
    private View cityView;
    /**
     * The root area sits at index 0 and its sub-areas follow, so dropdown adapter positions are
     * indexes into this list.
     */
    private List<AreaConfigDTO> areaList;

    private MaxHeightRecyclerView filterCityView;
    private FilterCityDataListAdapter filterCityAdapter;

    /**
     * Tapping this view closes the dropdown panel.
     */
    private View spaceView;

    private View searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affairs);
        // Read before initData because the area callback compares list entries against it.
        areaServiceCode = getIntent().getStringExtra("areaServiceCode");
        initView();
        initData();
    }

    private void initView() {
        mode = getIntent().getStringExtra("KEY_DATA");
        if (GovServiceConstants.MODE_TYPE_PERSONAL.equals(mode)) {
            setCenterTitle("个人办事");
        } else if (GovServiceConstants.MODE_TYPE_LEAGAL.equals(mode)) {
            setCenterTitle("法人办事");
        } else {
            setCenterTitle("部门办事");
        }
        areaView = findViewById(R.id.affairs_area_view);
        cityTv = findViewById(R.id.search_bar_city_tv);
        cityView = findViewById(R.id.search_bar_city_view);
        recyclerView = (RecyclerView) findViewById(R.id.affairs_hot_matter_listview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));

        mTabLayout = (SlidingTabLayout) findViewById(R.id.affairs_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.affairs_viewpager);
        searchView = findViewById(R.id.ll_bar);
        hotMatterTitleView = findViewById(R.id.affairs_hot_matter_view);
        hotMatterMoreTv = findViewById(R.id.affairs_hot_matter_more);
        filterCityView = (MaxHeightRecyclerView) findViewById(R.id.affairs_city_view);

        spaceView = findViewById(R.id.affairs_space_view);

    }

    private void initData() {
        // cityView is left without a listener here; it gets one only once the area list arrives,
        // so the dropdown cannot open while it is still empty.
        spaceView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        hotMatterMoreTv.setOnClickListener(this);
        initAreaList();


    }

    /**
     * Both loaders read mode and areaCode at call time, so areaCode must already hold the chosen
     * area.
     */
    private void refreshData() {
        initHotMatter();
        initListData();
    }

    private void initAreaList() {
        // Started fresh so that the root entry is always at index 0.
        areaList = new ArrayList<>();
        AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area", new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                GovAreaListDTO govAreaListDTO = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                AreaConfigDTO areaConfigDTO = new AreaConfigDTO();
                // The root code is stored as both cityCode and regionInfoId, so the preselect loop
                // and the dropdown click callback can match it like any sub-area.
                areaConfigDTO.setCityCode(govAreaListDTO.getAreaCode());
                areaConfigDTO.setRegionInfoId(govAreaListDTO.getAreaCode());
                areaConfigDTO.setName(govAreaListDTO.getAreaName());
                areaCode = govAreaListDTO.getAreaCode();
                cityTv.setText(govAreaListDTO.getAreaName());
                areaList.add(areaConfigDTO);
                // A null sub-list is swapped for an empty one so addAll does not throw; the
                // dropdown then holds only the root area.
                if (govAreaListDTO.getSubList() == null) {
                    List<AreaConfigDTO> areaConfigDTOS = new ArrayList<>();
                    govAreaListDTO.setSubList(areaConfigDTOS);
                }
                areaList.addAll(govAreaListDTO.getSubList());
                filterCityAdapter = new FilterCityDataListAdapter(AffairsActivity.this, areaList);
                filterCityView.setLayoutManager(new WrapContentLinearLayoutManager(AffairsActivity.this));
                // Caps the dropdown at a third of the screen height, e.g. 640 px on a 1920 px
                // screen.
                filterCityView.setMaxHeight(ScreenUtils.heightPixels(AffairsActivity.this) / 3);
                filterCityView.setAdapter(filterCityAdapter);


                cityView.setOnClickListener(AffairsActivity.this);

                // A city pick switches the area, closes the panel and reloads both the hot matters
                // and the tabs.
                filterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {
                    @Override
                    public void itemClick(int position, String name, String cityCode) {
                        areaCode = cityCode;
                        cityTv.setText(name);
                        areaView.setVisibility(View.GONE);
                        refreshData();
                    }
                });

                // Example: if areaServiceCode equals areaList[2].getRegionInfoId(), then areaCode
                // becomes that code, its name is shown and position 2 is marked selected. The loop
                // does not break, so if several entries match, the last one wins.
                if (!TextUtils.isEmpty(areaServiceCode) && !areaServiceCode.equals("-1")) {
                    for (int i = 0; i < areaList.size(); i++) {
                        if (areaServiceCode.equals(areaList.get(i).getRegionInfoId())) {
                            areaCode = areaServiceCode;
                            cityTv.setText(areaList.get(i).getName());
                            filterCityAdapter.setSelectPosition(i);
                        }
                    }
                }
                // The first load of hot matters and tabs happens only here, so it depends on the
                // area request succeeding.
                refreshData();
            }
        }, "");
    }

    /**
     * Asks for at most 10 hot matters for the current mode and area.
     */
    private void initHotMatter() {
        GovSearchParams govAffairsListParams = new GovSearchParams();
        govAffairsListParams.setForUser(mode);
        govAffairsListParams.setAreaCode(areaCode);
        govAffairsListParams.setPageSize(10);
        AppHttpUtils.postJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-hot-gov-affair",
                govAffairsListParams, new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        List<GovAffairListDTO> dtoList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovAffairListDTO>>() {
                        }.getType());
                        // Fewer than 4 items hides "more", and 0 items also hides the section
                        // title; 4 or more shows both. Example: 3 items shows the title without
                        // "more". A null list leaves the previous adapter and visibility
                        // unchanged.
                        if (dtoList != null) {
                            if (dtoList.size() < 4) {
                                hotMatterMoreTv.setVisibility(View.GONE);
                                if (dtoList.size() == 0) {
                                    hotMatterTitleView.setVisibility(View.GONE);
                                } else {
                                    hotMatterTitleView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                hotMatterMoreTv.setVisibility(View.VISIBLE);
                                hotMatterTitleView.setVisibility(View.VISIBLE);
                            }

                            // The adapter itself never shows more than 4 rows, which matches the
                            // threshold above.
                            hotMatterListAdapter = new HotMatterListAdapter(AffairsActivity.this, dtoList);
                            recyclerView.setAdapter(hotMatterListAdapter);
                            hotMatterListAdapter.notifyDataSetChanged();
                        }
                    }

                    // Both failure hooks just defer to the base handler; the hot-matter views keep
                    // their previous state.
                    @Override
                    public boolean onFail(JsonObject allResult) {
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        return super.onSysFail(allResult);
                    }
                }, "");
    }


    /**
     * Builds new theme and department fragments from the current mode and areaCode on each call.
     * Fragment order must match titleList order.
     */
    private void initListData() {
        List<Fragment> listFragments = new ArrayList<>();
        ThemeCategoryFragment themeCategoryFragment = ThemeCategoryFragment.createNew(mode, areaCode);
        DepartmentCategoryFragment departmentCategoryFragment = DepartmentCategoryFragment.createNew(mode, areaCode);
        listFragments.add(themeCategoryFragment);
        listFragments.add(departmentCategoryFragment);
        List<String> titleList = new ArrayList<>();
        titleList.add("主题分类");
        titleList.add("部门分类");
        mPagerAdapter = new ViewPagerAdapter(listFragments, titleList, getSupportFragmentManager());
        // The off-screen limit equals the page count, so neither tab is destroyed when the user
        // swipes away from it.
        mViewPager.setOffscreenPageLimit(titleList.size());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager, titleList.toArray(new String[titleList.size()]));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_bar) {
            // Opens the search component through the router with type=1, the current mode and the
            // current area; the other filters are left empty.
            String url = "ACComponentItemSearchGov://activity/startAction?mode=" + mode + "&areaCode=" + areaCode + "&specialType=&type=1&keyword=&positionId=&instanceId=&themeValue=&deptId=&titleName=";
            ACUri acUri = new ACUri(url);
            ACRouter.getACRouter().getmClient().invoke(this, acUri, new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {
                    boolean response = result.getData();
                }
            });

        } else if (id == R.id.affairs_hot_matter_more) {
            // Opens the full hot-matter list for the same mode and area.
            HotMatterListActivity.startAction(this, mode, areaCode);

        } else if (id == R.id.search_bar_city_view) {
            // The city bar toggles the dropdown panel open and closed.
            if (areaView.getVisibility() == View.VISIBLE) {
                areaView.setVisibility(View.GONE);
            } else {
                areaView.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.affairs_space_view) {
            areaView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back closes an open dropdown first; only a second press leaves the screen.
        if (areaView.getVisibility() == View.VISIBLE) {
            areaView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Renders hot matters, capped at 4 rows, and opens the work guide for a tapped item.
     */
    private class HotMatterListAdapter extends BaseQuickAdapter<GovAffairListDTO, BaseViewHolder> {

        private Context context;
        private List<GovAffairListDTO> dtoList = new ArrayList<>();


        public HotMatterListAdapter(Context context, List<GovAffairListDTO> datas) {
            super(R.layout.item_affairs_hot_matter_list, datas);
            // Keeps the same list that the base adapter receives, so getItemCount counts the
            // displayed data.
            this.dtoList = datas;
            this.context = context;
        }

        /**
         * Example: 10 results give 4 rows, and 2 results give 2 rows.
         */
        @Override
        public int getItemCount() {
            if (dtoList.size() < 4) {
                return dtoList.size();
            } else {
                return 4;
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, final GovAffairListDTO item) {
            holder.setText(R.id.item_affairs_hot_matter_list_content_tv, item.getServiceName());
            holder.setOnClickListener(R.id.item_affairs_hot_matter_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guide URL carries the item id plus the activity's current mode as
                    // forUser, and it is opened through LinkUtils.handleAdLinks.
                    String url = CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + item.getId() + "&forUser=" + mode;
                    LinkUtils.handleAdLinks(AffairsActivity.this, url);
                }
            });

        }
    }

}
