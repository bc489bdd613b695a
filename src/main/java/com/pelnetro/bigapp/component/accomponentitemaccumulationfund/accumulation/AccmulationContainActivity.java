/*
 * Lists the user's housing-fund loans. onCreate shows a loading view, initView binds the blank
 * view and the RecyclerView with its adapter, and request fetches the list from LOAN_QUERY. On
 * success the result is parsed as a JSON list of loan DTOs and handed to the adapter. A missing or
 * empty result, an empty list, a business failure or a system failure all end with the blank view
 * shown and the loader hidden. initView must run before request, because the callbacks use
 * mBlankView and mRecyclerView.
 */
package com.pelnetro.bigapp.component.accomponentitemaccumulationfund.accumulation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.R;
import com.pelnetro.bigapp.component.accomponentitemaccumulationfund.dto.AccumulatedFundsLoanQueryDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * 查询贷款列表
 */
public class AccmulationContainActivity extends CommonActivity {


    private RecyclerView mRecyclerView;
    private AccmulationBackRequestAdapter accmulationBackMoneyAdapter;
    private View mBlankView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_loan_query);
        setCenterTitle("公积金贷款查询");
        showLoadingView();
        initView();
        request();

    }

    private void initView() {
        //请求网络变成空数据
        getBlankHeaderView();
        mRecyclerView = findViewById(R.id.recycleview);
        accmulationBackMoneyAdapter = new AccmulationBackRequestAdapter(this);
        mRecyclerView.setAdapter(accmulationBackMoneyAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    private void request() {
        //获取借款合同编号
        AppHttpUtils.getJson(this, InnochinaServiceConfig.LOAN_QUERY, new AppHttpResultHandler<Object>() {
            @Override


            public void onSuccess(Object result, JsonObject allResult) {
                hideLoadingView();
                // A null result, or one whose string form is empty, counts as no data.
                if (result == null || TextUtils.isEmpty(result.toString())) {
                    showEmpty();
                    return;
                }
                // result arrives as a plain Object. It is turned back into a JSON string and
                // parsed with a TypeToken so the list keeps its element type.
                List<AccumulatedFundsLoanQueryDTO> loanList = GsonUtil.jsonToBean(result.toString(),
                        new TypeToken<List<AccumulatedFundsLoanQueryDTO>>() {
                        }.getType());
                // A list that parses to null, or to size zero, falls back to the blank view.
                if (loanList != null && loanList.size() > 0) {
                    hideEmpty();
                    accmulationBackMoneyAdapter.setNewData(loanList);
                } else {
                    showEmpty();
                }
            }

            @Override
            public boolean onFail(JsonObject allResult) {
                showEmpty();
                hideLoadingView();
                // After the local UI cleanup, the base handler's return value is passed through
                // unchanged, so its default failure handling still applies.
                return super.onFail(allResult);
            }

            @Override
            public boolean onSysFail(JsonObject allResult) {
                showEmpty();
                hideLoadingView();
                return super.onSysFail(allResult);
            }
        }, null);


    }

    /**
     * 显示空页面
     */
    private void showEmpty() {
        // showEmpty and hideEmpty always toggle the two views in opposite directions, leaving
        // exactly one of them visible.
        mBlankView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

    }

    private void hideEmpty() {
        mBlankView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

    }

    private View getBlankHeaderView() {
        mBlankView = findViewById(R.id.recycler_view_blank_ll);
        ((TextView) mBlankView.findViewById(R.id.blank_tip_tv)).setText("暂无数据");
        return mBlankView;
    }


}
