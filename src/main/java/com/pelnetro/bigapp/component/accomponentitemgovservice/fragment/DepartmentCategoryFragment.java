/*
 * Shows a grid of the departments serving an area, loaded from the gov-affairs service, and opens
 * the matching service list when a department or the all-matters entry is tapped. The static
 * factories pack the mode, area code, optional special type and exclusive flag into the arguments
 * bundle. onCreateCustomView then runs initView, which reads those arguments back and binds the
 * views, and after that initData, which wires the clicks and fires the request. The special type
 * picks both the endpoint and the click target, and the exclusive flag switches to a three-column
 * grid and a separate list screen. The adapter is built only inside the response callback.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.AllServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.DepartmentCategoryGridAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SpecialServiceListActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovDeptDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.BanSlidingGridView;

import java.util.List;

/**
 * @Describe class name：政务--进驻部门分类
 */
public class DepartmentCategoryFragment extends BaseFragment {
    private View view;
    private BanSlidingGridView gridView;
    private DepartmentCategoryGridAdapter adapter;
    private Button allMatterBtn;
    private View allMatterView;
    private View blankView;
    /**
     * Area code read from the "id" argument; it becomes a path segment of the request URL and is
     * passed to every list screen opened from here.
     */
    private String areaCode;
    private String mode;//数据模式
    /**
     * The empty-string start lasts only until initView replaces it with the argument value, so it
     * is null when the fragment came from createNew; TextUtils.isEmpty treats null and empty
     * alike.
     */
    private String specialType = "";//专题类型
    /**
     * Stays false unless createNewSpecialNew set it, since Bundle.getBoolean returns false for a
     * missing key.
     */
    private boolean isExclusive = false;//是否专属网厅
    private String url;//数据url

    /**
     * Plain variant with no special type and no exclusive flag, so the fragment lists ordinary
     * departments for the given area and mode.
     */
    public static final DepartmentCategoryFragment createNew(String mode, String areaCode) {
        DepartmentCategoryFragment departmentCategoryFragment = new DepartmentCategoryFragment();
        Bundle bundle = getBundle(mode, areaCode);
        departmentCategoryFragment.setArguments(bundle);
        return departmentCategoryFragment;
    }

    public static final DepartmentCategoryFragment createSpecialNew(String mode, String areaCode,String specialType) {
        DepartmentCategoryFragment departmentCategoryFragment = new DepartmentCategoryFragment();
        Bundle bundle = getSpecialBundle(mode, areaCode,specialType);
        departmentCategoryFragment.setArguments(bundle);
        return departmentCategoryFragment;
    }

    public static final DepartmentCategoryFragment createNewSpecialNew(String mode, String areaCode,String specialType,boolean isExclusive) {
        DepartmentCategoryFragment departmentCategoryFragment = new DepartmentCategoryFragment();
        Bundle bundle = getNewSpecialBundle(mode, areaCode,specialType,isExclusive);
        departmentCategoryFragment.setArguments(bundle);
        return departmentCategoryFragment;
    }

    /**
     * These keys must match the ones read in initView: the area code goes under "id" and the mode
     * under "KEY_DATA".
     */
    public static Bundle getBundle(String mode, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", areaCode);
        bundle.putString("KEY_DATA", mode);
        return bundle;
    }

    public static Bundle getSpecialBundle(String mode, String areaCode,String specialType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", areaCode);
        bundle.putString("KEY_DATA", mode);
        bundle.putString("specialType", specialType);
        return bundle;
    }

    /**
     * Same keys as getSpecialBundle plus the exclusive flag; the other builders leave that key
     * out.
     */
    public static Bundle getNewSpecialBundle(String mode, String areaCode,String specialType,boolean isExclusive) {
        Bundle bundle = new Bundle();
        bundle.putString("id", areaCode);
        bundle.putString("KEY_DATA", mode);
        bundle.putString("specialType", specialType);
        bundle.putBoolean("isExclusive", isExclusive);
        return bundle;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_department_category, container, false);
        initView();
        // Runs after initView because initView is what fills areaCode, mode and the view fields
        // from the arguments; swapping the two calls would pass an unset area code and touch
        // unbound views.
        initData(areaCode);
        return view;
    }

    /**
     * 初始化UI
     */
    public void initView() {
        // Requires arguments to be present, which each static factory here ensures by calling
        // setArguments.
        mode = getArguments().getString("KEY_DATA");
        areaCode = getArguments().getString("id");
        specialType = getArguments().getString("specialType");
        isExclusive = getArguments().getBoolean("isExclusive");
        gridView = view.findViewById(R.id.affairs_department_category_gridview);
        allMatterBtn = view.findViewById(R.id.affairs_department_category_all_matter_btn);
        allMatterView = view.findViewById(R.id.affairs_department_category_all_matter_view);
        blankView = view.findViewById(R.id.recycler_view_blank_tip);
        TextView view = blankView.findViewById(R.id.blank_tip_tv);
        view.setText("暂无相关事项");
        // Exclusive mode lays departments out three per row; otherwise the column count from the
        // layout is kept.
        if(isExclusive){
            gridView.setNumColumns(3);
        }
    }

    public void initData(String areaCode) {
        allMatterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-matters entry passes no department id, so the list screen covers every
                // department for this mode and area.
                AllServiceListActivity.startAction(getActivity(), mode, areaCode,"","");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GovDeptDTO govDeptDTO = (GovDeptDTO) adapter.getItem(position);
                // Branch order matters: the exclusive flag wins even when a special type is also
                // set, then a non-empty special type is added to the department filter, and
                // otherwise only the department id is passed.
                if(isExclusive){
                    SpecialServiceListActivity.startAction(getActivity(), areaCode, specialType, govDeptDTO);
                }else if(!TextUtils.isEmpty(specialType)){
                    AllServiceListActivity.startAction(getActivity(), mode, areaCode,"",govDeptDTO.getId(),specialType);
                }else {
                    AllServiceListActivity.startAction(getActivity(), mode, areaCode,"",govDeptDTO.getId());
                }
            }
        });
        // Both views are reset before each request so a reload starts with the all-matters entry
        // showing and the blank tip hidden.
        allMatterView.setVisibility(View.VISIBLE);
        blankView.setVisibility(View.GONE);
        String url;
        // Example: with no special type, area code A and mode M, the path ends in list-dept/A/M;
        // with special type S it ends in list-special-dept/A/S and the all-matters entry is
        // hidden.
        if(TextUtils.isEmpty(specialType)){
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-dept/"+areaCode +"/"+mode ;
        }else {
            allMatterView.setVisibility(View.GONE);
            url = CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/list-special-dept/"+areaCode +"/"+specialType ;
        }
        AppHttpUtils.getJson(getActivity(),
                url,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // A null payload leaves the grid as it was, which means no adapter at all
                        // on a first load.
                        if (result == null) {
                            return;
                        }
                        List<GovDeptDTO> list = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovDeptDTO>>() {
                        }.getType());
                        if (list != null) {
                            // An empty list hides the all-matters entry and shows the blank tip,
                            // yet an empty adapter is still installed below.
                            if (list.size() == 0) {
                                allMatterView.setVisibility(View.GONE);
                                blankView.setVisibility(View.VISIBLE);
                            }

                            // Each response builds a fresh adapter that replaces any earlier one,
                            // and the item click listener reads its department from this field.
                            adapter = new DepartmentCategoryGridAdapter(getActivity(), list,specialType,isExclusive);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, "");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
