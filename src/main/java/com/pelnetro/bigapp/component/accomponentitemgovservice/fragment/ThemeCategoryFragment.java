/*
 * Shows a grid of government-service themes for one mode and area, and opens
 * AllServiceListActivity from it. The arguments carry the mode under "KEY_DATA" and the area code
 * under "id", and initView reads them into fields. initData sets up the "all matters" button and
 * the grid clicks, then fetches the theme list for the mode. The reply is cached in
 * SharedPreferences and shown through ThemeCategoryGridAdapter. The grid has no items, and so
 * nothing to click, until that reply has set the adapter.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.ThemeCategoryGridAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovThemeDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.view.BanSlidingGridView;

import java.util.List;

/**
 * @desc : 主题分类相关fragment
 */
public class ThemeCategoryFragment extends BaseFragment {

    private String mode;
    private String areaCode;
    private View view;
    private BanSlidingGridView gridView;
    private Button allMatterBtn;
    private ThemeCategoryGridAdapter adapter;
    private View allMatterView;

    public static final ThemeCategoryFragment createNew(String data,String id) {
        ThemeCategoryFragment fragment = new ThemeCategoryFragment();

        fragment.setArguments(getBundle(data,id));

        return fragment;
    }

    /**
     * Builds the same argument Bundle that createNew uses, so mode and area code end up under the
     * keys that initView reads.
     */
    public static Bundle getBundle(String data,String id) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", data);
        bundle.putString("id", id);
        return bundle;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_theme_category, container,
                false);
        // initView has to run first, because initData uses the mode, the area code and the views
        // it fills in.
        initView();
        initData();
        return view;
    }

    /**
     * 初始化视图
     *
     */
    public void initView() {
        mode = getArguments().getString("KEY_DATA");
        areaCode = getArguments().getString("id");
        gridView = (BanSlidingGridView) view.findViewById(R.id.affairs_theme_category_gridview);
        allMatterBtn = (Button) view.findViewById(R.id.affairs_theme_category_all_matter_btn);
        allMatterView = view.findViewById(R.id.affairs_theme_category_all_matter_view);

    }

    /**
     * 初始化数据
     */
    public void initData() {
        // This passes an empty theme value, so the list opens for the whole mode and area with no
        // theme filter.
        allMatterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳往全部事项页面
                AllServiceListActivity.startAction(getActivity(), mode,areaCode,"","");
            }
        });
        // 跳往相关事项列表页面
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is set only in the HTTP reply. The clicked GovThemeDTO's value is
                // passed as the theme filter.
                GovThemeDTO govThemeDTO = (GovThemeDTO) adapter.getItem(position);
                AllServiceListActivity.startAction(getActivity(), mode,areaCode, govThemeDTO.getValue(),"");
            }
        });

        // The mode is appended as the last path segment, so each mode fetches its own theme list.
        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-theme/"+ mode,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // A null result leaves the grid without an adapter and saves nothing.
                        if (result == null) {
                            return;
                        }
                        List<GovThemeDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovThemeDTO>>() {
                        }.getType());
                        // An empty list hides the grid and the all-matters area, but still caches
                        // the reply and sets an empty adapter. A null parse result changes
                        // nothing.
                        if(list != null){
                            if(list.size() == 0){
                                // 数据为0要隐藏所有按钮
                                gridView.setVisibility(View.GONE);
                                allMatterView.setVisibility(View.GONE);
                            }
                            // The raw JSON text of the reply is saved under "THEME_LIST_STR", not
                            // the parsed list.
                            SharedPreferencesUtil.save(getActivity(),"THEME_LIST_STR",result.toString());
                            adapter = new ThemeCategoryGridAdapter(getActivity(),list);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
