/*
 * Drives one server-backed list through a fixed cycle. reload shows the spinner and fetches the
 * first page, scrolling to the end asks for the next page, and each reply becomes JsonObject rows
 * routed to onPageLoaded or onPageFailed. A generation counter ties each reply to the latest
 * request, so a reply that arrives after a refresh is ignored. Error and blank panels are switched
 * through overridable callbacks. The adapter and its rows outlive view recreation, and isLoaded
 * decides whether a new view fetches again or reshows them.
 */
package com.pelnetro.common.pulllistview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.pelnetro.common.R;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.SystemUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A list fragment over a server URL (arguments: ListParams under "params"). Each page sends the
 * default visitor params plus pageSize and the lastdate cursor (the last row's lastdate, 0 for the
 * first page); the reply's content is the page's rows. A page shorter than PAGE_SIZE ends the list.
 * Rows are JsonObjects, bound by customRenderItem.
 */
public class RecyclerViewFragment extends Fragment {

    /**
     * Number of rows requested per page. A reply with fewer rows, for example 7, ends paging;
     * exactly 10 leaves load-more on.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * Null when there are no arguments; in that case loadData only stops the spinner.
     */
    protected ListParams mParams;
    protected ListAdapter mListAdapter;
    protected Context mContext;
    protected Activity mActivity;
    protected LinearLayout mErrorLL;
    protected LinearLayout mBlankLL;
    /**
     * Becomes true after the first successful first-page reply and stays true. onCreateView uses
     * it to reshow rows instead of fetching again.
     */
    public boolean isLoaded = false;

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Guards load-more only; a first-page load always goes ahead and supersedes any request in
     * flight.
     */
    private boolean isLoading = false;
    /**
     * Increased on every request. A reply carrying an older value is dropped, so a load-more that
     * answers after a pull-to-refresh cannot append to the new list.
     */
    private int mLoadGeneration = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Later code checks for null before reading it.
        if (getArguments() != null) {
            mParams = (ListParams) getArguments().getSerializable("params");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both are taken from the host activity here, replacing what onAttach stored.
        mContext = getActivity();
        mActivity = getActivity();
        Integer rootLayoutId = getRootLayoutId();
        View view = inflater.inflate(rootLayoutId != null ? rootLayoutId : R.layout.activity_recycler_view_fragment,
                container, false);
        mRefreshLayout = view.findViewById(R.id.list_refresh_layout);
        mRecyclerView = view.findViewById(R.id.list_recycler_view);
        mErrorLL = view.findViewById(R.id.list_error_ll);
        mBlankLL = view.findViewById(R.id.list_blank_ll);

        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // the adapter, and the rows it holds, outlive a recreated view
        if (mListAdapter == null) {
            // Built once per fragment with layout 0 when there are no params.
            mListAdapter = new ListAdapter(mParams == null ? 0 : mParams.getItemLayoutId());
            mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Passes the row's JsonObject and its position to the overridable click hook.
                    onRecyclerViewItemClick(view, mListAdapter.getItem(position), position);
                }
            });
            mListAdapter.setLoadMoreView(new CustomLoadMoreView());
            // Load-more is wired only for paged lists; a loadLocal list gets everything in one
            // request.
            if (mParams != null && !mParams.isLoadLocal()) {
                mListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadData(false);
                    }
                }, mRecyclerView);
            }
        }
        // Attached again to each new view, so rows kept in the adapter reappear without a request.
        mRecyclerView.setAdapter(mListAdapter);

        if (mRefreshLayout != null) {
            mRefreshLayout.setColorSchemeResources(R.color.brandColor);
            // The gesture stays enabled unless params forbid it, including when there are no
            // params.
            mRefreshLayout.setEnabled(mParams == null || !mParams.isForbidDown());
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The gesture already shows the spinner, so the path without the animation is
                    // enough.
                    reloadWithOutAnim();
                }
            });
        }
        if (mErrorLL != null) {
            mErrorLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error panel retries the first page with the spinner.
                    reload();
                }
            });
        }
        if (mBlankLL != null) {
            // Replaces whatever the layout placed in the blank panel with the view from
            // getEmptyView.
            mBlankLL.removeAllViews();
            mBlankLL.addView(getEmptyView(R.layout.recycler_view_blank_tip),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // A first view fetches. A recreated view after a load reshows the stored rows, choosing
        // blank or success by whether any rows remain.
        if (!isLoaded) {
            reload();
        } else if (getData().isEmpty()) {
            blandCallBack();
        } else {
            successCallBack(getData());
        }
        return view;
    }

    /**
     * Layout holding list_refresh_layout, list_recycler_view, list_error_ll and list_blank_ll;
     * null for the default one.
     */
    public Integer getRootLayoutId() {
        return null;
    }

    public String getEmptyTip() {
        return "暂无数据";
    }

    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }

    public View getEmptyView(int emptyLayoutId) {
        // Inflated without a parent; the caller supplies layout params when it adds the view.
        View view = LayoutInflater.from(mContext).inflate(emptyLayoutId, null, false);
        ImageView imageView = view.findViewById(R.id.blank_iv);
        // Both children are optional, so a custom empty layout may leave out either id.
        if (imageView != null) {
            imageView.setImageResource(getEmptyImageResource());
        }
        TextView textView = view.findViewById(R.id.blank_tip_tv);
        if (textView != null) {
            textView.setText(getEmptyTip());
        }
        return view;
    }

    /**
     * 子类可在自己的onCreateView里先用到mContext/mActivity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    public String getDefaultVisitorParams() {
        return mParams == null ? null : mParams.getDefaultVisitorParams();
    }

    public void setDefaultVisitorParams(String defaultVisitorParams) {
        // Ignored when there are no params; reload(String) then requests nothing.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(defaultVisitorParams);
        }
    }

    /**
     * Default binding: each JSON field goes to the view with the same id name in the list's R.id
     * class; text views show its value.
     */
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject obj) {
        if (mParams == null || mParams.getrClass() == null || obj == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            // Looks up a view id by the JSON key in the R.id class, and 0 is taken as no matching
            // view. For example, a key "title" binds to R.id.title when that id exists.
            int viewId = SystemUtils.getStringUnid(mParams.getrClass(), entry.getKey());
            if (viewId == 0) {
                continue;
            }
            View view = baseViewHolder.getView(viewId);
            // Only text views with primitive values are filled; objects, arrays, JSON null and
            // non-text views are left alone.
            if (view instanceof TextView && entry.getValue() instanceof JsonPrimitive) {
                ((TextView) view).setText(entry.getValue().getAsString());
            }
        }
    }

    public void onRecyclerViewItemClick(View view, JsonObject t, int position) {
    }

    /**
     * 下拉刷新(带动画)
     */
    public void reload() {
        // The spinner shows only when the refresh layout exists and is enabled, so a forbidDown
        // list loads without it.
        if (mRefreshLayout != null && mRefreshLayout.isEnabled()) {
            mRefreshLayout.setRefreshing(true);
        }
        reloadWithOutAnim();
    }

    /**
     * 换一组请求参数（JSON）后刷新
     */
    public void reload(String defaultVisitorParams) {
        setDefaultVisitorParams(defaultVisitorParams);
        reload();
    }

    public void reloadWithOutAnim() {
        // Before the first onCreateView there is no adapter, so this does nothing.
        if (mListAdapter == null) {
            return;
        }
        refreshStartCallBack();
        loadData(true);
    }

    public void autoRefresh() {
        reload();
    }

    public List<JsonObject> getData() {
        // Returns a new empty list when there is no adapter. Otherwise it returns the adapter's
        // own list, so removing from it changes the adapter's data.
        return mListAdapter == null ? new ArrayList<JsonObject>() : mListAdapter.getData();
    }

    public void deleteItem(int position) {
        // Needs the adapter, so call only after onCreateView. An out-of-range position is ignored,
        // but the empty check still runs.
        mListAdapter.deleteItem(position);
        if (getData().isEmpty()) {
            emptyCallBack();
        }
    }

    /**
     * Removes the rows at these positions, highest first so the others keep their places.
     */
    public void deleteItem(List<Integer> positions) {
        List<Integer> sorted = new ArrayList<>(positions);
        // Example: positions [1, 3] remove 3 and then 1. Removing 1 first would shift the old row
        // 3 to index 2.
        Collections.sort(sorted, Collections.<Integer>reverseOrder());
        List<JsonObject> data = getData();
        for (Integer position : sorted) {
            // Null and out-of-range entries are skipped. A duplicate such as [2, 2] removes two
            // different rows, because the second removal hits the row that moved into 2.
            if (position != null && position >= 0 && position < data.size()) {
                data.remove(position.intValue());
            }
        }
        // One full refresh after all removals instead of a notification per row.
        mListAdapter.notifyDataSetChanged();
        if (data.isEmpty()) {
            emptyCallBack();
        }
    }

    /**
     * Shows the blank view in place of the list.
     */
    public void emptyCallBack() {
        setVisible(mErrorLL, false);
        setVisible(mBlankLL, true);
    }

    /**
     * Hook run just before each first-page request, for pull-to-refresh and reload alike.
     */
    protected void refreshStartCallBack() {
    }

    /**
     * The first page has arrived; runs before the success / blank callbacks.
     */
    public void onDataInit(List<JsonObject> dataList, ListParams mParams) {
    }

    /**
     * Shows the given rows in place of the current ones (an empty list clears the list).
     */
    public void onDataRefresh(List<?> dataList) {
        List<JsonObject> rows = new ArrayList<>();
        // Entries that are not JsonObject are dropped, so a list of other types clears the list.
        for (Object row : dataList) {
            if (row instanceof JsonObject) {
                rows.add((JsonObject) row);
            }
        }
        // Panel visibility is not changed here.
        mListAdapter.setNewData(rows);
    }

    /**
     * The base version only hides both panels. It receives the first page's rows on a first load
     * and the whole list after a load-more.
     */
    public void successCallBack(List<JsonObject> dataList) {
        setVisible(mErrorLL, false);
        setVisible(mBlankLL, false);
    }

    public void errorCallBack() {
        setVisible(mBlankLL, false);
        setVisible(mErrorLL, true);
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called for an empty first page; by default it behaves the same as emptyCallBack.
     */
    public void blandCallBack() {
        emptyCallBack();
    }

    private void loadData(final boolean firstPage) {
        // With nothing to request, the spinner is stopped so a reload does not leave it running.
        if (mParams == null || TextUtils.isEmpty(mParams.getServiceUrl()) || mContext == null) {
            stopRefreshing();
            return;
        }
        // Drops a load-more while any load is running. A first-page load goes ahead, and the
        // generation bump below makes the older reply stale.
        if (isLoading && !firstPage) {
            return;
        }
        isLoading = true;
        final int generation = ++mLoadGeneration;
        JsonObject params = null;
        String defaultVisitorParams = mParams.getDefaultVisitorParams();
        if (!TextUtils.isEmpty(defaultVisitorParams)) {
            try {
                // Invalid JSON, or JSON that is not an object such as "[1,2]", throws here. The
                // request then goes out with an empty object and no defaults.
                params = new JsonParser().parse(defaultVisitorParams).getAsJsonObject();
            } catch (Exception e) {
                params = null;
            }
        }
        if (params == null) {
            params = new JsonObject();
        }
        if (!mParams.isLoadLocal()) {
            long lastdate = 0;
            List<JsonObject> data = getData();
            // The cursor is the last row's lastdate. A first page, an empty list, or a missing or
            // JSON-null field all send 0. Example: a last row of {"lastdate":1700} sends
            // lastdate=1700.
            if (!firstPage && !data.isEmpty()) {
                JsonElement last = data.get(data.size() - 1).get("lastdate");
                lastdate = last == null || last.isJsonNull() ? 0 : last.getAsLong();
            }
            params.addProperty("lastdate", lastdate);
            params.addProperty("pageSize", PAGE_SIZE);
        }
        AppHttpResultHandler<Object> handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                // A newer request has started since this one. The reply belongs to the old list
                // and is ignored, and isLoading is left to the newer request.
                if (generation != mLoadGeneration) {
                    return;
                }
                isLoading = false;
                // Fragment detached: the loading flag is cleared but no views are touched.
                if (!isAdded()) {
                    return;
                }
                onPageLoaded(firstPage, toRows(result));
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A stale failure skips the list update but still reaches the base handler below.
                if (generation == mLoadGeneration) {
                    isLoading = false;
                    onPageFailed(firstPage);
                }
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (generation == mLoadGeneration) {
                    isLoading = false;
                    onPageFailed(firstPage);
                }
                return super.onSysFail(allResult);
            }
        };
        if (mParams.isPost()) {
            AppHttpUtils.postJson(mContext, mParams.getServiceUrl(), params, handler);
        } else {
            // GET sends params in the query string built by withQuery.
            AppHttpUtils.getJson(mContext, withQuery(mParams.getServiceUrl(), params), handler);
        }
    }

    private void onPageLoaded(boolean firstPage, List<JsonObject> rows) {
        stopRefreshing();
        if (firstPage) {
            // The first page replaces all rows, so a refresh discards pages loaded before.
            mListAdapter.setNewData(rows);
            onDataInit(rows, mParams);
            if (rows.isEmpty()) {
                blandCallBack();
            } else {
                successCallBack(rows);
            }
            // set after the callbacks, so successCallBack still sees the first load
            isLoaded = true;
        } else {
            mListAdapter.addData(rows);
            // After a load-more, successCallBack gets the whole list, not just the new page.
            successCallBack(getData());
        }
        // Example: 10 rows keep load-more on; 4 rows, or 0, mark the end so the footer shows its
        // end view.
        if (!mParams.isLoadLocal()) {
            if (rows.size() < PAGE_SIZE) {
                mListAdapter.loadMoreEnd();
            } else {
                mListAdapter.loadMoreComplete();
            }
        }
    }

    private void onPageFailed(boolean firstPage) {
        if (!isAdded() || mListAdapter == null) {
            return;
        }
        stopRefreshing();
        if (firstPage) {
            // A failed refresh over existing rows keeps them visible and shows no error panel.
            if (getData().isEmpty()) {
                errorCallBack();
            }
        } else {
            // The footer switches to its failed view.
            mListAdapter.loadMoreFail();
        }
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The page's rows: content itself when it is an array, else the first array inside content.
     */
    private static List<JsonObject> toRows(Object result) {
        List<JsonObject> rows = new ArrayList<>();
        if (result == null) {
            return rows;
        }
        JsonElement content;
        try {
            // A JsonElement is used as is; anything else is parsed from its toString. Text that
            // cannot be parsed gives no rows.
            content = result instanceof JsonElement ? (JsonElement) result : new JsonParser().parse(result.toString());
        } catch (Exception e) {
            return rows;
        }
        JsonArray array = null;
        if (content.isJsonArray()) {
            array = content.getAsJsonArray();
        } else if (content.isJsonObject()) {
            // Example: for {"total":3,"list":[...],"tags":[...]} this takes list, the first array
            // in entry order. An object with no array gives no rows.
            for (Map.Entry<String, JsonElement> entry : content.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonArray()) {
                    array = entry.getValue().getAsJsonArray();
                    break;
                }
            }
        }
        if (array != null) {
            for (JsonElement element : array) {
                // Elements that are not objects, such as strings or numbers, are skipped.
                if (element.isJsonObject()) {
                    rows.add(element.getAsJsonObject());
                }
            }
        }
        return rows;
    }

    private static String withQuery(String url, JsonObject params) {
        StringBuilder builder = new StringBuilder(url);
        // Uses ? unless the URL already has a query, then continues with &. Example: /list?a=1
        // with pageSize 10 becomes /list?a=1&pageSize=10.
        boolean first = !url.contains("?");
        for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
            // Objects, arrays and JSON null are left out of the query.
            if (!entry.getValue().isJsonPrimitive()) {
                continue;
            }
            builder.append(first ? '?' : '&');
            first = false;
            try {
                builder.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue().getAsString(), "UTF-8"));
            } catch (Exception e) {
                // If encoding throws, the raw value is appended instead.
                builder.append(entry.getKey()).append('=').append(entry.getValue().getAsString());
            }
        }
        return builder.toString();
    }

    /**
     * Rows of the list, each bound by customRenderItem.
     */
    public class ListAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {

        public ListAdapter(int layoutResId) {
            // Starts with its own empty list, which getData returns and which is edited in place.
            super(layoutResId, new ArrayList<JsonObject>());
        }

        @Override
        protected void convert(BaseViewHolder helper, JsonObject item) {
            // Binding goes through the fragment, so a subclass changes it by overriding
            // customRenderItem.
            customRenderItem(helper, item);
        }

        public void deleteItem(int position) {
            // Out-of-range positions are ignored, and nothing is redrawn for them.
            if (position >= 0 && position < getData().size()) {
                getData().remove(position);
                notifyDataSetChanged();
            }
        }
    }
}
