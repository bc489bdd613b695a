/*
 * Builds a topic-service screen: a city picker above a tabbed pager whose tabs are special-topic
 * types. Creating the view binds widgets and then requests the area list. On success, the top area
 * and its sub-areas fill the picker, and only then are the topic types requested. That second
 * success builds one DepartmentCategoryFragment per type for the current areaCode. Picking a city
 * updates areaCode, the label and the tip, hides the picker and rebuilds the pager with the loaded
 * types. areaCode, currentArea and govSpecialTypeList are the state shared by the two request
 * callbacks and the picker.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.FilterCityDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovSpecialTypeDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicServiceFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private RecyclerView filterCityView;
    private TextView tip, cityTv;
    /**
     * areaView is the city picker panel; cityView toggles it and spaceView closes it.
     */
    private View areaView, cityView;
    private View spaceView;

    private FilterCityDataListAdapter filterCityAdapter;

    /**
     * Holds the top-level area first, followed by its sub-areas in the order the server returns
     * them.
     */
    private List<AreaConfigDTO> areaList;
    /**
     * Empty until the area request succeeds, then holds the server's code, then whichever city is
     * picked.
     */
    private String areaCode = "";
    /**
     * 当前选择地域名称
     */
    private String currentArea;

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SearchViewPagerAdapter mPagerAdapter;

    /**
     * Empty until the topic types arrive, so a refreshData call before then would build a pager
     * with no tabs.
     */
    private List<GovSpecialTypeDTO> govSpecialTypeList = new ArrayList<>();//专题类型列表

    /**
     * 搜索的banner
     */
    private ImageView imageView;

    /**
     * Takes no arguments; all data is fetched after the view is created.
     */
    public static final SpecialTopicServiceFragment createNew() {
        SpecialTopicServiceFragment fragment = new SpecialTopicServiceFragment();
        return fragment;
    }
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initAreaList, because the request callbacks write to tip,
        // cityTv and filterCityView. initData only wires click listeners and does not wait for the
        // request.
        rootView = inflater.inflate(R.layout.fragment_special_topic_service, null);
        initView(rootView);
        initAreaList();
        initData();
        return rootView;
    }

    /**
     * 初始化
     */
    private void initView(View rootView) {
        LinearLayout llBar = rootView.findViewById(R.id.ll_bar);
        llBar.setVisibility(View.VISIBLE);
        filterCityView = rootView.findViewById(R.id.fragment_special_topic_service_city_rv);
        cityView = rootView.findViewById(R.id.fragment_special_topic_service_city_view);
        areaView = rootView.findViewById(R.id.fragment_special_topic_service_area_view);
        spaceView = rootView.findViewById(R.id.fragment_special_topic_service_space_view);
        cityTv = rootView.findViewById(R.id.fragment_special_topic_service_city_tv);//城市文本
        imageView = rootView.findViewById(R.id.fragment_special_topic_service_iv);//横向banner
        UniversalImageLoaderUtils.displayLoaclImage(imageView, R.drawable.test);
        mTabLayout = rootView.findViewById(R.id.fragment_special_topic_service_tablayout);//tab
        // Tabs are centred and share the width equally.
        mTabLayout.getTabsContainer().setGravity(Gravity.CENTER);
        mTabLayout.setTabSpaceEqual(true);
        mViewPager = rootView.findViewById(R.id.fragment_special_topic_service_viewpager);//viewpager
        tip = rootView.findViewById(R.id.fragment_special_topic_service_tip);//tip
    }

    /**
     * 初始化数据
     */
    private void initData() {
        cityView.setOnClickListener(this);
        spaceView.setOnClickListener(this);
    }

    /**
     * 地区
     */
    private void initAreaList() {
        // The list is recreated on each call and filled only inside the success callback.
        areaList = new ArrayList<>();
        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area", new AppHttpResultHandler<Object>(){
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A null result stops the chain here: the picker stays empty and the topic types
                // are never requested.
                if (result == null) {
                    return;
                }
                GovAreaListDTO dto = GsonUtil.jsonToBean(result.toString(),GovAreaListDTO.class);
                // The top area enters the picker with its area code used as both city code and
                // region id.
                AreaConfigDTO areaConfigDTO = new AreaConfigDTO();//把城市加入
                areaConfigDTO.setCityCode(dto.getAreaCode());
                areaConfigDTO.setRegionInfoId(dto.getAreaCode());
                areaConfigDTO.setName(dto.getAreaName());
                areaCode = dto.getAreaCode();//获取area编码作为参数

                areaList.add(areaConfigDTO);
                // areaCode has just been set from the response, so the first branch runs only when
                // the server returned an empty code. That branch uses a fixed area name and leaves
                // cityTv unchanged; otherwise the label and currentArea take the returned name.
                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = dto.getAreaCode();
                    currentArea = "泉州";
                } else {
                    cityTv.setText(dto.getAreaName());
                    currentArea = dto.getAreaName();
                }
                setTips();
                // A missing sub-list becomes an empty one, so addAll below receives a list and the
                // picker shows just the top area.
                if(dto.getSubList() == null){
                    List<AreaConfigDTO> areaConfigDTOS = new ArrayList<>();
                    dto.setSubList(areaConfigDTOS);
                }
                areaList.addAll(dto.getSubList());//把下级地区加入

                filterCityAdapter = new FilterCityDataListAdapter(getActivity(), areaList);
                filterCityView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                // After the adapter is set, the list height is set to a third of the screen height
                // through its existing LinearLayout params, for example 640 px on a 1920 px tall
                // screen.
                filterCityView.setAdapter(filterCityAdapter);
                // 设置高
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) filterCityView.getLayoutParams();
                /**
                 * 设置城市列表布局所需的高度
                 */
                params.height = ScreenUtils.heightPixels(getActivity()) / 3;
                //设置城市列表的每项点击事件监听器
                filterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {


                    @Override
                    public void itemClick(int position, String name, String cityCode) {//地址编码

                        // Picking a city replaces areaCode and updates the label, tip and
                        // currentArea. It then closes the picker and rebuilds the pager for that
                        // code with the topic types already loaded.
                        areaCode = cityCode;
                        cityTv.setText(name);
                        cityTv.setSelected(false);
                        currentArea = name;
                        setTips();
                        areaView.setVisibility(View.GONE);
                        refreshData(areaCode);
                    }

                });
                // Topic types are requested only after the areas load, so the first pager is built
                // with the server's area code.
                initSpecialType();
            }
        },"");
    }

    /**
     * Shows the current area name followed by a fixed suffix; currentArea stays null until the
     * area request succeeds.
     */
    private void setTips() {
        tip.setText(currentArea+"-进驻部门");
    }

    /**
     * 加载子模块fragment
     *
     * @param resId  容器ID
     * @param moduleTag
     */
    private void addFragment(int resId, String moduleTag) {
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(moduleTag), new RouterCallback<Fragment>() {
            @Override
            public void callback(RouterCallback.Result<Fragment> result) {
                if (result != null && result.getCode() == 0) {
                    Fragment fragment1 = result.getData();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(resId, fragment1);
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    //获取专题类型
    private void initSpecialType() {
        // Replaces govSpecialTypeList with the parsed response and then builds the pager. A null
        // result leaves the pager unbuilt.
        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl() +
                        "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-special-type", new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        if (result == null) {

                            return;
                        }
                        govSpecialTypeList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovSpecialTypeDTO>>() {}.getType());
                        refreshData(areaCode);
                    }
                });
    }

    /**
     * Each call makes new fragments and a new adapter rather than updating the old ones. Every
     * type gets a DepartmentCategoryFragment with the fixed mode "01", the area code and the type
     * value as text. The offscreen limit equals the tab count, so every page stays loaded; for
     * example, four types give four tabs and a limit of four.
     */
    private void refreshData(String areaCode) {//刷新数据
        List<Fragment> listFragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < govSpecialTypeList.size(); i++) {
            titleList.add(govSpecialTypeList.get(i).getName());
            DepartmentCategoryFragment fragment = DepartmentCategoryFragment.createSpecialNew("01",areaCode,"" + govSpecialTypeList.get(i).getValue());
            listFragments.add(fragment);
        }
        mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
        mViewPager.setOffscreenPageLimit(titleList.size());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // Taps on the city bar toggle the picker; taps on the space view only close it.
        int id = v.getId();
        if (id == R.id.fragment_special_topic_service_city_view) {
            if (areaView.getVisibility() == View.VISIBLE) {
                areaView.setVisibility(View.GONE);
            } else {
                areaView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.fragment_special_topic_service_space_view) {
            areaView.setVisibility(View.GONE);
        }
    }
}
