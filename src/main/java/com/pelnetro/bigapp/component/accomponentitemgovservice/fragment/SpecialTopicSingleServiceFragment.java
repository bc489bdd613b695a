/*
 * Shows a themed government-service page for one region. It reads a type and a service code from
 * its arguments, fetches the region list over HTTP and fills a drop-down city list from the reply.
 * When the reply arrives it picks a starting region, sets the tip and then adds, or refreshes, one
 * child DepartmentCategoryFragment for that region code. Picking another city stores its code and
 * name, hides the drop-down and hands the new code to the same child. Clicking the city bar opens
 * or closes the drop-down, and clicking the space view closes it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.FilterCityDataListAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SpecialTopicServiceActivity;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.widget.MaxHeightRecyclerView;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.generalconfig.area.AreaConfigDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色主题
 */
public class SpecialTopicSingleServiceFragment extends BaseFragment implements View.OnClickListener {

    /**主题服务code**/
    private String areaServiceCode;

    /**选择要显示的城市code**/
    private String areaCode="";

    /** 选择要显示的城市 **/
    private List<AreaConfigDTO> areaList;
    /** 适配器 **/
    private FilterCityDataListAdapter filterCityAdapter;
    /** 城市列表 **/
    private MaxHeightRecyclerView filterCityView;
    /** 城市变化布局 **/
    private View areaView;
    /** 城市选择布局 **/
    private View cityView;
    /**空余布局**/
    private View spaceView;
    /** 根布局 **/
    private View rootView;
    /** 城市名称变更 **/
    private TextView cityTv;
    /** 背景图片 **/
    private ImageView imageView;
    /**提示**/
    private TextView tip;
    /**类型**/
    private int type;
    /**title**/
    private TextView titleTV;


    /**
     * Name of the chosen region, which setTips shows. It stays null until the region reply has
     * been handled.
     */
    private String currentArea;

    /** 列表数据及跳转引向 **/
    private DepartmentCategoryFragment departmentCategoryFragment;

    /**
     * 页面加载
     * @param type
     * @param id
     * @return
     */
    public static final SpecialTopicSingleServiceFragment createNew(int type,String id) {
        // The type is stored under "KEY_DATA" and read back with a default of 1. Only 1 and 2
        // change the title and the special flag; any other value leaves the layout's title and an
        // empty flag.
        SpecialTopicSingleServiceFragment fragment = new SpecialTopicSingleServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DATA", type);
        bundle.putString("areaServiceCode", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        // With a null parent, Android ignores the layout_* attributes on the layout's root
        // element.
        rootView = inflater.inflate(R.layout.fragment_special_topic_single_service, null);
        areaServiceCode = getArguments().getString("areaServiceCode");
        type = getArguments().getInt("KEY_DATA",1);
        // initView has to run first, because initData and the HTTP callback started in
        // initAreaList both use the views it looks up.
        initView(rootView);
        initAreaList();
        initData();
        return rootView;
    }

    /**
     * 界面加载
     * @param view
     */
    private void initView(View view) {

        LinearLayout bar = (LinearLayout) rootView.findViewById(R.id.ll_bar);
        bar.setVisibility(View.VISIBLE);

        filterCityView = (MaxHeightRecyclerView) view.findViewById(R.id.fragment_special_topic_service_city_rv);
        cityView = view.findViewById(R.id.fragment_special_topic_service_city_view);
        areaView = view.findViewById(R.id.fragment_special_topic_service_area_view);
        spaceView = view.findViewById(R.id.fragment_special_topic_service_space_view);

        cityTv = (TextView) view.findViewById(R.id.fragment_special_topic_service_city_tv);
        imageView = (ImageView) view.findViewById(R.id.fragment_special_topic_service_iv);
        UniversalImageLoaderUtils.displayLoaclImage(imageView, R.drawable.test);
        tip = (TextView) view.findViewById(R.id.fragment_special_topic_service_tip);
        titleTV = (TextView) view.findViewById(R.id.fragment_special_topic_service_title);

        // Any type other than 1 or 2 keeps whatever title text the layout already has.
        if(type==1){
            titleTV.setText("一趟不用跑");
        }else if(type==2){
            titleTV.setText("最多跑一趟");
        }

        view.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a SpecialTopicServiceActivity host is finished. In any other host the back
                // button does nothing.
                if (getActivity()!=null&&getActivity() instanceof SpecialTopicServiceActivity){
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * 初始化事件
     */
    private void initData() {
        cityView.setOnClickListener(this);
        spaceView.setOnClickListener(this);
    }

    /**
     * 初始化城市列表
     */
    private void initAreaList() {
        // A new empty list is created on every call, and the region reply is the only thing that
        // fills it.
        areaList = new ArrayList<AreaConfigDTO>();
        AppHttpUtils.getJson(getActivity(), CommonConfig.getServiceUrl()+ "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A reply that comes after the screen was left has no page to fill.
                if (result == null || !isAdded()) {
                    return;
                }
                GovAreaListDTO dto = GsonUtil.jsonToBean(result.toString(),GovAreaListDTO.class);

                // The parent region itself becomes entry 0. Its area code fills both the city code
                // and the region id, so choosing entry 0 selects the whole parent area.
                AreaConfigDTO areaConfigDTO = new AreaConfigDTO();
                areaConfigDTO.setCityCode(dto.getAreaCode());
                areaConfigDTO.setRegionInfoId(dto.getAreaCode());
                areaConfigDTO.setName(dto.getAreaName());
                areaList.add(areaConfigDTO);

                // A null sub-list is replaced with an empty one so addAll below cannot throw. The
                // drop-down then holds only the parent entry.
                if(dto.getSubList()==null){
                    List<AreaConfigDTO> areaConfigDTOS = new ArrayList<AreaConfigDTO>();
                    dto.setSubList(areaConfigDTOS);
                }

                areaList.addAll(dto.getSubList());

                // 更新地区城市信息
                filterCityAdapter = new FilterCityDataListAdapter(getActivity(),areaList);
                filterCityView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
                filterCityView.setAdapter(filterCityAdapter);
                // The drop-down is capped at a third of the screen height, for example 1920 px
                // gives 640 px.
                filterCityView.setMaxHeight(ScreenUtils.heightPixels(getActivity()) / 3);

                filterCityAdapter.setOnItemClickListener(new FilterCityDataListAdapter.OnMyItemClickListener() {
                    @Override
                    public void itemClick(int position, String name, String cityCode) {
                        // areaCode is set before refreshData runs. By this point the child
                        // fragment normally exists, so refreshData only calls initData on it.
                        areaCode = cityCode;
                        cityTv.setText(name);
                        cityTv.setSelected(false);

                        currentArea=name;
                        setTips();

                        areaView.setVisibility(View.GONE);
                        // 切换地区刷新数据
                        refreshData(areaCode);

                    }
                });

                // A missing service code becomes "" so the equals call on it below cannot throw.
                if(TextUtils.isEmpty(areaServiceCode)){
                    areaServiceCode="";
                }
                // 选中与当前地区或主题服务code一致的城市
                for (int i =0 ; i<areaList.size() ;i++){
                    String regionInfoId = areaList.get(i).getRegionInfoId();
                    if (areaCode.equals(regionInfoId)||areaServiceCode.equals(regionInfoId)){
                        areaCode = regionInfoId;
                        cityTv.setText(areaList.get(i).getName());

                        currentArea=areaList.get(i).getName();

                        filterCityAdapter.setSelectPosition(i);
                    }
                }

                // If nothing matched, the parent region is used, with no row marked as selected.
                if (TextUtils.isEmpty(areaCode)){
                    areaCode = dto.getAreaCode();
                    cityTv.setText(dto.getAreaName());

                    currentArea=dto.getAreaName();
                }
                setTips();

                // This creates the child list fragment for the chosen code, or refreshes it if it
                // already exists.
                initSpecialType();

            }
        },"");
    }

    private void setTips(){
        // Both the load path and the item click set currentArea before calling this. The tip reads
        // "<region name>-进驻部门".
        tip.setText(currentArea+"-进驻部门");
    }

    /**
     * 添加fragment
     */
    private void addFragment(final int resId,String url){
        // The router resolves the URL into a Fragment. Only a non-null result with code 0 is added
        // into resId of the child manager; any other result adds nothing. With
        // commitAllowingStateLoss no exception is thrown after state is saved, but the change may
        // not be restored.
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(url), new RouterCallback<Fragment>() {
            @Override
            public void callback(RouterCallback.Result<Fragment> result) {
                if (result!=null&&result.getCode()==0){
                    Fragment fragment = result.getData();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(resId,fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 页面加载
     */
    private void initSpecialType() {
        // 刷新数据
        refreshData(areaCode);
    }

    /**
     * 刷新数据
     *
     * @param areaCode
     */
    private void refreshData(String areaCode) {
        FragmentManager fragmentManage = getChildFragmentManager();
        // The child is created once. Later calls only pass the new area code to initData, so this
        // method never adds a second child.
        if (departmentCategoryFragment == null) {
            FragmentTransaction fTransaction = fragmentManage.beginTransaction();
            String special="";
            // The special flag is "0" for type 1, "1" for type 2 and "" for any other type. It is
            // passed together with the fixed "01" and true.
            if(type==1){
                special="0";
            }else if(type==2){
                special="1";
            }
            departmentCategoryFragment = DepartmentCategoryFragment.createNewSpecialNew("01", areaCode,special,true);
            fTransaction.add(R.id.hot_matter_list_fl, departmentCategoryFragment);
            fTransaction.commitAllowingStateLoss();
        } else {
            departmentCategoryFragment.initData(areaCode);
        }
    }

    @Override
    public void onClick(View v) {
        // The city bar opens or closes the drop-down. The space view only closes it.
        int id = v.getId();
        if (id == R.id.fragment_special_topic_service_city_view) {
            if (areaView.getVisibility() == View.VISIBLE) {
                areaView.setVisibility(View.GONE);
            } else {
                areaView.setVisibility(View.VISIBLE);
            }
        }else if(id==R.id.fragment_special_topic_service_space_view){
            //点击空白布局，关闭
            areaView.setVisibility(View.GONE);
        }
    }
}
