/*
 * Shows the right pane of a category browser as a four-column grid. initData flattens the
 * serialized "right" category list into mDatas: each category adds a full-width title row and then
 * one single-cell row per service. The same mDatas backs the span lookup, the adapter and the
 * header decoration, so all three index rows the same way. Tapping a service row opens it through
 * ServiceUtils, and setData scrolls a given flat row to the top.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.adapter.ClassifyDetailAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务右侧：各分类标题及其服务，参数"right"为分类列表
 */
public class SortDetailFragment extends Fragment {
    private static final int SPAN_COUNT = 4;
    private RecyclerView mRv;
    private GridLayoutManager mManager;
    /**
     * This is the flat row list for the adapter, the span lookup and the decoration. A category
     * with n services takes n + 1 rows.
     */
    private List<RightBean> mDatas = new ArrayList<>();
    /**
     * The decoration receives this value only once, in onCreateView. Call setListener before the
     * view is created, or the decoration never gets the listener.
     */
    private CheckListener checkListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gov_sort_detail, container, false);
        mRv = (RecyclerView) rootView.findViewById(R.id.rv);
        // initData must run before the span lookup and adapter read mDatas.
        initData();
        mManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A title row spans all 4 columns and a service row spans 1. A position past the
                // end of mDatas gets 1 instead of throwing.
                return position < mDatas.size() && mDatas.get(position).isTitle() ? SPAN_COUNT : 1;
            }
        });
        mRv.setLayoutManager(mManager);
        mRv.setAdapter(new ClassifyDetailAdapter(getContext(), mDatas, new RvListener() {
            @Override
            public void onItemClick(int id, int position) {
                // Only service rows get setServiceSubset in initData; the null check skips any row
                // without one, such as a title.
                ServiceListDTO dto = mDatas.get(position).getServiceSubset();
                if (dto != null) {
                    ServiceUtils.accessService(getActivity(), dto);
                }
            }
        }));
        ItemHeaderDecoration decoration = new ItemHeaderDecoration(getContext(), mDatas);
        decoration.setCheckListener(checkListener);
        mRv.addItemDecoration(decoration);
        return rootView;
    }

    private void initData() {
        // Clearing first keeps rows from being added twice when onCreateView runs again for the
        // same fragment, for example on return from the back stack.
        mDatas.clear();
        // This assumes arguments were set; getArguments() returning null would throw here. The
        // unchecked cast requires "right" to hold a List of ServiceCategoryDTO.
        List<ServiceCategoryDTO> rightList = (List<ServiceCategoryDTO>) getArguments().getSerializable("right");
        if (rightList == null) {
            return;
        }
        for (int i = 0; i < rightList.size(); i++) {
            RightBean title = new RightBean(rightList.get(i).getName());
            title.setTitle(true);
            title.setTitleName(rightList.get(i).getName());
            // The title and its services share the category index as a string tag. For example,
            // all rows of the third category get "2".
            title.setTag(String.valueOf(i));
            mDatas.add(title);
            List<ServiceListDTO> services = rightList.get(i).getServiceList();
            if (services != null) {
                for (ServiceListDTO service : services) {
                    RightBean bean = new RightBean(service.getName());
                    // A service row also carries its category's title name, so any row can be
                    // traced back to its category.
                    bean.setTag(String.valueOf(i));
                    bean.setTitleName(rightList.get(i).getName());
                    bean.setServiceSubset(service);
                    mDatas.add(bean);
                }
            }
        }
    }

    public void setListener(CheckListener listener) {
        this.checkListener = listener;
    }

    /**
     * 滚动到左侧所选分类的标题
     */
    public void setData(int position) {
        // mManager is null until onCreateView runs, so calls made earlier are ignored. The
        // argument is used directly as a row index in mDatas, not as a category index. For
        // example, with two categories of 3 services each, the second title sits at row 4.
        if (mManager != null) {
            mManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
