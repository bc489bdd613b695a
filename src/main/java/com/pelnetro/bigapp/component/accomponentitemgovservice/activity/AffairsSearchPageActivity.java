/*
 * Runs the government-service search screen: a query box with live suggestions, hot keywords, a
 * per-user search history, and a tabbed pager of result lists. Typing triggers a suggestion
 * request; choosing a suggestion, hot keyword or history entry, or pressing Enter, goes through
 * search(), which records history, shows the result area and pushes the keyword into every result
 * fragment. The field mLastSearchKey links search() to the text watcher so that writing the chosen
 * keyword into the box does not fetch suggestions again. A request counter drops suggestion
 * responses that arrive after a newer request or a search. The pager is built once on first use
 * and afterwards only refreshed with new keywords.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.IAffairsSearchFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SearchResultDepartmentListFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SearchResultMatterListFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SearchResultMultipleListFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.SearchResultThemeListFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.ViewPagerAdapter;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.AutoFixViewGroup;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.innochina.core.entity.params.base.KeywordPrefixParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen state is set up in onCreate and bindViews, and later search calls rely on the views and
 * the pager built there.
 */
public class AffairsSearchPageActivity extends CommonActivity {

    private static final String SP_KEY_SEARCH_HISTORY = "SP_KEY_SEARCH_HISTORY";


    /**
     * Both values come from the launching intent and go unchanged to every result fragment with
     * each keyword, so they decide the scope of every query on this screen.
     */
    private String mode,areaCode;

    private View layoutSearchTips;
    private View layoutSearchResult;
    private View layoutSearchRele;
    private View layoutSearchHistory;

    private LinearLayout listViewSearchRele;
    private AutoFixViewGroup mSearchHistoryListview;
    /**
     * Ordered oldest first and mirrored in mSearchHistoryListview in reverse order, so the newest
     * entry is the top view; showSearchHistory replaces this list with the one parsed from
     * preferences.
     */
    private List<String> mSearchHistory = new ArrayList<>();

    private FontIconText clearIcon;
    private EditText input;

    private Context mContext;

    private boolean showHistoryFlag;//展示搜索历史

    /**
     * Caps the stored search history at 10 entries in addSearchHistory.
     */
    private static final int MAX_SEARCH_HISTORY_COUNT = 10;//搜索历史最大条数

    private String titleMultiple = "综合";
    private String titleTheme = "主题";
    private String titleDepartment = "部门";
    private String titleMatter = "事项";

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Starts with the four fixed titles and is rebuilt from mTabNamesList whenever initViewPager
     * runs.
     */
    private String[] mTabNames = {titleMultiple, titleTheme, titleDepartment,titleMatter};
    private List<String> mTabNamesList = new ArrayList<>();
    private List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Holds the keyword of the last search so that afterTextChanged can tell text written by a
     * search apart from user typing; an empty string means no such search is pending.
     */
    private String mLastSearchKey = "";
    private String baseUrl = GovServiceConstants.SEARCH_HEAD;
    private String mPositionId;
    /**
     * Raised by every suggestion request and every search; a suggestion response is applied only
     * if the counter still holds the value it got when sent.
     */
    private int mReleRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affairs_search_page);
        mPositionId = getIntent().getStringExtra("positionId");
        mode = getIntent().getStringExtra("mode");
        areaCode = getIntent().getStringExtra("areaCode");
        // Only the personal and legal-person modes get their own titles; any other mode value,
        // including a missing extra, gets the department title.
        if (GovServiceConstants.MODE_TYPE_PERSONAL.equals(mode)) {
            setCenterTitle("个人办事");
        } else if(GovServiceConstants.MODE_TYPE_LEAGAL.equals(mode)) {
            setCenterTitle("法人办事");
        } else {
            setCenterTitle("部门办事");
        }
        bindViews();
        // The EventBus registration and the broadcast receiver are both undone in onDestroy, so
        // they must stay paired with that method.
        EventBus.getDefault().register(this);
        registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        String url = "ACComponentItemStatistics://method/setEvent?eventId=" + "SEARCH_SERVICE" + "&extraParamsJsonStr=";
		ACUri uri = new ACUri(url);
		// Reports a statistics event through the router and ignores the callback result; the empty
		// extra-params value is sent as part of the URI.
		ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), uri, new RouterCallback() {
            @Override
            public void callback(Result result) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    private void bindViews() {
        String reqTag = null;
        if (getIntent() != null) {
            reqTag = getIntent().getStringExtra("KEY_INSTANCE_ID");
            if (StringUtil.isEmpty(reqTag)) {
            }
        }

        mContext = getApplicationContext();
        layoutSearchTips = findViewById(R.id.layout_search_tips);
        layoutSearchResult = findViewById(R.id.layout_search_result);
        layoutSearchRele = findViewById(R.id.search_rele_sv);
        listViewSearchRele = (LinearLayout) layoutSearchRele.findViewById(R.id.prefix_result_ll);
        listViewSearchRele.setOnTouchListener(hideSoftInputListener);
        mSearchHistoryListview = (AutoFixViewGroup) findViewById(R.id.list_search_history);
        layoutSearchHistory = findViewById(R.id.layout_search_history);
        input = (EditText) findViewById(R.id.common_search_tv);
        clearIcon = (FontIconText) findViewById(R.id.common_search_bar_cancle_fit);
        // The clear icon is made visible at all times, and tapping it empties the box, which in
        // turn makes afterTextChanged hide the results and the suggestions.
        clearIcon.setVisibility(View.VISIBLE);

        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setSingleLine();

        String searchHit = getIntent().getStringExtra("");
        if (!TextUtils.isEmpty(searchHit)) {
            input.setHint(searchHit);
            Selection.setSelection(input.getText(), input.getText().length());
        } else {
            input.setHint("请输入搜索内容");
        }

        clearIcon.setOnClickListener(v -> input.setText(""));
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter fires on both key down and key up, so acting only on ACTION_UP starts a
                // single search per press.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String name = input.getText().toString().trim();
                    // When the box is empty, the current hint becomes the query, and that hint may
                    // come from the "keyword" extra; search runs before setText so that
                    // afterTextChanged sees the matching mLastSearchKey and skips the suggestion
                    // request.
                    if (StringUtils.isEmpty(name)) {
                        CharSequence hint = input.getHint();
                        if (!StringUtils.isEmpty(hint)) {
                            search(hint.toString());
                            input.setText(hint);
                            input.setSelection(input.getText().length());
                            input.clearFocus();
                        }
                    } else {
                        search(name);
                    }
                }
                // Returning false leaves the key event to the EditText's default handling.
                return false;
            }

        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && editable.length() > 0) {
                    // An exact match with the last searched keyword means the text was written by
                    // a search, so suggestions stay hidden. Any other edit asks for suggestions
                    // and clears the marker, so later edits always fetch.
                    if (editable.toString().equals(mLastSearchKey)) {
                        hideSearchRele();
                    } else {
                        showSearchRele(editable.toString().trim());
                        mLastSearchKey = "";
                    }
                } else {
                    // An empty box drops back to the tips view, and hideResult also clears
                    // mLastSearchKey.
                    hideResult();
                    hideSearchRele();
                }
            }

        });
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a box that already holds text shows suggestions for it again.
                if (!StringUtils.isEmpty(input.getText().toString())) {
                    showSearchRele(input.getText().toString().trim());
                }
            }

        });
        if (getIntent() != null) {
            String hint = getIntent().getStringExtra("keyword");
            if (!StringUtils.isEmpty(hint)) {
                input.setHint(hint);
            }
        }

        findViewById(R.id.common_search_bar_cancle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                finish();
            }
        });
        mTabLayout = (SlidingTabLayout)findViewById(R.id.personal_info_tablayout);
        mViewPager = (ViewPager)findViewById(R.id.personal_info_viewpager);
        // These steps run in order: the pager is built before hideResult hides it, and
        // isShowSearch must set showHistoryFlag before showSearchHistory reads it, or history
        // stays hidden.
        initTabs();
        hideResult();
        isShowSearch();
        showSearchHistory();
        getHotKeyword();
    }

    /**
     * Shows cached hot keywords at once, then fetches them again and redraws only when the
     * response differs from the cached copy.
     */
    private void getHotKeyword() {

        //显示缓存数据
        final String serviceUrl = GovServiceConstants.SEARCH_HEAD + GovServiceConstants.SEARCH_HOT + mPositionId;
        String cacheResult = PageCache.get(this).getString(serviceUrl);
        if (cacheResult != null) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> list = (List<String>) GsonUtil.jsonToBean(cacheResult, type);
            showHotKeyword(list);
        }

        AppHttpResultHandler<Object> resultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // An empty result keeps whatever the cache already showed.
                if (result == null) {
                    return;
                }

                String serviceResultStr = result.toString();
                PageCache pageCache = PageCache.get(getApplicationContext());
                String localString = pageCache.getString(serviceUrl);
                // A response is saved and drawn only when the cache helper reports it differs from
                // the stored string, so a response equal to the cached one costs no redraw.
                if (!pageCache.equals(serviceResultStr, localString)) {
                    pageCache.saveString(serviceUrl, serviceResultStr);
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> list = (List<String>) GsonUtil.jsonToBean(serviceResultStr, type);
                    showHotKeyword(list);
                }
            }
        };
        AppHttpUtils.getJson(this, serviceUrl, resultHandler);
    }

    /**
     * An empty or null list leaves the hot-keyword panel in its current visibility, which the
     * layout decides at first; a non-empty list makes it visible and replaces all of its chips.
     */
    private void showHotKeyword(List<String> keywords) {
        if (keywords == null || keywords.size() == 0) {
            return;
        }
        findViewById(R.id.layout_hot_keyword).setVisibility(View.VISIBLE);

        AutoFixViewGroup viewgroup_keywor_list = (AutoFixViewGroup) findViewById(R.id.viewgroup_keywor_list);
        viewgroup_keywor_list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final String str : keywords) {
            View view = inflater.inflate(R.layout.item_search_hot, viewgroup_keywor_list, false);
            TextView text_keyword = (TextView) view.findViewById(R.id.text_keyword);
            text_keyword.setText(str);

            viewgroup_keywor_list.addView(view);
            // A chip runs the search before writing its text into the box, so the text watcher
            // sees mLastSearchKey equal to the text and does not request suggestions.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search(str);
                    input.setText(str);
                    input.setSelection(input.getText().toString().trim().length());
                    input.clearFocus();

                }
            });
        }
    }

    /**
     * Showing results also hides the suggestion panel, so the two never show at the same time
     * after a search.
     */
    private void showResult() {
        layoutSearchTips.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.VISIBLE);
        hideSearchRele();
    }

    private void hideResult() {
        mLastSearchKey = "";
        layoutSearchTips.setVisibility(View.VISIBLE);
        layoutSearchResult.setVisibility(View.GONE);
    }

    private void showSearchHistory() {
        // The history is stored as a JSON list under a key tied to the user; a missing value comes
        // back as the empty default and keeps the panel hidden.
        String json = (String) SharedPreferencesUtil.get(this, getSpKeySearchHistory(), "");
        if (showHistoryFlag && !StringUtils.isEmpty(json)) {
            layoutSearchHistory.setVisibility(View.VISIBLE);
            findViewById(R.id.button_clear_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showClearHistoryDialog();
                }
            });
            mSearchHistory = (List<String>) GsonUtil.jsonToBean(json, new TypeToken<List<String>>() {
            }.getType());
            // A stored "[]" is non-empty text but parses to an empty list, so this check hides the
            // panel after the history is cleared.
            if (mSearchHistory.size() == 0) {
                layoutSearchHistory.setVisibility(View.GONE);
                return;
            }
            // The whole view list is rebuilt from the parsed history each time, oldest first, and
            // each item is put on top.
            mSearchHistoryListview.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (final String str : mSearchHistory) {

                addSearchItemView(inflater, str);
            }
        } else {
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    private void addSearchItemView(LayoutInflater inflater, final String str) {
        View itemView = inflater.inflate(R.layout.item_search_history, mSearchHistoryListview, false);
        TextView textSearchItem = (TextView) itemView.findViewById(R.id.text_search_item);
        textSearchItem.setText(str);
        itemView.findViewById(R.id.button_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting one entry updates the list, the views and the stored JSON at once
                // through removeSearchHistory.
                removeSearchHistory(str);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(str);
                input.setText(str);
                input.setSelection(input.getText().toString().trim().length());
                input.clearFocus();
            }
        });
        mSearchHistoryListview.addView(itemView, 0);//搜索历史都是倒着的
    }

    private void showClearHistoryDialog() {

        CustomDialog dialog = new CustomDialog.Builder(this).setTitle("确认删除全部历史记录？").
                setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored list, drops the views, then reloads; the reload reads
                        // "[]" and hides the panel.
                        clearSearchHistory();
                        mSearchHistoryListview.removeAllViews();
                        showSearchHistory();

                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //不需要任何操作
            }
        }).create();
        dialog.show();
    }

    /**
     * Central entry point for every search source. It marks the keyword, cancels pending
     * suggestion responses by raising the counter, hides the keyboard, records history, shows
     * results and refreshes the tabs. Callers that then call setText on the box depend on
     * mLastSearchKey having been set first.
     */
    private void search(String str) {
        mLastSearchKey = str;
        mReleRequestSeq++;
        input.clearFocus();
        SystemUtils.hideSoftInput(this, 0);
        if (showHistoryFlag) {
            addSearchHistory(str);
        }
        showResult();

        initTabs();
    }

    private String getSpKeySearchHistory() {
        // Logged-out users share the bare key; a logged-in user with id 42 would use
        // SP_KEY_SEARCH_HISTORY42, so each account keeps its own history.
        String loginId = "";
        if (AppSessionUtils.getInstance().isLogin(this)) {
            loginId = AppSessionUtils.getInstance().getLoginInfo(this).getUserId();
        }
        return SP_KEY_SEARCH_HISTORY + loginId;
    }

    private void addSearchHistory(String str) {
        if (StringUtils.isEmpty(str)) {
            return;
        }
        // Removing any existing copy first moves a repeated keyword to the newest position instead
        // of storing it twice.
        removeSearchHistory(str);

        // Drops the oldest entry to make room. Because the view list is reversed, the oldest entry
        // is the last view: with ten entries, list index 0 matches view index 9.
        if (mSearchHistory.size() >= MAX_SEARCH_HISTORY_COUNT) {
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1);
            mSearchHistory.remove(0);
        }

        mSearchHistory.add(str);
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        // Rebuilds the views from the just-saved JSON, which also resyncs mSearchHistory with
        // storage.
        showSearchHistory();
    }

    private void removeSearchHistory(String str) {
        int index = -1;
        // Only the first equal entry is found; addSearchHistory keeps entries unique, so there is
        // at most one.
        for (int i = 0; i < mSearchHistory.size(); i++) {
            String h = mSearchHistory.get(i);
            if (h.equals(str)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // Example: history [a, b, c] is shown as views [c, b, a]; removing b (index 1) removes
            // view 3 - 1 - 1 = 1.
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1 - index);//搜索历史都是倒着的
            mSearchHistory.remove(index);
        }

        // The list is saved even when nothing matched, so storage always matches the in-memory
        // list after this call.
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        if (mSearchHistory.size() == 0) {
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    private void clearSearchHistory() {
        mSearchHistory.clear();
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
    }

    /**
     * 获取列表
     */
    private void initTabs() {

        // The first call builds the pager and the tab bar. Later calls go back to the first tab
        // and pass mLastSearchKey, with the mode, area and base URL, to every fragment before
        // asking it to refresh.
        if (mListFragment == null || mListFragment.size() == 0) {
            initViewPager();
            initTabLayout();
        } else {
            mViewPager.setCurrentItem(0);
            if (mListFragment != null && mListFragment.size() > 0) {
                String searchKey = mLastSearchKey;
                for (Fragment fragment : mListFragment) {
                    ((IAffairsSearchFragment)fragment).setKeyword(mode, areaCode, searchKey, baseUrl);
                    ((IAffairsSearchFragment)fragment).autoRefresh();
                }
            }
        }
        // Results replace suggestions, so the suggestion panel is hidden after every tab setup or
        // refresh.
        hideSearchRele();
    }

    private void initViewPager() {
        FragmentManager fragmentManage = getSupportFragmentManager();
        mListFragment.clear();
        mTabNamesList.clear();
        // The first build uses the box text, which is empty when called from bindViews, so the
        // fragments start with no keyword.
        String searchKey = input.getText().toString().trim();
        // Fragments already held by the fragment manager, for example after the activity is
        // recreated, are reused and given the keyword instead of being created again; any that do
        // not implement IAffairsSearchFragment are skipped.
        if (fragmentManage.getFragments() != null && fragmentManage.getFragments().size() > 0 && fragmentManage.getFragments().get(1) != null){
            for (Fragment fragment : fragmentManage.getFragments()) {
                if (fragment instanceof IAffairsSearchFragment) {
                    ((IAffairsSearchFragment)fragment).setKeyword(mode, areaCode, searchKey, baseUrl);
                    mListFragment.add(fragment);
                    mTabNamesList.add(getTabTitle(fragment));
                }
            }
        } else {
            // Three scopes are listed, so handleMultScpoes adds the combined tab first, giving tab
            // order combined, theme, department, matter at indices 0 to 3, which the "more"
            // listener relies on.
            List<String> scopes = new ArrayList<>();
            if (scopes.size() == 0) {
                scopes = new ArrayList<>();
                scopes.add("theme");
                scopes.add("department");
                scopes.add("matter");

            }
            handleMultScpoes(scopes, searchKey);
            for (String scope : scopes) {
                handleScopes(scope, searchKey);
            }
        }
        mTabNames = new String[mTabNamesList.size()];
        mTabNames = mTabNamesList.toArray(mTabNames);
        mViewPager.setAdapter(new ViewPagerAdapter(mListFragment, mTabNamesList, fragmentManage));
        // Keeping as many off-screen pages as there are fragments keeps every tab alive, so all of
        // them receive keyword updates and refreshes.
        mViewPager.setOffscreenPageLimit(mListFragment.size());
        mViewPager.setCurrentItem(0);
    }

    /**
     * Any fragment that is not one of the first three known types gets the matter title.
     */
    private String getTabTitle(Fragment fragment) {
        if (fragment instanceof SearchResultMultipleListFragment) {
            return titleMultiple;
        } else if (fragment instanceof SearchResultThemeListFragment) {
            return titleTheme;
        } else if (fragment instanceof SearchResultDepartmentListFragment) {
            return titleDepartment;
        }
        return titleMatter;
    }

    private void handleMultScpoes(List<String> scpoes, String searchKey) {
        if (scpoes == null) {
            return;
        }
        // The combined tab appears only when more than one scope exists; with a single scope there
        // is nothing to combine.
        if (scpoes.size() > 1) {
            SearchResultMultipleListFragment.OnClickMoreListener onClickMoreListener = new SearchResultMultipleListFragment.OnClickMoreListener() {
                @Override
                public void onClikc(int moreType) {
                    // Each "more" type switches to the fixed pager index of its scope's tab; other
                    // values are ignored.
                    switch (moreType) {
                        case SearchResultMultipleListFragment.TYPE_THEME:
                            mViewPager.setCurrentItem(1);
                            break;
                        case SearchResultMultipleListFragment.TYPE_DEPARTMENT:
                            mViewPager.setCurrentItem(2);
                            break;
                        case SearchResultMultipleListFragment.TYPE_MATTER:
                            mViewPager.setCurrentItem(3);
                    }
                }
            };
            //直接创建、展示综合list的fragment
            SearchResultMultipleListFragment mMultipleFragment = SearchResultMultipleListFragment.createNew(mode, areaCode, searchKey, baseUrl, onClickMoreListener);
            mListFragment.add(mMultipleFragment);
            mTabNamesList.add(titleMultiple);
        }
    }

    /**
     * Each known scope adds its fragment and its title in the same step, keeping mListFragment and
     * mTabNamesList in the same order for the adapter; unknown scope names add nothing.
     */
    private void handleScopes(String scope, String searchKey) {
        switch (scope) {
            case "theme":
                //显示主题list
                SearchResultThemeListFragment mThemeFragment = SearchResultThemeListFragment.createNew(mode, areaCode, searchKey, baseUrl);
                mListFragment.add(mThemeFragment);
                mTabNamesList.add(titleTheme);
                break;
            case "department":
                //显示部门list
                SearchResultDepartmentListFragment mDeptFragment = SearchResultDepartmentListFragment.createNew(mode, areaCode, searchKey, baseUrl);
                mListFragment.add(mDeptFragment);
                mTabNamesList.add(titleDepartment);
                break;
            case "matter":
                //显示事项list
                SearchResultMatterListFragment mMatterFragment = SearchResultMatterListFragment.createNew(mode, areaCode, searchKey);
                mListFragment.add(mMatterFragment);
                mTabNamesList.add(titleMatter);
                break;
        }
    }

    /**
     * The tab bar is bound to the pager even when hidden, so it is in place if an event shows it
     * later.
     */
    private void initTabLayout() {
        if (mListFragment.size() <= 1) {
            //如果没有其他需要展示的item类型 就隐藏tablayout
            mTabLayout.setVisibility(View.GONE);

        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * 根据综合搜索结果显示/隐藏tab栏
     *
     * @param event 0：有搜索结果，-2：等待其它tab搜索结果，其它：无搜索结果
     */
    @Subscribe
    public void onEventMainThread(SearchResultMultipleListFragment.CommonRefreshEvent event) {
        // Events can arrive before bindViews has built the tab bar, so they are ignored until it
        // exists.
        if (mTabLayout == null) {
            return;
        }
        if (event.getValue() == 0) {
            //有搜索结果
            hideEmptyView();
            hideLoadingView();
        } else if (event.getValue() == -2) {
            //无搜索结果，等待其它tab搜索结果
            showLoadingView();
        } else {
            //综合为空，其它tab也为空
            hideLoadingView();
        }
        // The tab bar shows only when the combined list reports results; the waiting and empty
        // states both hide it.
        mTabLayout.setVisibility(event.getValue() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public View initEmptyView() {
        // Builds the blank-result view used by the common activity's empty state, with a grey
        // background, the common blank image and the search-specific tip.
        View view = LayoutInflater.from(mCommonContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        view.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));
        ImageView blank_iv = (ImageView) view.findViewById(R.id.blank_iv);
        blank_iv.setImageResource(R.drawable.img_blank_common);
        TextView blank_tip_tv = (TextView) view.findViewById(R.id.blank_tip_tv);
        blank_tip_tv.setText(R.string.blank_account_search);
        // The no-op listener makes the view clickable, so taps on the blank view are consumed
        // instead of reaching the views under it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    /**
     * 获取联想词
     * @param search 输入的前缀
     */
    private void showSearchRele(final String search) {
        String headUrl = GovServiceConstants.SEARCH_HEAD;
        String serviceUrl =  GovServiceConstants.GET_SEARCH_KEYWORD_PREFIX;
        KeywordPrefixParams params = new KeywordPrefixParams();
        params.setPrefix(search);
        // Each request takes a new counter value; if "ab" is sent as 1 and "abc" as 2, a late
        // reply for 1 finds the counter at 2 and is dropped, and so is any reply that arrives
        // after a search.
        final int seq = ++mReleRequestSeq;
        AppHttpResultHandler<Object> appHttpResultHandler=new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (seq != mReleRequestSeq) {
                    return;
                }
                List<String> releList = null;
                // A null or blank result is passed on as a null list, which renderSearchRele
                // treats as no suggestions.
                if (result != null && !StringUtils.isEmpty(result.toString())) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    releList = (List<String>) GsonUtil.jsonToBean(result.toString(), type);
                }
                renderSearchRele(releList, search);
            }
        };
        AppHttpUtils.postJson(this, headUrl+serviceUrl, GsonUtil.objectToJSON(params), appHttpResultHandler);

    }

    /**
     * Draws one tappable row per suggestion, with every occurrence of the typed text in red.
     */
    private void renderSearchRele(List<String> releList, String key) {
        // With no suggestions, the panel is hidden. If it was showing, the tips view comes back;
        // otherwise the tips or result view is left as it was.
        if (releList == null || releList.size() == 0) {
            if (layoutSearchRele.getVisibility() == View.VISIBLE) {
                layoutSearchTips.setVisibility(View.VISIBLE);
            }
            hideSearchRele();
            return;
        }
        layoutSearchRele.setVisibility(View.VISIBLE);
        // The suggestion panel takes the place of both the tips and the result area while it is
        // shown.
        layoutSearchTips.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.GONE);
        listViewSearchRele.removeAllViews();
        for (final String item : releList) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View viewItem = inflater.inflate(R.layout.item_search_match, listViewSearchRele, false);
            String regex = "<font color='#ff3b30'>"+key+"</font>";
            // 按字面替换，输入中的正则特殊字符不会出错
            String showText = item.replace(key, regex);
            TextView textSearchItem = (TextView) viewItem.findViewById(R.id.text_search_relative);
            textSearchItem.setText(Html.fromHtml(showText));
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // As with hot keywords, search runs before setText, so writing the suggestion
                    // into the box does not request suggestions for it.
                    search(item);
                    input.setText(item);
                    input.setSelection(input.getText().toString().trim().length());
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
     * Turns on history recording and display; search and showSearchHistory both check
     * showHistoryFlag.
     */
    public void isShowSearch() {
        showHistoryFlag = true;
        layoutSearchHistory.setVisibility(View.VISIBLE);
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    // 滑动时隐藏软键盘
    private View.OnTouchListener hideSoftInputListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                SystemUtils.hideSoftInput(AffairsSearchPageActivity.this, 0);
            }
            return false;
        }
    };
}
