/*
 * Shows service categories as a left list beside a right detail pane built from the same data
 * fetched over HTTP. Each load, whether the first or a pull-to-refresh, parses the category list,
 * stores it, replaces the child detail fragment and rebuilds the left adapter. A tap on the left
 * list marks that row, converts the category index into a row index in the detail pane and scrolls
 * the tapped row toward the middle. The refresh spinner is hidden by a shared delayed task, which
 * each new load cancels first.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.adapter.SortAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.CheckListener;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemHeaderDecoration;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.adapter.RvListener;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:category
 */

public class CategoryFragment extends CommonFragment implements CheckListener {

  private View rootView;
  private RecyclerView rvSort;
  private SortAdapter mSortAdapter;
  private LinearLayoutManager mLinearLayoutManager;
  /**
   * Set on a left-list tap; the isLeft-false branch of setChecked clears it once and does not
   * re-mark the list.
   */
  private boolean isMoved;
  public int targetPosition;
  private SortDetailFragment mSortDetailFragment;
  private SwipeRefreshLayout swipeRefreshLayout;
  private List<ServiceCategoryDTO> categoryDTOList;
  /**
   * Hides the spinner only if it is still showing, so posting this task more than once does no
   * harm.
   */
  private final Runnable hideRefreshTask = new Runnable() {
    @Override public void run() {
      if (swipeRefreshLayout.isRefreshing()) {
        swipeRefreshLayout.setRefreshing(false);
      }
    }
  };

  @Override public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_gov_categoryed, container, false);
    initView();
    getData();
    return rootView;
  }

  private void initView() {
    rvSort = (RecyclerView) rootView.findViewById(R.id.rv_sort);
    mLinearLayoutManager = new LinearLayoutManager(getContext());
    rvSort.setLayoutManager(mLinearLayoutManager);

    swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_ly);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        getData();
      }
    });
    swipeRefreshLayout.setColorSchemeResources(R.color.brandColor);
    // The spinner is shown before the first load, which is started right after initView.
    swipeRefreshLayout.setRefreshing(true);
  }

  private void getData() {
    // Cancels a hide left over from an earlier load so that it cannot end this load's spinner
    // early.
    swipeRefreshLayout.removeCallbacks(hideRefreshTask);
    AppHttpUtils.getJson(mContext, InnochinaServiceConfig.GET_CONVENIENT_SERVICE,
        new AppHttpResultHandler<Object>() {
          @Override public void onSuccess(Object result, JsonObject all) {
            List<ServiceCategoryDTO> categoryDTOList = GsonUtil.jsonToBean(result.toString(),
                new TypeToken<List<ServiceCategoryDTO>>() {
                }.getType());
            // Kept for the offset sum in setChecked, which reads each category's service list.
            CategoryFragment.this.categoryDTOList = categoryDTOList;
            renderData(categoryDTOList);
            closeRefresh();
          }

          @Override public boolean onFail(JsonObject all) {
            closeRefresh();
            return true;
          }

          @Override public boolean onSysFail(JsonObject all) {

            closeRefresh();

            // closeRefresh runs here and again inside onFail, so the hide task is posted twice.
            return onFail(all);
          }
        });
  }

  private void closeRefresh() {
    // The spinner stays at least one second after a result arrives.
    swipeRefreshLayout.postDelayed(hideRefreshTask, 1000);
  }

  @Override public void refresh() {
    getData();
  }

  private void renderData(List<ServiceCategoryDTO> categoryDTOList) {
    List<SortBean> sortBeanList = new ArrayList<>();
    for (int i = 0; i < categoryDTOList.size(); i++) {
      SortBean sortBean = new SortBean();
      sortBean.setName(categoryDTOList.get(i).getName());
      sortBeanList.add(sortBean);
    }
    // The detail fragment is replaced before the left adapter is built, so mSortDetailFragment is
    // already set when a left row can be tapped.
    createFragment(categoryDTOList);
    renderLeftRv(sortBeanList);
  }

  private void createFragment(List<ServiceCategoryDTO> categoryDTOList) {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    mSortDetailFragment = new SortDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("right", (Serializable) categoryDTOList);
    mSortDetailFragment.setArguments(bundle);
    mSortDetailFragment.setListener(this);
    transaction.replace(R.id.lin_fragment, mSortDetailFragment);
    // Allows the commit even after the fragment state has been saved, for example when a response
    // arrives while the screen is in the background.
    transaction.commitAllowingStateLoss();
  }

  private void renderLeftRv(final List<SortBean> list) {
    mSortAdapter = new SortAdapter(getContext(), list, new RvListener() {
      @Override public void onItemClick(int id, int position) {
        if (mSortDetailFragment != null) {
          isMoved = true;
          targetPosition = position;
          setChecked(position, true);
        }
      }
    });
    rvSort.setAdapter(mSortAdapter);
  }

  @Override public void check(int position, boolean isScroll) {
  }

  /**
   * For a left tap, the detail row index is the total service count of all earlier categories plus
   * one header row per earlier category. For example, with counts 3 and 2, tapping position 2
   * gives 3 + 2 + 2 = 7.
   */
  private void setChecked(int position, boolean isLeft) {
    Log.d("p-------->", String.valueOf(position));
    if (isLeft) {
      mSortAdapter.setCheckedPosition(position);
      int pos = 0;
      for (int i = 0; i < position; i++) {
        if (categoryDTOList.size() != 0
            && categoryDTOList.get(i) != null
            && categoryDTOList.get(i).getServiceList() != null) {
          pos += categoryDTOList.get(i).getServiceList().size();
        }
      }
      pos += position;
      mSortDetailFragment.setData(pos);
      // Reaching this line needs a left tap, which sets targetPosition equal to position just
      // before.
      ItemHeaderDecoration.setCurrentTag(String.valueOf(targetPosition));
    } else if (isMoved) {
      isMoved = false;
    } else {
      mSortAdapter.setCheckedPosition(position);
      ItemHeaderDecoration.setCurrentTag(String.valueOf(position));
    }
    moveToCenter(position);
  }

  //将当前项居中
  private void moveToCenter(int position) {
    // getChildAt uses the index among laid-out children, so the first visible position is
    // subtracted; a row that is off screen gives null and no scroll.
    View childAt = rvSort.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
    if (childAt != null) {
      // Scrolls by the row top minus half the list height: with top 900 and height 1200 it scrolls
      // 300, bringing the row's top to the middle.
      int y = childAt.getTop() - rvSort.getHeight() / 2;
      rvSort.smoothScrollBy(0, y);
    }
  }
}
