/*
 * Shows a filterable list of government services: a bar of four filter tabs (area, theme,
 * department and a set of checkbox filters) opens drop-down panels over a fragment that holds the
 * results. Launch extras seed mode, area, theme, department and special type, and onCreate reads
 * them before starting the area, theme and checkbox setup. The area request's success callback
 * settles the starting area code, adds the list fragment if none exists yet, and only then loads
 * departments, so the department list always follows the area reply. Each later filter pick writes
 * its field and calls refreshData, which rebuilds the query and hands it to the fragment as JSON.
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
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovFilterDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 全部服务列表
 */

public class AllServiceListActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Sent as the forUser query value, appended to the theme and normal department list URLs, and
     * passed on to the search route.
     */
    private String mode;
    /**
     * May be null after initView when the launch intent has no "id" extra; the area callback falls
     * back to the root area code when it is still empty.
     */
    private String areaCode;//区域
    private String themeValue;
    private String themeName;
    /**
     * Label of the current theme pick, passed to the search screen as its title unless a
     * department name overrides it.
     */
    private String searchThemeName;
    private String deptId;
    private String searchDeptName;
    /**
     * When non-empty, switches the screen into special mode: the theme tab is hidden, the title
     * and both list endpoints change, and checkbox filters are not sent. It is parsed with
     * Integer.valueOf, so it must be decimal integer text.
     */
    private String specialType;
    private String specialTypeName; //分类名称
    /**
     * A second way to preselect an area entry, matched against each entry's regionInfoId alongside
     * areaCode.
     */
    private String areaServiceCode;
    private String deptName;
    private TextView filterCityTv, filterThemeTv, filterDepartmentTv, filterScreenTv;
    /**
     * The tab last passed to setSelectView, kept so that tapping the same open tab again closes
     * the panel.
     */
    private View filterRootView, filterScreenView, curSelectView, spaceView;
    private Button screenResetBtn, screenConfirmBtn;
    private RecyclerView filterCityView, filterThemeView, filterDepartmentView, filterScreenRV;
    private List<AreaConfigDTO> areaList;
    private List<GovThemeDTO> themeList;
    private List<GovDeptDTO> departmentList;
    private List<GovFilterDTO> screenList;
    private FilterCityDataListAdapter filterCityAdapter;
    private FilterThemeDataListAdapter filterThemeAdapter;
    private FilterDeptDataListAdapter filterDepartmentAdapter;
    private FilterScreenDataListAdapter filterScreenAdapter;
    /**
     * Checkbox filter flags set from the screen panel; refreshData sends them only when
     * specialType is empty.
     */
    private boolean isBoxExpress, isBoxOL, isBoxXZSY, isBoxGGFW;
    /**
     * Stays null until the area request succeeds and either creates the fragment or finds the one
     * the fragment manager already holds.
     */
    private AllServiceListFragment allServiceListFragment;
    /**
     * Replaced with a fresh object on every refresh, so no filter value carries over from an
     * earlier query.
     */
    private AllMatterListParams params;

    /**
     * Missing extras come back as null from getStringExtra; without specialType the screen runs in
     * normal mode. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of
     * this screen in the task.
     */
    public static void startAction(Activity activity, String mode, String areaCode, String themeValue, String deptId) {
        Intent intent = new Intent(activity, AllServiceListActivity.class);
        intent.putExtra("KEY_DATA", mode);
        intent.putExtra("id", areaCode);
        intent.putExtra("themeValue", themeValue);
        intent.putExtra("deptId", deptId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same as the first overload, plus the specialType extra that turns on special mode.
     */
    public static void startAction(Activity activity, String mode, String areaCode, String themeValue, String deptId,String specialType) {
        Intent intent = new Intent(activity, AllServiceListActivity.class);
        intent.putExtra("KEY_DATA", mode);
        intent.putExtra("id", areaCode);
        intent.putExtra("themeValue", themeValue);
        intent.putExtra("deptId", deptId);
        intent.putExtra("specialType", specialType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Takes the area service code as its first argument, which keeps this signature apart from the
     * five-string overload above.
     */
    public static void startAction(String areaServiceCode, Activity activity, String mode,
                                   String areaCode, String themeValue, String deptId) {
        Intent intent = new Intent(activity, AllServiceListActivity.class);
        intent.putExtra("KEY_DATA", mode);
        intent.putExtra("id", areaCode);
        intent.putExtra("themeValue", themeValue);
        intent.putExtra("deptId", deptId);
        intent.putExtra("areaServiceCode", areaServiceCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_service_list);
        // Read before initView because the area callback started there compares entries against
        // it.
        areaServiceCode = getIntent().getStringExtra("areaServiceCode");
        // initView must run first: initData attaches listeners to views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        // These defaults are then overwritten by intent extras, so mode, areaCode, themeValue,
        // deptId and specialType can end up null, while the remaining fields stay empty strings.
        themeValue = "";
        searchThemeName = "";
        themeName = "";
        deptId = "";
        searchDeptName = "";
        specialType = "";
        specialTypeName = "";
        deptName = "";
        areaCode = "";

        mode = getIntent().getStringExtra("KEY_DATA");
        areaCode = getIntent().getStringExtra("id");
        themeValue = getIntent().getStringExtra("themeValue");
        deptId = getIntent().getStringExtra("deptId");
        specialType = getIntent().getStringExtra("specialType");

        filterCityTv = (TextView) findViewById(R.id.all_service_list_filter_city_tv);
        filterThemeTv = (TextView) findViewById(R.id.all_service_list_filter_theme_tv);
        filterDepartmentTv = (TextView) findViewById(R.id.all_service_list_filter_department_tv);
        filterScreenTv = (TextView) findViewById(R.id.all_service_list_filter_screen_tv);
        filterRootView = findViewById(R.id.all_service_list_filter_view);
        filterCityView = (RecyclerView) findViewById(R.id.all_service_list_city_view);
        filterThemeView = (RecyclerView) findViewById(R.id.all_service_list_theme_view);
        filterDepartmentView = (RecyclerView) findViewById(R.id.all_service_list_department_view);
        filterScreenView = findViewById(R.id.all_service_list_screen_view);
        filterScreenRV = (RecyclerView) findViewById(R.id.all_service_list_screen_rv);
        spaceView = findViewById(R.id.all_service_list_space_view);
        screenResetBtn = (Button) findViewById(R.id.all_service_list_screen_reset);
        screenConfirmBtn = (Button) findViewById(R.id.all_service_list_screen_confirm);

        // Values "0" and "1" each get their own title; any other non-empty value gets a third one.
        if (!TextUtils.isEmpty(specialType)){
            filterThemeTv.setVisibility(View.GONE);
            if ("0".equals(specialType)){
                setCenterTitle("一趟不用跑");
            }else if ("1".equals(specialType)){
                setCenterTitle("最多跑一趟");
            }else {
                setCenterTitle("异地通办");
            }

        }else {
            filterThemeTv.setVisibility(View.VISIBLE);
            setCenterTitle("全部服务");
        }

        // Search icon in the title bar; its click is handled in onClick and opens the search
        // screen through the router.
        FontIconText right_fit = (FontIconText) findViewById(R.id.right_fit);
        right_fit.setVisibility(View.VISIBLE);
        right_fit.setText(R.string.icon_search);
        right_fit.setTextColor(getResources().getColor(R.color.colorWhite));
        right_fit.setOnClickListener(this);

        // Area and theme data arrive through asynchronous HTTP callbacks, while the checkbox list
        // is built locally. Departments are not loaded here because their URL needs the area code
        // that the area callback settles.
        initAreaList();
        initThemeList();
        initScreenList();
    }

    //获取区域信息
    private void initAreaList() {
        areaList = new ArrayList<>();
        String url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area";
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // The reply is a single root area; it becomes the first entry of areaList, and its
                // sub-list follows it.
                GovAreaListDTO dto = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                AreaConfigDTO areaConfigDTO = new AreaConfigDTO();
                areaConfigDTO.setCityCode(dto.getAreaCode());
                areaConfigDTO.setRegionInfoId(dto.getAreaCode());
                areaConfigDTO.setName(dto.getAreaName());
                // Shows the root name first; initAreaList(dto) replaces it if an entry matches
                // areaCode or areaServiceCode.
                filterCityTv.setText(dto.getAreaName());
                areaList.add(areaConfigDTO);
                initAreaList(dto);
                // Runs after the matching loop, which may already have set areaCode. Example: a
                // launch without an "id" extra and no matching entry leaves areaCode null, so it
                // becomes the root code here.
                if (TextUtils.isEmpty(areaCode)) areaCode = dto.getAreaCode();
                FragmentManager fragmentManage = getSupportFragmentManager();
                // The fragment is added only when the manager holds none; when the activity is
                // recreated with saved state, the existing fragment is looked up by its container
                // id instead.
                if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
                    FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
                    //列表传参
                    params = new AllMatterListParams();
                    params.setForUser(mode);
                    if (!TextUtils.isEmpty(areaCode)) params.setAffairsAreaCode(areaCode);
                    else params.setAffairsAreaCode(dto.getAreaCode());
                    if (!TextUtils.isEmpty(themeValue)) params.setThemeValue(themeValue);
                    if (!TextUtils.isEmpty(deptId)) params.setDeptId(deptId);

                    if (!TextUtils.isEmpty(specialType)) {
                        // Special mode uses the special search endpoint and an integer special
                        // type; otherwise the normal search endpoint is used, with no special type
                        // set.
                        params.setSpecialType(Integer.valueOf(specialType));
                        allServiceListFragment = AllServiceListFragment.createNew(params,
                                CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search");
                    }else {
                        //正常的
                        allServiceListFragment = AllServiceListFragment.createNew(params,
                                CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search");
                    }
                    fTransaction.add(R.id.all_service_list_fl, allServiceListFragment);
                    fTransaction.commit();
                } else {
                    allServiceListFragment = (AllServiceListFragment) fragmentManage.findFragmentById(R.id.all_service_list_fl);
                }
                // Started only here and on area picks, because the department URL embeds the area
                // code resolved above.
                initDepartmentList();
            }
        }, "");
    }

    /**
     * description 区域信息
     */
    private void initAreaList(GovAreaListDTO dto) {
        // A null sub-list is replaced with an empty one, so that addAll and the adapter get a list
        // and the root stays the only entry.
        if (dto.getSubList() == null) {
            List<AreaConfigDTO> areaConfigDTOS = new ArrayList<>();
            dto.setSubList(areaConfigDTOS);
        }
        areaList.addAll(dto.getSubList());
        // The adapter shows the whole list, with the root area at index 0.
        filterCityAdapter = new FilterCityDataListAdapter(this, areaList);
        filterCityView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        filterCityView.setAdapter(filterCityAdapter);
        filterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int position, String name, String cityCode) {
                // Picking an area clears the department filter and reloads departments for the new
                // area. refreshData then runs before that reply arrives, so this query carries no
                // department.
                areaCode = cityCode;
                filterCityTv.setText(name);
                filterCityTv.setSelected(false);
                filterCityView.setVisibility(View.GONE);
                filterRootView.setVisibility(View.GONE);
                deptId = "";
                initDepartmentList();
                refreshData();
            }
        });

        // Normalised from null to empty so the equals call in the loop below can run.
        if(TextUtils.isEmpty(areaServiceCode)) areaServiceCode="";

        // Every matching entry updates the selection, so when several match the last one wins.
        // Example: with areaCode "A", areaServiceCode "B" and entries [A, B], index 0 sets
        // areaCode to A, then index 1 matches through areaServiceCode and leaves areaCode, label
        // and selection on B.
        for (int i = 0; i < areaList.size(); i++) {
            String regionInfoId = areaList.get(i).getRegionInfoId();
            if ((areaCode != null && areaCode.equals(regionInfoId)) || areaServiceCode.equals(regionInfoId)) {
                areaCode = regionInfoId;
                filterCityTv.setText(areaList.get(i).getName());
                filterCityAdapter.setSelectPosition(i);
            }
        }
    }

    /**
     * description 主题信息信息
     *
     */
    private void initThemeList() {
        // The "all themes" entry at index 0 has an empty value, so picking it clears the theme
        // filter in the next query.
        themeList = new ArrayList<>();
        GovThemeDTO govThemeDTO = new GovThemeDTO();
        govThemeDTO.setName("全部主题");
        govThemeDTO.setValue("");
        themeList.add(govThemeDTO);
        String url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-theme/" + mode;
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // On a null result no adapter is attached, and the theme panel stays empty.
                if (result == null) return;
                List<GovThemeDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovThemeDTO>>() {
                }.getType());
                themeList.addAll(list);
                filterThemeAdapter = new FilterThemeDataListAdapter(AllServiceListActivity.this, themeList);
                filterThemeView.setLayoutManager(new WrapContentLinearLayoutManager(AllServiceListActivity.this));
                filterThemeView.setAdapter(filterThemeAdapter);
                if (!TextUtils.isEmpty(themeValue)) {
                    // The adapter marks the entry whose value equals themeValue and returns the
                    // name shown on the tab.
                    String themeName = filterThemeAdapter.setSelectPosition(themeValue);
                    searchThemeName = themeName;
                    filterThemeTv.setText(themeName);
                }
                filterThemeAdapter.setOnItemClickListener(new FilterThemeDataListAdapter.OnMyItemClickListener() {
                    @Override
                    public void itemClick(int position, String name, String value) {
                        // Empty for the "all themes" entry, which sends no theme restriction.
                        themeValue = value;
                        searchThemeName = name;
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

    /**
     * description 部门信息
     *
     */
    private void initDepartmentList() {
        // Rebuilt from scratch on each call, with the "all departments" entry (empty id) at index
        // 0, so earlier area departments never mix in.
        departmentList = new ArrayList<>();
        GovDeptDTO govDeptDTO = new GovDeptDTO();
        govDeptDTO.setName("全部部门");
        govDeptDTO.setId("");
        departmentList.add(govDeptDTO);
        String url;
        // Normal mode lists departments by area and mode; special mode lists them by area and
        // special type.
        if (TextUtils.isEmpty(specialType)) {
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/" + areaCode + "/" + mode;
        }else {
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-special-dept/" + areaCode +"/" + specialType;
        }

        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (result == null) return;
                List<GovDeptDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovDeptDTO>>() {
                }.getType());
                departmentList.addAll(list);
                filterDepartmentAdapter = new FilterDeptDataListAdapter(AllServiceListActivity.this, departmentList);
                filterDepartmentView.setLayoutManager(new WrapContentLinearLayoutManager(AllServiceListActivity.this));
                filterDepartmentView.setAdapter(filterDepartmentAdapter);
                // Applies the current deptId. After an area pick it is empty, so the tab falls
                // back to the "all departments" label.
                setDeptName(deptId);
                filterDepartmentAdapter.setOnItemClickListener(new FilterDeptDataListAdapter.OnMyItemClickListener() {
                    @Override
                    public void itemClick(int position, String name, String id) {
                        deptId = id;
                        searchDeptName = name;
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

    // 按传入的部门id选中部门并显示其名称
    private void setDeptName(String deptId) {
        // An empty id shows the placeholder name without changing the adapter's selection;
        // otherwise the adapter marks the matching department and supplies its name.
        String deptName = "全部部门";
        if (!TextUtils.isEmpty(deptId)) {
            deptName = filterDepartmentAdapter.setSelectPosition(deptId);
        }
        searchDeptName = deptName;
        filterDepartmentTv.setText(deptName);
    }

    /**
     * Binds the shared click handler to the filter tabs, the dimmed space view and the two
     * checkbox panel buttons.
     */
    private void initData() {
        filterCityTv.setOnClickListener(this);
        filterThemeTv.setOnClickListener(this);
        filterDepartmentTv.setOnClickListener(this);
        filterScreenTv.setOnClickListener(this);
        spaceView.setOnClickListener(this);
        screenResetBtn.setOnClickListener(this);
        screenConfirmBtn.setOnClickListener(this);
    }

    /**
     * Builds four fixed options, all unselected. The reset button calls this again, which replaces
     * the adapter and clears every tick.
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

        govFilterDTO = new GovFilterDTO();
        govFilterDTO.setName("行政事业类");
        govFilterDTO.setSelect(false);
        screenList.add(govFilterDTO);

        govFilterDTO = new GovFilterDTO();
        govFilterDTO.setName("公告服务类");
        govFilterDTO.setSelect(false);
        screenList.add(govFilterDTO);

        filterScreenAdapter = new FilterScreenDataListAdapter(this, screenList);
        filterScreenRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        filterScreenRV.setAdapter(filterScreenAdapter);
        filterScreenAdapter.setOnItemClickListener(new FilterScreenDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int position, String name, boolean isSelect) {
                // Options are matched by their display name, so these labels must stay identical
                // to the names set in initScreenList.
                if ("可邮寄".equals(name)) {
                    isBoxExpress = isSelect;
                } else if ("在线办理".equals(name)) {
                    isBoxOL = isSelect;
                } else if ("行政事业类".equals(name)) {
                    isBoxXZSY = isSelect;
                } else if ("公告服务类".equals(name)) {
                    isBoxGGFW = isSelect;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.all_service_list_filter_city_tv) {
            setSelectView(v);
        } else if (viewId == R.id.all_service_list_filter_theme_tv) {
            setSelectView(v);
        } else if (viewId == R.id.all_service_list_filter_department_tv) {
            setSelectView(v);
        } else if (viewId == R.id.all_service_list_filter_screen_tv) {
            setSelectView(v);
        } else if (viewId == R.id.all_service_list_space_view) {
            // Tapping the dimmed area hides the overlay and deselects all tabs; inner panel
            // visibility is left as it is, because setSelectView sets it again on the next open.
            filterRootView.setVisibility(View.GONE);
            filterCityTv.setSelected(false);
            filterThemeTv.setSelected(false);
            filterDepartmentTv.setSelected(false);
            filterScreenTv.setSelected(false);
        } else if (viewId == R.id.all_service_list_screen_reset) {
            // Reset clears the ticks and flags but does not reload the list; the new state applies
            // only when confirm is pressed.
            initScreenList();
            isBoxExpress = false;
            isBoxGGFW = false;
            isBoxOL = false;
            isBoxXZSY = false;
        } else if (viewId == R.id.all_service_list_screen_confirm) {
            filterScreenTv.setSelected(false);
            filterScreenView.setVisibility(View.GONE);
            filterRootView.setVisibility(View.GONE);
            // Confirm is the only point where checkbox changes reach the query.
            refreshData();
        } else if (viewId == R.id.right_fit) {
            // A non-empty department name takes precedence over the theme name. Example: with
            // theme "A" and department "B" both set, the search screen gets title "B".
            String titleName = "";
            if (!TextUtils.isEmpty(searchThemeName)) {
                titleName = searchThemeName;
            }
            if (!TextUtils.isEmpty(searchDeptName)) {
                titleName = searchDeptName;
            }
            // Only mode, areaCode and titleName carry values; themeValue, deptId and the remaining
            // query keys are sent empty, with type fixed to 1.
            String uri = "ACComponentItemSearchGov://activity/startAction?mode=" + mode +
                    "&areaCode=" + areaCode + "&themeValue=" + "&deptId=" + "&titleName=" + titleName + "&specialType=&type=1&keyword=&positionId=&instanceId=";
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(uri),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(RouterCallback.Result<Boolean> result) {
                            boolean data = result.getData();
                        }
                    });
        }
    }

    /**
     * Example: a first tap on the city tab opens the overlay with only the city panel visible; a
     * second tap on the same tab closes everything.
     */
    private void setSelectView(View selectView) {
        // The isSelected check is needed because the space view, back key and item picks deselect
        // tabs without clearing curSelectView; a later tap on that tab then reopens its panel
        // instead of acting as a close.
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
        // Recorded for both branches, so the next tap can tell whether it is the same tab.
        curSelectView = selectView;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter overlay, and only leaves the screen when no overlay is
        // showing.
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
     * description 刷新列表
     *
     */
    private void refreshData() {
        //列表传参
        params = new AllMatterListParams();
        // Unlike the first query built in the area callback, theme and department are always set
        // here, even when empty or null.
        params.setForUser(mode);
        params.setAffairsAreaCode(areaCode);
        params.setThemeValue(themeValue);
        params.setDeptId(deptId);

        // In special mode the integer special type is sent and the checkbox flags are left out; in
        // normal mode all four flags are sent.
        if (!TextUtils.isEmpty(specialType)){
            params.setSpecialType(Integer.valueOf(specialType));
        }else {
            params.setSelectBoxExpress(isBoxExpress);
            params.setSelectBoxGGFW(isBoxGGFW);
            params.setSelectBoxOL(isBoxOL);
            params.setSelectBoxXZSY(isBoxXZSY);
        }
        // Relies on allServiceListFragment having been set in the area callback.
        allServiceListFragment.reload(GsonUtil.getJsonStr(params));
    }
}
