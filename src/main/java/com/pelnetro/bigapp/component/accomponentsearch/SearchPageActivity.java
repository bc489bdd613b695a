/*
 * Runs the search screen: a text box whose edits fetch prefix suggestions, a hot-keyword panel and
 * a per-user search history shown before searching, and a tabbed pager of result pages shown
 * after. Every committed search (Enter, a tapped hot keyword, history row or suggestion, or the
 * delayed "searchword" extra) goes through search(). search() records mLastSearchKey, bumps
 * mReleRequestSeq so stale suggestion replies are dropped, stores history and hands the keyword to
 * every result page through initTabs(). The tips, suggestion and result panels are switched by
 * visibility from the text watcher and from search(). Config options decide whether hot keywords
 * and history appear. EventBus events and a reconnect broadcast refresh the pages, the loading
 * view and the hot keywords.
 */
package com.pelnetro.bigapp.component.accomponentsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.pelnetro.bigapp.component.accomponentsearch.bean.ComponentNavigationDTO;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultMattersListFragment;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultMultipleListFragment;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultNewsListFragment;
import com.pelnetro.bigapp.component.accomponentsearch.fragment.SearchResultServiceListFragment;
import com.pelnetro.innochina.core.entity.params.base.KeywordPrefixParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.event.SearchPageRefreshEvent;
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
 * 搜索页
 */
public class SearchPageActivity extends CommonActivity {


    /**
     * 记录搜索历史
     */
    private static final String SP_KEY_SEARCH_HISTORY = "SP_KEY_SEARCH_HISTORY";
    /**
     * 搜索历史最大条数
     */
    private static final int MAX_SEARCH_HISTORY_COUNT = 10;

    /**
     * Set only by isShowSearch from the config options. While false, search() records nothing and
     * showSearchHistory hides the history panel.
     */
    private boolean showHistoryFlag;
    /**
     * Read from the "positionId" intent extra. It ends the hot-keyword URL and is passed to every
     * result page, including those requested through the router.
     */
    private String mPositionId;
    /**搜索历史*/
    private LinearLayout mSearchHistoryListview;
    /**
     * In-memory copy of the saved history, oldest first. The rows in mSearchHistoryListview run in
     * the reverse order because each row is inserted at index 0, so list index i matches row index
     * size - 1 - i.
     */
    private List<String> mSearchHistory = new ArrayList<>();

    /**
     * The tips and result layouts take turns: hideResult shows the tips, showResult shows the
     * results, and renderSearchRele hides both while suggestions are up.
     */
    private View layoutSearchResult;
    private View layoutSearchTips;
    private View layoutSearchHistory;

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**综合*/
    private String titleMultiple = "综合";
    /**服务*/
    private String titleService = "服务";
    /**事项*/
    private String titleMatter = "事项";
    /**资讯*/
    private String titleNews = "资讯";
    /**发文*/
    private String titleSend = "发文";
    /**收文*/
    private String titleReceiving = "收文";
    /**事件管理*/
    private String titleManage = "事件";
    /**议题*/
    private String titleIssuse = "议题";
    /**待办*/
    private String titleWaitingExecTodo = "待办";
    /**已办*/
    private String titleWaitingExecDone = "已办";
    /**
     * Default titles only. initViewPager replaces this with an array built from mTabNamesList
     * before the adapter ever reads it.
     */
    private String[] mTabNames = {titleMultiple,titleService,titleNews,titleMatter};
    /**
     * Kept in step with mListFragment: each append to one is paired with an append to the other,
     * so entry i is the title of page i.
     */
    private List<String> mTabNamesList = new ArrayList<>();

    /**
     * Result pages in pager order. While empty, initTabs builds the pages; once filled, initTabs
     * only pushes the new keyword to them.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private BaseInputLinearLayout input;
    private LinearLayout listViewSearchRele;
    private View layoutSearchRele;

    /**
     * Keyword of the last committed search. The text watcher compares the box against it, so
     * writing the chosen keyword into the box does not start a suggestion request. It is cleared
     * by hideResult and after any other edit.
     */
    private String mLastSearchKey = "";
    /**
     * Passed to each result page and put into the router URLs of component pages.
     */
    private String baseUrl = ContactsUrl.SEARCH_HEAD;
    /**
     * Application context, used to inflate hot-keyword rows and to make router calls that may
     * outlive a touch handler.
     */
    private Context mContext;
    /**
     * Config found through the "KEY_INSTANCE_ID" extra. It may stay null, and then isShowSearch
     * and the reconnect receiver change nothing.
     */
    private ComponentNavigationDTO componentNavigationDTO;

    /**
     * Guards the one-time handling of the "searchword" extra, so a later rebuild of the pager does
     * not start the same search again.
     */
    private boolean isFirst = true;
    /**关联搜索请求序号，只处理最新一次请求的返回*/
    private int mReleRequestSeq = 0;

    /**
     * Views are bound before the EventBus and broadcast registrations, so no event handler can
     * reach mTabLayout or the config before bindViews has set them. onDestroy undoes both
     * registrations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        mPositionId = getIntent().getStringExtra("positionId");
        bindViews();
        EventBus.getDefault().register(this);
        registerReceiver(netReceiver, new IntentFilter(
                "com.pelnetro.bigapp.net.reconnect"));
        //统计 搜索首页进入次数
        String url = "ACComponentItemStatistics://method/setEvent?eventId=SEARCH_SERVICE&extraParamsJsonStr=";
        // Reports an entry to the search home page to the statistics component through the router.
        // The callback is empty, so the reply is ignored.
        ACRouter.getACRouter().getmClient().invoke(getApplicationContext(), new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
    }
    /**
     * Unregisters the EventBus subscriber and the receiver registered in onCreate, before the
     * activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void bindViews() {
        // The ready-made config object is tried first. If ModuleManager has none for this id, its
        // JSON string is parsed instead. Without the extra, componentNavigationDTO stays null.
        if (getIntent() != null) {
            String id = getIntent().getStringExtra("KEY_INSTANCE_ID");
            if (!StringUtil.isEmpty(id)) {
                componentNavigationDTO = (ComponentNavigationDTO) (ModuleManager.getConfig(id));
                if (componentNavigationDTO == null) {
                    componentNavigationDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(id), ComponentNavigationDTO.class);
                }
            }
        }
        mContext = getApplicationContext();
        layoutSearchTips = findViewById(R.id.layout_search_tips);
        layoutSearchResult = findViewById(R.id.layout_search_result);

        layoutSearchRele = findViewById(R.id.search_rele_sv);
        listViewSearchRele = (LinearLayout) layoutSearchRele.findViewById(R.id.prefix_result_ll);
        listViewSearchRele.setOnTouchListener(hideSoftInputListener);
        mSearchHistoryListview = (LinearLayout) findViewById(R.id.list_search_history);
        layoutSearchHistory = findViewById(R.id.layout_search_history);

        input = (BaseInputLinearLayout) findViewById(R.id.search_input_ll);
        //设置搜索按钮软件盘回车事件
        input.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Single-line mode keeps Enter from adding a newline and lets the IME search action set
        // above show on the soft keyboard.
        input.getEditText().setSingleLine();

        //设置搜索关键字的placeholder
        String nameStr = getIntent().getStringExtra("");
        // A non-empty hint from the intent becomes the placeholder, and a "keyword" extra read
        // further down overrides it. The placeholder matters because Enter on an empty box
        // searches for it.
        if (!TextUtils.isEmpty(nameStr)) {
            input.getEditText().setHint(nameStr);
            Selection.setSelection((input.getEditText().getText()), input.getEditText().getText().length());
        } else {
            input.getEditText().setHint("请输入搜索内容");
        }

        input.getIconClearInput().setTextColor(getResources().getColor(R.color.toolbarTextHint));
        input.getEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode,
                                 KeyEvent event) {
                // Acts only on the key-up of Enter, so one press starts one search. When the box
                // is empty and has no placeholder, nothing happens. Returning false lets the key
                // event continue to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String txt = input.getEditTextContent().intern();
                    if (StringUtils.isEmpty(txt)) {
                        CharSequence charSequence = input.getEditText().getHint();
                        if (!StringUtils.isEmpty(charSequence)) {
                            // The placeholder is searched before it is copied into the box. By
                            // then mLastSearchKey equals the new text, so the text watcher hides
                            // suggestions instead of requesting them.
                            search(charSequence.toString());
                            input.getEditText().setText(charSequence);
                            input.getEditText().setSelection(input.getEditTextContent().length());
                            input.getEditText().clearFocus();
                        }
                    } else {
                        search(txt);
                    }
                }
                return false;
            }
        });
        input.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: after a search for "tax", the box holds "tax", which equals
                // mLastSearchKey, so suggestions stay hidden. Typing "taxe" differs, so
                // suggestions for "taxe" are fetched and mLastSearchKey is cleared; returning to
                // "tax" then fetches suggestions too. Emptying the box goes back to the tips view.
                if (editable != null && editable.length() > 0) {
                    if (editable.toString().equals(mLastSearchKey)) {
                        hideSearchRele();
                    } else {
                        showSearchRele(editable.toString());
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
                // Tapping a box that already holds text asks for suggestions again, since a
                // committed search hides them.
                if (!StringUtils.isEmpty(input.getEditText().getText())) {
                    showSearchRele(input.getEditText().getText().toString());
                }
            }
        });
        SystemUtils.setTextCursor(input.getEditText(), R.drawable.shape_cursor_white);
        if(getIntent()!=null){
            String keyword = getIntent().getStringExtra("keyword");
            if(!StringUtils.isEmpty(keyword)){
                input.getEditText().setHint(keyword);
            }
        }
        // The close button hides the keyboard before finishing, so the keyboard does not stay up
        // over the previous screen.
        findViewById(R.id.fragment_fit_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                finish();
            }
        });

        mTabLayout = (SlidingTabLayout) findViewById(R.id.personal_info_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.personal_info_viewpager);
        // Builds the result pages at once, with whatever the box holds at this point, so later
        // searches only need to push a keyword.
        initTabs();

        hideResult();
        // isShowSearch must run before showSearchHistory because it sets showHistoryFlag, which
        // showSearchHistory checks.
        isShowSearch();
        showSearchHistory();
    }

    /**
     * 获取热门关键字
     */
    private void getHotKeyword() {
        // Cache then network: a cached list for this URL is shown at once, then the request runs.
        // The list is shown again, and the cache overwritten, only when the reply differs from the
        // cached text. A null reply leaves whatever is already shown.
        final String url = ContactsUrl.SEARCH_HEAD+ContactsUrl.SEARCH_HOT+mPositionId;
        String str = PageCache.get(this).getString(url);
        if (str != null) {
            List<String> list = GsonUtil.jsonToBean(str, new TypeToken<List<String>>() {
            }.getType());
            showHotKeyword(list);
        }
        AppHttpUtils.getJson(this, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                if (result == null) {
                    return;
                }
                String _result = result.toString();

                final PageCache cache = PageCache.get(getApplicationContext());

                String cacheStr = cache.getString(url);
                boolean isSame = cache.equals(_result, cacheStr);
                if (!isSame) {
                    cache.saveString(url,_result);
                    List<String> list = GsonUtil.jsonToBean(_result, new TypeToken<List<String>>() {
                    }.getType());
                    showHotKeyword(list);
                }
            }
        });

    }

    /**
     * A null or empty list returns without touching the panel, so the panel keeps its current
     * visibility and any keywords already in it. Otherwise the flow layout is refilled from
     * scratch, one row per keyword.
     */
    private void showHotKeyword(List<String> list) {
        if (list == null||list.size()==0) {
            return;
        }
        findViewById(R.id.layout_hot_keyword).setVisibility(View.VISIBLE);
        AutoFixViewGroup flowLayout = (AutoFixViewGroup) findViewById(R.id.viewgroup_keywor_list);
        flowLayout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        for(final String item : list){
            final View itemView = mInflater.inflate(R.layout.item_search_hot, flowLayout, false);
            TextView txtKeyword = (TextView) itemView.findViewById(R.id.text_keyword);
            txtKeyword.setText(item);
            flowLayout.addView(itemView);
            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // search() runs before setText, so the text watcher finds the box equal to
                    // mLastSearchKey and keeps the suggestion panel closed.
                    search(item);
                    input.getEditText().setText(item);
                    input.getEditText().setSelection(input.getEditTextContent().length());
                    input.getEditText().clearFocus();
                }
            });
        }
    }

    /**
     * 显示结果列表
     */
    private void showResult() {
        // The suggestion panel is hidden as well, so a panel opened by an earlier keystroke does
        // not stay up over the results.
        layoutSearchTips.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.VISIBLE);
        hideSearchRele();
    }

    /**
     * 隐藏结果列表
     */
    private void hideResult() {
        // Clearing mLastSearchKey here means that, once the box is emptied, typing the same
        // keyword again fetches suggestions.
        mLastSearchKey = "";
        layoutSearchTips.setVisibility(View.VISIBLE);
        layoutSearchResult.setVisibility(View.GONE);
    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // History is read under the per-user key and rebuilt from scratch on each call. The panel
        // is hidden when history is off, when nothing is stored, or when the stored list parses to
        // nothing. mSearchHistory is replaced by the parsed list, so this call also brings memory
        // back in line with storage.
        String listStr = (String) SharedPreferencesUtil.get(this, getSpKeySearchHistory(), "");
        if (!showHistoryFlag||StringUtils.isEmpty(listStr)) {
            layoutSearchHistory.setVisibility(View.GONE);
            return;
        }
        layoutSearchHistory.setVisibility(View.VISIBLE);
        findViewById(R.id.button_clear_history).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showClearHistoryDialog();
                    }
                }
        );
        mSearchHistory = GsonUtil.jsonToBean(listStr, new TypeToken<List<String>>() {
        }.getType());
        if (mSearchHistory.size() == 0) {
            layoutSearchHistory.setVisibility(View.GONE);
            return;
        }
        mSearchHistoryListview.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Each row goes to the top, so the newest entry (the last in the list) shows first: [a, b,
        // c] displays as c, b, a.
        for (final String history : mSearchHistory) {
            addSearchItemView(mInflater, history);
        }
    }

    /**
     * The delete button on a row removes only that entry. Tapping the row searches for it, the
     * same way a hot keyword does.
     */
    private void addSearchItemView(LayoutInflater mInflater, final String history) {
        View view = mInflater.inflate(R.layout.item_search_history, mSearchHistoryListview, false);
        TextView txtSearchItem = (TextView) view.findViewById(R.id.text_search_item);
        txtSearchItem.setText(history);
        view.findViewById(R.id.button_delete).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeSearchHistory(history);
                    }
                }
        );

        // 点击事件
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search(history);
                input.getEditText().setText(history);
                input.getEditText().setSelection(input.getEditTextContent().length());
                input.getEditText().clearFocus();
            }
        });

        // Inserting at index 0 is what reverses the display order relative to mSearchHistory.
        // removeSearchHistory relies on that reversal when it works out which row to remove.
        mSearchHistoryListview.addView(view,0);
    }

    /**
     * 清除历史记录
     */
    private void showClearHistoryDialog() {
        // Confirming empties the list and its stored copy, then showSearchHistory reloads and
        // hides the panel because nothing is left. Cancelling does nothing.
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
                })
                .create();
        dialog.show();
    }

    /**
     * 发起搜索
     */
    private void search(final String searchStr) {
        mLastSearchKey = searchStr;
        // Bumping the sequence makes any suggestion reply still in flight fail the seq check in
        // showSearchRele, so it cannot reopen the panel over the results.
        mReleRequestSeq++;
        input.getEditText().clearFocus();
        SystemUtils.hideSoftInput(this, 0);
        if(showHistoryFlag){
            addSearchHistory(searchStr);
        }
        showResult();
        // initTabs either builds the pages or pushes mLastSearchKey, set above, to each existing
        // page and makes the page reload.
        initTabs();

        //统计搜索次数
        String url = "ACComponentItemStatistics://method/setEvent?eventId=SEARCH_SUCCESS&extraParamsJsonStr=";
        // Counts a search in the statistics component. The reply is ignored.
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
        });
    }

    ///////////////////////////////////////////搜索历史
    private String getSpKeySearchHistory(){
        // A logged-in user gets a key of their own, the base key plus the user id. Logged out,
        // only the base key is used, and all logged-out use shares it.
        String loginId = "";
        if(AppSessionUtils.getInstance().isLogin(this)){
            loginId = AppSessionUtils.getInstance().getLoginInfo(this).getUserId();
        }
        return SP_KEY_SEARCH_HISTORY + loginId;
    }

    /**
     * A duplicate is removed first, so a repeated keyword moves to the newest slot: [a, b, c] plus
     * "a" gives [b, c, a]. showSearchHistory rebuilds every row at the end, so the row removals
     * here only keep rows and list in step until then.
     */
    private void addSearchHistory(String searchStr) {
        if (StringUtils.isEmpty(searchStr)) {
            return;
        }
        removeSearchHistory(searchStr);
        // History holds at most MAX_SEARCH_HISTORY_COUNT (10) entries. The oldest entry is list
        // index 0, which is the last view, so both are dropped before appending.
        if (mSearchHistory.size() >= MAX_SEARCH_HISTORY_COUNT) {
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1);
            mSearchHistory.remove(0);
        }
        mSearchHistory.add(searchStr);
        // Saved as a JSON array, oldest first, under the per-user key.
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        showSearchHistory();
    }

    /**
     * Only the first match is removed. With no match the list stays the same but is still saved.
     * Example: with three entries, list index 0 is row 2 (3 - 1 - 0). An emptied list hides the
     * panel.
     */
    private void removeSearchHistory(String searchStr) {
        int index = -1;
        for (int i = 0; i < mSearchHistory.size(); i++) {
            String item = mSearchHistory.get(i);
            if (item.equals(searchStr)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // 视图按倒序插入，需换算位置
            mSearchHistoryListview.removeViewAt(mSearchHistory.size() - 1 - index);
            mSearchHistory.remove(index);
        }
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
        if (mSearchHistory.size() == 0) {
            layoutSearchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the rows in place; the dialog handler removes them after this call.
     */
    private void clearSearchHistory(){
        mSearchHistory.clear();
        SharedPreferencesUtil.save(this, getSpKeySearchHistory(), GsonUtil.getJsonStr(mSearchHistory));
    }

    /**
     * 初始化tablayout
     */
    public void initTabs() {
        // The first call builds the pages and the tab strip. Later calls keep the pages, jump to
        // the first tab and push mLastSearchKey to each page. Every page must implement
        // ISearchFragment, or the cast throws ClassCastException.
        if (mListFragment == null || mListFragment.size() == 0) {
            initViewPager();
            initTabLayout();
        } else {
            mViewPager.setCurrentItem(0);
            if (mListFragment != null && mListFragment.size() > 0) {
                String searchStr = mLastSearchKey;
                for (Fragment fragment : mListFragment) {
                    ((ISearchFragment) fragment).setKeyword(searchStr, baseUrl, mPositionId);
                    ((ISearchFragment) fragment).autoRefresh();
                }
            }
        }
        hideSearchRele();
    }
    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // Rebuilds mListFragment and mTabNamesList together. If the fragment manager already holds
        // fragments, as it does after the activity is recreated, those implementing
        // ISearchFragment are reused with the box text as keyword. Otherwise new pages are made
        // from the scope list.
        FragmentManager fragmentManage = getSupportFragmentManager();
        mListFragment.clear();
        mTabNamesList.clear();
        String searchStr = input.getEditTextContent();

        if (fragmentManage.getFragments() != null && fragmentManage.getFragments().size() > 0 && fragmentManage.getFragments().get(0) != null) {
            for (Fragment fragment : fragmentManage.getFragments()) {
                if (fragment instanceof ISearchFragment) {
                    mListFragment.add(fragment);
                    // A restored page gets back the title its kind was given when it was built.
                    mTabNamesList.add(fragment instanceof SearchResultMultipleListFragment ? titleMultiple
                            : fragment instanceof SearchResultServiceListFragment ? titleService
                            : fragment instanceof SearchResultMattersListFragment ? titleMatter
                            : fragment instanceof SearchResultNewsListFragment ? titleNews : "");
                    ((ISearchFragment)fragment).setKeyword(searchStr, baseUrl, mPositionId);
                }
            }

        } else {
            //如果通栏没有配置，默认加载全部
            if(scpoes == null || scpoes.size() == 0){
                // The default order service, news, matter gives the tabs 综合, 服务, 资讯, 事项: the
                // combined page first, then one page for each scope.
                scpoes = new ArrayList<>();
                scpoes.add("service");
                scpoes.add("news");
                scpoes.add("matter");
            }
            handleMultScpoes(scpoes,searchStr);
            for (String scope :scpoes){
                handleScopes(scope, searchStr);
            }
        }
        // The adapter gets a new title array the same length as mTabNamesList.
        mTabNames = new String[mTabNamesList.size()];
        mTabNames = mTabNamesList.toArray(mTabNames);
        mViewPager.setAdapter(new ViewPagerFragmentPagerAdapter(fragmentManage, mListFragment, mTabNames));
        // An offscreen limit equal to the page count keeps every page alive, so initTabs can push
        // a keyword to pages not on screen.
        mViewPager.setOffscreenPageLimit(mListFragment.size());
        mViewPager.setCurrentItem(0);
        // Only on the first build, a "searchword" extra is written into the box and searched 500
        // ms later. If a "type" extra names a scope, the pager then jumps to that tab. Writing the
        // text first starts a suggestion request, but search() bumps the sequence to drop a late
        // reply, and showResult closes a panel that is already open.
        if(isFirst){
            isFirst = false;
            if(getIntent()!=null){
                final String content = getIntent().getStringExtra("searchword");
                if(!StringUtils.isEmpty(content)){
                    input.getEditText().setText(content);
                    input.getEditText().setSelection(input.getEditTextContent().length());
                    input.getEditText().clearFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            search(content);
                            String type = getIntent().getStringExtra("type");
                            if(!TextUtils.isEmpty(type)){
                                jumpFragment(type,scpoes);
                            }
                        }
                    },500);
                }
            }
        }

    }

    /**
     * Adds the combined page only when there are two or more scopes. Its "more" callback jumps to
     * the tab of the scope it names. With a single scope there is no combined page.
     */
    private void handleMultScpoes(final List<String> scpoes, String searchStr){
        if(scpoes == null){
            return;
        }
        if(scpoes.size() > 1){
            SearchResultMultipleListFragment.OnClickMoreListener onClickMoreListener = new SearchResultMultipleListFragment.OnClickMoreListener() {

                @Override
                public void onClikc(String value) {
                    jumpFragment(value,scpoes);
                }
            };
            SearchResultMultipleListFragment mMultipleFragment = SearchResultMultipleListFragment
                    .createNew(searchStr, baseUrl, mPositionId,
                            scpoes, onClickMoreListener);
            mListFragment.add(mMultipleFragment);
            mTabNamesList.add(titleMultiple);
        }
    }

    /**
     * Each listed scope name moves the pager to that scope's page. Any other value leaves the
     * current tab as it is.
     */
    public void jumpFragment(String value, List<String> scpoes){
        switch (value) {
            case "matter":
                mViewPager.setCurrentItem(getIndex(scpoes,"matter"));
                break;
            case "service":
                mViewPager.setCurrentItem(getIndex(scpoes,"service"));
                break;
            case "news":
                mViewPager.setCurrentItem(getIndex(scpoes,"news"));
                break;
            case "ACComponentItemSend":
                mViewPager.setCurrentItem(getIndex(scpoes,"ACComponentItemSend"));
                break;
            case "ACComponentItemReceiving":
                mViewPager.setCurrentItem(getIndex(scpoes,"ACComponentItemReceiving"));
                break;
            case "ACComponentThingsManage":
                mViewPager.setCurrentItem(getIndex(scpoes,"ACComponentThingsManage"));
                break;
            case "ACComponentItemIssue":
                mViewPager.setCurrentItem(getIndex(scpoes,"ACComponentItemIssue"));
                break;
            case "ACComponentItemWaitingExec_TODO":
                mViewPager.setCurrentItem(getIndex(scpoes,"ACComponentItemWaitingExec_TODO"));
                break;
            case "ACComponentItemWaitingExec_DONE":
                mViewPager.setCurrentItem(getIndex(scpoes,"ACComponentItemWaitingExec_DONE"));
                break;
        }
    }

    /**
     * 第0页为综合，其余按scpoes顺序排列
     */
    private int getIndex(List<String> scpoes, String type) {
        // Page 0 is the combined page, so scope i sits on page i + 1. A type missing from the list
        // falls back to page 1. Example: for [service, news, matter], "matter" is found at i = 2
        // and gives page 3.
        int size = scpoes.size();
        for (int i=0;i<size;i++){
            if(scpoes.get(i).equals(type)){
                return i + 1;
            }
        }
        return 1;
    }

    /**
     * Scope names that decide which result pages exist and in what order. It stays null until
     * initViewPager fills in the default list.
     */
    List<String> scpoes = null;
    /**
     * Built-in scopes add their page at once. Component scopes ask the router for a fragment by a
     * URL carrying the keyword, baseUrl and positionId, and add the page and its title only in the
     * callback when the result code is 0, so a failing component gets no tab. Unknown scope names
     * add nothing.
     */
    private void handleScopes(final String scopes, String searchStr){
        switch (scopes){
            case "service":
                SearchResultServiceListFragment mServiceFragment = SearchResultServiceListFragment.createNew(searchStr, baseUrl);
                mListFragment.add(mServiceFragment);
                mTabNamesList.add(titleService);
                break;
            case "matter":
                SearchResultMattersListFragment searchResultMattersListFragment = SearchResultMattersListFragment.createNew(searchStr, baseUrl);
                mListFragment.add(searchResultMattersListFragment);
                mTabNamesList.add(titleMatter);
                break;
            case "news":
                SearchResultNewsListFragment mNewsFragment = SearchResultNewsListFragment.createNew(searchStr, baseUrl);
                mListFragment.add(mNewsFragment);
                mTabNamesList.add(titleNews);
                break;
            case "ACComponentItemSend":
                String urlSend = "ACComponentItemSend://method/getSearchResultFragment?keywork="+searchStr+"&baseUrl="+baseUrl+"&positionId="+mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(urlSend), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(RouterCallback.Result<Fragment> result) {
                        if(result!=null && result.getCode() == 0){
                            Fragment mSendFragment = result.getData();
                            mListFragment.add(mSendFragment);
                            mTabNamesList.add(titleSend);
                        }
                    }
                });
                break;
            case "ACComponentItemReceiving":
                String urlReceiving = "ACComponentItemReceiving://method/getSearchResultFragment?keywork="+searchStr+"&baseUrl="+baseUrl+"&positionId="+mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(urlReceiving), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(RouterCallback.Result<Fragment> result) {
                        if(result!=null && result.getCode() == 0){
                            Fragment mReceivingFragment = result.getData();
                            mListFragment.add(mReceivingFragment);
                            mTabNamesList.add(titleReceiving);
                        }
                    }
                });
                break;
            case "ACComponentThingsManage":
                String urlManage = "ACComponentThingsManage://method/getSearchResultFragment?keywork="+searchStr+"&baseUrl="+baseUrl+"&positionId="+mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(urlManage), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(RouterCallback.Result<Fragment> result) {
                        if(result!=null && result.getCode() == 0){
                            Fragment mManageFragment = result.getData();
                            mListFragment.add(mManageFragment);
                            mTabNamesList.add(titleManage);
                        }
                    }
                });
                break;
            case "ACComponentItemIssue":
                String urlIssue = "ACComponentItemIssue://method/getSearchResultFragment?keywork="+searchStr+"&baseUrl="+baseUrl+"&positionId="+mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(urlIssue), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(RouterCallback.Result<Fragment> result) {
                        if(result!=null && result.getCode() == 0){
                            Fragment mIssuseFragment = result.getData();
                            mListFragment.add(mIssuseFragment);
                            mTabNamesList.add(titleIssuse);
                        }
                    }
                });
                break;
            case "ACComponentItemWaitingExec_TODO":
                String urlTodo = "ACComponentItemWaitingExec://method/getSearchResultTodoFragment?keywork="+searchStr+"&baseUrl="+baseUrl+"&positionId="+mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(urlTodo), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(RouterCallback.Result<Fragment> result) {
                        if(result!=null && result.getCode() == 0){
                            Fragment mTodoFragment = result.getData();
                            mListFragment.add(mTodoFragment);
                            mTabNamesList.add(titleWaitingExecTodo);
                        }
                    }
                });
                break;
            case "ACComponentItemWaitingExec_DONE":
                String urlDone = "ACComponentItemWaitingExec://method/getSearchResultDoneFragment?keywork="+searchStr+"&baseUrl="+baseUrl+"&positionId="+mPositionId;
                ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(urlDone), new RouterCallback<Fragment>() {
                    @Override
                    public void callback(RouterCallback.Result<Fragment> result) {
                        if(result!=null && result.getCode() == 0){
                            Fragment mDoneFragment = result.getData();
                            mListFragment.add(mDoneFragment);
                            mTabNamesList.add(titleWaitingExecDone);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // With zero or one page the tab strip is hidden, since there is nothing to switch between,
        // but it is still bound to the pager.
        if (mListFragment.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Ignored until bindViews has set mTabLayout. View.VISIBLE clears both the empty view and the
     * loading view. -2 shows the loading view, passing 30000 when CommonConfig.appType is "3". Any
     * other value only hides the loading view.
     */
    @Subscribe
    public void onEventMainThread(SearchResultMultipleListFragment.CommonRefreshEvent refreshEvent) {
        if (mTabLayout == null) {
            return;
        }
        if (refreshEvent.getValue() == View.VISIBLE) {
            hideEmptyView();
            hideLoadingView();
        } else if (refreshEvent.getValue() == -2) {
            if("3".equals(CommonConfig.appType)){
                showLoadingView(30000);
            }else{
                showLoadingView();
            }
        } else {
            hideLoadingView();
        }
    }
    /**
     * Handles a refresh request posted from elsewhere: initTabs sends mLastSearchKey to all pages
     * again and reloads them.
     */
    @Subscribe
    public void onEventMainThread(SearchPageRefreshEvent refreshEvent) {
        initTabs();
    }
    /**
     * The empty click listener makes the blank view clickable, so the view takes taps itself
     * instead of passing them to views beneath it.
     */
    @Override
    public View initEmptyView() {
        View view = LayoutInflater.from(mCommonContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        view.setBackgroundColor(getResources().getColor(R.color.backgroundGrey));
        ImageView mBlankIv = (ImageView) view.findViewById(R.id.blank_iv);
        mBlankIv.setImageResource(R.drawable.img_blank_common);
        TextView mBlankTipTv = (TextView) view.findViewById(R.id.blank_tip_tv);
        mBlankTipTv.setText(R.string.blank_account_search);
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }
        );
        return view;
    }
    /**
     * Each request takes a new sequence number, and a reply is used only if no later request or
     * search() has come since. Example: typing "a" sends seq 1 and "ab" sends seq 2; if the reply
     * for "a" arrives last, 1 != 2 and it is dropped.
     */
    private void showSearchRele(final String prefix) {
        String url = ContactsUrl.SEARCH_HEAD + ContactsUrl.GET_SEARCH_KEYWORD_PREFIX;
        KeywordPrefixParams params = new KeywordPrefixParams();
        params.setPrefix(prefix);
        final int seq = ++mReleRequestSeq;

        AppHttpResultHandler<Object> appHttpResultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (seq != mReleRequestSeq) {
                    return;
                }
                List<String> list = null;
                // A null or blank result leaves list null, which hides the suggestion panel.
                if (result != null && !StringUtils.isEmpty(result.toString())) {
                    list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<String>>() {
                    }.getType());

                }
                renderSearchRele(list, prefix);
            }
        };
        AppHttpUtils.postJson(this, url, GsonUtil.objectToJSON(params), appHttpResultHandler);
    }
    /**
     * 初始化关联搜索视图
     */
    private void renderSearchRele(List<String> data, String key) {
        // An empty reply closes the panel. Otherwise the panel replaces both tips and results.
        // Highlighting works on HTML-escaped text: each exact, case-sensitive occurrence of the
        // escaped key inside the escaped item is wrapped in a red font tag, then rendered by
        // Html.fromHtml. For example, the key "&" becomes "&amp;" and matches the same text in the
        // escaped item.
        if (data == null||data.size()==0) {
            hideSearchRele();
            return;
        }
        layoutSearchRele.setVisibility(View.VISIBLE);
        layoutSearchTips.setVisibility(View.GONE);
        layoutSearchResult.setVisibility(View.GONE);
        listViewSearchRele.removeAllViews();
        for(final String item : data){
            LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
            View itemView = mInflater.inflate(R.layout.item_search_match, listViewSearchRele, false);
            String color = "#ff3b30";
            String mWord = "<font color='" + color + "'>" + TextUtils.htmlEncode(key) + "</font>";
            String showText = TextUtils.htmlEncode(item).replace(TextUtils.htmlEncode(key), mWord);
            TextView txtReleSearch = (TextView) itemView.findViewById(R.id.text_search_relative);
            txtReleSearch.setText(Html.fromHtml(showText));
            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with hot keywords, search() runs before the box is filled, so the watcher
                    // keeps this panel closed.
                    search(item);
                    input.getEditText().setText(item);
                    input.getEditText().setSelection(input.getEditTextContent().length());
                    input.getEditText().clearFocus();
                }
            });


            listViewSearchRele.addView(itemView);
        }
    }
    private void hideSearchRele() {
        layoutSearchRele.setVisibility(View.GONE);
    }

    /**
     * Hides the keyboard as soon as the suggestion list is dragged. Returning false leaves the
     * touch to normal scrolling and clicks.
     */
    private View.OnTouchListener hideSoftInputListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                SystemUtils.hideSoftInput(SearchPageActivity.this, 0);
            }
            return false;
        }
    };

    /**
     * 按配置显示热门关键字和搜索历史
     */
    public void isShowSearch(){
        // Without a config object or its options neither setting changes, and showHistoryFlag
        // stays false.
        if(componentNavigationDTO != null && componentNavigationDTO.getOptions() != null){
            Log.i("Infog","componentNavigationDTO.getOptions().getHotKeyword():"+componentNavigationDTO.getOptions().isHotKeyword());
            // When hot keywords are on, they are fetched through the cache-then-network path; when
            // off, their panel is hidden.
            if (componentNavigationDTO.getOptions().isHotKeyword()) {//显示热门关键字
                getHotKeyword();
            } else {
                findViewById(R.id.layout_hot_keyword).setVisibility(View.GONE);
            }
            // showHistoryFlag controls both writing history in search() and showing it in
            // showSearchHistory.
            if (componentNavigationDTO.getOptions().isSearchHistory()) {//显示搜索历史
                showHistoryFlag = true;
                layoutSearchHistory.setVisibility(View.VISIBLE);
            } else {
                showHistoryFlag = false;
                layoutSearchHistory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On the reconnect broadcast registered in onCreate, the hot keywords are fetched again when
     * the config enables them.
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
}
