/*
 * Shows a read-only view of an application that is still in progress, as four swipeable tabs.
 * `onCreate` reads the ids from the Intent, and `getData` posts them with `readOnly` set to true.
 * The parsed `DeclareItemsBaseInfoDTO` is then handed to `mHandler` as message 100, and the
 * handler builds the fragments and titles, sets up the pager and tabs, and may show an opinions
 * button. `onDestroy` clears the handler so that no queued message builds pages after the screen
 * is gone.
 */
package com.pelnetro.bigapp.component.accomponentitemgovservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemgovservice.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemgovservice.R;
import com.pelnetro.bigapp.component.accomponentitemgovservice.dto.DeclareItemsBaseInfoDTO;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.OnlineAffairsBaseInfoDetailFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.OnlineAffairsFormHandleInfoDetailFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.OnlineAffairsGetWayDetailFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.OnlineAffairsHandleInfoDetailFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.fragment.OnlineAffairsReceivedFilesDetailFragment;
import com.pelnetro.bigapp.component.accomponentitemgovservice.params.ApasAffairItemParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.tablayout.SlidingTabLayout;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class OnlineAffairsInfoDetailActivity extends CommonActivity {
    /**
     * Together with `forUser` and `serviceid`, this id from the Intent forms the detail request,
     * and the base-info fragment and the opinions screen reuse it.
     */
    private String infounid;
    private String forUser;
    private String serviceid;
    /**
     * Written in `getData`'s success callback and read in `mHandler`; it stays null until the
     * response arrives.
     */
    private DeclareItemsBaseInfoDTO declareItemsBaseInfoDTO;
    SlidingTabLayout mTabLayout;
    ViewPager mViewPager;
    private SearchViewPagerAdapter mPagerAdapter;
    /**
     * Handles only message 100. Any exception while building pages is reported to `BugReporter`
     * and not thrown, which leaves the tab layout hidden.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what ==100){
                try {
                    if(declareItemsBaseInfoDTO != null){
                        hideLoadingView();
                        List<Fragment> listFragments = new ArrayList<>();
                        OnlineAffairsBaseInfoDetailFragment onlineAffairsBaseInfoDetailFragment = OnlineAffairsBaseInfoDetailFragment.newInstance(infounid,declareItemsBaseInfoDTO.getJson1());
                        // When the Intent did not supply `forUser`, the value from `getJson1()` is
                        // used, so the handle-info fragment still receives it.
                        if(TextUtils.isEmpty(forUser) && !TextUtils.isEmpty(declareItemsBaseInfoDTO.getJson1().getForUser())){
                            forUser = declareItemsBaseInfoDTO.getJson1().getForUser();
                        }
                        OnlineAffairsGetWayDetailFragment onlineAffairsGetWayDetailFragment = OnlineAffairsGetWayDetailFragment.newInstance(declareItemsBaseInfoDTO.getJson4());
                        listFragments.add(onlineAffairsBaseInfoDetailFragment);
                        // Only `getHasDynamicForm()` equal to 1 picks the form-based fragment,
                        // built from `getDynamicForm()`; any other value uses `getJson2()`. Either
                        // way the tab keeps the second position.
                        if(declareItemsBaseInfoDTO.getHasDynamicForm() == 1){
                            OnlineAffairsFormHandleInfoDetailFragment onlineAffairsHandleInfoDetailFragment = OnlineAffairsFormHandleInfoDetailFragment.newInstance(declareItemsBaseInfoDTO.getDynamicForm(),declareItemsBaseInfoDTO.getJson3(),forUser);
                            listFragments.add(onlineAffairsHandleInfoDetailFragment);
                        }else{
                            OnlineAffairsHandleInfoDetailFragment onlineAffairsHandleInfoDetailFragment = OnlineAffairsHandleInfoDetailFragment.newInstance(declareItemsBaseInfoDTO.getJson2(),declareItemsBaseInfoDTO.getJson3(),forUser);
                            listFragments.add(onlineAffairsHandleInfoDetailFragment);
                        }

                        listFragments.add(OnlineAffairsReceivedFilesDetailFragment.newInstance(declareItemsBaseInfoDTO.getJson5(),declareItemsBaseInfoDTO.getJson6()));
                        listFragments.add(onlineAffairsGetWayDetailFragment);
                        // Titles must stay in the same order as `listFragments`: base info,
                        // handling info, submitted materials, receiving method.
                        List<String> titleList = new ArrayList<>();
                        titleList.add("基本信息");
                        titleList.add("办理信息");
                        titleList.add("材料提交");
                        titleList.add("领取方式");
                        mPagerAdapter = new SearchViewPagerAdapter(listFragments, titleList, getSupportFragmentManager());
                        // A limit equal to the tab count, 4, keeps every page alive off screen
                        // instead of recreating it on swipe.
                        mViewPager.setOffscreenPageLimit(titleList.size());
                        mViewPager.setAdapter(mPagerAdapter);
                        mTabLayout.setVisibility(View.VISIBLE);
                        mTabLayout.setViewPager(mViewPager);
                        // The opinions button stays hidden unless the server returned at least one
                        // entry in `getButtonList()`.
                        if(declareItemsBaseInfoDTO.getButtonList()!=null&&declareItemsBaseInfoDTO.getButtonList().size()>0){
                            findViewById(R.id.look_opinion_bt).setVisibility(View.VISIBLE);
                            findViewById(R.id.look_opinion_bt).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HandleOpinionsActivity.startAction(mCommonActivity,infounid);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    BugReporter.getInstance().postException(e);
                }
            }
        }
    };

    /**
     * Starts the screen without a request code; the three strings become the detail request's
     * fields.
     */
    public static void startAction(Activity activity, String infounid, String serviceid, String forUser){
        Intent intent = new Intent(activity,OnlineAffairsInfoDetailActivity.class);
        intent.putExtra("forUser",forUser);
        intent.putExtra("infounid",infounid);
        intent.putExtra("serviceid",serviceid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_affairs_info_detail);
        setCenterTitle("办理中详情");
        infounid = getIntent().getStringExtra("infounid");
        forUser = getIntent().getStringExtra("forUser");
        serviceid = getIntent().getStringExtra("serviceid");
        initView();
        initData();
        getData();
    }

    private void getData() {
        String url = InnochinaServiceConfig.GET_DETAIL;
        ApasAffairItemParams apasAffairItemParams = new ApasAffairItemParams();
        apasAffairItemParams.setForUser(forUser);
        apasAffairItemParams.setInfounid(infounid);
        apasAffairItemParams.setServiceid(serviceid);
        apasAffairItemParams.setReadOnly(true);

        showLoadingView();
        AppHttpUtils.postJson(mCommonActivity,url,apasAffairItemParams,new AppHttpResultHandler<Object>(){

            @Override
            public void onSuccess(Object dataResult, JsonObject allResult) {
                hideLoadingView();
                // Parses the data's string form into the DTO and defers page building to
                // `mHandler`.
                declareItemsBaseInfoDTO = (DeclareItemsBaseInfoDTO) GsonUtil.jsonToBean(dataResult.toString(),new TypeToken<DeclareItemsBaseInfoDTO>(){}.getType());
                mHandler.sendEmptyMessage(100);
            }

            // This overrides the `onFail(String)` variant, so a failure reported through
            // `onFail(JsonObject)` never reaches it.
            @Override
            public void onFail(String message) {
                hideLoadingView();
                super.onFail(message);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so a response that arrives late
        // cannot build fragments on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        mTabLayout = (SlidingTabLayout)findViewById(R.id.m_tablayout);
        mViewPager = (ViewPager)findViewById(R.id.m_viewpager);
    }

    private void initData() {

    }
}
