/*
 * Shows a combined search result in three sections, for themes, departments and matters, and fills
 * each one with its own POST to baseUrl plus a path constant. autoRefresh hides the sections,
 * resets noDataCount, advances searchGeneration and sends all three requests. Each handler drops
 * answers from an older generation, counts an empty or failed answer, and otherwise shows up to
 * three rows, with a "more" button when there are further rows. onDataChange shows the shared
 * empty view once all three sections have counted empty, and loading, data and no-data states are
 * posted as CommonRefreshEvent over EventBus. Search values come from setKeyword and are saved
 * with the instance state.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.contacts.GovServiceConstants;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAffairListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.AllMatterListParams;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.GovSearchParams;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultMultipleListFragment extends CommonFragment implements IAffairsSearchFragment {

    /**
     * The three section codes are passed to onClikc so that the listener knows which section's
     * "more" button was pressed.
     */
    public static final int TYPE_THEME = 1;
    public static final int TYPE_DEPARTMENT = 2;
    public static final int TYPE_MATTER = 3;
    /**
     * This value does two jobs: it caps the rows shown per section, and it is the number of empty
     * sections that triggers the empty view. For example, with 5 themes, items 1 to 3 are
     * inflated, and at index 4 the "more" button is shown and the loop stops.
     */
    private static final int DEFAULT_LOADING_COUNT = 3;

    private static final String KEY_SEARCH_STR = "search_str";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_MODE = "mode";
    private static final String KEY_AREA_CODE = "area_code";

    private Context context;
    private LayoutInflater inflater;

    private LinearLayout listItem;

    /**
     * Given by createNew, or found in onCreateCustomView; a listener passed to createNew is not
     * saved with the state, so after re-creation only the parent or activity lookup can supply
     * one.
     */
    private OnClickMoreListener onClickMoreListener;

    /**
     * Requests use whatever these hold when autoRefresh runs; they stay empty until setKeyword is
     * called.
     */
    private String searchStr = "";
    private String baseUrl = "";
    private String mode = "";
    private String areaCode = "";
    private View view;
    private View layoutTheme;
    private View layoutDepartment;
    private View layoutMatter;
    private LinearLayout listTheme;
    private LinearLayout listDepartment;
    private LinearLayout listMatter;

    /**
     * 没有数据的结果数，如果达到DEFAULT_LOADING_COUNT,则显示空界面
     */
    private int noDataCount = 0;

    /**
     * Advanced by each search; answers that carry an older value are ignored.
     */
    private int searchGeneration = 0;

    /**
     * Search values are kept in fields and saved with the instance state, not in arguments.
     * Loading starts once the view is created.
     */
    public static final SearchResultMultipleListFragment createNew(String mode, String areaCode, String keywork, String baseUrl, OnClickMoreListener onClickMoreListener) {
        SearchResultMultipleListFragment fragment = new SearchResultMultipleListFragment();
        // setKeyword only stores fields, so this can run before the fragment has a context or
        // view.
        fragment.setKeyword(mode, areaCode, keywork, baseUrl);
        fragment.setOnClickMoreListener(onClickMoreListener);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved values override those set through createNew; the second getString argument keeps
        // the current field when a key is absent.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getString(KEY_MODE, mode);
            areaCode = savedInstanceState.getString(KEY_AREA_CODE, areaCode);
            searchStr = savedInstanceState.getString(KEY_SEARCH_STR, searchStr);
            baseUrl = savedInstanceState.getString(KEY_BASE_URL, baseUrl);
        }
        // The parent fragment is tried before the activity; if neither implements the interface,
        // "more" clicks do nothing because every click handler checks for null.
        if (onClickMoreListener == null) {
            if (getParentFragment() instanceof OnClickMoreListener) {
                onClickMoreListener = (OnClickMoreListener) getParentFragment();
            } else if (getActivity() instanceof OnClickMoreListener) {
                onClickMoreListener = (OnClickMoreListener) getActivity();
            }
        }
        view = inflater.inflate(R.layout.fragment_affairs_search_result_multiple, container, false);
        // This context is the one the HTTP calls use, and the inflater is kept for adding rows
        // inside the response callbacks.
        context = getContext();
        this.inflater = inflater;
        bindViews();
        // The first search starts here, because earlier autoRefresh calls return at once while
        // view is null.
        autoRefresh();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four keys are read back at the top of onCreateCustomView.
        outState.putString(KEY_MODE, mode);
        outState.putString(KEY_AREA_CODE, areaCode);
        outState.putString(KEY_SEARCH_STR, searchStr);
        outState.putString(KEY_BASE_URL, baseUrl);
    }

    private void bindViews() {
        layoutTheme = view.findViewById(R.id.affairs_search_layout_result_theme);
        layoutDepartment = view.findViewById(R.id.affairs_search_layout_result_department);
        layoutMatter = view.findViewById(R.id.affairs_search_layout_result_matter);

        // Each section layout contains the same child ids (list_data, text_title,
        // button_check_more), so the lookups are scoped to the section's own view.
        listTheme = layoutTheme.findViewById(R.id.list_data);
        listDepartment = layoutDepartment.findViewById(R.id.list_data);
        listMatter = layoutMatter.findViewById(R.id.list_data);

        ((TextView) layoutTheme.findViewById(R.id.text_title)).setText("主题");
        ((TextView) layoutDepartment.findViewById(R.id.text_title)).setText("部门");
        ((TextView) layoutMatter.findViewById(R.id.text_title)).setText("事项");

        // Each "more" button reports its section's type code to the listener.
        layoutTheme.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClikc(TYPE_THEME);
                }
            }
        });
        layoutDepartment.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClikc(TYPE_DEPARTMENT);
                }
            }
        });
        layoutMatter.findViewById(R.id.button_check_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickMoreListener != null) {
                    onClickMoreListener.onClikc(TYPE_MATTER);
                }
            }
        });
    }

    private void getTheme(String searchStr) {

        GovSearchParams govSearchParams = new GovSearchParams();
        govSearchParams.setKeyword(searchStr);
        govSearchParams.setForUser(mode);

        // The generation is captured when the request is sent and compared when the answer
        // arrives; a newer autoRefresh makes this answer stale.
        final int generation = searchGeneration;
        AppHttpUtils.postJson(context, baseUrl + GovServiceConstants.SEARCH_THEME, GsonUtil.objectToJSON(govSearchParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                /**
                 * 搜索成功：搜索成功
                 */
                String router = "ACComponentItemStatistics://method/setEvent?eventId=SEARCH_SUCCESS&extraParamsJsonStr=";
                // The statistics call runs before the generation check, so it fires for every
                // successful answer, stale ones included.
                ACRouter.getACRouter().getmClient().invoke(getActivity(),
                        new ACUri(router), new RouterCallback() {
                            @Override
                            public void callback(Result result) {

                            }
                        });
                if (generation != searchGeneration) {
                    return;
                }
                // A null result counts as an empty section, in the same way as a failure.
                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    return;
                }

                // The untyped result is turned back into a string with toString and parsed as a
                // typed list.
                List<GovThemeDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovThemeDTO>>() {
                }.getType());

                if (list == null || list.size() == 0) {
                    noDataCount++;
                    onDataChange();
                    return;
                }

                // If this section has data, at most two other sections can have counted empty, so
                // this call hides the empty view.
                onDataChange();
                layoutTheme.setVisibility(View.VISIBLE);
                // Rows from an earlier search are cleared first; the "more" button starts hidden
                // and is shown only if the loop goes past the third item.
                listTheme.removeAllViews();
                layoutTheme.findViewById(R.id.button_check_more).setVisibility(View.GONE);

                // Posts a VISIBLE event, because at least one section has rows.
                onHasData();

                int index = 0;
                for (GovThemeDTO govThemeDTO : list) {
                    index++;
                    // The check comes after the increment, so the fourth item reveals the "more"
                    // button and is never inflated.
                    if (index > DEFAULT_LOADING_COUNT) {
                        layoutTheme.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    View view = inflater.inflate(R.layout.item_search_result_theme, listTheme, false);
                    showTheme(view, govThemeDTO);
                    listTheme.addView(view);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                // A stale failure leaves the count alone but still returns the base handler's
                // result.
                if (generation != searchGeneration) {
                    return super.onFail(allResult);
                }
                noDataCount++;
                onDataChange();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (generation != searchGeneration) {
                    return super.onSysFail(allResult);
                }
                noDataCount++;
                onDataChange();
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Tapping a theme row opens AllServiceListActivity with the theme value and an empty
     * department id.
     */
    private void showTheme(View view, GovThemeDTO govThemeDTO) {
        ((TextView) view.findViewById(R.id.search_service_name)).setText(govThemeDTO.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至主题列表
                AllServiceListActivity.startAction(getActivity(), mode, areaCode, govThemeDTO.getValue(), "");
            }
        });
    }

    /**
     * Works like getTheme, except that the request also sends areaCode and the answer is parsed as
     * department DTOs.
     */
    private void getDepartment(String searchStr) {

        GovSearchParams govSearchParams = new GovSearchParams();
        govSearchParams.setKeyword(searchStr);
        govSearchParams.setForUser(mode);
        govSearchParams.setAreaCode(areaCode);

        final int generation = searchGeneration;
        AppHttpUtils.postJson(context, baseUrl + GovServiceConstants.SEARCH_DEPARTMENT, GsonUtil.objectToJSON(govSearchParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                /**
                 * 搜索成功：搜索成功
                 */
                String router = "ACComponentItemStatistics://method/setEvent?eventId=SEARCH_SUCCESS&extraParamsJsonStr=";
                ACRouter.getACRouter().getmClient().invoke(getActivity(),
                        new ACUri(router), new RouterCallback() {
                            @Override
                            public void callback(Result result) {

                            }
                        });
                if (generation != searchGeneration) {
                    return;
                }
                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    return;
                }

                List<GovDeptDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovDeptDTO>>() {
                }.getType());

                if (list == null || list.size() == 0) {
                    noDataCount++;
                    onDataChange();
                    return;
                }

                onDataChange();
                layoutDepartment.setVisibility(View.VISIBLE);
                listDepartment.removeAllViews();
                layoutDepartment.findViewById(R.id.button_check_more).setVisibility(View.GONE);


                onHasData();

                int index = 0;
                for (GovDeptDTO govDeptDTO : list) {
                    index++;
                    if (index > DEFAULT_LOADING_COUNT) {
                        layoutDepartment.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    // Department rows reuse the theme row layout, because only the name text is
                    // set.
                    View view = inflater.inflate(R.layout.item_search_result_theme, listDepartment, false);
                    showDepartment(view, govDeptDTO);
                    listDepartment.addView(view);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (generation != searchGeneration) {
                    return super.onFail(allResult);
                }
                noDataCount++;
                onDataChange();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (generation != searchGeneration) {
                    return super.onSysFail(allResult);
                }
                noDataCount++;
                onDataChange();
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * Tapping a department row opens the same list activity with an empty theme value and the
     * department id.
     */
    private void showDepartment(View view, GovDeptDTO govDeptDTO) {
        ((TextView) view.findViewById(R.id.search_service_name)).setText(govDeptDTO.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至部门列表
                AllServiceListActivity.startAction(getActivity(), mode, areaCode, "", govDeptDTO.getId());
            }
        });
    }

    /**
     * The matter request uses the same body type as SearchResultMatterListFragment, and the area
     * code is sent as the affairs area code.
     */
    private void getMatter(String searchStr) {

        AllMatterListParams allMatterListParams = new AllMatterListParams();
        allMatterListParams.setForUser(mode);
        allMatterListParams.setAffairsAreaCode(areaCode);
        allMatterListParams.setKeyword(searchStr);

        final int generation = searchGeneration;
        AppHttpUtils.postJson(context, baseUrl + GovServiceConstants.SEARCH_MATTER, GsonUtil.objectToJSON(allMatterListParams), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);

                /**
                 * 搜索成功：搜索成功
                 */
                String router = "ACComponentItemStatistics://method/setEvent?eventId=SEARCH_SUCCESS&extraParamsJsonStr=";
                ACRouter.getACRouter().getmClient().invoke(getActivity(),
                        new ACUri(router), new RouterCallback() {
                            @Override
                            public void callback(Result result) {

                            }
                        });
                if (generation != searchGeneration) {
                    return;
                }

                if (result == null) {
                    noDataCount++;
                    onDataChange();
                    return;
                }

                List<GovAffairListDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovAffairListDTO>>() {
                }.getType());

                if (list == null || list.size() == 0) {
                    noDataCount++;
                    onDataChange();
                    return;
                }

                onDataChange();
                layoutMatter.setVisibility(View.VISIBLE);
                listMatter.removeAllViews();
                layoutMatter.findViewById(R.id.button_check_more).setVisibility(View.GONE);

                onHasData();

                int index = 0;
                for (GovAffairListDTO govAffairListDTO : list) {
                    index++;
                    if (index > DEFAULT_LOADING_COUNT) {
                        layoutMatter.findViewById(R.id.button_check_more).setVisibility(View.VISIBLE);
                        break;
                    }
                    View view = inflater.inflate(R.layout.item_search_result_theme, listMatter, false);
                    showMatter(view, govAffairListDTO);
                    listMatter.addView(view);
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                if (generation != searchGeneration) {
                    return super.onFail(allResult);
                }
                noDataCount++;
                onDataChange();
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                if (generation != searchGeneration) {
                    return super.onSysFail(allResult);
                }
                noDataCount++;
                onDataChange();
                return super.onSysFail(allResult);
            }
        });
    }

    /**
     * The row link is built the same way as the item click in SearchResultMatterListFragment, from
     * the item id and the current mode.
     */
    private void showMatter(View view, GovAffairListDTO govAffairListDTO) {
        ((TextView) view.findViewById(R.id.search_service_name)).setText(govAffairListDTO.getServiceName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开事项详情
                LinkUtils.handleAdLinks(getActivity(), CommonConfig.getThirdH5Url() + "/gov-affairs/work-guide.html?id=" + govAffairListDTO.getId() + "&forUser=" + mode);
            }
        });
    }

    @Override
    public void setKeyword(String mode, String areaCode, String searchStr, String baseUrl) {
        this.searchStr = searchStr;
        this.baseUrl = baseUrl;
        this.mode = mode;
        this.areaCode = areaCode;
    }

    @Override
    public void autoRefresh() {
        // Returns until the views are bound, so calls made before onCreateCustomView are no-ops.
        if (view == null) {
            return;
        }
        if (layoutTheme == null) {
            return;
        }
        // All sections are hidden, the count is reset and the generation advanced before the three
        // requests go out, so answers to the previous search are discarded and the new search
        // counts from zero.
        layoutTheme.setVisibility(View.GONE);
        layoutDepartment.setVisibility(View.GONE);
        layoutMatter.setVisibility(View.GONE);
        noDataCount = 0;
        searchGeneration++;
        // The loading event is posted before any request starts.
        onLoadingData();
        getTheme(searchStr);
        getDepartment(searchStr);
        getMatter(searchStr);
    }

    public void setOnClickMoreListener(OnClickMoreListener onClickMoreListener) {
        this.onClickMoreListener = onClickMoreListener;
    }

    public interface OnClickMoreListener {
        public void onClikc(int type);
    }

    /**
     * 展示没有数据的界面
     */
    private void onDataChange() {
        // For example, if the theme request fails, the department list is empty and the matter
        // result is null, the count goes 1, 2, 3; the third call resets it to 0, posts GONE and
        // shows the empty view, and every other count hides it.
        if (noDataCount == DEFAULT_LOADING_COUNT) {
            noDataCount = 0;
            onHasNoData();
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void onLoadingData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        // Posts -2, a value different from the View.GONE and View.VISIBLE used by the other two
        // events.
        commonRefreshEvent.setValue(-2);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    private void onHasNoData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        commonRefreshEvent.setValue(View.GONE);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    private void onHasData() {
        CommonRefreshEvent commonRefreshEvent = new CommonRefreshEvent();
        commonRefreshEvent.setValue(View.VISIBLE);
        EventBus.getDefault().post(commonRefreshEvent);
    }

    /**
     * Carries a single int: -2 from onLoadingData, View.GONE from onHasNoData and View.VISIBLE
     * from onHasData.
     */
    public class CommonRefreshEvent {
        private int value = View.VISIBLE;

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public View initEmptyView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_blank_tip, null, false);
        ((ImageView) view.findViewById(R.id.blank_iv)).setImageResource(R.drawable.img_blank_common);
        TextView textView = view.findViewById(R.id.blank_tip_tv);
        textView.setText(R.string.blank_account_search);
        // Tapping the empty view runs the whole three-part search again.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
        return view;
    }
}
