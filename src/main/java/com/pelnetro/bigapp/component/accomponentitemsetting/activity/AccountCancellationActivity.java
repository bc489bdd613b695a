/*
 * Runs the first step of account cancellation. It loads the list of cancellation reasons and lets
 * the user pick one. It then passes the chosen reason's name, together with the pwdSecret extra it
 * was started with, to AccountCancellationTipActivity. It registers on EventBus in onCreate and
 * unregisters in onDestroy, so an AccountCancellSuccessEvent posted by the verification step
 * closes this screen too.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.bigapp.component.accomponentitemsetting.adapter.CancellationReasonAdapter;
import com.pelnetro.bigapp.component.accomponentitemsetting.dto.CancelReasonDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountCancellationActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private CancellationReasonAdapter mAdapter;
    private Button btn_next;
    private List<CancelReasonDTO> mReasonList;
    /**
     * Index into mReasonList of the tapped reason. -1 means nothing has been chosen yet, and
     * clickNext then refuses to go on.
     */
    private int selectPosition = -1;

    /**
     * pwdSecret travels as an intent extra and is passed on unchanged to the following steps.
     */
    public static void startAction(Context context, String pwdSecret){
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        intent.putExtra("pwdSecret", pwdSecret);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_cancel_account,R.layout.layout_toolbar_normal);
        bindViews();
        getListData();
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        setCenterTitle("账号注销");
        btn_next = findViewById(R.id.btn_next);
        mRecyclerView = findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCommonContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CancellationReasonAdapter();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /***
     * 获取注销原因
     */
    public void getListData(){
        String serviceUrl = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/log-off/reason-list");
        AppHttpUtils.getJson(
                mCommonActivity,
                serviceUrl,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject allResult) {
                        super.onSuccess(result, allResult);
                        // A null result or an empty list returns early without touching the empty
                        // view, the error view or the adapter.
                        if (result == null){
                            return;
                        }
                        // Stored in a field because clickNext reads the chosen reason back from
                        // mReasonList by index.
                        mReasonList = GsonUtil.jsonToBean(result.toString(),new TypeToken<List<CancelReasonDTO>>(){}.getType());
                        if (mReasonList == null || mReasonList.size() == 0) {
                          return;
                        }
                        hideEmptyView();
                        hideErrorView();
                        mAdapter.setNewData(mReasonList);
                    }
                    @Override
                    public boolean onFail(JsonObject allResult) {
                        // Both failure paths show the error view. refresh hides it again and
                        // repeats the request.
                        showErrorView();
                        return super.onFail(allResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject allResult) {
                        showErrorView();
                        return super.onSysFail(allResult);
                    }
                },
                "");
    }

    @Override
    public void refresh() {
        hideErrorView();
        getListData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The index goes to the adapter, and every row is rebound so the rows can show the new
        // choice.
        selectPosition = position;
        mAdapter.setSelectPosition(selectPosition);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_next){
            clickNext();
        }
    }

    private void clickNext() {
        // Example: picking the third reason sets selectPosition to 2, and that entry's getName()
        // becomes the reason extra. With no selection, a toast asks the user to choose a reason.
        if(selectPosition != -1){
            AccountCancellationTipActivity.startAction(mCommonContext, mReasonList.get(selectPosition).getName(), getIntent().getStringExtra("pwdSecret"));
        }else{
            ToastUtils.show(mCommonContext,"请选择注销原因");

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by the verification step when cancellation succeeds. This step finishes so it does
     * not stay behind in the back stack.
     */
    @Subscribe
    public void onEventMainThread(AccountCancellationVerificationActivity.AccountCancellSuccessEvent event) {
        finish();
    }
}
