/*
 * Runs a search screen with three alternating panels: a tips panel with hot keywords and local
 * history, a suggestion list fetched as the user types, and a tab pager of result pages. A
 * navigation config, looked up from the KEY_INSTANCE_ID extra, decides whether hot keywords and
 * history are used and which result scopes get pages. Typing posts the text as a prefix and lists
 * matching terms. Entering text or tapping a hot, history or suggested term runs search(), which
 * records history, shows the result panel and pushes the term into every result page. The event
 * bus and the reconnect broadcast receiver are registered in onCreate and released in onDestroy.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentsearch.adapter.ViewPagerFragmentPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment.SearchResultMultipleListFragment;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment.SearchResultNewsListFragment;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment.SearchResultServiceListFragment;
import com.pelnetro.innochina.core.entity.params.base.KeywordPrefixParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.view.AutoFixViewGroup;
import com.pelnetro.common.view.BaseInputLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen state lives in the fields below: which panel is visible, the history list mirrored by its
 * views, and the parallel lists of result pages and their titles.
 */
public class SearchPageActivity extends CommonActivity {

    /**
     * Only a prefix: getSpKeySearchHistory appends the logged-in user id, so each user keeps a
     * separate history.
     */
    private static final String SP_KEY_SEARCH_HISTORY = "SP_KEY_SEARCH_HISTORY";

    private Context mContext;
    private View layoutSearchTips;
    private View layoutSearchResult;
    private View layoutSearchRele;
    private View layoutSearchHistory;
    private LinearLayout listViewSearchRele;

    private BaseInputLinearLayout input;
    private LinearLayout mSearchHistoryListview;
    /**
     * Ordered oldest first, newest last, while its views are inserted at the top, so list index i
     * sits at view position size-1-i; for [a, b, c] the views read c, b, a. removeSearchHistory
     * and addSearchHistory rely on this mirror.
     */
    private List<String> mSearchHistory = new ArrayList<>();

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Upper bound enforced by addSearchHistory, which drops the oldest entry before appending once
     * the list holds this many.
     */
    private static final int MAX_SEARCH_HISTORY_COUNT = 10;

    private String titleMultiple = "综合";
    private String titleService = "服务";
    private String titleNews = "资讯";
    private String titleSend = "发文";
    private String titleReceiving = "收文";
    private String titleManage = "事件";
    private String titleIssuse = "议题";
    /**
     * Starts with the three default titles, but initViewPager replaces it with a copy of
     * mTabNamesList before handing it to the pager adapter.
     */
    private String[] mTabNames = new String[]{titleMultiple, titleService, titleNews};

    /**
     * Parallel to mListFragment: the title at index i labels the page at index i, so both lists
     * are always appended together.
     */
    private List<String> mTabNamesList = new ArrayList<>();
    private List<Fragment> mListFragment = new ArrayList<>();
    /**
     * Holds the term of the last search so the TextWatcher can tell programmatic text changes from
     * typing. search() sets it, hideResult and any differing edit reset it to empty.
     */
    private String mLastSearchKey = "";
    private String baseUrl = ContactsUrl.SEARCH_HEAD;
    /**
     * Read from the positionId extra; appended to the hot keyword URL and passed to every result
     * page.
     */
    private String mPositionId;
    /**
     * Stays false unless isShowSearch finds history enabled in the config; while false, searches
     * are not saved and the history panel stays hidden.
     */
    private boolean showHistoryFlag;

    private ComponentNavigationDTO componentNavigationDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        // Must be read before bindViews, because bindViews builds the result pages and may fetch
        // hot keywords with it.
        mPositionId = getIntent().getStringExtra("positionId");
        bindViews();
        // Registered after bindViews, so onEventMainThread only runs once the tab layout exists.
        EventBus.getDefault().register(this);
        registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        String uriStr = "ACComponentItemStatistics://method/setEvent?eventId=SEARCH_SERVICE&extraParamsJsonStr=";
        // Fire-and-forget statistics event; the empty callback ignores the result.
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(uriStr), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate so the activity is not kept alive by the bus
        // or the receiver.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    private void bindViews() {
        // Loads the navigation config only when a non-empty KEY_INSTANCE_ID extra is present;
        // otherwise componentNavigationDTO stays null and the defaults apply everywhere.
        if (getIntent() != null){
            String instanceId = getIntent().getStringExtra("KEY_INSTANCE_ID");
            if (!StringUtil.isEmpty(instanceId)){
                Object object = ModuleManager.getConfig(instanceId);
                componentNavigationDTO = (ComponentNavigationDTO) object;
            }
        }
        mContext = getApplicationContext();
        layoutSearchTips = findViewById(R.id.layout_search_tips);
        layoutSearchResult = findViewById(R.id.layout_search_result);
        layoutSearchRele = findViewById(R.id.search_rele_sv);
        listViewSearchRele = (LinearLayout) layoutSearchRele.findViewById(R.id.prefix_result_ll);
        // Dragging the suggestion list hides the soft keyboard.
        listViewSearchRele.setOnTouchListener(hideSoftInputListener);

        mSearchHistoryListview = (LinearLayout) findViewById(R.id.list_search_history);

        layoutSearchHistory = findViewById(R.id.layout_search_history);

        input = (BaseInputLinearLayout) findViewById(R.id.search_input_ll);

        // The keyboard shows a search action and the box stays on one line, so Enter reaches the
        // key listener below.
        input.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.getEditText().setSingleLine();

        String strKey = getIntent().getStringExtra("");

        if (!TextUtils.isEmpty(strKey)) {
            input.getEditText().setHint(strKey);
            Selection.setSelection(input.getEditText().getText(), input.getEditText().getText().length());
        } else {
            input.getEditText().setHint("");
        }

        input.getIconClearInput().setTextColor(getResources().getColor(R.color.toolbarTextHint));

        input.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacts only on key release, so one press runs one search. Typed text is searched
                // as is; with an empty box, the hint is searched and copied into the box instead.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    String inputString = input.getEditTextContent().intern();
                    if (StringUtils.isEmpty(inputString)) {
                        CharSequence hint = input.getEditText().getHint();
                        if (!StringUtils.isEmpty(hint)) {
                            // search() must run before setText: it stores the term in
                            // mLastSearchKey, so the TextWatcher fired by setText sees a match and
                            // hides suggestions instead of fetching them.
                            search(hint.toString());
                            //设置输入框
                            input.getEditText().setText(hint);
                            input.getEditText().setSelection(input.getEditTextContent().length());
                            input.getEditText().clearFocus();
                        }
                    } else {
                        search(inputString);
                    }
                }
                // Returning false leaves the key event unconsumed, so the editor still handles it.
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
            public void afterTextChanged(Editable s) {
                // Example: after searching "tax" the box holds "tax", which equals mLastSearchKey,
                // so suggestions are hidden. Typing "taxi" differs, so a prefix request for "taxi"
                // is sent and the stored key is cleared, making every later edit fetch
                // suggestions. Clearing the box returns to the tips panel.
                if (s != null && s.length() > 0) {
                    if (s.toString().equals(mLastSearchKey)) {
                        hideSearchRele();
                    } else {
                        showSearchRele(s.toString());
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
            public void onClick(View v) {
                // Tapping a non-empty box fetches suggestions again, for example after a search
                // has hidden them.
                if (!StringUtils.isEmpty(input.getEditText().getText())) {
                    showSearchRele(input.getEditText().getText().toString());
                }
            }
        });

        //设置光标颜色
        SystemUtils.setTextCursor(input.getEditText(), R.drawable.shape_cursor_white);
        // Overrides the earlier hint, and Enter on an empty box then searches this keyword.
        if (getIntent() != null) {
            String key = getIntent().getStringExtra("keyword");
            if (!StringUtils.isEmpty(key)) {
                input.getEditText().setHint(key);
            }
        }

        // Close button: hides the keyboard first, then finishes the activity.
        findViewById(R.id.fragment_fit_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                finish();
            }
        });

        mTabLayout = (SlidingTabLayout) this.findViewById(R.id.personal_info_tablayout);
        mViewPager = (ViewPager) this.findViewById(R.id.personal_info_viewpager);

        // Order matters: isShowSearch sets showHistoryFlag before showSearchHistory tests it.
        // initTabs runs first with the still-empty box, so the result pages already exist when the
        // first search happens.
        initTabs();
        hideResult();
        isShowSearch();
        showSearchHistory();
    }

    /**
     * 获取热门搜索
     */
    private void getHotKeyword() {
        // Shows the cached list at once when present, then requests the list from the network
        // under the same URL, which is also the cache key.
        final String url = ContactsUrl.SEARCH_HEAD + ContactsUrl.SEARCH_HOT + mPositionId ;
        String oldJson = PageCache.get(this).getString(url);
        if (oldJson != null) {
            List<String> hotKeywordList = GsonUtil.jsonToBean(oldJson, new TypeToken<List<String>>() {
            }.getType());
            showHotKeyword(hotKeywordList);
        }
        AppHttpUtils.getJson(SearchPageActivity.this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result == null) {
                    return;
                }

                String json = result.toString();

                PageCache pageCache = PageCache.get(getApplicationContext());
                String oldJson = pageCache.getString(url);
                // An unchanged response is neither saved nor re-rendered, so the list drawn from
                // the cache stays as it is.
                if (pageCache.equals(json, oldJson)) {
                    return;
                }
                pageCache.saveString(url, json);

                List<String> hotKeywordList = GsonUtil.jsonToBean(json, new TypeToken<List<String>>() {
                }.getType());
                showHotKeyword(hotKeywordList);
            }
        });
    }

    /**
     * 显示热门搜索
     *
     * @param hotKeywordList 热门搜索词列表
     */
    private void showHotKeyword(List<String> hotKeywordList) {
        // A null or empty list returns early and leaves the panel's visibility as it was.
        if (hotKeywordList != null && hotKeywordList.size() != 0) {
            findViewById(R.id.layout_hot_keyword).setVisibility(View.VISIBLE);
        } else {
            return;
        }

        AutoFixViewGroup viewGroupKeywordList = (AutoFixViewGroup) findViewById(R.id.viewgroup_keywor_list);
        // Cleared first because this can run several times, from the cache, the network and each
        // reconnect, and must not stack duplicate chips.
        viewGroupKeywordList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final String item : hotKeywordList) {

            View itemView = inflater.inflate(R.layout.item_search_hot, viewGroupKeywordList, false);

            TextView keyword = (TextView) itemView.findViewById(R.id.text_keyword);
            keyword.setText(item);

            viewGroupKeywordList.addView(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same sequence as the Enter handler: search first, so the text change that
                    // follows does not fetch suggestions.
                    search(item);
                    //设置输入框
                    input.getEditText().setText(item);
                    input.getEditText().setSelection(input.getEditTextContent().length());
                    input.getEditText().clearFocus();
                }
            });
        }
    }

    /**
     * 显示搜索结果
     */
    private void showResult() {
        layoutSearchTips.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.VISIBLE);
        hideSearchRele();
    }

    /**
     * 隐藏搜索结果
     */
    private void hideResult() {
        // Resetting the key here means the next text change, even one equal to the old term,
        // fetches suggestions.
        mLastSearchKey = "";
        layoutSearchTips.setVisibility(View.VISIBLE);
        layoutSearchResult.setVisibility(View.GONE);
    }

    /**
     * 显示历史搜索 本地缓存
     */
    private void showSearchHistory() {

        // Rebuilds the panel from storage each time. The panel is hidden when history is disabled,
        // when nothing is stored, or when the stored list has no entries.
        String searchHistListStr = (String) SharedPreferencesUtil.get(this, getSpKeySearchHistory(), "");
        if (!showHistoryFlag || StringUtils.isEmpty(searchHistListStr)) {
            layoutSearchHistory.setVisibility(View.GONE);
            return;
        } else {
            layoutSearchHistory.setVisibility(View.VISIBLE);
        }

        //清空历史搜索
        findViewById(R.id.button_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();
            }
        });

        // Replaces the in-memory list with the stored copy, so the stored JSON is the source of
        // truth after each render.
        mSearchHistory = GsonUtil.jsonToBean(searchHistListStr, new TypeToken<List<String>>() {
        }.getType());


        if (mSearchHistory.size() == 0) {
            layoutSearchHistory.setVisibility(View.GONE);
            return;
        }

        mSearchHistoryListview.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each entry is inserted at the top, so the newest term ends up first on screen.
        for (final String str : mSearchHistory) {
            addSearchItemView(inflater, str);
        }
    }

    private void addSearchItemView(LayoutInflater inflater, final String searchStr) {
        View searchItemView = inflater.inflate(R.layout.item_search_history, mSearchHistoryListview, false);

        TextView searchItem = (TextView) searchItemView.findViewById(R.id.text_search_item);
        searchItem.setText(searchStr);

        //删除按钮
        View buttonDelete = searchItemView.findViewById(R.id.button_delete);
        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes only this term; the rest of the panel stays.
                removeSearchHistory(searchStr);
            }
        });

        //点击历史记录搜索
        searchItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchStr);
                //设置输入框
                input.getEditText().setText(searchStr);
                input.getEditText().setSelection(input.getEditTextContent().length());
                input.getEditText().clearFocus();
            }
        });

        // Inserting at index 0 is what keeps views in reverse order of mSearchHistory.
        mSearchHistoryListview.addView(searchItemView, 0);
    }

    /**
     * 清空所有搜索 对话框
     */
    private void showClearHistoryDialog() {
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("确认删除全部历史记录？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clearSearchHistory empties only the list and its stored copy, so the
                        // views are removed here. The panel is then re-rendered from the now empty
                        // store.
                        clearSearchHistory();
                        mSearchHistoryListview.removeAllViews();
                        showSearchHistory();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    /**
     * 开始搜索
     */
    private void search(String searchStr) {

        // Steps in order: remember the term so the box update does not trigger suggestions, hide
        // the keyboard, save to history when enabled, show the result panel, then push the term
        // into the result pages through initTabs.
        mLastSearchKey = searchStr;
        input.getEditText().clearFocus();
        SystemUtils.hideSoftInput(this, 0);
        if (showHistoryFlag) {
            addSearchHistory(searchStr);
        }
        showResult();

        // By now the pages built in bindViews exist, so this takes the branch that sets the
        // keyword and refreshes every page.
        initTabs();
        String uriStr = "ACComponentItemStatistics://method/setEvent?eventId=SEARCH_SUCCESS&extraParamsJsonStr=";
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uriStr), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
            }
        });
    }


    private String getSpKeySearchHistory() {
        // Example: a logged-in user with id 42 uses "SP_KEY_SEARCH_HISTORY42"; when logged out the
        // bare prefix is the key.
        String userId = "";
        if (AppSessionUtils.getInstance().isLogin(this)) {
            userId = AppSessionUtils.getInstance().getLoginInfo(this).getUserId();
        }
        return SP_KEY_SEARCH_HISTORY + userId;
    }

    /**
     * 保存本地搜索历史记录
     *
     * @param searchStr
     */
    private void addSearchHistory(String searchStr) {
        // Empty terms are ignored. Removing an existing copy first moves a repeated term to the
        // newest end instead of storing it twice.
        if (StringUtils.isEmpty(searchStr)) {
            return;
        }
        removeSearchHistory(searchStr);
        // Example: with 10 entries and a new term not yet saved, the oldest entry and its bottom
        // view go, the term is appended, and the count stays 10.
        if (mSearchHistory.size() >= MAX_SEARCH_HISTORY_COUNT) {
            // When the list is full (MAX_SEARCH_HISTORY_COUNT, 10 entries),
            // the oldest entry is list index 0. That entry is the bottom view, at size-1.
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1);
            mSearchHistory.remove(0);
        }
        // The store is written before showSearchHistory, which rebuilds the panel from it, so the
        // new term appears at the top.
        mSearchHistory.add(searchStr);
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        showSearchHistory();
    }

    private void removeSearchHistory(String searchStr) {
        int delIndex = -1;
        // Only the first match is removed; addSearchHistory keeps terms unique, so there is at
        // most one.
        for (int i = 0; i < mSearchHistory.size(); i++) {
            String item = mSearchHistory.get(i);
            if (item.equals(searchStr)) {
                delIndex = i;
                break;
            }
        }
        if (delIndex >= 0) {
            // Mirrors the list index into view order: for [a, b, c] removing b (index 1) removes
            // view 3-1-1 = 1, the middle row of c, b, a.
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1 - delIndex);
            mSearchHistory.remove(delIndex);
        }
        // The list is saved even when the term was not found.
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        if (mSearchHistory.size() == 0) {
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 清空本地搜索历史记录
     */
    private void clearSearchHistory() {
        mSearchHistory.clear();
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
    }

    /**
     * The first call builds the pages and tab strip. Later calls go back to the first page and
     * hand mLastSearchKey, baseUrl and mPositionId to each page, then refresh it, so each page in
     * mListFragment must implement ISearchFragment.
     */
    private void initTabs() {
        if (mListFragment == null || mListFragment.size() == 0) {
            initViewPager();
            initTabLayout();
        } else {
            mViewPager.setCurrentItem(0);
            if (mListFragment != null && mListFragment.size() > 0) {
                String key = mLastSearchKey;
                for (Fragment fragment : mListFragment) {
                    ((ISearchFragment) fragment).setKeyword(key, baseUrl, mPositionId);
                    ((ISearchFragment) fragment).autoRefresh();
                }
            }
        }
        hideSearchRele();
    }

    /**
     * Two sources for pages. When the fragment manager already holds fragments, as it does when
     * the activity is recreated, those implementing ISearchFragment are reused. Otherwise pages
     * are built from the configured scopes.
     */
    private void initViewPager() {
        FragmentManager fragmentManage = getSupportFragmentManager();
        mListFragment.clear();
        mTabNamesList.clear();

        // At the first call from bindViews the box is normally empty, so pages start with no
        // keyword.
        final String searchStr = input.getEditTextContent();
        if ((fragmentManage.getFragments() != null)
                && (fragmentManage.getFragments().size() > 0)
                && (fragmentManage.getFragments().get(0) != null)) {
            for (Fragment fragment : fragmentManage.getFragments()) {
                if (fragment instanceof ISearchFragment) {
                    mListFragment.add(fragment);
                    // A restored page gets back the title its kind was given when it was built.
                    mTabNamesList.add(fragment instanceof SearchResultMultipleListFragment ? titleMultiple
                            : fragment instanceof SearchResultServiceListFragment ? titleService
                            : fragment instanceof SearchResultNewsListFragment ? titleNews : "");
                    ((ISearchFragment)fragment).setKeyword(searchStr, baseUrl, mPositionId);
                }
            }
        } else {
            List<String> scpoes = null;
            // componentNavigationDTO is loaded from KEY_INSTANCE_ID in bindViews when that extra
            // is present.
            if(componentNavigationDTO != null && componentNavigationDTO.getOptions() != null){
                scpoes = componentNavigationDTO.getOptions().getSearchScope();
            }
            // Default scopes: with ["service", "news"], the combined page is added first, then
            // service and news, giving three tabs.
            if(scpoes == null || scpoes.size() == 0){
                scpoes = new ArrayList<>();
                scpoes.add("service");
                scpoes.add("news");
            }
            // The combined page is added before the per-scope pages; getIndex depends on it being
            // at page 0.
            handleMultScpoes(scpoes, searchStr);
            for (String scpoe : scpoes) {
                handleScopes(scpoe, searchStr);
            }
        }

        // The title array passed to the adapter is rebuilt from mTabNamesList, so titles and pages
        // have the same order.
        mTabNames = new String[mTabNamesList.size()];
        mTabNames = mTabNamesList.toArray(mTabNames);
        mViewPager.setAdapter(new ViewPagerFragmentPagerAdapter(fragmentManage, mListFragment, mTabNames));
        // Setting the limit to the page count keeps all pages alive while the user swipes.
        mViewPager.setOffscreenPageLimit(mListFragment.size());//缓存页数和

        mViewPager.setCurrentItem(0);
    }

    /**
     * Adds the combined page only when there is more than one scope. Its "more" callback turns to
     * the page of the matching scope.
     */
    private void handleMultScpoes(final List<String> scpoes, String searchStr) {
        if (scpoes == null) {
            return;
        }
        if (scpoes.size() > 1) {
            SearchResultMultipleListFragment.OnClickMoreListener onClickMoreListener = new SearchResultMultipleListFragment.OnClickMoreListener() {
                @Override
                public void onClikc(String type) {
                    int index = -1;
                    // The two switches first map a type to a code and then the code back to that
                    // same type, so the effect is getIndex(scpoes, type) for the six known types.
                    // Any other type leaves index at -1 and the page does not change.
                    switch (type) {
                        case "news"://新闻
                            index = 1;
                            break;
                        case "service"://服务
                            index = 0;
                            break;
                        case "ACComponentItemSend"://发文
                            index = 2;
                            break;
                        case "ACComponentItemReceiving"://收文
                            index = 3;
                            break;
                        case "ACComponentThingsManage"://事件
                            index = 4;
                            break;
                        case "ACComponentItemIssue"://议题
                            index = 5;
                            break;
                    }
                    switch (index) {
                        case 0:
                            mViewPager.setCurrentItem(getIndex(scpoes, "service"));
                            break;
                        case 1:
                            mViewPager.setCurrentItem(getIndex(scpoes, "news"));
                            break;
                        case 2:
                            mViewPager.setCurrentItem(getIndex(scpoes, "ACComponentItemSend"));
                            break;
                        case 3:
                            mViewPager.setCurrentItem(getIndex(scpoes, "ACComponentItemReceiving"));
                            break;
                        case 4:
                            mViewPager.setCurrentItem(getIndex(scpoes, "ACComponentThingsManage"));
                            break;
                        case 5:
                            mViewPager.setCurrentItem(getIndex(scpoes, "ACComponentItemIssue"));
                            break;
                    }
                }
            };
            SearchResultMultipleListFragment mMultipleFragment = SearchResultMultipleListFragment.createNew(searchStr, baseUrl, mPositionId,
                    scpoes, onClickMoreListener);
            mListFragment.add(mMultipleFragment);
            mTabNamesList.add(titleMultiple);
        }
    }

    /**
     * Returns the scope's position plus one, because the combined page occupies page 0. Example:
     * scopes [service, news] and type "news" give 2. A type not in the list gives 1.
     */
    private int getIndex(List<String> scpoes, String type) {
        int scpoeSize = scpoes.size();
        int result = 1;
        for (int i = 0; i < scpoeSize; i++) {
            String scpoe = scpoes.get(i);
            if (scpoe.equals(type)) {
                result = i + 1;
                break;
            }
        }
        return result;
    }

    /**
     * service and news pages are built here. The four other scopes ask another component for its
     * page through a router URI that carries the keyword, baseUrl and positionId. Unknown scope
     * strings add nothing.
     */
    private void handleScopes(String scopeStr, final String searchStr) {
        int scopeIndex = -1;
        switch (scopeStr) {
            case "news"://新闻
                scopeIndex = 1;
                break;
            case "service"://服务
                scopeIndex = 0;
                break;
            case "ACComponentItemSend"://发文
                scopeIndex = 2;
                break;
            case "ACComponentItemReceiving"://收文
                scopeIndex = 3;
                break;
            case "ACComponentThingsManage"://事件
                scopeIndex = 4;
                break;
            case "ACComponentItemIssue"://议题
                scopeIndex = 5;
                break;
        }
        switch (scopeIndex) {
            case 0:
                SearchResultServiceListFragment mServiceFragment = SearchResultServiceListFragment.createNew(searchStr, baseUrl);
                mListFragment.add(mServiceFragment);
                mTabNamesList.add(titleService);
                break;
            case 1:
                SearchResultNewsListFragment mNewsFragment = SearchResultNewsListFragment.createNew(searchStr, baseUrl);
                mListFragment.add(mNewsFragment);
                mTabNamesList.add(titleNews);
                break;
            case 2:
                String routerStrSend = "ACComponentItemSend://method/getSearchResultFragment?keywork=" + searchStr + "&baseUrl="
                        + baseUrl + "&positionId=" + mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(routerStrSend), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        // The page and its title are added together, and only when the router
                        // reports code 0; any other outcome adds neither.
                        if (result != null && result.getCode() == 0) {
                            Fragment fragment = result.getData();
                            mListFragment.add(fragment);
                            mTabNamesList.add(titleSend);
                        }
                    }
                });
                break;
            case 3:
                String routerStrReceiving = "ACComponentItemReceiving://method/getSearchResultFragment?keywork=" + searchStr + "&baseUrl="
                        + baseUrl + "&positionId=" + mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(routerStrReceiving), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        if (result != null && result.getCode() == 0) {
                            Fragment fragment = result.getData();
                            mListFragment.add(fragment);
                            mTabNamesList.add(titleReceiving);
                        }
                    }
                });
                break;
            case 4:
                String routerStrMultipleThings = "ACComponentThingsManage://method/getSearchResultFragment?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(routerStrMultipleThings), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        if (result != null && result.getCode() == 0) {
                            Fragment fragment = result.getData();
                            mListFragment.add(fragment);
                            mTabNamesList.add(titleManage);
                        }
                    }
                });
                break;
            case 5:
                String routerStrIssue = "ACComponentItemIssue://method/getSearchResultFragment?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(routerStrIssue), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(Result<Fragment> result) {
                        if (result != null && result.getCode() == 0) {
                            Fragment fragment = result.getData();
                            mListFragment.add(fragment);
                            mTabNamesList.add(titleIssuse);
                        }
                    }
                });
                break;
        }
    }

    private void initTabLayout() {
        // With one page or none the tab strip is hidden; the strip is still bound to the pager
        // either way.
        if (mListFragment.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        mTabLayout.setViewPager(mViewPager);
    }

    @Subscribe
    public void onEventMainThread(SearchResultMultipleListFragment.CommonRefreshEvent event) {
        if (mTabLayout == null) {
            return;
        }
        if (event.getValue() == View.VISIBLE) {
            hideEmptyView();
            hideLoadingView();
        } else if (event.getValue() == -2) {
            showLoadingView();
        } else {
            hideLoadingView();
        }
        mTabLayout.setVisibility(event.getValue() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public View initEmptyView() {
        View emptyView = LayoutInflater.from(mCommonContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        emptyView.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));
        ImageView blankImageView = (ImageView) emptyView.findViewById(R.id.blank_iv);
        blankImageView.setImageResource(R.drawable.img_blank_common);
        TextView blankTextView = (TextView) emptyView.findViewById(R.id.blank_tip_tv);
        blankTextView.setText(R.string.blank_account_search);
        // Setting a click listener makes the view clickable, so taps on it are consumed rather
        // than passed to the views beneath.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return emptyView;
    }

    /**
     * 搜索相关
     *
     * @param searchStr
     */
    private void showSearchRele(final String searchStr) {
        // Posts the typed text as a prefix. A null or empty response becomes a null list, which
        // makes renderSearchRele hide the suggestion panel.
        final String url = ContactsUrl.SEARCH_HEAD + ContactsUrl.GET_SEARCH_KEYWORD_PREFIX;
        KeywordPrefixParams params = new KeywordPrefixParams();
        params.setPrefix(searchStr);
        AppHttpResultHandler<Object> appHttpResultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonObject) {
                super.onSuccess(result, jsonObject);
                List<String> searchRelList = null;
                if (result != null && !StringUtils.isEmpty(result.toString())) {
                    searchRelList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<String>>() {
                    }.getType());
                }
                renderSearchRele(searchRelList, searchStr);
            }
        };
        AppHttpUtils.postJson(this, url, GsonUtil.objectToJSON(params), appHttpResultHandler);

    }

    /**
     * A non-empty list shows the suggestion panel and hides both the tips and the results. An
     * empty or null list only hides the suggestions.
     */
    private void renderSearchRele(List<String> searchRelList, String searchStr) {
        if (searchRelList == null || searchRelList.size() == 0) {
            hideSearchRele();
            return;
        }
        layoutSearchRele.setVisibility(View.VISIBLE);
        layoutSearchTips.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.GONE);


        listViewSearchRele.removeAllViews();
        for (final String item : searchRelList) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view = inflater.inflate(R.layout.item_search_match, listViewSearchRele, false);
            // Both the item and the term are HTML-escaped before the red font tag is added. Markup
            // characters in the data therefore show as text, and only the tag is parsed.
            String markStr = "<font color='" + "#ff3b30" + "'>" + TextUtils.htmlEncode(searchStr) + "</font>";
            // 按字面文本高亮关键字
            String showStr = TextUtils.htmlEncode(item).replace(TextUtils.htmlEncode(searchStr), markStr);
            TextView markTV = (TextView) view.findViewById(R.id.text_search_relative);
            markTV.setText(Html.fromHtml(showStr));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(item);
                    //设置输入框
                    input.getEditText().setText(item);
                    input.getEditText().setSelection(input.getEditTextContent().length());
                    input.getEditText().clearFocus();
                }
            });

            listViewSearchRele.addView(view);
        }
    }

    private void hideSearchRele() {
        layoutSearchRele.setVisibility(View.GONE);
    }


    /**
     * 网络重连接广播
     */
    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (componentNavigationDTO != null && componentNavigationDTO.getOptions() != null
                    && componentNavigationDTO.getOptions().isHotKeyword()) {
                getHotKeyword();
            }
        }
    };

    /**
     * 触摸滑动隐藏软键盘
     */
    private View.OnTouchListener hideSoftInputListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Fires on drag movement only, so plain taps on suggestions keep the keyboard.
                    SystemUtils.hideSoftInput(SearchPageActivity.this, 0);
                    break;
                default:
                    break;
            }
            // Returning false lets the list still receive the touch and scroll.
            return false;
        }
    };

    /**
     * Without a config nothing changes here: the hot keyword panel keeps its layout visibility and
     * showHistoryFlag stays false. With one, hot keywords are fetched or their panel is hidden,
     * and history is enabled or disabled.
     */
    public void isShowSearch(){
        if(componentNavigationDTO != null){
            Log.i("Infog", "componentNavigationDTO.getOptions().getHotKeyword():" + componentNavigationDTO.getOptions().isHotKeyword());
            if(componentNavigationDTO.getOptions().isHotKeyword()){
                getHotKeyword();
            }else{
                findViewById(R.id.layout_hot_keyword).setVisibility(View.GONE);
            }
            if(componentNavigationDTO.getOptions().isSearchHistory() ){
                // The panel is shown here, but showSearchHistory, which runs next in bindViews,
                // hides it again when nothing is stored.
                showHistoryFlag = true;
                layoutSearchHistory.setVisibility(View.VISIBLE);
            }else{
                showHistoryFlag = false;
                layoutSearchHistory.setVisibility(View.GONE);
            }
        }
    }

}
