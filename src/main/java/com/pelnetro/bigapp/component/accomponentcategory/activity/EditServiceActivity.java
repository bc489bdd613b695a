/*
 * Lets the user edit which services appear on a home-page position. A header grid (headlist) holds
 * the chosen services, which can be dragged to reorder or deleted. A grouped catalog (allList)
 * lists all services, with an add/remove toggle driven by each item's indexRecommend flag. Both
 * lists are fetched for the positionId and pageSize from the launching Intent, the header shown
 * first from PageCache, and mergeData flags the catalog items already in the header. Saving sends
 * the header ids in order; on success the saved list is returned to the caller as "SAVE_LIST" and
 * a refresh subject is notified.
 */
package com.pelnetro.bigapp.component.accomponentcategory.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melverio.router.RouterCallback;
import com.melverio.router.Subject;
import com.melverio.router.SubjectTable;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.VibratorUtil;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.EditAllAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.HeadServiceAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.adapter.OnRecyclerItemClickListener;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceInfo;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceSubset;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemChildClickListener;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyItemTouchCallback;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyOnClickListener;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

/**
 * Registers itself as drag listener for the header grid, child click listener for catalog toggles
 * and click listener for header delete buttons, so all three kinds of event come back here.
 */
public class EditServiceActivity extends CommonActivity implements MyItemTouchCallback.OnDragListener ,ItemChildClickListener, MyOnClickListener {

    Button right_fit;

    RecyclerView recyclerSelect;
    RecyclerView recyAll;

    GridLayoutManager headManager;
    LinearLayoutManager allManager;

    HeadServiceAdapter headServiceAdapter;
    EditAllAdapter editAllAdapter;
    SwipeRefreshLayout refreshLayout;
    TextView tvGroup;
    private ItemTouchHelper itemTouchHelper;
    Activity mActivity;

    //添加时候获取的数据
    ServiceListDTO tempAddSubset;
    /**
     * Holds the service the most recent updateAdd placed in the header.
     */
    ServiceInfo tempCommitInfo;

    ServiceSubset sub;

    //服务
    ArrayList<ServiceListDTO> headlist = new ArrayList<>();
    //备份要保存的数据
    ArrayList<ServiceListDTO> headSaveTemplist = new ArrayList<>();
    /**
     * List from the last successful save; doFinishAct returns it only when it is non-empty, so
     * leaving without saving sets no result.
     */
    ArrayList<ServiceListDTO> headSavelist = new ArrayList<>();
    ArrayList<ServiceListDTO> headlistCustom = new ArrayList<>();

    //服务管理
    ArrayList<ServiceCategoryDTO> allList = new ArrayList<>();

    private String positionId;
    /**
     * Maximum header size, read from the Intent with default 0. With 0, updateAdd refuses every
     * addition because any size is at least 0.
     */
    private int pageSize;

    /**
     * initData must run before initUI, because initUI and the adapters it builds use the views
     * looked up there. Disabling the refresh layout turns pull-to-refresh off.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);
        positionId = getIntent().getStringExtra("id");
        pageSize = getIntent().getIntExtra("pageSize", 0);
        initData();
        initUI();
        refreshLayout.setEnabled(false);
    }

    /**
     * Shows the cached header list at once when PageCache has an entry for the request URL, then
     * posts the request. An empty response leaves the cached list in place.
     */
    private void getTopRequest() {
        Map<String, Object> getParam = new HashMap<>();
        getParam.put("positionId", positionId);
        getParam.put("pageSize", pageSize);
        String finalUrl = UrlParam.reqServerList.getFinalUrl();

        // 缓存数据
        PageCache mPageCache = PageCache.get(mCommonContext);
        String resultCache = mPageCache.getString(finalUrl);
        if (resultCache != null) {
            headlist =(ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(resultCache, new TypeToken<List<ServiceListDTO>>() {
            }.getType());
            if (headlist != null && headlist.size() > 0) {
                headServiceAdapter.setData(headlist);
            } else {
                headlist = new ArrayList<>();
                headServiceAdapter.setData(headlist);
            }
        }


        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(mCommonContext,
                UrlParam.reqServerList.resetHost(CommonConfig.getServiceUrl()),
                JsonUtil.mapToJSON(getParam).toString(),
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        try {
                            String resultStr = response.getResponseString();

                            if (TextUtils.isEmpty(resultStr)) {
                                return;
                            }
                            String finalUrl = UrlParam.reqServerList.getFinalUrl();
                            // 缓存数据
                            PageCache mPageCache = PageCache.get(mCommonContext);
                            String cacheString = mPageCache.getString(finalUrl);
                            // The network result replaces the header only when PageCache.equals
                            // reports it differs from the cached string, so an unchanged response
                            // causes no redraw. The new string is cached before parsing, and a
                            // null or empty parse becomes a new empty list, so the adapter is
                            // never given null.
                            if (!mPageCache.equals(resultStr, cacheString)) {
                                mPageCache.saveString(finalUrl, resultStr);
                                headlist = (ArrayList<ServiceListDTO>) GsonUtil.jsonToBean(resultStr, new TypeToken<List<ServiceListDTO>>() {
                                }.getType());
                                if (headlist != null && headlist.size() > 0) {
                                    headServiceAdapter.setData(headlist);
                                } else {
                                    headlist = new ArrayList<>();
                                    headServiceAdapter.setData(headlist);
                                }
                                // Re-flags the catalog against the new header before the catalog
                                // adapter redraws.
                                mergeData();
                                editAllAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }


    private void initData() {
        right_fit = (Button) findViewById(R.id.right_menu);
        tvGroup = (TextView) findViewById(R.id.tv_group);

        recyclerSelect = (RecyclerView) findViewById(R.id.recycler_select);
        recyAll = (RecyclerView) findViewById(R.id.recyerview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

    }

    public void initUI() {
        mActivity = this;
        setCenterTitle("服务管理");
        right_fit.setVisibility(View.VISIBLE);
        right_fit.setText("完成");

        initView();
    }

    /**
     * The header adapter must exist before getTopRequest, which pushes cached data into it
     * directly; the catalog adapter is set up after.
     */
    private void initView() {
        initHeadAdapter();
        getTopRequest();
        initAllService();

        right_fit.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                doCommitService();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sets indexRecommend to true on each catalog item whose id equals the id of a header item, in
     * any category; it never clears a flag. Nothing happens until both lists are non-empty, and
     * both response handlers call it. Example: header ids [a, c] and a category holding a and b
     * give a flagged, b untouched.
     */
    private void mergeData(){

        if(allList.size()<=0 || headlist == null || headlist.size()<=0){
            return;
        }

        for (ServiceListDTO subset : headlist) {
            for (ServiceCategoryDTO info : allList) {
                if (info == null || info.getServiceList() == null) {
                    continue;
                }
                for (ServiceListDTO tempSub : info.getServiceList()) {

                    if (subset == null || StringUtils.isEmpty(subset.getId())) {
                        continue;
                    } else if (subset.getId().equals(tempSub.getId())) {
                        tempSub.setIndexRecommend(true);
                    }
                }

            }
        }
    }

    private void initHeadAdapter() {

        int space = SystemUtils.dip2px(mActivity, 12);
        int marginLeft = SystemUtils.dip2px(mActivity, 12);

        // Four-column vertical grid. Reordering is done by MyItemTouchCallback wrapped around
        // headServiceAdapter; onFinishDrag adds nothing.
        headManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        headServiceAdapter = new HeadServiceAdapter(this, headlist);
        headServiceAdapter.setMyOnClickListener(this);
        recyclerSelect.setLayoutManager(headManager);
        recyclerSelect.setAdapter(headServiceAdapter);
        itemTouchHelper =
                new ItemTouchHelper(new MyItemTouchCallback(headServiceAdapter).setOnDragListener(this));

        itemTouchHelper.attachToRecyclerView(recyclerSelect);


        // Layout position headlist.size() is treated as a trailing cell after the services.
        // Long-pressing it starts no drag, and a tap at or beyond that index is ignored.
        // Long-pressing a service starts the drag and gives a short vibration.
        recyclerSelect.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerSelect) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                //如果点击的是最后一项，则不能拖动
                if (vh.getLayoutPosition() != headlist.size()) {
                    itemTouchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(mActivity, 70);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int index = vh.getLayoutPosition();
                if (index >= headlist.size()) {
                    return;
                }
                ServiceListDTO dto = headlist.get(index);

            }
        });
    }

    private void initAllService() {
        // The adapter and layout manager are created only on the first call; later calls just
        // refresh it. Either way the catalog is fetched again.
        if (editAllAdapter == null) {
            editAllAdapter = new EditAllAdapter(this, allList);
            editAllAdapter.setItemChildClickListener(this);
            allManager = new LinearLayoutManager(this);
            recyAll.setLayoutManager(allManager);
            recyAll.setAdapter(editAllAdapter);

        } else {
            editAllAdapter.notifyDataSetChanged();
        }

        getAllService();
    }


    @Override
    public void onFinishDrag() {
    }

    /**
     * 添加
     *
     * @param presentIndex
     * @param childIndex
     */
    private void updateAdd(int presentIndex, int childIndex) {

        // Refuses once the header holds pageSize items: with pageSize 8 and eight services, it
        // shows the limit toast and returns.
        if (headlist != null && headlist.size() >= pageSize) {
            ToastUtils.show(mCommonActivity, "首页最多添加" + pageSize + "个服务");

            return;
        }

        try {
            ServiceListDTO subset = allList.get(presentIndex).getServiceList().get(childIndex);
            // The catalog item is flagged, but the header gets a field-by-field copy with its own
            // flag false. Header and catalog entries are separate objects, matched later only by
            // id and category id.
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

            headServiceAdapter.notifyDataSetChanged();
            editAllAdapter.notifyDataSetChanged();

            // Scrolls to the trailing cell at headlist.size(), which sits right after the newly
            // added service.
            recyclerSelect.smoothScrollToPosition(headlist.size());

        } catch (Exception e) {
        }

    }

    /**
     * 删除
     *
     * @param delposition
     */
    private void updateDel(int delposition) {
        // -1 is getHeadPosition's not-found value. A header of one item is never reduced, so at
        // least one service always stays.
        if (delposition == -1) {
            return;
        }
        if (headlist == null) {
            return;
        }
        if (headlist.size() == 1) {
            ToastUtils.show(mCommonActivity, "首页至少添加1个服务");

            return;
        }

        // An out-of-range position does nothing. The catalog entry is found by category id, then
        // by id, and its flag is cleared before the header item is removed. If no catalog entry
        // matches, the header item is still removed.
        if (headlist.size() > delposition) {
            try {
                ServiceListDTO subset = headlist.get(delposition);

                for (ServiceCategoryDTO info : allList) {

                    if (subset == null || StringUtils.isEmpty(subset.getCategoryId())) {
                        continue;
                    } else if (subset.getCategoryId().equals(info.getId())) {

                        for (ServiceListDTO tempSub : info.getServiceList()) {

                            if (StringUtils.isEmpty(subset.getId())) {
                                continue;
                            } else if (subset.getId().equals(tempSub.getId())) {
                                tempSub.setIndexRecommend(false);

                                editAllAdapter.notifyDataSetChanged();
                                headServiceAdapter.removeItem(delposition);
                                return;
                            }
                        }
                    }
                }
                headServiceAdapter.removeItem(delposition);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 所有  添加点击监听
     *
     * @param view
     * @param presentIndex
     * @param childIndex
     */
    @Override
    public void OnChildClick(View view, int presentIndex, int childIndex) {
        // An out-of-range index leaves info null and the click is ignored. An unflagged item is
        // added to the header; a flagged one removes the header entry with the same id and
        // category id.
        if (view.getId() == R.id.img_click_view) {
            ServiceListDTO info = null;
            try {
                info = allList.get(presentIndex).getServiceList().get(childIndex);
            } catch (Exception e) {
            }
            if (info == null) {
                return;
            }
            if (!info.isIndexRecommend()) {

                updateAdd(presentIndex, childIndex);
            } else {//移除

                int postion = getHeadPosition(info);
                if (postion >= 0) {
                    updateDel(postion);
                }
            }
        }

    }

    /**
     * 查找某个item首页的位置
     *
     * @param info
     * @return
     */
    private int getHeadPosition(ServiceListDTO info) {
        // Returns the first header index whose id and category id both match, or -1 when none
        // match or either value is empty. Example: for s2 in category c1 with header [s1/c1,
        // s2/c1], it returns 1.
        int position = -1;

        if(info == null || StringUtil.isEmpty(info.getCategoryId()) || StringUtil.isEmpty(info.getId())){
            return position;
        }

        for (int i = 0; i < headlist.size(); i++) {
            if(info.getId().equals(headlist.get(i).getId()) && info.getCategoryId().equals(headlist.get(i).getCategoryId())){
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * 首页-删除监听
     *
     * @param view
     * @param position
     */
    @Override
    public void MyOnClick(View view, int position) {
        // Only the header cell's delete image triggers removal.
        if (view.getId() == R.id.img_click) {

            updateDel(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through doFinishAct so a saved list is returned; every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinishAct();
        }

        return false;
    }


    private void doFinishAct() {

        // The RESULT_OK result is set only after a successful save; otherwise the activity
        // finishes without one.
        if (headSavelist != null && headSavelist.size() > 0) {
            Intent it = new Intent();

            it.putExtra("SAVE_LIST", headSavelist);
            setResult(RESULT_OK, it);
        }
        finish();

    }

    /**
     * 保存数据
     */

    private void doCommitService() {
        // An empty header is not submitted. Otherwise the header is copied into headSaveTemplist,
        // so the ids sent and the list later kept as saved stay the same even if the header
        // changes while the request is pending.
        if (headlist == null || headlist.size() <= 0) {
            ToastUtils.show(mCommonActivity, "首页至少添加" + pageSize + "个服务");

            return;
        }
        tempCommitInfo = new ServiceInfo();

        tempCommitInfo.setList(headlist);


        headSaveTemplist.clear();
        headSaveTemplist.addAll(headlist);


        doEditCommit();
    }

    /**
     * Promotes the snapshot to the saved list. It is called only from success handlers, so a
     * failed save leaves headSavelist as it was.
     */
    private void backUpsSave(){

        if(headSavelist != null && headSaveTemplist != null){
            headSavelist.clear();
            headSavelist.addAll(headSaveTemplist);

        }
    }

    /**
     * Does the same toast, backup and finish as the commit handler, without the refresh
     * notification.
     */
    public void OnUpdateServiceSuccess() {
        ToastUtils.show(EditServiceActivity.this, "保存成功");
        backUpsSave();
        doFinishAct();


    }


    /**
     * Replaces allList with the parsed response; on an empty response or null parse the adapter is
     * not updated. mergeData runs before categories with no services are dropped, and the adapter
     * receives the filtered list.
     */
    public void getAllService() {

        HashMap<String, Object> postParms = new HashMap<>();
        postParms.put("positionId", positionId);
        postParms.put("pageSize", pageSize);

        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(this,
                UrlParam.reqAllCategorySerVer.resetHost(CommonConfig.getServiceUrl()),
                JsonUtil.mapToJSON(postParms).toString(),
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        if (!TextUtils.isEmpty(response.getResponseString())) {
                            allList = (ArrayList<ServiceCategoryDTO>) GsonUtil.jsonToBean(response.getResponseString(), new TypeToken<List<ServiceCategoryDTO>>() {
                            }.getType());
                            if (allList != null && allList.size() > 0) {
                                mergeData();
                                Iterator<ServiceCategoryDTO> iterator = allList.iterator();
                                while (iterator.hasNext()) {
                                    ServiceCategoryDTO next = iterator.next();
                                    if (next.getServiceList() == null || next.getServiceList().size() == 0) {
                                        iterator.remove();
                                    }
                                }
                                editAllAdapter.setData(allList);

                            }
                        }

                    }
                });
    }

    /**
     * Joins the snapshot ids in header order with commas, so ids s3, s1, s7 become "s3,s1,s7", and
     * sends them with positionId. This is how the header order gets saved.
     */
    private void doEditCommit() {
        IDParams params = new IDParams();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < headSaveTemplist.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(headSaveTemplist.get(i).getId());
        }
        params.setId(sb.toString());
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("id", sb.toString());
        postMap.put("positionId", positionId);

        ModuleMgr.getHttpMgr().reqPutNoCacheNoEncHttp(mCommonActivity,
                UrlParam.reqCommitSerVer.resetHost(CommonConfig.getServiceUrl()),
                JsonUtil.mapToJSON(postMap).toString(), true,
                new RequestComplete() {
                    @Override
                    public void onRequestComplete(HttpResponse response) {
                        // Any non-empty response counts as success. The snapshot is kept, the
                        // activity finishes, and the refreshCommonServiceData subject of
                        // ACComponentItemCommonService is notified with code 0 and value true.
                        if (!TextUtils.isEmpty(response.getResponseString())) {
                            ToastUtils.show(mCommonActivity, "保存成功");
                            backUpsSave();
                            doFinishAct();
                            Subject<String>  subject  = SubjectTable.getInstance().getSubject("ACComponentItemCommonService","refreshCommonServiceData");
                            RouterCallback.Result  result = new RouterCallback.Result<>(0, "调用成功了",true);
                            subject.notify(result);
                        }
                    }
                });
    }
}
