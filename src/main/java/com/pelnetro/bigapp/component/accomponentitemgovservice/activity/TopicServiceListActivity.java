/*
 * Shows a filterable list of government service matters: a bar of four filter tabs (area, theme,
 * department, screen options) opens one drop-down panel at a time above an AllServiceListFragment
 * that holds the results. The area request comes first. Its callback fills the area list, picks
 * the default area and creates the fragment, or reuses the one already in the container. Only then
 * does it load departments, because the department URL needs the chosen area code. The theme and
 * screen lists are built independently. Each selection writes into shared fields (areaCode,
 * themeValue, deptId, the two box flags), and refreshData rebuilds the request parameters from
 * them and reloads the fragment.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovFilterDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.widget.MaxHeightRecyclerView;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

public class TopicServiceListActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Area code passed in by the caller. It is used only to preselect a matching row in the area
     * list, and it is replaced by an empty string when absent so that comparison never runs on
     * null.
     */
    private String areaServiceCode;
    private LinearLayout mFilter;
    private TextView filterCityTv, filterThemeTv, filterDepartmentTv, filterScreenTv;
    private View filterRootView, spaceView, filterScreenView;
    private MaxHeightRecyclerView filterCityView, filterThemeView, filterDepartmentView;
    private RecyclerView filterScreenRV;
    private Button screenResetBtn, screenConfirmBtn;
    private FilterCityDataListAdapter filterCityAdapter;
    private FilterThemeDataListAdapter filterThemeAdapter;
    private FilterDeptDataListAdapter filterDepartmentAdapter;
    private FilterScreenDataListAdapter filterScreenAdapter;
    private AllServiceListFragment allServiceListFragment;
    /**
     * Last tab passed to setSelectView. Together with that tab's selected state, it decides
     * whether a repeated tap closes the panel or opens it again.
     */
    private View curSelectView;
    /**
     * Current filter values. For theme and department, an empty string means no filter. An empty
     * areaCode means no area has been chosen yet, either from the caller's code or from the
     * server's default.
     */
    private String themeValue = "";
    private String themeName = "";
    private String deptId = "";
    private String areaCode = "";
    private List<AreaConfigDTO> areaList;
    private List<GovFilterDTO> screenList;
    private List<GovThemeDTO> themeList;
    private List<GovDeptDTO> departmentList;
    /**
     * Toggled by the screen option items but sent to the fragment only when refreshData runs, for
     * example after the confirm button.
     */
    private boolean isBoxExpress;
    private boolean isBoxOL;
    /**
     * Set in initView to the department mode constant. It is sent as the for-user parameter,
     * appended to the theme request path and passed to the search route.
     */
    private String mode;
    /**
     * "0" for type "1", "1" for type "2", otherwise left null. When non-empty, it switches the
     * list and department requests to their special-type endpoints and is parsed to an Integer for
     * the params.
     */
    private String specialType;
    private AllMatterListParams params;
    private String mType;

    /**
     * @param activity 容器Activity
     * @param type     一趟不用跑 1   最多跑一趟  2
     */
    public static void startAction(Activity activity, String type, String areaServiceCode) {
        Intent intent = new Intent(activity, TopicServiceListActivity.class);
        intent.putExtra("areaServiceCode", areaServiceCode);
        intent.putExtra("type", type);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this
        // screen in the task before it is delivered, instead of stacking more screens on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_service_list);
        areaServiceCode = getIntent().getStringExtra("areaServiceCode");
        // initView must run before initData, because initData attaches click listeners to the
        // views that initView looks up.
        initView();
        initData();
    }


    private void initView() {

        // mode has to be set before initThemeList runs at the end of this method, since the theme
        // URL ends with it.
        mode = GovServiceConstants.MODE_TYPE_DEPT;
        mType = getIntent().getStringExtra("type");

        filterCityTv = (TextView) findViewById(R.id.all_service_list_filter_city_tv);
        filterThemeTv = (TextView) findViewById(R.id.all_service_list_filter_theme_tv);
        filterDepartmentTv = (TextView) findViewById(R.id.all_service_list_filter_department_tv);
        filterScreenTv = (TextView) findViewById(R.id.all_service_list_filter_screen_tv);
        filterRootView = findViewById(R.id.all_service_list_filter_view);
        filterCityView = (MaxHeightRecyclerView) findViewById(R.id.all_service_list_city_view);
        filterThemeView = (MaxHeightRecyclerView) findViewById(R.id.all_service_list_theme_view);
        filterDepartmentView = (MaxHeightRecyclerView) findViewById(R.id.all_service_list_department_view);
        filterScreenView = findViewById(R.id.all_service_list_screen_view);
        filterScreenRV = (RecyclerView) findViewById(R.id.all_service_list_screen_rv);
        spaceView = findViewById(R.id.all_service_list_space_view);
        screenResetBtn = (Button) findViewById(R.id.all_service_list_screen_reset);
        screenConfirmBtn = (Button) findViewById(R.id.all_service_list_screen_confirm);

        // Each drop-down list is capped at a third of the screen height, e.g. 600 px on a 1800 px
        // tall screen, so a long list scrolls inside its panel.
        filterCityView.setMaxHeight(SystemUtils.getScreenHeight(this) / 3);
        filterThemeView.setMaxHeight(SystemUtils.getScreenHeight(this) / 3);
        filterDepartmentView.setMaxHeight(SystemUtils.getScreenHeight(this) / 3);
        mFilter = (LinearLayout) findViewById(R.id.filter);

        // Any non-empty type hides the theme tab, so themeValue stays empty for these lists. Types
        // "1" and "2" also set specialType, while other values only change the title and leave
        // specialType null.
        if (!TextUtils.isEmpty(mType)) {
            filterThemeTv.setVisibility(View.GONE);
            if ("1".equals(mType)) {
                setCenterTitle("一趟不用跑");
                specialType = "0";
            } else if ("2".equals(mType)) {
                setCenterTitle("最多跑一趟");
                specialType = "1";
            } else {
                setCenterTitle("异地通办");
            }
        } else {
            filterThemeTv.setVisibility(View.VISIBLE);
            setCenterTitle("全部服务");
        }

        FontIconText rightFit = (FontIconText) findViewById(R.id.right_fit);
        rightFit.setVisibility(View.VISIBLE);
        rightFit.setText(R.string.icon_search);
        rightFit.setTextColor(getResources().getColor(R.color.white));
        rightFit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search route receives the current mode, area and special type, and every
                // other query parameter is sent empty. areaCode is read at tap time, so it
                // reflects the area picked most recently.
                String url = "ACComponentItemSearchGov://activity/startAction?mode=" + mode
                        + "&" + "areaCode=" + areaCode + "&" + "specialType=" + specialType
                        + "&type=2&keyword=&positionId=&instanceId=&themeValue=&deptId=&titleName=";
                ACRouter.getACRouter().getmClient().invoke(TopicServiceListActivity.this, new ACUri(url), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        result.getData().booleanValue();
                    }
                });
            }
        });
        // The department list is not started here. Its URL needs areaCode, which only the area
        // request's callback provides.
        initAreaList();
        initThemeList();
        initScreenList();
    }

    private void initAreaList() {
        // The list starts empty. The server's top area becomes element 0, and its sub-areas
        // follow, appended in initAreaList(dto).
        areaList = new ArrayList<>();
        AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area",
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        GovAreaListDTO dto = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                        // The top area is wrapped as an AreaConfigDTO with its code as both city
                        // code and region id, so the region-id match in initAreaList(dto) can
                        // select it like any sub-area.
                        AreaConfigDTO areaConfigDTO = new AreaConfigDTO();
                        areaConfigDTO.setCityCode(dto.getAreaCode());
                        areaConfigDTO.setRegionInfoId(dto.getAreaCode());
                        areaConfigDTO.setName(dto.getAreaName());
                        areaList.add(areaConfigDTO);
                        initAreaList(dto);
                        // Runs after initAreaList(dto), so a preselection from areaServiceCode
                        // wins. Only when nothing matched does the top area at position 0 become
                        // the default. filterCityAdapter is created by that call, so this block
                        // must stay below it.
                        if (TextUtils.isEmpty(areaCode)) {
                            areaCode = dto.getAreaCode();
                            filterCityTv.setText(dto.getAreaName());
                            filterCityAdapter.setSelectPosition(0);
                        }
                        FragmentManager fragmentManage = getSupportFragmentManager();
                        // The fragment is added only when the manager holds no fragments yet. When
                        // fragments are already present, as after a configuration change, the
                        // existing one is looked up in the container instead of adding a second
                        // copy.
                        if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
                            FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
                            params = new AllMatterListParams();
                            params.setForUser(mode);
                            // Falls back to the response's own area code when areaCode is still
                            // empty at this point.
                            if (!TextUtils.isEmpty(areaCode)) {
                                params.setAffairsAreaCode(areaCode);
                            } else {
                                params.setAffairsAreaCode(dto.getAreaCode());
                            }
                            if (!TextUtils.isEmpty(themeValue)) {
                                params.setThemeValue(themeValue);
                            }
                            if (!TextUtils.isEmpty(deptId)) {
                                params.setDeptId(deptId);
                            }
                            // A non-empty specialType selects the special-affairs search endpoint
                            // and passes the parsed integer. Otherwise the plain affairs search is
                            // used with no special type.
                            if (!TextUtils.isEmpty(specialType)) {
                                params.setSpecialType(Integer.valueOf(specialType));
                                allServiceListFragment = AllServiceListFragment.createNew(params,
                                        CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search");
                            } else {
                                allServiceListFragment = AllServiceListFragment.createNew(params,
                                        CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search");
                            }
                            fTransaction.add(R.id.all_service_list_fl, allServiceListFragment);
                            fTransaction.commit();
                        } else {
                            allServiceListFragment = (AllServiceListFragment) fragmentManage.findFragmentById(R.id.all_service_list_fl);
                        }
                        // Departments are requested only now, because their URL ends with areaCode
                        // and areaCode has just been settled above.
                        initDepartmentList();
                    }
                }, "");
    }

    /**
     * Appends the server's sub-areas after the top area, builds the area adapter and preselects
     * the row matching either the current areaCode or the caller's areaServiceCode. A null
     * sub-list is replaced by an empty one, so addAll still works and only the top area is listed.
     */
    private void initAreaList(GovAreaListDTO dto) {
        if (dto.getSubList() == null) {
            List<AreaConfigDTO> areaConfigDTOS = new ArrayList<>();
            dto.setSubList(areaConfigDTOS);
        }
        areaList.addAll(dto.getSubList());
        // The adapter is built here rather than in initView because it wraps the list filled by
        // the request.
        filterCityAdapter = new FilterCityDataListAdapter(this, areaList);
        filterCityView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        filterCityView.setAdapter(filterCityAdapter);
        filterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int position, String name, String cityCode) {
                // Choosing an area clears the department filter and reloads the department list
                // for the new code. The result list then refreshes at once, without the old
                // department.
                areaCode = cityCode;
                filterCityTv.setText(name);
                filterCityTv.setSelected(false);
                deptId = "";
                filterDepartmentTv.setText("全部部门");
                initDepartmentList();
                filterCityView.setVisibility(View.GONE);
                filterRootView.setVisibility(View.GONE);
                refreshData();
            }
        });

        //默认选中区分
        if (TextUtils.isEmpty(areaServiceCode)) {
            areaServiceCode = "";
        }
        // Every matching row is applied in turn, so when several rows match, the last one wins.
        // Example: with areaCode empty and areaServiceCode equal to row 2's region id, areaCode
        // becomes that id, the tab shows row 2's name and position 2 is selected.
        for (int i = 0; i < areaList.size(); i++) {
            String regionInfoId = areaList.get(i).getRegionInfoId();
            if (areaCode.equals(regionInfoId) || areaServiceCode.equals(regionInfoId)) {
                areaCode = regionInfoId;
                filterCityTv.setText(areaList.get(i).getName());
                filterCityAdapter.setSelectPosition(i);
            }
        }
    }

    private void initThemeList() {
        // An "all themes" entry with an empty value is added first, so picking it sets themeValue
        // to "" and removes the theme filter.
        themeList = new ArrayList<>();
        GovThemeDTO govThemeDTO = new GovThemeDTO();
        govThemeDTO.setName("全部主题");
        govThemeDTO.setValue("");
        themeList.add(govThemeDTO);
        AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-theme/" + mode,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // With a null result, the theme adapter is never created and the theme
                        // panel stays empty.
                        if (result == null) {
                            return;
                        }
                        List<GovThemeDTO> list = (List<GovThemeDTO>) GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovThemeDTO>>() {
                        }.getType());
                        themeList.addAll(list);
                        filterThemeAdapter = new FilterThemeDataListAdapter(TopicServiceListActivity.this, themeList);
                        filterThemeView.setLayoutManager(new WrapContentLinearLayoutManager(TopicServiceListActivity.this));
                        filterThemeView.setAdapter(filterThemeAdapter);
                        // When a theme is already set as the response arrives, the adapter marks
                        // it, and the name it returns is shown on the tab.
                        if (!TextUtils.isEmpty(themeValue)) {
                            String name = filterThemeAdapter.setSelectPosition(themeValue);
                            filterThemeTv.setText(name);
                        }
                        filterThemeAdapter.setOnItemClickListener(new FilterThemeDataListAdapter.OnMyItemClickListener() {
                            @Override
                            public void itemClick(int position, String name, String value) {
                                // Picking a theme stores its value, closes the panel and
                                // refreshes. The first row's empty value clears the filter.
                                themeValue = value;
                                filterThemeTv.setText(name);
                                filterThemeTv.setSelected(false);
                                filterThemeView.setVisibility(View.GONE);
                                filterRootView.setVisibility(View.GONE);
                                refreshData();
                            }
                        });
                    }
                });
    }


    private void initDepartmentList() {
        // The list is rebuilt from scratch on every call, so switching areas never mixes
        // departments of two areas. The "all departments" row with an empty id stays at position
        // 0.
        departmentList = new ArrayList<>();
        GovDeptDTO govDeptDTO = new GovDeptDTO();
        govDeptDTO.setName("全部部门");
        govDeptDTO.setId("");
        departmentList.add(govDeptDTO);
        String url = "";
        // With a special type, the URL gains it as an extra path segment, e.g. area code 1234 and
        // specialType "1" give .../list-dept/1234/1.
        if (TextUtils.isEmpty(specialType)) {
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/" + areaCode;
        } else {
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/" + areaCode + "/" + specialType;
        }
        AppHttpUtils.getJson(this, url,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        if (result == null) {
                            return;
                        }
                        List<GovDeptDTO> list = (List<GovDeptDTO>) GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovDeptDTO>>() {
                        }.getType());
                        departmentList.addAll(list);
                        filterDepartmentAdapter = new FilterDeptDataListAdapter(TopicServiceListActivity.this, departmentList);
                        filterDepartmentView.setLayoutManager(new WrapContentLinearLayoutManager(TopicServiceListActivity.this));
                        filterDepartmentView.setAdapter(filterDepartmentAdapter);
                        if (!TextUtils.isEmpty(deptId)) {
                            String deptName = filterDepartmentAdapter.setSelectPosition(deptId);
                            filterDepartmentTv.setText(deptName);
                        }
                        filterDepartmentAdapter.setOnItemClickListener(new FilterDeptDataListAdapter.OnMyItemClickListener() {
                            @Override
                            public void itemClick(int position, String name, String id) {
                                // Picking a department stores its id, closes the panel and
                                // refreshes. The first row's empty id removes the department
                                // filter.
                                deptId = id;
                                filterDepartmentTv.setText(name);
                                filterDepartmentTv.setSelected(false);
                                filterDepartmentView.setVisibility(View.GONE);
                                filterRootView.setVisibility(View.GONE);
                                refreshData();
                            }
                        });
                    }
                });
    }

    private void initData() {
        // This activity is the one listener for the tabs, the space below the panel and the two
        // screen buttons. onClick tells them apart by view id.
        filterCityTv.setOnClickListener(this);
        filterThemeTv.setOnClickListener(this);
        filterDepartmentTv.setOnClickListener(this);
        filterScreenTv.setOnClickListener(this);
        spaceView.setOnClickListener(this);
        screenResetBtn.setOnClickListener(this);
        screenConfirmBtn.setOnClickListener(this);
    }


    /**
     * Builds the two screen options, both unselected, and a new adapter on each call. The reset
     * button calls it again to clear the ticks, which is why it replaces the list and adapter
     * instead of editing them.
     */
    private void initScreenList() {
        screenList = new ArrayList<>();
        GovFilterDTO govFilterDTO = new GovFilterDTO();
        govFilterDTO.setName("在线办理");
        govFilterDTO.setSelect(false);
        screenList.add(govFilterDTO);
        govFilterDTO = new GovFilterDTO();
        govFilterDTO.setName("可邮寄");
        govFilterDTO.setSelect(false);
        screenList.add(govFilterDTO);
        filterScreenAdapter = new FilterScreenDataListAdapter(this, screenList);
        filterScreenRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        filterScreenRV.setAdapter(filterScreenAdapter);
        filterScreenAdapter.setOnItemClickListener(new FilterScreenDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int position, String name, boolean isSelect) {
                // Items are told apart by their displayed name, so these strings must match the
                // names added above exactly.
                if ("可邮寄".equals(name)) {
                    isBoxExpress = isSelect;
                } else if ("在线办理".equals(name)) {
                    isBoxOL = isSelect;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.all_service_list_filter_city_tv) {
            setSelectView(v);

        } else if (i == R.id.all_service_list_filter_theme_tv) {
            setSelectView(v);

        } else if (i == R.id.all_service_list_filter_department_tv) {
            setSelectView(v);

        } else if (i == R.id.all_service_list_filter_screen_tv) {
            setSelectView(v);

        } else if (i == R.id.all_service_list_space_view) {
            // Tapping the area outside the panel closes it and unselects every tab without
            // applying anything.
            filterRootView.setVisibility(View.GONE);
            filterCityTv.setSelected(false);
            filterThemeTv.setSelected(false);
            filterDepartmentTv.setSelected(false);
            filterScreenTv.setSelected(false);

        } else if (i == R.id.all_service_list_screen_reset) {
            // Reset rebuilds the options and clears both flags but does not refresh. The results
            // change only after confirm.
            initScreenList();
            isBoxExpress = false;
            isBoxOL = false;

        } else if (i == R.id.all_service_list_screen_confirm) {
            // Confirm closes the screen panel and sends the current box flags with the other
            // filters.
            filterScreenTv.setSelected(false);
            filterScreenView.setVisibility(View.GONE);
            filterRootView.setVisibility(View.GONE);
            refreshData();

        } else if (i == R.id.right_fit) {
        }
    }

    /**
     * Toggles the panel for a tab. A repeated tap on the open tab closes the panel and hides all
     * four lists, while any other tap unselects every tab, selects this one and shows only its
     * list. Both conditions are needed because closing through the space view or the back key
     * unselects the tab but leaves curSelectView unchanged, so tapping that tab again must reopen
     * it.
     */
    private void setSelectView(View selectView) {
        if (curSelectView == selectView && selectView.isSelected()) {
            selectView.setSelected(false);
            filterRootView.setVisibility(View.GONE);
            filterCityView.setVisibility(View.GONE);
            filterThemeView.setVisibility(View.GONE);
            filterDepartmentView.setVisibility(View.GONE);
            filterScreenView.setVisibility(View.GONE);

        } else {
            filterCityTv.setSelected(false);
            filterThemeTv.setSelected(false);
            filterDepartmentTv.setSelected(false);
            filterScreenTv.setSelected(false);
            selectView.setSelected(true);
            filterRootView.setVisibility(View.VISIBLE);
            if (selectView.getId() == R.id.all_service_list_filter_city_tv) {
                filterCityView.setVisibility(View.VISIBLE);
                filterThemeView.setVisibility(View.GONE);
                filterDepartmentView.setVisibility(View.GONE);
                filterScreenView.setVisibility(View.GONE);

            } else if (selectView.getId() == R.id.all_service_list_filter_theme_tv) {
                filterCityView.setVisibility(View.GONE);
                filterThemeView.setVisibility(View.VISIBLE);
                filterDepartmentView.setVisibility(View.GONE);
                filterScreenView.setVisibility(View.GONE);

            } else if (selectView.getId() == R.id.all_service_list_filter_department_tv) {
                filterCityView.setVisibility(View.GONE);
                filterThemeView.setVisibility(View.GONE);
                filterDepartmentView.setVisibility(View.VISIBLE);
                filterScreenView.setVisibility(View.GONE);

            } else if (selectView.getId() == R.id.all_service_list_filter_screen_tv) {
                filterCityView.setVisibility(View.GONE);
                filterThemeView.setVisibility(View.GONE);
                filterDepartmentView.setVisibility(View.GONE);
                filterScreenView.setVisibility(View.VISIBLE);
            }
        }
        // Stored in both branches, so after a close the same tab is still current but unselected.
        curSelectView = selectView;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter panel, and only when none is shown does it leave the
        // screen. The inner lists keep their visibility, but the next tab tap sets all of them
        // again.
        if (filterRootView.getVisibility() == View.VISIBLE) {
            filterRootView.setVisibility(View.GONE);
            filterCityTv.setSelected(false);
            filterThemeTv.setSelected(false);
            filterDepartmentTv.setSelected(false);
            filterScreenTv.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // A fresh params object carries every current filter, including both screen flags, to the
        // list fragment. Nothing is reloaded until the fragment has been created in the area-list
        // callback.
        if (allServiceListFragment == null) {
            return;
        }
        params = new AllMatterListParams();
        params.setForUser(mode);
        params.setAffairsAreaCode(areaCode);
        params.setThemeValue(themeValue);
        params.setDeptId(deptId);
        // themeValue and deptId are always sent here, empty when unfiltered, whereas the first
        // request in the area callback leaves empty ones unset. specialType is parsed only when
        // present.
        if (!TextUtils.isEmpty(specialType)) {
            params.setSpecialType(Integer.valueOf(specialType));
        }
        params.setSelectBoxExpress(isBoxExpress);
        params.setSelectBoxOL(isBoxOL);
        // The fragment receives the parameters serialised as a JSON string by GsonUtil.
        allServiceListFragment.reload(GsonUtil.getJsonStr(params));
    }
}
