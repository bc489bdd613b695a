/*
 * Shows a grid of category title rows, each followed by that category's services, built from a
 * list of ServiceCategoryDTO; titles fill a whole row and services take one cell each.
 * onCreateView picks the column count, then initUI builds the list, adapter and header decoration,
 * and only then can initData fill mDatas, since it notifies mAdapter and mDecoration. setData
 * scrolls a position to the top in up to two steps: smoothMoveToPosition scrolls directly, or
 * brings the item into view and sets move so RecyclerViewListener aligns it afterwards. A router
 * subscription, added in initUI and removed in onDestroyView, resets a service's remind style when
 * that service is accessed.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ServiceUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SortDetailFragmentV2 extends Fragment implements CheckListener {

    RecyclerView mRv;

    private View mRootView;

    private ClassifyDetailAdapterV2 mAdapter;

    private List<RightBean> mDatas = new ArrayList<>();

    private ItemHeaderDecoration mDecoration;

    private GridLayoutManager mManager;

    /**
     * Set only when the target lies below the visible rows; whichever RecyclerViewListener
     * callback next sees it true clears it and performs one alignment.
     */
    private boolean move = false;

    /**
     * Target adapter position from the last setData call; it is stored even when the view does not
     * exist yet.
     */
    private int mIndex = 0;

    private CheckListener checkListener;

    /**
     * 4 by default, 2 when the stored main model is 1; it must be set before initUI because the
     * GridLayoutManager and the span lookup both read it.
     */
    int spanCount=4;

    private static long clickTime = 0;

    private ModuleOptionsDTO configDto;

    public SortDetailFragmentV2() {
    }

    /**
     * Reads the mDatas field on every call, so the span lookup and the click handler also see the
     * list that setServiceCategoryData assigns later.
     */
    protected void initUI(View mRootView){
        mRv = (RecyclerView) mRootView.findViewById(R.id.rv);
        mRv.addOnScrollListener(new RecyclerViewListener());
        mManager = new GridLayoutManager(getContext(), spanCount);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position -1, an empty list or a position past the end gets one cell. Otherwise a
                // title takes all columns: with 4 columns and [A, a1, a2, B], A fills row one, a1
                // and a2 share row two, and B starts row three.
                if(position==-1||mDatas.size()==0){
                    return 1;
                }else{
                    if (position>=mDatas.size()){
                        return 1;
                    }
                    return mDatas.get(position).isTitle() ? spanCount : 1;
                }
            }
        });
        mRv.setLayoutManager(mManager);
        mAdapter = new ClassifyDetailAdapterV2(getContext(), mDatas, new RvListener() {

            @Override
            public void onItemClick(int viewId, int position) {
                // Only taps on the content view open a service; title rows carry no
                // ServiceListDTO, so the null check skips them.
                if (viewId != R.id.root && viewId == R.id.content) {
                    RightBean rightBean = mDatas.get(position);
                    ServiceListDTO dto = rightBean.getServiceSubset();
                    if (dto != null){
                        // When the app type is "3", the service's remind style content and type
                        // are passed on as well.
                        if ("3".equals(CommonConfig.appType)) {
                            ServiceUtils.accessService(getActivity(), dto.getUrl(), dto.getId(), dto.getName(), "-1", dto.getRemindStyleContent(), dto.getRemindStyleType());
                        } else {
                            ServiceUtils.accessService(getActivity(), dto.getUrl(), dto.getId(), dto.getName());
                        }
                    }
                }
            }
        });
        mAdapter.setConfigDto(getConfigDto());
        mRv.setAdapter(mAdapter);
        mDecoration = new ItemHeaderDecoration(getContext(), mDatas);
        mRv.addItemDecoration(mDecoration);
        // The decoration gets whatever listener is set at this moment, so setListener must run
        // before onCreateView for header changes to be reported.
        mDecoration.setCheckListener(checkListener);
        // The matching unSubscribe in onDestroyView uses the same service, event and callback
        // instance.
        ACRouter.getACRouter().getmClient().subscribe("AccomponentService", "serviceAccessNew", serviceAccessCallback);

    }

    /**
     * Clears mDatas and rebuilds it, and needs the "right" argument to be set. For
     * categories A (services a1, a2) and B (none), it builds [A, a1, a2, B] with tags 0, 0, 0, 1.
     */
    public void initData() {

        mDatas.clear();
        List<ServiceCategoryDTO> rightList = (List<ServiceCategoryDTO>) getArguments().getSerializable("right");
        if (rightList != null) {
            for (int i = 0; i < rightList.size(); i++) {
                RightBean right = new RightBean(rightList.get(i).getName());
                right.setTitle(true);
                right.setTitleName(rightList.get(i).getName());
                right.setTag(String.valueOf(i));
                mDatas.add(right);
                List<ServiceListDTO> categoryTwoArray = rightList.get(i).getServiceList();
                if (categoryTwoArray != null) {
                    for (int j = 0; j < categoryTwoArray.size(); j++) {
                        RightBean bean = new RightBean(categoryTwoArray.get(j).getName());
                        bean.setTag(String.valueOf(i));
                        String titleName = rightList.get(i).getName();
                        bean.setTitleName(titleName);
                        ServiceListDTO serviceSubset = categoryTwoArray.get(j);
                        bean.setServiceSubset(serviceSubset);
                        mDatas.add(bean);
                    }
                }
            }
        }
        // The decoration needs the rebuilt list too, so that header lookups use the same positions
        // as the adapter.
        mAdapter.notifyDataSetChanged();
        mDecoration.setData(mDatas);
    }

    /**
     * Builds the same title-then-services layout as initData, but into a new list handed to the
     * adapter with setList instead of refilling the existing one.
     */
    public void setServiceCategoryData(List<ServiceCategoryDTO> rightList) {
        mDatas = new ArrayList<>();
        if (rightList != null) {
            for (int i = 0; i < rightList.size(); i++) {
                RightBean right = new RightBean(rightList.get(i).getName());
                right.setTitle(true);
                right.setTitleName(rightList.get(i).getName());
                right.setTag(String.valueOf(i));
                mDatas.add(right);
                List<ServiceListDTO> categoryTwoArray = rightList.get(i).getServiceList();
                if (categoryTwoArray != null) {
                    for (int j = 0; j < categoryTwoArray.size(); j++) {
                        RightBean bean = new RightBean(categoryTwoArray.get(j).getName());
                        bean.setTag(String.valueOf(i));
                        String titleName = rightList.get(i).getName();
                        bean.setTitleName(titleName);
                        ServiceListDTO serviceSubset = categoryTwoArray.get(j);
                        bean.setServiceSubset(serviceSubset);
                        mDatas.add(bean);
                    }
                }
            }
        }
        mAdapter.setList(mDatas);
        mDecoration.setData(mDatas);
    }

    /**
     * stopScroll ends any fling first, so the first and last visible positions read in
     * smoothMoveToPosition do not shift while the jump is computed.
     */
    public void setData(int p) {
        mIndex = p;
        if (mRv != null) {
            mRv.stopScroll();
            smoothMoveToPosition(p);
        }
    }

    public void setListener(CheckListener listener) {
        this.checkListener = listener;
    }

    private class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    // The target's child index is its adapter position minus the first visible
                    // position; the bounds check skips the alignment when the target is not laid
                    // out.
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    Log.d("n---->", String.valueOf(n));
                    if (n>=0&&n<mRv.getChildCount()){
                        int top = mRv.getChildAt(n).getTop();
                        Log.d("top--->",String.valueOf(top));
                        // Scrolling by the child's top offset moves it to the top edge; this path
                        // animates, while onScrolled jumps instead.
                        mRv.smoothScrollBy(0, top);
                    }
                }
            }catch (Exception e){
            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                if (move) {
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if ( n>=0&&n<mRv.getChildCount()) {
                        int top = mRv.getChildAt(n).getTop();
                        mRv.scrollBy(0, top);
                    }
                }
            }catch (Exception e){

            }

        }
    }

    /**
     * 滑动RecyclerView到指定位置
     *
     * @param n
     */
    private void smoothMoveToPosition(int n) {
        try {
            int firstItem = mManager.findFirstVisibleItemPosition();
            int lastItem = mManager.findLastVisibleItemPosition();
            Log.d("first--->",String.valueOf(firstItem));
            Log.d("last--->",String.valueOf(lastItem));
            if (n <= firstItem) {
                mRv.scrollToPosition(n);
            } else if (n <= lastItem) {
                Log.d("pos---->", String.valueOf(n) + "VS" + firstItem);
                int top = mRv.getChildAt(n - firstItem).getTop();
                Log.d("top---->",String.valueOf(top));
                mRv.scrollBy(0, top);
            } else {
                mRv.scrollToPosition(n);
                move = true;
            }
        }catch (Exception e){

        }
    }

    @Override
    public void check(int position, boolean isClick) {
        checkListener.check(position, isClick);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_sort_detail, container, false);
        // The stored value defaults to 0 when the key is absent, which gives 4 columns.
        Integer mainModel = (Integer) SharedPreferencesUtil.get(getActivity(), "KEY_MAIN_MODEL", 0);
        if (mainModel == 1) {
            spanCount = 2;
        } else {
            spanCount = 4;
        }
        // The column count must be set before initUI, and initUI must run before initData.
        initUI(mRootView);
        initData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        ACRouter.getACRouter().getmClient().unSubscribe("AccomponentService", "serviceAccessNew", serviceAccessCallback);
        super.onDestroyView();
    }

    public ModuleOptionsDTO getConfigDto() {
        return configDto;
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }

    //服务被访问后更新其提醒样式
    private RouterCallback serviceAccessCallback = new RouterCallback<String >() {
        @Override
        public void callback(Result<String> result) {
            try{
                if (result.getData() != null){
                    if (mAdapter != null){
                        // Reads the adapter's own list, which after setServiceCategoryData is the
                        // list given to setList.
                        List<RightBean> datas = mAdapter.getList();
                        if (datas != null){
                            for (RightBean dto : datas){
                                if (dto.getServiceSubset() != null){
                                    if (dto.getServiceSubset().getId().equals(result.getData())){
                                        if ("3".equals(CommonConfig.appType)) {
                                            dto.getServiceSubset().setRemindStyleType(4);
                                        }else{
                                            dto.getServiceSubset().setRemindStyleType(0);
                                        }
                                        break;
                                    }
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e){

            }
        }
    };
}
