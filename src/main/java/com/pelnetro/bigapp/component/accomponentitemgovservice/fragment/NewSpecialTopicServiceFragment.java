/*
 * Builds a special-topic page with a carousel fragment obtained through the router, a search bar
 * and a tab strip with one DepartmentCategoryFragment page per special type. Loading is a chain:
 * onCreateCustomView requests the area code, that request's success handler requests the special
 * types, and their handler calls refreshData to rebuild the pager. areaCode and govSpecialTypeList
 * are shared state. An AreaCodeEvent from EventBus replaces areaCode and rebuilds the tabs from
 * the types already loaded, while update() reruns the whole chain.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.activity.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.AreaCodeEvent;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovAreaListDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.GovSpecialTypeDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewSpecialTopicServiceFragment extends BaseFragment {

    private View rootView;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private SearchViewPagerAdapter mPagerAdapter;
    private View searchView;
    private ImageView imageView;
    /**
     * Starts empty, so a refreshData call before the types arrive builds a pager with no tabs.
     */
    private List<GovSpecialTypeDTO> govSpecialTypeList = new ArrayList<>();
    /**
     * Empty until the area request or an AreaCodeEvent sets it; the search click sends whatever
     * value it holds at that moment.
     */
    private String areaCode = "";//当前地市资源编码
    /**
     * Read from the "positionId" argument and placed into the carousel router URI.
     */
    private String mPositionId;

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_special_topic_service, null);
        // getArguments() must be non-null, so the fragment has to be given the getBundle
        // arguments, as createNew does.
        mPositionId = getArguments().getString("positionId");
        // EventBus throws if the same subscriber registers twice, and this check keeps a second
        // view creation for the same fragment from doing so.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView runs before getAreaCode so the pager and tab views exist by the time the
        // network callbacks reach refreshData.
        initView(rootView);
        getAreaCode();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateCustomView so the bus stops delivering events to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Takes an existing instance, only sets its arguments and returns the same object.
     */
    public static NewSpecialTopicServiceFragment createNew(NewSpecialTopicServiceFragment fragment, String positionId) {
        fragment.setArguments(getBundle(positionId));
        return fragment;
    }

    public static Bundle getBundle(String positionId) {
        Bundle bundle = new Bundle();
        bundle.putString("positionId", positionId);
        return bundle;
    }

    /**
     * With the default thread mode this runs on the posting thread; refreshData touches views, so
     * the event has to be posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(AreaCodeEvent event) {
        areaCode = event.getAreaCode();
        // Only the area changes here. The tabs are rebuilt from the special types already loaded,
        // so an event that arrives before they load yields an empty pager.
        refreshData(areaCode);
    }

    /**
     * 获取areaCode
     */
    private void getAreaCode() {
        AppHttpUtils.getJson(mContext, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-gov-area", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                // A null result stops the chain, so the special types are never requested and the
                // pager stays empty.
                if (result == null) {
                    return;
                }
                GovAreaListDTO govAreaListDTO = GsonUtil.jsonToBean(result.toString(), GovAreaListDTO.class);
                areaCode = govAreaListDTO.getAreaCode();
                // Special types are requested only after the area code is known, so refreshData
                // has both values.
                initSpecialType();
            }
        }, "");
    }

    private void initView(View rootView) {
        // mPositionId has to be set before this line, which is why onCreateCustomView reads the
        // argument before calling initView.
        addFragment(R.id.fragment_special_topic_service_banner_layout, "ACComponentItemCarousel://method/getViewByPosition?instanceId=ACComponentItemCarousel3&positionId=" + mPositionId);
        imageView = rootView.findViewById(R.id.fragment_special_topic_service_iv);
        UniversalImageLoaderUtils.displayLoaclImage(imageView, R.drawable.test);
        mTabLayout = rootView.findViewById(R.id.fragment_special_topic_service_tablayout);
        mTabLayout.setTabSpaceEqual(true);
        mViewPager = rootView.findViewById(R.id.fragment_special_topic_service_viewpager);
        searchView = rootView.findViewById(R.id.layout_search_input);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search page receives the current areaCode; if the area request has not
                // finished yet, it is sent as an empty value.
                String uri = "ACComponentItemSearchGov://activity/startAction?areaCode=" + areaCode + "&specialType=1&mode=&type=2&keyword=&baseUrl=&positionId=&instanceId=&themeValue=&deptId=&titleName=";
                ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback<Boolean>() {
                    @Override
                    public void callback(RouterCallback.Result<Boolean> result) {
                        result.getData();
                    }
                });
            }
        });
    }

    private void addFragment(final int resId, String uri) {
        ACRouter.getACRouter().getmClient().invoke(getActivity(), new ACUri(uri), new RouterCallback<Fragment>() {
            @Override
            public void callback(RouterCallback.Result<Fragment> result) {
                // Only code 0 adds the carousel; any other result leaves the banner container
                // empty.
                if (result != null && result.getCode() == 0) {
                    Fragment carouselFragment = result.getData();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(resId, carouselFragment);
                    // commitAllowingStateLoss lets the add go ahead even if the router answers
                    // after the fragment's state was saved, at the cost of the transaction
                    // possibly not being restored.
                    transaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 初始化专题的类别
     */
    private void initSpecialType() {
        AppHttpUtils.getJson(mContext, CommonConfig.getServiceUrl() + "/tongplatform/business/gov-affairs/v1/third-gov-affairs/get-special-type", new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject allResult) {
                super.onSuccess(result, allResult);
                if (result == null) {
                    return;
                }
                // The result is read as a JSON array of GovSpecialTypeDTO and replaces any earlier
                // list.
                govSpecialTypeList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<GovSpecialTypeDTO>>() {
                }.getType());
                refreshData(areaCode);
            }
        });
    }

    private void refreshData(String areaCode) {
        List<Fragment> listFragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Example: three special types give three tabs titled by their names, each a
        // DepartmentCategoryFragment given "01", the current area code and the type's value as a
        // string.
        for (int i = 0; i < govSpecialTypeList.size(); i++) {
            titleList.add(govSpecialTypeList.get(i).getName());
            DepartmentCategoryFragment departmentCategoryFragment = DepartmentCategoryFragment.createNewSpecialNew("01", areaCode, "" + govSpecialTypeList.get(i).getValue(), true);
            listFragments.add(departmentCategoryFragment);
        }
        // Each call builds a new adapter and new child fragments rather than updating the existing
        // ones.
        mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getChildFragmentManager());
        // The limit equals the tab count, so pages stay loaded once created; with zero types the
        // limit passed is 0, which ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(titleList.size());
        mViewPager.setAdapter(mPagerAdapter);

        // The tab strip is bound after the adapter is set, so it reads the new titles.
        mTabLayout.setViewPager(mViewPager);
    }

    public void update() {
        // Reruns the full area-code then special-type chain, and the tabs are rebuilt only if both
        // requests succeed.
        getAreaCode();
    }
}
