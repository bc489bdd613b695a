/*
 * Builds a combined search page with one section per scope, each inflated hidden and filled when
 * its own search answers. The "service" and "news" scopes post the keyword to baseUrl plus a
 * search path. The other four scope strings go through ACRouter as URIs whose scheme is the scope
 * string, and the reply is a JSON list. Each section shows at most three rows and reveals a
 * check-more button that reports its scope to OnClickMoreListener. noDataCount collects sections
 * that ended empty or failed; when it reaches the scope count the empty view shows, and search
 * state is posted on EventBus. Keyword and scopes must be set before the view is created, because
 * bindViews starts the requests.
 */
package com.pelnetro.bigapp.component.accomponentitemsearchgov.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.R;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.dto.SearchListDTO;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.innochina.entity.params.generalconfig.article.ArticleAppPageSearchParams;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchResultMultipleListFragment extends CommonFragment implements ISearchFragment {
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_SEND = 3;
    public static final int TYPE_RECEIVING = 4;
    public static final int TYPE_MANAGE = 5;
    public static final int TYPE_ISSUSE = 6;

    /**
     * These strings are the values accepted in scpoes, the keys of viewMap and the value passed to
     * OnClickMoreListener. For the four router scopes they are also the URI scheme.
     */
    public static final String TYPE_SERVICE_STR = "service";
    public static final String TYPE_NEWS_STR = "news";
    public static final String TYPE_SEND_STR = "ACComponentItemSend";
    public static final String TYPE_MANAGE_STR = "ACComponentThingsManage";
    public static final String TYPE_RECEIVING_STR = "ACComponentItemReceiving";
    public static final String TYPE_ISSUSE_STR = "ACComponentItemIssue";


    private LayoutInflater inflater;
    private LinearLayout listItem;
    /**
     * Container holding one item_list_more section per scope, filled in bindViews.
     */
    private LinearLayout contentLL;

    private Context context;
    private View view;
    /**
     * Set by setKeyword and read each time a section renders, so a new keyword reaches the
     * sections only through autoRefresh or a new view.
     */
    private String searchStr = "";
    private String baseUrl = "";
    private String positionId;
    /**
     * Number of sections that must report no data before the page counts as empty; setScpoes
     * replaces the default of 2 with the scope count, and onDataChange compares against it.
     */
    private int DEFAULT_LOADING_COUNT = 2;//默认检索数量
    /**
     * Counts sections that finished with no rows or with a failed HTTP request. It is reset when
     * the view is created, when it reaches DEFAULT_LOADING_COUNT, and in autoRefresh.
     */
    private int noDataCount = 0;

    private List<String> scpoes;

    private OnClickMoreListener onClickMoreListener;
    /**
     * Maps each scope string to its section view, so autoRefresh can re-run each search into the
     * same section.
     */
    private Map<String, View> viewMap = new HashMap<>();

    /**
     * Stores keyword, base URL, position id, scopes and listener in fields rather than in the
     * fragment arguments. scpoes must be non-null here, because setScpoes reads its size.
     */
    public static final SearchResultMultipleListFragment createNew(String keywork, String baseUrl, String positionId, List<String> scpoes, OnClickMoreListener onClickMoreListener) {
        SearchResultMultipleListFragment fragment = new SearchResultMultipleListFragment();
        fragment.setKeyword(keywork, baseUrl, positionId);
        fragment.setScpoes(scpoes);
        fragment.setOnClickMoreListener(onClickMoreListener);
        return fragment;
    }

    /**
     * Ties the empty threshold to the scope count: with three scopes, the empty view appears only
     * after three sections report no data.
     */
    private void setScpoes(List<String> scpoes) {
        this.scpoes = scpoes;
        this.DEFAULT_LOADING_COUNT = scpoes.size();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_search_result_multiple, container, false);
        context = getContext();
        this.inflater = inflater;
        // Reset so that counts from an earlier view do not carry into the requests that bindViews
        // is about to start.
        noDataCount = 0;
        bindViews();
        return view;
    }

    /**
     * For each scope in list order, inflates a section as GONE, starts its search through
     * renderData, records it in viewMap and appends it, so the on-screen order follows scpoes. A
     * null or empty scpoes leaves the container untouched.
     */
    private void bindViews() {
        contentLL = view.findViewById(R.id.search_result_multiple_view);
        if (scpoes != null && scpoes.size() > 0) {
            // Clears any sections left in the container before fresh ones are added.
            contentLL.removeAllViews();
            for (String type : scpoes) {
                View item = inflater.inflate(R.layout.item_list_more, contentLL, false);
                item.setVisibility(View.GONE);
                renderData(type, item);
                viewMap.put(type, item);
                contentLL.addView(item);
            }
        }

    }

    /**
     * Sets the section title, starts the search for that scope and wires the check-more button to
     * report the same scope. A scope string that no case matches gets no title and no request, and
     * it never adds to noDataCount. Called from bindViews on creation and again from autoRefresh.
     */
    private void renderData(String type, View item) {
        TextView titleTV = item.findViewById(R.id.text_title);
        switch (type) {
            case TYPE_SERVICE_STR:
                titleTV.setText("服务");
                getService(item, searchStr);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_SERVICE_STR);
                        }
                    }
                });
                break;
            case TYPE_NEWS_STR:
                titleTV.setText("资讯");
                getNews(item, searchStr);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_NEWS_STR);
                        }
                    }
                });
                break;
            case TYPE_SEND_STR:
                titleTV.setText("发文");
                getOASearchList(item, getSendUrl(searchStr), TYPE_SEND_STR);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_SEND_STR);
                        }
                    }
                });
                break;
            case TYPE_RECEIVING_STR:
                titleTV.setText("收文");
                getOASearchList(item, getRevievingUrl(searchStr), TYPE_RECEIVING_STR);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_RECEIVING_STR);
                        }
                    }
                });
                break;
            case TYPE_MANAGE_STR:
                titleTV.setText("事件");
                getOASearchList(item, getmanageUrl(searchStr), TYPE_MANAGE_STR);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_MANAGE_STR);
                        }
                    }
                });
                break;
            case TYPE_ISSUSE_STR:
                titleTV.setText("议题");
                getOASearchList(item, getissuseUrl(searchStr), TYPE_ISSUSE_STR);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_ISSUSE_STR);
                        }
                    }
                });
                break;

        }
    }

    private String getSendUrl(String searchStr) {
        String url = TYPE_SEND_STR + "://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
        return url;
    }

    private String getRevievingUrl(String searchStr) {
        String url = TYPE_RECEIVING_STR + "://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
        return url;
    }

    private String getmanageUrl(String searchStr) {
        String url = TYPE_MANAGE_STR + "://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
        return url;
    }

    private String getissuseUrl(String searchStr) {
        String url = TYPE_ISSUSE_STR + "://method/getSearchResultView?keywork=" + searchStr + "&baseUrl=" + baseUrl + "&positionId=" + positionId;
        return url;
    }

    /**
     * Asks the component behind the URI scheme for results through ACRouter and expects a JSON
     * array of SearchListDTO in the result data. Only a non-null result with code 0 is handled;
     * any other result leaves the section and the counts as they were. Called only from
     * renderData, with one of the four router scope strings.
     */
    private void getOASearchList(final View item, String url, final String type) {
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(url), new RouterCallback<String>() {
            @Override
            public void callback(Result<String> result) {
                if (result != null && result.getCode() == 0) {
                    String list = result.getData();
                    List<SearchListDTO> listData = GsonUtil.jsonToBean(list, new TypeToken<List<SearchListDTO>>() {
                    }.getType());
                    // A null or empty list hides the section and counts it as a no-data section.
                    if (listData == null || listData.size() == 0) {
                        item.setVisibility(View.GONE);
                        noDataCount++;
                        onDataChange();
                        return;
                    }
                    LinearLayout dataLL = item.findViewById(R.id.list_data);
                    // The more button starts hidden and is shown only when a fourth row exists.
                    item.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                    dataLL.removeAllViews();
                    int i = 0;
                    for (final SearchListDTO searchListDTO : listData) {
                        View itemList = inflater.inflate(R.layout.item_search_send_list, dataLL, false);
                        // i is raised before the check, so rows 1 to 3 are filled and added. On
                        // the fourth row the more button is shown and the loop stops: a list of
                        // five yields three rows plus the button.
                        i++;
                        if (i > 3) {
                            item.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                            break;
                        }
                        ((TextView) itemList.findViewById(R.id.item_receiving_list_content_tv)).setText(searchListDTO.getTitle());
                        ((TextView) itemList.findViewById(R.id.item_receiving_list_source_tv)).setText(searchListDTO.getFileSource());
                        ((TextView) itemList.findViewById(R.id.item_receiving_list_time_tv)).setText(searchListDTO.getTime());
                        itemList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uri = "";
                                switch (type) {
                                    case TYPE_SEND_STR:
                                        uri = TYPE_SEND_STR + "://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign();
                                        break;
                                    case TYPE_RECEIVING_STR:
                                        uri = TYPE_RECEIVING_STR + "://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign();
                                        break;
                                    case TYPE_ISSUSE_STR:
                                        uri = TYPE_ISSUSE_STR + "://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign() + "&signId=" + searchListDTO.getSignId();
                                        break;
                                    case TYPE_MANAGE_STR:
                                        uri = TYPE_MANAGE_STR + "://method/startDetailPage?id=" + searchListDTO.getId() + "&needSign=" + searchListDTO.isNeedSign();
                                        break;
                                }
                                // Opens the detail page with the host activity as context; the
                                // returned Fragment is not used.
                                ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback<Fragment>() {
                                    @Override
                                    public void callback(Result<Fragment> result) {

                                    }
                                });
                            }
                        });
                        dataLL.addView(itemList);
                    }
                    // The section becomes visible only after its rows are added. onDataChange then
                    // re-checks the count, and onHasData posts View.VISIBLE on EventBus.
                    item.setVisibility(View.VISIBLE);
                    onDataChange();
                    onHasData();
                }

            }
        });

    }

    /**
     * Posts a SearchParams holding the keyword to baseUrl + ContactsUrl.SEARCH_SERVICE and fills
     * the service section from the reply. The reply's result is turned back into text with
     * toString and re-parsed into ServiceListDTO entries.
     */
    private void getService(final View rootView, String searchStr) {
        SearchParams params = new SearchParams();
        params.setKeyword(searchStr);
        AppHttpUtils.postJson(context,
                baseUrl + ContactsUrl.SEARCH_SERVICE,
                GsonUtil.objectToJSON(params),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // A null result, or a null parsed list, hides the section and counts it as
                        // no data. A non-null empty list keeps the section visible with no rows
                        // and is not counted.
                        if (result == null) {
                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();
                            return;
                        }
                        List<ServiceListDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ServiceListDTO>>() {
                        }.getType());
                        if (list == null) {
                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();
                            return;
                        }
                        // Called with the count unchanged, so it only re-evaluates the empty view
                        // before the section is shown.
                        onDataChange();
                        rootView.setVisibility(View.VISIBLE);
                        LinearLayout dataLL = rootView.findViewById(R.id.list_data);
                        dataLL.removeAllViews();
                        rootView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                        onHasData();
                        // Same cap as the router sections: rows 1 to 3 are shown, and a fourth
                        // reveals the more button and ends the loop.
                        int i = 0;
                        for (final ServiceListDTO dto : list) {
                            i++;
                            if (i > 3) {
                                rootView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                                break;
                            }
                            View item = inflater.inflate(R.layout.item_search_result_service, dataLL, false);
                            showService(item, dto);
                            dataLL.addView(item);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // A failure counts as a no-data section without changing the section's
                        // visibility; super decides the return value.
                        noDataCount++;
                        onDataChange();
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        noDataCount++;
                        onDataChange();
                        return super.onSysFail(allResult);
                    }
                });
    }

    /**
     * Shows the service name; a tap hands the service's url, id and name to
     * ServiceUtils.accessService with the host activity.
     */
    private void showService(View rootView, final ServiceListDTO dto) {
        TextView nameTV = rootView.findViewById(R.id.search_service_name);
        nameTV.setText(dto.getName());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceUtils.accessService(mActivity, dto.getUrl(), dto.getId(), dto.getName());
            }
        });
    }

    /**
     * News sends ArticleAppPageSearchParams to the article search. Its counting rules match
     * getService.
     */
    private void getNews(final View rootView, String searchStr) {
        ArticleAppPageSearchParams params = new ArticleAppPageSearchParams();
        params.setKeywords(searchStr);
        AppHttpUtils.postJson(context,
                baseUrl + ContactsUrl.SEARCH_NEWS,
                GsonUtil.objectToJSON(params),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        if (result == null) {
                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();
                            return;
                        }
                        List<ArticleListDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<ArticleListDTO>>() {
                        }.getType());
                        if (list == null) {
                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();
                            return;
                        }
                        onDataChange();
                        rootView.setVisibility(View.VISIBLE);
                        LinearLayout dataLL = rootView.findViewById(R.id.list_data);
                        dataLL.removeAllViews();
                        rootView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                        onHasData();

                        int i = 0;
                        for (final ArticleListDTO dto : list) {
                            i++;
                            if (i > 3) {
                                rootView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                                break;
                            }
                            // The flag comes from the string resource search_news_handle_read and
                            // is true only when that resource reads exactly "true". It is re-read
                            // for every row.
                            String handleReadStr=mContext.getString(R.string.search_news_handle_read);
                            boolean handleRead = "true".equals(handleReadStr);
                            // Each shown article is drawn into dataLL by its own NewsViewWrapper
                            // bound to the host activity.
                            new NewsViewWrapper(mActivity,handleRead).renderView(inflater, dto, dataLL);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject allResult) {
                        noDataCount++;
                        onDataChange();
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        // As in getService, a system failure also counts as a no-data section.
                        noDataCount++;
                        onDataChange();
                        return super.onSysFail(allResult);
                    }
                });
    }


    @Override
    public void setKeyword(String searchStr, String baseUrl, String positionid) {
        this.searchStr = searchStr;
        this.baseUrl = baseUrl;
        this.positionId = positionid;
    }


    /**
     * Re-runs every section's search with the current keyword, then resets the count and posts the
     * loading state. Does nothing before the view exists, when viewMap is still empty. Tapping the
     * empty view also lands here.
     */
    @Override
    public void autoRefresh() {
        if (this.view == null) {
            return;
        }
        if (viewMap.size() > 0) {
            for (Map.Entry<String, View> entry : viewMap.entrySet()) {
                renderData(entry.getKey(), entry.getValue());
            }
        }
        noDataCount = 0;
        onLoadingData();
    }

    /**
     * Callback for a section's check-more button; onClikc receives that section's scope string,
     * such as "news".
     */
    public interface OnClickMoreListener {
        void onClikc(String type);
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    /**
     * With three scopes, the third no-data report makes the count equal the threshold: the count
     * is reset to 0, View.GONE is posted and the empty view shown. Any other count hides the empty
     * view.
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

    /**
     * 查询中...
     */
    private void onLoadingData() {
        // -2 marks a search in progress, distinct from View.VISIBLE and View.GONE, which the other
        // two events use.
        CommonRefreshEvent event = new CommonRefreshEvent();
        event.setValue(-2);
        EventBus.getDefault().post(event);
    }

    /**
     * 查询完毕，无数据
     */
    private void onHasNoData() {
        CommonRefreshEvent event = new CommonRefreshEvent();
        event.setValue(View.GONE);
        EventBus.getDefault().post(event);
    }

    /**
     * 查询完毕，有数据
     */
    private void onHasData() {
        CommonRefreshEvent event = new CommonRefreshEvent();
        event.setValue(View.VISIBLE);
        EventBus.getDefault().post(event);
    }

    /**
     * Builds the blank-result view with its image and tip text; tapping it calls autoRefresh to
     * search again with the same keyword.
     */
    @Override
    public View initEmptyView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        ImageView imageView = view.findViewById(R.id.blank_iv);
        imageView.setImageResource(R.drawable.img_blank_common);
        TextView textView = view.findViewById(R.id.blank_tip_tv);
        textView.setText(R.string.blank_account_search);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
        return view;
    }

    /**
     * EventBus payload carrying the search state: -2 while loading, View.GONE when every section
     * had no data, and View.VISIBLE once a section has rows. The default 0 equals View.VISIBLE. As
     * an inner class, each instance holds a reference to this fragment.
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
}
