/*
 * Shows services grouped by category in a two-column grid, with each category title spanning the
 * full row, and lets the user pick which services go on the home page before saving that choice to
 * a server. initData flattens the "right" argument into mDatas as a title entry followed by one
 * entry per service, while the "headList" argument seeds headlist, the chosen set. Tapping a
 * service's content toggles it: updateAdd appends a copy to headlist up to pageSize entries, and
 * updateDel removes the entry with the same id but keeps at least one. setData scrolls so a given
 * entry sits at the top, and RecyclerViewListener finishes that alignment when the target was off
 * screen. The save button sends headlist's ids joined by commas; on a non-empty reply it notifies
 * a router subject and finishes the activity.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

public class EditSortDetailOlderFragmentV2 extends Fragment implements CheckListener{
    private static long clickTime = 0;
    RecyclerView mRv;
    private View mRootView;
    private GridLayoutManager mManager;
    private EditServiceOlderAdapterV2 mAdapter;
    private List<RightBean> mDatas = new ArrayList<>();
    private ItemHeaderDecoration mDecoration;
    private CheckListener checkListener;
    /**
     * Set when the scroll target lay below the visible rows; the scroll listener clears it and
     * does the final alignment once.
     */
    private boolean move = false;
    /**
     * Adapter position of the last setData target, read by the scroll listener after a deferred
     * scroll.
     */
    private int mIndex = 0;
    /**
     * Number of grid columns; a title entry takes all of them, so each category starts on its own
     * row.
     */
    int spanCount = 2;
    private Button btn_save;

    /**
     * Sent with the save request; set through setPositionId.
     */
    private String positionId;
    /**
     * Upper bound on headlist's size enforced by updateAdd; stays 7 unless setPositionId overrides
     * it, and it also appears in both save-related toasts.
     */
    private int pageSize = 7;
    ServiceListDTO tempAddSubset;
    /**
     * Services chosen for the home page, in the order they were added; initData replaces it with
     * the "headList" argument, and its ids become the save payload.
     */
    ArrayList<ServiceListDTO> headlist = new ArrayList();
    private ModuleOptionsDTO configDto;
    
    /**
     * Must run before initData and setServiceCategoryData, both of which use mAdapter and
     * mDecoration created here.
     */
    protected void initUI(View rootView) {
       
        mRv = rootView.findViewById(R.id.rv);
        btn_save= rootView.findViewById(R.id.btn_save);
        mRv.addOnScrollListener(new RecyclerViewListener());
        mManager  = new GridLayoutManager(getContext(), spanCount);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Out-of-range positions fall back to a single cell instead of indexing mDatas.
                if (position == -1 || mDatas.size() == 0) {
                    return 1;
                }
                if (position >= mDatas.size()) {
                    return 1;
                }
                // Example: with spanCount 2, a title at position 0 takes both columns, and
                // services at positions 1 and 2 share the next row.
                return mDatas.get(position).isTitle() ? spanCount : 1;
            }
        });
        mRv.setLayoutManager(mManager);
        mAdapter = new EditServiceOlderAdapterV2(getContext(), mDatas, new RvListener() {

            @Override
            public void onItemClick(int v, int position) {
                // Taps on the root view do nothing; only the content area toggles a service.
                if (v == R.id.root) {
                } else if (v == R.id.line_content) {
                    RightBean rightBean = mDatas.get(position);
                    ServiceListDTO subset = rightBean.getServiceSubset();
                    // An entry with no service subset ends the tap with no change.
                    if (subset != null) {
                        // The flag on the shown item picks the direction; updateAdd sets it true
                        // and updateDel sets it false, so the next tap goes the other way.
                        boolean isIndexRecommend = subset.isIndexRecommend();
                        if (isIndexRecommend) {// already on the home page, remove it
                            updateDel(subset, position);
                        } else {// not on the home page yet, add it
                            updateAdd(subset);
                        }
                    }
                }
            }
        });
        // The adapter receives the config only here, so setConfigDto has to be called before
        // onCreateView for it to take effect.
        mAdapter.setConfigDto(getConfigDto());
        mRv.setAdapter(mAdapter);
        mDecoration = new ItemHeaderDecoration(getContext(), mDatas);
        mRv.addItemDecoration(mDecoration);
        // The decoration gets the listener's value at this moment, so setListener has to be called
        // before onCreateView.
        mDecoration.setCheckListener(checkListener);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is allowed only with at least one chosen service; a null or empty
                // headlist shows a toast instead.
                if(headlist!=null && headlist.size()>0) {
                    doEditCommit();
                }else{
                    ToastUtils.show(getActivity(), "首页至少添加"+pageSize+"个服务");
                }
            }
        });
    }


    /**
     * Refuses once headlist holds pageSize entries: with pageSize 7 and 7 chosen, it shows a toast
     * and changes neither the flag nor the list. Otherwise it marks the tapped item as recommended
     * so the grid shows it as selected, and appends a separate copy carrying id, name, category,
     * icon, remark and area code.
     */
    private void updateAdd(ServiceListDTO subset){
        if(headlist!=null && headlist.size()>=this.pageSize) {
            ToastUtils.show(getActivity(), "首页最多添加"+this.pageSize+"个服务");
            return;
        }
        try {
            subset.setIndexRecommend(true);
            tempAddSubset = new ServiceListDTO();
            tempAddSubset.setId(subset.getId());
            tempAddSubset.setName(subset.getName());
            tempAddSubset.setCategoryId(subset.getCategoryId());
            tempAddSubset.setIconUrl(subset.getIconUrl());
            tempAddSubset.setRemark(subset.getRemark());
            tempAddSubset.setSiteAreaCode(subset.getSiteAreaCode());
            tempAddSubset.setIndexRecommend(false);


            headlist.add(tempAddSubset);


            // A full refresh redraws the tapped cell with its new flag.
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * A position of -1 is a no-op, and the last remaining entry cannot be removed, so this path
     * never takes headlist below one. It clears the flag and refreshes before searching headlist;
     * if no id matches, only the flag changes.
     */
    private void updateDel(ServiceListDTO subset, int delposition){
        if (delposition == -1) return;

        if(headlist==null){
            return;
        }

        if(headlist.size()==1){
            ToastUtils.show(getActivity(), "首页至少添加1个服务");
            return;
        }

        subset.setIndexRecommend(false);
        mAdapter.notifyDataSetChanged();


        // Removes the first headlist entry whose id equals the clicked item's. An empty
        // id on either side never matches. The break right after remove keeps the for-each
        // from continuing over a modified list, which would throw ConcurrentModificationException.
        for(ServiceListDTO dto:headlist){
            String id = dto.getId();
            String newid = subset.getId();
            if(!TextUtils.isEmpty(newid) && !TextUtils.isEmpty(id)){
                if(id.equals(newid)){
                    headlist.remove(dto);
                    break;
                }
            }
        }

    }

    /**
     * The pageSize given here caps updateAdd and is shown in the limit toasts.
     */
    public void setPositionId(String positionId,int pageSize) {
        this.positionId = positionId;
        this.pageSize = pageSize;
    }

    /**
     * Reads both lists from the fragment arguments, which must be set. Example: two categories
     * with 2 and 1 services yield five entries: title tag "0", two services tag "0", title tag
     * "1", service tag "1", each with its category name as titleName. mDatas is cleared and
     * refilled in place, because the adapter and decoration were given this same list object in
     * initUI.
     */
    public void initData() {
        mDatas.clear();
        List<ServiceCategoryDTO> list = (List<ServiceCategoryDTO>) getArguments().getSerializable("right");
        // When this argument is absent, headlist becomes null, which the save button treats as
        // empty.
        headlist = (ArrayList<ServiceListDTO>) getArguments().getSerializable("headList");
        if(list!=null) {
            for (int i = 0; i < list.size(); i++) {
                // 右侧title
                RightBean head = new RightBean(list.get(i).getName());
                head.setTitle(true);
                head.setTitleName(list.get(i).getName());
                head.setTag(String.valueOf(i));
                mDatas.add(head);
                // 右侧内容
                List<ServiceListDTO> rights = list.get(i).getServiceList();
                if (rights!=null)
                    for (int j = 0; j < rights.size(); j++) {
                        RightBean rightBean = new RightBean(rights.get(j).getName());
                        rightBean.setTag(String.valueOf(i));
                        String categoryName = list.get(i).getName();
                        rightBean.setTitleName(categoryName);
                        ServiceListDTO subset = rights.get(j);
                        rightBean.setServiceSubset(subset);
                        mDatas.add(rightBean);
                    }
            }
        }
        mAdapter.notifyDataSetChanged();
        mDecoration.setData(mDatas);
    }

    /**
     * Builds the same flattened layout as initData, but into a new list. That list is handed to
     * the adapter through setList and to the decoration, while getSpanSize reads the mDatas field
     * and so sees it too.
     */
    public void setServiceCategoryData(List<ServiceCategoryDTO> list) {
        mDatas = new ArrayList<>();
        if (list != null)
        for (int i = 0; i < list.size(); i++) {
            // 右侧title
            RightBean head = new RightBean(list.get(i).getName());
            head.setTitle(true);
            head.setTitleName(list.get(i).getName());
            head.setTag(String.valueOf(i));
            mDatas.add(head);
            // 右侧内容
            List<ServiceListDTO> rights = list.get(i).getServiceList();
            if (rights!=null)  
            for (int j = 0; j < rights.size(); j++) {
                RightBean right = new RightBean(rights.get(j).getName());
                right.setTag(String.valueOf(i));
                String categoryName = list.get(i).getName();
                right.setTitleName(categoryName);
                ServiceListDTO subset = rights.get(j);
                right.setServiceSubset(subset);

                mDatas.add(right);
            }
        }
        mAdapter.setList(mDatas);
        mDecoration.setData(mDatas);
    }

    /**
     * The index is stored even when the view does not exist yet; scrolling happens only once mRv
     * is set.
     */
    public void setData(int index) {
        this.mIndex = index;
        if (mRv != null) {
            mRv.stopScroll();
            smoothMoveToPosition(index);
        }
    }

    public void setListener(CheckListener listener) {
        this.checkListener = listener;
    }


    /**
     * Scrolls so entry n ends up at the top. Example with rows 4 to 10 visible: n=2 jumps straight
     * there; n=7 scrolls by the top of child 3; n=15 jumps until the entry is on screen, then sets
     * move so the listener pulls it up to the top.
     */
    private void smoothMoveToPosition(int n) {
        try {
            int firstItem = mManager.findFirstVisibleItemPosition();
            int lastItem = mManager.findLastVisibleItemPosition();
            Log.d("first--->", String.valueOf(firstItem));
            Log.d("last--->", String.valueOf(lastItem));
            if (n <= firstItem) {
                mRv.scrollToPosition(n);
            } else if (n <= lastItem) {
                Log.d("pos---->", String.valueOf(n) + "VS" + firstItem);
                // getChildAt counts only laid-out children, so the index is taken relative to the
                // first visible position.
                int top = mRv.getChildAt(n - firstItem).getTop();
                Log.d("top---->", String.valueOf(top));
                mRv.scrollBy(0, top);
            } else {
                // target is below the visible range; finish aligning in the scroll listener
                mRv.scrollToPosition(n);
                move = true;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void check(int position, boolean isScroll) {
        // Forwards to the listener given through setListener.
        checkListener.check(position, isScroll);
    }

    /**
     * Completes the alignment that smoothMoveToPosition defers with move.
     */
    private class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            try {
                // Whichever of these two callbacks sees move set first does the alignment and
                // clears the flag, so it happens only once.
                if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    Log.d("n---->", String.valueOf(n));
                    // Skips the alignment if the target is not among the laid-out children.
                    if (n >= 0 && n < mRv.getChildCount()) {
                        int top = mRv.getChildAt(n).getTop();
                        Log.d("top--->", String.valueOf(top));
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
                // Same alignment as the idle handler, but with an immediate scrollBy instead of a
                // smooth one.
                if (move) {
                    move = false;
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < mRv.getChildCount()) {
                        int top = mRv.getChildAt(n).getTop();
                        mRv.scrollBy(0, top);
                    }
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * Joins ids in headlist order, so ids "a", "b", "c" become "a,b,c". That string is sent as
     * "id", together with positionId, in a JSON body through the HTTP manager.
     */
    private void doEditCommit() {
        IDParams iDParams = new IDParams();
        StringBuffer idsb = new StringBuffer();
        for (int i=0;i<headlist.size();i++){
           if(i>0){
               idsb.append(",");
           }
            idsb.append(headlist.get(i).getId());
        }
        iDParams.setId(idsb.toString());
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", idsb.toString());
        map.put("positionId", positionId);
        ModuleMgr.getHttpMgr().reqPutNoCacheNoEncHttp(getActivity(),
                UrlParam.reqCommitSerVer.resetHost(CommonConfig.getServiceUrl()),
                JsonUtil.mapToJSON(map).toString(), true,
                new RequestComplete() {


                    @Override
                    public void onRequestComplete(HttpResponse reponse) {
                        // Any non-empty response string counts as success; an empty one gives no
                        // feedback and leaves the screen open.
                        if (!TextUtils.isEmpty(reponse.getResponseString())) {
                            // The activity is checked because the fragment may have detached
                            // before the reply arrived.
                            if (getActivity() != null) {
                                ToastUtils.show(getActivity(), "保存成功");
                            }
                            // Notifies subscribers of this router subject with a success result,
                            // code 0.
                            Subject<String> subject = SubjectTable.getInstance().getSubject("ACComponentItemCommonService","refreshCommonServiceData");
                            subject.notify(new RouterCallback.Result<>(0, "调用成功了",true));
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                    }
                });
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate, initUI, then initData: initData depends on the views and adapter that initUI
        // creates.
        mRootView = inflater.inflate(R.layout.fragment_edit_sort_detail_older, container, false);
        initUI(mRootView);
        initData();
        return mRootView;
    }

    public ModuleOptionsDTO getConfigDto() {
        return configDto;
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }
}
