/*
 * Hosts the government-service home with two swappable child views, a full service list and a
 * special-topic view, plus an area picker that appears only with the special-topic view. Both
 * child fragments are created once in the constructor and reused. switchFragment hides the current
 * child and adds or shows the target inside a single container, tracking the visible one in
 * mFragmentContent. The area list is fetched from the service when the view is built and again on
 * update(). Picking an area updates the label and posts an AreaCodeEvent on the default EventBus
 * rather than calling the children directly.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.FilterCityDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.AreaCodeEvent;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovConfigDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.widget.MaxHeightRecyclerView;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeatureFragment extends BaseFragment<GovConfigDTO> {

    /**
     * Child currently shown in the container; the toggle button decides which view to switch to by
     * checking this field's type.
     */
    private Fragment mFragmentContent = new Fragment();
    private LinearLayout mLLbar;
    private String mPositionId;
    private TextView tip;
    private TextView mCityTv;
    private MaxHeightRecyclerView filterCityView;
    private LinearLayout mCityView;
    private TextView mSwitchDept;
    /**
     * Holds the current area first, then its sub-areas, in the order the picker shows them; it is
     * rebuilt on every area request.
     */
    private List<AreaConfigDTO> areaList;
    private FilterCityDataListAdapter filterCityAdapter;
    /**
     * Code of the selected area, first taken from the service response and then from picker taps;
     * it is the value AreaCodeEvent carries.
     */
    private String areaCode = "";
    private View spaceView;
    private View areaView;
    //当前地区名称
    private String currentArea;

    private NewSpecialTopicServiceFragment mNewSpecialTopicServiceFragment;
    private AllServiceFragment mAllServiceFragment;

    /**
     * Creating both children here lets switchFragment reuse the same instances, and since
     * switching hides rather than removes them, each keeps its views across switches.
     */
    public FeatureFragment() {
        mNewSpecialTopicServiceFragment = new NewSpecialTopicServiceFragment();
        mAllServiceFragment = new AllServiceFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_featured_layout, null);
        initView(view);
        initData();
        // The full service list is the first child shown, which is the state the toggle button's
        // first branch expects.
        switchFragment(AllServiceFragment.createNew(mAllServiceFragment, mPositionId));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Tapping the city bar toggles the area panel open or closed, while tapping the space view
        // only closes it.
        mCityView.setOnClickListener(v -> {
                    if (areaView.getVisibility() == View.VISIBLE) {
                        areaView.setVisibility(View.GONE);
                    } else {
                        areaView.setVisibility(View.VISIBLE);
                    }
                }
        );
        spaceView.setOnClickListener(v -> areaView.setVisibility(View.GONE));
    }

    private void initView(View view) {
        // The position id comes from this fragment's config DTO and is handed to both child
        // factories on every switch.
        mPositionId = getConfigDto().getOptions().getPositionId();
        mSwitchDept = view.findViewById(R.id.switch_dept);
        mCityView = view.findViewById(R.id.city_view);
        mCityTv = view.findViewById(R.id.city_tv);
        mLLbar = view.findViewById(R.id.ll_bar);
        filterCityView = view.findViewById(R.id.fragment_special_topic_service_city_rv);
        spaceView = view.findViewById(R.id.fragment_special_topic_service_space_view);
        areaView = view.findViewById(R.id.fragment_special_topic_service_area_view);
        // The top bar is sized to exactly the status bar height reported for the activity.
        mLLbar.getLayoutParams().height = CommonFragment.getStatusBarHeight(getActivity());
        initAreaList();
        mSwitchDept.setOnClickListener(view1 -> {
            // The visible child's type decides the switch: leaving the full list shows the city
            // bar, and leaving the special-topic view hides both the city bar and any open area
            // panel. The button text then names the other view.
            if (mFragmentContent instanceof AllServiceFragment) {
                mCityView.setVisibility(View.VISIBLE);
                mSwitchDept.setText("清单");
                switchFragment(NewSpecialTopicServiceFragment.createNew(mNewSpecialTopicServiceFragment, mPositionId));
            } else if (mFragmentContent instanceof NewSpecialTopicServiceFragment) {
                mCityView.setVisibility(View.GONE);
                areaView.setVisibility(View.GONE);
                mSwitchDept.setText("部门");
                switchFragment(AllServiceFragment.createNew(mAllServiceFragment, mPositionId));
            }
        });
    }

    /**
     * 获取区域数据
     */
    private void initAreaList() {
        // A fresh list per call keeps repeated update() requests from appending duplicate areas.
        areaList = new ArrayList<>();
        AppHttpUtils.getJson(
                mContext,
                CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area",
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        if (result == null) {
                            return;
                        }
                        GovAreaListDTO dto = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                        //先加入当前地区本身
                        AreaConfigDTO areaConfigDTO = new AreaConfigDTO();
                        areaConfigDTO.setCityCode(dto.getAreaCode());
                        areaConfigDTO.setRegionInfoId(dto.getAreaCode());
                        areaConfigDTO.setName(dto.getAreaName());
                        areaCode = dto.getAreaCode();
                        areaList.add(areaConfigDTO);
                        // areaCode was just copied from the response, so this tests whether the
                        // response carried an area code; if not, the city label keeps its layout
                        // text and currentArea takes a fixed name.
                        if (TextUtils.isEmpty(areaCode)) {
                            areaCode = dto.getAreaCode();
                            currentArea = "泉州";
                        } else {
                            mCityTv.setText(dto.getAreaName());
                            currentArea = dto.getAreaName();
                        }
                        // A missing sub-list becomes an empty one, so addAll below gets a non-null
                        // collection and the picker then holds only the current area.
                        if (dto.getSubList() == null) {
                            List<AreaConfigDTO> areaConfigDTOS = new ArrayList<>();
                            dto.setSubList(areaConfigDTOS);
                        }
                        //将区域数据加入集合
                        areaList.addAll(dto.getSubList());
                        // Each response installs a new adapter and click listener, replacing those
                        // from any earlier request.
                        filterCityAdapter = new FilterCityDataListAdapter(getActivity(), areaList);
                        //区域列表最高为屏幕高度的三分之一
                        filterCityView.setMaxHeight(ScreenUtils.heightPixels(getActivity()) / 3);
                        filterCityView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                        filterCityView.setAdapter(filterCityAdapter);
                        filterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {
                                                                     @Override
                                                                     public void itemClick(int position, String name, String cityCode) {
                                                                         // Local state, label and panel are all updated
                                                                         // before the event is posted, so subscribers and
                                                                         // later reads of currentArea see the new area.
                                                                         areaCode = cityCode;
                                                                         mCityTv.setText(name);
                                                                         mCityTv.setSelected(false);
                                                                         currentArea = name;
                                                                         areaView.setVisibility(View.GONE);
                                                                         //通知地区已切换
                                                                         EventBus.getDefault().post(new AreaCodeEvent(areaCode));
                                                                     }
                                                                 }
                        );
                    }
                }, "");

    }

    private void setTips() {
        tip.setText(currentArea + "-" + "进驻部门");
    }

    /**
     * Hides the current child instead of removing it; the target is added to the container only on
     * first use and shown on later switches.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (!targetFragment.isAdded()) { // 先判断是否被add过
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, at the cost of this transaction not being restored with it.
            transaction.hide(mFragmentContent).add(R.id.fragment_container, targetFragment).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(mFragmentContent).show(targetFragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        }
        // The next switch hides whatever this field holds, so it must name the fragment just
        // shown.
        mFragmentContent = targetFragment;
    }


    /**
     * Re-requests the area list and rebuilds the picker; the selected area resets to the one the
     * response returns as current.
     */
    public void update() {
        initAreaList();
    }

}
