/*
 * Runs a government-affairs search screen. It reads launch options from the intent and builds one
 * tab per configured search scope. On each search it sends a request for every tab of a known kind
 * and gathers the replies into a shared SearchResultDTO, shown in a sectioned RecyclerView whose
 * tab bar and scroll position follow each other. A second panel hosts AllServiceListFragment with
 * area, theme, department and checkbox filters; each filter change or search rebuilds
 * AllMatterListParams and reloads both that fragment and its count. Typing fetches keyword
 * suggestions, and hot keywords and a per-user history offer ready keywords, all sharing
 * mLastSearchKey, mReleRequestSeq and noDataCount.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.FilterCityDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.FilterDeptDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.FilterScreenDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.FilterThemeDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.MoreViewDeptListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.MoreViewNewsListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.MoreViewServiceListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.MoreViewThemeListAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.adapter.SearchResultAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.adapter.SortAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovFilterDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.SearchResultDTO;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.Tab;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment.AllServiceListFragment;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment.SearchResultMultipleListFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.GovSearchParams;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.AutoFixViewGroup;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.KeywordPrefixParams;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;
import com.pelnetro.innochina.entity.params.generalconfig.article.ArticleAppPageSearchParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements CheckListener so ItemHeaderDecoration can report which section is at the top of the
 * content list, and OnClickListener for the filter bar buttons and the screen panel's reset and
 * confirm buttons.
 */
public class GovSearchPageActivity extends CommonActivity implements CheckListener,View.OnClickListener {

    /**
     * Prefix of the SharedPreferences key for the history; getSpKeySearchHistory appends the
     * logged-in user id, so each user keeps a separate list and logged-out use shares the bare
     * prefix.
     */
    private static final String SP_KEY_SEARCH_HISTORY = "SP_KEY_SEARCH_HISTORY";
    private View homeSearchView;
    private View titleSearchView;
    private View layoutSearchTips;
    private View layoutSearchHistory;
    private View layoutFilterView;
    private View layoutSearchResult;
    private BaseInputLinearLayout input;
    private AutoFixViewGroup mSearchHistoryListview;
    /**
     * Kept oldest first, as stored. addSearchItemView inserts each view at index 0, so the newest
     * shows on top and the view for list index i sits at index size - 1 - i.
     */
    private List<String> mSearchHistory = new ArrayList<>();
    private Context mContext;
    /**
     * initIntentVar always reassigns this from the "mode" extra and falls back to the same default
     * when the extra is empty.
     */
    private String mode = "03";
    /**
     * initIntentVar always overwrites this with the "areaCode" extra or an empty string; an empty
     * value is then filled from the area response in initAreaList.
     */
    private String areaCode = "350500";
    private View layoutMoreView;
    private RecyclerView moreViewRv;
    private MoreViewThemeListAdapter moreViewThemeListAdapter;
    private MoreViewDeptListAdapter moreViewDeptListAdapter;
    private MoreViewServiceListAdapter moreViewServiceListAdapter;
    private MoreViewNewsListAdapter moreViewNewsListAdapter;

    /**
     * Appended to the hot keyword URL in getHotKeyword, which also makes it part of the page cache
     * key.
     */
    private String mPositionId;

    /**
     * Gates both showing and recording history. Only isShowSearch sets it, and initData calls that
     * before showSearchHistory, which reads it.
     */
    private boolean showHistoryFlag;

    /**
     * Values compared against tab names and against the viewTypeStr passed to onClickMore;
     * initTopTab and startSearch use the same literals, so all of them must change together.
     */
    public static final String TYPE_THEME_STR = "theme";
    public static final String TYPE_DEPARTMENT_STR = "dept";
    public static final String TYPE_MATTER_STR = "affair";
    public static final String TYPE_SERVICE_STR = "service";
    public static final String TYPE_NEWS_STR = "news";
    /**
     * Keyword of the current search. search and the editor action set it; hideResult clears it,
     * and so does typing text that differs from it. refreshData and initAreaList send it to the
     * matter list.
     */
    private String mLastSearchKey = "";
    /** Number of the latest suggestion request; only its reply is shown. */
    private int mReleRequestSeq = 0;

    private LinearLayout listViewSearchRele;
    private View layoutSearchRele;

    private RecyclerView tabRv;
    /**
     * Set when smoothMoveToPosition had to jump to a row below the visible range;
     * RecyclerViewListener then aligns that row to the top once and clears the flag.
     */
    private boolean move = false;
    private List<Tab> tabList = new ArrayList<>();
    private SortAdapter mSortAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Tab position last clicked; setChecked uses it as the decoration's current tag for a
     * click-driven scroll.
     */
    private int targetPosition;
    /**
     * True between a tab click and the first decoration callback that follows it, so that callback
     * does not move the tab highlight away from the clicked tab.
     */
    private boolean isMoved;
    private RecyclerView contentRv;
    private LinearLayoutManager mManager;
    /**
     * Content row to bring to the top; setChecked sets it to the clicked tab position, since one
     * header is built per tab.
     */
    private int mIndex;
    private List<RightBean> mDatas = new ArrayList<>();
    private ItemHeaderDecoration mDecoration;
    private SearchResultAdapter mAdapter;
    private SearchResultDTO searchResultDTO;
    private String baseUrl = CommonConfig.getServiceUrl();
    /**
     * initTopTab replaces this with the number of tabs, so onDataChange can tell when every tab
     * request of a search ended empty.
     */
    private int DEFAULT_LOADING_COUNT = 3;
    /**
     * Counts tab requests of the current search that returned nothing or failed; search resets it
     * and onDataChange resets it again once it reaches the tab count.
     */
    private int noDataCount = 0;
    /**
     * Read from the "type" extra, defaulting to 0. Type 0 uses the home toolbar; any other value
     * uses the title toolbar, with a title chosen by type, mode and specialType.
     */
    private int type;
    private String themeValue = "";
    private String themeName = "";
    private String deptId = "";
    private String titleName = "";
    private String specialType = "";
    private String specialTypeName = "";

    private View filterRootView;
    private TextView filterCityTv;
    private TextView filterThemeTv;
    private TextView filterDepartmentTv;
    private TextView filterScreenTv;
    private RecyclerView filterCityView;
    private RecyclerView filterThemeView;
    private RecyclerView filterDepartmentView;
    private View filterScreenView;
    private RecyclerView filterScreenRV;
    private View spaceView;
    private Button screenResetBtn;
    private Button screenConfirmBtn;
    private FilterCityDataListAdapter filterCityAdapter;
    private FilterThemeDataListAdapter filterThemeAdapter;
    private FilterDeptDataListAdapter filterDepartmentAdapter;
    private FilterScreenDataListAdapter filterScreenAdapter;

    private List<GovThemeDTO> themeList;
    private List<GovDeptDTO> departmentList;
    private List<GovFilterDTO> screenList;
    private List<AreaConfigDTO> areaList;
    /**
     * Last params built for the matter list; initAreaList and refreshData both rebuild it and send
     * the same object to the fragment and the count request.
     */
    private AllMatterListParams params;
    private String deptName="";
    private TextView filterTipTv;
    private AllServiceListFragment allServiceListFragment;
    /**
     * Checkbox filter flags, set by clicks in the screen list and cleared by the reset button.
     * refreshData sends them only when specialType is empty.
     */
    private boolean isBoxExpress;
    private boolean isBoxGGFW;
    private boolean isBoxOL;
    private boolean isBoxXZSY;

    /**
     * Packs every launch option as an extra. initIntentVar replaces empty specialType, mode and
     * areaCode with defaults, while themeValue, deptId and titleName are kept as passed, null
     * included.
     */
    public static void startAction(Activity activity, String mode, String areaCode,String specialType,
                                   String themeValue, String deptId,  String titleName, String keyword,
                                   String positionId, String KEY_INSTANCE_ID,
                                   int type) {
        Intent intent = new Intent(activity, com.pelnetro.bigapp.component.accomponentitemsearchgov.activity.GovSearchPageActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("specialType", specialType);
        intent.putExtra("themeValue", themeValue);
        intent.putExtra("deptId", deptId);
        intent.putExtra("titleName", titleName);
        intent.putExtra("keyword", keyword);
        intent.putExtra("positionId", positionId);
        intent.putExtra("KEY_INSTANCE_ID", KEY_INSTANCE_ID);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
    private ComponentNavigationDTO componentNavigationDTO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because initData attaches listeners to views that initView
        // and initFilterView look up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gov_search_page);
        initView();
        initData();
        String methodUrl = "ACComponentItemStatistics://method/setEvent?eventId=" +
                "SEARCH_SERVICE" +
                "&extraParamsJsonStr=";
        // Reports the SEARCH_SERVICE event through the router; the callback ignores the result.
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(methodUrl), new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    /**
     * initIntentVar must run first, since type decides which toolbar and which input layout are
     * used below.
     */
    private void initView() {
        initIntentVar();
        mContext = getApplicationContext();
        homeSearchView = findViewById(R.id.home_toolbar);
        titleSearchView = findViewById(R.id.title_toolbar);
        layoutSearchTips = findViewById(R.id.layout_search_tips);
        layoutSearchResult = findViewById(R.id.layout_search_result);
        layoutSearchRele = findViewById(R.id.search_rele_sv);
        layoutFilterView = findViewById(R.id.filter_view);
        listViewSearchRele = (LinearLayout) layoutSearchRele.findViewById(R.id.prefix_result_ll);
        listViewSearchRele.setOnTouchListener(hideSoftInputListener);
        mSearchHistoryListview = (AutoFixViewGroup) findViewById(R.id.list_search_history);
        layoutSearchHistory = findViewById(R.id.layout_search_history);
        // Type 0 shows the home toolbar with its own input and a lighter clear icon; other types
        // use the title toolbar's input.
        if (type ==0) {
            homeSearchView.setVisibility(View.VISIBLE);
            titleSearchView.setVisibility(View.GONE);
            input = (BaseInputLinearLayout) findViewById(R.id.search_input_ll);
            input.getIconClearInput().setTextColor(getResources().getColor(R.color.white_opacity50));
        } else {
            input = (BaseInputLinearLayout) findViewById(R.id.title_search_input_ll);
            homeSearchView.setVisibility(View.GONE);
            titleSearchView.setVisibility(View.VISIBLE);
            // Type 1 titles follow mode, type 2 titles follow specialType values "0" and "1" with
            // a general fallback, type 3 has a fixed title and any other type gets an empty title.
            if (type==1) {
                if (ContactsUrl.MODE_TYPE_PERSONAL.equals(mode)) {
                    setCenterTitle("个人办事");
                }else if (ContactsUrl.MODE_TYPE_LEAGAL.equals(mode)) {
                    setCenterTitle("法人办事");
                }else{
                    setCenterTitle("部门办事");
                }
            }else if (type==2) {
                if ("0".equals(specialType)) {
                    setCenterTitle("一趟不用跑");
                } else if ("1".equals(specialType)) {
                    setCenterTitle("最多跑一趟");
                }else{
                    setCenterTitle("特色专题");
                }
            }else if (type==3) {
                setCenterTitle("部门服务");
            }else{
                setCenterTitle("");
            }
        }
        // The search IME action and single-line mode make the keyboard's action key arrive here as
        // an editor action instead of inserting a newline.
        input.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.getEditText().setSingleLine();
        input.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED is accepted too, so an editor action reporting no
                // specific action also searches. Unlike the Enter key listener in initData, this
                // path searches the typed text even when it is empty, without falling back to the
                // hint.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    mLastSearchKey = v.getText().toString();
                    search(mLastSearchKey);
                    return true;
                }
                return false;
            }
        });
        String defaultInputText = getIntent().getStringExtra("");
        if (!TextUtils.isEmpty(defaultInputText)) {
            input.getEditText().setHint(defaultInputText);
            Selection.setSelection(input.getEditText().getText(), input.getEditText().getText().length());
        }
        tabRv = (RecyclerView) findViewById(R.id.gov_search_page_sort_tab);
        contentRv = (RecyclerView) findViewById(R.id.gov_search_page_content_rv);
        // The navigation config has to be resolved before initTopTab, which reads its search
        // scope. When ModuleManager holds no config object for the instance id, the stored JSON
        // string is parsed instead.
        if (getIntent()!=null) {
            String instanceId = getIntent().getStringExtra("KEY_INSTANCE_ID");
            if (!StringUtil.isEmpty(instanceId)) {
                componentNavigationDTO = (ComponentNavigationDTO) ModuleManager.getConfig(instanceId);
                if (componentNavigationDTO == null) {
                    componentNavigationDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(instanceId), ComponentNavigationDTO.class);
                }
            }
        }
        layoutMoreView = findViewById(R.id.more_view);
        moreViewRv = (RecyclerView) findViewById(R.id.more_view_rv);
        initTopTab();
        initContentRv();
        initFilterView();
        // Both registrations are undone in onDestroy; netReceiver listens for the reconnect
        // broadcast to refetch hot keywords.
        EventBus.getDefault().register(this);
        registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
    }

    /**
     * specialType, mode and areaCode are normalised to non-null values here because later code
     * calls equals on them or builds URLs from them; themeValue, deptId and titleName may stay
     * null.
     */
    private void initIntentVar() {
        type = getIntent().getIntExtra("type",0);
        mPositionId = getIntent().getStringExtra("positionId");
        specialType = getIntent().getStringExtra("specialType");
        if (TextUtils.isEmpty(specialType)) {
            specialType = "";
        }
        mode = getIntent().getStringExtra("mode");
        if (TextUtils.isEmpty(mode)) {
            mode = "03";
        }
        areaCode = getIntent().getStringExtra("areaCode");
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = "";
        }
        themeValue = getIntent().getStringExtra("themeValue");
        deptId = getIntent().getStringExtra("deptId");
        titleName = getIntent().getStringExtra("titleName");
    }

    /**
     * The theme filter button starts hidden. initAreaList and initThemeList start network
     * requests, initScreenList builds a local list, and the department list waits for the area
     * reply because its URL needs the area code.
     */
    private void initFilterView() {
        filterCityTv = (TextView) findViewById(R.id.all_service_list_filter_city_tv);
        filterThemeTv = (TextView) findViewById(R.id.all_service_list_filter_theme_tv);
        filterDepartmentTv = (TextView) findViewById(R.id.all_service_list_filter_department_tv);
        filterScreenTv = (TextView) findViewById(R.id.all_service_list_filter_screen_tv);
        filterTipTv = (TextView) findViewById(R.id.filter_tip_tv);
        filterRootView = findViewById(R.id.all_service_list_filter_view);
        filterCityView = (RecyclerView) findViewById(R.id.all_service_list_city_view);
        filterThemeView = (RecyclerView) findViewById(R.id.all_service_list_theme_view);
        filterDepartmentView = (RecyclerView) findViewById(R.id.all_service_list_department_view);
        filterScreenView = findViewById(R.id.all_service_list_screen_view);
        filterScreenRV = (RecyclerView) findViewById(R.id.all_service_list_screen_rv);
        spaceView = findViewById(R.id.all_service_list_space_view);
        screenResetBtn = (Button) findViewById(R.id.all_service_list_screen_reset);
        screenConfirmBtn = (Button) findViewById(R.id.all_service_list_screen_confirm);
        filterThemeTv.setVisibility(View.GONE);
        initAreaList();
        initThemeList();
        initScreenList();
    }

    /**
     * The root area is fetched first. Its reply fills the city filter, supplies areaCode when the
     * intent gave none, creates the matter list fragment with its count, and only then loads the
     * child areas and the department list.
     */
    private void initAreaList() {
        areaList = new ArrayList<>();
        AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A null result stops here, so no fragment, city list or department list is
                // created for this screen.
                if (result == null) {
                    return;
                }
                GovAreaListDTO dto = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                AreaConfigDTO areaConfigDTO = new AreaConfigDTO();
                areaConfigDTO.setCityCode(dto.getAreaCode());
                areaConfigDTO.setRegionInfoId(dto.getAreaCode());
                areaConfigDTO.setName(dto.getAreaName());
                filterCityTv.setText(dto.getAreaName());
                areaList.add(areaConfigDTO);
                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = dto.getAreaCode();
                }
                FragmentManager fragmentManage = getSupportFragmentManager();
                // The fragment is added only when the manager holds none. After a recreation the
                // restored fragment is looked up in its container instead, so it is never added
                // twice.
                if (fragmentManage.getFragments() == null || fragmentManage.getFragments().size() == 0) {
                    FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
                    params = new AllMatterListParams();
                    params.setForUser(mode);
                    // a search made before this response keeps its keyword
                    if (!TextUtils.isEmpty(mLastSearchKey)) {
                        params.setKeyword(mLastSearchKey);
                    }
                    if (!TextUtils.isEmpty(areaCode)) {
                        params.setAffairsAreaCode(areaCode);
                    }else{
                        params.setAffairsAreaCode(dto.getAreaCode());
                    }
                    if (!TextUtils.isEmpty(themeValue)) {
                        params.setThemeValue(themeValue);
                    }
                    if (!TextUtils.isEmpty(deptId)) {
                        params.setDeptId(deptId);
                    }
                    if (!TextUtils.isEmpty(specialType)) {
                        // specialType must be numeric text here, since Integer.valueOf throws
                        // NumberFormatException otherwise; a non-empty specialType also selects
                        // the special-affairs search endpoint.
                        params.setSpecialType(Integer.valueOf(specialType));
                        allServiceListFragment = AllServiceListFragment.createNew(params, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search");
                    }else{
                        allServiceListFragment = AllServiceListFragment.createNew(params, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search");
                    }
                    fTransaction.add(R.id.all_service_list_fl, allServiceListFragment);
                    fTransaction.commit();
                    // The count request reuses the same params object as the list, so the tip
                    // matches the list's filters.
                    getMatterCount(specialType, params);
                } else {
                    allServiceListFragment = (AllServiceListFragment) fragmentManage.findFragmentById(R.id.all_service_list_fl);
                }
                // The department list is requested after areaCode is settled because its URL
                // embeds the area code.
                initAreaList(dto);
                initDepartmentList();
            }
        }, "");
    }

    /**
     * Picks the count endpoint the same way the list picks its search endpoint. The reply's text
     * is shown as the count, so a reply of 12 shows the tip with 12, while "0" hides the tip.
     */
    private void getMatterCount(String specialType, AllMatterListParams params) {
        String requestUrl = "";
        if (!TextUtils.isEmpty(specialType)) {
            requestUrl = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/count-affairs-search-special";
        } else {
            requestUrl = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/count-affairs-search";
        }
        AppHttpUtils.postJson(this, requestUrl, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (result == null) {
                    return;
                }
                if (!"0".equals(result.toString())) {
                    filterTipTv.setVisibility(View.VISIBLE);
                    filterTipTv.setText("找到" + result.toString() + "项事项办事指南");
                } else {
                    filterTipTv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the city filter from the root area already in areaList followed by its children, so
     * index 0 always stands for the root area. A null child list is replaced by an empty one so
     * addAll cannot fail.
     */
    private void initAreaList(GovAreaListDTO dto) {
        if (dto.getSubList() == null) {
            List<AreaConfigDTO> areaConfigDTOS = new ArrayList<>();
            dto.setSubList(areaConfigDTOS);
        }
        areaList.addAll(dto.getSubList());
        filterCityAdapter = new FilterCityDataListAdapter(this, areaList);
        filterCityView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        filterCityView.setAdapter(filterCityAdapter);
        filterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {
            @Override
            public void itemClick(int position, String name, String cityCode) {
                // Choosing a city closes the panel and reloads the matter list with the new
                // areaCode through refreshData.
                areaCode = cityCode;
                filterCityTv.setText(name);
                filterCityTv.setSelected(false);
                filterCityView.setVisibility(View.GONE);
                filterRootView.setVisibility(View.GONE);
                refreshData();
            }
        });
        // Marks the entry whose regionInfoId equals areaCode; the root area's code selects index
        // 0. If several entries match, the last match is the one left selected.
        for (int i = 0; i < areaList.size(); i++) {
            if (areaCode.equals(areaList.get(i).getRegionInfoId())) {
                filterCityTv.setText(areaList.get(i).getName());
                filterCityAdapter.setSelectPosition(i);
            }
        }
    }

    /**
     * Index 0 is an "all themes" entry with an empty value, so choosing it clears themeValue and
     * refreshData then sends an empty theme. The request path includes mode.
     */
    private void initThemeList() {
        themeList = new ArrayList<>();
        GovThemeDTO govThemeDTO = new GovThemeDTO();
        govThemeDTO.setName("全部主题");
        govThemeDTO.setValue("");
        themeList.add(govThemeDTO);
        AppHttpUtils.getJson(this, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-theme/" + mode, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (result == null) {
                    return;
                }
                List<GovThemeDTO> list = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<GovThemeDTO>>() {}.getType());
                themeList.addAll(list);
                filterThemeAdapter = new FilterThemeDataListAdapter(GovSearchPageActivity.this, themeList);
                filterThemeView.setLayoutManager(new WrapContentLinearLayoutManager(GovSearchPageActivity.this));
                filterThemeView.setAdapter(filterThemeAdapter);
                // A themeValue from the intent preselects its entry; the adapter returns that
                // entry's display name for the button.
                if (!TextUtils.isEmpty(themeValue)) {
                    String themeName = filterThemeAdapter.setSelectPosition(themeValue);
                    filterThemeTv.setText(themeName);
                }
                filterThemeAdapter.setOnItemClickListener(new FilterThemeDataListAdapter.OnMyItemClickListener() {
                    @Override
                    public void itemClick(int position, String name, String value) {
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

    /**
     * Index 0 is an "all departments" entry with an empty id, so choosing it clears the department
     * filter. The URL uses area and mode, or area and specialType when a special type is set.
     */
    private void initDepartmentList() {
        departmentList = new ArrayList<>();
        GovDeptDTO govDeptDTO = new GovDeptDTO();
        govDeptDTO.setName("全部部门");
        govDeptDTO.setId("");
        departmentList.add(govDeptDTO);
        String url = "";
        if (TextUtils.isEmpty(specialType)) {
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/" + areaCode + "/" + mode;
        }else{
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-special-dept/" + areaCode + "/" + specialType;
        }
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (result == null) {
                    return;
                }
                List<GovDeptDTO> list = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<GovDeptDTO>>() {}.getType());
                departmentList.addAll(list);
                filterDepartmentAdapter = new FilterDeptDataListAdapter(GovSearchPageActivity.this, departmentList);
                filterDepartmentView.setLayoutManager(new WrapContentLinearLayoutManager(GovSearchPageActivity.this));
                filterDepartmentView.setAdapter(filterDepartmentAdapter);
                // A deptId from the intent preselects its entry, and the returned name labels the
                // department button.
                if (!TextUtils.isEmpty(deptId)) {
                    String deptName = filterDepartmentAdapter.setSelectPosition(deptId);
                    filterDepartmentTv.setText(deptName);
                }
                filterDepartmentAdapter.setOnItemClickListener(new FilterDeptDataListAdapter.OnMyItemClickListener() {
                    @Override
                    public void itemClick(int position, String name, String id) {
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

    /**
     * Rebuilt from scratch on each call, so the reset button can restore every entry to unselected
     * by calling it again with a new adapter.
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
            // Clicks only record flags, matched by the entry label; nothing is sent until the
            // confirm button calls refreshData. Renaming an entry above requires the same change
            // here.
            @Override
            public void itemClick(int position, String name, boolean isSelect) {
                if ("可邮寄".equals(name)) {
                    isBoxExpress  = isSelect;
                }
                if ("在线办理".equals(name)) {
                    isBoxOL = isSelect;
                }
                if ("行政事业类".equals(name)) {
                    isBoxXZSY = isSelect;
                }
                if ("公共服务类".equals(name)) {
                    isBoxGGFW = isSelect;
                }
            }
        });
    }

    /**
     * Builds fresh params from the current filter fields, reloads the matter list fragment and
     * then recounts. allServiceListFragment is assigned in the initAreaList callback or taken from
     * its container, and the list is reloaded only once it exists.
     */
    private void refreshData() {
        // Fresh params on each call, so no field from an earlier build is carried over.
        params = new AllMatterListParams();
        params.setForUser(mode);
        params.setKeyword(mLastSearchKey);
        params.setAffairsAreaCode(areaCode);
        params.setThemeValue(themeValue);
        params.setDeptId(deptId);
        // A special type is sent instead of the checkbox flags; the flags are sent only in normal
        // mode.
        if (!TextUtils.isEmpty(specialType)) {
            params.setSpecialType(Integer.valueOf(specialType));
        }else{
            params.setSelectBoxExpress(isBoxExpress);
            params.setSelectBoxGGFW(isBoxGGFW);
            params.setSelectBoxOL(isBoxOL);
            params.setSelectBoxXZSY(isBoxXZSY);
        }
        // The fragment may not exist yet when the area reply has not come back; in that case only
        // the count request below is sent.
        if (allServiceListFragment == null) {
            allServiceListFragment = (AllServiceListFragment) getSupportFragmentManager().findFragmentById(R.id.all_service_list_fl);
        }
        if (allServiceListFragment != null) {
            allServiceListFragment.setKeyWordStr(mLastSearchKey);
            allServiceListFragment.reload(GsonUtil.getJsonStr(params));
        }
        getMatterCount(specialType, params);
    }

    /**
     * Example: with no configured scope, type 1 and an empty titleName, the defaults give theme,
     * affair and dept, and all three become tabs. With type 1 and a deptId, the dept tab is
     * skipped, leaving two.
     */
    private void initTopTab() {
        List<String> array = new ArrayList<>();
        tabList = new ArrayList<>();
        if (componentNavigationDTO!=null && componentNavigationDTO.getOptions()!=null) {
            array = componentNavigationDTO.getOptions().getSearchScope();
        }
        // Defaults apply when the navigation config gives no search scope or an empty one.
        if (array==null || array.size()==0) {
            array = new ArrayList<>();
            if (type==1 && TextUtils.isEmpty(titleName)) {
                array.add("theme");
            }
            array.add("affair");
            array.add("dept");
        }
        for (int i = 0; i < array.size(); i++) {
            Tab tab = new Tab();
            tab.setSort(i);
            tab.setName(array.get(i));
            // The theme tab is kept only for type 1 with no titleName, whether it came from config
            // or from the defaults.
            if ("theme".equals(array.get(i))) {
                tab.setNameCn("主题");
                if (type==1 && TextUtils.isEmpty(titleName)) {
                    tabList.add(tab);
                }
            }else if ("affair".equals(array.get(i))) {
                tab.setNameCn("事项");
                tabList.add(tab);
            }else if ("dept".equals(array.get(i))) {
                tab.setNameCn("部门");
                // The dept tab is dropped when type is 1 and a department is already fixed by
                // deptId.
                if (!(type==1 && !TextUtils.isEmpty(deptId))) {
                    tabList.add(tab);
                }
            }else if ("service".equals(array.get(i))) {
                tab.setNameCn("服务");
                tabList.add(tab);
            }else if ("news".equals(array.get(i))) {
                tab.setNameCn("政策");
                tabList.add(tab);
            }else{
                tab.setNameCn(array.get(i));
                tabList.add(tab);
            }
        }
        DEFAULT_LOADING_COUNT = tabList.size();
        if (tabList.size() > 0) {
            // With a single tab the sort bar is hidden and no SortAdapter or tab layout manager is
            // created.
            if (tabList.size() == 1) {
                findViewById(R.id.layout_search_result_sort_view).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_search_result_sort_view).setVisibility(View.VISIBLE);
                mLinearLayoutManager = new LinearLayoutManager(this);
                mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tabRv.setLayoutManager(mLinearLayoutManager);
                mSortAdapter = new SortAdapter(this, tabList, new RvListener() {
                    @Override
                    public void onItemClick(int id, int position) {
                        // isMoved and targetPosition are set before setChecked, so the decoration
                        // callback caused by the coming scroll does not override the clicked tab.
                        isMoved = true;
                        targetPosition = position;
                        setChecked(position, true);
                    }
                });
                tabRv.setAdapter(mSortAdapter);
            }
        }
    }

    /**
     * Content list with one header per tab. Its height is the screen height minus the status bar
     * and fixed dp offsets, larger for non-zero type. Example at density 3 with a 1920 px screen,
     * 72 px status bar and type 0: 1920 - 72 - 132 - 135 = 1581 px.
     */
    private void initContentRv() {
        contentRv.addOnScrollListener(new RecyclerViewListener());
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRv.setLayoutManager(mManager);

        int recyclerviewHeight;
        if (type ==0) {
            recyclerviewHeight = SystemUtils.getScreenHeight(this) - new SystemBarTintManager(this).getConfig().getStatusBarHeight() - SystemUtils.dip2px(this, 44) - SystemUtils.dip2px(this, 45);
        }else {
            recyclerviewHeight = SystemUtils.getScreenHeight(this) - new SystemBarTintManager(this).getConfig().getStatusBarHeight() - SystemUtils.dip2px(this, 88.5f) - SystemUtils.dip2px(this, 45);
        }
        mAdapter = new SearchResultAdapter(R.layout.item_list_more, tabList,mode, areaCode);
        mAdapter.setRecycleHeight(recyclerviewHeight);

        // The affair type opens the filter panel hosting the full matter list; every other type
        // opens the more panel with an adapter built from the matching list of the latest search
        // replies.
        mAdapter.setOnItemMoreClickListener(new SearchResultAdapter.OnItemMoreClickListener() {
            @Override
            public void onClickMore(String viewTypeStr) {
                if (TYPE_MATTER_STR.equals(viewTypeStr)) {
                    layoutFilterView.setVisibility(View.VISIBLE);
                    layoutMoreView.setVisibility(View.GONE);
                    layoutSearchRele.setVisibility(View.GONE);
                    layoutSearchResult.setVisibility(View.GONE);
                    layoutSearchTips.setVisibility(View.GONE);
                } else {
                    layoutMoreView.setVisibility(View.VISIBLE);
                    layoutFilterView.setVisibility(View.GONE);
                    layoutSearchRele.setVisibility(View.GONE);
                    layoutSearchResult.setVisibility(View.GONE);
                    layoutSearchTips.setVisibility(View.GONE);
                    if (TYPE_THEME_STR.equals(viewTypeStr)) {
                        moreViewThemeListAdapter = new MoreViewThemeListAdapter(GovSearchPageActivity.this, searchResultDTO.getThemeList(), mLastSearchKey, mode, areaCode);
                        moreViewRv.setLayoutManager(new WrapContentLinearLayoutManager(GovSearchPageActivity.this));
                        moreViewRv.setAdapter(moreViewThemeListAdapter);
                    } else if (TYPE_DEPARTMENT_STR.equals(viewTypeStr)) {
                        moreViewDeptListAdapter = new MoreViewDeptListAdapter(GovSearchPageActivity.this, searchResultDTO.getDeptList(), mLastSearchKey);
                        moreViewRv.setLayoutManager(new WrapContentLinearLayoutManager(GovSearchPageActivity.this));
                        moreViewRv.setAdapter(moreViewDeptListAdapter);
                    } else if (TYPE_SERVICE_STR.equals(viewTypeStr)) {
                        moreViewServiceListAdapter = new MoreViewServiceListAdapter(GovSearchPageActivity.this, searchResultDTO.getServiceList(), mLastSearchKey);
                        moreViewRv.setLayoutManager(new WrapContentLinearLayoutManager(GovSearchPageActivity.this));
                        moreViewRv.setAdapter(moreViewServiceListAdapter);
                    } else if (TYPE_NEWS_STR.equals(viewTypeStr)) {
                        moreViewNewsListAdapter = new MoreViewNewsListAdapter(GovSearchPageActivity.this, searchResultDTO.getNewsList(), mLastSearchKey);
                        moreViewRv.setLayoutManager(new WrapContentLinearLayoutManager(GovSearchPageActivity.this));
                        moreViewRv.setAdapter(moreViewNewsListAdapter);
                    }
                }
            }
        });
        // Gives the adapter an empty result before the first search; startSearch later replaces it
        // and each reply hands the new object to the adapter.
        searchResultDTO = new SearchResultDTO();
        mAdapter.setSearchResultDTO(searchResultDTO);
        contentRv.setAdapter(mAdapter);
        // Each header's tag is its tab index, which setChecked passes to
        // ItemHeaderDecoration.setCurrentTag.
        for (int i = 0; i < tabList.size(); i++) {
            RightBean head = new RightBean(tabList.get(i).getName());
            head.setTitle(true);
            head.setTitleName(tabList.get(i).getName());
            head.setTag(String.valueOf(i));
            mDatas.add(head);
        }
        mDecoration = new ItemHeaderDecoration(this, mDatas);
        contentRv.addItemDecoration(mDecoration);
        mDecoration.setCheckListener(this);
    }

    @Override
    public void check(int position, boolean isScroll) {
        setChecked(position, isScroll);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    /**
     * Carries a View visibility constant: VISIBLE after any tab request returns data, GONE once
     * every tab of a search returned nothing.
     */
    public class CommonRefreshEvent {
        private int value = 0;

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Wires the filter buttons, the input's key, text and click listeners and the close button,
     * then shows the start state: tips visible, no suggestions, hot keywords and history.
     */
    private void initData() {
        filterCityTv.setOnClickListener(this);
        filterThemeTv.setOnClickListener(this);
        filterDepartmentTv.setOnClickListener(this);
        filterScreenTv.setOnClickListener(this);
        spaceView.setOnClickListener(this);
        screenResetBtn.setOnClickListener(this);
        screenConfirmBtn.setOnClickListener(this);
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on ACTION_UP only, so one Enter press searches once. An empty field falls
                // back to the hint, which initData sets from the "keyword" extra, and copies it
                // into the field. Returning false leaves the event for other handlers.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String content = input.getEditText().getText().toString().trim();
                    if (StringUtils.isEmpty(content)) {
                        CharSequence hint = input.getEditText().getHint();
                        if (!StringUtils.isEmpty(hint)) {
                            search(hint.toString());
                            input.getEditText().setText(hint);
                            input.getEditText().setSelection(input.getEditText().getText().length());
                            input.getEditText().clearFocus();
                        }
                    } else {
                        search(content);
                    }
                }
                return false;
            }
        });

        input.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text equal to mLastSearchKey was set after a search, so suggestions are hidden
                // instead of fetched. Other text requests suggestions and clears mLastSearchKey,
                // so the earlier search no longer counts as current. Empty text returns to the
                // tips view.
                if (editable != null && editable.length() > 0) {
                    if (editable.toString().equals(mLastSearchKey)) {
                        hideSearchRele();
                    } else {
                        showSearchRele(editable.toString().trim());
                        mLastSearchKey = "";
                    }
                } else {
                    hideResult();
                    hideSearchRele();
                }
            }
        });

        input.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a field that already holds text fetches suggestions again.
                if (!StringUtils.isEmpty(input.getEditTextContent())) {
                    showSearchRele(input.getEditTextContent());
                }
            }
        });

        if (getIntent() != null) {
            String defaultKeyword = getIntent().getStringExtra("keyword");
            // The keyword extra becomes the hint, not the text, so no search runs until the user
            // presses Enter or types.
            if (!StringUtils.isEmpty(defaultKeyword)) {
                input.getEditText().setHint(defaultKeyword);
            }

        }
        findViewById(R.id.fragment_fit_right).setVisibility(View.VISIBLE);
        findViewById(R.id.fragment_fit_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                finish();
            }
        });
        // isShowSearch must come before showSearchHistory, because it sets showHistoryFlag, which
        // showSearchHistory checks.
        initTabs();
        hideResult();
        isShowSearch();
        showSearchHistory();
    }

    /**
     * Finishes a jump started by smoothMoveToPosition: once the target row is laid out, it scrolls
     * by that row's top so the row lands at the top edge.
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    // n is the target's index among the visible children. Example: mIndex 4 with
                    // first visible 2 gives child 2; scrolling by its top aligns it. The bounds
                    // check skips the correction when the row is not laid out.
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    Log.d("n---->", String.valueOf(n));
                    if (n >= 0 && n < contentRv.getChildCount()) {
                        int top = contentRv.getChildAt(n).getTop();
                        Log.d("top--->", String.valueOf(top));
                        contentRv.smoothScrollBy(0, top);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                if (move) {
                    // move is cleared before correcting, so only the first callback after the jump
                    // adjusts the position.
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < contentRv.getChildCount()) {
                        int top = contentRv.getChildAt(n).getTop();
                        contentRv.scrollBy(0, top);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isLeft true comes from a tab click: it highlights the tab, stops any running scroll and
     * moves the content. isLeft false comes from the decoration while scrolling. Both paths centre
     * the tab.
     */
    private void setChecked(int position, boolean isLeft) {
        if (isLeft) {
            mSortAdapter.setCheckedPosition(position);
            mIndex = 0;
            mIndex += position;
            if (contentRv != null) {
                contentRv.stopScroll();
                smoothMoveToPosition(mIndex);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));
        } else {
            // The first decoration callback after a tab click is swallowed here, so the highlight
            // stays on the clicked tab while the content scrolls past other sections.
            if (isMoved) {
                isMoved = false;
            } else {
                mSortAdapter.setCheckedPosition(position);
            }
            ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
        }
        moveToCenter(position);
    }

    /**
     * Example with rows 2 to 5 visible: n 1 smooth-scrolls up to it; n 4 scrolls by the top of
     * child 2; n 7 jumps with scrollToPosition and sets move so the scroll listener aligns it
     * after layout.
     */
    private void smoothMoveToPosition(int n) {
        try {
            int firstItem = mManager.findFirstVisibleItemPosition();
            int lastItem = mManager.findLastVisibleItemPosition();
            Log.d("first--->", String.valueOf(firstItem));
            Log.d("last--->", String.valueOf(lastItem));
            if (n <= firstItem) {
                contentRv.smoothScrollToPosition(n);
            } else if (n <= lastItem) {
                Log.d("pos---->", String.valueOf(n) + "VS" + firstItem);
                int top = contentRv.getChildAt(n - firstItem).getTop();
                Log.d("top---->", String.valueOf(top));
                contentRv.smoothScrollBy(0, top);
            } else {
                contentRv.scrollToPosition(n);
                move = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the tab bar so the tab is centred: x is the child's centre minus half the bar width.
     * Example: left 300, width 100, bar 600 gives 300 + 50 - 300 = 50 px to the right. Any
     * exception is swallowed.
     */
    private void moveToCenter(int position) {
        try {
            tabRv.scrollToPosition(position);
            View childAt = tabRv.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
            if (childAt != null) {
                int x = (childAt.getLeft() + childAt.getWidth() / 2 - tabRv.getWidth() / 2);
                tabRv.smoothScrollBy(x, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On a reconnect broadcast, hot keywords are refetched only when the navigation config enables
     * them.
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (componentNavigationDTO!=null && componentNavigationDTO.getOptions()!=null && componentNavigationDTO.getOptions().isHotKeyword()) {
                getHotKeyword();
            }
        }
    };

    /**
     * Shows cached keywords at once, then fetches; the URL doubles as the cache key.
     */
    private void getHotKeyword() {
        final String url = ContactsUrl.SEARCH_HEAD + ContactsUrl.SEARCH_HOT + mPositionId;
        String content = PageCache.get(this).getString(url);
        if (content != null) {
            List<String> items = GsonUtil.jsonToBean(content, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
            showHotKeyword(items);
        }
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result == null) {
                    return;
                }
                String content = result.toString();
                PageCache pageCache = PageCache.get(getApplicationContext());
                String cacheContent = pageCache.getString(url);
                // Saves and redraws only when the reply differs from the cache, so an unchanged
                // reply leaves the shown tags alone.
                if (!pageCache.equals(content, cacheContent)) {
                    pageCache.saveString(url, content);
                    List<String> items = GsonUtil.jsonToBean(content,new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
                    showHotKeyword(items);
                }
            }
        });
    }

    private void showHotKeyword(final List<String> items) {
        // An empty or null list returns without touching the layout, so earlier tags stay visible.
        if (items == null || items.size() == 0) {
            return;
        }
        findViewById(R.id.layout_hot_keyword).setVisibility(View.VISIBLE);
        AutoFixViewGroup layouthottag = (AutoFixViewGroup) findViewById(R.id.viewgroup_keywor_list);
        layouthottag.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final String item : items) {
            View tagView = inflater.inflate(R.layout.item_tags, layouthottag, false);
            TextView tagNameView = (TextView) tagView.findViewById(R.id.item_tags_name_tv);
            tagNameView.setText(item);
            layouthottag.addView(tagView);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // search runs before setText, so afterTextChanged sees text equal to
                    // mLastSearchKey and hides suggestions instead of fetching them.
                    search(item);
                    input.getEditText().setText(item);
                    input.getEditText().setSelection(input.getEditText().getText().toString().trim().length());
                    input.clearFocus();
                }
            });
        }
    }

    // 显示搜索结果
    private void showResult() {
        // startSearch reads mLastSearchKey, so callers set it before calling this.
        layoutSearchTips.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.VISIBLE);
        layoutFilterView.setVisibility(View.GONE);
        layoutMoreView.setVisibility(View.GONE);
        startSearch();
        hideSearchRele();
    }

    /**
     * A new DTO drops lists from the earlier search. Requests go out in tab order, one per tab
     * whose name matches one of the five kinds.
     */
    private void startSearch() {
        searchResultDTO = new SearchResultDTO();
        if (tabList==null || tabList.size()==0) {
            return;
        }
        for (int i = 0; i < tabList.size(); i++) {
            if ("theme".equals(tabList.get(i).getName())) {
                getTheme(mLastSearchKey);
            }
            if ("dept".equals(tabList.get(i).getName())) {
                getDepartment(mLastSearchKey);
            }
            if ("affair".equals(tabList.get(i).getName())) {
                getMatter(mLastSearchKey);
            }
            if ("service".equals(tabList.get(i).getName())) {
                getService(mLastSearchKey);
            }
            if ("news".equals(tabList.get(i).getName())) {
                getNews(mLastSearchKey);
            }
        }
    }

    /**
     * Each outcome either counts the tab as empty or stores the list and posts a VISIBLE event;
     * empty, null and failed replies store an empty list, so the section shows no stale entries.
     */
    private void getTheme(String keyword) {
        GovSearchParams params = new GovSearchParams();
        params.setKeyword(keyword);
        params.setForUser(mode);
        AppHttpUtils.postJson(this, baseUrl + ContactsUrl.SEARCH_THEME, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);

                // The SEARCH_SUCCESS event is reported on every successful reply, including empty
                // ones.
                String methodUrl = "ACComponentItemStatistics://method/setEvent?eventId=" +
                        "SEARCH_SUCCESS" +
                        "&extraParamsJsonStr=";
                ACRouter.getACRouter().getmClient().invoke(GovSearchPageActivity.this, new ACUri(methodUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });

                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    searchResultDTO.setThemeList(new ArrayList<>());
                    mAdapter.setSearchResultDTO(searchResultDTO);
                } else {
                    List<GovThemeDTO> list = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<GovThemeDTO>>() {}.getType());
                    if (list == null || list.size() == 0) {
                        noDataCount++;
                        onDataChange();
                        searchResultDTO.setThemeList(new ArrayList<>());
                        mAdapter.setSearchResultDTO(searchResultDTO);
                    } else {
                        searchResultDTO.setThemeList(list);
                        mAdapter.setSearchResultDTO(searchResultDTO);
                        onDataChange();
                        onHasData();
                    }
                }
            }

            // Failures are counted like empty replies, so onDataChange can still reach the tab
            // count, and then defer to the base handler.
            @Override
            public boolean onFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setThemeList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setThemeList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Same outcome handling as getTheme, with the current areaCode added to the request.
     */
    private void getDepartment(String keyword) {
        GovSearchParams params = new GovSearchParams();
        params.setKeyword(keyword);
        params.setForUser(mode);
        params.setAreaCode(areaCode);
        AppHttpUtils.postJson(this, baseUrl + ContactsUrl.SEARCH_DEPARTMENT, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);

                String methodUrl = "ACComponentItemStatistics://method/setEvent?eventId=" +
                        "SEARCH_SUCCESS" +
                        "&extraParamsJsonStr=";
                ACRouter.getACRouter().getmClient().invoke(GovSearchPageActivity.this, new ACUri(methodUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });

                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    searchResultDTO.setDeptList(new ArrayList<>());
                    mAdapter.setSearchResultDTO(searchResultDTO);
                } else {
                    List<GovDeptDTO> list = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<GovDeptDTO>>() {}.getType());
                    if (list == null || list.size() == 0) {
                        noDataCount++;
                        onDataChange();
                        searchResultDTO.setDeptList(new ArrayList<>());
                        mAdapter.setSearchResultDTO(searchResultDTO);
                    } else {
                        searchResultDTO.setDeptList(list);
                        mAdapter.setSearchResultDTO(searchResultDTO);
                        onDataChange();
                        onHasData();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setDeptList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setDeptList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Sends the same filter fields as the matter list fragment and picks the endpoint the same
     * way, so the affair section agrees with the filter panel.
     */
    private void getMatter(String keyword) {
        AllMatterListParams params = new AllMatterListParams();
        params.setForUser(mode);
        params.setAffairsAreaCode(areaCode);
        params.setThemeValue(themeValue);
        params.setDeptId(deptId);
        params.setKeyword(keyword);
        String url = "";
        if (!TextUtils.isEmpty(specialType)) {
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/special-affairs-search";
        }else{
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/affairs-search";
        }
        AppHttpUtils.postJson(this, url, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);

                String methodUrl = "ACComponentItemStatistics://method/setEvent?eventId=" +
                        "SEARCH_SUCCESS" +
                        "&extraParamsJsonStr=";
                ACRouter.getACRouter().getmClient().invoke(GovSearchPageActivity.this, new ACUri(methodUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });

                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    searchResultDTO.setAffairList(new ArrayList<>());
                    mAdapter.setSearchResultDTO(searchResultDTO);
                } else {
                    List<GovAffairListDTO> list = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<GovAffairListDTO>>() {}.getType());
                    if (list == null || list.size() == 0) {
                        noDataCount++;
                        onDataChange();
                        searchResultDTO.setAffairList(new ArrayList<>());
                        mAdapter.setSearchResultDTO(searchResultDTO);
                    } else {
                        searchResultDTO.setAffairList(list);
                        mAdapter.setSearchResultDTO(searchResultDTO);
                        onDataChange();
                        onHasData();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setAffairList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setAffairList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Only the keyword is sent; outcomes are handled as in getTheme.
     */
    private void getService(String keyword) {
        SearchParams params = new SearchParams();
        params.setKeyword(keyword);
        AppHttpUtils.postJson(this, baseUrl + ContactsUrl.SEARCH_SERVICE, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);

                String methodUrl = "ACComponentItemStatistics://method/setEvent?eventId=" +
                        "SEARCH_SUCCESS" +
                        "&extraParamsJsonStr=";
                ACRouter.getACRouter().getmClient().invoke(GovSearchPageActivity.this, new ACUri(methodUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });

                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    searchResultDTO.setServiceList(new ArrayList<>());
                    mAdapter.setSearchResultDTO(searchResultDTO);
                } else {
                    List<ServiceListDTO> list = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<ServiceListDTO>>() {}.getType());
                    if (list == null || list.size() == 0) {
                        noDataCount++;
                        onDataChange();
                        searchResultDTO.setServiceList(new ArrayList<>());
                        mAdapter.setSearchResultDTO(searchResultDTO);
                    } else {
                        searchResultDTO.setServiceList(list);
                        mAdapter.setSearchResultDTO(searchResultDTO);
                        onDataChange();
                        onHasData();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setServiceList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setServiceList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * The keyword goes into setKeywords; outcomes are handled as in getTheme.
     */
    private void getNews(String keyword) {
        ArticleAppPageSearchParams params = new ArticleAppPageSearchParams();
        params.setKeywords(keyword);
        AppHttpUtils.postJson(this, baseUrl + ContactsUrl.SEARCH_NEWS, GsonUtil.objectToJSON(params), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);

                String methodUrl = "ACComponentItemStatistics://method/setEvent?eventId=" +
                        "SEARCH_SUCCESS" +
                        "&extraParamsJsonStr=";
                ACRouter.getACRouter().getmClient().invoke(GovSearchPageActivity.this, new ACUri(methodUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });

                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    searchResultDTO.setNewsList(new ArrayList<>());
                    mAdapter.setSearchResultDTO(searchResultDTO);
                } else {
                    List<ArticleListDTO> list = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<ArticleListDTO>>() {}.getType());
                    if (list == null || list.size() == 0) {
                        noDataCount++;
                        onDataChange();
                        searchResultDTO.setNewsList(new ArrayList<>());
                        mAdapter.setSearchResultDTO(searchResultDTO);
                    } else {
                        searchResultDTO.setNewsList(list);
                        mAdapter.setSearchResultDTO(searchResultDTO);
                        onDataChange();
                        onHasData();
                    }
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setNewsList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                noDataCount++;
                onDataChange();
                searchResultDTO.setNewsList(new ArrayList<>());
                mAdapter.setSearchResultDTO(searchResultDTO);
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Example with three tabs: two empty replies leave the count at 2 and hide the empty view; a
     * third brings it to 3, which resets it to 0 and posts GONE. When any tab has data the count
     * never reaches the tab count.
     */
    private void onDataChange() {
        if (noDataCount == DEFAULT_LOADING_COUNT) {
            noDataCount = 0;
            onHasNoData();
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void hideEmptyView() {

    }

    /**
     * Posts the activity's own nested event type; the subscriber below listens for the fragment's
     * event type instead.
     */
    private void onHasNoData() {
        GovSearchPageActivity.CommonRefreshEvent event = new GovSearchPageActivity.CommonRefreshEvent();
        event.setValue(View.GONE);
        EventBus.getDefault().post(event);
    }

    private void onHasData() {
        GovSearchPageActivity.CommonRefreshEvent event = new GovSearchPageActivity.CommonRefreshEvent();
        event.setValue(View.VISIBLE);
        EventBus.getDefault().post(event);
    }

    /**
     * Clearing mLastSearchKey here means the next typed text is never mistaken for the last
     * search.
     */
    private void hideResult() {
        mLastSearchKey="";
        layoutSearchTips.setVisibility(View.VISIBLE);
        layoutSearchResult.setVisibility(View.GONE);
        layoutFilterView.setVisibility(View.GONE);
        layoutMoreView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds all history views from preferences each time. The layout stays hidden when the flag
     * is off, nothing is stored, or the stored list parses to empty.
     */
    private void showSearchHistory() {
        String listStr = (String) SharedPreferencesUtil.get(this, getSpKeySearchHistory(), "");
        if (showHistoryFlag && !StringUtils.isEmpty(listStr)) {
            layoutSearchHistory.setVisibility(View.VISIBLE);
            findViewById(R.id.button_clear_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClearHistoryDialog();
                }
            });
            mSearchHistory = GsonUtil.jsonToBean(listStr, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
            if (mSearchHistory == null || mSearchHistory.size() == 0) {
                layoutSearchHistory.setVisibility(View.GONE);
                return;
            }
            mSearchHistoryListview.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (String key : mSearchHistory) {
                addSearchItemView(inflater, key);
            }
        } else {
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    private void addSearchItemView(LayoutInflater inflater, final String key) {
        // Insertion at index 0 keeps the newest entry on top, which removeSearchHistory and
        // addSearchHistory rely on when mapping list indices to view indices.
        final View view = inflater.inflate(R.layout.item_search_history, mSearchHistoryListview, false);
        TextView keyView = (TextView) view.findViewById(R.id.text_search_item);
        keyView.setText(key);
        view.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeSearchHistory(key);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(key);
                input.getEditText().setText(key);
                input.getEditText().setSelection(input.getEditText().getText().toString().trim().length());
                input.clearFocus();
            }
        });
        mSearchHistoryListview.addView(view, 0);
    }

    /**
     * On confirm, the stored list is emptied, the views are removed and showSearchHistory then
     * hides the layout; cancel does nothing.
     */
    private void showClearHistoryDialog() {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("确认删除全部历史记录？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearSearchHistory();
                        mSearchHistoryListview.removeAllViews();
                        showSearchHistory();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create();
        dialog.show();
    }

    /**
     * Order matters: mLastSearchKey is set before showResult, whose startSearch reads it, and
     * before refreshData. Incrementing mReleRequestSeq drops any pending suggestion reply so it
     * cannot cover the results.
     */
    private void search(final String key) {
        noDataCount = 0;
        mLastSearchKey = key;
        mReleRequestSeq++;
        if (mAdapter != null) {
            mAdapter.setKeyWordStr(key);
        }
        input.clearFocus();
        SystemUtils.hideSoftInput(this, 0);
        if (showHistoryFlag) {
            addSearchHistory(key);
        }
        showResult();
        initTabs();
        refreshData();
    }

    /**
     * Example: logged in as user 42 the key is the prefix followed by 42; logged out it is the
     * bare prefix.
     */
    private String getSpKeySearchHistory() {
        String userId = "";
        if (AppSessionUtils.getInstance().isLogin(this)) {
            userId = AppSessionUtils.getInstance().getLoginInfo(this).getUserId();
        }
        return SP_KEY_SEARCH_HISTORY + userId;
    }

    /**
     * Example: with ten stored keys a to j, searching k removes no duplicate, drops the bottom
     * view and a, and appends k, giving b to k. An existing key is first removed so it moves to
     * the newest position.
     */
    private void addSearchHistory(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        if (mSearchHistory != null) {
            removeSearchHistory(key);
            if (mSearchHistory.size() >= 10) {
                mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1);
                mSearchHistory.remove(0);
            }
            mSearchHistory.add(key);
            SharedPreferencesUtil.save(this, getSpKeySearchHistory(),
                    GsonUtil.getJsonStr(mSearchHistory));
        }
        showSearchHistory();
    }

    /**
     * Example: list a, b, c shows views c, b, a; removing b at index 1 removes view 3 - 1 - 1 = 1.
     * The list is saved even when the key was absent.
     */
    private void removeSearchHistory(String key) {
        int repeatKeyPosition = -1;
        for (int i = 0; i < mSearchHistory.size(); i++) {
            String item = mSearchHistory.get(i);
            if (item.equals(key)) {
                repeatKeyPosition = i;
                break;
            }
        }
        if (repeatKeyPosition >= 0) {
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1 - repeatKeyPosition);
            mSearchHistory.remove(repeatKeyPosition);
        }
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(),
                GsonUtil.getJsonStr(mSearchHistory));
        if (mSearchHistory.size() == 0) {
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Only the stored list is emptied; the dialog's handler removes the views.
     */
    private void clearSearchHistory() {
        mSearchHistory.clear();
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(),
                GsonUtil.getJsonStr(mSearchHistory));
    }

    private void initTabs() {
        hideSearchRele();
    }

    @Subscribe
    public void onEventMainThread(SearchResultMultipleListFragment.CommonRefreshEvent event) {
        // VISIBLE hides the loading and empty views, -2 shows loading, and any other value only
        // hides loading.
        if (event.getValue() == View.VISIBLE) {
            hideEmptyView();
            hideLoadingView();
        } else if (event.getValue() == -2) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
    }

    @Override
    public View initEmptyView() {
        // The empty click listener makes the blank view consume taps, so they do not reach views
        // beneath it.
        View view = LayoutInflater.from(mCommonContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        view.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));
        ImageView iv = (ImageView) view.findViewById(R.id.blank_iv);
        iv.setImageResource(R.drawable.img_blank_common);
        TextView tv = (TextView) view.findViewById(R.id.blank_tip_tv);
        tv.setText(R.string.blank_account_search);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    // show the relative keywords
    private void showSearchRele(final String prefix) {
        String url = ContactsUrl.SEARCH_HEAD + ContactsUrl.GET_SEARCH_KEYWORD_PREFIX;
        KeywordPrefixParams params = new KeywordPrefixParams();
        params.setPrefix(prefix);
        // The counter is captured per request; a reply is rendered only if no later request or
        // search has changed the counter since.
        final int seq = ++mReleRequestSeq;
        AppHttpResultHandler<Object> handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (seq != mReleRequestSeq) {
                    return;
                }
                List<String> wordList = null;
                // A null or empty reply is passed on as null, which renderSearchRele treats as no
                // suggestions.
                if (result != null && !StringUtils.isEmpty(result.toString())) {
                    wordList = GsonUtil.jsonToBean(result.toString(), new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
                }
                renderSearchRele(wordList, prefix);
            }
        };
        AppHttpUtils.postJson(this, url, GsonUtil.objectToJSON(params), handler);
    }

    /**
     * No suggestions hides the suggestion panel and leaves the others untouched; otherwise the
     * panel replaces tips, results, filters and the more view, and its rows are rebuilt.
     */
    private void renderSearchRele(List<String> reList, String key) {
        if (reList == null || reList.size() == 0) {
            hideSearchRele();
            return;
        } else {
            layoutSearchRele.setVisibility(View.VISIBLE);
            layoutSearchTips.setVisibility(View.GONE);
            layoutSearchResult.setVisibility(View.GONE);
            layoutFilterView.setVisibility(View.GONE);
            layoutMoreView.setVisibility(View.GONE);
            listViewSearchRele.removeAllViews();
        }
        for (final String item : reList) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View viewItem = inflater.inflate(R.layout.item_search_match, listViewSearchRele, false);
            // Both texts are HTML-encoded before matching, so markup typed by the user stays
            // literal. Example: item a<b with key < becomes a&lt;b, and its &lt; is wrapped in the
            // highlight font tag.
            String replace = "<font color='" + "#ff3b30" + "'>" + TextUtils.htmlEncode(key) + "</font>";
            // literal replacement: the typed keyword is not a regular expression
            String text = TextUtils.htmlEncode(item).replace(TextUtils.htmlEncode(key), replace);
            TextView textView = (TextView) viewItem.findViewById(R.id.text_search_relative);
            textView.setText(Html.fromHtml(text));
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search(item);
                    input.getEditText().setText(item);
                    input.getEditText().setSelection(input.getEditText().getText().toString().trim().length());
                    input.clearFocus();
                }
            });
            listViewSearchRele.addView(viewItem);
        }
    }

    private void hideSearchRele() {
        layoutSearchRele.setVisibility(View.GONE);
    }

    /**
     * Fetches hot keywords unconditionally, unlike netReceiver, and turns on history.
     */
    public void isShowSearch() {
        getHotKeyword();
        showHistoryFlag = true;
        layoutSearchHistory.setVisibility(View.VISIBLE);
    }

    /**
     * Last filter button passed to setSelectView, used to tell a second tap on the same button
     * from a switch to another.
     */
    private View curSelectView;

    /**
     * A second tap on the open button closes the whole panel; any other tap clears every button's
     * selection, selects this one and shows only its list.
     */
    private void setSelectView(View view) {
        if (curSelectView == view && view.isSelected()) {
            view.setSelected(false);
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
            view.setSelected(true);
            filterRootView.setVisibility(View.VISIBLE);

            if (view.getId() == R.id.all_service_list_filter_city_tv) {
                filterCityView.setVisibility(View.VISIBLE);
                filterThemeView.setVisibility(View.GONE);
                filterDepartmentView.setVisibility(View.GONE);
                filterScreenView.setVisibility(View.GONE);
            } else if (view.getId() == R.id.all_service_list_filter_theme_tv) {
                filterCityView.setVisibility(View.GONE);
                filterThemeView.setVisibility(View.VISIBLE);
                filterDepartmentView.setVisibility(View.GONE);
                filterScreenView.setVisibility(View.GONE);
            } else if (view.getId() == R.id.all_service_list_filter_department_tv) {
                filterCityView.setVisibility(View.GONE);
                filterThemeView.setVisibility(View.GONE);
                filterDepartmentView.setVisibility(View.VISIBLE);
                filterScreenView.setVisibility(View.GONE);
            } else if (view.getId() == R.id.all_service_list_filter_screen_tv) {
                filterCityView.setVisibility(View.GONE);
                filterThemeView.setVisibility(View.GONE);
                filterDepartmentView.setVisibility(View.GONE);
                filterScreenView.setVisibility(View.VISIBLE);
            }
        }
        curSelectView = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.all_service_list_filter_city_tv) {
            setSelectView(v);
        } else if (v.getId() == R.id.all_service_list_filter_theme_tv) {
            setSelectView(v);
        } else if (v.getId() == R.id.all_service_list_filter_department_tv) {
            setSelectView(v);
        } else if (v.getId() == R.id.all_service_list_filter_screen_tv) {
            setSelectView(v);
        } else if (v.getId() == R.id.all_service_list_space_view) {
            filterRootView.setVisibility(View.GONE);
            filterCityTv.setSelected(false);
            filterThemeTv.setSelected(false);
            filterDepartmentTv.setSelected(false);
            filterScreenTv.setSelected(false);
        } else if (v.getId() == R.id.all_service_list_screen_reset) {
            initScreenList();
            isBoxExpress = false;
            isBoxGGFW = false;
            isBoxOL = false;
            isBoxXZSY = false;
        } else if (v.getId() == R.id.all_service_list_screen_confirm) {
            filterScreenTv.setSelected(false);
            filterScreenView.setVisibility(View.GONE);
            filterRootView.setVisibility(View.GONE);
            refreshData();
        }
    }

    /**
     * Hides the keyboard when the user drags across the suggestions; returning false lets the drag
     * keep scrolling them.
     */
    private View.OnTouchListener hideSoftInputListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE)
                SystemUtils.hideSoftInput(GovSearchPageActivity.this, 0);
            return false;
        }
    };

}
