/*
 * Builds a search results page that stacks one titled section per requested scope (services,
 * matters, news and several office-workflow lists), and fills each section from its own
 * asynchronous lookup. createNew stores the keyword, base URL, position id and scope list before
 * the view exists. onCreateCustomView then inflates one hidden section per recognised scope,
 * caches it in viewMap and starts its lookup through renderData. Services, matters and news are
 * fetched by JSON POST requests against baseUrl; the workflow lists are fetched by invoking other
 * components through router URIs. Each lookup that finds nothing raises the shared noDataCount,
 * and onDataChange shows the empty view once that count equals the number of loaded sections,
 * while EventBus refresh events tell subscribers whether anything was found.
 */
package com.pelnetro.bigapp.component.accomponentsearch.fragment;

import android.content.Context;
import android.content.DialogInterface;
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
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentsearch.R;
import com.pelnetro.bigapp.component.accomponentsearch.SearchPageActivity;
import com.pelnetro.bigapp.component.accomponentitemsearchgov.contacts.ContactsUrl;
import com.pelnetro.bigapp.component.accomponentsearch.dto.MatterListDTO;
import com.pelnetro.bigapp.component.accomponentsearch.dto.SearchListDTO;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.innochina.entity.params.generalconfig.article.ArticleAppPageSearchParams;
import com.pelnetro.innochina.core.entity.params.base.SearchParams;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：搜索多部分结果
 */
public class SearchResultMultipleListFragment extends CommonFragment implements ISearchFragment {

    /**
     * Scope keys arrive in the scope list and select a branch in renderData. They also key viewMap
     * and are handed back unchanged to OnClickMoreListener. The five office-workflow keys also
     * choose the row labels and the detail route in getOASearchList.
     */
    public static final String TYPE_SERVICE_STR = "service";
    public static final String TYPE_NEWS_STR = "news";
    public static final String TYPE_SEND_STR = "ACComponentItemSend";
    public static final String TYPE_RECEIVING_STR = "ACComponentItemReceiving";
    public static final String TYPE_MANAGE_STR = "ACComponentThingsManage";
    public static final String TYPE_ISSUSE_STR = "ACComponentItemIssue";
    public static final String TYPE_WAITINGEXEC_TODO_STR = "ACComponentItemWaitingExec_TODO";
    public static final String TYPE_WAITINGEXEC_DONE_STR = "ACComponentItemWaitingExec_DONE";
    public static final String TYPE_MATTER_STR = "matter";
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_SEND = 3;
    public static final int TYPE_RECEIVING = 4;
    public static final int TYPE_MANAGE = 5;
    public static final int TYPE_ISSUSE = 6;
    public static final int TYPE_WAITINGEXEC_TODO = 7;
    public static final int TYPE_WAITINGEXEC_DONE = 8;
    public static final int TYPE_MATTER = 9;

    /**
     * Factory that sets the keyword, base URL and position id directly on the new instance, then
     * the scope list and the "more" listener. The scope list must not be null, because setScpoes
     * reads its size.
     */
    public static final SearchResultMultipleListFragment createNew(String keywork, String baseUrl,
                                                                   String positionid, List<String> scpoes,
                                                                   OnClickMoreListener onClickMoreListener) {
        SearchResultMultipleListFragment fragment = new SearchResultMultipleListFragment();
        fragment.setKeyword(keywork, baseUrl, positionid);
        fragment.setScpoes(scpoes);
        fragment.setOnClickMoreListener(onClickMoreListener);
        return fragment;
    }



    /**
     * Uses the raw list size as a first section count, and bindViews later replaces it with the
     * number of recognised scopes. For example, [service, news, unknown] gives 3 here and 2 after
     * binding.
     */
    private void setScpoes(List<String> scpoes) {
        this.scpoes = scpoes;
        DEFAULT_LOADING_COUNT = scpoes.size();
    }

    private View view;
    /**
     * Keyword sent to every lookup. It stays empty until setKeyword runs.
     */
    private String searchStr = "";
    private LinearLayout contentLL;
    private String baseUrl = "";
    private String positionId;
    private List<String> scpoes;
    /**
     * Inflater kept from onCreateCustomView so the asynchronous callbacks can build rows later.
     */
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout listItem;

    /**
     * Number of sections expected to report. onDataChange compares noDataCount with it to decide
     * when every section came back empty.
     */
    private int DEFAULT_LOADING_COUNT = 3;//需要加载的模块数
    /**
     * Number of sections that have reported no data in the current round. It is reset when the
     * view is created, in autoRefresh, and whenever it reaches DEFAULT_LOADING_COUNT.
     */
    private int noDataCount = 0;
    /**
     * Section views keyed by scope key, so autoRefresh can rerun each section's lookup against the
     * view already on screen.
     */
    private Map<String, View> viewMap = new HashMap<>();//缓存所有view

    /**
     * Resets noDataCount before binding, so counts from an earlier view do not carry into the new
     * round of lookups. The context is cached for the HTTP calls made later.
     */
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search_result_multiple, container, false);
        context = getContext();
        this.inflater = inflater;
        noDataCount = 0;
        bindViews();
        return view;
    }

    /**
     * Rebuilds the section list from the scope keys, in scope-list order. Nothing happens when the
     * scope list is null or empty, which leaves the layout's content as inflated.
     */
    private void bindViews() {
        contentLL = (LinearLayout) view.findViewById(R.id.search_result_multiple_view);
        if (scpoes != null && scpoes.size() > 0) {
            // Removes any sections already in the container before fresh ones are added.
            contentLL.removeAllViews();
            for (String type : scpoes) {

                // Each section starts GONE and is made visible only by its lookup callback once
                // rows arrive, so a section with nothing to show never appears.
                View item = inflater.inflate(R.layout.item_check_more, contentLL, false);//新的组装行
                item.setVisibility(View.GONE);

                // renderData returns false for an unknown key. That section view is then neither
                // cached nor added.
                boolean result = renderData(type, item);
                if (result) {//添加模块
                    viewMap.put(type, item);
                    contentLL.addView(item);
                }

            }

            // Recounts from the map so onDataChange waits only for sections that actually started
            // a lookup.
            DEFAULT_LOADING_COUNT = viewMap.size();
        }
    }


    /**
     * Sets the section title, starts the matching lookup and wires the section's "more" button to
     * report the scope key. It returns true only for the nine keys handled in the switch. It also
     * serves as the refresh path: autoRefresh calls it again on cached views, which resets the
     * title, restarts the lookup and replaces the click listener.
     */
    private boolean renderData(String type, View item) {
        TextView titleTV = (TextView) item.findViewById(R.id.text_title);


        switch (type) {
            case TYPE_SERVICE_STR://服务

                titleTV.setText("服务");
                // Service, matter and news sections query the server directly through baseUrl.
                // Every later case goes through getOASearchList with a router URI instead.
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
            case TYPE_MATTER_STR://事项

                titleTV.setText("事项");
                getMatters(item, searchStr);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_MATTER_STR);
                        }
                    }
                });
                break;

            case TYPE_NEWS_STR://资讯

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
            case TYPE_SEND_STR://发文

                titleTV.setText("发文");
                // Workflow sections pass their own key so getOASearchList can choose the labels
                // and the detail route for each row.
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
            case TYPE_MANAGE_STR://事件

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
            case TYPE_ISSUSE_STR://议题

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
            case TYPE_RECEIVING_STR://收文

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
            case TYPE_WAITINGEXEC_TODO_STR://待办

                titleTV.setText("待办");
                getOASearchList(item, getWaitingExecTodoUrl(searchStr), TYPE_WAITINGEXEC_TODO_STR);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_WAITINGEXEC_TODO_STR);
                        }
                    }
                });
                break;
            case TYPE_WAITINGEXEC_DONE_STR://已办

                titleTV.setText("已办");
                getOASearchList(item, getWaitingExecDoneUrl(searchStr), TYPE_WAITINGEXEC_DONE_STR);
                item.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickMoreListener != null) {
                            onClickMoreListener.onClikc(TYPE_WAITINGEXEC_DONE_STR);
                        }
                    }
                });
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Builds the router URI asking the send component for its search view. The keyword, baseUrl
     * and positionId are joined as plain text; for example, keyword plan gives
     * ...getSearchResultView?keywork=plan&baseUrl=<baseUrl>&positionId=<positionId>.
     */
    private String getSendUrl(String searchStr) {
        String uri = "ACComponentItemSend://method/getSearchResultView?keywork=" + searchStr
                + "&baseUrl=" + baseUrl
                + "&positionId=" + positionId;
        return uri;

    }

    /**
     * Same query shape as getSendUrl, addressed to the receiving component.
     */
    private String getRevievingUrl(String searchStr) {
        String uri = "ACComponentItemReceiving://method/getSearchResultView?keywork=" + searchStr
                + "&baseUrl=" + baseUrl
                + "&positionId=" + positionId;
        return uri;

    }

    /**
     * Same query shape as getSendUrl, addressed to the manage component.
     */
    private String getmanageUrl(String searchStr) {
        String uri = "ACComponentThingsManage://method/getSearchResultView?keywork=" + searchStr
                + "&baseUrl=" + baseUrl
                + "&positionId=" + positionId;
        return uri;

    }

    /**
     * Same query shape as getSendUrl, addressed to the issue component.
     */
    private String getissuseUrl(String searchStr) {
        String uri = "ACComponentItemIssue://method/getSearchResultView?keywork=" + searchStr
                + "&baseUrl=" + baseUrl
                + "&positionId=" + positionId;
        return uri;

    }

    /**
     * To-do and done share one component host and differ only in the method path:
     * getSearchResultTodoView here, getSearchResultDoneView below.
     */
    private String getWaitingExecTodoUrl(String searchStr) {
        String uri = "ACComponentItemWaitingExec://method/getSearchResultTodoView?keywork=" + searchStr
                + "&baseUrl=" + baseUrl
                + "&positionId=" + positionId;
        return uri;

    }

    private String getWaitingExecDoneUrl(String searchStr) {
        String uri = "ACComponentItemWaitingExec://method/getSearchResultDoneView?keywork=" + searchStr
                + "&baseUrl=" + baseUrl
                + "&positionId=" + positionId;
        return uri;

    }

    /**
     * Invokes another component through the router and expects the result data to be a JSON array
     * of SearchListDTO. An empty or unparsable array hides the section and counts it as empty.
     * Otherwise up to three rows are rendered, and each opens a route specific to its type when
     * tapped.
     */
    private void getOASearchList(final View item, String uri, final String type) {
        ACRouter.getACRouter().getmClient().invoke(mContext, new ACUri(uri), new RouterCallback<String>() {
            @Override
            public void callback(Result<String> result) {
                // Only a non-null result with code 0 is processed.
                if (result != null && result.getCode() == 0) {
                    String list = result.getData();

                    List<SearchListDTO> listData = GsonUtil.jsonToBean(list
                            , new TypeToken<List<SearchListDTO>>() {
                            }.getType());
                    if (listData == null || listData.size() == 0) {
                        item.setVisibility(View.GONE);
                        noDataCount++;
                        onDataChange();
                        return;
                    }
                    LinearLayout dataLL = (LinearLayout) item.findViewById(R.id.list_data);
                    // The "more" button starts hidden and is shown only if the loop meets a fourth
                    // entry.
                    item.findViewById(R.id.button_check_more).setVisibility(View.GONE);

                    // Clears rows from an earlier lookup, because autoRefresh reuses the same
                    // section view.
                    dataLL.removeAllViews();
                    int i = 0;
                    for (final SearchListDTO searchListDTO : listData) {

                        // The row is inflated before the limit check. With four or more entries,
                        // the fourth row is built but never added. With exactly three entries, i
                        // stops at 3 and "more" stays hidden.
                        View itemList = inflater.inflate(R.layout.item_search_send_list, dataLL, false);
                        i++;
                        if (i > 3) {
                            item.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                            break;
                        }
                        ((TextView) itemList.findViewById(R.id.item_receiving_list_content_tv)).setText(searchListDTO.getTitle());
                        // To-do and done rows prefix the second line with a file-type label and
                        // the third with an application-date label. Other workflow rows show the
                        // file source and the time without labels.
                        if (TYPE_WAITINGEXEC_DONE_STR.equals(type) || TYPE_WAITINGEXEC_TODO_STR.equals(type)) {
                            ((TextView) itemList.findViewById(R.id.item_receiving_list_source_tv)).setText("文件类型：" + searchListDTO.getType());
                            ((TextView) itemList.findViewById(R.id.item_receiving_list_time_tv)).setText("申请日期：" + searchListDTO.getTime());
                        } else {
                            ((TextView) itemList.findViewById(R.id.item_receiving_list_source_tv)).setText(searchListDTO.getFileSource());
                            ((TextView) itemList.findViewById(R.id.item_receiving_list_time_tv)).setText(searchListDTO.getTime());
                        }

                        // The tap handler uses the section key captured in the closure to choose a
                        // detail URI built from this row's entry, then invokes it through the
                        // router.
                        itemList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uri = "";
                                switch (type) {
                                    case TYPE_RECEIVING_STR://收文
                                        uri = "ACComponentItemReceiving://method/startDetailPage?id="
                                                + searchListDTO.getId()+"&needSign="+searchListDTO.isNeedSign();
                                        break;
                                    case TYPE_SEND_STR://发文
                                        uri = "ACComponentItemSend://method/startDetailPage?id="
                                                + searchListDTO.getId()+"&needSign="+searchListDTO.isNeedSign();
                                        break;
                                    case TYPE_MANAGE_STR://事件
                                        // Manage entries whose type equals "10037" open with
                                        // type=4, and all others with type=-100. Calling equals on
                                        // the literal also copes with a null type without
                                        // throwing.
                                        if("10037".equals(searchListDTO.getType())){
                                            uri = "ACComponentThingsManage://method/startDetailPage?id="
                                                    + searchListDTO.getId()+"&needSign="+searchListDTO.isNeedSign()+"&type="+4;
                                        }else {
                                            uri = "ACComponentThingsManage://method/startDetailPage?id="
                                                    + searchListDTO.getId()+"&needSign="+searchListDTO.isNeedSign()+"&type="+-100;
                                        }

                                        break;
                                    case TYPE_ISSUSE_STR://议题
                                        uri = "ACComponentItemIssue://method/startDetailPage?id="
                                                + searchListDTO.getId()+"&needSign="+searchListDTO.isNeedSign()+ "&signId="+searchListDTO.getSignId();
                                        break;
                                    case TYPE_WAITINGEXEC_TODO_STR://待办
                                        // To-do entries branch on typeCode. Code 16 asks for
                                        // sign-in confirmation in a dialog instead of a detail
                                        // page. Code 15 routes to the meeting component's sign-in
                                        // action with only the id. Any other code opens the
                                        // waiting-exec detail page with docId, id and typeCode.
                                        if(searchListDTO.getTypeCode() == 16){//弹出签收确认框
                                            showConfirmSignDialog(getActivity(),searchListDTO.getId(),searchListDTO.getDocId(),-800,-1,"");
                                            uri = null;
                                        }else if(searchListDTO.getTypeCode() == 15){
                                            uri = "ACComponentItemMeetingManageJiangLe://method/doRealQianshouFromSearchView?id="
                                                    + searchListDTO.getId();
                                        }else{
                                            uri = "ACComponentItemWaitingExec://method/startDetailPage?docId="
                                                    + searchListDTO.getDocId()+"&id="+searchListDTO.getId()+"&typeCode="+searchListDTO.getTypeCode();
                                        }


                                        break;
                                    case TYPE_WAITINGEXEC_DONE_STR://已办
                                        uri = "ACComponentItemWaitingExec://method/startDetailPage?docId="
                                                + searchListDTO.getDocId()+"&id="+searchListDTO.getId()+"&typeCode="+searchListDTO.getTypeCode();
                                        break;
                                }
                                // The router callback is empty, so the tap gives no feedback on
                                // how the navigation went.
                                ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback<Fragment>() {
                                    @Override
                                    public void callback(Result<Fragment> result) {


                                    }
                                });
                            }
                        });

                        dataLL.addView(itemList);
                    }
                    // Rows exist, so the section becomes visible, the empty view is re-evaluated
                    // and subscribers get the has-data event.
                    item.setVisibility(View.VISIBLE);
                    onDataChange();
                    onHasData();

                }
            }
        });
    }

    /**
     * Posts SearchParams carrying the keyword to baseUrl plus SEARCH_SERVICE and renders up to
     * three services. A null payload, or one that does not parse to a list, hides the section and
     * counts it as empty. onFail and onSysFail also count it, then return whatever the base
     * handler returns.
     */
    private void getService(final View rootView, String searchStr) {
        SearchParams params = new SearchParams();
        params.setKeyword(searchStr);

        AppHttpUtils.postJson(context, baseUrl + ContactsUrl.SEARCH_SERVICE,
                GsonUtil.objectToJSON(params),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject allResult) {
                        super.onSuccess(data, allResult);
                        if (data == null) {

                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();

                            return;
                        }

                        // The untyped payload is parsed again into typed DTOs from its toString
                        // text, because the handler is declared over Object.
                        List<ServiceListDTO> list = GsonUtil.jsonToBean(data.toString()
                                , new TypeToken<List<ServiceListDTO>>() {
                                }.getType());

                        // An empty list passes this check, so the section becomes visible with no
                        // rows and no "more" button.
                        if (list == null) {
                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();
                            return;
                        }
                        // The count is unchanged here, so onDataChange normally takes the branch
                        // that hides the empty view.
                        onDataChange();
                        rootView.setVisibility(View.VISIBLE);
                        LinearLayout dataLL = (LinearLayout) rootView.findViewById(R.id.list_data);
                        dataLL.removeAllViews();
                        rootView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                        onHasData();
                        int i = 0;

                        // Same three-row limit as the workflow lists. A fourth entry reveals
                        // "more" and stops the loop before any row is inflated for it.
                        for (ServiceListDTO dto : list) {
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

                    // A failed request counts as an empty section, so the empty view can still
                    // appear when every section fails.
                    @Override
                    public boolean onFail(JsonObject allResult) {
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
     * Shows the service name. A tap hands the service's url, id and name to
     * ServiceUtils.accessService together with the host activity.
     */
    private void showService(View rootView, final ServiceListDTO dto) {
        ((TextView) rootView.findViewById(R.id.search_service_name)).setText(dto.getName());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceUtils.accessService(mActivity, dto.getUrl(),dto.getId(),dto.getName());
            }
        });
    }

    /**
     * Mirrors getService against SEARCH_MATTER, except that an empty list also hides the section
     * and counts as no data.
     */
    private void getMatters(final View rootView, String searchStr) {
        SearchParams params = new SearchParams();
        params.setKeyword(searchStr);

        AppHttpUtils.postJson(context, baseUrl + ContactsUrl.SEARCH_MATTER,
                GsonUtil.objectToJSON(params),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject allResult) {
                        super.onSuccess(data, allResult);
                        if (data == null) {

                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();

                            return;
                        }

                        List<MatterListDTO> list = GsonUtil.jsonToBean(data.toString()
                                , new TypeToken<List<MatterListDTO>>() {
                                }.getType());

                        if (list == null || list.size() == 0) {
                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();
                            return;
                        }
                        onDataChange();
                        rootView.setVisibility(View.VISIBLE);
                        LinearLayout dataLL = (LinearLayout) rootView.findViewById(R.id.list_data);
                        dataLL.removeAllViews();
                        rootView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                        onHasData();
                        int i = 0;

                        for (MatterListDTO dto : list) {
                            i++;
                            if (i > 3) {
                                rootView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                                break;
                            }
                            // Matter rows reuse the service row layout, so showMatter fills the
                            // same name field.
                            View item = inflater.inflate(R.layout.item_search_result_service, dataLL, false);
                            showMatter(item, dto);
                            dataLL.addView(item);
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
                        noDataCount++;
                        onDataChange();
                        return super.onSysFail(allResult);
                    }
                });
    }

    /**
     * A tap first invokes the login component. The matter's URL is opened through LinkUtils only
     * when the router returns a Boolean true; false or null data leaves the user on this page.
     */
    private void showMatter(View rootView, final MatterListDTO dto) {
        ((TextView) rootView.findViewById(R.id.search_service_name)).setText(dto.getName());
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uri = "ACComponentLogin://method/login";
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result.getData() != null && result.getData()) {
                            LinkUtils.handleAdLinks(getActivity(), dto.getUrl());
                        }
                    }
                });
            }
        });
    }


    /**
     * Posts ArticleAppPageSearchParams carrying the keyword to SEARCH_NEWS. Null handling, the
     * empty-list behaviour and the three-row limit follow getService.
     */
    private void getNews(final View rootView, String searchStr) {

        ArticleAppPageSearchParams params = new ArticleAppPageSearchParams();
        params.setKeywords(searchStr);
        AppHttpUtils.postJson(context, baseUrl + ContactsUrl.SEARCH_NEWS,
                GsonUtil.objectToJSON(params),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject allResult) {
                        super.onSuccess(data, allResult);
                        if (data == null) {

                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();

                            return;
                        }

                        List<ArticleListDTO> list = GsonUtil.jsonToBean(data.toString()
                                , new TypeToken<List<ArticleListDTO>>() {
                                }.getType());

                        if (list == null) {
                            rootView.setVisibility(View.GONE);
                            noDataCount++;
                            onDataChange();
                            return;
                        }
                        onDataChange();
                        rootView.setVisibility(View.VISIBLE);
                        LinearLayout dataLL = (LinearLayout) rootView.findViewById(R.id.list_data);
                        dataLL.removeAllViews();
                        rootView.findViewById(R.id.button_check_more).setVisibility(View.GONE);
                        onHasData();
                        int i = 0;

                        for (ArticleListDTO dto : list) {
                            i++;
                            if (i > 3) {
                                rootView.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                                break;
                            }
                            // handleRead is on only when the string resource is exactly "true";
                            // any other text, such as "True", leaves it off. The resource is read
                            // again for every row.
                            String handleReadStr = mContext.getString(R.string.search_news_handle_read);
                            boolean handleRead = "true".equals(handleReadStr);
                            // The wrapper gets dataLL to render into, so no addView follows here.
                            new NewsViewWrapper(mActivity,handleRead).renderView(inflater,dto,dataLL);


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
                        noDataCount++;
                        onDataChange();
                        return super.onSysFail(allResult);
                    }
                });
    }

    /**
     * Only stores the values. The new keyword takes effect on the next renderData call, made from
     * bindViews or autoRefresh.
     */
    @Override
    public void setKeyword(String keywork, String baseUrl, String positionid) {
        this.searchStr = keywork;
        this.baseUrl = baseUrl;
        this.positionId = positionid;
    }

    /**
     * Does nothing before the view exists. Otherwise it reruns every cached section's lookup
     * against its existing view. HashMap order is unspecified, but sections keep their screen
     * order because only their contents change. Afterwards it zeroes noDataCount and posts the
     * loading event.
     */
    @Override
    public void autoRefresh() {
        if (view == null) {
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

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    /**
     * Receives the scope key when a section's "more" button is tapped. While it is null, the
     * buttons do nothing.
     */
    private OnClickMoreListener onClickMoreListener;//更多回调

    public interface OnClickMoreListener {
        void onClikc(String type);
    }

    /**
     * Runs after each lookup outcome. With three sections, the first two empty results raise
     * noDataCount to 1 and then 2 and keep the empty view hidden. The third makes it 3, equal to
     * DEFAULT_LOADING_COUNT, so the count resets, the no-data event is posted and the empty view
     * shows.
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
     * Posts -2 to mark a refresh in progress. That value differs from both visibility constants
     * carried by the other two events.
     */
    private void onLoadingData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        commonRefreshEvent.setValue(-2);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    /**
     * Posts View.GONE to tell subscribers that every section came back empty.
     */
    private void onHasNoData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        commonRefreshEvent.setValue(View.GONE);
        EventBus.getDefault().post(commonRefreshEvent);
    }
    /**
     * Posts View.VISIBLE. It can be posted once per section that has rows, so subscribers may
     * receive it several times in one round.
     */
    private void onHasData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        commonRefreshEvent.setValue(View.VISIBLE);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    /**
     * Builds the blank-state view with the common blank image and the search tip. Tapping it calls
     * autoRefresh, which gives the empty state a tap-to-retry.
     */
    @Override
    public View initEmptyView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.blank_iv);
        imageView.setImageResource(R.drawable.img_blank_common);
        TextView textView = (TextView) view.findViewById(R.id.blank_tip_tv);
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
     * 刷新事件，携带状态值
     */
    public class CommonRefreshEvent {

        /**
         * Sets the state carried by a refresh event: View.VISIBLE, View.GONE or -2, as posted
         * above. As an inner class, each event also holds a reference to the fragment that posted
         * it.
         */
        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Defaults to 0, which equals View.VISIBLE, so an event posted without setValue would read
         * as has-data.
         */
        private int value=0;

    }

    /**
     * 显示确定提示框
     *
     * @param context
     * @param docId
     */
    public void showConfirmSignDialog(final Context context, final String docId, final String id, final int typeMode, final int position, final String listDTOStr) {
        // The cancel handler is empty. Confirming passes all six arguments unchanged to
        // doTransferQianShou.
        new CustomDialog.Builder(context).setTitle("是否确认签收?")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doTransferQianShou(context, docId, id, typeMode, position, listDTOStr);
                    }
                })
                .create().show();

    }

    /**
     * Sends a GET to the sign-in endpoint under CommonConfig's service URL, with id appended as
     * the last path segment. No failure callback is overridden here, so failures go to the base
     * handler.
     */
    public void doTransferQianShou(final Context context, final String docId, String id, final int typeMode, final int position, final String listDTOStr) {
        String url = CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/doc-sign-in/";
        AppHttpUtils.getJson(context, url + id, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive result, JsonObject allResult) {
                // toString on a Gson JsonPrimitive returns its JSON form. A boolean true yields
                // true and matches; the string "true" yields a quoted value and does not.
                if ("true".equals(result.toString())) {
                    ToastUtils.show(context, "签收成功");
                    ((SearchPageActivity) getActivity()).initTabs();
                    // After a successful sign-in the host activity, which the cast requires to be
                    // a SearchPageActivity, rebuilds its tabs, and the document-transfer detail
                    // page opens for docId.
                    String uri="ACComponentItemDocumentTransfer://method/startDetailAction?id="+docId;
                    ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uri), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });

                } else {
                    // Any other success payload, including false, only shows the failure toast.
                    ToastUtils.show(context, "签收失败");
                }

            }
        }, "");
    }
}
