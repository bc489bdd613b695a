/*
 * Lets the user pick a place from a paged list of nearby points of interest and returns the choice
 * to the caller as JSON. The caller's SearchLocalBean supplies a keyword, a centre, a range and
 * the currently chosen name. If the bean carries a positive latitude the search starts there;
 * otherwise the device is located first. Searches are router calls to the current map SDK, and
 * each result either replaces or extends the adapter and decides whether more pages can load.
 * Typing in the search box runs a separate tip query whose results replace the list.
 */
package com.pelnetro.common.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.common.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.bean.SearchLocalBean;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.map.poi.PoiItemDTO;
import com.pelnetro.common.map.poi.PoiQuery;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

public class SelectLocationListActivity extends CommonActivity implements
    BaseQuickAdapter.RequestLoadMoreListener {

  RecyclerView mRecyclerView;
  LocationSelectAdapter mAdapter;
  /**
   * Query echoed back by the last POI search; it sets the next page number and the load-more
   * parameters.
   */
  PoiQuery query;
  /**
   * Page size requested from each search; a shorter result marks the list as complete.
   */
  private int pageSize = 20;
  private String curPoiName = "";//当前位置
  /**
   * Search radius, 1000 by default, replaced by the bean's range when that parses.
   */
  private int range = 1000;//搜索范围

  public static final String KEY_RANGE_ID = "RANGE";


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_framework_select_location);
    setCenterTitle("位置");
    // initView must run before the check below because it swaps in the bean from the intent.
    bindView();
    initView();//初始化view
    // A positive latitude counts as a usable centre; zero or below falls back to locating the
    // device.
    if(searchLocalBean.getLatitude()>0){
      queryPois(searchLocalBean.getKeyName(), searchLocalBean.getLatitude(),searchLocalBean.getLongitude(),searchLocalBean.getRange());
    }else {
      requestLocation();//定位当前位置
    }


  }
  EditText mEditSearch;

  public void bindView() {
    mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
    mEditSearch = (EditText) findViewById(R.id.edit_search);
  }

  SearchLocalBean searchLocalBean = new SearchLocalBean();

  public static void startAction(Activity activity, int reqCode, SearchLocalBean searchLocalBean) {
    Intent intent = new Intent(activity, SelectLocationListActivity.class);
    intent.putExtra("KEY_DATA", searchLocalBean);
    activity.startActivityForResult(intent, reqCode);
  }

  private void initView() {
    Intent intent = getIntent();
    if (intent != null) {
      // Reads back the Serializable extra that startAction stores under the same key.
      searchLocalBean = (SearchLocalBean)intent.getSerializableExtra("KEY_DATA");
      curPoiName = searchLocalBean.getKeyName();
      String rangStr = String.valueOf(searchLocalBean.getRange());
      try {
        // If the range text fails to parse, the exception is swallowed and range keeps 1000.
        range = Integer.valueOf(rangStr);
      } catch (Exception e) {

      }
    }
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    //创建并设置Adapter
    mAdapter = new LocationSelectAdapter(null);
    mAdapter.setEnableLoadMore(true);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setAdapter(mAdapter);
    // The adapter marks as checked the row whose title equals this name.
    mAdapter.setCurPoiName(curPoiName);
    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PoiItemDTO poiItem = mAdapter.getItem(position);
        Intent intent = new Intent();
        // The chosen POI goes back as a JSON string under KEY_DATA with RESULT_OK, and the screen
        // closes.
        intent.putExtra("KEY_DATA", GsonUtil.getJsonStr(poiItem));
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });

    // Stays up until a search callback hides it or location fails.
    showLoadingView();
    mEditSearch.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Empty text runs no query, so clearing the box leaves the last results on screen.
        if (!StringUtils.isEmpty(s)) {
          String key = "" + s;
          inputKeyQuery(key);
        }
      }
    });
  }

  /**
   * Builds "<mapId>://method/inputTipQuery?key=<key>&cityName=" with an empty city and the key
   * exactly as typed. It returns without querying when no map SDK id is set.
   */
  private void inputKeyQuery(String key) {
    StringBuilder stringBuilder = new StringBuilder();
    String mapId = StaticApplication.getCurMapSdkId();
    if(StringUtil.isEmpty(mapId)){
      return;
    }
    stringBuilder.append(mapId+
            "://method/inputTipQuery?key=" +
        "");
    stringBuilder.append(key);
    stringBuilder.append("&cityName=");
    String uri = stringBuilder.toString();
    ACRouter.getACRouter().getmClient().invoke(this,new ACUri(uri), new RouterCallback<PoiSearchResultDTO>(){
      @Override
      public void callback(RouterCallback.Result<PoiSearchResultDTO> result) {
        hideLoadingView();
        if(result.getData()!=null){
          PoiSearchResultDTO poiSearchResultDTO = result.getData();
          // Tip results always replace the list, as a first page would.
          showPois(poiSearchResultDTO.getPois(),true);
        }
      }
    });
  }

  /**
   * Picks the page number from the previous query. The same key, or both keys empty, means the
   * next page; any other key starts again at 0. For example, if a "cafe" search comes back as page
   * 2, another "cafe" call asks for page 3, while "bank" asks for page 0.
   */
  private void queryPois(String key,double lat,double lng,int range) {
    int pageNum = 0;
    if (query != null) {
      if (StringUtil.isEmpty(key) && StringUtil.isEmpty(query.getKey())) {
        pageNum = query.getPageNum() + 1;
      } else if (key.equals(query.getKey())) {
        pageNum = query.getPageNum() + 1;
      }
    }
    StringBuilder stringBuilder = new StringBuilder();
    String mapId = StaticApplication.getCurMapSdkId();
    if(StringUtil.isEmpty(mapId)){
      return;
    }
    stringBuilder.append(mapId+
            "://method/poiSearch?key=");
    stringBuilder.append(key);
    stringBuilder.append("&latitude=");
    stringBuilder.append(lat);
    stringBuilder.append("&longitude=");
    stringBuilder.append(lng);
    stringBuilder.append("&range=");
    stringBuilder.append(range);
    stringBuilder.append("&pageNum=");
    stringBuilder.append(pageNum);
    stringBuilder.append("&pageSize=");
    stringBuilder.append(pageSize);
    String uri = stringBuilder.toString();
    ACRouter.getACRouter().getmClient().invoke(this,new ACUri(uri), new RouterCallback<PoiSearchResultDTO>(){
      @Override
      public void callback(RouterCallback.Result <PoiSearchResultDTO> result) {
        hideLoadingView();
        if(result.getData()!=null){
          PoiSearchResultDTO poiSearchResultDTO = result.getData();
          // Saves the echoed query so the next call can page on from it.
          query = poiSearchResultDTO.getQuery();
          // A returned page number of 0 or 1 replaces the list; higher pages are appended.
          showPois(poiSearchResultDTO.getPois(),query.getPageNum() <= 1);
        }
      }
    });
  }

  /**
   * A null list changes nothing. With pageSize 20, a batch of 20 leaves load-more on, while a
   * batch of 12 turns it off and adds the "no more data" footer.
   */
  private void showPois(List<PoiItemDTO> pois, boolean init) {
    if(pois==null){
      return;
    }
    if(init){
      mAdapter.setNewData(pois);
    }else {
      mAdapter.addData(pois);
    }
    mAdapter.setEnableLoadMore(pois.size() >= pageSize);
    // 没有更多
    if(pois.size() < pageSize){
      showNotLoading();
    }
    mAdapter.loadMoreComplete();
    mAdapter.setEnableLoadMore(pois.size() >= pageSize);
  }

  private CustomDialog.Builder mConfirmBuilder;
  LocationDTO bdLocation;
  private void requestLocation() {
    new LocationHelper(this, new LocationHelper.OnLocationListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(LocationDTO location) {
        // Kept so that later pages search around the device fix rather than the query's own
        // coordinates.
        bdLocation = location;
        queryPois(curPoiName,bdLocation.getLatitude(),bdLocation.getLongitude(),range);
      }

      @Override
      public void onError() {
        hideLoadingView();
        //定位失败
        if (!SystemUtils.isLocationEnabled(mCommonContext.getApplicationContext())) {
          showConfirmDialog();
        } else {
          ToastUtils.show(mCommonActivity, "定位失败，请确认权限是否开启");
        }
      }
    }).requestLocation();
  }


  /**
   * 显示提示对话框
   */
  private void showConfirmDialog() {
    if(mCommonActivity.isFinishing()){
      return;
    }
    // The dialog is built and shown only while no builder exists, so later calls show nothing. The
    // positive button's listener does nothing.
    if (mConfirmBuilder == null){
      mConfirmBuilder = new CustomDialog.Builder(mCommonContext);
      mConfirmBuilder.setPositiveButton(R.string.sure, new DialogInterface
          .OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
      });
      mConfirmBuilder.setTitle("您的定位功能已关闭，请开启后使用！");
      mConfirmBuilder.create().show();
    }

  }

  @Override
  public void onLoadMoreRequested() {
    // Until a first result exists there is no query to page from, so the request is ignored.
    if (query != null) {
      if(bdLocation!=null){
        queryPois(query.getKey(), bdLocation.getLatitude(),bdLocation.getLongitude(),range);
      }else {
        queryPois(query.getKey(), query.getLatitude(),query.getLongitude(),range);
      }
    }
  }

  /**
   * 显示数据已经全部加载
   */
  private void showNotLoading() {
    View view = onCreateNotLoading();
    // Earlier footers are removed first so only one "no more data" view stays under the list.
    mAdapter.removeAllFooterView();
    mAdapter.addFooterView(view);
  }

  private View onCreateNotLoading() {
    View view = getLayoutInflater().inflate(R.layout.list_not_more_data,
        (ViewGroup) mRecyclerView.getParent(), false);
    return view;
  }

  /**
   * 位置选择列表适配器
   */
  public static class LocationSelectAdapter extends BaseQuickAdapter<PoiItemDTO, BaseViewHolder> {

    private String curPoiName;

    public LocationSelectAdapter(List<PoiItemDTO> data) {
      super(R.layout.item_framework_select_location, data);
    }

    public void setCurPoiName(String curPoiName) {
      this.curPoiName = curPoiName;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PoiItemDTO poiItem) {
      // A first row with no title is the "no address" choice. It shows as checked when no current
      // name is set.
      if (baseViewHolder.getAdapterPosition() == 0 && StringUtils.isEmpty(poiItem.getTitle())) {//默认第一个为不显示地址
        baseViewHolder.setVisible(R.id.text_nothing, true);
        baseViewHolder.setVisible(R.id.layout_content, false);
        //选中状态
        baseViewHolder.setVisible(R.id.checked, StringUtils.isEmpty(curPoiName));
      } else {
        baseViewHolder.setVisible(R.id.text_nothing, false);
        baseViewHolder.setVisible(R.id.layout_content, true);
        baseViewHolder.setText(R.id.text_name, poiItem.getTitle());
        baseViewHolder.setText(R.id.text_address, poiItem.getSnippet());

        //选中状态
        if (!StringUtils.isEmpty(curPoiName)) {
          // Other rows are checked only when their title matches the current name exactly.
          baseViewHolder.setVisible(R.id.checked, poiItem.getTitle().equals(curPoiName));
        } else {
          baseViewHolder.setVisible(R.id.checked, false);
        }
      }
    }
  }

}
